package com.cyralix.venustool;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * State shared by the AI project editor, its wizard pages and the serialization of the .ai file.
 */
public class GlobalVariables {
	public static String AIProjectName = null;
	public static boolean AIisDirtyFlag = false;
	public static boolean isAIInitProject = false;
	public static boolean isAIDeSerialize = false;
	/** The version written to and read from the .ai file; 1 is the only one the pages decode. */
	public static int AiFile_Version = 1;

	/**
	 * Groups the "key=value" lines whose key starts with prefix by the key up to its last ".", each
	 * group mapping the last key segment to the text after the first "=", in file order. For example
	 * "QuantizePage.type=int8" gives {QuantizePage={type=int8}}.
	 */
	public static Map<String, Map<String, String>> serializeStrClassification(String input, String prefix) {
		Map<String, Map<String, String>> mapDecodingInfo = new LinkedHashMap<>();
		for (String line : input.split("\\r?\\n")) {
			int index = line.indexOf('=');
			if (index < 0 || !line.startsWith(prefix)) {
				continue;
			}
			String key = line.substring(0, index);
			int dot = key.lastIndexOf('.');
			if (dot < 0) {
				continue;
			}
			mapDecodingInfo.computeIfAbsent(key.substring(0, dot), k -> new LinkedHashMap<>())
					.put(key.substring(dot + 1), line.substring(index + 1));
		}
		return mapDecodingInfo;
	}
}
