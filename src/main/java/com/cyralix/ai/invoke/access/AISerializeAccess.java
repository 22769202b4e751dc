/*
 * Saves and restores a project's ".ai" file, which holds the tool settings and the state of each
 * wizard page. SerializeSave fills the static map AiUiAccessMap with a version number, the
 * AIToolsUtil serialization and each page's Serialize text. It then renders the FreeMarker
 * template "ai.ftl" from the bundle's serializeTemplates folder into the path from GetAiFilePath.
 * DeserializeExtract reads that file back and sets GlobalVariables.AiFile_Version from the
 * "FileVersion=" line. extractContent then splits the text into "[<Name>]" sections and passes
 * each body to AIToolsUtil or to the page with that name, handing each of them the version read
 * first.
 */
package com.cyralix.ai.invoke.access;

import com.cyralix.ai.invoke.tools.AIToolsUtil;
import com.cyralix.ai.invoke.tools.AiUtilityFunctions;
import com.cyralix.ai.invoke.ui.WizardPage;
import com.cyralix.ai.invoke.ui.WizardPanel;
import com.cyralix.venustool.GlobalVariables;
import com.cyralix.venustool.TargetOSInfo;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;

public class AISerializeAccess {
	
	/**
	 * Model passed to the template; it is static and never cleared, so a key written by an earlier
	 * save keeps its value if no current page supplies it, and LinkedHashMap keeps keys in
	 * insertion order.
	 */
	static Map<String,Object> AiUiAccessMap = new LinkedHashMap<>();
	final public static String Constant_AI_Warning = "Project is invalid.";
	/**
	 * These names are used three ways: as map keys for the template, as section headers matched
	 * when loading, and as the page names compared with getPageName.
	 */
	final static String Constant_FileVersion = "FileVersion";
	final static String Constant_AIToolsUtilContent = "AIToolsUtilContent";
	final static String Constant_StartPage = "StartPage";
	final static String Constant_AnalysisPage = "AnalysisPage";
	final static String Constant_QuantizePage = "QuantizePage";
	final static String Constant_GeneratePage = "GeneratePage";
	final static String Constant_BenchmarkPage = "BenchmarkPage";
	final static String Constant_ResultPage = "ResultPage";
	
	
	/**
	 * Any failure to find the template folder or write the file is printed or shown in a dialog,
	 * never thrown to the caller.
	 */
	public static void SerializeSave(IProject m_Project) {		
		String AIFilePath = GetAiFilePath(m_Project);	
		String templatePath=null;
		try {
			if(TargetOSInfo.isWindows()) {
				// On Windows a file URL path starts with a slash before the drive, so
				// "/C:/plugins/x/" becomes "C:\plugins\x\" after substring(1) and the separator
				// swap.
				templatePath = FileLocator.toFileURL(Platform.getBundle("com.cyralix.ai.invoke").getEntry("")).getPath().substring(1).replace("/", System.getProperty("file.separator"));
				templatePath+="serializeTemplates"+System.getProperty("file.separator");
			}
			else if(TargetOSInfo.isLinux()) {
				// Linux paths keep their leading slash.
				templatePath = FileLocator.toFileURL(Platform.getBundle("com.cyralix.ai.invoke").getEntry("")).getPath().replace("/", System.getProperty("file.separator"));
				templatePath +="serializeTemplates"+System.getProperty("file.separator");
			}
		} catch (IOException e1) {
			// templatePath stays null here, and also on any OS that is neither Windows nor Linux,
			// so the write below is skipped and the file is left untouched.
			e1.printStackTrace();
		}										
		String templateName ="ai.ftl";
		WizardPage[] pages= WizardPanel.getCurWizardPage();
		AiUiAccessMap.put(Constant_FileVersion, String.valueOf(GlobalVariables.AiFile_Version));
		AiUiAccessMap.put(Constant_AIToolsUtilContent,  AIToolsUtil.Serialize());
		 for (int i = 0; i < pages.length; i++) {
			 // Pages whose names match no constant fall to default and are not written;
			 // Objects.toString turns a null Serialize result into "" so the model never holds
			 // null for a page key.
			 switch (pages[i].getPageName()) {
				case Constant_StartPage:
					AiUiAccessMap.put(Constant_StartPage,Objects.toString(pages[i].Serialize(), ""));
					break;
				case Constant_AnalysisPage:
					AiUiAccessMap.put(Constant_AnalysisPage,Objects.toString(pages[i].Serialize(), ""));
					break;
				case Constant_QuantizePage:
					AiUiAccessMap.put(Constant_QuantizePage,Objects.toString(pages[i].Serialize(), ""));
					break;
				case Constant_GeneratePage:
					AiUiAccessMap.put(Constant_GeneratePage,Objects.toString(pages[i].Serialize(), ""));
					break;
				case Constant_BenchmarkPage:
					AiUiAccessMap.put(Constant_BenchmarkPage,Objects.toString(pages[i].Serialize(), ""));
					break;
				case Constant_ResultPage:
					AiUiAccessMap.put(Constant_ResultPage,Objects.toString(pages[i].Serialize(), ""));
					 break;
				default:
					 break;
			}			
		}	
		if (templatePath!=null)
		{			
			try {
		         Configuration configuration = new Configuration(Configuration.VERSION_2_3_32);  
		         configuration.setDirectoryForTemplateLoading(new File(templatePath));  
		         // This encoding governs how templates are read; the output encoding comes from
		         // the FileWriter below.
		         configuration.setDefaultEncoding("utf-8");
		         Template template = configuration.getTemplate(templateName);  		         		        			       
		        // try-with-resources closes the writer even when template processing throws, which
		        // is caught below.
		        try (Writer out=new FileWriter(new File(AIFilePath))) {
					template.process(AiUiAccessMap, out);
		        }
				} catch (Exception e) {
					e.printStackTrace();
					AiUtilityFunctions.showMessageDialog("Failed to save the project: " + e.getMessage());
				}  			
		}
	}		
	/**
	 * Returns a status code: 0 when the file cannot be read, 2 when no line list is obtained, 3
	 * when no FileVersion value is found, 1 after all sections are applied; a non-numeric version
	 * throws NumberFormatException from parseInt.
	 */
	public static int DeserializeExtract(IProject m_Project)
	{		
		// read the project's .ai file
		String AiFilePath= GetAiFilePath(m_Project);		
		Path path = Paths.get(AiFilePath);
		List <String> contentList=null;
		try {
			// readAllLines drops line terminators, and the join below rebuilds the text with "\n",
			// so files saved with "\r\n" are parsed the same way.
			contentList = Files.readAllLines(path);
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
		if (contentList==null)
		{
			return 2;
		}		
		String content = String.join("\n", contentList);  
		// FileVersion
		String FileVersion=extractValue(content,Constant_FileVersion);
		if (FileVersion.equals(""))
		{
			return 3;
		}
		// This must precede extractContent, because every DeSerialize call there receives this
		// version.
		GlobalVariables.AiFile_Version=Integer.parseInt(FileVersion);
		// extractContent
		extractContent(content);
		return 1;
	}
	
	public static String GetAiFilePath(IProject m_Project)
	{
		String ProjectName = m_Project.getName();
		// For a project "demo" located at /ws/demo this yields /ws/demo/demo.ai.
		String AiFilePath= m_Project.getLocation().toOSString()+File.separator+ProjectName+".ai";
		return AiFilePath;
	}
	
	/**
	 * Takes the first "name=" occurrence and trims the rest of that line, so "FileVersion= 3 \n"
	 * gives "3"; an absent key gives "", and the name is inserted into the regex unquoted.
	 */
	public static String extractValue(String content,String name) {
        String pattern = name + "=(.*?)(?:\n|$)";
        String value = "";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher m = compiledPattern.matcher(content);
        if (m.find()) {
            value = m.group(1).trim();
        }
        return value;
    }
	
	public static void extractContent(String content) {
	    // Captures a header between "[<" and ">]", skips the whitespace after it, then lazily
	    // takes any characters up to the next "[<" or end of input;
	    // "[<StartPage>]\nabc\n[<ResultPage>]\nxyz" yields ("StartPage","abc\n") and
	    // ("ResultPage","xyz"), so a body can never contain "[<".
	    String pattern = "\\[<(.*?)>]\\s*([<\\s\\S>]*?)(?=\\[<|$)";
	    Pattern compiledPattern = Pattern.compile(pattern, Pattern.DOTALL); 
	    Matcher m = compiledPattern.matcher(content);	   
	    String header;	
	    String pageText;
	    WizardPage[] pages= WizardPanel.getCurWizardPage();
	    while (m.find()) {
	    	header = m.group(1);    // match the pattern group expression, group(1) is matched "(.*?)"
	    	pageText  = m.group(2);  // group(2) is the section body up to the next "[<" or the end
	        switch (header) {
					// The version was already read by DeserializeExtract, so this section is
					// ignored, as are unknown headers.
					case Constant_FileVersion:
						break;
					case Constant_AIToolsUtilContent:
						AIToolsUtil.DeSerialize(pageText, GlobalVariables.AiFile_Version);
						break;
					case Constant_StartPage:
						pageDeSerialize(pages,Constant_StartPage, pageText);
						 break;
					case Constant_AnalysisPage:
						pageDeSerialize(pages,Constant_AnalysisPage, pageText);
						break;
					case Constant_QuantizePage:
						pageDeSerialize(pages,Constant_QuantizePage, pageText);
						break;
					case Constant_GeneratePage:
						pageDeSerialize(pages,Constant_GeneratePage, pageText);
						break;
					case Constant_BenchmarkPage:
						pageDeSerialize(pages,Constant_BenchmarkPage, pageText);
						break;
					case Constant_ResultPage:
						pageDeSerialize(pages,Constant_ResultPage, pageText);
						 break;
					default:
						break;
				}		       
	    }
	}	
	
	/**
	 * A section whose page name is not among the current pages is dropped without notice.
	 */
	private static void pageDeSerialize(WizardPage[] pages ,String pageName,String strDeSerialize)
	{
		int pageIndex=getPageIndex(pages,pageName);
		if(pageIndex!=-1)
			pages[pageIndex].DeSerialize(strDeSerialize, GlobalVariables.AiFile_Version);
	}
	
	/**
	 * Returns the matched page's own getPageIndex value, or -1 when none matches, and the first
	 * match wins; pageDeSerialize indexes the array with it, so each page's index must equal its
	 * array position.
	 */
	private static int getPageIndex(WizardPage[] pages ,String pageName)
	{
		int pageIndex=-1;
		for (int i = 0; i < pages.length; i++) {
			if (pages[i].getPageName().equals(pageName))
			{
				pageIndex=pages[i].getPageIndex();
				break;
			}
		}
		return pageIndex;
	}	
}
