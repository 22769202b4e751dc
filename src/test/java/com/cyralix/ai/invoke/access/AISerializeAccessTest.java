/*
 * Drives the AI project wizard through a save to a .ai file and a reopen, checking that page state
 * survives. It also checks that an empty serial-port list still saves, that DeserializeExtract
 * gives distinct codes for a missing and a versionless file, and how extractValue picks a key.
 * Each test builds a mocked project whose location is a folder under the JUnit temporary
 * directory. The UI tests run inside a PluginHost so the plug-in's bundle and console resolve.
 */
package com.cyralix.ai.invoke.access;

import static com.cyralix.ai.invoke.PluginHost.button;
import static com.cyralix.ai.invoke.PluginHost.card;
import static com.cyralix.ai.invoke.PluginHost.field;
import static com.cyralix.ai.invoke.PluginHost.find;
import static com.cyralix.ai.invoke.PluginHost.runLikeButton;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyralix.ai.invoke.PluginHost;
import com.cyralix.ai.invoke.tools.AIToolsUtil;
import com.cyralix.ai.invoke.ui.QuantizePage;
import com.cyralix.ai.invoke.ui.WizardPanel;
import com.cyralix.venustool.GlobalVariables;

import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AISerializeAccessTest {
	@TempDir
	Path tmp;

	/**
	 * Only getName and getLocation are mocked; the location folder is created so the save can
	 * write name.ai into it.
	 */
	private IProject project(String name) throws Exception {
		IProject project = mock(IProject.class);
		when(project.getName()).thenReturn(name);
		when(project.getLocation()).thenReturn(IPath.fromOSString(Files.createDirectories(tmp.resolve(name)).toString()));
		return project;
	}

	/**
	 * The raw JComboBox class cannot carry the String type argument, hence the unchecked
	 * suppression; combos are matched by their setName value.
	 */
	@SuppressWarnings("unchecked")
	private static JComboBox<String> combo(Container page, String name) {
		return find(page, JComboBox.class, c -> name.equals(c.getName()));
	}

	private static JRadioButton radio(Container page, String text) {
		return find(page, JRadioButton.class, b -> text.equals(b.getText()));
	}

	@Test
	void savedProjectIsRestoredOnReopen() throws Exception {
		try (PluginHost host = new PluginHost(tmp)) {
			IProject project = project("demo");
			WizardPanel wizard = host.openWizard();
			AIToolsUtil.modelInfo.setModel("net.onnx");
			String model = host.bundle.resolve("AI_invoke/ML_Zoo/Onnx/tiny_mlp.onnx").toString();
			String dataset = host.bundle.resolve("AI_invoke/ML_Zoo/tiny_mlp_data.npz").toString();
			AIToolsUtil.modelInfo.setModelPath(model);
			AIToolsUtil.modelInfo.setInputShape("(1, 16)");
			Container quantize = card(wizard, 2);
			// Both int8 and uint8 are clicked and later both are expected selected, so the two are
			// not one exclusive group.
			radio(quantize, "int8").doClick();
			radio(quantize, "uint8").doClick();
			find(quantize, JTextField.class, f -> true).setText(dataset);
			Container generate = card(wizard, 3);
			combo(generate, "SelectChipSeries").setSelectedItem("Series_B");
			field(generate, "StackSize").setText("0x6000");
			field(generate, "ProjectPath").setText("C:\\work\\out");
			AISerializeAccess.SerializeSave(project);
			String saved = Files.readString(tmp.resolve("demo/demo.ai"));
			// The file must begin with the FileVersion section, then the AIToolsUtilContent
			// header, separated by bare newlines.
			assertTrue(saved.startsWith("[<FileVersion>]\nFileVersion=1\n[<AIToolsUtilContent>]\n"), saved);

			// reopened as AIProjectEditor.createPartControl does
			GlobalVariables.isAIInitProject = false;
			GlobalVariables.isAIDeSerialize = true;
			WizardPanel reopened = host.openWizard();
			// DeserializeExtract returns 1 on this file, unlike the 0 and 3 for the bad files
			// below, and refills the model info and the reopened pages.
			assertEquals(1, AISerializeAccess.DeserializeExtract(project));
			assertEquals(model, AIToolsUtil.modelInfo.getModelPath());
			assertEquals("(1, 16)", AIToolsUtil.modelInfo.getInputShape());
			assertTrue(radio(card(reopened, 2), "int8").isSelected());
			assertTrue(radio(card(reopened, 2), "uint8").isSelected());
			assertEquals(dataset, find(card(reopened, 2), JTextField.class, f -> true).getText());
			JButton launch = button(card(reopened, 2), "Launch quantization");
			assertTrue(launch.isEnabled());
			// After the command runs, the data type must be uint8, the later of the two radios
			// clicked before saving.
			runLikeButton(launch, (QuantizePage) reopened.getPage("QuantizePage"));
			assertEquals("uint8", AIToolsUtil.quantizeModelInfo.getDataType());
			assertEquals("Series_B", combo(card(reopened, 3), "SelectChipSeries").getSelectedItem());
			assertEquals("B300", combo(card(reopened, 3), "BoardOrChipSelectComboBox").getSelectedItem());
			assertEquals("0x6000", field(card(reopened, 3), "StackSize").getText());
			assertEquals("C:\\work\\out", field(card(reopened, 3), "ProjectPath").getText());
			// deleting text marks the project as changed
			GlobalVariables.AIisDirtyFlag = false;
			field(card(reopened, 3), "StackSize").setText("");
			assertTrue(GlobalVariables.AIisDirtyFlag);
		} finally {
			// The restore flag is reset even on failure so later tests do not start in restore
			// mode.
			GlobalVariables.isAIDeSerialize = false;
		}
	}

	@Test
	void saveWorksWithoutSerialPorts() throws Exception {
		try (PluginHost host = new PluginHost(tmp)) {
			IProject project = project("noport");
			WizardPanel wizard = host.openWizard();
			// what BenchmarkPage.initSerialPortComboBox sets on a machine without serial ports
			combo(card(wizard, 4), "SelectCOMComboBox").setModel(new DefaultComboBoxModel<>());
			// Saving must cope with a combo model that has no items, writing the key with an empty
			// value.
			AISerializeAccess.SerializeSave(project);
			assertTrue(Files.readString(tmp.resolve("noport/noport.ai"))
					.contains("BenchmarkPage.BenchmarkPageInfo.SelectCOMComboBox=\n"));
		}
	}

	@Test
	void deserializeExtractReportsUnreadableAndVersionlessFiles() throws Exception {
		IProject project = project("bad");
		// Before bad.ai exists the result is 0; a file with only a StartPage header and no
		// FileVersion gives 3.
		assertEquals(0, AISerializeAccess.DeserializeExtract(project));
		Files.writeString(tmp.resolve("bad/bad.ai"), "[<StartPage>]\n");
		assertEquals(3, AISerializeAccess.DeserializeExtract(project));
	}

	@Test
	void extractValueTakesTheFirstTrimmedValue() {
		// Only the first FileVersion line counts and its spaces are trimmed, so 3 wins over 4; a
		// line keyed merely Version does not match, giving the empty string.
		assertEquals("3", AISerializeAccess.extractValue("a=1\nFileVersion= 3 \nFileVersion=4", "FileVersion"));
		assertEquals("", AISerializeAccess.extractValue("Version=2", "FileVersion"));
	}
}
