/*
 * Holds one parsed Baudrate element: its Default attribute, stored as empty when null, and its
 * options keyed by value in insertion order.
 */
package com.cyralix.ai.invoke.serialPortxmlparse;

import java.util.LinkedHashMap;

public class SerialPortSettingsBaudrateStruct {
	
	private String DefaultValue = "";
	private LinkedHashMap<String, SerialPortSettingsBOStruct> BOmap = new LinkedHashMap<String, SerialPortSettingsBOStruct>();
	
	public void setDefaultValue(String defaultValue) {
		if(defaultValue == null) 
			DefaultValue = "";
		else 
			DefaultValue = defaultValue;
	}
	
	public String getDefaultValue() {
		return DefaultValue;
	}

	
	public void putBaudrateOB(String value, SerialPortSettingsBOStruct serialPortSettingsBOStruct) {
		// A repeated value replaces the earlier entry but keeps that entry's original position in
		// the order.
		BOmap.put(value, serialPortSettingsBOStruct);
	}
	
	public LinkedHashMap<String, SerialPortSettingsBOStruct> getBaudrateOB(){
		// The map itself is returned, so changes a caller makes alter this object.
		return BOmap;
	}
	
}
