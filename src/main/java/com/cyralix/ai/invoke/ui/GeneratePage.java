package com.cyralix.ai.invoke.ui;

import com.cyralix.ai.invoke.aitoolsxmlparse.AIAdvancedSettingsStruct;
import com.cyralix.ai.invoke.aitoolsxmlparse.AIBoardAndChipGroupStruct;
import com.cyralix.ai.invoke.aitoolsxmlparse.AIBoardAndChipInfoStruct;
import com.cyralix.ai.invoke.aitoolsxmlparse.AIBoardAndChipSeriesStruct;
import com.cyralix.ai.invoke.tools.AIToolsUtil;
import com.cyralix.ai.invoke.tools.AiUtilityFunctions;
import com.cyralix.ai.invoke.tools.ScriptExecutor;
import com.cyralix.ai.invoke.tools.ScriptWorker;
import com.cyralix.customui.gdui.GDRoundedComboBox;
import com.cyralix.customui.gdui.RoundedPanel;
import com.cyralix.customui.gdui.UIUtils;
import com.cyralix.venustool.ExecuteExternalProgram;
import com.cyralix.venustool.GlobalVariables;
import com.cyralix.venustool.MessageManager;
import com.cyralix.venustool.tool.FolderProcess;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;

/**
 * Implements WizardPage so a WizardPanel can host it by name, and ScriptExecutor so a ScriptWorker
 * built on it can call back into ExcuteCMD.
 */
public class GeneratePage extends JPanel implements WizardPage, ScriptExecutor
{
	/**
	 * Set by setWizardPanel. The Generate handler and ExcuteCMD use it to look up pages by name,
	 * so it must be set before either of them runs.
	 */
	private WizardPanel wizardPanel;

	private String pageName;

	private int pageIndex;

	@Override
	public void setWizardPanel(WizardPanel wizardPanel)
	{
		this.wizardPanel = wizardPanel;
	}
	
	/**
	 * Empty body, so calls leave this page and its widgets unchanged.
	 */
	@Override
	public void removePage(int pageIndex)
	{
	}

	@Override
	public WizardPanel getWizardPanel()
	{
		return wizardPanel;
	}

	@Override
	public String getPageName()
	{
		return pageName;
	}

	@Override
	public void setPageName(String pageName)
	{
		this.pageName = pageName;
	}

	@Override
	public void setPageIndex(int pageIndex)
	{
		this.pageIndex = pageIndex;
	}

	@Override
	public int getPageIndex()
	{
		return pageIndex;
	}

	/**
	 * These widgets are static, so each getPage call replaces them for every instance. All
	 * handlers and restorePage act on the set that was built last.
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
	private static JLabel lblInvokeEngine;
	private static JRadioButton rdbtnGDNNLib;
	private static JRadioButton rdbtnTFliteforMicro;
	private static JLabel lblOptimizationLevel;
	private static JRadioButton rdbtnOsbalanced;
	private static JRadioButton rdbtnOzimage;
	private static JRadioButton rdbtnOfast;
	private static JLabel lblStackSize;
	private static JTextField textField_stackSize;
	private static JTextField textField_heapSize;

	private static JLabel lblHeapSize;
	private static GDRoundedComboBox<String> comboBox_BoardOrChipSelect;
	private static GDRoundedComboBox<String> comboBox_SelectChipSeries;
	private static JLabel lblBoardOrChip;
	private static JLabel lblAdvancedSettings;
	private static JButton btnAdvancedSettings;
	/**
	 * Chip-specific advanced settings, taken from the selected chip by updateChipInfo. When null,
	 * the gear button is hidden, its handler returns at once, Serialize writes no area lines and
	 * deSerializeAdvancedSettings does nothing.
	 */
	private AIAdvancedSettingsStruct currentAdvancedSettings = null;
	/**
	 * Weight key chosen in the advanced dialog. updateChipInfo resets it to the chip's default on
	 * every chip change, and the Generate handler copies it into weight_area.
	 */
	private String weightArea = "";
	/**
	 * Activate key, paired with weightArea. ExcuteCMD adds the area options only when both copied
	 * keys are non-empty.
	 */
	private String activateArea = "";
	private static JScrollPane scrollPane;
	private static JLabel lblProjectGenerate;
	private static JTextField textField_projectPath;
	private static JButton btnBrowse;
	private static JRadioButton rdbtnKeilIdeProject;
	private static JRadioButton rdbtnEmbeddedIde;
	private static JRadioButton rdbtnIARIDEProject;
	private static JButton btnGenerate;
	private static JPanel imagePanel;
	/**
	 * Despite its name, these constraints place chipContainerPanel (the chip image plus the info
	 * labels) in column 2, spanning rows 9 and 10 beside the chip selectors.
	 */
	private static GridBagConstraints gbc_scrollPane;

	// 芯片信息相关变量
	private static JPanel chipInfoPanel;
	/**
	 * Shows the chip image scaled to 150 by 76. Hovering over it opens the enlarged view through
	 * showEnlargedImage.
	 */
	private static JLabel lblChipImage;
	private static JLabel lblCore;
	private static JLabel lblFrequency;
	private static JLabel lblSRAM;
	private static JLabel lblFlash;

	/**
	 * Board names from every series' "Board" group, filled and sorted by loadBoardAndChip.
	 */
	private static List<String> BoardOptions = new ArrayList<>();
	
	/**
	 * Chip names from every series' "Chip" group, sorted. BoardOrChipSelectComboBoxDeSerialize
	 * loads the chip combo from this full list.
	 */
	private static List<String> ChipOptions = new ArrayList<>();
	
	/**
	 * Names of the series that have a "Chip" group, sorted. The series combo is built from this
	 * list.
	 */
	private static List<String> SeriesOptions = new ArrayList<>();
	
	/**
	 * Maps each series name to that series' "Board" info map, in the order loadBoardAndChip reads
	 * them.
	 */
	private static LinkedHashMap<String, LinkedHashMap<String, AIBoardAndChipInfoStruct>> aIBoardInfoMap_Series = new LinkedHashMap<>();

	/**
	 * Maps each series name to that series' "Chip" info map. The series handler, initPanelRelation
	 * and restorePage rebuild the chip combo from the entry of the selected series.
	 */
	private static LinkedHashMap<String, LinkedHashMap<String, AIBoardAndChipInfoStruct>> aIChipInfoMap_Series = new LinkedHashMap<>();

	/**
	 * All boards of all series merged with putAll, so a name that appears in two series keeps the
	 * info of the series read last.
	 */
	private static LinkedHashMap<String, AIBoardAndChipInfoStruct> aIBoardInfoMap = new LinkedHashMap<>();

	/**
	 * All chips, merged the same way. Every lookup of a selected chip name goes through this map,
	 * so when names repeat, a chip listed under one series can resolve to another series' info.
	 */
	private static LinkedHashMap<String, AIBoardAndChipInfoStruct> aIChipInfoMap = new LinkedHashMap<>();

	/**
	 * Install root, re-read at each getPage call. Image paths append "Resources" straight after
	 * it, so the value is expected to end in a separator.
	 */
	private static String AIInvokePath = "";

	private JPanel panel_ChipSelect;
	private RoundedPanel panel_Optimization;
	private RoundedPanel panel_StackHeap;
	private RoundedPanel panel_ProjectGenerate;
	/**
	 * Page root, created once per instance. getPage adds its components to this same panel each
	 * time it runs, and Serialize, setPanelItemInfo and the listener hooks all walk it.
	 */
	private JPanel panel = new JPanel();

	/**
	 * The steps at the end run in a fixed order. The maps must be loaded before initPanelRelation
	 * fills the combos, and the listeners are added only afterwards, so the initial setModel calls
	 * fire no handlers.
	 */
	@Override
	public JPanel getPage()
	{
		// 获取AIInvokePath
		AIInvokePath = AIToolsUtil.getAIInvokePath();

		panel.setBackground(Color.WHITE);
		GridBagLayout gbl_panel = new GridBagLayout();
		// Only columns 1 and 2 hold components, while columns 0 and 3 act as side margins. Equal
		// weights split any extra width across all four columns.
		gbl_panel.columnWidths = new int[] { 50, 120, 120, 48, 0 };
		// Row 0 is a 10-pixel top gap; the content uses rows 1 to 11.
		gbl_panel.rowHeights = new int[] { 10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		gbl_panel.columnWeights = new double[] { 1.0, 1.0, 1.0, 1.0, Double.MIN_VALUE };
		gbl_panel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
				Double.MIN_VALUE };
		panel.setLayout(gbl_panel);

		lblCurrentModel = new JLabel("Current Model");
		AiUtilityFunctions.setBoldFont(lblCurrentModel);
		GridBagConstraints gbc_lblCurrentModel = new GridBagConstraints();
		gbc_lblCurrentModel.anchor = GridBagConstraints.WEST;
		gbc_lblCurrentModel.insets = new Insets(0, 0, 5, 5);
		gbc_lblCurrentModel.gridx = 1;
		gbc_lblCurrentModel.gridy = 1;
		panel.add(lblCurrentModel, gbc_lblCurrentModel);

		// Read-only. initUi fills it from AIToolsUtil.modelInfo and restorePage clears it. It has
		// a name so that serialization can find it.
		textField_currentModel = UIUtils.createStyledTextField("",
				AIToolsUtil.TEXT_FIELD_BORDER_COLOR, 
				Color.WHITE);
		textField_currentModel.setName("CurrentModel");
		textField_currentModel.setEditable(false);
		GridBagConstraints gbc_textField_currentModel = new GridBagConstraints();
		gbc_textField_currentModel.gridwidth = 2;
		gbc_textField_currentModel.insets = new Insets(0, 0, 5, 5);
		gbc_textField_currentModel.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField_currentModel.gridx = 1;
		gbc_textField_currentModel.gridy = 2;
		panel.add(textField_currentModel, gbc_textField_currentModel);
		textField_currentModel.setColumns(10);

		lblInput = new JLabel("Input Shape");
		AiUtilityFunctions.setBoldFont(lblInput);
		GridBagConstraints gbc_lblInput = new GridBagConstraints();
		gbc_lblInput.anchor = GridBagConstraints.SOUTHWEST;
		gbc_lblInput.insets = new Insets(0, 0, 5, 5);
		gbc_lblInput.gridx = 1;
		gbc_lblInput.gridy = 3;
		panel.add(lblInput, gbc_lblInput);

		lblOutput = new JLabel("Output Shape");
		AiUtilityFunctions.setBoldFont(lblOutput);
		GridBagConstraints gbc_lblOutput = new GridBagConstraints();
		gbc_lblOutput.anchor = GridBagConstraints.WEST;
		gbc_lblOutput.insets = new Insets(0, 0, 5, 5);
		gbc_lblOutput.gridx = 2;
		gbc_lblOutput.gridy = 3;
		panel.add(lblOutput, gbc_lblOutput);

		// The four model fields are read-only with a light blue fill; only initUi and restorePage
		// write to them.
		textField_INPUTSHAPE = UIUtils.createStyledTextField("",
				AIToolsUtil.TEXT_FIELD_BORDER_COLOR, 
				Color.WHITE);
		textField_INPUTSHAPE.setName("INPUTSHAPE");
		textField_INPUTSHAPE.setEditable(false);
		textField_INPUTSHAPE.setBackground(AIToolsUtil.TEXT_FIELD_BACKGROUND_LIGHT_BLUE);
		GridBagConstraints gbc_textField_INPUTSHAPE = new GridBagConstraints();
		gbc_textField_INPUTSHAPE.insets = new Insets(0, 0, 5, 5);
		gbc_textField_INPUTSHAPE.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField_INPUTSHAPE.gridx = 1;
		gbc_textField_INPUTSHAPE.gridy = 4;
		panel.add(textField_INPUTSHAPE, gbc_textField_INPUTSHAPE);
		textField_INPUTSHAPE.setColumns(10);

		textField_OUTPUTSHAPE = UIUtils.createStyledTextField("",
				AIToolsUtil.TEXT_FIELD_BORDER_COLOR, 
				Color.WHITE);
		textField_OUTPUTSHAPE.setName("OUTPUTSHAPE");
		textField_OUTPUTSHAPE.setBackground(AIToolsUtil.TEXT_FIELD_BACKGROUND_LIGHT_BLUE);
		textField_OUTPUTSHAPE.setEditable(false);
		GridBagConstraints gbc_textField_OUTPUTSHAPE = new GridBagConstraints();
		gbc_textField_OUTPUTSHAPE.insets = new Insets(0, 0, 5, 5);
		gbc_textField_OUTPUTSHAPE.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField_OUTPUTSHAPE.gridx = 2;
		gbc_textField_OUTPUTSHAPE.gridy = 4;
		panel.add(textField_OUTPUTSHAPE, gbc_textField_OUTPUTSHAPE);
		textField_OUTPUTSHAPE.setColumns(10);

		lblModelType = new JLabel("Model Type");
		AiUtilityFunctions.setBoldFont(lblModelType);
		GridBagConstraints gbc_lblModelType = new GridBagConstraints();
		gbc_lblModelType.anchor = GridBagConstraints.WEST;
		gbc_lblModelType.insets = new Insets(0, 0, 5, 5);
		gbc_lblModelType.gridx = 1;
		gbc_lblModelType.gridy = 5;
		panel.add(lblModelType, gbc_lblModelType);

		lblMacc = new JLabel("MACC");
		AiUtilityFunctions.setBoldFont(lblMacc);
		GridBagConstraints gbc_lblMacc = new GridBagConstraints();
		gbc_lblMacc.anchor = GridBagConstraints.WEST;
		gbc_lblMacc.insets = new Insets(0, 0, 5, 5);
		gbc_lblMacc.gridx = 2;
		gbc_lblMacc.gridy = 5;
		panel.add(lblMacc, gbc_lblMacc);

		textField_MODELTYPE = UIUtils.createStyledTextField("",
				AIToolsUtil.TEXT_FIELD_BORDER_COLOR,
				Color.WHITE);
		textField_MODELTYPE.setName("MODELTYPE");
		textField_MODELTYPE.setBackground(AIToolsUtil.TEXT_FIELD_BACKGROUND_LIGHT_BLUE);
		textField_MODELTYPE.setEditable(false);
		GridBagConstraints gbc_textField_MODELTYPE = new GridBagConstraints();
		gbc_textField_MODELTYPE.insets = new Insets(0, 0, 5, 5);
		gbc_textField_MODELTYPE.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField_MODELTYPE.gridx = 1;
		gbc_textField_MODELTYPE.gridy = 6;
		panel.add(textField_MODELTYPE, gbc_textField_MODELTYPE);
		textField_MODELTYPE.setColumns(10);

		textField_MACC = UIUtils.createStyledTextField("",
				AIToolsUtil.TEXT_FIELD_BORDER_COLOR,
				Color.WHITE);
		textField_MACC.setName("MACC");
		textField_MACC.setBackground(AIToolsUtil.TEXT_FIELD_BACKGROUND_LIGHT_BLUE);
		textField_MACC.setEditable(false);
		GridBagConstraints gbc_textField_MACC = new GridBagConstraints();
		gbc_textField_MACC.insets = new Insets(0, 0, 5, 5);
		gbc_textField_MACC.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField_MACC.gridx = 2;
		gbc_textField_MACC.gridy = 6;
		panel.add(textField_MACC, gbc_textField_MACC);
		textField_MACC.setColumns(10);

		// Optimization group at row 7, spanning both content columns. A null preferred size lets
		// the layout size it from its children.
		panel_Optimization = new RoundedPanel(10, new Color(192, 192, 192), 1.5f, false);
		panel_Optimization.setBackground(Color.WHITE);
		GridBagConstraints gbc_panel_Optimization = new GridBagConstraints();
		gbc_panel_Optimization.fill = GridBagConstraints.BOTH;
		gbc_panel_Optimization.gridwidth = 2;
		gbc_panel_Optimization.insets = new Insets(0, 0, 5, 5);
		gbc_panel_Optimization.gridx = 1;
		gbc_panel_Optimization.gridy = 7;
		panel.add(panel_Optimization, gbc_panel_Optimization);
		GridBagLayout gbl_panel_Optimization = new GridBagLayout();
		gbl_panel_Optimization.columnWidths = new int[] { 120, 120, 120, 120, 0 };
		gbl_panel_Optimization.columnWeights = new double[] { 1.0, 1.0, 1.0, 1.0, Double.MIN_VALUE };
		gbl_panel_Optimization.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 };
		panel_Optimization.setLayout(gbl_panel_Optimization);
		panel_Optimization.setPreferredSize(null);
		panel_Optimization.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

		// The engine row is hidden and its buttons are disabled. initPanelRelation selects the
		// first engine, and the engine is not part of the generator command.
		lblInvokeEngine = new JLabel("Invoke Engin");
		AiUtilityFunctions.setBoldFont(lblInvokeEngine);
		lblInvokeEngine.setVisible(false);
		GridBagConstraints gbc_lblInvokeEngine = new GridBagConstraints();
		gbc_lblInvokeEngine.anchor = GridBagConstraints.SOUTHWEST;
		gbc_lblInvokeEngine.insets = new Insets(0, 0, 5, 5);
		gbc_lblInvokeEngine.gridx = 0;
		gbc_lblInvokeEngine.gridy = 0;
		panel_Optimization.add(lblInvokeEngine, gbc_lblInvokeEngine);

		rdbtnGDNNLib = new JRadioButton("GD NN Lib");
		rdbtnGDNNLib.setEnabled(false);
		GridBagConstraints gbc_rdbtnGDNNLib = new GridBagConstraints();
		gbc_rdbtnGDNNLib.fill = GridBagConstraints.HORIZONTAL;
		gbc_rdbtnGDNNLib.insets = new Insets(0, 0, 5, 5);
		gbc_rdbtnGDNNLib.gridx = 0;
		gbc_rdbtnGDNNLib.gridy = 1;
		panel_Optimization.add(rdbtnGDNNLib, gbc_rdbtnGDNNLib);
		rdbtnGDNNLib.setBackground(Color.WHITE);
		
		rdbtnTFliteforMicro = new JRadioButton("TFlite for Micro");
		rdbtnTFliteforMicro.setEnabled(false);
		rdbtnTFliteforMicro.setVisible(false);
		GridBagConstraints gbc_rdbtnTFliteforMicro = new GridBagConstraints();
		gbc_rdbtnTFliteforMicro.fill = GridBagConstraints.HORIZONTAL;
		gbc_rdbtnTFliteforMicro.insets = new Insets(0, 0, 5, 5);
		gbc_rdbtnTFliteforMicro.gridx = 1;
		gbc_rdbtnTFliteforMicro.gridy = 1;
		panel_Optimization.add(rdbtnTFliteforMicro, gbc_rdbtnTFliteforMicro);
		rdbtnTFliteforMicro.setBackground(Color.WHITE);

		lblOptimizationLevel = new JLabel("Optimization Level");
		AiUtilityFunctions.setBoldFont(lblOptimizationLevel);
		GridBagConstraints gbc_lblOptimizationLevel = new GridBagConstraints();
		gbc_lblOptimizationLevel.anchor = GridBagConstraints.WEST;
		gbc_lblOptimizationLevel.insets = new Insets(0, 0, 5, 5);
		gbc_lblOptimizationLevel.gridx = 0;
		gbc_lblOptimizationLevel.gridy = 2;
		panel_Optimization.add(lblOptimizationLevel, gbc_lblOptimizationLevel);

		// The three level buttons share a ButtonGroup. The Generate handler maps them to the
		// keil_optim values Osbalanced, Ozimage and Ofast.
		rdbtnOsbalanced = new JRadioButton("Balance between RAM size and inference time(--optimization balanced)");
		GridBagConstraints gbc_rdbtnOsbalanced = new GridBagConstraints();
		gbc_rdbtnOsbalanced.fill = GridBagConstraints.HORIZONTAL;
		gbc_rdbtnOsbalanced.gridwidth = 2;
		gbc_rdbtnOsbalanced.insets = new Insets(0, 0, 5, 0);
		gbc_rdbtnOsbalanced.gridx = 0;
		gbc_rdbtnOsbalanced.gridy = 3;
		panel_Optimization.add(rdbtnOsbalanced, gbc_rdbtnOsbalanced);
		rdbtnOsbalanced.setBackground(Color.WHITE);

		rdbtnOzimage = new JRadioButton("Optimize for RAM size (--optimization ram)");
		GridBagConstraints gbc_rdbtnOzimage = new GridBagConstraints();
		gbc_rdbtnOzimage.fill = GridBagConstraints.HORIZONTAL;
		gbc_rdbtnOzimage.gridwidth = 2;
		gbc_rdbtnOzimage.insets = new Insets(0, 0, 5, 0);
		gbc_rdbtnOzimage.gridx = 0;
		gbc_rdbtnOzimage.gridy = 4;
		panel_Optimization.add(rdbtnOzimage, gbc_rdbtnOzimage);
		rdbtnOzimage.setBackground(Color.WHITE);

		rdbtnOfast = new JRadioButton("Optimize for inference time (--optimization time)");
		GridBagConstraints gbc_rdbtnOfast = new GridBagConstraints();
		gbc_rdbtnOfast.fill = GridBagConstraints.HORIZONTAL;
		gbc_rdbtnOfast.gridwidth = 2;
		gbc_rdbtnOfast.gridx = 0;
		gbc_rdbtnOfast.gridy = 5;
		panel_Optimization.add(rdbtnOfast, gbc_rdbtnOfast);
		rdbtnOfast.setBackground(Color.WHITE);

		// Stack and heap group at row 8. Columns 1 and 3 take all extra width, so the two text
		// fields stretch while the labels keep their size.
		panel_StackHeap = new RoundedPanel(10, new Color(192, 192, 192), 1.5f, false);
		panel_StackHeap.setBackground(Color.WHITE);
		GridBagConstraints gbc_panel_StackHeap = new GridBagConstraints();
		gbc_panel_StackHeap.fill = GridBagConstraints.BOTH;
		gbc_panel_StackHeap.gridwidth = 2;
		gbc_panel_StackHeap.insets = new Insets(0, 0, 5, 5);
		gbc_panel_StackHeap.gridx = 1;
		gbc_panel_StackHeap.gridy = 8;
		panel.add(panel_StackHeap, gbc_panel_StackHeap);
		GridBagLayout gbl_panel_StackHeap = new GridBagLayout();
		gbl_panel_StackHeap.columnWidths = new int[] { 90, 90, 90, 90, 0 };
		gbl_panel_StackHeap.columnWeights = new double[] { 0.0, 1.0, 0.0, 1.0, Double.MIN_VALUE };
		gbl_panel_StackHeap.rowWeights = new double[] { 0.0 };
		panel_StackHeap.setLayout(gbl_panel_StackHeap);
		panel_StackHeap.setPreferredSize(null);
		panel_StackHeap.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		lblStackSize = new JLabel("Stack Size");
		AiUtilityFunctions.setBoldFont(lblStackSize);
		GridBagConstraints gbc_lblStackSize = new GridBagConstraints();
		gbc_lblStackSize.anchor = GridBagConstraints.WEST;
		gbc_lblStackSize.insets = new Insets(0, 0, 0, 5);
		gbc_lblStackSize.gridx = 0;
		gbc_lblStackSize.gridy = 0;
		panel_StackHeap.add(lblStackSize, gbc_lblStackSize);

		textField_stackSize = UIUtils.createStyledTextField("",
				AIToolsUtil.TEXT_FIELD_BORDER_COLOR,
				Color.WHITE);
		// Starts at STR_STACKSIZE. Each chip selection replaces it with the chip's own stack size
		// unless that value is empty. The text is passed unchecked as --stack_size.
		textField_stackSize.setText(STR_STACKSIZE);
		textField_stackSize.setName("StackSize");
		GridBagConstraints gbc_textField_stackSize = new GridBagConstraints();
		gbc_textField_stackSize.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField_stackSize.insets = new Insets(0, 0, 0, 10);
		gbc_textField_stackSize.gridx = 1;
		gbc_textField_stackSize.gridy = 0;
		panel_StackHeap.add(textField_stackSize, gbc_textField_stackSize);
		textField_stackSize.setColumns(10);

		lblHeapSize = new JLabel("Heap Size");
		AiUtilityFunctions.setBoldFont(lblHeapSize);
		GridBagConstraints gbc_lblHeapSize = new GridBagConstraints();
		gbc_lblHeapSize.anchor = GridBagConstraints.WEST;
		gbc_lblHeapSize.insets = new Insets(0, 20, 0, 5);
		gbc_lblHeapSize.gridx = 2;
		gbc_lblHeapSize.gridy = 0;
		panel_StackHeap.add(lblHeapSize, gbc_lblHeapSize);

		textField_heapSize = UIUtils.createStyledTextField("",
				AIToolsUtil.TEXT_FIELD_BORDER_COLOR,
				Color.WHITE);
		// Follows the same rule as the stack field, with STR_HEAPSIZE as the fallback.
		textField_heapSize.setText(STR_HEAPSIZE);
		textField_heapSize.setName("HeapSize");
		GridBagConstraints gbc_textField_heapSize = new GridBagConstraints();
		gbc_textField_heapSize.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField_heapSize.insets = new Insets(0, 0, 0, 0);
		gbc_textField_heapSize.gridx = 3;
		gbc_textField_heapSize.gridy = 0;
		panel_StackHeap.add(textField_heapSize, gbc_textField_heapSize);
		textField_heapSize.setColumns(10);

		// Chip selection block in column 1, rows 9 and 10: the series combo, the chip combo, then
		// the advanced settings label and gear button.
		panel_ChipSelect = new JPanel();
		panel_ChipSelect.setForeground(new Color(192, 192, 192));
		panel_ChipSelect.setBackground(Color.WHITE);
		GridBagConstraints gbc_panel_ChipSelect = new GridBagConstraints();
		gbc_panel_ChipSelect.fill = GridBagConstraints.BOTH;
		gbc_panel_ChipSelect.gridheight = 2;
		gbc_panel_ChipSelect.insets = new Insets(0, 0, 5, 5);
		gbc_panel_ChipSelect.gridx = 1;
		gbc_panel_ChipSelect.gridy = 9;
		panel.add(panel_ChipSelect, gbc_panel_ChipSelect);
		GridBagLayout gbl_panel_ChipSelect = new GridBagLayout();
		gbl_panel_ChipSelect.columnWidths = new int[] { 0, 120 };
		gbl_panel_ChipSelect.rowHeights = new int[] { 0, 0, 0 };
		gbl_panel_ChipSelect.columnWeights = new double[] { 1.0, 1.0 };
		gbl_panel_ChipSelect.rowWeights = new double[] { 0.0, 0.0, 0.0 };
		panel_ChipSelect.setLayout(gbl_panel_ChipSelect);

		lblBoardOrChip = new JLabel("Chip Select");
		AiUtilityFunctions.setBoldFont(lblBoardOrChip);
		GridBagConstraints gbc_lblBoardOrChip = new GridBagConstraints();
		gbc_lblBoardOrChip.anchor = GridBagConstraints.WEST;
		gbc_lblBoardOrChip.insets = new Insets(0, 0, 5, 5);
		gbc_lblBoardOrChip.gridx = 0;
		gbc_lblBoardOrChip.gridy = 0;
		panel_ChipSelect.add(lblBoardOrChip, gbc_lblBoardOrChip);

		// 使用圆角组合框
		comboBox_SelectChipSeries = new GDRoundedComboBox<>(30, AIToolsUtil.TEXT_FIELD_BORDER_COLOR);
		// Its selection drives the chip combo, because the series handler rebuilds the chip list
		// from aIChipInfoMap_Series.
		comboBox_SelectChipSeries.setName("SelectChipSeries");		
		GridBagConstraints gbc_comboBox_SelectChipSeries = new GridBagConstraints();
		gbc_comboBox_SelectChipSeries.insets = new Insets(0, 0, 0, 5);
		gbc_comboBox_SelectChipSeries.fill = GridBagConstraints.HORIZONTAL;
		gbc_comboBox_SelectChipSeries.gridx = 0;
		gbc_comboBox_SelectChipSeries.gridy = 1;
		panel_ChipSelect.add(comboBox_SelectChipSeries, gbc_comboBox_SelectChipSeries);
		// 使用圆角组合框
		comboBox_BoardOrChipSelect = new GDRoundedComboBox<>(30,AIToolsUtil.TEXT_FIELD_BORDER_COLOR);
		// This name is the key used by specialJComboBox, setPanelItemInfo and
		// addSelectChipSeriesInfo_Serialize, so renaming it breaks those matches.
		comboBox_BoardOrChipSelect.setName("BoardOrChipSelectComboBox");
		GridBagConstraints gbc_comboBox_BoardOrChipSelect = new GridBagConstraints();
		gbc_comboBox_BoardOrChipSelect.fill = GridBagConstraints.HORIZONTAL;
        gbc_comboBox_BoardOrChipSelect.gridx = 1;
        gbc_comboBox_BoardOrChipSelect.gridy = 1;
        panel_ChipSelect.add(comboBox_BoardOrChipSelect, gbc_comboBox_BoardOrChipSelect);
        comboBox_BoardOrChipSelect.setBackground(Color.WHITE);

		lblAdvancedSettings = new JLabel("Advanced Settings");
		AiUtilityFunctions.setBoldFont(lblAdvancedSettings);
		GridBagConstraints gbc_lblAdvancedSettings = new GridBagConstraints();
		gbc_lblAdvancedSettings.anchor = GridBagConstraints.WEST;
		gbc_lblAdvancedSettings.insets = new Insets(10, 0, 0, 5);
		gbc_lblAdvancedSettings.gridx = 0;
		gbc_lblAdvancedSettings.gridy = 2;
		panel_ChipSelect.add(lblAdvancedSettings, gbc_lblAdvancedSettings);

		// The visibility of the gear button and its label follows currentAdvancedSettings in
		// updateChipInfo.
		btnAdvancedSettings = AdvancedSettingsDialog.createGearButton();
		btnAdvancedSettings.setName("AdvancedSettings");
		GridBagConstraints gbc_btnAdvancedSettings = new GridBagConstraints();
		gbc_btnAdvancedSettings.anchor = GridBagConstraints.WEST;
		gbc_btnAdvancedSettings.insets = new Insets(10, 0, 0, 0);
		gbc_btnAdvancedSettings.gridx = 1;
		gbc_btnAdvancedSettings.gridy = 2;
		panel_ChipSelect.add(btnAdvancedSettings, gbc_btnAdvancedSettings);
	
		// 创建芯片选择相关的容器面板（图片与信息左右排列）
		JPanel chipContainerPanel = new JPanel();
		chipContainerPanel.setBackground(Color.WHITE);
		chipContainerPanel.setBorder(BorderFactory.createLineBorder(new Color(192, 192, 192), 1));
		GridBagLayout gbl_chipContainer = new GridBagLayout();
		gbl_chipContainer.columnWidths = new int[] { 160, 250 };
		gbl_chipContainer.columnWeights = new double[] { 0.0, 1.0 }; // 第一列不扩展，第二列扩展
		gbl_chipContainer.rowWeights = new double[] { 1.0 };
		chipContainerPanel.setLayout(gbl_chipContainer);
		
		// 芯片图片标签（第一列）
		lblChipImage = new JLabel();
		lblChipImage.setHorizontalAlignment(SwingConstants.CENTER);
		lblChipImage.setVerticalAlignment(SwingConstants.TOP);
		lblChipImage.setPreferredSize(new Dimension(150, 76));
		// Hovering opens the enlarged image only when a chip image path is set and the file
		// exists. Leaving waits 200 ms before checking, so the pointer can reach the popup without
		// closing it.
		lblChipImage.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent evt) {
				if (currentChipImagePath != null && !currentChipImagePath.isEmpty()) {
					File imageFile = new File(currentChipImagePath);
					if (imageFile.exists()) {
						showEnlargedImage(currentChipImagePath, evt);
					}
				}
			}
			
			@Override
			public void mouseExited(MouseEvent evt) {
				// 使用定时器延迟检查，给用户时间移动鼠标到弹窗
				javax.swing.Timer timer = new javax.swing.Timer(200, e -> {
					// After the delay, the popup is hidden only if the pointer is outside its
					// bounds. The repeating monitor timer from showEnlargedImage handles any later
					// exits.
					if (imageZoomWindow != null && imageZoomWindow.isVisible()) {
						Point mousePos = MouseInfo.getPointerInfo().getLocation();
						Rectangle windowBounds = imageZoomWindow.getBounds();
						if (!windowBounds.contains(mousePos)) {
							hideEnlargedImage();
						}
					}
				});
				// One-shot timer, so each exit schedules a single check.
				timer.setRepeats(false);
				timer.start();
			}
		});
		GridBagConstraints gbc_lblChipImage = new GridBagConstraints();
		gbc_lblChipImage.insets = new Insets(10, 10, 10, 10);
		gbc_lblChipImage.anchor = GridBagConstraints.NORTH; // 图片顶部对齐
		gbc_lblChipImage.gridx = 0;
		gbc_lblChipImage.gridy = 0;
		chipContainerPanel.add(lblChipImage, gbc_lblChipImage);

		// 创建滚动面板并添加芯片信息面板
		chipInfoPanel = new JPanel();
		// Two rows of two labels: core and frequency, then SRAM and flash. updateChipInfo rewrites
		// their text on each chip change.
		chipInfoPanel.setBackground(Color.WHITE);
		GridBagLayout gbl_chipInfoPanel = new GridBagLayout();
		gbl_chipInfoPanel.columnWidths = new int[] { 125, 125 };
		gbl_chipInfoPanel.columnWeights = new double[] { 1.0, 1.0 };

		// 设置两行的行权重（让两行都可见，最小高度）
		gbl_chipInfoPanel.rowWeights = new double[] { 0.0, 0.0 };
		chipInfoPanel.setLayout(gbl_chipInfoPanel);

		// 第一行：Core和Frequency（X轴方向，等宽）
		lblCore = new JLabel("Core: -");
		GridBagConstraints gbc_lblCore = new GridBagConstraints();
		gbc_lblCore.anchor = GridBagConstraints.WEST;
		gbc_lblCore.insets = new Insets(10, 10, 2, 5);
		gbc_lblCore.gridx = 0;
		gbc_lblCore.gridy = 0;
		chipInfoPanel.add(lblCore, gbc_lblCore);

		lblFrequency = new JLabel("Frequency: -");
		GridBagConstraints gbc_lblFrequency = new GridBagConstraints();
		gbc_lblFrequency.anchor = GridBagConstraints.WEST;
		gbc_lblFrequency.insets = new Insets(10, 5, 2, 10);
		gbc_lblFrequency.gridx = 1;
		gbc_lblFrequency.gridy = 0;
		chipInfoPanel.add(lblFrequency, gbc_lblFrequency);

		// 第二行：SRAM和Flash（X轴方向，等宽）
		lblSRAM = new JLabel("SRAM: -");
		GridBagConstraints gbc_lblSRAM = new GridBagConstraints();
		gbc_lblSRAM.anchor = GridBagConstraints.WEST;
		gbc_lblSRAM.insets = new Insets(2, 10, 10, 5);
		gbc_lblSRAM.gridx = 0;
		gbc_lblSRAM.gridy = 1;
		chipInfoPanel.add(lblSRAM, gbc_lblSRAM);

		lblFlash = new JLabel("Flash: -");
		GridBagConstraints gbc_lblFlash = new GridBagConstraints();
		gbc_lblFlash.anchor = GridBagConstraints.WEST;
		gbc_lblFlash.insets = new Insets(2, 5, 10, 10);
		gbc_lblFlash.gridx = 1;
		gbc_lblFlash.gridy = 1;
		chipInfoPanel.add(lblFlash, gbc_lblFlash);
		
		// 使用滚动面板包装芯片信息面板，避免过冗长
		scrollPane = new JScrollPane(chipInfoPanel);
		// Scrolls vertically only, so the info panel is squeezed to the column width.
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		// 将滚动面板添加到容器面板的第二列
		GridBagConstraints gbc_scrollPane_inner = new GridBagConstraints();
		gbc_scrollPane_inner.fill = GridBagConstraints.BOTH;
		gbc_scrollPane_inner.gridx = 1;
		gbc_scrollPane_inner.gridy = 0;
		chipContainerPanel.add(scrollPane, gbc_scrollPane_inner);
		
		// 将容器面板添加到主面板
		gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.gridheight = 2;
		gbc_scrollPane.insets = new Insets(0, 0, 5, 5);
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridx = 2;
		gbc_scrollPane.gridy = 9;
		panel.add(chipContainerPanel, gbc_scrollPane);

		imagePanel = new JPanel();
		GridBagConstraints gbc_imagePanel = new GridBagConstraints();
		gbc_imagePanel.insets = new Insets(0, 0, 5, 5);
		gbc_imagePanel.gridx = 2;
		gbc_imagePanel.gridy = 10;
		panel.add(imagePanel, gbc_imagePanel);
		imagePanel.setLayout(new GridLayout(1, 0, 0, 0));

		// Project group at row 11: the output path, Browse, the three project-type buttons and
		// Generate.
		panel_ProjectGenerate = new RoundedPanel(10, new Color(192, 192, 192), 1.5f, false);
		panel_ProjectGenerate.setBackground(Color.WHITE);
		GridBagConstraints gbc_panel_ProjectGenerate = new GridBagConstraints();
		gbc_panel_ProjectGenerate.insets = new Insets(0, 0, 5, 5);
		gbc_panel_ProjectGenerate.fill = GridBagConstraints.BOTH;
		gbc_panel_ProjectGenerate.gridwidth = 2;
		gbc_panel_ProjectGenerate.gridx = 1;
		gbc_panel_ProjectGenerate.gridy = 11;
		panel.add(panel_ProjectGenerate, gbc_panel_ProjectGenerate);
		GridBagLayout gbl_panel_ProjectGenerate = new GridBagLayout();
		gbl_panel_ProjectGenerate.columnWidths = new int[] { 120, 120, 120, 120, 0 };
		gbl_panel_ProjectGenerate.columnWeights = new double[] { 1.0, 1.0, 1.0, 1.0, Double.MIN_VALUE };
		gbl_panel_ProjectGenerate.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0 };
		panel_ProjectGenerate.setLayout(gbl_panel_ProjectGenerate);
		panel_ProjectGenerate.setPreferredSize(null);
		panel_ProjectGenerate.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

		lblProjectGenerate = new JLabel("Project Generate");
		AiUtilityFunctions.setBoldFont(lblProjectGenerate);
		GridBagConstraints gbc_lblProjectGenerate = new GridBagConstraints();
		gbc_lblProjectGenerate.anchor = GridBagConstraints.WEST;
		gbc_lblProjectGenerate.insets = new Insets(0, 0, 5, 5);
		gbc_lblProjectGenerate.gridx = 0;
		gbc_lblProjectGenerate.gridy = 0;
		panel_ProjectGenerate.add(lblProjectGenerate, gbc_lblProjectGenerate);

		textField_projectPath = UIUtils.createStyledTextField("",
				AIToolsUtil.TEXT_FIELD_BORDER_COLOR,
				Color.WHITE);
		textField_projectPath.setName("ProjectPath");
		// Not editable, so the Browse chooser is the only way to set it; restorePage clears it.
		textField_projectPath.setEditable(false);
		GridBagConstraints gbc_textField_projectPath = new GridBagConstraints();
		gbc_textField_projectPath.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField_projectPath.gridwidth = 3;
		gbc_textField_projectPath.insets = new Insets(0, 0, 5, 5);
		gbc_textField_projectPath.gridx = 0;
		gbc_textField_projectPath.gridy = 1;
		panel_ProjectGenerate.add(textField_projectPath, gbc_textField_projectPath);
		textField_projectPath.setColumns(10);

		btnBrowse = UIUtils.createStyledButton("Browse", null, new Color(91, 155, 213), AIToolsUtil.BUTTON_HOVER_COLOR);
		btnBrowse.setPreferredSize(new Dimension(70, 30)); // 设置合适尺寸
		GridBagConstraints gbc_btnBrowse = new GridBagConstraints();
		gbc_btnBrowse.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnBrowse.insets = new Insets(0, 0, 5, 0);
		gbc_btnBrowse.gridx = 3;
		gbc_btnBrowse.gridy = 1;
		panel_ProjectGenerate.add(btnBrowse, gbc_btnBrowse);

		// The three project-type buttons share a ButtonGroup. enableGenerateType enables them from
		// the chip's support type and selects the first enabled one.
		rdbtnKeilIdeProject = new JRadioButton("Keil IDE Project");
		GridBagConstraints gbc_rdbtnKeilIdeProject = new GridBagConstraints();
		gbc_rdbtnKeilIdeProject.fill = GridBagConstraints.HORIZONTAL;
		gbc_rdbtnKeilIdeProject.gridwidth = 2;
		gbc_rdbtnKeilIdeProject.insets = new Insets(0, 0, 5, 5);
		gbc_rdbtnKeilIdeProject.gridx = 0;
		gbc_rdbtnKeilIdeProject.gridy = 2;
		panel_ProjectGenerate.add(rdbtnKeilIdeProject, gbc_rdbtnKeilIdeProject);
		rdbtnKeilIdeProject.setBackground(Color.WHITE);

		rdbtnEmbeddedIde = new JRadioButton("Eclipse IDE Project");
		GridBagConstraints gbc_rdbtnEmbeddedIde = new GridBagConstraints();
		gbc_rdbtnEmbeddedIde.fill = GridBagConstraints.HORIZONTAL;
		gbc_rdbtnEmbeddedIde.gridwidth = 2;
		gbc_rdbtnEmbeddedIde.insets = new Insets(0, 0, 5, 5);
		gbc_rdbtnEmbeddedIde.gridx = 0;
		gbc_rdbtnEmbeddedIde.gridy = 3;
		panel_ProjectGenerate.add(rdbtnEmbeddedIde, gbc_rdbtnEmbeddedIde);
		rdbtnEmbeddedIde.setBackground(Color.WHITE);

		rdbtnIARIDEProject = new JRadioButton("IAR IDE Project");
		GridBagConstraints gbc_rdbtnIARIDEProject = new GridBagConstraints();
		gbc_rdbtnIARIDEProject.fill = GridBagConstraints.HORIZONTAL;
		gbc_rdbtnIARIDEProject.gridwidth = 2;
		gbc_rdbtnIARIDEProject.insets = new Insets(0, 0, 0, 5);
		gbc_rdbtnIARIDEProject.gridx = 0;
		gbc_rdbtnIARIDEProject.gridy = 4;
		panel_ProjectGenerate.add(rdbtnIARIDEProject, gbc_rdbtnIARIDEProject);
		rdbtnIARIDEProject.setBackground(Color.WHITE);

		btnGenerate = UIUtils.createStyledButton("Generate", null, new Color(0, 176, 80), AIToolsUtil.BUTTON_HOVER_COLOR);
		btnGenerate.setPreferredSize(new Dimension(70, 30)); // 设置合适尺寸
		GridBagConstraints gbc_btnGenerate = new GridBagConstraints();
		gbc_btnGenerate.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnGenerate.gridx = 3;
		gbc_btnGenerate.gridy = 4;
		panel_ProjectGenerate.add(btnGenerate, gbc_btnGenerate);
		
		// 在初始化结束之后进行board和chip信息加载
		loadBoardAndChip();

		// 初始化relation
		initPanelRelation(panel);

		// 添加listener
		addActionListener(panel);

		// 初始化组成ui
		initUi();
		
		// The same panel instance is returned on every call.
		return panel;
	}

	/**
	 * Registers every handler. It must run once per panel, since each call adds another copy of
	 * each listener.
	 */
	public void addActionListener(JPanel panel) {
		// Rebuilds the chip combo for the newly chosen series. The lookup expects the series to be
		// a key of aIChipInfoMap_Series, which holds as long as the combo is filled from
		// SeriesOptions.
		comboBox_SelectChipSeries.addActionListener(e -> {
			String selectedSeries = (String) comboBox_SelectChipSeries.getSelectedItem();
			LinkedHashMap<String, AIBoardAndChipInfoStruct> aIChipInfoMapTemp = aIChipInfoMap_Series.get(selectedSeries);
			DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>();
			// Keeps the series' chips in the order they were read from the data, not the sorted
			// ChipOptions order.
			for (String SerieName : aIChipInfoMapTemp.keySet()) {
				model.addElement(SerieName);
			}
			// 移除所有旧的 ActionListener，防止在重新填充 ComboBox Model 时触发旧的监听逻辑
			for (ActionListener listener : comboBox_BoardOrChipSelect.getActionListeners()) {
				// Only action listeners are removed. The item listener registered below stays, so
				// later chip changes still update the page.
				comboBox_BoardOrChipSelect.removeActionListener(listener);
			}
			comboBox_BoardOrChipSelect.setModel(model);
			if (model.getSize() > 0) {
				// The new model already selects its first element, so this call does not change
				// the selection. The block below applies that chip's support type, sizes and info
				// directly.
				comboBox_BoardOrChipSelect.setSelectedIndex(0);

				// 手动触发更新
				String selectedValue = model.getElementAt(0);
				if (aIChipInfoMap.containsKey(selectedValue)) {
					AIBoardAndChipInfoStruct aIBoardAndChipInfoStruct = aIChipInfoMap.get(selectedValue);

					// 使能指定的GenerateType
					String SupportType = aIBoardAndChipInfoStruct.getSupportType();
					enableGenerateType(SupportType);
					
					// During DeSerializeV1 the flag is true, so if this handler runs then, the
					// stack and heap values being restored are kept instead of being replaced by
					// chip defaults.
					if (!AIToolsUtil.isDeSerializeV1) {
						// 若为V1反序列化则不覆盖更新
						String StackSize = aIBoardAndChipInfoStruct.getStackSize();
						String HeapSize = aIBoardAndChipInfoStruct.getHeapSize();
						
						// An empty chip value falls back to the default; for example, a chip with
						// stack size "" shows 0x2000.
						textField_stackSize.setText(!StackSize.equals("") ? StackSize : STR_STACKSIZE);
						textField_heapSize.setText(!HeapSize.equals("") ? HeapSize : STR_HEAPSIZE);
						AIToolsUtil.isDeSerializeV1 = false;
					}
				}

				// Also resets weightArea and activateArea to the chip's defaults, through
				// updateChipInfo.
				updateChipInfoForSelectedValue(selectedValue, panel);
			}
		});
		
		// Handles chip changes made by the user, and those made by setSelectedItem during
		// deserialization.
		comboBox_BoardOrChipSelect.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				int stateChange = e.getStateChange();
				// A selection change fires a DESELECTED event for the old item and a SELECTED
				// event for the new one; only the second is handled.
				if (stateChange == ItemEvent.SELECTED)
				{
					Object selectedItem = comboBox_BoardOrChipSelect.getSelectedItem();
					
					// 防止在ComboBox更新过程中出现NPE
					if (selectedItem == null) {
						// The selected item can be null while the model is being replaced or when
						// it is empty.
						return;
					}
					
					String selectedValue = selectedItem.toString();
					// Names missing from the chip map skip the support-type and size update. They
					// still reach updateChipInfoForSelectedValue, which also ignores them.
					if (aIChipInfoMap.containsKey(selectedValue))
					{
						AIBoardAndChipInfoStruct aIBoardAndChipInfoStruct = aIChipInfoMap.get(selectedValue);
						
						// 使能指定的GenerateType
						String SupportType = aIBoardAndChipInfoStruct.getSupportType();
						enableGenerateType(SupportType);

						// 从Selected中获取StackSize和HeapSize
						String StackSize = aIBoardAndChipInfoStruct.getStackSize();
						String HeapSize = aIBoardAndChipInfoStruct.getHeapSize();
						
						// Unlike the series handler, this one always overwrites stack and heap
						// with the chip's values or the defaults.
						textField_stackSize.setText(!StackSize.equals("") ? StackSize : STR_STACKSIZE);
						textField_heapSize.setText(!HeapSize.equals("") ? HeapSize : STR_HEAPSIZE);
					}

					// 更新芯片图片显示
					updateChipInfoForSelectedValue(selectedValue, panel);
				}
			}
		});
		
		// Opens the dialog with the current keys; the new keys are read as soon as setVisible
		// returns.
		btnAdvancedSettings.addActionListener(e -> {
			// 如果芯片/板卡不支持高级设置，直接返回
			if (currentAdvancedSettings == null) {
				return;
			}
			AdvancedSettingsDialog dialog = new AdvancedSettingsDialog(currentAdvancedSettings, weightArea, activateArea);
			dialog.setVisible(true);

			// 若更新且跟上一次选项不同步，则为脏
			if (!weightArea.equals(dialog.getWeightKey()) || !activateArea.equals(dialog.getActivateKey()))
			{
				// Marks the project changed only when a key actually differs. For example, old
				// keys A and B with new keys A and C set the flag, while reopening and closing
				// with the same keys does not.
				GlobalVariables.AIisDirtyFlag = true;
			}

			weightArea = dialog.getWeightKey();
			activateArea = dialog.getActivateKey();
		});
		
		btnBrowse.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// 对话框初始化参数设置，Owner设置为null
				JDialog dialog = new JDialog((Frame) null, "Select a directory", true);
				// The wrapper dialog is never shown itself. showOpenDialog opens the chooser in
				// its own dialog with the wrapper as parent, and the wrapper is disposed right
				// afterwards.
				dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				dialog.setAlwaysOnTop(true);
				JFileChooser fileChooser = new JFileChooser();
				fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				dialog.getContentPane().add(fileChooser);
				dialog.pack();
				dialog.setLocationRelativeTo(null);
				int result = fileChooser.showOpenDialog(dialog);
				dialog.dispose();
				// Cancel or close leaves the current path unchanged.
				if (result == JFileChooser.APPROVE_OPTION)
				{
					String filePath = fileChooser.getSelectedFile().getPath();
					textField_projectPath.setText(filePath);
				}
			}
		});
		
		btnGenerate.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// 这里检测参数输入合法性
				if (rdbtnOsbalanced.isSelected())
				{
					// After initPanelRelation or restorePage the optimization ButtonGroup always
					// has a selection, so keil_optim is set here on each click.
					keil_optim = "Osbalanced";
				}
				else if (rdbtnOzimage.isSelected())
				{
					keil_optim = "Ozimage";
				}
				else if (rdbtnOfast.isSelected())
				{
					keil_optim = "Ofast";
				}

				// Snapshot of the widgets into instance fields that ExcuteCMD reads later.
				project_path = textField_projectPath.getText();
				stack_size = textField_stackSize.getText();
				heap_size = textField_heapSize.getText();
				chip = (String) comboBox_BoardOrChipSelect.getSelectedItem();
				weight_area = weightArea;
				activate_area = activateArea;

				// The project type value is overwritten only when a button is selected; with none
				// selected, the value from the previous click stays.
				if (rdbtnKeilIdeProject.isSelected())
				{
					ide_type = "keil";
				}
				else if (rdbtnEmbeddedIde.isSelected())
				{
					ide_type = "embedded_builder";
				}
				else if (rdbtnIARIDEProject.isSelected())
				{
					ide_type = "iar";
				}

				// Checks run in this order and only the first empty value is reported. For
				// example, an empty path plus an empty heap size produces only the path message.
				if (keil_optim.equals(""))
				{
					AiUtilityFunctions.showMessageDialog("Please select an Optimization Level!");
				}
				else if (project_path.equals(""))
				{
					AiUtilityFunctions.showMessageDialog("Project Path is NULL, please check!");
				}
				else if (stack_size.equals(""))
				{
					AiUtilityFunctions.showMessageDialog("Stack Size is NULL, please check!");
				}
				else if (heap_size.equals(""))
				{
					AiUtilityFunctions.showMessageDialog("Heap Size is NULL, please check!");
				}
				else if (ide_type.equals(""))
				{
					AiUtilityFunctions.showMessageDialog("Please select an Generate Type!");
				}
				else
				{
					// 没有脚本在运行时才启动生成
					if (!AIToolsUtil.isScriptRunning)
					{
						// The flag is set before the worker starts, so any click while it is true
						// does nothing.
						AIToolsUtil.isScriptRunning = true;
						
						// The worker runs the page registered under STR_SERIALIZE, which is not
						// necessarily this object. ExcuteCMD reads the instance fields set above,
						// so the registered page must be this same instance for them to be seen.
						GeneratePage page = (GeneratePage) wizardPanel.getPage(STR_SERIALIZE);
						if (page != null)
						{
							ScriptWorker worker = new ScriptWorker(page);
							worker.execute();
						}
					}
				}
			}
		});
	}
	
	/**
	 * Rebuilds all static lookups from the parsed board and chip tree. It can run more than once
	 * (from getPage and from chip deserialization), so each collection is cleared first.
	 */
	public void loadBoardAndChip() {
		// With no parsed tree, returns at once and leaves the previous lists and maps untouched.
		if (AIToolsUtil.aiBoardAndChipRootStruct == null) return;
		
		LinkedHashMap<String, AIBoardAndChipSeriesStruct> aIBoardAndChipSeriesMap = AIToolsUtil.aiBoardAndChipRootStruct.getSeriesMap();
		
		if (aIBoardInfoMap_Series != null) aIBoardInfoMap_Series.clear();
		if (aIChipInfoMap_Series != null) aIChipInfoMap_Series.clear();
		if (aIBoardInfoMap != null) aIBoardInfoMap.clear();
		if (aIChipInfoMap != null) aIChipInfoMap.clear();
		if (SeriesOptions != null) SeriesOptions.clear();
		if (BoardOptions != null) BoardOptions.clear();
		if (ChipOptions != null) ChipOptions.clear();
		
		for (String SeriesName : aIBoardAndChipSeriesMap.keySet()) {
			AIBoardAndChipSeriesStruct aIBoardAndChipSeriesStruct = aIBoardAndChipSeriesMap.get(SeriesName);
			LinkedHashMap<String, AIBoardAndChipGroupStruct> aIBoardAndChipGroupMap = aIBoardAndChipSeriesStruct.getGroupMap();
			
			for (String GroupName : aIBoardAndChipGroupMap.keySet()) {
				AIBoardAndChipGroupStruct aIBoardAndChipGroupStruct = aIBoardAndChipGroupMap.get(GroupName);
				LinkedHashMap<String, AIBoardAndChipInfoStruct> aIBoardAndChipInfoMap = aIBoardAndChipGroupStruct.getInfoMap();
			
				// Group names are matched exactly; any group other than Board and Chip is skipped.
				if (GroupName.equals("Board")) {
					aIBoardInfoMap_Series.put(SeriesName, aIBoardAndChipInfoMap);
				}
				else if (GroupName.equals("Chip")) {
					aIChipInfoMap_Series.put(SeriesName, aIBoardAndChipInfoMap);
				}
			}
		}
		
		// Only series with a Chip group become selectable, so a series with boards only never
		// appears in the series combo.
		for (String SeriesName : aIChipInfoMap_Series.keySet()) {
			SeriesOptions.add(SeriesName);
		}
		
		for (String SeriesName : aIBoardInfoMap_Series.keySet()) {
			LinkedHashMap<String, AIBoardAndChipInfoStruct> aIBoardInfoMapTemp = aIBoardInfoMap_Series.get(SeriesName);
			// putAll merges in series order, so on a repeated name the later series wins.
			aIBoardInfoMap.putAll(aIBoardInfoMapTemp);
			for (String SerieName : aIBoardInfoMapTemp.keySet()) {
				BoardOptions.add(SerieName);
			}
		}
		
		for (String SeriesName : aIChipInfoMap_Series.keySet()) {
			LinkedHashMap<String, AIBoardAndChipInfoStruct> aIChipInfoMapTemp = aIChipInfoMap_Series.get(SeriesName);
			aIChipInfoMap.putAll(aIChipInfoMapTemp);
			for (String SerieName : aIChipInfoMapTemp.keySet()) {
				ChipOptions.add(SerieName);
			}
		}

        // 增加自然排序
        SeriesOptions.sort(String::compareTo);
        // String.compareTo sorts by character code, so "A10" comes before "A2" and uppercase
        // before lowercase. The maps keep their read order.
        BoardOptions.sort(String::compareTo);
        ChipOptions.sort(String::compareTo);
	}

	/**
	 * Groups the radio buttons, sets defaults and fills both combos for the first series. It needs
	 * at least one Chip series loaded; with none, the selected series is null and the chip map
	 * lookup returns null.
	 */
	public void initPanelRelation(JPanel panel)
	{
		// 设置模型推理引擎
		ButtonGroup InvokeEnginGroup = new ButtonGroup();
		// Each ButtonGroup keeps at most one button of its set selected.
		InvokeEnginGroup.add(rdbtnGDNNLib);
		InvokeEnginGroup.add(rdbtnTFliteforMicro);
		
		// 设置优化级别
		ButtonGroup OptimizationLevelGroup = new ButtonGroup();
		OptimizationLevelGroup.add(rdbtnOsbalanced);
		OptimizationLevelGroup.add(rdbtnOzimage);
		OptimizationLevelGroup.add(rdbtnOfast);
		
		// 设置工程生成方式
		ButtonGroup GenerateSelectGroup = new ButtonGroup();
		GenerateSelectGroup.add(rdbtnKeilIdeProject);
		GenerateSelectGroup.add(rdbtnEmbeddedIde);
		GenerateSelectGroup.add(rdbtnIARIDEProject);
		
		rdbtnGDNNLib.setSelected(true);

		// 默认选择Osbalanced
		rdbtnOsbalanced.setSelected(true);
		
		// A model built from an array selects its first element, so the first sorted series
		// becomes current without firing the listeners, which are not yet registered.
		comboBox_SelectChipSeries.setModel(new DefaultComboBoxModel<>(SeriesOptions.toArray(new String[0])));
		String selectedSeries = (String) comboBox_SelectChipSeries.getSelectedItem();
		LinkedHashMap<String, AIBoardAndChipInfoStruct> aIChipInfoMapTemp = aIChipInfoMap_Series.get(selectedSeries);
		
		DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>();
		
		for (String SerieName : aIChipInfoMapTemp.keySet()) {
			model.addElement(SerieName);
		}
		
		comboBox_BoardOrChipSelect.setModel(model);
		
		// Only a chip found in the merged map updates the project types, sizes and info panel.
		if (aIChipInfoMap.containsKey(comboBox_BoardOrChipSelect.getSelectedItem())) {
			AIBoardAndChipInfoStruct aIBoardAndChipInfoStruct = aIChipInfoMap.get(comboBox_BoardOrChipSelect.getSelectedItem());
			String ImageName = aIBoardAndChipInfoStruct.getImageName();

			// 使能指定的GenerateType
			String SupportType = aIBoardAndChipInfoStruct.getSupportType();
			enableGenerateType(SupportType);
			
			String StackSize = aIBoardAndChipInfoStruct.getStackSize();
			String HeapSize = aIBoardAndChipInfoStruct.getHeapSize();

			textField_stackSize.setText(!StackSize.equals("") ? StackSize : STR_STACKSIZE);
			textField_heapSize.setText(!HeapSize.equals("") ? HeapSize : STR_HEAPSIZE);

			String ImagePath = "";
			List<String> ImagePathList = new ArrayList<>();
			// A comma list such as "a.png,b.png" gives one path per name, but only the first path
			// is shown.
			if (ImageName.contains(","))
			{
				String[] list = ImageName.split(",");
				for (int i = 0; i < list.length; i++)
				{
					String imageNameTemp = list[i];
					ImagePath = AIInvokePath + "Resources" + File.separator + "AIToolsImages" + File.separator + "Chip" + File.separator + imageNameTemp;
					ImagePathList.add(ImagePath);
				}
			}
			else
			{
				ImagePath = AIInvokePath + "Resources" + File.separator + "AIToolsImages" + File.separator + "Chip" + File.separator + ImageName;
				ImagePathList.add(ImagePath);
			}

			if (ImagePathList.size() != 0)
			{
				updateChipInfo(ImagePathList.get(0), aIBoardAndChipInfoStruct);
			}
			else
			{
				updateChipInfo(null, aIBoardAndChipInfoStruct);
			}
		}
	}
	
	/**
	 * Copies the model details only when a non-empty model name exists; otherwise data_type keeps
	 * its previous value.
	 */
	public void initUi() {
		// modelInfo
		if (AIToolsUtil.modelInfo != null && AIToolsUtil.modelInfo.getModel() != null && !AIToolsUtil.modelInfo.getModel().isEmpty()) {
			textField_currentModel.setText(AIToolsUtil.modelInfo.getModel());
			textField_INPUTSHAPE.setText(AIToolsUtil.modelInfo.getInputShape());
			textField_OUTPUTSHAPE.setText(AIToolsUtil.modelInfo.getOutPutShape());
			textField_MODELTYPE.setText(AIToolsUtil.modelInfo.getModelType());
			textField_MACC.setText(AIToolsUtil.modelInfo.getMACC());
			
			// Passed as --data_type on the next generation.
			data_type = AIToolsUtil.modelInfo.getDataType();
		}
		
		// When a project is being initialized, change listeners are attached to every item of the
		// panel.
		if (GlobalVariables.isAIInitProject) {
			// 监听文本框、下拉框、RadioButton、CheckButton等
			AiUtilityFunctions.addPanelItemListener(panel);
		}
	}

	/**
	 * Does the same image and info update as initPanelRelation, but without touching project types
	 * or sizes; the chip combo's deserialization uses it.
	 */
	public void loadImage(String selectedValue, JPanel panel) {
		LinkedHashMap<String, AIBoardAndChipInfoStruct> aIInfoMap = aIChipInfoMap;
		String folderName = "Chip";
		
		if (aIInfoMap.containsKey(selectedValue)) {
			AIBoardAndChipInfoStruct aIBoardAndChipInfoStruct = aIInfoMap.get(selectedValue);
			String ImageName = aIBoardAndChipInfoStruct.getImageName();
			
			// 支持同名包含","分割
			String ImagePath = "";
			List<String> ImagePathList = new ArrayList<>();
			if (ImageName.contains(","))
			{
				String[] list = ImageName.split(",");
				for (int i = 0; i < list.length; i++)
				{
					String imageNameTemp = list[i];
					ImagePath = AIInvokePath + "Resources" + File.separator + "AIToolsImages" + File.separator + folderName + File.separator + imageNameTemp;
					ImagePathList.add(ImagePath);
				}
			}
			else
			{
				ImagePath = AIInvokePath + "Resources" + File.separator + "AIToolsImages" + File.separator + folderName + File.separator + ImageName;
				ImagePathList.add(ImagePath);
			}

			if (ImagePathList.size() != 0)
			{
				updateChipInfo(ImagePathList.get(0), aIBoardAndChipInfoStruct);
			}
			else
			{
				updateChipInfo(null, aIBoardAndChipInfoStruct);
			}
		}
	}
	
	// 芯片图片路径保存，用于展开显示
	private static String currentChipImagePath = "";
	// 全局图片放大窗口，用于在页面顶部显示完整的放大图片
	private static JWindow imageZoomWindow = null;
	// 定时器，用于检查鼠标位置（检查图片区域和弹窗区域）
	private static javax.swing.Timer mouseMonitorTimer = null;
	// 保存原始图片ImageIcon，用于缩放
	private static ImageIcon originalImageIcon = null;
	// 当前缩放比例（1.0表示100%）
	private static double currentZoomScale = 1.0;
	// 原始图片尺寸
	private static int originalImageWidth = 0;
	/**
	 * Size of the image at 100%, saved so that each wheel step scales from the original rather
	 * than from the last scaled copy.
	 */
	private static int originalImageHeight = 0;
	// 放大窗口中的图片标签，用于更新缩放
	private static javax.swing.JLabel zoomImageLabel = null;
	
	// 更新芯片信息显示
	private void updateChipInfo(String imagePath, AIBoardAndChipInfoStruct chipInfo) {
		// 保存图片路径供展开时使用
		currentChipImagePath = imagePath;
		
		// 更新图片
		if (imagePath != null && new File(imagePath).exists()) {
			// The image is scaled to a fixed 150 by 76 whatever its proportions, matching the
			// label's preferred size.
			ImageIcon imageIcon = new ImageIcon(imagePath);
			Image image = imageIcon.getImage();
			// 使用固定尺寸，确保图片一致
			int fixedWidth = 150;
			int fixedHeight = 76;
			Image scaledImage = image.getScaledInstance(fixedWidth, fixedHeight, Image.SCALE_SMOOTH);
			lblChipImage.setIcon(new ImageIcon(scaledImage));
			lblChipImage.setText("");
		} else {
			// A missing file clears the stored path, so hovering shows nothing and the label shows
			// "No Image".
			currentChipImagePath = "";
			lblChipImage.setIcon(null);
			lblChipImage.setText("No Image");
		}
		
		// 更新信息标签
		if (chipInfo != null) {
			// 获取芯片参数信息（如果数据可用）
			String core = getChipCore(chipInfo);
			// Each getter turns null or empty into "", which is shown as "-". With chip info the
			// labels carry units; without it they fall back to the unitless text.
			String frequency = getChipFrequency(chipInfo);
			String sram = getChipSRAM(chipInfo);
			String flash = getChipFlash(chipInfo);
			
			lblCore.setText("Core: " + (core.isEmpty() ? "-" : core));
			lblFrequency.setText("Frequency(MHz): " + (frequency.isEmpty() ? "-" : frequency));
			lblSRAM.setText("SRAM(KB): " + (sram.isEmpty() ? "-" : sram));
			lblFlash.setText("Flash(KB): " + (flash.isEmpty() ? "-" : flash));
		} else {
			lblCore.setText("Core: -");
			lblFrequency.setText("Frequency: -");
			lblSRAM.setText("SRAM on chip: -");
			lblFlash.setText("Flash on chip: -");
		}
		
		// 刷新布局，确保ScrollPane能够正确显示内容
		chipInfoPanel.revalidate();
		// Revalidating lets the scroll pane recompute the size of the changed labels.
		chipInfoPanel.repaint();
		
		// 更新高级设置
		currentAdvancedSettings = (chipInfo != null) ? chipInfo.getAdvancedSettings() : null;
		// Advanced settings follow the chip: a chip without them hides the gear and clears both
		// area keys.
		boolean showAdvanced = (currentAdvancedSettings != null);
		lblAdvancedSettings.setVisible(showAdvanced);
		btnAdvancedSettings.setVisible(showAdvanced);

		// 使用高级设置中的默认值
		weightArea = showAdvanced ? currentAdvancedSettings.getDefaultWeightKey() : "";
		// Every chip change resets both keys to the chip's defaults, discarding keys picked for
		// the previous chip. This is why DeSerializeV1 restores the saved keys only after the chip
		// itself is restored.
		activateArea = showAdvanced ? currentAdvancedSettings.getDefaultActivateKey() : "";
	}
	
	// 根据选中的值更新芯片信息
	private void updateChipInfoForSelectedValue(String selectedValue, JPanel panel) {
		// Unlike loadImage, this guards against a null or empty image name by passing a null path,
		// so updateChipInfo shows "No Image". A comma list again uses its first name.
		LinkedHashMap<String, AIBoardAndChipInfoStruct> aIInfoMap = aIChipInfoMap;
		String folderName = "Chip";
		
		if (aIInfoMap.containsKey(selectedValue)) {
			AIBoardAndChipInfoStruct aIBoardAndChipInfoStruct = aIInfoMap.get(selectedValue);
			String ImageName = aIBoardAndChipInfoStruct.getImageName();
			
			// 获取图片路径
			String ImagePath = null;
			if (ImageName != null && !ImageName.isEmpty()) {
				if (ImageName.contains(",")) {
					String[] list = ImageName.split(",");
					ImagePath = AIInvokePath + "Resources" + File.separator + "AIToolsImages" + File.separator + folderName + File.separator + list[0];
				} else {
					ImagePath = AIInvokePath + "Resources" + File.separator + "AIToolsImages" + File.separator + folderName + File.separator + ImageName;
				}
			}
			
			// 更新芯片信息显示
			updateChipInfo(ImagePath, aIBoardAndChipInfoStruct);
		}
	}
	
	// 获取芯片Core信息，无数据时返回空字符串
	private String getChipCore(AIBoardAndChipInfoStruct chipInfo) {
		// Null and empty are treated alike; the three getters below follow the same rule.
		if (chipInfo != null && chipInfo.getCore() != null && !chipInfo.getCore().isEmpty()) {
			return chipInfo.getCore();
		}
		return "";
	}
	
	// 获取芯片Frequency信息，无数据时返回空字符串
	private String getChipFrequency(AIBoardAndChipInfoStruct chipInfo) {
		if (chipInfo != null && chipInfo.getFrequency() != null && !chipInfo.getFrequency().isEmpty()) {
			return chipInfo.getFrequency();
		}
		return "";
	}
	
	// 获取芯片SRAM信息，无数据时返回空字符串
	private String getChipSRAM(AIBoardAndChipInfoStruct chipInfo) {
		if (chipInfo != null && chipInfo.getSRAM() != null && !chipInfo.getSRAM().isEmpty()) {
			return chipInfo.getSRAM();
		}
		return "";
	}
	
	// 获取芯片Flash信息，无数据时返回空字符串
	private String getChipFlash(AIBoardAndChipInfoStruct chipInfo) {
		if (chipInfo != null && chipInfo.getFlash() != null && !chipInfo.getFlash().isEmpty()) {
			return chipInfo.getFlash();
		}
		return "";
	}
	
	// 显示放大后的图片（屏幕居中显示）
	private void showEnlargedImage(String imagePath, MouseEvent evt) {
		// Opens a borderless, always-on-top window at the image's full size, centered on the
		// screen. The window zooms with the wheel and closes on click or exit.
		try {
			// 关闭之前的窗口和定时器
			hideEnlargedImage();
			
			// 创建新的放大窗口
			imageZoomWindow = new JWindow();
			imageZoomWindow.setAlwaysOnTop(true);
			
			// 加载原始图片并保存尺寸
			originalImageIcon = new ImageIcon(imagePath);
			// The sizes read here are the base for all zoom steps. ImageIcon reports -1 when the
			// image cannot be loaded.
			originalImageWidth = originalImageIcon.getIconWidth();
			originalImageHeight = originalImageIcon.getIconHeight();
			
			// 设置初始缩放比例为1.0（100%）
			currentZoomScale = 1.0;
			
			// 使用原始尺寸显示
			int enlargedWidth = originalImageWidth;
			int enlargedHeight = originalImageHeight;
			
			// 创建图片标签（显示原始图片）
			zoomImageLabel = new JLabel(originalImageIcon);
			zoomImageLabel.setBorder(BorderFactory.createLineBorder(Color.GRAY, 2));
			
			// 添加鼠标滚轮事件监听器（用于缩放）
			MouseWheelListener wheelListener = new MouseWheelListener() {
				// Each notch multiplies or divides the scale by 1.1, and a wheel rotation of 0
				// counts as zoom out. From 1.0, two upward notches give 1.21, so a 400 by 200
				// image becomes 484 by 242.
				@Override
				public void mouseWheelMoved(MouseWheelEvent e) {
					// 获取鼠标滚轮方向
					int rotation = e.getWheelRotation();
					
					// 计算新的缩放比例
					if (rotation < 0) {
						// 向上滚动：放大
						currentZoomScale *= 1.1;
					} else {
						// 向下滚动：缩小
						currentZoomScale /= 1.1;
					}
					
					// 限制缩放范围（10% 到 500%）
					if (currentZoomScale < 0.1) {
						// The scale is clamped to 0.1–5.0. Zooming out reaches the floor on the
						// 25th notch (1.1^-25 is about 0.092), and zooming in hits the ceiling on
						// the 17th (1.1^17 is about 5.05).
						currentZoomScale = 0.1;
					}
					if (currentZoomScale > 5.0) {
						currentZoomScale = 5.0;
					}
					
					// 计算新尺寸
					int newWidth = (int)(originalImageWidth * currentZoomScale);
					// The cast truncates, e.g. 0.1 times 15 pixels gives 1.
					int newHeight = (int)(originalImageHeight * currentZoomScale);
					
					// 更新图片尺寸
					Image scaledImage = originalImageIcon.getImage().getScaledInstance(
						newWidth, newHeight, Image.SCALE_SMOOTH);
					zoomImageLabel.setIcon(new ImageIcon(scaledImage));
					
					// 更新窗口尺寸和位置
					imageZoomWindow.pack();
					
					// 保持窗口居中
					Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
					// After pack, the window's own size is used to recenter it.
					int windowX = (screenSize.width - imageZoomWindow.getWidth()) / 2;
					int windowY = (screenSize.height - imageZoomWindow.getHeight()) / 2;
					imageZoomWindow.setLocation(windowX, windowY);
				}
			};
			
			// 同时给窗口和标签添加滚轮监听器
			imageZoomWindow.addMouseWheelListener(wheelListener);
			// The listener goes on both the window and the label, so turning the wheel over the
			// image also zooms.
			zoomImageLabel.addMouseWheelListener(wheelListener);
			
			imageZoomWindow.add(zoomImageLabel);
			
			// 添加鼠标事件：点击窗口或窗口退出时关闭
			imageZoomWindow.addMouseListener(new MouseAdapter() {
				// Clicking or leaving the window closes it.
				@Override
				public void mouseClicked(MouseEvent evt) {
					hideEnlargedImage();
				}
				
				@Override
				public void mouseExited(MouseEvent evt) {
					hideEnlargedImage();
				}
			});
			
			// 为图片标签也添加鼠标事件（点击关闭）
			zoomImageLabel.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent evt) {
					hideEnlargedImage();
				}
			});
			
			// Packing first gives the window its size before it is placed and shown.
			imageZoomWindow.pack();
			
			// 获取屏幕尺寸
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			
			// 计算窗口位置（屏幕居中）
			int windowX = (screenSize.width - enlargedWidth) / 2;
			// The first placement centers on the image size; after any wheel step, recentering
			// uses the packed window size.
			int windowY = (screenSize.height - enlargedHeight) / 2;
			
			imageZoomWindow.setLocation(windowX, windowY);
			imageZoomWindow.setVisible(true);
			
			// 启动定时器监控鼠标位置
			if (mouseMonitorTimer != null) mouseMonitorTimer.stop();
			
			// Every 100 ms, closes the popup when the pointer is outside both the popup and the
			// small chip label, comparing in screen coordinates.
			mouseMonitorTimer = new javax.swing.Timer(100, e -> {
				if (imageZoomWindow != null && imageZoomWindow.isVisible()) {
					// 获取当前鼠标位置（屏幕坐标）
					Point mousePos = MouseInfo.getPointerInfo().getLocation();
					// 检查鼠标是否在放大窗口内
					Rectangle windowBounds = imageZoomWindow.getBounds();
					// 检查鼠标是否在原始图片区域
					Rectangle imageBounds = lblChipImage.getBounds();
					Point imageLocation = lblChipImage.getLocationOnScreen();
					// getBounds is relative to the parent, so its origin is moved to the label's
					// screen position before comparing with the pointer.
					imageBounds.setLocation(imageLocation);
					
					// 如果鼠标不在放大窗口内，也不在图片区域内，则关闭窗口
					if (!windowBounds.contains(mousePos) && !imageBounds.contains(mousePos)) {
						hideEnlargedImage();
					}
				}
			});
			mouseMonitorTimer.start();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 隐藏放大后的图片
	private void hideEnlargedImage() {
		// 停止定时器
		if (mouseMonitorTimer != null) {
			// Stopping and nulling the timer and the window makes repeated calls do nothing.
			// showEnlargedImage calls this first, so only one popup exists at a time.
			mouseMonitorTimer.stop();
			mouseMonitorTimer = null;
		}
		
		if (imageZoomWindow != null) {
			imageZoomWindow.setVisible(false);
			imageZoomWindow.dispose();
			imageZoomWindow = null;
		}
	}
	
	/**
	 * The console and stream are fetched again on every run of ExcuteCMD, and the generator's
	 * output is written to this stream.
	 */
	private MessageConsole myConsole;

	private MessageConsoleStream out;

	private MessageManager messageManager = new MessageManager();
	
	private FolderProcess folderProcess = new FolderProcess();
	
	/**
	 * Values passed to the generator. The Generate handler sets all of them except data_type,
	 * which initUi sets from the model info.
	 */
	private String data_type = "";
	private String keil_optim = "";
	private String project_path = "";
	private String stack_size = "";
	private String heap_size = "";
	private String chip = "";
	private String ide_type = "";
	private String weight_area = "";
	private String activate_area = "";

	private static JTextField textField_currentModel;

	/**
	 * Builds one command string from the snapshot fields, runs it in the generator's folder and
	 * refreshes the benchmark page when the result holds no ERROR. Any exception is printed and
	 * the run ends quietly.
	 */
	@Override
	public void ExcuteCMD()
	{
		try
		{
			// 获取控制台实例
			myConsole = messageManager.findConsole("GD32 Embedded AI Console");
			out = myConsole.newMessageStream();
			
			ExecuteExternalProgram program = new ExecuteExternalProgram();
			// Values are joined as given; with the defaults this yields, for example,
			// --keil_optim=Osbalanced ... --stack_size=0x2000 --heap_size=0x1000.
			String cmd = "gen_prj.exe --data_type=" + data_type + " --keil_optim=" + keil_optim + " --project_path=" + project_path +
					" --stack_size=" + stack_size + " --heap_size=" + heap_size + " --chip=" + chip + " --ide=" + ide_type;

			// The area options are added only when both keys are non-empty; one key alone adds
			// neither.
			if (!weight_area.isEmpty() && !activate_area.isEmpty())
			{
				cmd += " --weight_area=" + weight_area + " --activate_area=" + activate_area;
			}

			String path = AIToolsUtil.getAIInvokePath() + "exe" + File.separator + "gen_prj.exe";
			// The working directory is the folder holding the generator, in the exe folder under
			// the install root.
			String directory = folderProcess.getParentDirectory(path);
			String result = program.runScript(cmd, directory, out);
			// Update Table
			if (!result.equals(""))
			{
				// An empty result, or one containing ERROR anywhere, leaves the benchmark page
				// untouched.
				if (!result.contains("ERROR"))
				{
					BenchmarkPage benchmarkPage = (BenchmarkPage) wizardPanel.getPage("BenchmarkPage");
					if (benchmarkPage != null)
					{
						benchmarkPage.initUI();
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Page name used for lookups in the wizard, and the first part of every serialized key.
	 */
	public static final String STR_SERIALIZE = "GeneratePage";
	public static final String STR_STRUCT = "GeneratePageInfo";
	/**
	 * Defaults used when a chip gives no size: 0x2000 is 8192 and 0x1000 is 4096.
	 */
	public static final String STR_STACKSIZE = "0x2000";
	public static final String STR_HEAPSIZE = "0x1000";
	/**
	 * Item names for the area keys, which Serialize writes and DeSerialize reads by hand.
	 */
	public static final String STR_WEIGHTAREA = "WeightArea";
	public static final String STR_ACTIVATEAREA = "ActivateArea";

	/**
	 * Kept across calls and handed back to getPanelItemInfo as the starting text.
	 */
	private String serializeOut = "";

	/**
	 * Anonymous HashMap subclass whose initializer adds one entry, keyed by the chip combo's name,
	 * with an empty value.
	 */
	public final Map<String, String> specialJComboBox = new HashMap<String, String>() {
		{
			put("BoardOrChipSelectComboBox", "");
		}
	};

	@Override
	public String Serialize()
	{
		Map<String, String> serializeOutMap = new HashMap<>();
		// getPanelItemInfo works on the map, so the output is passed in and read back under the
		// serializeOut key.
		serializeOutMap.put("serializeOut", serializeOut);
		AiUtilityFunctions.getPanelItemInfo(panel, serializeOutMap, STR_SERIALIZE, STR_STRUCT);
		serializeOut = serializeOutMap.get("serializeOut");

		// 手动序列化内容
		serializeOut = removeSerializeLine(serializeOut, STR_WEIGHTAREA);
		// Old area lines are removed before fresh ones are appended, so repeated calls do not pile
		// up duplicates and a chip without advanced settings leaves none.
		serializeOut = removeSerializeLine(serializeOut, STR_ACTIVATEAREA);
		if (currentAdvancedSettings != null)
		{
			String lineSeparator = System.getProperty("line.separator");
			// Example line: GeneratePage.GeneratePageInfo.WeightArea=<key>, followed by the
			// platform line separator.
			serializeOut += String.join(".", STR_SERIALIZE, STR_STRUCT, STR_WEIGHTAREA) + "=" + weightArea + lineSeparator;
			serializeOut += String.join(".", STR_SERIALIZE, STR_STRUCT, STR_ACTIVATEAREA) + "=" + activateArea + lineSeparator;
		}

		return serializeOut;
	}
	
	private String removeSerializeLine(String input, String itemName)
	{
		// Pattern.quote makes the dots in the prefix literal.
		String prefix = Pattern.quote(String.join(".", STR_SERIALIZE, STR_STRUCT, itemName));
		// (?m) lets ^ match at every line start, and the whole line is removed together with its
		// LF or CRLF break. The = must follow the name directly, so a WeightAreaX line is left
		// alone.
		return input.replaceAll("(?m)^" + prefix + "=.*(\\r?\\n)?", "");
	}

	@Override
	public void DeSerialize(String input, int version)
	{
		// Only version 1 is restored. Any other version changes no widget but may still attach
		// listeners.
		switch (version) {
		case 1: {
			// Older V1 text may lack the series entry, so that entry is added first.
			String resInput = addSelectChipSeriesInfo_Serialize(input);
			DeSerializeV1(resInput);
		}
			break;
		default:
			break;
		}
		
		if (GlobalVariables.isAIDeSerialize) {
			// 监听文本框、下拉框、RadioButton、CheckButton等
			AiUtilityFunctions.addPanelItemListener(panel);
		}
	}

	private void DeSerializeV1(String input)
	{
		// 绑定版本1反序列化
		AIToolsUtil.isDeSerializeV1 = true;
		// The flag brackets the generic restore, so the series handler keeps the restored stack
		// and heap sizes.
		AiUtilityFunctions.DeSerializeV1(input, panel, STR_SERIALIZE, STR_STRUCT);
		AIToolsUtil.isDeSerializeV1 = false;

		// 手动反序列化内容
		deSerializeAdvancedSettings(input);
	}

	/**
	 * Restores the two keys against the settings of the chip just restored. Absent keys keep the
	 * defaults set by updateChipInfo.
	 */
	private void deSerializeAdvancedSettings(String input)
	{
		if (currentAdvancedSettings == null)
		{
			return;
		}

		// Groups the input by prefix; the page's items are then looked up under the exact
		// GeneratePage.GeneratePageInfo prefix.
		Map<String, Map<String, String>> mapDecodingInfo = GlobalVariables.serializeStrClassification(input,
				String.join(".", STR_SERIALIZE, STR_STRUCT));
		Map<String, String> items = mapDecodingInfo.get(String.join(".", STR_SERIALIZE, STR_STRUCT));
		if (items == null)
		{
			return;
		}

		if (items.containsKey(STR_WEIGHTAREA))
		{
			// The stored value goes through resolveWeightKey of the current settings rather than
			// being assigned directly.
			weightArea = currentAdvancedSettings.resolveWeightKey(items.get(STR_WEIGHTAREA));
		}
		if (items.containsKey(STR_ACTIVATEAREA))
		{
			activateArea = currentAdvancedSettings.resolveActivateKey(items.get(STR_ACTIVATEAREA));
		}
	}

	/**
	 * Walks the component tree depth first. It sets the first radio button whose text, with
	 * whitespace removed, equals panelItemName, or else the first named text field or chip combo
	 * that matches it.
	 */
	private void setPanelItemInfo(Component panel, String panelItemName, boolean ifButton, boolean isSelected, String panelItemValue)
	{
		for (Component component : ((Container) panel).getComponents())
		{
			// ifButton chooses between the radio button search and the text field and combo
			// search.
			if (ifButton)
			{
				// 条件判断
				if (component instanceof JRadioButton)
				{
					JRadioButton button = (JRadioButton) component;
					String buttonText = button.getText();
					// All whitespace is removed, so "Optimize for RAM size (--optimization ram)"
					// is compared as "OptimizeforRAMsize(--optimizationram)".
					String buttonTextTemp = buttonText.replaceAll("\\s", "");
					if (buttonTextTemp.equals(panelItemName))
					{
						button.setSelected(isSelected);
						// This return leaves only the current level; a caller higher in the tree
						// continues with the next siblings.
						return;
					}
				}
				else if (component instanceof JPanel)
				{
					setPanelItemInfo(component, panelItemName, ifButton, isSelected, panelItemValue);
				}
				else if (component instanceof JScrollPane)
				{
					setPanelItemInfo(component, panelItemName, ifButton, isSelected, panelItemValue);
				}
			}
			else
			{
				if (component instanceof JTextField)
				{
					JTextField jTextField = (JTextField) component;
					// Text fields are compared by the names given with setName in getPage.
					String textFieldName = jTextField.getName();
					// 条件判断
					if (textFieldName.equals(panelItemName))
					{
						jTextField.setText(panelItemValue);
						return;
					}
				}
				else if (component instanceof JComboBox)
				{
					JComboBox<String> jComboBox = (JComboBox<String>) component;
					String jComboBoxName = jComboBox.getName();
					// 条件判断
					if (jComboBoxName.equals(panelItemName))
					{
						// 根据名称，进行特定的设置
						if (jComboBoxName.equals("BoardOrChipSelectComboBox"))
						{
							// Only the chip combo gets special handling; other matching combos are
							// left unchanged.
							BoardOrChipSelectComboBoxDeSerialize(jComboBox, panelItemValue);
							return;
						}
					}
				}
				else if (component instanceof JPanel)
				{
					setPanelItemInfo(component, panelItemName, ifButton, isSelected, panelItemValue);
				}
				else if (component instanceof JScrollPane)
				{
					setPanelItemInfo(component, panelItemName, ifButton, isSelected, panelItemValue);
				}
			}
		}
	}
	
	/**
	 * Reloads the lookups, fills the chip combo with every chip of every series (sorted), selects
	 * the saved chip and refreshes its image and info. When the selection changes, the item
	 * listener also applies the chip's sizes and project types.
	 */
	private void BoardOrChipSelectComboBoxDeSerialize(JComboBox<String> jComboBox, String panelItemValue) {
		loadBoardAndChip();
		comboBox_BoardOrChipSelect.setModel(new DefaultComboBoxModel<>(ChipOptions.toArray(new String[0])));
		
		jComboBox.setSelectedItem(panelItemValue);
		loadImage(panelItemValue, panel);
	}

	/**
	 * Returns the page to its initial state: cleared model fields, the default level and sizes,
	 * the first series with its first chip, and an empty path. weightArea and activateArea change
	 * only through updateChipInfo.
	 */
	@Override
	public void restorePage()
	{
		textField_currentModel.setText("");
		textField_INPUTSHAPE.setText("");
		textField_OUTPUTSHAPE.setText("");
		textField_MODELTYPE.setText("");
		textField_MACC.setText("");
		rdbtnOsbalanced.setSelected(true);
		textField_stackSize.setText(STR_STACKSIZE);
		textField_heapSize.setText(STR_HEAPSIZE);
		
		// setModel fires no item event, so the chip's settings are applied by the block below,
		// repeating initPanelRelation's steps.
		comboBox_SelectChipSeries.setModel(new DefaultComboBoxModel<>(SeriesOptions.toArray(new String[0])));
		String selectedSeries = (String) comboBox_SelectChipSeries.getSelectedItem();
		LinkedHashMap<String, AIBoardAndChipInfoStruct> aIChipInfoMapTemp = aIChipInfoMap_Series.get(selectedSeries);
		
		DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>();
		
		for (String SerieName : aIChipInfoMapTemp.keySet()) {
			model.addElement(SerieName);
		}
		
		comboBox_BoardOrChipSelect.setModel(model);
		
		if (aIChipInfoMap.containsKey(comboBox_BoardOrChipSelect.getSelectedItem())) {
			AIBoardAndChipInfoStruct aIBoardAndChipInfoStruct = aIChipInfoMap.get(comboBox_BoardOrChipSelect.getSelectedItem());
			String ImageName = aIBoardAndChipInfoStruct.getImageName();
			
			// 使能指定的GenerateType
			String SupportType = aIBoardAndChipInfoStruct.getSupportType();
			enableGenerateType(SupportType);
			
			// 从Selected中获取StackSize和HeapSize
			String StackSize = aIBoardAndChipInfoStruct.getStackSize();
			String HeapSize = aIBoardAndChipInfoStruct.getHeapSize();
			
			textField_stackSize.setText(!StackSize.equals("") ? StackSize : STR_STACKSIZE);
			textField_heapSize.setText(!HeapSize.equals("") ? HeapSize : STR_HEAPSIZE);
			
			String ImagePath = "";
			List<String> ChipImagePathList = new ArrayList<>();
			if (ImageName.contains(","))
			{
				String[] list = ImageName.split(",");
				for (int i = 0; i < list.length; i++)
				{
					String imageNameTemp = list[i];
					ImagePath = AIInvokePath + "Resources" + File.separator + "AIToolsImages" + File.separator + "Chip" + File.separator + imageNameTemp;
					ChipImagePathList.add(ImagePath);
				}
			}
			else
			{
				ImagePath = AIInvokePath + "Resources" + File.separator + "AIToolsImages" + File.separator + "Chip" + File.separator + ImageName;
				ChipImagePathList.add(ImagePath);
			}
			
			if (ChipImagePathList.size() != 0)
			{
				updateChipInfo(ChipImagePathList.get(0), aIBoardAndChipInfoStruct);
			}
			else
			{
				updateChipInfo(null, aIBoardAndChipInfoStruct);
			}
		}
		
		textField_projectPath.setText("");
		
		// Selects the first enabled project type; enableGenerateType above has usually done the
		// same already.
		if (rdbtnKeilIdeProject.isEnabled()) {
			rdbtnKeilIdeProject.setSelected(true);
		} else if(rdbtnEmbeddedIde.isEnabled()) {
			rdbtnEmbeddedIde.setSelected(true);
		} else if (rdbtnIARIDEProject.isEnabled()) {
			rdbtnIARIDEProject.setSelected(true);
		}
	}
	
	/**
	 * Disables all three project types, then enables one per comma token: 1, 2 and 3 map to the
	 * first, second and third button, and any other token enables all three. "1,3" enables the
	 * first and third and selects the first; "1, 3" yields " 3", which is not matched and so
	 * enables all.
	 */
	public void enableGenerateType(String supportType) {
		// 首先不使能其所有选项
		rdbtnKeilIdeProject.setEnabled(false);
		rdbtnEmbeddedIde.setEnabled(false);
		rdbtnIARIDEProject.setEnabled(false);
		
		// A null or empty type leaves all three disabled. A button that was selected stays
		// selected, since setEnabled does not change selection.
		if (supportType != null && !supportType.equals("")) {
			Vector<String> vectorTemp = new Vector<>();
			if (supportType.contains(",")) {
				String[] supportTypeArr = supportType.split(",");
				for (int i = 0;i < supportTypeArr.length; i++) {
					vectorTemp.add(supportTypeArr[i]);
				}
			}
			else {
				vectorTemp.add(supportType);
			}

			for (int i = 0;i < vectorTemp.size(); i++) {
				String supportTypeTemp = vectorTemp.get(i);
				switch (supportTypeTemp) {
					case "1":
						rdbtnKeilIdeProject.setEnabled(true);
						break;
					case "2":
						rdbtnEmbeddedIde.setEnabled(true);
						break;
					case "3":
						rdbtnIARIDEProject.setEnabled(true);
						break;
					default:
						rdbtnKeilIdeProject.setEnabled(true);
						rdbtnEmbeddedIde.setEnabled(true);
						rdbtnIARIDEProject.setEnabled(true);
						break;
				}
			}
		}
		// 等待使能成功，然后再进行如下操作
		if (rdbtnKeilIdeProject.isEnabled()) {
			// The first enabled button in order is selected, which deselects the others through
			// the ButtonGroup.
			rdbtnKeilIdeProject.setSelected(true);
		} else if(rdbtnEmbeddedIde.isEnabled()) {
			rdbtnEmbeddedIde.setSelected(true);
		} else if (rdbtnIARIDEProject.isEnabled()) {
			rdbtnIARIDEProject.setSelected(true);
		}
	}

	/**
	 * Appends a SelectChipSeries line to V1 text that lacks one, deriving the series from the
	 * saved chip name through AIToolsUtil.getSeriesNameBySerieName.
	 */
	public String addSelectChipSeriesInfo_Serialize(String input) {
		// V1反序列化增加SelectChipSeries录入
		if (input.contains(String.join(".", STR_SERIALIZE, STR_STRUCT, "SelectChipSeries"))) return input;
		
		// If the input already mentions the key anywhere, it is returned unchanged.
		String resInput = input;
		
		String SelectChipSeries = "";
		
		// 获取解析反序列化信息
		Map<String, Map<String, String>> mapDecodingInfo = GlobalVariables.serializeStrClassification(input, String.join(".", STR_SERIALIZE, STR_STRUCT));

		// 附加判断语句
		String panelItemName = "";
		String panelItemValue = "";
		for (String strPrefix : mapDecodingInfo.keySet())
		{
			// Only prefixes containing a dot are read, and when several hold a chip entry, the
			// last one read wins.
			if (strPrefix.contains("."))
			{
				Map<String, String> mapConfigInfo = mapDecodingInfo.get(strPrefix);

				for (String strConfigObj : mapConfigInfo.keySet())
				{
					panelItemName = strConfigObj;
					panelItemValue = mapConfigInfo.get(panelItemName);
					
					if (panelItemName.equals("BoardOrChipSelectComboBox")) {
						// For example, an entry BoardOrChipSelectComboBox=X appends
						// GeneratePage.GeneratePageInfo.SelectChipSeries= followed by the series
						// of X. With no chip entry, the value is empty.
						SelectChipSeries = AIToolsUtil.getSeriesNameBySerieName(panelItemValue);
					}
				}
			}
		}
		
		// 添加信息
		resInput += String.join(".", STR_SERIALIZE, STR_STRUCT, "SelectChipSeries") + "=" + SelectChipSeries + System.getProperty("line.separator");
		
		return resInput;
	}
	
	/**
	 * 获取当前选中的芯片名称
	 * @return 选中的芯片名称，如果未选择则返回null
	 */
	public String getSelectedChip() {
		// The combo is static, so this reports the selection of the panel built last, and null
		// before any getPage call.
		if (comboBox_BoardOrChipSelect != null) {
			return (String) comboBox_BoardOrChipSelect.getSelectedItem();
		}
		return null;
	}
}
