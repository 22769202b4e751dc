/*
 * Holds shared static state for the AI model workflow: the current and quantized ModelInfo
 * objects, status flags, UI colors and the parsed board/chip tree. Path helpers build file
 * locations under the plugin's AI_invoke folder, found through an Eclipse bundle lookup. Serialize
 * writes both ModelInfo objects as dotted key=value lines, and DeSerialize reads them back through
 * GlobalVariables.serializeStrClassification into the same static objects. ParseString fills a
 * ModelInfo from labelled text lines, and Restart clears quantize state and deletes generated
 * files. getSeriesNameBySerieName searches aiBoardAndChipRootStruct, which must be assigned first
 * or the method only returns "".
 */
package com.cyralix.ai.invoke.tools;

import com.cyralix.ai.invoke.aitoolsxmlparse.AIBoardAndChipGroupStruct;
import com.cyralix.ai.invoke.aitoolsxmlparse.AIBoardAndChipInfoStruct;
import com.cyralix.ai.invoke.aitoolsxmlparse.AIBoardAndChipRootStruct;
import com.cyralix.ai.invoke.aitoolsxmlparse.AIBoardAndChipSeriesStruct;
import com.cyralix.venustool.GlobalVariables;
import com.cyralix.venustool.TargetOSInfo;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;

public class AIToolsUtil 
{
	/**
	 * First segment of every serialized key, giving keys such as "AIToolsUtil.modelInfo.Model".
	 */
	public static final String STR_SERIALIZE        = "AIToolsUtil";
	public static final String STR_STRUCT           = "modelInfo";
	/**
	 * Evaluates to "QmodelInfo", so quantized keys never collide with the modelInfo keys.
	 */
	public static final String STR_QSTRUCT          = "Q" + STR_STRUCT;
	public static boolean      isUnsupported        = false;
	public static boolean      isScriptRunning      = false;
	public static ModelInfo    modelInfo            = new ModelInfo();
	/**
	 * Restart replaces this object, but modelInfo is kept across a restart.
	 */
	public static ModelInfo    quantizeModelInfo    = new ModelInfo();
	public static String    AIVersion            = "1.0.0";
	
	public static final Color TEXT_FIELD_BACKGROUND_LIGHT_GREEN = new Color(230, 255, 240);
    public static final Color TEXT_FIELD_BACKGROUND_LIGHT_BLUE = new Color(230, 240, 255);
    public static final Color TEXT_FIELD_BORDER_COLOR = new Color(30, 119, 204);
    public static final Color BUTTON_HOVER_COLOR = new Color(30, 119, 204);
    
    /**
     * While this is null, getSeriesNameBySerieName returns "" at once.
     */
    public static AIBoardAndChipRootStruct aiBoardAndChipRootStruct = null;
    
    public static boolean isDeSerializeV1 = false;
	
	/*
	 * Get current plugin path.
	 * location: locate the 'AI_invoke' folder path.
	 */
	public static String getAIInvokePath()
	{
		// Stays empty if the OS is neither Windows nor Linux or the lookup throws, so derived
		// paths then become relative, such as "tmp/report/...".
		String AI_invokePath = "";

		// Use org.eclipse.core.runtime to get the exact path of the plugin.
		String PluginName = "com.cyralix.ai.invoke";
		try 
		{
			if(TargetOSInfo.isWindows())
			{
				// On Windows the file URL path begins with a slash before the drive letter, so
				// substring(1) turns "/C:/x/plugin/" into "C:/x/plugin/", followed by "AI_invoke"
				// and the separator.
				AI_invokePath = FileLocator.toFileURL(Platform.getBundle(PluginName).getEntry(""))
						.getPath().substring(1) + "AI_invoke" + File.separator;
			}
			else if(TargetOSInfo.isLinux())
			{
				// On Linux the leading slash is the filesystem root, so the path is kept whole.
				AI_invokePath = FileLocator.toFileURL(Platform.getBundle(PluginName).getEntry(""))
						.getPath()+ "AI_invoke" + File.separator;
			}
			
		} 
		catch (IOException e) 
		{
			// The failure is only printed, and the caller receives "" rather than an exception.
			e.printStackTrace();
		}
		
		return AI_invokePath;
		
	}
	
	public static String getAnalysisPicPath()
	{
		return getAIInvokePath()+"tmp"+ File.separator +"analysis_picture"+ File.separator +"Model_Details.png";
	}
	
	public static String getQuantizePicPath()
	{
		return getAIInvokePath()+"tmp"+ File.separator +"analysis_picture"+ File.separator +"Quantized_Details.png";
	}
	
	public static String getReportPath()
	{
		// Together with the two picture paths, this is one of the three files that Restart
		// deletes.
		return getAIInvokePath()+"tmp"+ File.separator +"report"+ File.separator +"GD32_AI_report.txt";
	}
	
    public static String Serialize()
    {
        String out = "";
        
        // Model fields are written before quantized fields, and each call emits nine lines in the
        // fixed order used by EncodingV1.
        out += EncodingV1(STR_STRUCT, modelInfo);
        out += EncodingV1(STR_QSTRUCT, quantizeModelInfo);
        
        return out;
    }

    public static void DeSerialize(String input, int version)
    {
        switch (version)
        {
            // Only version 1 is recognized, so any other version leaves both ModelInfo objects
            // unchanged.
            case 1:
                DeSerializeV1(input, STR_STRUCT, modelInfo);
                DeSerializeV1(input, STR_QSTRUCT, quantizeModelInfo);
                break;
        }
    }
    
    /**
     * Scans labelled lines and copies the text after ": " into modelInfo. For example, "Data type:
     * float" sets the data type to "float". A label that is missing leaves the field's earlier
     * value in place.
     */
    public static void ParseString(String str, ModelInfo modelInfo) 
    {
		// 使用换行符将字符串拆分为多行
        String[] lines = str.split("\\r?\\n");
        
        // 用于存储各个参数的行
        String operatorsLine = "";
        String inputShapeLine = "";
        String outputShapeLine = "";
        String dataTypeLine = "";
        String sumMaccLine = "";        
        String modelTypeLine = "";
        
        // 遍历每一行，判断并提取相应行
        for (String line : lines) 
        {
            // Later matching lines overwrite earlier ones. Because this is an else-if chain, a
            // line that contains two labels is only taken by the first label checked.
            if (line.contains("Model operators:"))
            {
                operatorsLine = line;
            } 
            else if (line.contains("Model input shape:")) 
            {
                inputShapeLine = line;
            } 
            else if (line.contains("Model output shape:")) 
            {
                outputShapeLine = line;
            } 
            else if (line.contains("Data type:")) 
            {
                dataTypeLine = line;
            } 
            else if (line.contains("Sum Macc:")) 
            {
                sumMaccLine = line;
            } 
            else if (line.contains("Model type:")) 
            {
                modelTypeLine = line;
            }
            else if (line.contains("quantized:"))
            {
            	
            }
        }
        
        // Only element 1 is used, so any text after a second ": " in the value is dropped.
        String[] operators = operatorsLine.split(": ");
        if (operators.length >= 2) {
            modelInfo.setOperators(operators[1]);
        }

        String[] inputShape = inputShapeLine.split(": ");
        if (inputShape.length >= 2) {
            modelInfo.setInputShape(inputShape[1]);
        }
        
        String[] outputShape = outputShapeLine.split(": ");
        if (outputShape.length >= 2) {
            modelInfo.setOutPutShape(outputShape[1]);
        }
        
        String[] dataType = dataTypeLine.split(": ");
        if (dataType.length >= 2) {
            modelInfo.setDataType(dataType[1]);
        }
        
        String[] sumMacc = sumMaccLine.split(": ");
        if (sumMacc.length >= 2) {
            modelInfo.setMACC(sumMacc[1]);
        }
        
        String[] modelType = modelTypeLine.split(": ");
        if (modelType.length >= 2) {
            modelInfo.setModelType(modelType[1]);
        }
        
        // A tflite model is never marked quantizable. Other models are marked "Supported" only
        // when the data type is exactly "float".
        if(modelInfo.getModelType().equals("tflite"))
        {
        	modelInfo.setQuantized("Not Supported");
        }
        else
        {
        	if(modelInfo.getDataType().equals("float"))
    		{
    			modelInfo.setQuantized("Supported");     		
    		}
        	else
        	{
        		modelInfo.setQuantized("Not Supported");
        	}
        }


	}
	
    private static String EncodingV1(String strStruct, ModelInfo modelInfo)
    {
        String out = "";

        // Uses the platform line separator, so the text differs between Windows and Linux.
        out += String.join(".", STR_SERIALIZE, strStruct, "Model") + "=" + modelInfo.getModel() + System.getProperty("line.separator");
        out += String.join(".", STR_SERIALIZE, strStruct, "ModelPath") + "=" + modelInfo.getModelPath() + System.getProperty("line.separator");
        out += String.join(".", STR_SERIALIZE, strStruct, "Quantized") + "=" + modelInfo.getQuantized() + System.getProperty("line.separator");
        out += String.join(".", STR_SERIALIZE, strStruct, "InputShape") + "=" + modelInfo.getInputShape() + System.getProperty("line.separator");
        out += String.join(".", STR_SERIALIZE, strStruct, "OutPutShape") + "=" + modelInfo.getOutPutShape() + System.getProperty("line.separator");
        out += String.join(".", STR_SERIALIZE, strStruct, "DataType") + "=" + modelInfo.getDataType() + System.getProperty("line.separator");
        out += String.join(".", STR_SERIALIZE, strStruct, "MACC") + "=" + modelInfo.getMACC() + System.getProperty("line.separator");
        out += String.join(".", STR_SERIALIZE, strStruct, "ModelType") + "=" + modelInfo.getModelType() + System.getProperty("line.separator");
        out += String.join(".", STR_SERIALIZE, strStruct, "Operators") + "=" + modelInfo.getOperators() + System.getProperty("line.separator");

        return out;
    }

    private static void DeSerializeV1(String input, String strStruct, ModelInfo modelInfo)
    {
    	// The result is keyed by prefix and then by field name, and field names that do not match
    	// a case below are ignored. Fields missing from the input keep their current values in
    	// modelInfo.
    	Map<String, Map<String, String>> mapDecodingInfo = GlobalVariables.serializeStrClassification(input, String.join(".", STR_SERIALIZE, strStruct));
        Map<String, String> mapConfigInfo;
        String strVal;
        

        for (String strPrefix : mapDecodingInfo.keySet())
        {
            mapConfigInfo = mapDecodingInfo.get(strPrefix);

            for (String strConfigObj : mapConfigInfo.keySet())
            {
                strVal = mapConfigInfo.get(strConfigObj);

                switch (strConfigObj)
                {      	
                    case "Model":
                        modelInfo.setModel(strVal);
                        break;
                    case "ModelPath":
                        modelInfo.setModelPath(strVal);
                        break;                   
                    case "Quantized":
                        modelInfo.setQuantized(strVal);
                        break;
                    case "InputShape":
                        modelInfo.setInputShape(strVal);
                        break;
                    case "OutPutShape":
                        modelInfo.setOutPutShape(strVal);
                        break;
                    case "DataType":
                        modelInfo.setDataType(strVal);
                        break;
                    case "MACC":
                        modelInfo.setMACC(strVal);
                        break;
                    case "ModelType":
                        modelInfo.setModelType(strVal);
                        break;
                    case "Operators":
                        modelInfo.setOperators(strVal);
                        break;
                }
            }
        }
    }
	
	
	public static void Restart()
	{
		// Only quantize state and generated files are reset, so modelInfo still holds the last
		// analysed model.
		isUnsupported = false;
		quantizeModelInfo = new ModelInfo();
		String picPath = getAnalysisPicPath();
		
		// Each file is deleted only if it exists, and the delete result is not checked.
		File file = new File(picPath);
		if(file.exists())
		{
			file.delete();
		}
		
		picPath = getQuantizePicPath();
		file = new File(picPath);
		if(file.exists())
		{
			file.delete();
		}
		
		String reportPath = getReportPath();
		file = new File(reportPath);
		if(file.exists())
		{
			file.delete();
		}
	}
	
	public static String getAIBoardAndChipXMLPath()
	{
		// This XML is presumably the source of aiBoardAndChipRootStruct, though this class never
		// parses it.
		return getAIInvokePath()+"Resources" + File.separator + "BoardAndChip.xml";
	}
	
	/**
	 * Returns the first series key, in LinkedHashMap insertion order, whose "Chip" group has
	 * SerieName as a key. Otherwise it returns "".
	 */
	public static String getSeriesNameBySerieName(String SerieName)
	{
		if(aiBoardAndChipRootStruct == null)
		{
			return "";
		}
		
		LinkedHashMap<String, AIBoardAndChipSeriesStruct> 
		aIBoardAndChipSeriesMap = aiBoardAndChipRootStruct.getSeriesMap();
		
		AIBoardAndChipSeriesStruct aIBoardAndChipSeriesStruct;
		AIBoardAndChipGroupStruct aIBoardAndChipGroupStruct;
		LinkedHashMap<String, AIBoardAndChipInfoStruct> aIBoardAndChipInfoMap;
		
		for(String SeriesName : aIBoardAndChipSeriesMap.keySet())
		{
			aIBoardAndChipSeriesStruct = aIBoardAndChipSeriesMap.get(SeriesName);

			// A null series entry stops the whole search with "", even if later series would have
			// matched.
			if(aIBoardAndChipSeriesStruct == null)
			{
				return "";
			}
					
			LinkedHashMap<String, AIBoardAndChipGroupStruct> aIBoardAndChipGroupMap = aIBoardAndChipSeriesStruct.getGroupMap();
			for(String GroupName : aIBoardAndChipGroupMap.keySet())
			{
				aIBoardAndChipGroupStruct = aIBoardAndChipGroupMap.get(GroupName);
				
				if(aIBoardAndChipGroupStruct == null)
				{
					// A null group also aborts the search, whether or not the group is "Chip".
					return "";
				}
				
				aIBoardAndChipInfoMap = aIBoardAndChipGroupStruct.getInfoMap();
				// Only the group named "Chip" is searched, and any other group in the series is
				// skipped.
				if(GroupName.equals("Chip"))
				{
					for(String SerieNameKey : aIBoardAndChipInfoMap.keySet())
					{
						// The match is exact and case-sensitive, so "gd32" does not match "GD32".
						if(SerieNameKey.equals(SerieName))
						{
							return SeriesName;
						}
					}
				}

			}
		}
		return "";
	}
	

	
}
