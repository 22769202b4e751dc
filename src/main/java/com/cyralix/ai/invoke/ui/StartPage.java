/*
 * Builds the wizard's opening page: a white panel with a title header on top, an import panel and
 * a model library panel side by side, and a supported-formats strip at the bottom. setWizardPanel
 * has to be called before getPage, because getPage hands wizardPanel to the ImportPanel it
 * creates. initUI in turn needs the importPanel that getPage creates. ExcuteCMD runs main.exe on
 * the model path held in AIToolsUtil.modelInfo and writes its output to an Eclipse console. When
 * the run succeeds, ExcuteCMD parses the result back into modelInfo, jumps to page 1 and refreshes
 * the page registered as "AnalysisPage".
 */
package com.cyralix.ai.invoke.ui;

import com.cyralix.ai.invoke.tools.AIToolsUtil;
import com.cyralix.ai.invoke.tools.AiUtilityFunctions;
import com.cyralix.ai.invoke.tools.ScriptExecutor;
import com.cyralix.venustool.ExecuteExternalProgram;
import com.cyralix.venustool.GlobalVariables;
import com.cyralix.venustool.MessageManager;
import com.cyralix.venustool.tool.FolderProcess;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;

public class StartPage extends JPanel  implements WizardPage,ScriptExecutor{
	private ImportPanel importPanel;
	private ModelLibraryPanel libraryPanel;
	private SupportedFormatsPanel supportedFormatsPanel;
	private WizardPanel wizardPanel;
	private String pageName;
	private int pageIndex;
	private JLabel lblGdAiTool;
	private JLabel lblVersion;
	private JButton btnNewModel;
	private JButton btnMLZoo;
	private JButton btnUserManul;
	private JButton btnStart;
    private MessageConsole myConsole;
  	private MessageConsoleStream out;
  	private MessageManager messageManager = new MessageManager();
  	private FolderProcess folderProcess = new FolderProcess();
  	/**
  	 * Created once with the object and reused, so each getPage call adds its children to this same
  	 * instance rather than building a fresh panel.
  	 */
  	private JPanel panel = new JPanel();
  	private JTextField textField;
	
	public StartPage() {
 
	}

	public void setWizardPanel(WizardPanel wizardPanel) {
		this.wizardPanel = wizardPanel;
	}
	
	public void removePage(int index) {
		
	}

	public WizardPanel getWizardPanel() {
		return wizardPanel;
	}

	public String getPageName() {
		return pageName;
	}
	
	public void setPageName(String name) {
		pageName = name;
	}
	

	public void setPageIndex(int index) {
		pageIndex = index;
		
	}

	public int getPageIndex() {
		return pageIndex;
		
	}
	
	public JPanel getPage() {
		// 设置主面板属性
		panel.setBackground(Color.WHITE);
        panel.setLayout(new BorderLayout(0, 10));
		
		// 顶部信息面板
		JPanel headerPanel = createHeaderPanel();
		panel.add(headerPanel, BorderLayout.NORTH);
		
		// 主内容区域 - 左右布局
		JPanel mainContentPanel = new JPanel(new GridLayout(1, 2, 20, 10));
		mainContentPanel.setBackground(Color.WHITE);
		mainContentPanel.setMinimumSize(new Dimension(600, 300));
		mainContentPanel.setMaximumSize(new Dimension(1600, 800));
		mainContentPanel.setPreferredSize(new Dimension(900, 500));
		
		// 左侧导入面板
		importPanel = new ImportPanel(wizardPanel);
		
		// 右侧模型库面板
		libraryPanel = new ModelLibraryPanel();
		// Must run after importPanel is constructed, since the library panel receives that
		// reference here.
		libraryPanel.setImportPanel(importPanel);
		
		// 添加内边距
		importPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 10));
		libraryPanel.setBorder(BorderFactory.createEmptyBorder(20, 10, 20, 20));
		
		mainContentPanel.add(importPanel);
		mainContentPanel.add(libraryPanel);
		
		panel.add(mainContentPanel, BorderLayout.CENTER);
		
		// 底部支持格式面板
		supportedFormatsPanel = new SupportedFormatsPanel();
		panel.add(supportedFormatsPanel, BorderLayout.SOUTH);
		// The item listener is attached here only for an AI-initialised project, whereas initUI
		// attaches it without that check.
		if(GlobalVariables.isAIInitProject) {
			AiUtilityFunctions.addPanelItemListener(panel);
		}
		return panel;
	}
	public void ExcuteCMD() {
    	try {
		    // 获取 Eclipse 命令控制台
    		myConsole = messageManager.findConsole("GD32 Embedded AI Console");
			out = myConsole.newMessageStream();
			
			ExecuteExternalProgram program = new ExecuteExternalProgram();
			// The model path is appended to the command as-is after --model_path=, so the
			// executable sees whatever modelInfo currently holds.
			String cmd = "main.exe --optional_0=u --optional_1=a --model_path=" + AIToolsUtil.modelInfo.getModelPath();//$NON-NLS-1$
			String path = AIToolsUtil.getAIInvokePath()+"exe"+File.separator+"main.exe";//$NON-NLS-1$ //$NON-NLS-2$
	        // The working directory is the folder containing main.exe, that is
	        // AIToolsUtil.getAIInvokePath() followed by "exe".
	        String directory = folderProcess.getParentDirectory(path);
			String result = program.runScript(cmd ,directory ,out);
			// A run counts as successful only if its output is non-null, non-empty and contains no
			// "ERROR" substring. In any other case the method returns without changing pages.
			if(result != null && !result.isEmpty() && !result.contains("ERROR")) {//AI解析工程成功后，获取AI工程参数，并设置分析页面刷新
				/*AI转换成功之后。解析字符串*/
				AIToolsUtil.ParseString(result, AIToolsUtil.modelInfo);
				// The wizard switches pages first, and then the analysis page is looked up by name
				// and rebuilt from the freshly parsed modelInfo.
				wizardPanel.jumpToPage(1);
	
				Object pageObject = this.wizardPanel.getPage("AnalysisPage");
				if(pageObject != null) {
					AnalysisPage analysisPage = (AnalysisPage)pageObject;
					analysisPage.initUI();
				}
			}
		}catch(Exception e2) {
    		e2.printStackTrace();
		}
	}
	
	public String Serialize() {
		return null;
	}

	/**
	 * Only version 1 is handled, and it simply reruns initUI. Any other version number leaves the
	 * page untouched.
	 */
	public void DeSerialize(String input, int version) {
		switch(version)
		{
		case 1:
		{
			DeSerializeV1(input);
		}
		break;
		default:
			break;
		}
		
	}
	private void DeSerializeV1(String input) {
		initUI();
		
	}
	
	/**
	 * Refills the import path from modelInfo only when a model is loaded and its path is
	 * non-empty. Because importPanel is created in getPage, getPage must have run first.
	 */
	public void initUI() {
		if(AIToolsUtil.modelInfo != null && AIToolsUtil.modelInfo.getModel() != null 
		&& !AIToolsUtil.modelInfo.getModelPath().isEmpty()) {
			importPanel.setModelPath(AIToolsUtil.modelInfo.getModelPath());
		}
		AiUtilityFunctions.addPanelItemListener(panel);
	}

	public void restorePage() {
		
	}
	
	private JPanel createHeaderPanel() {
		JPanel headerPanel = new JPanel();
		headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.Y_AXIS));
        headerPanel.setBackground(Color.WHITE);
        headerPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        
        // 主标题
        JPanel titlePanel = new JPanel();
        titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.Y_AXIS));
        titlePanel.setBackground(Color.WHITE);
        titlePanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        
        JLabel titleLabel = new JLabel("GD32 Embedded AI");
        titleLabel.setFont(new Font("\u5bf0\ue1bf\u848b\u95c6\u5474\u7ca6", Font.BOLD, 24));
        titleLabel.setForeground(new Color(51, 51, 51));
        titleLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        
        // No separator is inserted, so an AIVersion of "1.0" displays as "Version1.0".
        JLabel versionLabel = new JLabel("Version" + AIToolsUtil.AIVersion);
        versionLabel.setFont(new Font("\u5bf0\ue1bf\u848b\u95c6\u5474\u7ca6", Font.PLAIN, 12));
        versionLabel.setForeground(new Color(120, 120, 120));
        versionLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        
        titlePanel.add(titleLabel);
        titlePanel.add(Box.createRigidArea(new Dimension(0, 5)));
        titlePanel.add(versionLabel);
        
        // A 10 px vertical spacer goes above the title block, in addition to the header's 20 px
        // empty border.
        headerPanel.add(Box.createRigidArea(new Dimension(0, 10)));
        headerPanel.add(titlePanel);
        
        return headerPanel;
	}
	
	

}
