/*
 * Builds one step of a wizard, a Swing form that sets up post-training quantization of the current
 * model, runs an external quantizer and saves or restores the user's choices. getPage lays out the
 * controls and wires listeners that keep a set of command-line fragments (quantize_type,
 * in_data_type, out_data_type) in step with the radio buttons. Launch hands this page to a
 * ScriptWorker; ExcuteCMD builds the main.exe command from those fragments, the dataset path and
 * the shared AIToolsUtil.modelInfo, and on success fills AIToolsUtil.quantizeModelInfo and
 * re-initialises the GeneratePage. Serialize and DeSerializeV1 write and read
 * "QuantizePage.key=value" lines, and restorePage returns everything to the getPage defaults.
 */
package com.cyralix.ai.invoke.ui;

import com.cyralix.ai.invoke.tools.AIToolsUtil;
import com.cyralix.ai.invoke.tools.AiUtilityFunctions;
import com.cyralix.ai.invoke.tools.ScriptExecutor;
import com.cyralix.ai.invoke.tools.ScriptWorker;
import com.cyralix.customui.gdui.GDScrollPane;
import com.cyralix.customui.gdui.UIUtils;
import com.cyralix.venustool.ExecuteExternalProgram;
import com.cyralix.venustool.GlobalVariables;
import com.cyralix.venustool.MessageManager;
import com.cyralix.venustool.tool.FolderProcess;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;

/**
 * A wizard page whose controls come from getPage, so that method must run before ExcuteCMD,
 * DeSerializeV1 or restorePage touch any control.
 */
public class QuantizePage extends JPanel implements WizardPage, ScriptExecutor {
	private WizardPanel wizardPanel;
	private String pageName;
	private int pageIndex;
	/**
	 * These controls are static, so one copy is shared by every QuantizePage instance and each
	 * getPage call reassigns them.
	 */
	private static JLabel lblInputType;
	private static JTextField textDatasetPath;
	private static JLabel lblModelOperators;
	private static GDScrollPane scrollPane;

	private static JRadioButton rdbtnInt;
	private static JRadioButton rdbtnNone;
	private static JRadioButton rdbtnInputFloat;

	private static JButton btnBrowse;
	private static JButton btnLaunchQuantization;
	/**
	 * The one panel that getPage fills and returns; DeSerializeV1 also passes it to
	 * addPanelItemListener.
	 */
	private JPanel panel = new JPanel();

	/**
	 * Assigned in ExcuteCMD each time a run starts, from the console named "GD32 Embedded AI
	 * Console".
	 */
	private MessageConsole myConsole;
	private MessageConsoleStream out;
	private MessageManager messageManager = new MessageManager();
	private FolderProcess folderProcess = new FolderProcess();

	/**
	 * Each group lets only one of its radio buttons be selected; the action commands of the
	 * selected buttons are the values Serialize writes.
	 */
	private ButtonGroup groupInput = new ButtonGroup();
	private ButtonGroup groupOutput = new ButtonGroup();
	private ButtonGroup quantizeType = new ButtonGroup();
	/**
	 * Each fragment starts with a space so ExcuteCMD can append them straight onto the command;
	 * npz_data and model_type are rebuilt on every run.
	 */
	private String quantize_type = "", npz_data = "", model_type = "", in_data_type = "", out_data_type = "";
	private JButton btnModelGraph;
	/**
	 * Entry names are these joined with a dot, for example "QuantizePage.path".
	 */
	public static final String STR_SERIALIZE = "QuantizePage";
	public static final String STR_TYPE = "type";
	public static final String STR_IN_TYPE = "inputtype";
	public static final String STR_OUT_TYPE = "outputtype";
	public static final String STR_PATH = "path";

	private JLabel lblOutputType;
	private JLabel lblQuantizeType;
	private JRadioButton rdbtnInputInt;
	private JRadioButton rdbtnInputUint8;
	private JRadioButton rdbtnOutputInt;
	private JRadioButton rdbtnOutputUint8;
	private JRadioButton rdbtnOutputFloat;
	private JLabel lbTitle;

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
		return this.pageIndex;
	}

	/**
	 * Lays out the page on a GridBagLayout, sets the defaults (type none, input and output int8
	 * but disabled), and attaches the listeners that keep the argument fragments and button states
	 * current.
	 */
	@Override
	public JPanel getPage() {
		panel.setBackground(Color.WHITE);
		GridBagLayout gbl_panel = new GridBagLayout();
		// Seven column widths: two 50-pixel margins around five content columns, then a zero
		// terminator; all real columns share extra width equally.
		gbl_panel.columnWidths = new int[] { 50, 100, 100, 100, 100, 50, 0 };
		gbl_panel.rowHeights = new int[] { 10, 0, 30, 0, 28, 0, 0, 40, 0, 0, 0 };
		gbl_panel.columnWeights = new double[] { 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, Double.MIN_VALUE };
		// Only row 8, which holds the image scroll pane, has weight 1.0, so it alone takes extra
		// vertical space.
		gbl_panel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		panel.setLayout(gbl_panel);
		
		lbTitle = new JLabel("Apply post-training quantization (using TensorFlow Lite Converter)");
		lbTitle.setFont(new Font("\u5bf0\ue1bf\u848b\u95c6\u5474\u7ca6", Font.BOLD, 16));
		GridBagConstraints gbc_lbTitle = new GridBagConstraints();
		gbc_lbTitle.gridwidth = 5;
		gbc_lbTitle.anchor = GridBagConstraints.WEST;
		gbc_lbTitle.insets = new Insets(0, 0, 5, 5);
		gbc_lbTitle.gridx = 1;
		gbc_lbTitle.gridy = 1;
		panel.add(lbTitle, gbc_lbTitle);

		lblQuantizeType = new JLabel("Quantize Type");
		AiUtilityFunctions.setBoldFont(lblQuantizeType);
		GridBagConstraints gbc_lblQuantizeType = new GridBagConstraints();
		gbc_lblQuantizeType.anchor = GridBagConstraints.WEST;
		gbc_lblQuantizeType.insets = new Insets(0, 0, 5, 5);
		gbc_lblQuantizeType.gridx = 1;
		gbc_lblQuantizeType.gridy = 2;
		panel.add(lblQuantizeType, gbc_lblQuantizeType);

		rdbtnNone = new JRadioButton("none");
		rdbtnNone.setActionCommand("none");
		rdbtnNone.setBackground(Color.WHITE);
		GridBagConstraints gbc_rdbtnNone = new GridBagConstraints();
		gbc_rdbtnNone.fill = GridBagConstraints.HORIZONTAL;
		gbc_rdbtnNone.insets = new Insets(0, 0, 5, 5);
		gbc_rdbtnNone.gridx = 2;
		gbc_rdbtnNone.gridy = 2;
		panel.add(rdbtnNone, gbc_rdbtnNone);

		rdbtnInt = new JRadioButton("int8");
		rdbtnInt.setActionCommand("int8");
		rdbtnInt.setBackground(Color.WHITE);
		GridBagConstraints gbc_rdbtnInt = new GridBagConstraints();
		gbc_rdbtnInt.fill = GridBagConstraints.HORIZONTAL;
		gbc_rdbtnInt.insets = new Insets(0, 0, 5, 5);
		gbc_rdbtnInt.gridx = 4;
		gbc_rdbtnInt.gridy = 2;
		panel.add(rdbtnInt, gbc_rdbtnInt);

		lblInputType = new JLabel("Input Type");
		AiUtilityFunctions.setBoldFont(lblInputType);
		GridBagConstraints gbc_lblInputType = new GridBagConstraints();
		gbc_lblInputType.anchor = GridBagConstraints.WEST;
		gbc_lblInputType.insets = new Insets(0, 0, 5, 5);
		gbc_lblInputType.gridx = 1;
		gbc_lblInputType.gridy = 3;
		panel.add(lblInputType, gbc_lblInputType);

		rdbtnInputInt = new JRadioButton("int8");
		rdbtnInputInt.setActionCommand("inputint8");
		rdbtnInputInt.setBackground(Color.WHITE);
		// The later call wins, so the command is "int8"; that is the value saved under "inputtype"
		// and matched by setRBtnSelected.
		rdbtnInputInt.setActionCommand("int8");
		GridBagConstraints gbc_rdbtnInputInt = new GridBagConstraints();
		gbc_rdbtnInputInt.anchor = GridBagConstraints.WEST;
		gbc_rdbtnInputInt.insets = new Insets(0, 0, 5, 5);
		gbc_rdbtnInputInt.gridx = 2;
		gbc_rdbtnInputInt.gridy = 3;
		panel.add(rdbtnInputInt, gbc_rdbtnInputInt);

		rdbtnInputUint8 = new JRadioButton("uint8");
		rdbtnInputUint8.setActionCommand("uint8");
		rdbtnInputUint8.setBackground(Color.WHITE);
		GridBagConstraints gbc_rdbtnInputUint8 = new GridBagConstraints();
		gbc_rdbtnInputUint8.anchor = GridBagConstraints.WEST;
		gbc_rdbtnInputUint8.insets = new Insets(0, 0, 5, 5);
		gbc_rdbtnInputUint8.gridx = 3;
		gbc_rdbtnInputUint8.gridy = 3;
		panel.add(rdbtnInputUint8, gbc_rdbtnInputUint8);

		// Selecting this button saves "inputfloat32" under "inputtype", while the matching output
		// button saves "float32".
		rdbtnInputFloat = new JRadioButton("float32");
		rdbtnInputFloat.setActionCommand("inputfloat32");
		rdbtnInputFloat.setBackground(Color.WHITE);
		GridBagConstraints gbc_rdbtnInputFloat = new GridBagConstraints();
		gbc_rdbtnInputFloat.fill = GridBagConstraints.HORIZONTAL;
		gbc_rdbtnInputFloat.insets = new Insets(0, 0, 5, 5);
		gbc_rdbtnInputFloat.gridx = 4;
		gbc_rdbtnInputFloat.gridy = 3;
		panel.add(rdbtnInputFloat, gbc_rdbtnInputFloat);

		lblOutputType = new JLabel("Output Type");
		AiUtilityFunctions.setBoldFont(lblOutputType);
		GridBagConstraints gbc_lblOutputType = new GridBagConstraints();
		gbc_lblOutputType.anchor = GridBagConstraints.WEST;
		gbc_lblOutputType.insets = new Insets(0, 0, 5, 5);
		gbc_lblOutputType.gridx = 1;
		gbc_lblOutputType.gridy = 4;
		panel.add(lblOutputType, gbc_lblOutputType);

		rdbtnOutputInt = new JRadioButton("int8");
		rdbtnOutputInt.setActionCommand("outputint8");
		rdbtnOutputInt.setBackground(Color.WHITE);
		// The command ends as "int8", matching the value restorePage and DeSerializeV1 look for.
		rdbtnOutputInt.setActionCommand("int8");
		GridBagConstraints gbc_rdbtnOutputInt = new GridBagConstraints();
		gbc_rdbtnOutputInt.anchor = GridBagConstraints.WEST;
		gbc_rdbtnOutputInt.insets = new Insets(0, 0, 5, 5);
		gbc_rdbtnOutputInt.gridx = 2;
		gbc_rdbtnOutputInt.gridy = 4;
		panel.add(rdbtnOutputInt, gbc_rdbtnOutputInt);

		rdbtnOutputUint8 = new JRadioButton("uint8");
		rdbtnOutputUint8.setActionCommand("uint8");
		rdbtnOutputUint8.setBackground(Color.WHITE);
		GridBagConstraints gbc_rdbtnOutputUint8 = new GridBagConstraints();
		gbc_rdbtnOutputUint8.anchor = GridBagConstraints.WEST;
		gbc_rdbtnOutputUint8.insets = new Insets(0, 0, 5, 5);
		gbc_rdbtnOutputUint8.gridx = 3;
		gbc_rdbtnOutputUint8.gridy = 4;
		panel.add(rdbtnOutputUint8, gbc_rdbtnOutputUint8);

		rdbtnOutputFloat = new JRadioButton("float32");
		rdbtnOutputFloat.setActionCommand("outputfloat32");
		rdbtnOutputFloat.setBackground(Color.WHITE);
		// The command ends as "float32", so a saved output type of float reads
		// "outputtype=float32".
		rdbtnOutputFloat.setActionCommand("float32");
		GridBagConstraints gbc_rdbtnOutputFloat = new GridBagConstraints();
		gbc_rdbtnOutputFloat.anchor = GridBagConstraints.WEST;
		gbc_rdbtnOutputFloat.insets = new Insets(0, 0, 5, 5);
		gbc_rdbtnOutputFloat.gridx = 4;
		gbc_rdbtnOutputFloat.gridy = 4;
		panel.add(rdbtnOutputFloat, gbc_rdbtnOutputFloat);

		// Pre-select int8 for both directions and set their fragments to match, because
		// setSelected alone does not fire the action listeners that normally set them.
		rdbtnInputInt.setSelected(true);
		rdbtnOutputInt.setSelected(true);
		in_data_type = " --in_data_type=int8";
		out_data_type = " --out_data_type=int8";

		// With "none" as the default type, the data-type buttons stay disabled and their fragments
		// are still passed, but only int8 lets the user change them.
		rdbtnNone.setSelected(true);
		rdbtnInputInt.setEnabled(false);
		rdbtnInputUint8.setEnabled(false);
		rdbtnInputFloat.setEnabled(false);
		rdbtnOutputInt.setEnabled(false);
		rdbtnOutputUint8.setEnabled(false);
		rdbtnOutputFloat.setEnabled(false);
		quantize_type = " --quantize_type=none";
		quantizeType.add(rdbtnNone);
		quantizeType.add(rdbtnInt);

		groupInput.add(rdbtnInputInt);
		groupInput.add(rdbtnInputUint8);
		groupInput.add(rdbtnInputFloat);

		groupOutput.add(rdbtnOutputInt);
		groupOutput.add(rdbtnOutputUint8);
		groupOutput.add(rdbtnOutputFloat);

		// Choosing none needs no dataset, so Launch is enabled at once, and the dataset path is
		// cleared so ExcuteCMD sends "--npz_data=none".
		rdbtnNone.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				btnLaunchQuantization.setEnabled(true);
				quantize_type = " --quantize_type=none";
				textDatasetPath.setText("");
				btnBrowse.setEnabled(false);
				rdbtnInputInt.setEnabled(false);
				rdbtnInputUint8.setEnabled(false);
				rdbtnInputFloat.setEnabled(false);
				rdbtnOutputInt.setEnabled(false);
				rdbtnOutputUint8.setEnabled(false);
				rdbtnOutputFloat.setEnabled(false);
			}
		});

		// int8 needs a dataset, so Launch is enabled only when a path is already present; the
		// data-type buttons and Browse become available.
		rdbtnInt.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (textDatasetPath.getText() == null || textDatasetPath.getText().equals("")) {
					btnLaunchQuantization.setEnabled(false);
				} else {
					btnLaunchQuantization.setEnabled(true);
				}
				quantize_type = " --quantize_type=int8";
				btnBrowse.setEnabled(true);
				rdbtnInputInt.setEnabled(true);
				rdbtnInputUint8.setEnabled(true);
				rdbtnInputFloat.setEnabled(true);
				rdbtnOutputInt.setEnabled(true);
				rdbtnOutputUint8.setEnabled(true);
				rdbtnOutputFloat.setEnabled(true);
			}
		});

		// The remaining listeners each map one button to its fragment; float is sent as "float",
		// not "float32".
		rdbtnInputInt.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				in_data_type = " --in_data_type=int8";
			}
		});

		rdbtnInputUint8.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				in_data_type = " --in_data_type=uint8";
			}
		});

		rdbtnInputFloat.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				in_data_type = " --in_data_type=float";
			}
		});

		rdbtnOutputInt.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				out_data_type = " --out_data_type=int8";
			}
		});

		rdbtnOutputUint8.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				out_data_type = " --out_data_type=uint8";
			}
		});

		rdbtnOutputFloat.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				out_data_type = " --out_data_type=float";
			}
		});
		
		// Read-only, so a path reaches this field only through Browse, DeSerializeV1 or a reset to
		// empty.
		textDatasetPath = UIUtils.createStyledTextField("Load a dataset to check the accuracy obtained after quantization", AIToolsUtil.TEXT_FIELD_BORDER_COLOR, Color.WHITE);
		textDatasetPath.setBackground(Color.WHITE);
		textDatasetPath.setEditable(false);
		GridBagConstraints gbc_textDatasetPath = new GridBagConstraints();
		gbc_textDatasetPath.gridwidth = 3;
		gbc_textDatasetPath.insets = new Insets(0, 0, 5, 5);
		gbc_textDatasetPath.fill = GridBagConstraints.HORIZONTAL;
		gbc_textDatasetPath.gridx = 1;
		gbc_textDatasetPath.gridy = 5;
		panel.add(textDatasetPath, gbc_textDatasetPath);
		textDatasetPath.setColumns(10);

		btnBrowse = UIUtils.createStyledButton("Browse", null, new Color(91, 155, 213) ,AIToolsUtil.BUTTON_HOVER_COLOR);
		btnBrowse.setPreferredSize(new Dimension(70, 30));
		btnBrowse.setMinimumSize(new Dimension(70, 30));
		btnBrowse.setMaximumSize(new Dimension(700, 30));
		GridBagConstraints gbc_btnBrowse = new GridBagConstraints();
		gbc_btnBrowse.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnBrowse.insets = new Insets(0, 0, 5, 5);
		gbc_btnBrowse.gridx = 4;
		gbc_btnBrowse.gridy = 5;
		panel.add(btnBrowse, gbc_btnBrowse);
		
		btnBrowse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser fileChooser = new JFileChooser();
				String directory = AIToolsUtil.getAIInvokePath();
				// getAIInvokePath is concatenated directly with "ML_Zoo", so its result must
				// already end with a separator.
				fileChooser.setCurrentDirectory(new File(directory + "ML_Zoo"));
				int result = fileChooser.showOpenDialog(null);

				if (result == JFileChooser.APPROVE_OPTION) {
					File selectedFile = fileChooser.getSelectedFile();
					String filePath = selectedFile.getPath();
					textDatasetPath.setText(filePath);
					// Browse is enabled only while int8 is selected, so in practice this enables
					// Launch; the else branch covers a file picked under another type.
					if (rdbtnInt.isSelected()) {
						btnLaunchQuantization.setEnabled(true);
					} else {
						btnLaunchQuantization.setEnabled(false);
					}

				}
			}
		});

		btnLaunchQuantization = UIUtils.createStyledButton("Launch quantization", null, new Color(0, 176, 80) ,AIToolsUtil.BUTTON_HOVER_COLOR);
		btnLaunchQuantization.setPreferredSize(new Dimension(70, 30));
		btnLaunchQuantization.setMinimumSize(new Dimension(70, 30));
		btnLaunchQuantization.setMaximumSize(new Dimension(700, 30));
		GridBagConstraints gbc_btnLaunchQuantization = new GridBagConstraints();
		gbc_btnLaunchQuantization.gridwidth = 2;
		gbc_btnLaunchQuantization.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnLaunchQuantization.insets = new Insets(0, 0, 5, 5);
		gbc_btnLaunchQuantization.gridx = 1;
		gbc_btnLaunchQuantization.gridy = 6;
		panel.add(btnLaunchQuantization, gbc_btnLaunchQuantization);

		btnLaunchQuantization.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Model Graph is disabled until a run succeeds, when ExcuteCMD enables it again.
				btnModelGraph.setEnabled(false);
				// The shared isScriptRunning flag stops a second run from starting while one is
				// active; it is set before the page lookup, and no worker starts if the wizard
				// returns no page named "QuantizePage".
				if (!AIToolsUtil.isScriptRunning) {
					AIToolsUtil.isScriptRunning = true;
					Object page = wizardPanel.getPage("QuantizePage");
					if (page != null) {
						QuantizePage quantizePage = (QuantizePage) page;
						ScriptWorker scriptWorker = new ScriptWorker(quantizePage);
						scriptWorker.execute();
					}
				}

			}
		});
		
		btnModelGraph = UIUtils.createStyledButton("Model Graph", null, new Color(0, 176, 80) ,AIToolsUtil.BUTTON_HOVER_COLOR);
		btnModelGraph.setPreferredSize(new Dimension(70, 30));
		btnModelGraph.setMinimumSize(new Dimension(70, 30));
		btnModelGraph.setMaximumSize(new Dimension(700, 30));
		GridBagConstraints gbc_btnModelGraph = new GridBagConstraints();
		gbc_btnModelGraph.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnModelGraph.gridwidth = 2;
		gbc_btnModelGraph.insets = new Insets(0, 0, 5, 5);
		gbc_btnModelGraph.gridx = 3;
		gbc_btnModelGraph.gridy = 6;
		panel.add(btnModelGraph, gbc_btnModelGraph);
		
		btnModelGraph.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Opens netron_show.exe from the exe folder, run with that folder as its working
				// directory, with its output going to the AI console.
				String exePath = AIToolsUtil.getAIInvokePath() + "exe" + File.separator
						+ "netron_show.exe";
				String commandPath = folderProcess.getParentDirectory(exePath);
				ExecuteExternalProgram exe = new ExecuteExternalProgram();
				MessageManager messageManager = new MessageManager();
				MessageConsole myConsole = messageManager
						.findConsole("GD32 Embedded AI Console");
				MessageConsoleStream out = myConsole.newMessageStream();
				exe.runAPP(exePath, commandPath, out);
			}
		});

		JTextArea textArea = new JTextArea();
		textArea.setEditable(false);
		scrollPane = new GDScrollPane(textArea);
		scrollPane.setBackground(Color.WHITE);
		scrollPane.setPreferredSize(new Dimension(0, 150));
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.gridwidth = 4;
		gbc_scrollPane.insets = new Insets(0, 0, 5, 5);
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridx = 1;
		gbc_scrollPane.gridy = 8;
		scrollPane.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				// Reloads the quantization picture each time the pane is resized to a non-zero
				// size, so the image follows the pane's dimensions.
				if ((scrollPane.getWidth() > 0) && (scrollPane.getHeight() > 0)) {
					String picPath = AIToolsUtil.getQuantizePicPath();
					AiUtilityFunctions.loadImage(scrollPane, picPath);
				}

			}
		});
		panel.add(scrollPane, gbc_scrollPane);

		// Final state for the default type none: no dataset to browse for and Launch usable.
		btnBrowse.setEnabled(false);
		btnLaunchQuantization.setEnabled(true);
		
		// Item listeners are attached only when the global AI-project flag is set; DeSerializeV1
		// attaches them without that check.
		if (GlobalVariables.isAIInitProject) {
			AiUtilityFunctions.addPanelItemListener(panel);
		}

		return panel;
	}

	@Override
	public void ExcuteCMD() {
		try {
			myConsole = messageManager.findConsole("GD32 Embedded AI Console");
			out = myConsole.newMessageStream();
			ExecuteExternalProgram exe = new ExecuteExternalProgram();
			// Build the command line for the quantization step of main.exe
			String inputs = "main.exe --optional_2=q --model_path=" + AIToolsUtil.modelInfo.getModelPath();
			// With int8, a dataset and uint8/float chosen, the command is "main.exe --optional_2=q
			// --model_path=P --quantize_type=int8 --npz_data=D --model_type=T --in_data_type=uint8
			// --out_data_type=float".
			inputs += quantize_type;
			// An empty path is sent as "none", which is the case for type none because its
			// listener clears the field.
			if (textDatasetPath.getText() == null || textDatasetPath.getText().equals("")) {
				npz_data = " --npz_data=none";
			} else {
				npz_data = " --npz_data=" + textDatasetPath.getText();
			}
			inputs += npz_data;
			model_type = " --model_type=" + AIToolsUtil.modelInfo.getModelType();
			inputs += model_type;
			inputs += in_data_type;
			inputs += out_data_type;
			String path = AIToolsUtil.getAIInvokePath() + "exe" + File.separator
					+ "main.exe";
			String commandPath = folderProcess.getParentDirectory(path);
			// runScript runs the command from the exe folder, echoes output to the console stream
			// and returns the output it collected.
			String results = exe.runScript(inputs, commandPath, out);
			// A run counts as a success only if it produced output and that output has no "ERROR"
			// text; otherwise Model Graph stays disabled.
			if (!results.isEmpty() && !results.contains("ERROR")) {
				String picPath = AIToolsUtil.getQuantizePicPath();
				File file = new File(picPath);
				if (file.exists()) {
					AiUtilityFunctions.DisplayImage(scrollPane, picPath);
				}
				btnModelGraph.setEnabled(true);
				// Parses the tool's output into quantizeModelInfo, then copies the model and path
				// from modelInfo, so the next page sees both the source model and the quantized
				// results.
				AIToolsUtil.ParseString(results, AIToolsUtil.quantizeModelInfo);
				AIToolsUtil.quantizeModelInfo.setModel(AIToolsUtil.modelInfo.getModel());
				AIToolsUtil.quantizeModelInfo.setModelPath(AIToolsUtil.modelInfo.getModelPath());
				// Rebuilds the GeneratePage so it picks up the new quantizeModelInfo; skipped if
				// the wizard has no page by that name.
				GeneratePage generatePage = (GeneratePage) wizardPanel.getPage("GeneratePage");
				if (generatePage != null)
					generatePage.initUi();
			} else {
				System.out.println("Error.");
				btnModelGraph.setEnabled(false);
			}

		} catch (Exception e) {
			// Any failure, including a missing console or model info, is only printed; Model Graph
			// keeps whatever state it had.
			e.printStackTrace();
		}
	}

	@Override
	public String Serialize() {
		// Always writes the version 1 format, the one DeSerialize reads back with version 1.
		return EncodingV1();
	}

	@Override
	public void DeSerialize(String input, int version) {
		// Only version 1 is understood; any other version leaves the page unchanged.
		switch (version) {
		case 1:
			DeSerializeV1(input);
			break;
		default:
			break;
		}
	}

	/**
	 * Restores the page from lines keyed under "QuantizePage". The type, input and output keys
	 * also set the argument strings their radio buttons' listeners set, and with int8 restored
	 * Launch is enabled once the dataset path is restored. Unknown keys are ignored.
	 */
	@SuppressWarnings("static-access")
	public void DeSerializeV1(String input) {
		// Groups the input's entries under the "QuantizePage" prefix; the inner keys are matched
		// against the STR_ constants below.
		Map<String, Map<String, String>> mapDecodingInfo = GlobalVariables.serializeStrClassification(input, STR_SERIALIZE);
		for (String strPrefix : mapDecodingInfo.keySet()) {
			Map<String, String> mapConfigInfo = mapDecodingInfo.get(strPrefix);
			for (String strConfigObj : mapConfigInfo.keySet()) {
				String strVal = mapConfigInfo.get(strConfigObj);
				switch (strConfigObj) {
				case STR_TYPE:
					// setSelected does not fire action listeners, so this branch repeats what the
					// int8 listener does; a saved "none" only reselects the button.
					setRBtnSelected(quantizeType,strVal);
					if(strVal.equals("int8")) {
						quantize_type = " --quantize_type=int8";
						btnBrowse.setEnabled(true);
						rdbtnInputInt.setEnabled(true);
						rdbtnInputUint8.setEnabled(true);
						rdbtnInputFloat.setEnabled(true);
						rdbtnOutputInt.setEnabled(true);
						rdbtnOutputUint8.setEnabled(true);
						rdbtnOutputFloat.setEnabled(true);
					}
					break;
				case STR_IN_TYPE:
					setRBtnSelected(groupInput,strVal);
					// The fragment is taken from the button that ended up selected, so an
					// unmatched value leaves the previous choice and gives int8 only when neither
					// uint8 nor float is selected.
					in_data_type = " --in_data_type=" + (rdbtnInputUint8.isSelected() ? "uint8" : rdbtnInputFloat.isSelected() ? "float" : "int8");
					break;
				case STR_OUT_TYPE:
					setRBtnSelected(groupOutput,strVal);
					out_data_type = " --out_data_type=" + (rdbtnOutputUint8.isSelected() ? "uint8" : rdbtnOutputFloat.isSelected() ? "float" : "int8");
					break;
				case STR_PATH:
					textDatasetPath.setText(strVal);
					break;
				}
			}
		}
		// Launch needs a dataset when the type is int8, so it is decided once the path is restored.
		if (rdbtnInt.isSelected()) {
			if (textDatasetPath.getText() == null || textDatasetPath.getText().equals("")) {
				btnLaunchQuantization.setEnabled(false);
			} else {
				btnLaunchQuantization.setEnabled(true);
			}
		}
		// Shows the picture from the last successful run if its file is still on disk.
		String picPath = AIToolsUtil.getQuantizePicPath();
		File file = new File(picPath);
		if (file.exists()) {
			AiUtilityFunctions.DisplayImage(scrollPane, picPath);
		}
		// Unlike getPage, this attaches the item listeners whatever the global AI-project flag
		// says.
		AiUtilityFunctions.addPanelItemListener(panel);
	}

	/**
	 * Writes four lines in a fixed order, for example "QuantizePage.type=int8" then inputtype,
	 * outputtype and path, each ended with the platform line separator.
	 */
	private String EncodingV1() {
		String out = "";
		out += (String.join(".", STR_SERIALIZE, STR_TYPE) + "=" + getSelectedRBtn(quantizeType) + System.getProperty("line.separator"));
		out += (String.join(".", STR_SERIALIZE, STR_IN_TYPE) + "=" + getSelectedRBtn(groupInput)
				+ System.getProperty("line.separator"));
		out += (String.join(".", STR_SERIALIZE, STR_OUT_TYPE) + "=" + getSelectedRBtn(groupOutput)
				+ System.getProperty("line.separator"));
		out += (String.join(".", STR_SERIALIZE, STR_PATH) + "=" + textDatasetPath.getText()
				+ System.getProperty("line.separator"));
		return out;
	}

	/**
	 * Returns the action command of the selected button, or an empty string when nothing in the
	 * group is selected.
	 */
	private String getSelectedRBtn(ButtonGroup group) {
		String out = "";
		ButtonModel selectedModel = group.getSelection();
		if (selectedModel != null) {
			out = selectedModel.getActionCommand();
		}
		return out;
	}

	/**
	 * Selects the first button whose action command equals the given value; if none matches, the
	 * group's selection is left as it was.
	 */
	private void setRBtnSelected(ButtonGroup group, String btnActionCommand) {
		Enumeration<AbstractButton> buttons = group.getElements();
		while (buttons.hasMoreElements()) {
			AbstractButton button = buttons.nextElement();
			if (button.getActionCommand().equals(btnActionCommand)) {
				button.setSelected(true);
				break;
			}
		}
	}

	@Override
	public void restorePage() {
		setRBtnSelected(quantizeType, "none");
		quantize_type = " --quantize_type=none";
		setRBtnSelected(groupInput, "int8");
		in_data_type = " --in_data_type=int8";
		setRBtnSelected(groupOutput, "int8");
		out_data_type = " --out_data_type=int8";
		rdbtnInputInt.setEnabled(false);
		rdbtnInputUint8.setEnabled(false);
		rdbtnInputFloat.setEnabled(false);
		rdbtnOutputInt.setEnabled(false);
		rdbtnOutputUint8.setEnabled(false);
		rdbtnOutputFloat.setEnabled(false);
		textDatasetPath.setText("");
		btnBrowse.setEnabled(false);
		// Model Graph stays off until the next successful run.
		btnModelGraph.setEnabled(false);
		btnLaunchQuantization.setEnabled(true);
		AiUtilityFunctions.DisplayImage(scrollPane, "");
	}
}
