/*
 * Tests serializeStrClassification, which keeps the key=value lines whose key starts with a
 * prefix. It groups them into maps keyed by the key's path without its last segment.
 */
package com.cyralix.venustool;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

class GlobalVariablesTest {

	@Test
	void groupsKeysByTheirLastSegmentInFileOrder() {
		// Mixes \r\n and \n endings and ends with a line that has no '='.
		String input = "QuantizePage.type=int8\r\n"
				+ "GeneratePage.GeneratePageInfo.GDNNLib.isSelected=True\r\n"
				+ "GeneratePage.GeneratePageInfo.StackSize=0x2000\n"
				+ "GeneratePage.GeneratePageInfo.ProjectPath=C:/a=b\n"
				+ "no equals sign\n";
		// "QuantizePage.type" splits into group "QuantizePage" and key "type".
		assertEquals(Map.of("QuantizePage", Map.of("type", "int8")),
				GlobalVariables.serializeStrClassification(input, "QuantizePage"));
		Map<String, Map<String, String>> generate = GlobalVariables.serializeStrClassification(input, "GeneratePage.GeneratePageInfo");
		// Groups appear in file order, so the GDNNLib group comes first because its line comes
		// first.
		assertEquals("[GeneratePage.GeneratePageInfo.GDNNLib, GeneratePage.GeneratePageInfo]", generate.keySet().toString());
		assertEquals(Map.of("isSelected", "True"), generate.get("GeneratePage.GeneratePageInfo.GDNNLib"));
		assertEquals("{StackSize=0x2000, ProjectPath=C:/a=b}", generate.get("GeneratePage.GeneratePageInfo").toString());
	}
}
