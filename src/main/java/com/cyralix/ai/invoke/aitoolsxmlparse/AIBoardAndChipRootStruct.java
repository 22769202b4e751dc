/*
 * Top of the parsed board and chip tree: series structures keyed by series name in document order,
 * where a repeated name replaces the earlier entry in place.
 */
package com.cyralix.ai.invoke.aitoolsxmlparse;

import java.util.LinkedHashMap;

public class AIBoardAndChipRootStruct {
	private LinkedHashMap <String, AIBoardAndChipSeriesStruct> node_map = new LinkedHashMap <String, AIBoardAndChipSeriesStruct>();

	public void putSeriesMap(String seriesName, AIBoardAndChipSeriesStruct aIBoardAndChipSeriesStruct) {
		this.node_map.put(seriesName, aIBoardAndChipSeriesStruct);
	}
	/**
	 * Returns the live map rather than a copy.
	 */
	public LinkedHashMap <String, AIBoardAndChipSeriesStruct> getSeriesMap() {
		return this.node_map;
	}

}
