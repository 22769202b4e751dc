/*
 * Builds a wizard page that benchmarks the current AI model on a board over a serial port and
 * shows the measured figures. getPage lays out two columns: the left one holds the model details,
 * the port and baudrate choices, the dataset path and the two verify buttons, and the right one
 * holds the parsed results and the raw log. A verify button sets verifyType and calls VerifyOper,
 * which checks the inputs and hands the registered page to a ScriptWorker; ExcuteCMD runs main.exe
 * with the chosen port, baudrate and dataset, keeps its output in benchmark_log and, on success,
 * parses four result lines into the result fields. Most widgets are static fields, so the static
 * helpers act on whatever widgets the latest getPage call created.
 */
package com.cyralix.ai.invoke.ui;

import com.cyralix.ai.invoke.aitoolsxmlparse.AIBoardAndChipGroupStruct;
import com.cyralix.ai.invoke.aitoolsxmlparse.AIBoardAndChipInfoStruct;
import com.cyralix.ai.invoke.aitoolsxmlparse.AIBoardAndChipSeriesStruct;
import com.cyralix.ai.invoke.serialPortxmlparse.SerialPortSettingsBOStruct;
import com.cyralix.ai.invoke.serialPortxmlparse.SerialPortSettingsBaudrateStruct;
import com.cyralix.ai.invoke.serialPortxmlparse.SerialPortSettingsRootStruct;
import com.cyralix.ai.invoke.serialPortxmlparse.SerialPortSettingsXMLParse;
import com.cyralix.ai.invoke.serialport.SerialPortOper;
import com.cyralix.ai.invoke.tools.AIToolsUtil;
import com.cyralix.ai.invoke.tools.AiUtilityFunctions;
import com.cyralix.ai.invoke.tools.ScriptExecutor;
import com.cyralix.ai.invoke.tools.ScriptWorker;
import com.cyralix.customui.gdui.GDRoundedComboBox;
import com.cyralix.customui.gdui.GDScrollPane;
import com.cyralix.customui.gdui.UIUtils;
import com.cyralix.venustool.ExecuteExternalProgram;
import com.cyralix.venustool.GlobalVariables;
import com.cyralix.venustool.MessageManager;
import com.cyralix.venustool.tool.FolderProcess;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;

import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;

/**
 * Wizard page for running the benchmark; as a ScriptExecutor it can be handed to a ScriptWorker,
 * which VerifyOper does with the page instance registered in the wizard.
 */
public class BenchmarkPage extends JPanel implements WizardPage, ScriptExecutor{
	private WizardPanel wizardPanel; // 引用WizardPanel
	private String pageName; // Page名称
	private int pageIndex;// Page索引值
	/**
	 * Static widgets are shared by every instance and are reassigned by each getPage call, so the
	 * static methods textAreaAppendText, initSerialPortComboBox and initPanelRelation always work
	 * on the most recently built widgets.
	 */
	private static JTextField textField_OUTPUTSHAPE;
	private static JTextField textField_INPUTSHAPE;
	private static JTextField textField_MODELTYPE;
	private static JTextField textField_MACC;
	private static JLabel lblInput;
	private static JLabel lblOutput;
	private static JLabel lblModelType;
	private static JLabel lblMacc;
	private static JLabel lblCurrentModel;
	private static JLabel lblBenchmarkProject;
	/**
	 * Read-only instruction area that textAreaAppendText writes to; it is separate from
	 * textArea_Log, which shows the benchmark output.
	 */
	private static JTextArea textArea;
	private static JLabel lblBaudrate;
	private static GDRoundedComboBox<String> comboBox_SelectCOM;
	private static GDRoundedComboBox<String> comboBox_SetBaudrate;
	private static JLabel lblVerifyDatasetPath;
	private static JTextField textField_DatasetPath;
	private static JButton btnBrowse_DatasetPath;
	private static JButton btnAutoVerify;

	private JLabel lblInferenceTime;
	private static JTextField textField_InferenceTime;
	private JLabel lblAverageError;
	private static JTextField textField_AverageError;
	private JLabel lblInferenceAveragelatency;
	private static JTextField textField_InferenceAveragelatency;
	private JLabel lblMaxError;
	private static JTextField textField_MaxError;
	private JLabel lblBenchmarkDetails;
	private JPanel panel_Benchmark;
	private static JPanel panel_BenchmarkResult;
	private JLabel lblPort;
	/**
	 * Port list last loaded into comboBox_SelectCOM; the polling timer compares each fresh scan
	 * against it to decide whether to rebuild the combo box.
	 */
	private static List<String> lastSerialportOptions = new ArrayList<>();
	private static SerialPortOper serialPortOper;
	// The port-polling timer of the latest page; the next initPanelRelation stops it.
	private static Timer serialPortTimer;
	private static String curPortName;
	private static int curBaudrate;
	/**
	 * Root panel returned by getPage; Serialize, DeSerialize and the panel item listener helpers
	 * walk it to find the named fields.
	 */
	private JPanel panel = new JPanel();
	private JTextField textField_currentModel;
	/**
	 * Key under which the wizard holds this page, also used by the serialize helpers; VerifyOper
	 * looks the page up by this key.
	 */
	public static final String STR_SERIALIZE = "BenchmarkPage";
	public static final String STR_STRUCT = "BenchmarkPageInfo";
	/**
	 * Cached result of the last Serialize call; it is also the starting value handed to the helper
	 * through the map.
	 */
	private String serializeOut = "";
	private JButton btnDatasetVerify;
	/**
	 * serial_com, baudrate and npz_path are a snapshot taken by VerifyOper on each click and read
	 * later by ExcuteCMD to build the command line.
	 */
	private String serial_com ="";
	private String baudrate= "";
	private String npz_path = "";
	private MessageConsole myConsole;
	private MessageConsoleStream out;
	private MessageManager messageManager = new MessageManager();
	private FolderProcess folderProcess = new FolderProcess(); 
    private JTextArea textArea_Log;
	private GDScrollPane scrollPane;
	/**
	 * Full output of the last script run; an empty value makes Download Log report that no log is
	 * available.
	 */
	private String benchmark_log = "";
	private JButton btnDownloadLog;
	/**
	 * Selects the run mode: 1 for dataset verify, 2 for auto verify and -1 before any button is
	 * pressed; ExcuteCMD returns without running anything for any value other than 1 or 2.
	 */
	private int verifyType = -1;
	/**
	 * Set to true only at the end of a successful ExcuteCMD run; VerifyOper returns whatever value
	 * it holds at the time of the call.
	 */
	private boolean resExcuteCMD = false;
    /**
     * Base path of the AI tools, set at the start of getPage; loadSerialPortSettings appends
     * "Resources" to it directly, so it must be set before initUI or restorePage runs.
     */
    private static String AIInvokePath = "";

	private JLabel lblBenchmark;
	private JLabel lblBenchmarkResult;
	/**
	 * baudrateDefaultValue and tempBaudrateOptions are filled by loadSerialPortSettings and then
	 * used by updateBaudrateBySelectedChip to validate a chip's default baudrate and to fall back
	 * from it.
	 */
	private static String baudrateDefaultValue = "";
	private static List<String> tempBaudrateOptions = new ArrayList<>();

	@Override
	public void setWizardPanel(WizardPanel wizardPanel) {
		this.wizardPanel = wizardPanel;
	}

	@Override
	public void removePage(int pageIndex) {

	}

	@Override
	public WizardPanel getWizardPanel() {
		return wizardPanel;
	}

	@Override
	public String getPageName() {
		return pageName;
	}

	@Override
	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	@Override
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	@Override
	public int getPageIndex() {
		return pageIndex;
	}

	@Override
	public JPanel getPage() {
		// Read first because initUI, called at the end, loads SerialPortSettings.xml from a path
		// built on this value.
		AIInvokePath = AIToolsUtil.getAIInvokePath(); // Get AI Invoke Path
		panel.setBackground(Color.WHITE);
		panel.setLayout(new BorderLayout(0, 0));
		{
			lblBenchmark = new JLabel("Benchmark");
			lblBenchmark.setHorizontalAlignment(SwingConstants.CENTER);
			lblBenchmark.setFont(new Font("\u5bf0\ue1bf\u848b\u95c6\u5474\u7ca6", Font.BOLD, 22));
		
			lblBenchmarkResult = new JLabel("Benchmark Result");
			lblBenchmarkResult.setHorizontalAlignment(SwingConstants.CENTER);
			lblBenchmarkResult.setFont(new Font("\u5bf0\ue1bf\u848b\u95c6\u5474\u7ca6", Font.BOLD, 22));
			
			panel_Benchmark = new JPanel();
		    panel_Benchmark.setBackground(Color.WHITE);
			GridBagLayout gbl_panel_Benchmark = new GridBagLayout();
			// Four content columns share extra width equally; the fifth entry, weighted
			// Double.MIN_VALUE, is a trailing column that takes no real share.
			gbl_panel_Benchmark.columnWidths = new int[]{130, 127, 131, 127, 0};
			gbl_panel_Benchmark.columnWeights = new double[]{1.0, 1.0, 1.0, 1.0, Double.MIN_VALUE};
			// Every row has weight zero, so no row grows when the panel gets taller and the grid
			// keeps its preferred height.
			gbl_panel_Benchmark.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,0.0, 0.0, 0.0, 0.0};
			panel_Benchmark.setLayout(gbl_panel_Benchmark);
			// Clearing the preferred size makes the layout compute it from the child components.
			panel_Benchmark.setPreferredSize(null);
			panel_Benchmark.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));// 四边都留有2像素空隙
			
			lblCurrentModel = new JLabel("Current Model");
			AiUtilityFunctions.setBoldFont(lblCurrentModel);
			GridBagConstraints gbc_lblCurrentModel = new GridBagConstraints();
			gbc_lblCurrentModel.anchor = GridBagConstraints.WEST;
			// The label spans two columns, while the model text field below it spans all four
			// columns.
			gbc_lblCurrentModel.gridwidth = 2;
			gbc_lblCurrentModel.insets = new Insets(0, 0, 5, 5);
			gbc_lblCurrentModel.gridx = 0;
			gbc_lblCurrentModel.gridy = 0;
			panel_Benchmark.add(lblCurrentModel, gbc_lblCurrentModel);
			
			// 创建当前模型文本框
			textField_currentModel = UIUtils.createStyledTextField("", AIToolsUtil.TEXT_FIELD_BORDER_COLOR, Color.WHITE);
			textField_currentModel.setName("CurrentModel");
			GridBagConstraints gbc_textField_currentModel = new GridBagConstraints();
			gbc_textField_currentModel.gridwidth = 4;
			gbc_textField_currentModel.insets = new Insets(0, 0, 5, 0);
			gbc_textField_currentModel.fill = GridBagConstraints.HORIZONTAL; // 设置水平填充
			gbc_textField_currentModel.gridx = 0;
			gbc_textField_currentModel.gridy = 1;
			panel_Benchmark.add(textField_currentModel, gbc_textField_currentModel);
			textField_currentModel.setColumns(10);
			
			lblInput = new JLabel("Input Shape");
			AiUtilityFunctions.setBoldFont(lblInput);
			GridBagConstraints gbc_lblInput = new GridBagConstraints();
			gbc_lblInput.anchor = GridBagConstraints.SOUTHWEST;
			gbc_lblInput.insets = new Insets(0, 0, 5, 5);
			gbc_lblInput.gridx = 0;
			gbc_lblInput.gridy = 2;
			panel_Benchmark.add(lblInput, gbc_lblInput);
					
			lblOutput = new JLabel("Output Shape");
			AiUtilityFunctions.setBoldFont(lblOutput);
			GridBagConstraints gbc_lblOutput = new GridBagConstraints();
			gbc_lblOutput.anchor = GridBagConstraints.WEST;
			gbc_lblOutput.insets = new Insets(0, 0, 5, 5);
			gbc_lblOutput.gridx = 1;
			gbc_lblOutput.gridy = 2;
			panel_Benchmark.add(lblOutput, gbc_lblOutput);
					
			lblModelType = new JLabel("Model Type");
			AiUtilityFunctions.setBoldFont(lblModelType);
			GridBagConstraints gbc_lblModelType = new GridBagConstraints();
			gbc_lblModelType.anchor = GridBagConstraints.WEST;
			gbc_lblModelType.insets = new Insets(0, 0, 5, 5);
			gbc_lblModelType.gridx = 2;
			gbc_lblModelType.gridy = 2;
			panel_Benchmark.add(lblModelType, gbc_lblModelType);
					
			lblMacc = new JLabel("MACC");
			AiUtilityFunctions.setBoldFont(lblMacc);
			GridBagConstraints gbc_lblMacc = new GridBagConstraints();
			gbc_lblMacc.anchor = GridBagConstraints.WEST;
			gbc_lblMacc.insets = new Insets(0, 0, 5, 0);
			gbc_lblMacc.gridx = 3;
			gbc_lblMacc.gridy = 2;
			panel_Benchmark.add(lblMacc, gbc_lblMacc);
					
			// 创建输入形状文本框
			textField_INPUTSHAPE = UIUtils.createStyledTextField("", AIToolsUtil.TEXT_FIELD_BORDER_COLOR, Color.WHITE);
			textField_INPUTSHAPE.setName("INPUTSHAPE");
			GridBagConstraints gbc_textField_INPUTSHAPE = new GridBagConstraints();
			gbc_textField_INPUTSHAPE.fill = GridBagConstraints.HORIZONTAL;
			gbc_textField_INPUTSHAPE.insets = new Insets(0, 0, 5, 5);
			gbc_textField_INPUTSHAPE.gridx = 0;
			gbc_textField_INPUTSHAPE.gridy = 3;
			panel_Benchmark.add(textField_INPUTSHAPE, gbc_textField_INPUTSHAPE);
			textField_INPUTSHAPE.setBackground(AIToolsUtil.TEXT_FIELD_BACKGROUND_LIGHT_BLUE);
			textField_INPUTSHAPE.setEditable(false);
			textField_INPUTSHAPE.setColumns(10);
					
			// 创建输出形状文本框
			textField_OUTPUTSHAPE = UIUtils.createStyledTextField("", AIToolsUtil.TEXT_FIELD_BORDER_COLOR, Color.WHITE);
			textField_OUTPUTSHAPE.setName("OUTPUTSHAPE");
			GridBagConstraints gbc_textField_OUTPUTSHAPE = new GridBagConstraints();
			gbc_textField_OUTPUTSHAPE.fill = GridBagConstraints.HORIZONTAL;
			gbc_textField_OUTPUTSHAPE.insets = new Insets(0, 0, 5, 5);
			gbc_textField_OUTPUTSHAPE.gridx = 1;
			gbc_textField_OUTPUTSHAPE.gridy = 3;
			panel_Benchmark.add(textField_OUTPUTSHAPE, gbc_textField_OUTPUTSHAPE);
			textField_OUTPUTSHAPE.setBackground(AIToolsUtil.TEXT_FIELD_BACKGROUND_LIGHT_BLUE);
			textField_OUTPUTSHAPE.setEditable(false);
			textField_OUTPUTSHAPE.setColumns(10);
	
			// 创建模型类型文本框
			lblBenchmarkProject = new JLabel("Benchmark Project");
			AiUtilityFunctions.setBoldFont(lblBenchmarkProject);
			lblBenchmarkProject.setVisible(false);
			textField_MODELTYPE = UIUtils.createStyledTextField("", AIToolsUtil.TEXT_FIELD_BORDER_COLOR, Color.WHITE);
			textField_MODELTYPE.setName("MODELTYPE");
			GridBagConstraints gbc_textField_MODELTYPE = new GridBagConstraints();
			gbc_textField_MODELTYPE.fill = GridBagConstraints.HORIZONTAL;
			gbc_textField_MODELTYPE.insets = new Insets(0, 0, 5, 5);
			gbc_textField_MODELTYPE.gridx = 2;
			gbc_textField_MODELTYPE.gridy = 3;
			panel_Benchmark.add(textField_MODELTYPE, gbc_textField_MODELTYPE);
			textField_MODELTYPE.setBackground(AIToolsUtil.TEXT_FIELD_BACKGROUND_LIGHT_BLUE);
			textField_MODELTYPE.setEditable(false);
			textField_MODELTYPE.setColumns(10);
					
			// 创建MACC文本框
			textField_MACC = UIUtils.createStyledTextField("", AIToolsUtil.TEXT_FIELD_BORDER_COLOR, Color.WHITE);
			textField_MACC.setName("MACC");
			GridBagConstraints gbc_textField_MACC = new GridBagConstraints();
			gbc_textField_MACC.fill = GridBagConstraints.HORIZONTAL;
			gbc_textField_MACC.insets = new Insets(0, 0, 5, 0);
			gbc_textField_MACC.gridx = 3;
			gbc_textField_MACC.gridy = 3;
			panel_Benchmark.add(textField_MACC, gbc_textField_MACC);
			textField_MACC.setBackground(AIToolsUtil.TEXT_FIELD_BACKGROUND_LIGHT_BLUE);
			textField_MACC.setEditable(false);
			textField_MACC.setColumns(10);
				
			GridBagConstraints gbc_lblBenchmarkProject = new GridBagConstraints();
			gbc_lblBenchmarkProject.anchor = GridBagConstraints.SOUTHWEST;
			gbc_lblBenchmarkProject.gridwidth = 2;
			gbc_lblBenchmarkProject.insets = new Insets(0, 0, 5, 5);
			gbc_lblBenchmarkProject.gridx = 0;
			gbc_lblBenchmarkProject.gridy = 4;
			panel_Benchmark.add(lblBenchmarkProject, gbc_lblBenchmarkProject);
					
			// Init textArea with setWrapStyleWord
			textArea = new JTextArea();
			textArea.setLineWrap(true);
			textArea.setWrapStyleWord(true);
			GridBagConstraints gbc_textArea = new GridBagConstraints();
			gbc_textArea.fill = GridBagConstraints.HORIZONTAL;
			gbc_textArea.anchor = GridBagConstraints.WEST;
			// Spans rows 5 to 9 across all four columns; the port labels start at row 11, and rows
			// 10 and 13 hold nothing.
			gbc_textArea.gridheight = 5;
			gbc_textArea.gridwidth = 4;
			gbc_textArea.insets = new Insets(0, 0, 5, 0);
			gbc_textArea.gridx = 0;
			gbc_textArea.gridy = 5;
			panel_Benchmark.add(textArea, gbc_textArea);
			textArea.setEditable(false);
			textArea.setForeground(Color.BLACK);
			textArea.setBackground(Color.WHITE);
			// Each call adds one line; because textAreaAppendText resets the caret to 0, the view
			// stays on the first step.
			textAreaAppendText("1. Build generated project.");
			textAreaAppendText("2. Reset your MCU, close PC's serial assistant of this COM, connect your serial line to board.");
			textAreaAppendText("3. No dataset: click Auto Verify.");
			textAreaAppendText("4. Have dataset: set your Verify Dataset Path(.npz), then click Dataset Verify.");
			textAreaAppendText("Note: Waiting time will be longer if your model'in/output data size is large.");
	
			lblPort = new JLabel("Com Port");
			AiUtilityFunctions.setBoldFont(lblPort);
			GridBagConstraints gbc_lblPort = new GridBagConstraints();
			gbc_lblPort.anchor = GridBagConstraints.WEST;
			gbc_lblPort.insets = new Insets(0, 0, 5, 5);
			gbc_lblPort.gridx = 0;
			gbc_lblPort.gridy = 11;
			panel_Benchmark.add(lblPort, gbc_lblPort);
					
			lblBaudrate = new JLabel("Baudrate");
			AiUtilityFunctions.setBoldFont(lblBaudrate);
			GridBagConstraints gbc_lblBaudrate = new GridBagConstraints();
			gbc_lblBaudrate.anchor = GridBagConstraints.WEST;
			gbc_lblBaudrate.insets = new Insets(0, 0, 5, 5);
			gbc_lblBaudrate.gridx = 1;
			gbc_lblBaudrate.gridy = 11;
			panel_Benchmark.add(lblBaudrate, gbc_lblBaudrate);
					
			// 创建COM端口选择组合框
			comboBox_SelectCOM = new GDRoundedComboBox<String>(30, AIToolsUtil.TEXT_FIELD_BORDER_COLOR);
			comboBox_SelectCOM.setName("SelectCOMComboBox");
			GridBagConstraints gbc_comboBox_SelectCOM = new GridBagConstraints();
			gbc_comboBox_SelectCOM.fill = GridBagConstraints.HORIZONTAL;
			gbc_comboBox_SelectCOM.insets = new Insets(0, 0, 5, 5);
			gbc_comboBox_SelectCOM.gridx = 0;
			gbc_comboBox_SelectCOM.gridy = 12;
			panel_Benchmark.add(comboBox_SelectCOM, gbc_comboBox_SelectCOM);
					
			// 创建波特率选择组合框
			comboBox_SetBaudrate = new GDRoundedComboBox<String>(30, AIToolsUtil.TEXT_FIELD_BORDER_COLOR);
			comboBox_SetBaudrate.setName("SetBaudrateComboBox");
			GridBagConstraints gbc_comboBox_SetBaudrate = new GridBagConstraints();
			gbc_comboBox_SetBaudrate.fill = GridBagConstraints.HORIZONTAL;
			gbc_comboBox_SetBaudrate.insets = new Insets(0, 0, 5, 5);
			gbc_comboBox_SetBaudrate.gridx = 1;
			gbc_comboBox_SetBaudrate.gridy = 12;
			panel_Benchmark.add(comboBox_SetBaudrate, gbc_comboBox_SetBaudrate);
					
			lblVerifyDatasetPath = new JLabel("Verify Dataset Path");
			AiUtilityFunctions.setBoldFont(lblVerifyDatasetPath);
			GridBagConstraints gbc_lblVerifyDatasetPath = new GridBagConstraints();
			gbc_lblVerifyDatasetPath.anchor = GridBagConstraints.WEST;
			gbc_lblVerifyDatasetPath.gridwidth = 2;
			gbc_lblVerifyDatasetPath.insets = new Insets(0, 0, 5, 5);
			gbc_lblVerifyDatasetPath.gridx = 0;
			gbc_lblVerifyDatasetPath.gridy = 14;
			panel_Benchmark.add(lblVerifyDatasetPath, gbc_lblVerifyDatasetPath);
					
			// 创建验证数据集路径文本框
			textField_DatasetPath = UIUtils.createStyledTextField("", AIToolsUtil.TEXT_FIELD_BORDER_COLOR, Color.WHITE);
			textField_DatasetPath.setName("DatasetPath");
			GridBagConstraints gbc_textField_DatasetPath = new GridBagConstraints();
			gbc_textField_DatasetPath.fill = GridBagConstraints.HORIZONTAL;
			// The dataset path spans three columns, leaving column 3 on the same row for the
			// Browse button.
			gbc_textField_DatasetPath.gridwidth = 3;
			gbc_textField_DatasetPath.insets = new Insets(0, 0, 5, 5);
			gbc_textField_DatasetPath.gridx = 0;
			gbc_textField_DatasetPath.gridy = 15;
			panel_Benchmark.add(textField_DatasetPath, gbc_textField_DatasetPath);
			textField_DatasetPath.setColumns(10);
					
			// 创建浏览按钮
			btnBrowse_DatasetPath = UIUtils.createStyledButton("Browse", null, new Color(91, 155, 213), AIToolsUtil.BUTTON_HOVER_COLOR);
			btnBrowse_DatasetPath.setPreferredSize(new Dimension(70, 30));
			GridBagConstraints gbc_btnBrowse_DatasetPath = new GridBagConstraints();
			gbc_btnBrowse_DatasetPath.fill = GridBagConstraints.HORIZONTAL;
			gbc_btnBrowse_DatasetPath.insets = new Insets(0, 0, 5, 0);
			gbc_btnBrowse_DatasetPath.gridx = 3;
			gbc_btnBrowse_DatasetPath.gridy = 15;
			panel_Benchmark.add(btnBrowse_DatasetPath, gbc_btnBrowse_DatasetPath);
					
			// 创建数据集验证按钮
			btnDatasetVerify = UIUtils.createStyledButton("DatasetVerify", null, new Color(0, 176, 80), AIToolsUtil.BUTTON_HOVER_COLOR);
			btnDatasetVerify.setPreferredSize(new Dimension(70, 30));
			GridBagConstraints gbc_btnDatasetVerify = new GridBagConstraints();
			gbc_btnDatasetVerify.fill = GridBagConstraints.HORIZONTAL;
			// Dataset Verify sits in column 2 and Auto Verify in column 3 of the last row, row 16.
			gbc_btnDatasetVerify.insets = new Insets(0, 0, 0, 5);
			gbc_btnDatasetVerify.gridx = 2;
			gbc_btnDatasetVerify.gridy = 16;
			panel_Benchmark.add(btnDatasetVerify, gbc_btnDatasetVerify);
					
			btnAutoVerify = UIUtils.createStyledButton("AutoVerify", null, new Color(0, 176, 80), AIToolsUtil.BUTTON_HOVER_COLOR);
			btnAutoVerify.setPreferredSize(new Dimension(70, 30));
			GridBagConstraints gbc_btnAutoVerify = new GridBagConstraints();
			gbc_btnAutoVerify.fill = GridBagConstraints.HORIZONTAL;
			gbc_btnAutoVerify.gridx = 3;
			gbc_btnAutoVerify.gridy = 16;
			panel_Benchmark.add(btnAutoVerify, gbc_btnAutoVerify);
			
			panel_BenchmarkResult = new JPanel();
			panel_BenchmarkResult.setBackground(Color.WHITE);
			GridBagLayout gbl_panel_BenchmarkResult = new GridBagLayout();
			// Label columns 0 and 2 keep their natural width, while field columns 1 and 3 take all
			// the extra width.
			gbl_panel_BenchmarkResult.columnWidths = new int[]{0, 120, 0, 120};
			gbl_panel_BenchmarkResult.columnWeights = new double[]{0.0, 1.0, 0.0, 1.0};
			// Only row 3, where the log scroll pane starts, has weight 1, so it alone receives any
			// extra height.
			gbl_panel_BenchmarkResult.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0};
			panel_BenchmarkResult.setLayout(gbl_panel_BenchmarkResult);
			panel_BenchmarkResult.setPreferredSize(null);
			panel_BenchmarkResult.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));// 四边都留有2像素空隙
			
			lblInferenceTime = new JLabel("Inference times");
			AiUtilityFunctions.setBoldFont(lblInferenceTime);
			GridBagConstraints gbc_lblInferenceTime = new GridBagConstraints();
			gbc_lblInferenceTime.anchor = GridBagConstraints.WEST;
			gbc_lblInferenceTime.insets = new Insets(0, 0, 5, 5);
			gbc_lblInferenceTime.gridx = 0;
			gbc_lblInferenceTime.gridy = 0;
			panel_BenchmarkResult.add(lblInferenceTime, gbc_lblInferenceTime);
					
			// 创建运行时间文本框
			textField_InferenceTime = UIUtils.createStyledTextField("", AIToolsUtil.TEXT_FIELD_BORDER_COLOR, Color.WHITE);
			textField_InferenceTime.setName("InferenceTime");
			GridBagConstraints gbc_textField_InferenceTime = new GridBagConstraints();
			gbc_textField_InferenceTime.fill = GridBagConstraints.HORIZONTAL;
			gbc_textField_InferenceTime.insets = new Insets(0, 0, 5, 5);
			gbc_textField_InferenceTime.gridx = 1;
			gbc_textField_InferenceTime.gridy = 0;
			panel_BenchmarkResult.add(textField_InferenceTime, gbc_textField_InferenceTime);
			textField_InferenceTime.setEditable(false);
			textField_InferenceTime.setColumns(10);
			textField_InferenceTime.setBackground(Color.WHITE);
					
			lblAverageError = new JLabel("Average Error");
			AiUtilityFunctions.setBoldFont(lblAverageError);
			GridBagConstraints gbc_lblAverageError = new GridBagConstraints();
			gbc_lblAverageError.anchor = GridBagConstraints.WEST;
			gbc_lblAverageError.insets = new Insets(0, 15, 5, 5);
			gbc_lblAverageError.gridx = 2;
			gbc_lblAverageError.gridy = 0;
			panel_BenchmarkResult.add(lblAverageError, gbc_lblAverageError);
					
			// 创建平均误差文本框
			textField_AverageError = UIUtils.createStyledTextField("", AIToolsUtil.TEXT_FIELD_BORDER_COLOR, Color.WHITE);
			textField_AverageError.setName("AverageError");
			GridBagConstraints gbc_textField_AverageError = new GridBagConstraints();
			gbc_textField_AverageError.fill = GridBagConstraints.HORIZONTAL;
			gbc_textField_AverageError.insets = new Insets(0, 0, 5, 0);
			gbc_textField_AverageError.gridx = 3;
			gbc_textField_AverageError.gridy = 0;
			panel_BenchmarkResult.add(textField_AverageError, gbc_textField_AverageError);
			textField_AverageError.setEditable(false);
			textField_AverageError.setColumns(10);
			textField_AverageError.setBackground(Color.WHITE);
					
			lblInferenceAveragelatency = new JLabel("Inference Average latency");
			AiUtilityFunctions.setBoldFont(lblInferenceAveragelatency);
			GridBagConstraints gbc_lblInferenceAveragelatency = new GridBagConstraints();
			gbc_lblInferenceAveragelatency.anchor = GridBagConstraints.WEST;
			gbc_lblInferenceAveragelatency.insets = new Insets(0, 0, 5, 5);
			gbc_lblInferenceAveragelatency.gridx = 0;
			gbc_lblInferenceAveragelatency.gridy = 1;
			panel_BenchmarkResult.add(lblInferenceAveragelatency, gbc_lblInferenceAveragelatency);
					
			// 创建推理平均延迟文本框
			textField_InferenceAveragelatency = UIUtils.createStyledTextField("", AIToolsUtil.TEXT_FIELD_BORDER_COLOR, Color.WHITE);
			textField_InferenceAveragelatency.setName("InferenceAveragelatency");
			GridBagConstraints gbc_textField_InferenceAveragelatency = new GridBagConstraints();
			gbc_textField_InferenceAveragelatency.fill = GridBagConstraints.HORIZONTAL;
			gbc_textField_InferenceAveragelatency.insets = new Insets(0, 0, 5, 5);
			gbc_textField_InferenceAveragelatency.gridx = 1;
			gbc_textField_InferenceAveragelatency.gridy = 1;
			panel_BenchmarkResult.add(textField_InferenceAveragelatency, gbc_textField_InferenceAveragelatency);
			textField_InferenceAveragelatency.setEditable(false);
			textField_InferenceAveragelatency.setColumns(10);
			textField_InferenceAveragelatency.setBackground(Color.WHITE);
					
			lblMaxError = new JLabel("Max Error");
			AiUtilityFunctions.setBoldFont(lblMaxError);
			GridBagConstraints gbc_lblMaxError = new GridBagConstraints();
			gbc_lblMaxError.anchor = GridBagConstraints.WEST;
			gbc_lblMaxError.insets = new Insets(0, 15, 5, 5);
			gbc_lblMaxError.gridx = 2;
			gbc_lblMaxError.gridy = 1;
			panel_BenchmarkResult.add(lblMaxError, gbc_lblMaxError);
					
			// 创建最大误差文本框
			textField_MaxError = UIUtils.createStyledTextField("", AIToolsUtil.TEXT_FIELD_BORDER_COLOR, Color.WHITE);
			textField_MaxError.setName("MaxError");
			GridBagConstraints gbc_textField_MaxError = new GridBagConstraints();
			gbc_textField_MaxError.fill = GridBagConstraints.HORIZONTAL;
			gbc_textField_MaxError.insets = new Insets(0, 0, 5, 0);
			gbc_textField_MaxError.gridx = 3;
			gbc_textField_MaxError.gridy = 1;
			panel_BenchmarkResult.add(textField_MaxError, gbc_textField_MaxError);
			textField_MaxError.setEditable(false);
			textField_MaxError.setColumns(10);
			textField_MaxError.setBackground(Color.WHITE);
					
			lblBenchmarkDetails = new JLabel("Benchmark Log");
			AiUtilityFunctions.setBoldFont(lblBenchmarkDetails);
			GridBagConstraints gbc_lblBenchmarkDetails = new GridBagConstraints();
			gbc_lblBenchmarkDetails.anchor = GridBagConstraints.WEST;
			gbc_lblBenchmarkDetails.gridwidth = 4;
			gbc_lblBenchmarkDetails.insets = new Insets(0, 0, 5, 0);
			gbc_lblBenchmarkDetails.gridx = 0;
			gbc_lblBenchmarkDetails.gridy = 2;
			panel_BenchmarkResult.add(lblBenchmarkDetails, gbc_lblBenchmarkDetails);
					
			scrollPane = new GDScrollPane();
			GridBagConstraints gbc_scrollPane = new GridBagConstraints();
			// The scroll pane covers rows 3 to 5 across all columns; the Download Log button sits
			// below it in row 6, aligned to the right.
			gbc_scrollPane.gridheight = 3;
			gbc_scrollPane.insets = new Insets(0, 0, 5, 0);
			gbc_scrollPane.fill = GridBagConstraints.BOTH;
			gbc_scrollPane.gridwidth = 4;
			gbc_scrollPane.gridx = 0;
			gbc_scrollPane.gridy = 3;
			panel_BenchmarkResult.add(scrollPane, gbc_scrollPane);
					
			textArea_Log = new JTextArea();
			textArea_Log.setEditable(false);
			textArea_Log.setLineWrap(true);
			textArea_Log.setWrapStyleWord(true);
			scrollPane.setViewportView(textArea_Log);
			// A width of 0 lets the grid decide the width, while 150 fixes the log view's
			// preferred height.
			scrollPane.setPreferredSize(new Dimension(0, 150));// 设置滚动面板的首选大小
					
			
			// 创建下载日志按钮
			btnDownloadLog = UIUtils.createStyledButton("Download Log", null, new Color(0, 176, 80), AIToolsUtil.BUTTON_HOVER_COLOR);
			btnDownloadLog.setPreferredSize(new Dimension(150, 30));
			GridBagConstraints gbc_btnDownloadLog = new GridBagConstraints();
			gbc_btnDownloadLog.anchor = GridBagConstraints.EAST;
			gbc_btnDownloadLog.gridx = 3;
			gbc_btnDownloadLog.gridy = 6;
			panel_BenchmarkResult.add(btnDownloadLog, gbc_btnDownloadLog);
		}

		// 左侧列
		JPanel leftContent = new JPanel(new BorderLayout(0, 5));
		leftContent.setBackground(Color.WHITE);
		leftContent.add(lblBenchmark, "North");
		leftContent.add(panel_Benchmark, "Center");
		JPanel leftWrapper = new JPanel(new BorderLayout());
		leftWrapper.setBackground(Color.WHITE);
		leftWrapper.setBorder(BorderFactory.createEmptyBorder(0, 60, 0, 0));
		leftWrapper.add(leftContent, "North");

		// 右侧列
		JPanel rightContent = new JPanel(new BorderLayout(0, 5));
		rightContent.setBackground(Color.WHITE);
		rightContent.add(lblBenchmarkResult, "North");
		rightContent.add(panel_BenchmarkResult, "Center");
		JPanel rightWrapper = new JPanel(new BorderLayout());
		rightWrapper.setBackground(Color.WHITE);
		rightWrapper.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 60));
		// The right column fills its wrapper's centre and has a 60 pixel right margin that mirrors
		// the left one.
		rightWrapper.add(rightContent, "Center");

		// 两列并排，中间间距 20
		JPanel twoColPanel = new JPanel(new GridLayout(1, 2, 20, 0));
		twoColPanel.setBackground(Color.WHITE);
		twoColPanel.add(leftWrapper);
		twoColPanel.add(rightWrapper);
		// Placed North so both columns keep their preferred height at the top of the page.
		panel.add(twoColPanel, BorderLayout.NORTH);

		panel.addComponentListener(new ComponentAdapter() {// 添加组件监听器
			public void componentShown(ComponentEvent evt) {
				// Only the log text is cleared on show; the four result fields keep their values
				// until the next verify run or restorePage.
				textArea_Log.setText(""); // clear textArea_Log
			}

			public void componentHidden(ComponentEvent e) {

			}
		});
		
		// Listeners are attached before initUI so that the baudrate listener is already in place
		// when initUI selects the default baudrate.
		addActionListener(panel);
		initPanelRelation(panel);
		initUI();
		return panel;
	}
	
	/**
	 * Registers the panel item listeners when GlobalVariables.isAIInitProject is set, loads the
	 * current port list and starts a timer that rebuilds the port list whenever the set of ports
	 * changes.
	 */
	public static void initPanelRelation(JPanel panel) {
		if(GlobalVariables.isAIInitProject) {
			AiUtilityFunctions.addPanelItemListener(panel);
		}
		
		// 初始化串口信息
		{
			// The first fill sets lastSerialportOptions, so the timer's first tick has a list to
			// compare against.
			initSerialPortComboBox();
			// 定时刷新串口信息
			if (serialPortTimer != null) {
				serialPortTimer.stop();
			}
			Timer timer = new Timer(1000, new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Both lists are sorted in place before equals, so the same ports found in a
					// different order do not count as a change; for example, a scan of [COM4,
					// COM3] against a stored [COM3, COM4] causes no rebuild.
					List<String> flushSerialportOptions = SerialPortOper.getSerialPort();
					Collections.sort(flushSerialportOptions);
					Collections.sort(lastSerialportOptions);
					if (!flushSerialportOptions.equals(lastSerialportOptions)) {
						// A rebuild replaces the model, and a new DefaultComboBoxModel selects its
						// first entry, so the rebuild runs only on a real change to avoid
						// resetting the user's choice every second.
						initSerialPortComboBox();
					}
				}
			});
			// The timer polls once a second and starts at once, before the page is shown. The
			// listener below stops it while the page is hidden and restarts it when shown.
			// javax.swing.Timer fires on the event dispatch thread, so the combo box is updated
			// directly. Each call to initPanelRelation stops the timer of the call before.
			serialPortTimer = timer;
			timer.start();

			// The listener holds the local timer it was created with, so showing or hiding this
			// panel starts or stops only that panel's timer.
			panel.addComponentListener(new ComponentAdapter() {// 添加组件监听器
				public void componentShown(ComponentEvent evt) {
					if(timer!= null) {
						timer.start(); // 启动计时器
					}
				}
				public void componentHidden(ComponentEvent e) {
					if(timer!= null) {
						timer.stop(); // 停止计时器
					}
				}
			});
		}
	}

	/**
	 * Wires up every button and combo box on the page; getPage calls it once each time it builds
	 * the widgets.
	 */
	public void addActionListener(JPanel panel) {
			//添加Browse按钮事件监听器
			{
				btnBrowse_DatasetPath.addActionListener(new ActionListener() { // 添加动作监听器
					public void actionPerformed(ActionEvent e) {
						// The modal, always-on-top dialog with no owner serves as the parent for
						// the chooser's own open dialog, and is disposed as soon as the chooser
						// returns.
						JDialog dialog = new JDialog((Frame) null, "Select File or Folder", true); // 创建一个对话框
						dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE); // 设置关闭操作
						dialog.setAlwaysOnTop(true); // 设置对话框始终在最前面
			
						JFileChooser fileChooser = new JFileChooser(); // 创建一个文件选择器
						String directory = AIToolsUtil.getAIInvokePath();
						// The path is joined with "ML_Zoo" without adding a separator, the same
						// way ExcuteCMD and loadSerialPortSettings join their paths.
						fileChooser.setCurrentDirectory(new File(directory + "ML_Zoo")); // 设置默认目录
						// Both files and folders are accepted; VerifyOper checks only that the
						// path is not empty.
						fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES); // 设置文件选择模式
			
						dialog.getContentPane().add(fileChooser); // 将文件选择器添加到对话框中
						dialog.pack(); // 调整对话框大小
						dialog.setLocationRelativeTo(null); // 设置对话框位置
			
						int result = fileChooser.showOpenDialog(dialog); // 显示对话框并获取结果
						dialog.dispose();
						if (result == JFileChooser.APPROVE_OPTION) {
							String filePath = fileChooser.getSelectedFile().getPath(); // 获取所选文件或文件夹的路径
							textField_DatasetPath.setText(filePath); // 设置文本框的文本为文件路径
						}
					}
				});

			}
			
			// 添加选择端口事件监听
			{
				comboBox_SelectCOM.addActionListener(e ->{
					curPortName = comboBox_SelectCOM.getSelectedItem().toString();
				});
			}
			
			// 添加选择波特率事件监听
			{
				comboBox_SetBaudrate.addActionListener(e ->{
					String selectedValue = comboBox_SetBaudrate.getSelectedItem().toString();
					// The options come from the keys in SerialPortSettings.xml; a non-numeric key
					// throws NumberFormatException inside this listener and leaves curBaudrate
					// unchanged.
					curBaudrate = Integer.parseInt(selectedValue);
				});
			}
	
			// Dataset Verify
			{
				btnDatasetVerify.addActionListener(e ->{
					// Old figures are cleared before the run so they do not remain if the run
					// fails; verifyType must be set first because VerifyOper's dataset check and
					// ExcuteCMD's choice of command both read it.
					clearBenchmarkResult();
					verifyType = 1;
					VerifyOper();
				});
			}
			
			// Auto Verify
			{
				btnAutoVerify.addActionListener(e ->{
					clearBenchmarkResult();
					// Mode 2 needs no dataset, so VerifyOper skips the path check and ExcuteCMD
					// leaves out --npz_path.
					verifyType = 2;
					VerifyOper();
				});
			}
			// download Log
			{
				btnDownloadLog.addActionListener(e ->{
					if (benchmark_log.equals("")) {
						AiUtilityFunctions.showMessageDialog("There are no available logs for download.");
						return;
					}
					// If the chooser is cancelled, folderPath stays empty, the existence check
					// below fails and the user is asked to select a folder.
					String folderPath = ""; // 初始路径
					JFileChooser fileChooser = new JFileChooser();
					fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
					int result = fileChooser.showOpenDialog(panel);
					if (result == JFileChooser.APPROVE_OPTION) {
					    File selectedFolder = fileChooser.getSelectedFile();
					    folderPath = selectedFolder.getAbsolutePath(); // 获取文件夹绝对路径
					}
				    File folder = new File(folderPath);
				    if (folder.exists() && folder.isDirectory()) {
						// The log is always written under the fixed name GD32_AI_BenchmarkLog.txt
						// inside the chosen folder.
						String targetFilePath = folderPath + File.separator + "GD32_AI_BenchmarkLog.txt";
						if (AiUtilityFunctions.saveToNewTxt(targetFilePath, benchmark_log)) {
							AiUtilityFunctions.showMessageDialog("Log saved successfully. FilePath is: " + targetFilePath);						
						}else {
							AiUtilityFunctions.showMessageDialog("Log saving failed.");
						}
				    }else {
						AiUtilityFunctions.showMessageDialog("Please select the folder path for saving this log.");
				    }
				});
			}
	   }
	
		
	/**
	 * Loads the baudrate options, then copies the model name, shapes, type and MACC from
	 * AIToolsUtil.modelInfo only when a non-empty model name is present; otherwise the fields keep
	 * their current text.
	 */
	public void initUI() {
		loadSerialPortSettings();
		if (AIToolsUtil.modelInfo != null) {  // modelInfo may not be allocated yet
			if (AIToolsUtil.modelInfo.getModel() != null && !(AIToolsUtil.modelInfo.getModel().isEmpty())) {
				textField_currentModel.setText(AIToolsUtil.modelInfo.getModel());
				textField_INPUTSHAPE.setText(AIToolsUtil.modelInfo.getInputShape());
				textField_OUTPUTSHAPE.setText(AIToolsUtil.modelInfo.getOutPutShape());		
				textField_MODELTYPE.setText(AIToolsUtil.modelInfo.getModelType());
				textField_MACC.setText(AIToolsUtil.modelInfo.getMACC());
			}
		}
		// Listeners are added last so that filling the fields above does not go through them.
		if(GlobalVariables.isAIInitProject) {
			AiUtilityFunctions.addPanelItemListener(panel);
		}
	}
	
	public static boolean connectTargetOper() {
		return true;
	}
	
	public static String complierOper() {
		return "0 error, 0 warning";
	}
	
	public static boolean downloadOper() {
		return true;
	}
	
	/**
	 * Static so it can run before any instance exists; it uses the textArea created by the latest
	 * getPage call.
	 */
	public static void textAreaAppendText(String message) {
		// 获取原始文本内容
		String existingText = BenchmarkPage.textArea.getText();
				
		// 如果原始文本为空，直接设置文本为新消息
		if (existingText.equals("")) {
			// Setting the text directly when the area is empty avoids a leading blank line; later
			// messages are joined with the platform line separator.
			BenchmarkPage.textArea.setText(message);
		}

		// 否则，在原始文本后面追加新消息
		else {
			BenchmarkPage.textArea.setText(existingText + System.lineSeparator() + message);
		}

		// 将光标移动到文本框的最开始位置
        BenchmarkPage.textArea.setCaretPosition(0);
	}
	
	/**
	 * Scans the ports and stores that same list object as lastSerialportOptions, so the timer's
	 * in-place sort also reorders the stored list.
	 */
	public static void initSerialPortComboBox() {
        List<String> tempSerialportOptions = SerialPortOper.getSerialPort();
        lastSerialportOptions = tempSerialportOptions;
        // The new model selects the first port, or nothing when the scan finds no ports.
        comboBox_SelectCOM.setModel(new DefaultComboBoxModel<>(tempSerialportOptions.toArray(new String[0])));
    }
	
	/**
	 * Checks the port, then the baudrate, then (for dataset mode only) the dataset path, showing a
	 * message and returning false at the first one missing; otherwise it starts one background run
	 * unless another is marked as running.
	 */
	public boolean VerifyOper() {
		Object selectedCom = comboBox_SelectCOM.getSelectedItem();
		// The port is read straight from the combo box rather than from curPortName and is
		// upper-cased; for example "com3" becomes "COM3" on the command line.
		serial_com = selectedCom == null ? "" : ((String)selectedCom).toUpperCase();
		baudrate = (String)comboBox_SetBaudrate.getSelectedItem();
		npz_path = textField_DatasetPath.getText();
		if(serial_com.equals("")) {
			AiUtilityFunctions.showMessageDialog("Please select an Port!");
			return false;
		}
		if(baudrate == null || baudrate.equals("")) {
			AiUtilityFunctions.showMessageDialog("Please select an Baudrate!");
			return false;
		}
		if(verifyType == 1 && npz_path.equals("")) {
			AiUtilityFunctions.showMessageDialog("Please select an Verify Dataset!");
			return false;
		}
		// AIToolsUtil.isScriptRunning is a shared flag: a click while it is set starts nothing and
		// returns without a message.
		if(!AIToolsUtil.isScriptRunning) {
			AIToolsUtil.isScriptRunning = true;
			// The worker receives the page instance the wizard holds under STR_SERIALIZE, rather
			// than this object; if no page is registered under that key, no worker is created.
			Object pageObject = wizardPanel.getPage(BenchmarkPage.STR_SERIALIZE);
			if (pageObject != null) {
				BenchmarkPage page = (BenchmarkPage)pageObject;
				ScriptWorker worker = new ScriptWorker(page);
				worker.execute();
			}
		}
		return resExcuteCMD;
	}
	
	/**
	 * Opens a stream on the named console, builds the main.exe command for the current verifyType,
	 * runs it and judges success from its output.
	 */
	public void ExcuteCMD() {
		try {
			myConsole = messageManager.findConsole("GD32 Embedded AI Console"); // 请确保console名称
			out = myConsole.newMessageStream();
			ExecuteExternalProgram program = new ExecuteExternalProgram();
			String cmd = "";
			if (verifyType == 1) {
				// For example, with port COM3, baudrate 115200 and mode 2, the auto branch builds
				// "main.exe --optional_4=b --mode=auto --serial_com=COM3 --baudrate=115200"; the
				// user mode also appends --npz_path with the dataset path.
				cmd = "main.exe --optional_4=b --mode=user --serial_com="+serial_com +" --baudrate="+baudrate+" --npz_path="+npz_path;
			}else if(verifyType == 2) {// Auto Verify
				cmd = "main.exe --optional_4=b --mode=auto --serial_com="+serial_com +" --baudrate="+baudrate;
			}else {
				return;
			}
			
			// Only the folder of this gen_prj.exe path is used, as the working directory where
			// main.exe is run.
			String path = AIToolsUtil.getAIInvokePath()+"exe" + File.separator + "gen_prj.exe";
			String directory = folderProcess.getParentDirectory(path);
			String scriptOutput = program.runScript(cmd, directory, out);
			// The output is stored before the success test, so even a failed run's output can be
			// saved with Download Log.
			benchmark_log = scriptOutput;
			// A run counts as successful when its output is non-empty and contains no "ERROR"; the
			// ResultPage is then refreshed and the figures are parsed from the log.
			if(!scriptOutput.isEmpty() && !scriptOutput.contains("ERROR")) {
				ResultPage page = (ResultPage)wizardPanel.getPage("ResultPage");
				if(page != null) {
					page.initUI();
				}
				parseBenchmarkResult();
				resExcuteCMD = true;
			}else {
				// On failure the result fields and the log view are cleared, but benchmark_log
				// keeps the output of the failed run.
				clearBenchmarkResult();
			}
			
		}catch (Exception ex) {
			ex.printStackTrace();
	    }
	}
	
	/**
	 * Fills the four result fields from benchmark_log, then shows the full log scrolled to the
	 * top.
	 */
	public void parseBenchmarkResult() {
		this.ParseString(benchmark_log);
		textArea_Log.setText(benchmark_log);
		textArea_Log.setCaretPosition(0); // 滚动条从顶部开始显示
	}
	
	/**
	 * Clears the four figures and the log view; benchmark_log itself is left as it is.
	 */
	public void clearBenchmarkResult() {
		textField_InferenceTime.setText("");
		textField_InferenceAveragelatency.setText("");
		textField_AverageError.setText("");
		textField_MaxError.setText("");
		textArea_Log.setText("");
	}
	
	/**
	 * Finds the line for each of the four metrics and puts the text after its first ": " into the
	 * matching field.
	 */
	public void ParseString(String benchmarkText) {
		// Splits on LF or CRLF, so output from either line ending gives the same lines.
		String[] lines = benchmarkText.split("\\r?\\n");
		String Inference_times = "";
		String Inference_Average_latency = "";
		String Average_Error = "";
		String Max_Error = "";
		// The else-if chain lets a line match only one key, checked in the order shown; if a key
		// appears on several lines, the last one wins.
		for(String line : lines) {
			if(line.contains("Inference times:")) {
				Inference_times = line;
			}else if(line.contains("Inference average latency:")) {
				Inference_Average_latency = line;
			}else if(line.contains("Average error:")) {
				Average_Error = line;
			}else if(line.contains("Max error:")) {
				Max_Error = line;
			}
		}
		// Index 1 is the text between the first and second ": "; for example "Inference times:
		// 100" gives "100", while "Max error:0.5" has no ": " and leaves its field unchanged. A
		// metric that is missing also leaves its field unchanged.
		String[] inference_times = Inference_times.split(": ");
		if (inference_times.length >= 2) {
			textField_InferenceTime.setText(inference_times[1]);
		}
		String[] inference_Average_latency = Inference_Average_latency.split(": ");
		if (inference_Average_latency.length >= 2) {
			textField_InferenceAveragelatency.setText(inference_Average_latency[1]);
		}
		String[] average_Error = Average_Error.split(": ");
		if (average_Error.length >= 2) {
			textField_AverageError.setText(average_Error[1]);
		}
		String[] max_Error = Max_Error.split(": ");
		if (max_Error.length >= 2) {
			textField_MaxError.setText(max_Error[1]);
		}
	}

	@Override
	public String Serialize() {
		// The map carries serializeOut to the helper and back, so the helper can replace the
		// value; the result is also cached in the field.
		Map<String, String> serializeOutMap = new HashMap<>();
		serializeOutMap.put("serializeOut", serializeOut);// 要放第一个参数，不然retrun时会因为没有初始化而报错
		AiUtilityFunctions.getPanelItemInfo(panel, serializeOutMap, BenchmarkPage.STR_SERIALIZE, BenchmarkPage.STR_STRUCT);
		serializeOut = serializeOutMap.get("serializeOut");// 使用Map时，只要参数地址不变就会自动根据添加的对象进行更改
		return serializeOut;
	}
	
	@Override
	public void DeSerialize(String input, int version) {
		// Only version 1 restores the panel; any other version leaves the fields as they are.
		switch(version) {
		case 1:
			AiUtilityFunctions.DeSerializeV1(input, panel, BenchmarkPage.STR_SERIALIZE, BenchmarkPage.STR_STRUCT);
			break;
		default:
			break;
		}
		// Listeners are added only after the fields have been restored, and only when
		// GlobalVariables.isAIDeSerialize is set.
		if(GlobalVariables.isAIDeSerialize) {
			AiUtilityFunctions.addPanelItemListener(panel);
		}
	}
	
	/**
	 * Clears the model details, the dataset path, the results and the log view, then reloads the
	 * baudrate options and default; the port list and benchmark_log are left unchanged, so
	 * Download Log still saves the previous run.
	 */
	public void restorePage() {
		textField_currentModel.setText("");
		textField_INPUTSHAPE.setText("");
		textField_OUTPUTSHAPE.setText("");
		textField_MODELTYPE.setText("");
		textField_MACC.setText("");
		textField_DatasetPath.setText("");
		textField_InferenceTime.setText("");
		textField_AverageError.setText("");
		textField_InferenceAveragelatency.setText("");
		textField_MaxError.setText("");
		textArea_Log.setText("");
		loadSerialPortSettings(); // Load Serial Port Settings
	}
	
	// Load Serial Port Settings
	public void loadSerialPortSettings(){
		// The baudrate options are the keys of the XML's baudrate map, kept in their file order by
		// the LinkedHashMap; if the file yields no root or no baudrate section, the method returns
		// and the earlier options stay.
		String SerialPortSettingsXMLPath = AIInvokePath+ "Resources" + File.separator + "SerialPortSettings.xml";
		SerialPortSettingsRootStruct serialPortSettingsRootStruct = SerialPortSettingsXMLParse.SerialPortSettingsXML(SerialPortSettingsXMLPath);// Parse SerialPortSettings.xml
		// 检查对象是否为空
		if (serialPortSettingsRootStruct == null) {
		    return;
		}
		SerialPortSettingsBaudrateStruct serialPortSettingsBaudrateStruct = serialPortSettingsRootStruct.getBaudrate();
		if(serialPortSettingsBaudrateStruct == null) {
			return;
		}
		// 获取默认值
		baudrateDefaultValue = serialPortSettingsBaudrateStruct.getDefaultValue();
		LinkedHashMap<String, SerialPortSettingsBOStruct> BOMap = serialPortSettingsBaudrateStruct.getBaudrateOB();
		
		tempBaudrateOptions = new ArrayList<>();
		for (String baudrateOption : BOMap.keySet()) {
			tempBaudrateOptions.add(baudrateOption);
		}
		comboBox_SetBaudrate.setModel(new DefaultComboBoxModel<>(tempBaudrateOptions.toArray(new String[0])));
        // A JComboBox that is not editable ignores a value missing from its list, so if the
        // default is not among the options, the first option stays selected.
        comboBox_SetBaudrate.setSelectedItem(baudrateDefaultValue);
	}
	
	// update Baudrate by selected Chip
	public void updateBaudrateBySelectedChip(String selectedOption) {
		// Searches only the groups named "Chip" in every series of the board and chip tree for the
		// chip given, and selects that chip's default baudrate; a null series, group or chip entry
		// ends the whole search at once.
		if(selectedOption.equals("")) {
			return;
		}
		LinkedHashMap<String,AIBoardAndChipSeriesStruct> aIBoardAndChipSeriesMap = AIToolsUtil.aiBoardAndChipRootStruct.getSeriesMap();
		if( aIBoardAndChipSeriesMap == null) {
			return;
		}
		for(String SeriesName : aIBoardAndChipSeriesMap.keySet()) {
			AIBoardAndChipSeriesStruct aIBoardAndChipSeriesStruct = aIBoardAndChipSeriesMap.get(SeriesName);
			if(aIBoardAndChipSeriesStruct == null) {
				return;
			}
			LinkedHashMap<String,AIBoardAndChipGroupStruct> aIBoardAndChipGroupMap = aIBoardAndChipSeriesStruct.getGroupMap();
			for(String GroupName : aIBoardAndChipGroupMap.keySet()) {
				AIBoardAndChipGroupStruct aIBoardAndChipGroupStruct = aIBoardAndChipGroupMap.get(GroupName);
				if(aIBoardAndChipGroupStruct == null) {
					return;
				}
				LinkedHashMap<String,AIBoardAndChipInfoStruct> aIBoardAndChipInfoMap = aIBoardAndChipGroupStruct.getInfoMap();
				if(GroupName.equals("Chip")) {
					for(String SerieNameKey : aIBoardAndChipInfoMap.keySet()) {
						if(SerieNameKey.equals(selectedOption)) {
							AIBoardAndChipInfoStruct aIBoardAndChipInfoStruct = aIBoardAndChipInfoMap.get(SerieNameKey);
							if(aIBoardAndChipInfoStruct == null) {
								return;
							}
							String defaultBaudrateByChip = aIBoardAndChipInfoStruct.getDefaultBaudrate();
							// The chip's default is used only if it is one of the loaded options;
							// for example, a chip default of "921600" missing from the XML list
							// falls back to baudrateDefaultValue, and an empty chip default also
							// falls back to it.
							if(tempBaudrateOptions.contains(defaultBaudrateByChip)) {
								comboBox_SetBaudrate.setSelectedItem(!defaultBaudrateByChip.equals("") ? defaultBaudrateByChip : baudrateDefaultValue);
							}else {
								comboBox_SetBaudrate.setSelectedItem(baudrateDefaultValue);
							}
						}
					}
				}
			}
		}
	}
}
