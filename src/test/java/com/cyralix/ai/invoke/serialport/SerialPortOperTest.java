/*
 * Starts a Python script that serves a pseudo-terminal at /dev/ttyUSB7, then drives
 * SerialPortOper's static methods against it and checks what they print to standard output. The
 * helper keeps its settings in static state, so the test calls them in order: constructor,
 * timeout, openPort, initPort, then the sends. A second test checks hex parsing on its own.
 */
package com.cyralix.ai.invoke.serialport;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fazecast.jSerialComm.SerialPort;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

/** Runs against the board stand-in (stubs/board.py) on a pseudo-terminal linked at /dev/ttyUSB7. */
class SerialPortOperTest {

	@Test
	void listsOpensAndExchangesTextAndHexWithTheBoard() throws Exception {
		Process board = new ProcessBuilder("python3", "stubs/board.py", "/dev/ttyUSB7").inheritIO().start();
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			// Waits at most 50 × 100 ms = 5 s for the script to create the device link before
			// listing ports.
			for (int i = 0; i < 50 && !Files.exists(Paths.get("/dev/ttyUSB7")); i++) {
				Thread.sleep(100);
			}
			// The second argument is the failure message, so a miss shows which ports were found.
			assertTrue(SerialPortOper.getSerialPort().contains("ttyUSB7"), SerialPortOper.getSerialPort().toString());
			new SerialPortOper(115200, 8, 1, 0);
			SerialPortOper.timeout = 1000;
			SerialPortOper.openPort("/dev/ttyUSB7");
			// a new instance releases the port, so it can be opened again
			new SerialPortOper(115200, 8, 1, 0);
			SerialPortOper.openPort("/dev/ttyUSB7");
			SerialPortOper.initPort();
			// Output is captured only after opening, so the log holds just the send and receive
			// lines; the finally block restores the console.
			System.setOut(new PrintStream(printed, true));
			SerialPortOper.sendStringMessage("hello\n");
			SerialPortOper.sendHexMessage("68 69 0a");
			SerialPortOper.closePort();
			// while another program holds the port, it fails to open and nothing is sent
			SerialPort other = SerialPort.getCommPort("/dev/ttyUSB7");
			other.openPort();
			SerialPortOper.openPort("/dev/ttyUSB7");
			SerialPortOper.sendStringMessage("lost\n");
			other.closePort();
		} finally {
			System.setOut(console);
			board.destroy();
		}
		// Read after the console is restored, so a failure inside the try still leaves normal
		// output working.
		String log = printed.toString();
		assertTrue(log.contains("Send data: hello\n"), log);
		assertTrue(log.contains("Data received: hello\n"), log);
		assertTrue(log.contains("Send data: 68 69 0A"), log);
		assertTrue(log.contains("Data received: hi\n"), log);
		// "No data received" would mean a send got no answer within the 1000 ms timeout.
		assertFalse(log.contains("No data received"), log);
	}

	@Test
	void hexStringsMayBeSpacedAndLowerCase() {
		// "1a 2B ff" gives three bytes: spaces are skipped and both cases parse; 0xff needs the
		// cast because Java bytes are signed (it is -1).
		assertArrayEquals(new byte[] { 0x1a, 0x2b, (byte) 0xff }, SerialPortOper.hexStringToByteArray("1a 2B ff"));
	}
}
