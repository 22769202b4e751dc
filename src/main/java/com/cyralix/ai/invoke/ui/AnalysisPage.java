/*
 * Shows the read-only analysis results for the current model (name, quantize support, input and
 * output shapes, model type, MACC, operators and an analysis picture) as one wizard page. getPage
 * lays out every component on the GridBag grid, wires the Model Graph button and the picture's
 * resize handler, and then calls initUI, which copies values from the shared AIToolsUtil.modelInfo
 * into the fields. The component fields are static, so initUI, restorePage and DeSerialize work on
 * whichever components getPage built last, and they need getPage to have run first or they
 * dereference null. When quantization is reported as "Not Supported", initUI also writes
 * AIToolsUtil state and asks the GeneratePage to refresh.
 */
package com.cyralix.ai.invoke.ui;

import com.cyralix.ai.invoke.tools.AIToolsUtil;
import com.cyralix.ai.invoke.tools.AiUtilityFunctions;
import com.cyralix.customui.gdui.GDScrollPane;
import com.cyralix.customui.gdui.UIUtils;
import com.cyralix.venustool.ExecuteExternalProgram;
import com.cyralix.venustool.GlobalVariables;
import com.cyralix.venustool.MessageManager;
import com.cyralix.venustool.tool.FolderProcess;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;

public class AnalysisPage extends JPanel implements WizardPage {
	private WizardPanel wizardPanel;
	private String pageName;
	private int pageIndex;
	/**
	 * Static, so every instance shares these components, and each getPage call replaces them with
	 * the ones it has just created.
	 */
	private static JTextField textModel;
	private static JTextField textSupport;
	private static JTextField textOutput;
	private static JTextField textInput;
	private static JTextField textModelType;
	private static JTextField textMACC;
	private static JLabel lblInput;
	private static JLabel lblOutput;
	private static JLabel lblModelType;
	private static JLabel lblMacc;
	private static JLabel lblCurrentModel;
	private static JLabel lblSupport;
	private static JTextField textOperators;
	private static JLabel lblModelOperators;
	private static GDScrollPane scrollPane;

	/**
	 * Created once per instance; each getPage call sets a new layout on this same panel and adds a
	 * new set of components to it.
	 */
	private JPanel panel= new JPanel();
	private JButton btnModelGraph;
	/**
	 * Used only to find the folder that holds the graph viewer executable, which becomes its
	 * working directory.
	 */
	private FolderProcess folderProcess = new FolderProcess();
	
	@Override
	public void setWizardPanel(WizardPanel wizardPanel) {
		this.wizardPanel = wizardPanel;
	}

	/**
	 * Does nothing; this page keeps no child pages to remove.
	 */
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

	@Override
	public JPanel getPage() {

		panel.setBackground(Color.WHITE);
		GridBagLayout gbl_panel = new GridBagLayout();
		// Columns 0 and 6 are 50 px margins, content sits in columns 1–5, and column 3 (71 px)
		// separates the left group (1–2) from the right group (4–5); equal weights of 1.0 share
		// extra width evenly.
		gbl_panel.columnWidths = new int[]{50, 120, 120, 71, 120, 120, 50, 0};
		gbl_panel.rowHeights = new int[]{10, 0, 41, 0, 46, 0, 0, 40, 0, 0, 0};
		gbl_panel.columnWeights = new double[]{1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, Double.MIN_VALUE};
		// Only row 8, which holds the picture's scroll pane, has a nonzero weight, so all extra
		// vertical space goes to the picture and the rows of fields keep their size.
		gbl_panel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		panel.setLayout(gbl_panel);
		
		lblCurrentModel = new JLabel("Current Model");
		AiUtilityFunctions.setBoldFont(lblCurrentModel);
		GridBagConstraints gbc_lblCurrentModel = new GridBagConstraints();
		gbc_lblCurrentModel.anchor = GridBagConstraints.WEST;
		gbc_lblCurrentModel.insets = new Insets(0, 0, 5, 5);
		gbc_lblCurrentModel.gridx = 1;
		gbc_lblCurrentModel.gridy = 1;
		panel.add(lblCurrentModel, gbc_lblCurrentModel);

		lblSupport = new JLabel("Quantize Support");
		AiUtilityFunctions.setBoldFont(lblSupport);
		GridBagConstraints gbc_lblSupport = new GridBagConstraints();
		gbc_lblSupport.anchor = GridBagConstraints.WEST;
		gbc_lblSupport.insets = new Insets(0, 0, 5, 5);
		gbc_lblSupport.gridx = 4;
		gbc_lblSupport.gridy = 1;
		panel.add(lblSupport, gbc_lblSupport);


		// Spans columns 1–2 (gridwidth 2), matching the width of the Input and Output Shape fields
		// below it.
		textModel = UIUtils.createStyledTextField("", AIToolsUtil.TEXT_FIELD_BORDER_COLOR, Color.WHITE);
		textModel.setBackground(Color.WHITE);
		textModel.setEditable(false);
		GridBagConstraints gbc_textModel = new GridBagConstraints();
		gbc_textModel.anchor = GridBagConstraints.NORTH;
		gbc_textModel.gridwidth = 2;
		gbc_textModel.insets = new Insets(0, 0, 5, 5);
		gbc_textModel.fill = GridBagConstraints.HORIZONTAL;
		gbc_textModel.gridx = 1;
		gbc_textModel.gridy = 2;
		panel.add(textModel, gbc_textModel);
		textModel.setColumns(10);

		textSupport = UIUtils.createStyledTextField("", AIToolsUtil.TEXT_FIELD_BORDER_COLOR, Color.WHITE);
		// Light green marks the support result, while the four shape and type fields use light
		// blue.
		textSupport.setBackground(AIToolsUtil.TEXT_FIELD_BACKGROUND_LIGHT_GREEN);
		textSupport.setEditable(false);
		GridBagConstraints gbc_textSupport = new GridBagConstraints();
		gbc_textSupport.anchor = GridBagConstraints.NORTH;
		gbc_textSupport.gridwidth = 2;
		gbc_textSupport.insets = new Insets(0, 0, 5, 5);
		gbc_textSupport.fill = GridBagConstraints.HORIZONTAL;
		gbc_textSupport.gridx = 4;
		gbc_textSupport.gridy = 2;
		panel.add(textSupport, gbc_textSupport);
		textSupport.setColumns(10);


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

		lblModelType = new JLabel("Model Type");
		AiUtilityFunctions.setBoldFont(lblModelType);
		GridBagConstraints gbc_lblModelType = new GridBagConstraints();
		gbc_lblModelType.anchor = GridBagConstraints.WEST;
		gbc_lblModelType.insets = new Insets(0, 0, 5, 5);
		gbc_lblModelType.gridx = 4;
		gbc_lblModelType.gridy = 3;
		panel.add(lblModelType, gbc_lblModelType);

		lblMacc = new JLabel("MACC");
		AiUtilityFunctions.setBoldFont(lblMacc);
		GridBagConstraints gbc_lblMacc = new GridBagConstraints();
		gbc_lblMacc.anchor = GridBagConstraints.WEST;
		gbc_lblMacc.insets = new Insets(0, 0, 5, 5);
		gbc_lblMacc.gridx = 5;
		gbc_lblMacc.gridy = 3;
		panel.add(lblMacc, gbc_lblMacc);

		
		textInput = UIUtils.createStyledTextField("", AIToolsUtil.TEXT_FIELD_BORDER_COLOR, Color.WHITE);
		textInput.setBackground(AIToolsUtil.TEXT_FIELD_BACKGROUND_LIGHT_BLUE);
		textInput.setEditable(false);
		GridBagConstraints gbc_textInput = new GridBagConstraints();
		gbc_textInput.anchor = GridBagConstraints.NORTH;
		gbc_textInput.insets = new Insets(0, 0, 5, 5);
		gbc_textInput.fill = GridBagConstraints.HORIZONTAL;
		gbc_textInput.gridx = 1;
		gbc_textInput.gridy = 4;
		panel.add(textInput, gbc_textInput);
		textInput.setColumns(10);

		textOutput = UIUtils.createStyledTextField("", AIToolsUtil.TEXT_FIELD_BORDER_COLOR, Color.WHITE);
		textOutput.setBackground(AIToolsUtil.TEXT_FIELD_BACKGROUND_LIGHT_BLUE);
		textOutput.setEditable(false);
		GridBagConstraints gbc_textOutput = new GridBagConstraints();
		gbc_textOutput.anchor = GridBagConstraints.NORTH;
		gbc_textOutput.insets = new Insets(0, 0, 5, 5);
		gbc_textOutput.fill = GridBagConstraints.HORIZONTAL;
		gbc_textOutput.gridx = 2;
		gbc_textOutput.gridy = 4;
		panel.add(textOutput, gbc_textOutput);
		textOutput.setColumns(10);

		textModelType = UIUtils.createStyledTextField("", AIToolsUtil.TEXT_FIELD_BORDER_COLOR, Color.WHITE);
		textModelType.setBackground(AIToolsUtil.TEXT_FIELD_BACKGROUND_LIGHT_BLUE);
		textModelType.setEditable(false);
		GridBagConstraints gbc_textModelType = new GridBagConstraints();
		gbc_textModelType.anchor = GridBagConstraints.NORTH;
		gbc_textModelType.insets = new Insets(0, 0, 5, 5);
		gbc_textModelType.fill = GridBagConstraints.HORIZONTAL;
		gbc_textModelType.gridx = 4;
		gbc_textModelType.gridy = 4;
		panel.add(textModelType, gbc_textModelType);
		textModelType.setColumns(10);

		textMACC = UIUtils.createStyledTextField("", AIToolsUtil.TEXT_FIELD_BORDER_COLOR, Color.WHITE);
		textMACC.setBackground(AIToolsUtil.TEXT_FIELD_BACKGROUND_LIGHT_BLUE);
		textMACC.setEditable(false);
		GridBagConstraints gbc_textMACC = new GridBagConstraints();
		gbc_textMACC.anchor = GridBagConstraints.NORTH;
		gbc_textMACC.insets = new Insets(0, 0, 5, 5);
		gbc_textMACC.fill = GridBagConstraints.HORIZONTAL;
		gbc_textMACC.gridx = 5;
		gbc_textMACC.gridy = 4;
		panel.add(textMACC, gbc_textMACC);
		textMACC.setColumns(10);
		
		
		lblModelOperators = new JLabel("Model Operators");
		AiUtilityFunctions.setBoldFont(lblModelOperators);
		GridBagConstraints gbc_lblModelOperators = new GridBagConstraints();
		gbc_lblModelOperators.anchor = GridBagConstraints.SOUTHWEST;
		gbc_lblModelOperators.insets = new Insets(0, 0, 5, 5);
		gbc_lblModelOperators.gridx = 1;
		gbc_lblModelOperators.gridy = 5;
		panel.add(lblModelOperators, gbc_lblModelOperators);
		
		textOperators = UIUtils.createStyledTextField("", AIToolsUtil.TEXT_FIELD_BORDER_COLOR, Color.WHITE);
		textOperators.setBackground(Color.WHITE);
		textOperators.setEditable(false);
		GridBagConstraints gbc_textOperators = new GridBagConstraints();
		gbc_textOperators.anchor = GridBagConstraints.NORTH;
		gbc_textOperators.gridwidth = 2;
		gbc_textOperators.insets = new Insets(0, 0, 5,5);
		gbc_textOperators.fill = GridBagConstraints.HORIZONTAL;
		gbc_textOperators.gridx = 1;
		gbc_textOperators.gridy = 6;
		panel.add(textOperators, gbc_textOperators);
		textOperators.setColumns(10);
		
		// The button starts disabled and is enabled only by initUI once a non-empty model name is
		// found; restorePage disables it again.
		btnModelGraph = UIUtils.createStyledButton("Model Graph", null,new Color(0, 176, 80), AIToolsUtil.BUTTON_HOVER_COLOR);
		btnModelGraph.setPreferredSize(new Dimension(70, 30));
		btnModelGraph.setMinimumSize(new Dimension(70, 30));
		btnModelGraph.setMaximumSize(new Dimension(700, 30));
		
		
		GridBagConstraints gbc_btnModelGraph = new GridBagConstraints();
		gbc_btnModelGraph.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnModelGraph.anchor = GridBagConstraints.NORTH;
		gbc_btnModelGraph.gridwidth = 2;
		gbc_btnModelGraph.insets = new Insets(0, 0, 5, 5);
		gbc_btnModelGraph.gridx = 4;
		gbc_btnModelGraph.gridy = 6;
		panel.add(btnModelGraph, gbc_btnModelGraph);

		btnModelGraph.setEnabled(false);
		btnModelGraph.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The viewer path is built from the AI tool folder plus exe/netron_show.exe, and
				// its parent directory is passed as the working directory of the launched program.
				String path = AIToolsUtil.getAIInvokePath() + "exe" + File.separator + "netron_show.exe";
				String directory = folderProcess.getParentDirectory(path);

				ExecuteExternalProgram program = new ExecuteExternalProgram();
				MessageManager messageManager = new MessageManager();
				// Each click looks up the console by this exact name and opens a new stream on it,
				// so the viewer's output goes to that console.
				MessageConsole myConsole = messageManager.findConsole("GD32 Embedded AI Console");
				MessageConsoleStream out = myConsole.newMessageStream();
				program.runAPP(path, directory, out);
			}
		});
		

		JTextArea textArea = new JTextArea();
		textArea.setEditable(false);

		scrollPane = new GDScrollPane(textArea);
		scrollPane.setBackground(Color.WHITE);
		// A preferred width of 0 lets the grid columns, not the picture, decide the width; 150 px
		// is only the starting height because row 8's weight lets it grow.
		scrollPane.setPreferredSize(new Dimension(0, 150));
		
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		// Spans columns 1–5, the full content width between the two margin columns.
		gbc_scrollPane.gridwidth = 5;
		gbc_scrollPane.insets = new Insets(0, 0, 5, 5);
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridx = 1;
		gbc_scrollPane.gridy = 8;
		panel.add(scrollPane, gbc_scrollPane);
		
		// Reloads the analysis picture on each resize where both width and height are positive, so
		// a pane that has not been laid out yet (size 0×0) is skipped.
		scrollPane.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
		        if(scrollPane.getWidth()>0 && scrollPane.getHeight()>0) {
		        	AiUtilityFunctions.loadImage(scrollPane, AIToolsUtil.getAnalysisPicPath());
		        }
		   }
		});

		// Runs last so that every static field it writes to has already been created above.
		initUI();
		return panel;
	}

	/**
	 * Also called from DeSerializeV1, so it must work on a page that is already built; it only
	 * sets text and state and adds no components.
	 */
	public void initUI() {

		// Fields are filled only when there is model info with a non-empty model name; otherwise
		// they keep their current text and the button keeps its current state.
		if (AIToolsUtil.modelInfo != null && AIToolsUtil.modelInfo.getModel() != null && !AIToolsUtil.modelInfo.getModel().isEmpty())
		{
			textModel.setText(AIToolsUtil.modelInfo.getModel());
			String strSupport=AIToolsUtil.modelInfo.getQuantized();
			textSupport.setText(strSupport);
			// Exact, case-sensitive match: only "Not Supported" sets isUnsupported, and any other
			// text clears it.
			if(strSupport.equals("Not Supported"))
			{
				AIToolsUtil.isUnsupported = true;
				// Assigns the same modelInfo object, so both static references point to one
				// instance rather than a copy.
				AIToolsUtil.quantizeModelInfo = AIToolsUtil.modelInfo;
				
				// Looks the page up by the name "GeneratePage" and casts it; the null check covers
				// a wizard that has no page of that name.
				GeneratePage generatePage = (GeneratePage) wizardPanel.getPage("GeneratePage");
				if(generatePage != null) {
					generatePage.initUi();
				}
			}
			else
			{
				AIToolsUtil.isUnsupported = false;
			}
			
			
			textOutput.setText(AIToolsUtil.modelInfo.getOutPutShape());
			textInput.setText(AIToolsUtil.modelInfo.getInputShape());
			textModelType.setText(AIToolsUtil.modelInfo.getModelType());
			textMACC.setText(AIToolsUtil.modelInfo.getMACC());
			textOperators.setText(AIToolsUtil.modelInfo.getOperators());
			// Reached only when a model is present, which is the one place the Model Graph button
			// is enabled.
			btnModelGraph.setEnabled(true);

			String picPath=AIToolsUtil.getAnalysisPicPath();
			File file = new File(picPath);
			// The picture is displayed only if the file exists; otherwise the scroll pane keeps
			// whatever it showed before.
			if(file.exists())
			{
				AiUtilityFunctions.DisplayImage(scrollPane,picPath);
			}
		}
		
		// Each flag calls addPanelItemListener on the panel on its own, so the call happens once
		// for each flag that is true.
		if(GlobalVariables.isAIInitProject) {
			AiUtilityFunctions.addPanelItemListener(panel);
		}
		
		if(GlobalVariables.isAIDeSerialize) {
			AiUtilityFunctions.addPanelItemListener(panel);
		}
	}

	/**
	 * Always returns null, so this page writes nothing to the saved state.
	 */
	@Override
	public String Serialize() {
		return null;
	}

	/**
	 * Only version 1 is handled; any other version leaves the page unchanged.
	 */
	@Override
    public void DeSerialize(String input,int version) {
		switch (version) {
			case 1:
				DeSerializeV1(input);
				break;

			default:
				break;
		}
    }

    /**
     * The input string is not read; the page is rebuilt from the shared AIToolsUtil.modelInfo by
     * calling initUI.
     */
    private void DeSerializeV1(String input)
    {
		initUI();
    }

	/**
	 * Clears every field, disables Model Graph and passes an empty path to DisplayImage;
	 * AIToolsUtil.isUnsupported and quantizeModelInfo are not reset here.
	 */
	@Override
	public void restorePage()
	{
		textModel.setText("");
		textSupport.setText("");
		textOutput.setText("");
		textInput.setText("");
		textModelType.setText("");
		textMACC.setText("");
		textOperators.setText("");
		btnModelGraph.setEnabled(false);
		AiUtilityFunctions.DisplayImage(scrollPane,"");
	}

}
