/*
 * Holds a single baudrate slot. addBaudrate overwrites it, so after parsing it holds the last
 * Baudrate element, or null if there was none.
 */
package com.cyralix.ai.invoke.serialPortxmlparse;

public class SerialPortSettingsRootStruct {

	 SerialPortSettingsBaudrateStruct serialPortSettingsBaudrateStruct = null;
	
	public void addBaudrate(SerialPortSettingsBaudrateStruct serialPortSettingsBaudrateStructTemp) {
		serialPortSettingsBaudrateStruct = serialPortSettingsBaudrateStructTemp;
	}

	public SerialPortSettingsBaudrateStruct getBaudrate() {
		return serialPortSettingsBaudrateStruct;
	}
}
