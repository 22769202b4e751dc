/*
 * Drives the whole wizard opened by PluginHost, pressing the pages' buttons as a user would; jobs
 * a page runs for a button go through runLikeButton with that page. The pages are cards: 0 start,
 * 1 analysis, 2 quantize, 3 generate, 4 benchmark, 5 result. The analysis and quantization results
 * sit in AIToolsUtil's static ModelInfo fields, which later pages read. The board test also starts
 * the Python serial script on /dev/ttyUSB8.
 */
package com.cyralix.ai.invoke.ui;

import static com.cyralix.ai.invoke.PluginHost.awaitShowing;
import static com.cyralix.ai.invoke.PluginHost.button;
import static com.cyralix.ai.invoke.PluginHost.card;
import static com.cyralix.ai.invoke.PluginHost.field;
import static com.cyralix.ai.invoke.PluginHost.find;
import static com.cyralix.ai.invoke.PluginHost.runLikeButton;
import static com.cyralix.ai.invoke.PluginHost.shownCard;
import static com.cyralix.ai.invoke.PluginHost.takeMessage;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyralix.ai.invoke.PluginHost;
import com.cyralix.ai.invoke.tools.AIToolsUtil;

import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The wizard's jobs, run through the pages as the editor builds them, against the stand-ins of stubs/. */
class WizardJobsTest {
	/**
	 * Holds the host's files and serves as the project and download folder.
	 */
	@TempDir
	Path tmp;

	/** Imports a model from the Model Zoo list (or the given path) and runs Start. */
	private static void start(WizardPanel wizard, String zooModel) {
		StartPage startPage = (StartPage) wizard.getPage("StartPage");
		button(card(wizard, 0), "Import").doClick();
		// A non-null path replaces the one Import set, so Start analyses that file instead of the
		// default zoo model.
		if (zooModel != null) {
			AIToolsUtil.modelInfo.setModelPath(zooModel);
		}
		runLikeButton(button(card(wizard, 0), "Start"), startPage);
	}

	private static boolean showsText(Container page, String text) {
		// Matches any field by its exact text, because the analysis fields are checked by value
		// rather than by name.
		return find(page, JTextField.class, f -> text.equals(f.getText())) != null;
	}

	@Test
	void startAnalysesTheModelChosenInTheZoo() throws Exception {
		try (PluginHost host = new PluginHost(tmp)) {
			WizardPanel wizard = host.openWizard();
			start(wizard, null);
			// A successful analysis moves the wizard from card 0 to card 1.
			assertEquals(1, shownCard(wizard));
			Container analysis = card(wizard, 1);
			assertTrue(showsText(analysis, "tiny_mlp.onnx"));
			assertTrue(showsText(analysis, "Supported"));
			assertTrue(showsText(analysis, "Gemm, Relu, Softmax"));
			assertTrue(showsText(analysis, "(1, 16)"));
			assertTrue(showsText(analysis, "(1, 4)"));
			assertTrue(showsText(analysis, "172"));
			assertTrue(button(analysis, "Model Graph").isEnabled());
			// The analysis also writes a graph picture at the path AIToolsUtil reports.
			assertTrue(Files.exists(Paths.get(AIToolsUtil.getAnalysisPicPath())));
		}
	}

	@Test
	void analysisErrorLeavesTheStartPage() throws Exception {
		try (PluginHost host = new PluginHost(tmp)) {
			WizardPanel wizard = host.openWizard();
			// The ini file is not a model, so the analysis fails: the wizard stays on card 0 and
			// the operators stay empty.
			start(wizard, host.bundle.resolve("AI_invoke/Resources/AIConfig.ini").toString());
			assertEquals(0, shownCard(wizard));
			assertEquals("", AIToolsUtil.modelInfo.getOperators());
		}
	}

	@Test
	void unsupportedModelIsSkippedByNextAndBack() throws Exception {
		try (PluginHost host = new PluginHost(tmp)) {
			WizardPanel wizard = host.openWizard();
			// An int8 model shows "Not Supported", so Next goes from card 1 straight to card 3 and
			// Back returns from 3 to 1, skipping quantization both ways.
			start(wizard, Paths.get("src/test/resources/tiny_int8.onnx").toAbsolutePath().toString());
			assertTrue(showsText(card(wizard, 1), "Not Supported"));
			button(wizard.BasePanel, "Next >>").doClick();
			assertEquals(3, shownCard(wizard));
			assertNotNull(button(wizard.BasePanel, "Go Benchmark >>"));
			button(wizard.BasePanel, "<< Back").doClick();
			assertEquals(1, shownCard(wizard));
		}
	}

	@Test
	void zoomScalesThePagesAndResetRestoresThem() throws Exception {
		try (PluginHost host = new PluginHost(tmp)) {
			WizardPanel wizard = host.openWizard();
			// The navigation button's font must not change; zoom scales only the page contents.
			JButton next = button(wizard.BasePanel, "Next >>");
			float size = next.getFont().getSize2D();
			// The first text field of card 1 stands in for the page contents.
			JTextField model = find(card(wizard, 1), JTextField.class, f -> true);
			float modelSize = model.getFont().getSize2D();
			find(wizard.BasePanel, JButton.class, b -> "Zoom in".equals(b.getToolTipText())).doClick();
			// The steps add or subtract 0.1 of the original size rather than multiplying: with
			// size 12, one zoom in gives 13.2, and two zoom outs give 10.8 (0.9 × 12), not 12 ×
			// 1.1 × 0.9 × 0.9 ≈ 10.69.
			assertEquals(modelSize * 1.1f, model.getFont().getSize2D(), 0.01f);
			assertEquals(size, next.getFont().getSize2D());
			find(wizard.BasePanel, JButton.class, b -> "Zoom out".equals(b.getToolTipText())).doClick();
			find(wizard.BasePanel, JButton.class, b -> "Zoom out".equals(b.getToolTipText())).doClick();
			assertEquals(modelSize * 0.9f, model.getFont().getSize2D(), 0.01f);
			find(wizard.BasePanel, JButton.class, b -> "Restore to original size".equals(b.getToolTipText())).doClick();
			assertEquals(modelSize, model.getFont().getSize2D(), 0.01f);
		}
	}

	@Test
	void int8QuantizationFillsTheGeneratePage() throws Exception {
		try (PluginHost host = new PluginHost(tmp)) {
			WizardPanel wizard = host.openWizard();
			start(wizard, null);
			button(wizard.BasePanel, "Next >>").doClick();
			Container quantize = card(wizard, 2);
			QuantizePage quantizePage = (QuantizePage) wizard.getPage("QuantizePage");
			// Picks the radio button whose action command and label are both "int8".
			find(quantize, JRadioButton.class, b -> "int8".equals(b.getActionCommand()) && b.getText().equals("int8")).doClick();
			JButton launch = button(quantize, "Launch quantization");

			// without a dataset the stand-in answers ERROR and the page stays as it was
			runLikeButton(launch, quantizePage);
			// The failed run leaves quantizeModelInfo's model type empty and the graph button
			// disabled.
			assertEquals("", AIToolsUtil.quantizeModelInfo.getModelType());
			assertFalse(button(quantize, "Model Graph").isEnabled());

			// The first text field of the quantize page is its dataset path.
			find(quantize, JTextField.class, f -> true).setText(host.bundle.resolve("AI_invoke/ML_Zoo/tiny_mlp_data.npz").toString());
			runLikeButton(launch, quantizePage);
			assertEquals("tflite", AIToolsUtil.quantizeModelInfo.getModelType());
			assertEquals("int8", AIToolsUtil.quantizeModelInfo.getDataType());
			assertTrue(button(quantize, "Model Graph").isEnabled());
			assertTrue(Files.exists(Paths.get(AIToolsUtil.getQuantizePicPath())));
			// A successful quantization also fills the generate page on card 3 with the model name
			// and input shape.
			assertEquals("tiny_mlp.onnx", field(card(wizard, 3), "CurrentModel").getText());
			assertEquals("(1, 16)", field(card(wizard, 3), "INPUTSHAPE").getText());
		}
	}

	@Test
	void generateChecksThePathThenWritesTheProject() throws Exception {
		try (PluginHost host = new PluginHost(tmp)) {
			// a chip of the second series that sorts before those of the first
			Path chips = host.bundle.resolve("AI_invoke/Resources/BoardAndChip.xml");
			// Rewrites the chip list in the bundle before the wizard opens, so the pages read the
			// edited list.
			Files.writeString(chips, Files.readString(chips).replace("B300", "A050"));
			WizardPanel wizard = host.openWizard();
			start(wizard, null);
			Container generate = card(wizard, 3);
			GeneratePage generatePage = (GeneratePage) wizard.getPage("GeneratePage");
			// The default is still A100 although A050 now sorts first, so the default is not
			// simply the first chip in sort order.
			assertEquals("A100", generatePage.getSelectedChip());
			assertEquals("0x4000", field(generate, "StackSize").getText());
			JButton generateButton = button(generate, "Generate");

			// A plain doClick with an empty path stops at the check; takeMessage returns the
			// dialog text it showed.
			generateButton.doClick();
			assertEquals("Project Path is NULL, please check!", takeMessage());

			field(generate, "ProjectPath").setText(tmp.toString());
			runLikeButton(generateButton, generatePage);
			// The project folder is named after the chip plus "_AI" and holds the model copy,
			// ai_config.h with the chip and stack defines, and a .uvprojx file of the same name.
			Path project = tmp.resolve(generatePage.getSelectedChip() + "_AI");
			assertTrue(Files.exists(project.resolve("tiny_mlp.onnx")));
			String config = Files.readString(project.resolve("ai_config.h"));
			assertTrue(config.contains("#define AI_CHIP \"" + generatePage.getSelectedChip() + "\""), config);
			assertTrue(config.contains("#define AI_STACK_SIZE \"" + field(generate, "StackSize").getText() + "\""), config);
			assertTrue(Files.exists(project.resolve(generatePage.getSelectedChip() + "_AI.uvprojx")));
		}
	}

	@Test
	void verifyOnTheBoardFillsTheResultsAndTheReport() throws Exception {
		// The board script gets its own device name, and the finally block ends it even if the
		// host fails to open.
		Process board = new ProcessBuilder("python3", "stubs/board.py", "/dev/ttyUSB8").inheritIO().start();
		try (PluginHost host = new PluginHost(tmp)) {
			WizardPanel wizard = host.openWizard();
			start(wizard, null);
			// Walks forward to the benchmark page; at the third click the navigation button is
			// labelled "Go Benchmark >>".
			for (int i = 0; i < 4; i++) {
				button(wizard.BasePanel, i == 2 ? "Go Benchmark >>" : "Next >>").doClick();
			}
			Container benchmark = card(wizard, 4);
			@SuppressWarnings("unchecked")
			JComboBox<String> ports = find(benchmark, JComboBox.class, c -> "SelectCOMComboBox".equals(c.getName()));
			// Waits at most 5 s for the script's device link to appear.
			for (int i = 0; i < 50 && !Files.exists(Paths.get("/dev/ttyUSB8")); i++) {
				Thread.sleep(100);
			}
			// what the page's one-second timer does once the board's port appears
			SwingUtilities.invokeAndWait(BenchmarkPage::initSerialPortComboBox);
			// The combo box lists the port by its short name, without the /dev/ prefix.
			SwingUtilities.invokeAndWait(() -> ports.setSelectedItem("ttyUSB8"));
			field(benchmark, "DatasetPath").setText(host.bundle.resolve("AI_invoke/ML_Zoo/tiny_mlp_data.npz").toString());
			runLikeButton(button(benchmark, "DatasetVerify"), (BenchmarkPage) wizard.getPage("BenchmarkPage"));
			// Verifying with the dataset gives 4 inferences; the automatic run that follows gives
			// 10.
			assertEquals("4", field(benchmark, "InferenceTime").getText());
			runLikeButton(button(benchmark, "AutoVerify"), (BenchmarkPage) wizard.getPage("BenchmarkPage"));
			assertEquals("10", field(benchmark, "InferenceTime").getText());
			assertTrue(field(benchmark, "InferenceAveragelatency").getText().endsWith(" ms"));
			// Errors are shown with six decimals, and the average latency ends in " ms".
			assertEquals("0.000000", field(benchmark, "AverageError").getText());
			assertEquals("0.000000", field(benchmark, "MaxError").getText());

			button(wizard.BasePanel, "Next >>").doClick();
			// Called directly, since it is static, to fill the result page's text area from the
			// report.
			ResultPage.insertReport();
			JTextArea report = find(card(wizard, 5), JTextArea.class, a -> true);
			assertTrue(report.getText().contains("Inference times: 10"), report.getText());

			Path folder = Files.createDirectory(tmp.resolve("download"));
			// Armed before the click, since the chooser opens while the click is being handled.
			approveChooser(folder.toFile());
			button(card(wizard, 5), "Download Report").doClick();
			assertTrue(takeMessage().startsWith("Report saved successfully."));
			// The downloaded copy keeps the report's file name and must match its text exactly.
			assertEquals(Files.readString(Paths.get(AIToolsUtil.getReportPath())),
					Files.readString(folder.resolve(Paths.get(AIToolsUtil.getReportPath()).getFileName())));
		} finally {
			board.destroy();
		}
	}

	/** Approves the next file chooser that opens with the given folder. */
	private static void approveChooser(File folder) {
		// Waits for the chooser on a separate thread; the selection and approval are then posted
		// to the Swing event thread with invokeLater.
		new Thread(() -> {
			try {
				JFileChooser chooser = awaitShowing(JFileChooser.class);
				SwingUtilities.invokeLater(() -> {
					chooser.setSelectedFile(folder);
					chooser.approveSelection();
				});
			} catch (InterruptedException e) {
				// An interrupted wait ends the thread without touching the chooser.
				return;
			}
		}).start();
	}
}
