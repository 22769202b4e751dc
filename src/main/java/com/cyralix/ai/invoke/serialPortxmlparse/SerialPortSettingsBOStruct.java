/*
 * Holds one baudrate option value, which starts as "0" and is left unchanged by null.
 */
package com.cyralix.ai.invoke.serialPortxmlparse;

public class SerialPortSettingsBOStruct {

	private String Value = "0";
	
	public void setValue(String value) {
		if(value != null) 
			Value = value;
	}
	
	public String getValue() {
		return Value;
	}
}
