/*
 * One named series holding its groups keyed by group name in document order; a repeated group name
 * replaces the earlier group but keeps its position.
 */
package com.cyralix.ai.invoke.aitoolsxmlparse;

import java.util.LinkedHashMap;

public class AIBoardAndChipSeriesStruct {
	private String SeriesName = null;
	private LinkedHashMap <String, AIBoardAndChipGroupStruct> node_map = new LinkedHashMap <String, AIBoardAndChipGroupStruct>();
	
	
	public void setSeriesName(String seriesName) {
		this.SeriesName = seriesName;
	}
	public String getSeriesName() {
		return this.SeriesName;
	}
	public void putGroupMap(String groupName, AIBoardAndChipGroupStruct aIBoardAndChipGroupStruct) {
		this.node_map.put(groupName, aIBoardAndChipGroupStruct);
	}
	/**
	 * Returns the live map rather than a copy.
	 */
	public LinkedHashMap <String, AIBoardAndChipGroupStruct> getGroupMap() {
		return this.node_map;
	}

}
