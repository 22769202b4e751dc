/*
 * Parses a serial-port settings XML file with dom4j into a SerialPortSettingsRootStruct. The
 * reader runs with external entities and external DTD loading turned off. For each Baudrate child
 * of the root, it records the Default attribute. It then adds each BaudrateOption child to a map
 * keyed by its Value. Any exception, whether from setting up the reader, reading the file or
 * parsing, is printed, and the struct filled so far is returned. Callers therefore always get a
 * non-null root, but its baudrate may be null.
 */
package com.cyralix.ai.invoke.serialPortxmlparse;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class SerialPortSettingsXMLParse {

	private static final String XML_BAUDRATE = "Baudrate";
	private static final String XML_BAUDRATEOPTION = "BaudrateOption";

	private static final String ATTRIBUTES_DEFAULT = "Default";
	private static final String ATTRIBUTES_VALUE = "Value";

	/**
	 * For example, a root with two Baudrate elements yields only the second, because the root
	 * struct keeps just one.
	 */
	@SuppressWarnings("rawtypes")
	public static SerialPortSettingsRootStruct SerialPortSettingsXML(String filePath) {

		SerialPortSettingsRootStruct serialPortSettingsRootStruct = new SerialPortSettingsRootStruct();

		/* Read serial port settings XML file */
		SAXReader saxReader = new SAXReader();
		// If the reader rejects one of these features, setFeature throws, nothing is read, and the
		// empty root is returned.
		try {
			// do not resolve external entities or DTDs
			saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

			Document document = saxReader.read(new File(filePath));

			// root node
			Element rootElm = document.getRootElement();

			// Only direct children of the root named Baudrate are read; deeper ones are skipped.
			List BaudrateNodeList = rootElm.elements(XML_BAUDRATE);
			PraseBaudrate(serialPortSettingsRootStruct, BaudrateNodeList);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return serialPortSettingsRootStruct;

	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static void PraseBaudrate(SerialPortSettingsRootStruct serialPortSettingsRootStruct,
			List BaudrateNodeList) {
		for (Iterator it = BaudrateNodeList.iterator(); it.hasNext();) {
			SerialPortSettingsBaudrateStruct serialPortSettingsBaudrateStruct = new SerialPortSettingsBaudrateStruct();
			Element elm = (Element) it.next();
			//获取属性值；Default
			String DefaultValue = elm.attributeValue(ATTRIBUTES_DEFAULT);
			serialPortSettingsBaudrateStruct.setDefaultValue(DefaultValue);

			//根据子元素的结点名称，获取子元素，返回一个list
			List BaudrateOptionNodeList = elm.elements(XML_BAUDRATEOPTION);
			PraseBaudrateOptionNodeList(serialPortSettingsBaudrateStruct, BaudrateOptionNodeList);
			// Each pass replaces the baudrate stored by the previous pass.
			serialPortSettingsRootStruct.addBaudrate(serialPortSettingsBaudrateStruct);
		}

	}
	
	@SuppressWarnings("rawtypes")
	private static void PraseBaudrateOptionNodeList(SerialPortSettingsBaudrateStruct serialPortSettingsBaudrateStruct,
			List BaudrateOptionNodeList) {
		
		for (Iterator it = BaudrateOptionNodeList.iterator(); it.hasNext();) {

			SerialPortSettingsBOStruct serialPortSettingsBOStruct = new SerialPortSettingsBOStruct();

			Element elm = (Element) it.next();
			// A missing Value attribute gives null. The option then keeps "0" as its value but is
			// stored under a null key.
			String Value = elm.attributeValue(ATTRIBUTES_VALUE);
			serialPortSettingsBOStruct.setValue(Value);

			serialPortSettingsBaudrateStruct.putBaudrateOB(Value, serialPortSettingsBOStruct);
		}
		
	}

}
