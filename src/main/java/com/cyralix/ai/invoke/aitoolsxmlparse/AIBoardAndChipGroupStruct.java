/*
 * One named group of chip entries, keyed by serie name in document order; putting an existing key
 * replaces its entry but keeps its position.
 */
package com.cyralix.ai.invoke.aitoolsxmlparse;

import java.util.LinkedHashMap;

public class AIBoardAndChipGroupStruct {
	private String GroupName = null;
	private LinkedHashMap <String, AIBoardAndChipInfoStruct> node_map = new LinkedHashMap <String, AIBoardAndChipInfoStruct>();
	
	
	public void setGroupName(String groupName) {
		this.GroupName = groupName;
	}
	public String getGroupName() {
		return this.GroupName;
	}
	public void putInfoMap(String serieName, AIBoardAndChipInfoStruct aIBoardAndChipInfoStruct) {
		this.node_map.put(serieName, aIBoardAndChipInfoStruct);
	}
	/**
	 * Returns the live map, so changes by callers alter this group.
	 */
	public LinkedHashMap <String, AIBoardAndChipInfoStruct> getInfoMap() {
		return this.node_map;
	}

}
