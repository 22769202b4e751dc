/*
 * Mutable holder for a model's description: name, path, quantization, input and output shapes,
 * data type, MACC, model type and operators, all kept as plain strings.
 * AiUtilityFunctions.loadImage reads getModel() through AIToolsUtil.modelInfo to decide whether a
 * picture is shown.
 */
package com.cyralix.ai.invoke.tools;

public class ModelInfo {
	/**
	 * Every field starts empty rather than null, so getModel().isEmpty() works on a new instance;
	 * only setModel(null) would change that.
	 */
	private String Model = "";
	private String ModelPath = "";
	private String Quantized = "";
	private String InputShape = "";
	private String OutPutShape = "";
	private String DataType = "";
	private String MACC = "";
	private String ModelType = "";
	private String Operators = "";

	public String getModel() {
		return Model;
	}

	public void setModel(String model) {
		Model = model;
	}

	public String getQuantized() {
		return Quantized;
	}

	public void setQuantized(String quantized) {
		Quantized = quantized;
	}

	public String getInputShape() {
		return InputShape;
	}

	public void setInputShape(String inputShape) {
		InputShape = inputShape;
	}

	public String getOutPutShape() {
		return OutPutShape;
	}

	public void setOutPutShape(String outPutShape) {
		OutPutShape = outPutShape;
	}

	public String getOperators() {
		return Operators;
	}

	public void setOperators(String operators) {
		Operators = operators;
	}

	public String getModelPath() {
		return ModelPath;
	}

	public void setModelPath(String modelPath) {
		ModelPath = modelPath;
	}

	public String getDataType() {
		return DataType;
	}

	public void setDataType(String dataType) {
		DataType = dataType;
	}

	public String getMACC() {
		return MACC;
	}

	public void setMACC(String mACC) {
		MACC = mACC;
	}

	public String getModelType() {
		return ModelType;
	}

	public void setModelType(String modelType) {
		ModelType = modelType;
	}

}
