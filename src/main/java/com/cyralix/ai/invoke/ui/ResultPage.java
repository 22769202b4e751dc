/*
 * Builds a wizard page that shows the loaded model's name, input and output shape, type and MACC,
 * plus the text of its report. The page lets the user copy that report file into a chosen folder
 * or render it as a PDF. getPage lays out the grid, wires the listeners and calls initUI, which
 * fills the model fields from AIToolsUtil.modelInfo. A componentShown listener rereads the report
 * from AIToolsUtil.getReportPath() each time the panel is shown. The widgets and reportTxtPath are
 * static, so the static methods act on whichever panel getPage built last and need getPage to have
 * run first.
 */
package com.cyralix.ai.invoke.ui;

import com.cyralix.ai.invoke.tools.AIToolsUtil;
import com.cyralix.ai.invoke.tools.AiUtilityFunctions;
import com.cyralix.customui.gdui.GDScrollPane;
import com.cyralix.customui.gdui.UIUtils;
import com.cyralix.venustool.GlobalVariables;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

/**
 * Create ResultPage
 *
 */
public class ResultPage extends JPanel implements WizardPage{

    /**
     * Stored by setWizardPanel and handed back by getWizardPanel; nothing else in this class reads
     * it.
     */
    private WizardPanel wizardPanel;

    private String pageName;
    private int pageIndex;
    /**
     * The panel that getPage fills and returns; serialization, deserialization and the item
     * listeners all work on this panel rather than on the ResultPage instance itself.
     */
    private JPanel panel = new JPanel();

    /**
     * Static, so one set of widgets is shared by every ResultPage instance; each getPage call
     * reassigns them, and they are null until the first call.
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
    private static JTextField textField_currentModel;
    private static JLabel lblResult;
    private static GDScrollPane scrollPane;
    private static JButton btnDownloadReport;
    private static JTextArea textArea_Result;
    private static GridBagConstraints gbc_scrollPane;

    /**
     * Kept static so the folder set through setCurrentDirectory after each PDF save is where the
     * next save dialog opens.
     */
    private static JFileChooser pdfFileChooser = new JFileChooser();
    /**
     * Empty until the download button is clicked; the click listener sets it from
     * AIToolsUtil.getReportPath(), and downloadReport_PDF uses whatever value the last click left.
     */
    private static String reportTxtPath = "";
    /**
     * STR_SERIALIZE is "ResultPage" and STR_STRUCT is "ResultPageInfo"; both are passed as keys
     * when this page's components are saved and restored.
     */
    public final static String STR_SERIALIZE = "ResultPage";
    public final static String STR_STRUCT = STR_SERIALIZE + "Info";
    /**
     * Fed into Serialize's map on each call and replaced by the value that getPanelItemInfo leaves
     * under the "serializeOut" key.
     */
    private String serializeOut = "";

    @Override
    public void setWizardPanel(WizardPanel wizardPanel) {
        this.wizardPanel = wizardPanel;
    }

    /**
     * Does nothing; this page keeps no per-index state to drop.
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
        return pageIndex;
    }

    /**
     * Creates every component fresh, adds it to panel and reassigns the static fields, so
     * references held from an earlier call point at widgets that are no longer in use.
     */
    @Override
    public JPanel getPage() {
        panel.setBackground(Color.WHITE);
        GridBagLayout gbl_panel = new GridBagLayout();
        // There are seven real columns, with the trailing 0 closing the array as GridBagLayout
        // expects; columns 0 and 6 are 50 px side margins and column 3 is a 15 px gap between the
        // shape pair and the type/MACC pair.
        gbl_panel.columnWidths = new int[]{50, 120, 120, 15, 120, 120, 50, 0};
        gbl_panel.rowHeights = new int[]{10, 0, 0, 0, 0, 0, 400, 0, 0, 0};
        gbl_panel.columnWeights = new double[]{1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, Double.MIN_VALUE};
        // Only row 6, which holds the report area, has weight 1.0, so it takes all spare vertical
        // space; Double.MIN_VALUE is the usual closing entry.
        gbl_panel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
        panel.setLayout(gbl_panel);

        lblCurrentModel = new JLabel("Current Model");
        AiUtilityFunctions.setBoldFont(lblCurrentModel);
        GridBagConstraints gbc_lblCurrentModel = new GridBagConstraints();
        gbc_lblCurrentModel.gridwidth = 2;
        gbc_lblCurrentModel.anchor = GridBagConstraints.WEST;
        gbc_lblCurrentModel.insets = new Insets(0, 0, 5, 5);
        gbc_lblCurrentModel.gridx = 1;
        gbc_lblCurrentModel.gridy = 1;
        panel.add(lblCurrentModel, gbc_lblCurrentModel);

        // Read-only field spanning grid columns 1 to 5, which is the same width as the report area
        // below it.
        textField_currentModel = UIUtils.createStyledTextField("", AIToolsUtil.TEXT_FIELD_BORDER_COLOR, Color.WHITE);
        textField_currentModel.setName("currentModel");
        textField_currentModel.setEditable(false);
        GridBagConstraints gbc_textField_currentModel = new GridBagConstraints();
        gbc_textField_currentModel.gridwidth = 5;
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

        // Each row 4 field shares its gridx with the row 3 label above it: input 1, output 2, type
        // 4, MACC 5.
        textField_INPUTSHAPE = UIUtils.createStyledTextField("", AIToolsUtil.TEXT_FIELD_BORDER_COLOR, Color.WHITE);
        textField_INPUTSHAPE.setName("INPUTSHAPE");
        textField_INPUTSHAPE.setBackground(AIToolsUtil.TEXT_FIELD_BACKGROUND_LIGHT_BLUE);
        textField_INPUTSHAPE.setEditable(false);
        GridBagConstraints gbc_textField_INPUTSHAPE = new GridBagConstraints();
        gbc_textField_INPUTSHAPE.insets = new Insets(0, 0, 5, 5);
        gbc_textField_INPUTSHAPE.fill = GridBagConstraints.HORIZONTAL;
        gbc_textField_INPUTSHAPE.gridx = 1;
        gbc_textField_INPUTSHAPE.gridy = 4;
        panel.add(textField_INPUTSHAPE, gbc_textField_INPUTSHAPE);
        textField_INPUTSHAPE.setColumns(10);

        textField_OUTPUTSHAPE = UIUtils.createStyledTextField("", AIToolsUtil.TEXT_FIELD_BORDER_COLOR, Color.WHITE);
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

        textField_MODELTYPE = UIUtils.createStyledTextField("", AIToolsUtil.TEXT_FIELD_BORDER_COLOR, Color.WHITE);
        textField_MODELTYPE.setName("MODELTYPE");
        textField_MODELTYPE.setBackground(AIToolsUtil.TEXT_FIELD_BACKGROUND_LIGHT_BLUE);
        textField_MODELTYPE.setEditable(false);
        GridBagConstraints gbc_textField_MODELTYPE = new GridBagConstraints();
        gbc_textField_MODELTYPE.insets = new Insets(0, 0, 5, 5);
        gbc_textField_MODELTYPE.fill = GridBagConstraints.HORIZONTAL;
        gbc_textField_MODELTYPE.gridx = 4;
        gbc_textField_MODELTYPE.gridy = 4;
        panel.add(textField_MODELTYPE, gbc_textField_MODELTYPE);
        textField_MODELTYPE.setColumns(10);

        textField_MACC = UIUtils.createStyledTextField("", AIToolsUtil.TEXT_FIELD_BORDER_COLOR, Color.WHITE);
        textField_MACC.setName("MACC");
        textField_MACC.setBackground(AIToolsUtil.TEXT_FIELD_BACKGROUND_LIGHT_BLUE);
        textField_MACC.setEditable(false);
        GridBagConstraints gbc_textField_MACC = new GridBagConstraints();
        gbc_textField_MACC.insets = new Insets(0, 0, 5, 5);
        gbc_textField_MACC.fill = GridBagConstraints.HORIZONTAL;
        gbc_textField_MACC.gridx = 5;
        gbc_textField_MACC.gridy = 4;
        panel.add(textField_MACC, gbc_textField_MACC);
        textField_MACC.setColumns(10);

        lblResult = new JLabel("Result");
        AiUtilityFunctions.setBoldFont(lblResult);
        GridBagConstraints gbc_lblResult = new GridBagConstraints();
        gbc_lblResult.gridwidth = 2;
        gbc_lblResult.anchor = GridBagConstraints.WEST;
        gbc_lblResult.insets = new Insets(0, 0, 5, 5);
        gbc_lblResult.gridx = 1;
        gbc_lblResult.gridy = 5;
        panel.add(lblResult, gbc_lblResult);

        // Read-only monospaced-style viewer; its content is replaced wholesale by insertReport and
        // cleared by restorePage.
        textArea_Result = new JTextArea();
        Font font = new Font("SimSun",Font.PLAIN,14);
        textArea_Result.setFont(font);
        textArea_Result.setEditable(false);
        textArea_Result.setForeground(Color.BLACK);
        textArea_Result.setBackground(Color.WHITE);

        scrollPane = new GDScrollPane(textArea_Result);
        // A preferred width of 0 with fill BOTH lets the grid's column widths and weights decide
        // the width, while 200 px is only the starting height.
        scrollPane.setPreferredSize(new Dimension(0, 200));
        gbc_scrollPane = new GridBagConstraints();
        gbc_scrollPane.fill=GridBagConstraints.BOTH;
        gbc_scrollPane.gridwidth = 5;
        gbc_scrollPane.insets = new Insets(0, 0, 5, 5);
        gbc_scrollPane.gridx = 1;
        gbc_scrollPane.gridy = 6;
        panel.add(scrollPane, gbc_scrollPane);

        // Green button placed under the right edge of the report area; the 40 px bottom inset
        // keeps it off the panel edge.
        btnDownloadReport = UIUtils.createStyledButton("Download Report", null, new Color(0,176,80),AIToolsUtil.BUTTON_HOVER_COLOR);

        GridBagConstraints gbc_btnDownloadReport = new GridBagConstraints();
        gbc_btnDownloadReport.fill = GridBagConstraints.HORIZONTAL;
        gbc_btnDownloadReport.insets = new Insets(0, 0, 40, 5);
        gbc_btnDownloadReport.gridx = 5;
        gbc_btnDownloadReport.gridy = 7;
        panel.add(btnDownloadReport, gbc_btnDownloadReport);

        // Item listeners are attached only when GlobalVariables.isAIInitProject is set; initUI
        // repeats the same check.
        if(GlobalVariables.isAIInitProject){
            AiUtilityFunctions.addPanelItemListener(panel);
        }
        // Wires the click handler to the static button that was just created, so it must follow
        // the button's construction above.
        addActionListener(panel);
        // Swing fires componentShown each time the panel becomes visible again, so a report
        // written while another page was showing is picked up on return.
        panel.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                insertReport();
            }
        });
        initUI();
        return panel;
    }

    /**
     * Initialize the UI
     *
     */
    public void initUI(){
        // Fields are filled only when modelInfo exists and names a non-empty model; otherwise they
        // keep their current text, which is empty on a fresh build.
        if (AIToolsUtil.modelInfo != null && AIToolsUtil.modelInfo.getModel() != null && !AIToolsUtil.modelInfo.getModel().isEmpty()) {
            textField_currentModel.setText(AIToolsUtil.modelInfo.getModel());
            textField_INPUTSHAPE.setText(AIToolsUtil.modelInfo.getInputShape());
            textField_OUTPUTSHAPE.setText(AIToolsUtil.modelInfo.getOutPutShape());
            textField_MODELTYPE.setText(AIToolsUtil.modelInfo.getModelType());
            textField_MACC.setText(AIToolsUtil.modelInfo.getMACC());
        }
        if(GlobalVariables.isAIInitProject){
            AiUtilityFunctions.addPanelItemListener(panel);
        }

    }

    /**
     * Add action listener
     *
     */
    public static void addActionListener(JPanel panel){
        // The path is read at click time rather than at build time, so a report produced after the
        // page was built is still found.
        btnDownloadReport.addActionListener(e -> {
            reportTxtPath = AIToolsUtil.getReportPath();
            downloadReport_TXT(panel);
        });
    }

    /**
     * Display model report
     *
     */
    public static void insertReport(){
            // Cleared first, so a missing file or a read error leaves an empty area rather than
            // the previous model's report.
            textArea_Result.setText("");
            String reportPath = AIToolsUtil.getReportPath();
            Path path = Paths.get(reportPath);
            if (Files.exists(path)) {
                // Reads as UTF-8 line by line; each line is re-terminated with the platform
                // separator, so the text always ends with a separator and mixed line endings come
                // out uniform.
                try (BufferedReader br = new BufferedReader(new InputStreamReader(Files.newInputStream(Paths.get(reportPath)), StandardCharsets.UTF_8))) {
                    StringBuilder content = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        content.append(line).append(System.lineSeparator());
                    }
                    textArea_Result.setText(String.valueOf(content));
                    // Moves the caret back to the start so the view scrolls to the top instead of
                    // staying at the end of the text just inserted.
                    textArea_Result.setCaretPosition(0);
                } catch (IOException e) {
                    // On a read error only the stack trace is printed and the area stays empty,
                    // with no dialog shown.
                    e.printStackTrace();
                }
            }

    }

    /**
     * Download the report
     *
     */
    public static void downloadReport_TXT(JPanel panel){
        // Stays "" if the chooser is cancelled; new File("").exists() is false, so a cancel ends
        // in the "Please select the folder path" message.
        String folderPath = "";
        File sourceFileTemp = new File(reportTxtPath);
        if (!sourceFileTemp.exists()) {
            AiUtilityFunctions.showMessageDialog("There are no available reports for download.");
            return;
        }
        // A new chooser is made on each call, so unlike pdfFileChooser it does not remember the
        // last folder.
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int result = fileChooser.showOpenDialog(panel);
        if (result == JFileChooser.APPROVE_OPTION) {
            File selectedFolder = fileChooser.getSelectedFile();
            folderPath = selectedFolder.getAbsolutePath();
        }
        File folder = new File(folderPath);
        if (folder.exists() && folder.isDirectory()) {
            File sourceFile = new File(reportTxtPath);
            String sourceFileName = sourceFile.getName();
            String sourceFilePath = sourceFile.getAbsolutePath();
            // Keeps the source file name: a report at /tmp/run/report.txt copied to folder
            // /home/u/out becomes /home/u/out/report.txt.
            String targetFilePath = folderPath+ File.separator + sourceFileName;
            try {
                AiUtilityFunctions.copyFile(sourceFilePath, targetFilePath);
                AiUtilityFunctions.showMessageDialog("Report saved successfully. FilePath is: " + targetFilePath);
            } catch (IOException e) {
                e.printStackTrace();
                AiUtilityFunctions.showMessageDialog("Failed to save the report: " + e.getMessage());
            }
        } else {
            AiUtilityFunctions.showMessageDialog("Please select the folder path for saving this report.");
        }
    }

    /**
     * Download the report as pdf
     *
     */
     public static void downloadReport_PDF(JPanel panel) {

        // Does not refresh reportTxtPath, so it converts the file chosen at the last button click,
        // or reports an error if there never was one.
        int result = pdfFileChooser.showSaveDialog(panel);

        if (result == JFileChooser.APPROVE_OPTION) {
            File selectedFile = pdfFileChooser.getSelectedFile();
            // The check is case-sensitive: "summary" becomes "summary.pdf", and "summary.PDF"
            // becomes "summary.PDF.pdf".
            if (!selectedFile.getName().endsWith(".pdf")) {
                selectedFile = new File(selectedFile.getAbsolutePath() + ".pdf");
            }
            if(reportTxtPath.equals("")){
                AiUtilityFunctions.showMessageDialog("Error saving report: report txt path is Empty.");
                // The chosen folder is remembered even on this early exit, so the next dialog
                // opens in the same place.
                pdfFileChooser.setCurrentDirectory(selectedFile.getParentFile());
                return;
            }
            // saveAsPdf signals success with "" and failure with the exception text, which is why
            // the result is compared to "".
            String reString = saveAsPdf(reportTxtPath, selectedFile.getAbsolutePath());
            if(reString.equals("")){
                AiUtilityFunctions.showMessageDialog("Report saved successfully. FilePath is: " + selectedFile);
            }else{
                AiUtilityFunctions.showMessageDialog("Error saving report: " + reString);
            }
            pdfFileChooser.setCurrentDirectory(selectedFile.getParentFile());
        }
    }

    /**
     * Writes the text report into a PDF at outputFile, one report line per text line in Courier,
     * starting a new page when one is full. Returns "" on success and the error message otherwise;
     * a missing report writes no file.
     */
    public static String saveAsPdf(String inputFile, String outputFile) {
        // Values are in PDF points, 72 per inch: 9 pt Courier on an 11 pt line pitch with a 40 pt
        // margin on the left, top and bottom.
        float fontSize = 9f;
        float leading = 11f;
        float margin = 40f;
        try (PDDocument document = new PDDocument()) {
            PDType1Font font = new PDType1Font(Standard14Fonts.FontName.COURIER);
            // content stays null until the first line is read, which makes the check below open
            // the first page lazily; y tracks the current baseline.
            PDPageContentStream content = null;
            float y = 0;
            for (String line : Files.readAllLines(Paths.get(inputFile), StandardCharsets.UTF_8)) {
                if (content == null || y < margin) {
                    // The open text object has to be ended and its stream closed before another
                    // page's stream is opened.
                    if (content != null) {
                        content.endText();
                        content.close();
                    }
                    PDPage page = new PDPage(PDRectangle.A4);
                    document.addPage(page);
                    content = new PDPageContentStream(document, page);
                    content.beginText();
                    content.setFont(font, fontSize);
                    // beginText resets the text matrix, so this first offset places the cursor at
                    // the absolute top-left margin position.
                    y = page.getMediaBox().getHeight() - margin;
                    content.newLineAtOffset(margin, y);
                }
                // Characters the standard font cannot encode are shown as '?'.
                content.showText(line.replace("\t", "    ").replaceAll("[^\\x20-\\x7E]", "?"));
                // Offsets after the first are relative, so each line moves the cursor down by one
                // leading; y is kept in step so the page-break test stays accurate.
                content.newLineAtOffset(0, -leading);
                y -= leading;
            }
            // An empty report still produces a valid one-page blank PDF, and a stream that was
            // opened is ended and closed before saving.
            if (content == null) {
                document.addPage(new PDPage(PDRectangle.A4));
            } else {
                content.endText();
                content.close();
            }
            // readAllLines throws NoSuchFileException or MalformedInputException, both
            // IOExceptions, before anything is written, so a missing or non-UTF-8 report leaves no
            // output file.
            document.save(outputFile);
            return "";
        } catch (IOException e) {
            // toString includes the exception class, e.g. "java.nio.file.NoSuchFileException: "
            // followed by the path, which the caller shows after "Error saving report: ".
            return e.toString();
        }
    }


    @Override
    public String Serialize() {
        // The previous output is seeded into the map under "serializeOut"; whatever
        // getPanelItemInfo leaves under that key becomes both the stored value and the return
        // value.
        Map<String,String> serializeOutMap = new HashMap<>();
        serializeOutMap.put("serializeOut", serializeOut);
        AiUtilityFunctions.getPanelItemInfo(panel,serializeOutMap,STR_SERIALIZE,STR_STRUCT);
        serializeOut= serializeOutMap.get("serializeOut");
        return serializeOut;
    }

    @Override
    public void DeSerialize(String input, int version) {
        // Only format version 1 is restored; any other version leaves the panel unchanged, but the
        // listener step below still runs.
        switch (version) {
            case 1:
                AiUtilityFunctions.DeSerializeV1(input,panel,STR_SERIALIZE,STR_STRUCT);
                break;
            default:
                break;
        }
        if(GlobalVariables.isAIDeSerialize){
            AiUtilityFunctions.addPanelItemListener(panel);
        }
    }

    /**
     * Blanks all six display components but leaves reportTxtPath alone, so a later PDF save can
     * still use the last clicked report path.
     */
    @Override
    public void restorePage() {
        textField_currentModel.setText("");
        textField_INPUTSHAPE.setText("");
        textField_OUTPUTSHAPE.setText("");
        textField_MODELTYPE.setText("");
        textField_MACC.setText("");
        textArea_Result.setText("");
    }
}
