/*
 * Tests how AIToolsUtil parses tool output into a ModelInfo and how its two static ModelInfo
 * fields survive Serialize and DeSerialize. Those fields are shared static state, so reset
 * replaces them after every test.
 */
package com.cyralix.ai.invoke.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AIToolsUtilTest {

	@AfterEach
	void reset() {
		AIToolsUtil.modelInfo = new ModelInfo();
		AIToolsUtil.quantizeModelInfo = new ModelInfo();
	}

	/**
	 * Fills a fresh ModelInfo, so parsing alone never touches the static fields.
	 */
	private static ModelInfo parse(String output) {
		ModelInfo info = new ModelInfo();
		AIToolsUtil.ParseString(output, info);
		return info;
	}

	@Test
	void parseStringReadsTheLabelsAndTheLastRepeatedOne() {
		// Mixes \r\n and \n endings, starts with a line that has no label, and repeats Sum Macc so
		// the later value 200 must win over 100.
		ModelInfo info = parse("log\r\nModel operators: Conv, Relu\nModel input shape: (1, 3)\nModel output shape: (1, 10)\n"
				+ "Data type: float\nSum Macc: 100\nSum Macc: 200\nModel type: onnx\n");
		assertEquals("Conv, Relu", info.getOperators());
		assertEquals("(1, 3)", info.getInputShape());
		assertEquals("(1, 10)", info.getOutPutShape());
		assertEquals("200", info.getMACC());
		assertEquals("onnx", info.getModelType());
		// "Supported" follows from float data and the onnx type together; the next test turns
		// either condition off.
		assertEquals("Supported", info.getQuantized());
	}

	@Test
	void tfliteAndNonFloatModelsCannotBeQuantized() {
		assertEquals("Not Supported", parse("Data type: float\nModel type: tflite").getQuantized());
		assertEquals("Not Supported", parse("Data type: int8\nModel type: onnx").getQuantized());
	}

	@Test
	void serializeRoundTripKeepsBothModels() {
		// Read from the static field after the round trip, the quantize result must not be
		// recomputed from the original's fields.
		AIToolsUtil.modelInfo = parse("Model operators: Gemm\nData type: float\nModel type: onnx\nSum Macc: 5");
		AIToolsUtil.modelInfo.setModel("a.onnx");
		AIToolsUtil.modelInfo.setModelPath("/m/a.onnx");
		AIToolsUtil.quantizeModelInfo = parse("Data type: int8\nModel type: tflite");
		String saved = AIToolsUtil.Serialize();

		AIToolsUtil.modelInfo = new ModelInfo();
		AIToolsUtil.quantizeModelInfo = new ModelInfo();
		AIToolsUtil.DeSerialize(saved, 1);
		assertEquals("/m/a.onnx", AIToolsUtil.modelInfo.getModelPath());
		assertEquals("Gemm", AIToolsUtil.modelInfo.getOperators());
		assertEquals("Supported", AIToolsUtil.modelInfo.getQuantized());
		assertEquals("int8", AIToolsUtil.quantizeModelInfo.getDataType());
		assertEquals("tflite", AIToolsUtil.quantizeModelInfo.getModelType());
		// Serializing the restored state must reproduce the saved string exactly, so nothing is
		// dropped or reordered.
		assertEquals(saved, AIToolsUtil.Serialize());
	}
}
