package com.cyralix.ai.invoke.serialport;

import com.fazecast.jSerialComm.SerialPort;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class SerialPortOper {
	
	/**
	 * All fields are static, so every instance and every static call share one port and one
	 * parameter set; constructing a new instance overwrites them for all callers.
	 */
	static SerialPort serialPort = null;
	
	static int baudRate = 0;
	static int dataBits = 0;
	static int stopBits = 0;
	static int parity   = 0;
	/**
	 * Total listening window in milliseconds for sendAndRead, here 25 seconds.
	 */
	static long timeout = 25000;
	
    public SerialPortOper(int curBaudRate, int curDataBits, int curStopBits, int curParity) {
    	// Closes and clears the port reference, so openPort and initPort must be called again
    	// after constructing.
    	if(null != serialPort)
    	{
    		closePort();
    	}
    	serialPort = null;
    	baudRate = curBaudRate;
    	dataBits = curDataBits;
    	stopBits = curStopBits;
    	parity   = curParity;
    }
	
	/*
	 * Get the system names of all available serial ports
	 */
	public static List<String> getSerialPort(){
		SerialPort[] ports = SerialPort.getCommPorts();
		List<String> portNames = new ArrayList<>();
		if(ports.length > 0)
		{
			for (SerialPort port : ports)
			{
				String portNameString = port.getSystemPortName();
				portNames.add(portNameString);
			}
		}
		return portNames;
	}
	
	/*
	 * Serial Port Open
	 * 		String PortName: EG: COMx,/dev/ttySx
	 */
	public static void openPort(String portName){
		
		// 0> Get Port From portName 
		serialPort = SerialPort.getCommPort(portName);
		
		// 1> Open Port
		boolean openPortFlag = serialPort.openPort();
		// On failure the reference is cleared, so the other methods see no port.
		if(!openPortFlag)
		{
			System.out.println("Failed to open the port.");
			serialPort = null;
		    return;
		}
		
    }
    
	/*
	 * Serial Port init
	 * 		Applies baudRate, dataBits, stopBits and parity set by the constructor
	 */
    public static void initPort(){
    	
    	if(null == serialPort)
		{
		    System.out.println("The port failed to set Params.");
		    return;
		}
    	
    	// Must run after openPort, or the null check returns early; the values come from the
    	// constructor.
    	boolean setParamsFlag = serialPort.setComPortParameters(baudRate, dataBits, stopBits, parity);
    	// All-zero timeouts select non-blocking mode in jSerialComm, so reads return at once with
    	// whatever is buffered; sendAndRead does its own polling.
    	serialPort.setComPortTimeouts(0, 0, 0);

		if(!setParamsFlag )
		{
		    System.out.println("The port failed to set Params.");
		    return;
		}
		
    }
	/*
	 * Serial Port Close
	 */
	public static void closePort(){
		
		if(null == serialPort)
		{
		    System.out.println("Failed to close the port.");
		    return;
		}
		
		boolean closePortFlag = serialPort.closePort();
		if(!closePortFlag)
		{
		    System.out.println("Failed to close the port.");
		    return;
		}
    }
    
	/*
	 * Serial Port Send String Message
	 * 		String Message: The input string
	 */
	public static void sendStringMessage(String Message){
		if(null == serialPort)
		{
		    return;
		}
		
		// Type 0 makes sendAndRead echo the bytes back as UTF-8 text.
		byte[] data = Message.getBytes();
		sendAndRead(data,0);
    }
    
	/*
	 * Serial Port Send HEX Message
	 * 		String Message: The Hex string which seperated by ' ' or no ' '
	 */
    public static void sendHexMessage(String Message){
		if(null == serialPort)
		{
		    return;
		}
		
		byte[] data = hexStringToByteArray(Message);
		sendAndRead(data,1);
    }
	/*
	 * HEX String To ByteArray
	 * 		String HEX string which seperated by ' ' or no ' '
	 */
    public static byte[] hexStringToByteArray(String hex) {
		// After spaces are removed an even count of hex digits is expected; with an odd count the
		// charAt(i+1) for the last digit throws. Example: "1a 2B" becomes "1A2B", giving bytes
		// 0x1A and 0x2B.
		hex = hex.toUpperCase();
    	hex = hex.replaceAll(" ", ""); // Remove spaces from the hex string
        int len = hex.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4)
                                 + Character.digit(hex.charAt(i+1), 16));
        }
        return data;
    }

	private static void sendAndRead(byte[] data, int type){
    	
    	OutputStream outputStream = serialPort.getOutputStream();
    	InputStream inputStream = serialPort.getInputStream();
    	try
    	{
    		outputStream.write(data);
    		outputStream.flush();
    		String sendMessString = "";
    		if(type == 0)
    		{
    			sendMessString = byteArrayToString(data);
    		}
    		else if(type == 1)
    		{
    			sendMessString = byteArrayToHexString(data);
    		}
    		System.out.println("Send data: "+sendMessString);
    	}
    	catch (IOException e)
    	{
    		e.printStackTrace();
    	}
    	
        StringBuilder receivedDataBuilder = new StringBuilder();
        byte[] buffer = new byte[1024];
        int numBytes = 0;

        long startTime = System.currentTimeMillis();
        try 
        {
        	// The loop always runs for the full timeout, even after data has arrived, so each send
        	// blocks the caller for about 25 seconds. Between empty checks it sleeps 100 ms.
        	while (System.currentTimeMillis() - startTime < timeout)
        	{
        		if (serialPort.bytesAvailable() > 0) 
        		{
        			// Read the incoming bytes from the serial port
        			numBytes = inputStream.read(buffer);
        			if (numBytes > 0) 
        			{
        				// Each chunk of up to 1024 bytes is decoded on its own and appended.
        				String receivedPortion = new String(buffer, 0, numBytes, StandardCharsets.UTF_8);
        				receivedDataBuilder.append(receivedPortion);
        			}
        		} 
        		else 
        		{
        			// Sleep for a short duration before checking again
        			Thread.sleep(100);
        		}
        	}
        } 
        catch (IOException | InterruptedException e) 
        {
        	e.printStackTrace();
        	if(e instanceof InterruptedException)
        	{
        		Thread.currentThread().interrupt();
        	}
        } 
        finally 
        {
        	try 
        	{
        		// Both streams are closed after every exchange; the next call fetches them from
        		// the port again.
        		inputStream.close();
        		outputStream.close();
        	} 
        	catch (IOException e) 
        	{
        		e.printStackTrace();
        	}
        }         

        // Check if any data was received during the timeout period
        if (receivedDataBuilder.length() == 0) 
        {
        	System.out.println("No data received within the timeout period.");
        	return;
        } 
        else 
        {
        	System.out.println("Data received: " + receivedDataBuilder.toString());
        }

    }

    public static String byteArrayToHexString(byte[] data) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
        	// A negative byte prints as its unsigned value, so {0x01, (byte)0xAB} gives "01 AB",
        	// with no trailing space.
        	stringBuilder.append(String.format("%02X", data[i]));
        	if (i < data.length - 1) {
        		stringBuilder.append(" "); // Add space between HEX strings
            }
        }
        return stringBuilder.toString();
    }
    
    public static String byteArrayToString(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }
    
}
