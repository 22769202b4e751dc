#!/usr/bin/env python3
"""Makes the Maven Central jars of eclipse/pom.xml a runnable Eclipse IDE with the plug-in.

  prepare.py <eclipse home> <plug-in bundle folder>
<eclipse home>/plugins holds the jars (mvn dependency:copy-dependencies). This merges the batik
CSS jars, which have no OSGi headers, into one bundle org.apache.batik.css, makes the optional
imports of commons-jxpath optional, and writes <eclipse home>/configuration/config.ini listing
every bundle and the plug-in.
"""
import os
import re
import sys
import zipfile

MERGED = ('batik-css-', 'batik-util-', 'batik-i18n-', 'batik-constants-', 'batik-shared-resources-',
          'xmlgraphics-commons-', 'xml-apis-ext-', 'commons-logging-')
COMPILE_ONLY = ('animal-sniffer-annotations-', 'osgi.annotation-', 'org.osgi.namespace.', 'org.eclipse.equinox.launcher-')
OPTIONAL_IMPORTS = ('javax.servlet', 'org.jdom', 'org.apache.commons.beanutils')
START = {'org.eclipse.equinox.common': '@2:start', 'org.apache.felix.scr': '@2:start',
         'org.eclipse.equinox.event': '@2:start', 'org.eclipse.core.runtime': '@start'}


def read_manifest(text):
    """Manifest text to a dict of headers, continuation lines joined."""
    headers = {}
    for line in re.sub(r'\r?\n ', '', text).splitlines():
        if ':' in line:
            key, value = line.split(':', 1)
            headers[key] = value.strip()
    return headers


def write_manifest(headers):
    lines = []
    for key, value in headers.items():
        line = (key + ': ' + value).encode()
        lines.append(line[:72])
        lines.extend(b' ' + line[i:i + 71] for i in range(72, len(line), 71))
    return b'\r\n'.join(lines) + b'\r\n\r\n'


def manifest_of(jar):
    with zipfile.ZipFile(jar) as z:
        try:
            return read_manifest(z.read('META-INF/MANIFEST.MF').decode('utf-8', 'replace'))
        except KeyError:
            return {}


def clauses(header):
    """Splits an OSGi header at the commas outside quotes."""
    return [c.strip() for c in re.findall(r'(?:[^,"]|"[^"]*")+', header)]


def merge_batik(plugins, jars):
    path = os.path.join(plugins, 'org.apache.batik.css_1.17.0.jar')
    packages, seen = set(), set()
    with zipfile.ZipFile(path, 'w', zipfile.ZIP_DEFLATED) as out:
        for jar in jars:
            with zipfile.ZipFile(jar) as z:
                for name in z.namelist():
                    if name in seen or name.endswith('/') or name.upper().startswith('META-INF/'):
                        continue
                    seen.add(name)
                    out.writestr(name, z.read(name))
                    if name.endswith('.class'):
                        packages.add(os.path.dirname(name).replace('/', '.'))
        exports = ','.join('%s;version="%s"' % (p, '1.3.0' if p.startswith('org.w3c.css.sac') else '1.17.0')
                           for p in sorted(packages))
        out.writestr('META-INF/MANIFEST.MF', write_manifest({
            'Manifest-Version': '1.0', 'Bundle-ManifestVersion': '2', 'Bundle-SymbolicName': 'org.apache.batik.css',
            'Bundle-Version': '1.17.0', 'Export-Package': exports, 'DynamicImport-Package': '*'}))
    return path


def patch_jxpath(plugins, jar):
    path = os.path.join(plugins, 'commons-jxpath-1.3-optional.jar')
    with zipfile.ZipFile(jar) as z, zipfile.ZipFile(path, 'w', zipfile.ZIP_DEFLATED) as out:
        headers = read_manifest(z.read('META-INF/MANIFEST.MF').decode())
        headers['Import-Package'] = ','.join(
            c + ';resolution:=optional' if c.startswith(OPTIONAL_IMPORTS) and 'resolution:=' not in c else c
            for c in clauses(headers['Import-Package']))
        for name in z.namelist():
            if name != 'META-INF/MANIFEST.MF':
                out.writestr(name, z.read(name))
        out.writestr('META-INF/MANIFEST.MF', write_manifest(headers))
    return path


def main(home, bundle):
    plugins = os.path.join(home, 'plugins')
    jars = sorted(os.path.join(plugins, n) for n in os.listdir(plugins)
                  if n.endswith('.jar') and not n.startswith(('org.apache.batik.css_', 'commons-jxpath-1.3-optional')))
    merged = [j for j in jars if os.path.basename(j).startswith(MERGED)]
    bundles = [merge_batik(plugins, merged)]
    framework = None
    for jar in jars:
        name = os.path.basename(jar)
        if jar in merged or name.startswith(COMPILE_ONLY):
            continue
        if name.startswith('commons-jxpath-'):
            jar = patch_jxpath(plugins, jar)
        if name.startswith('org.eclipse.osgi-'):
            framework = jar
        elif 'Bundle-SymbolicName' in manifest_of(jar):
            bundles.append(jar)
        else:
            print('not a bundle, left out: ' + name)
    entries = []
    for jar in bundles:
        symbolic_name = manifest_of(jar)['Bundle-SymbolicName'].split(';')[0].strip()
        entries.append('reference:file:' + os.path.abspath(jar) + START.get(symbolic_name, ''))
    entries.append('reference:file:' + os.path.abspath(bundle) + '/')
    os.makedirs(os.path.join(home, 'configuration'), exist_ok=True)
    with open(os.path.join(home, 'configuration', 'config.ini'), 'w') as f:
        f.write('osgi.framework=file\\:%s\n' % os.path.abspath(framework))
        f.write('osgi.bundles.defaultStartLevel=4\nosgi.configuration.cascaded=false\n')
        f.write('eclipse.application=org.eclipse.ui.ide.workbench\n')
        f.write('osgi.bundles=' + ','.join(entries) + '\n')


if __name__ == '__main__':
    main(sys.argv[1], sys.argv[2])
