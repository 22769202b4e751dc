#!/usr/bin/env bash
# Builds the plug-in and starts the Eclipse 4.33 IDE with it installed (see README.md).
#   bash start.sh [workspace folder]      (default: target/workspace)
# The IDE is assembled under target/eclipse from Maven Central (eclipse/pom.xml). The stand-ins of
# stubs/ are copied into the plug-in's AI_invoke/, and the board stand-in is linked at /dev/ttyUSB9
# when this runs as root. Xvfb is started only when DISPLAY is unset.
set -euo pipefail
root=$(cd "$(dirname "$0")" && pwd)
home=$root/target/eclipse
bundle=$root/target/classes
workspace=${1:-$root/target/workspace}

if [ "$(id -u)" = 0 ] && ! { command -v mvn && command -v Xvfb && command -v python3 && ldconfig -p | grep -q libgtk-3.so.0; } >/dev/null; then
	apt-get update -qq
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq maven xvfb libgtk-3-0 python3 >/dev/null
fi

mvn -B -q -f "$root/pom.xml" package -DskipTests
rm -rf "$home/plugins"
mvn -B -q -f "$root/eclipse/pom.xml" dependency:copy-dependencies -DoutputDirectory="$home/plugins"
python3 "$root/eclipse/prepare.py" "$home" "$bundle"
cp -a "$root/stubs/AI_invoke/." "$bundle/AI_invoke/"

pids=()
stop() { [ ${#pids[@]} -eq 0 ] || kill "${pids[@]}" 2>/dev/null || true; }
trap stop EXIT
if [ "$(id -u)" = 0 ]; then
	python3 "$root/stubs/board.py" /dev/ttyUSB9 &
	pids+=($!)
else
	echo "not root: the board stand-in is not linked at /dev/ttyUSB9 (run: sudo python3 stubs/board.py)"
fi
if [ -z "${DISPLAY:-}" ]; then
	Xvfb :77 -screen 0 1600x1000x24 >/dev/null 2>&1 &
	pids+=($!)
	export DISPLAY=:77
	sleep 1
fi

mkdir -p "$workspace"
echo "workspace: $workspace"
java --add-modules=ALL-SYSTEM -Xmx1g -cp "$(ls "$home"/plugins/org.eclipse.equinox.launcher-*.jar)" \
	org.eclipse.equinox.launcher.Main -install "$home" -configuration "$home/configuration" \
	-data "$workspace" -nosplash -consoleLog -clean -application org.eclipse.ui.ide.workbench
