/*
 * Tests running external programs. Each test writes a shell script under an .exe name into a temp
 * folder, makes it executable, and passes it a mocked MessageConsoleStream that records what is
 * echoed.
 */
package com.cyralix.venustool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.verify;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;

import org.eclipse.ui.console.MessageConsoleStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExecuteExternalProgramTest {
	@TempDir
	Path tmp;

	private final MessageConsoleStream out = mock(MessageConsoleStream.class);

	/**
	 * The shebang line plus owner-only rwx permissions let the system run the script directly.
	 */
	private Path program(String name, String script) throws Exception {
		Path program = Files.writeString(tmp.resolve(name), "#!/bin/sh\n" + script);
		Files.setPosixFilePermissions(program, PosixFilePermissions.fromString("rwx------"));
		return program;
	}

	@Test
	void runScriptRunsTheProgramInItsFolderWithOneArgumentPerKeyAndReturnsItsOutput() throws Exception {
		// Prints its working folder, its first two arguments, and a line on standard error.
		program("tool.exe", "pwd\necho \"args $1 $2\"\necho oops >&2\n");

		// The command splits only before each "--" key, so "$2" is "--b=my models/m.onnx" with its
		// space kept, and "$1" is "--a=1".
		String output = new ExecuteExternalProgram().runScript("tool.exe --a=1 --b=my models/m.onnx", tmp.toString(), out);

		// Resolved with toRealPath because pwd reports the real folder, even when the temp path
		// passes through a link.
		String folder = tmp.toRealPath().toString();
		// Standard error arrives after standard output, and each line ends with the platform
		// separator, hence the trailing empty element.
		assertEquals(String.join(System.lineSeparator(), folder, "args --a=1 --b=my models/m.onnx", "oops", ""), output);
		verify(out).println("args --a=1 --b=my models/m.onnx");
		verify(out).println("oops");
	}

	@Test
	void runAppStartsTheProgramAndPassesItsOutputOn() throws Exception {
		Path program = program("viewer.exe", "echo \"shown from $(pwd)\"\n");

		new ExecuteExternalProgram().runAPP(program.toString(), tmp.toString(), out);

		// runAPP does not wait for the program, so the check polls for up to 5 s.
		verify(out, timeout(5000)).println("shown from " + tmp.toRealPath());
	}
}
