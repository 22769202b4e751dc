package com.cyralix.venustool;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.eclipse.ui.console.MessageConsoleStream;

public class ExecuteExternalProgram {

	/**
	 * Runs the command line in directory and waits for it. Words are split only where a space is
	 * followed by "--", so each "--key=value" is one argument, spaces and all. The first word names
	 * a program in directory, so "main.exe --a=b" runs "<directory>/main.exe --a=b". Each
	 * output line, standard output and error together, goes to out; the whole output is returned.
	 */
	public String runScript(String cmd, String directory, MessageConsoleStream out) {
		String[] words = cmd.split(" (?=--)");
		words[0] = new File(directory, words[0]).getPath();
		StringBuilder output = new StringBuilder();
		try {
			Process process = start(new ProcessBuilder(words), directory);
			copyLines(process, out, output);
			process.waitFor();
		} catch (IOException | InterruptedException e) {
			e.printStackTrace();
		}
		return output.toString();
	}

	/**
	 * Starts the program at path in directory without waiting; its output lines go to out.
	 */
	public void runAPP(String path, String directory, MessageConsoleStream out) {
		try {
			Process process = start(new ProcessBuilder(path), directory);
			new Thread(() -> copyLines(process, out, null)).start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static Process start(ProcessBuilder builder, String directory) throws IOException {
		return builder.directory(new File(directory)).redirectErrorStream(true).start();
	}

	private static void copyLines(Process process, MessageConsoleStream out, StringBuilder output) {
		try (BufferedReader reader = new BufferedReader(
				new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				out.println(line);
				if (output != null) {
					output.append(line).append(System.lineSeparator());
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
