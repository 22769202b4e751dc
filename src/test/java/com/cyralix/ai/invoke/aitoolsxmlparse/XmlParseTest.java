/*
 * Feeds small XML documents, written to a temporary file, into the board-and-chip and serial-port
 * parsers and checks which entries they keep, in what order, and which defaults they fill in.
 */
package com.cyralix.ai.invoke.aitoolsxmlparse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.cyralix.ai.invoke.serialPortxmlparse.SerialPortSettingsBaudrateStruct;
import com.cyralix.ai.invoke.serialPortxmlparse.SerialPortSettingsXMLParse;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XmlParseTest {
	@TempDir
	Path tmp;

	/**
	 * Each call overwrites the same f.xml and returns its path.
	 */
	private String write(String xml) throws Exception {
		return Files.writeString(tmp.resolve("f.xml"), xml).toString();
	}

	@Test
	void boardAndChipSkipsIncompleteEntriesAndReadsAdvancedSettings() throws Exception {
		// The first Series lacks SeriesName, the second series' first Group lacks GroupName, and
		// C2 lacks SupportType; the asserts below show each is dropped.
		AIBoardAndChipRootStruct root = AIBoardAndChipXMLParse.parseAIBoardAndChipXML(write("<R>"
				+ "<Series><Group GroupName='Chip'><Info SerieName='X' ImageName='x' SupportType='1'/></Group></Series>"
				+ "<Series SeriesName='S'><Group><Info SerieName='Y' ImageName='y' SupportType='1'/></Group>"
				+ "<Group GroupName='Chip'>"
				+ "<Info SerieName='C1' ImageName='c1.png' SupportType='1,3' Core='M4'/>"
				+ "<Info SerieName='C2' ImageName='c2.png'/>"
				+ "<Info SerieName='C3' ImageName='c3.png' SupportType='2'><AdvancedSettings>"
				+ "<Group Name='weight'><Info AreaName='A' AreaKey='a'/><Info AreaName='B' AreaKey='b' Default=' True '/><Info AreaKey='c'/></Group>"
				+ "<Group Name='Activate'><Info AreaName='S' AreaKey='s'/></Group>"
				+ "</AdvancedSettings></Info></Group></Series></R>"));
		assertEquals("[S]", root.getSeriesMap().keySet().toString());
		AIBoardAndChipGroupStruct chips = root.getSeriesMap().get("S").getGroupMap().get("Chip");
		assertEquals("[Chip]", root.getSeriesMap().get("S").getGroupMap().keySet().toString());
		assertEquals("[C1, C3]", chips.getInfoMap().keySet().toString());
		AIBoardAndChipInfoStruct c1 = chips.getInfoMap().get("C1");
		assertEquals("M4", c1.getCore());
		assertEquals("", c1.getStackSize());
		// C1 has no AdvancedSettings element, so its getter gives null, while its absent StackSize
		// reads as the empty string.
		assertNull(c1.getAdvancedSettings());
		AIAdvancedSettingsStruct advanced = chips.getInfoMap().get("C3").getAdvancedSettings();
		// The third weight Info lacks AreaName and is not counted, leaving 2; B's Default of '
		// True ', spaces included, makes b the default weight key.
		assertEquals(2, advanced.getWeightAreas().size());
		assertEquals("b", advanced.getDefaultWeightKey());
		assertEquals("s", advanced.getDefaultActivateKey());
		// A known key resolves to itself and an unknown one falls back to the default weight key.
		assertEquals("a", advanced.resolveWeightKey("a"));
		assertEquals("b", advanced.resolveWeightKey("gone"));
	}

	@Test
	void serialPortSettingsKeepTheOptionsInOrder() throws Exception {
		SerialPortSettingsBaudrateStruct baudrate = SerialPortSettingsXMLParse.SerialPortSettingsXML(write(
				"<S><Baudrate Default='115200'><BaudrateOption Value='9600'/><BaudrateOption Value='115200'/></Baudrate></S>"))
				.getBaudrate();
		assertEquals("115200", baudrate.getDefaultValue());
		assertEquals("[9600, 115200]", baudrate.getBaudrateOB().keySet().toString());
		// A missing file yields a result whose baudrate is null rather than an exception.
		assertNull(SerialPortSettingsXMLParse.SerialPortSettingsXML(tmp.resolve("missing.xml").toString()).getBaudrate());
	}
}
