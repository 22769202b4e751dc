/*
 * Reads a board and chip XML file into a tree: root, then Series by SeriesName, then Group by
 * GroupName, then Info entries keyed by SerieName, each with optional advanced settings. Each
 * level's method builds its struct, passes the matching child elements to the next level, and
 * stores the result in its parent. An element lacking its key attributes is skipped along with all
 * its children. Errors are printed and the root built so far is returned, so callers always get a
 * non-null root.
 */
package com.cyralix.ai.invoke.aitoolsxmlparse;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class AIBoardAndChipXMLParse {
	
	private static final String	XML_SERIES = "Series";
	private static final String	XML_GROUP = "Group";
	private static final String	XML_INFO = "Info";
	private static final String XML_ADVANCEDSETTINGS = "AdvancedSettings";
	
	private static final String ATTRIBUTES_SERIESNAME = "SeriesName";
	private static final String ATTRIBUTES_GROUPNAME = "GroupName";
	private static final String ATTRIBUTES_SERIENAME = "SerieName";
	private static final String ATTRIBUTES_IMAGENAME = "ImageName";
	private static final String ATTRIBUTES_SUPPORTTYPE = "SupportType";
	private static final String ATTRIBUTES_STACKSIZE = "StackSize";
	private static final String ATTRIBUTES_HEAPSIZE  = "HeapSize" ;
	private static final String ATTRIBUTES_DEFAULTBAUDRATE = "DefaultBaudrate";
	private static final String ATTRIBUTES_CORE = "Core";
	private static final String ATTRIBUTES_FREQUENCY = "Frequency";
	private static final String ATTRIBUTES_SRAM = "SRAM";
	private static final String ATTRIBUTES_FLASH = "Flash";
	/**
	 * Attribute on Group elements inside AdvancedSettings, distinct from GroupName on top-level
	 * Group elements.
	 */
	private static final String ATTRIBUTES_GROUP_NAME = "Name";
	private static final String ATTRIBUTES_AREANAME = "AreaName";
	private static final String ATTRIBUTES_AREAKEY = "AreaKey";
	private static final String ATTRIBUTES_DEFAULT = "Default";
	/**
	 * Compared ignoring case, so "weight" or "ACTIVATE" also select a list.
	 */
	private static final String GROUP_WEIGHT = "Weight";
	private static final String GROUP_ACTIVATE = "Activate";
	
	public static AIBoardAndChipRootStruct parseAIBoardAndChipXML(String filePath) {
		AIBoardAndChipRootStruct aIBoardAndChipRootStruct=new AIBoardAndChipRootStruct();
		SAXReader saxReader = new SAXReader();  
			try {
				// do not resolve external entities or DTDs
				saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				Document document = saxReader.read(new File(filePath));
				Element rootElm = document.getRootElement();
				// Only direct children named Series are read; other root children are ignored.
				List<?> SerieNodeList =rootElm.elements(XML_SERIES);
			  	PraseSeries(aIBoardAndChipRootStruct, SerieNodeList);		    			    		
			} catch (Exception e) {
				e.printStackTrace();
			}
		return aIBoardAndChipRootStruct;
	}
	
	
	/**
	 * Series with a missing or empty SeriesName are skipped; a repeated name overwrites the
	 * earlier series in the root map.
	 */
	private static  void PraseSeries(AIBoardAndChipRootStruct aIBoardAndChipRootStruct, List<?> SerieNodeList) {		
		for (Iterator<?> it_Serie = SerieNodeList.iterator(); it_Serie.hasNext();) {
			AIBoardAndChipSeriesStruct aIBoardAndChipSeriesStruct =new AIBoardAndChipSeriesStruct();
			Element elm = (Element) it_Serie.next();
			String SeriesName=elm.attributeValue(ATTRIBUTES_SERIESNAME);				
			if(SeriesName==null||SeriesName.equals(""))
			{
				continue;
			}		
			aIBoardAndChipSeriesStruct.setSeriesName(SeriesName);
			List<?> GroupNodeList =elm.elements(XML_GROUP);
			PraseGroup(aIBoardAndChipSeriesStruct, GroupNodeList);
			aIBoardAndChipRootStruct.putSeriesMap(SeriesName, aIBoardAndChipSeriesStruct);
		}
	}
	
	/**
	 * Groups with a missing or empty GroupName are skipped, and a repeated name overwrites the
	 * earlier group.
	 */
	private static void PraseGroup(AIBoardAndChipSeriesStruct aIBoardAndChipSeriesStruct, List<?> GroupNodeList)
	{
		for (Iterator<?> it_Group = GroupNodeList.iterator(); it_Group.hasNext();) {
			AIBoardAndChipGroupStruct aIBoardAndChipGroupStruct = new AIBoardAndChipGroupStruct();
			Element elm = (Element) it_Group.next();
			String GroupName=elm.attributeValue(ATTRIBUTES_GROUPNAME);
			if(GroupName==null || GroupName.equals(""))
			{
				continue;
			}
			aIBoardAndChipGroupStruct.setGroupName(GroupName);
			List<?> InfoNodeList =elm.elements(XML_INFO);
			PraseInfo(aIBoardAndChipGroupStruct, InfoNodeList);
			aIBoardAndChipSeriesStruct.putGroupMap(GroupName, aIBoardAndChipGroupStruct);
		}
	}
	private static void PraseInfo(AIBoardAndChipGroupStruct aIBoardAndChipGroupStruct, List<?> InfoNodeList)
	{
		for (Iterator<?> it_Info = InfoNodeList.iterator(); it_Info.hasNext();) {
			
			AIBoardAndChipInfoStruct aIBoardAndChipInfoStruct = new AIBoardAndChipInfoStruct();
			
			Element elm = (Element) it_Info.next();
			String SerieName=elm.attributeValue(ATTRIBUTES_SERIENAME);
			String ImageName=elm.attributeValue(ATTRIBUTES_IMAGENAME);
			String SupportType=elm.attributeValue(ATTRIBUTES_SUPPORTTYPE);
			String StackSize=elm.attributeValue(ATTRIBUTES_STACKSIZE);
			String HeapSize=elm.attributeValue(ATTRIBUTES_HEAPSIZE);
			String DefaultBaudrate=elm.attributeValue(ATTRIBUTES_DEFAULTBAUDRATE);
			String Core=elm.attributeValue(ATTRIBUTES_CORE);
			String Frequency=elm.attributeValue(ATTRIBUTES_FREQUENCY);
			String SRAM=elm.attributeValue(ATTRIBUTES_SRAM);
			String Flash=elm.attributeValue(ATTRIBUTES_FLASH);
			// SerieName, ImageName and SupportType are required; the remaining attributes are
			// optional and stored as "" when absent.
			if (SerieName==null||SerieName.equals("")||ImageName==null||ImageName.equals("")||SupportType==null||SupportType.equals(""))
			{
				continue;
			}else {
				aIBoardAndChipInfoStruct.setSerieName(SerieName);
				aIBoardAndChipInfoStruct.setImageName(ImageName);
				aIBoardAndChipInfoStruct.setSupportType(SupportType);
				aIBoardAndChipInfoStruct.setStackSize(StackSize);
				aIBoardAndChipInfoStruct.setHeapSize(HeapSize);
				aIBoardAndChipInfoStruct.setDefaultBaudrate(DefaultBaudrate);
				aIBoardAndChipInfoStruct.setCore(Core);
				aIBoardAndChipInfoStruct.setFrequency(Frequency);
				aIBoardAndChipInfoStruct.setSRAM(SRAM);
				aIBoardAndChipInfoStruct.setFlash(Flash);
				// element() returns the first AdvancedSettings child, or null when there is none,
				// which praseAdvancedSettings passes through as null.
				aIBoardAndChipInfoStruct.setAdvancedSettings(praseAdvancedSettings(elm.element(XML_ADVANCEDSETTINGS)));
				aIBoardAndChipGroupStruct.putInfoMap(SerieName, aIBoardAndChipInfoStruct);
			}
		}
	}

	/**
	 * Areas need both AreaName and AreaKey, and Default counts only when its trimmed text equals
	 * "true" ignoring case, so " True " is true and "yes" false. Two Weight groups append to the
	 * same list, and null is returned instead of an empty struct.
	 */
	private static AIAdvancedSettingsStruct praseAdvancedSettings(Element advancedElm) {
		if (advancedElm == null) {
			return null;
		}
		AIAdvancedSettingsStruct advancedSettings = new AIAdvancedSettingsStruct();
		for (Iterator<?> groupIt = advancedElm.elements(XML_GROUP).iterator(); groupIt.hasNext();) {
			Element groupElm = (Element) groupIt.next();
			String groupName = groupElm.attributeValue(ATTRIBUTES_GROUP_NAME);
			List<AIAdvancedSettingsStruct.Area> areas;
			if (GROUP_WEIGHT.equalsIgnoreCase(groupName)) {
				areas = advancedSettings.getWeightAreas();
			} else if (GROUP_ACTIVATE.equalsIgnoreCase(groupName)) {
				areas = advancedSettings.getActivateAreas();
			} else {
				continue;
			}
			for (Iterator<?> infoIt = groupElm.elements(XML_INFO).iterator(); infoIt.hasNext();) {
				Element infoElm = (Element) infoIt.next();
				String areaName = infoElm.attributeValue(ATTRIBUTES_AREANAME);
				String areaKey = infoElm.attributeValue(ATTRIBUTES_AREAKEY);
				if (areaName == null || areaName.equals("") || areaKey == null || areaKey.equals("")) {
					continue;
				}
				String defaultValue = infoElm.attributeValue(ATTRIBUTES_DEFAULT);
				areas.add(new AIAdvancedSettingsStruct.Area(areaName, areaKey,
						defaultValue != null && defaultValue.trim().equalsIgnoreCase("TRUE")));
			}
		}
		return advancedSettings.isEmpty() ? null : advancedSettings;
	}

}
