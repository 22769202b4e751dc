/*
 * Saves a panel's named text fields and combo boxes into the map's "serializeOut" entry with
 * getPanelItemInfo, scrambles the controls, then restores them with DeSerializeV1. The check is
 * that each control gets back exactly the value it had when saved.
 */
package com.cyralix.ai.invoke.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** A panel's controls saved and restored by name, as the wizard pages do. */
class AiUtilityFunctionsTest {

	/**
	 * The name set here is the key that both saving and restoring use to match a control.
	 */
	private static <T extends JComponent> T add(JPanel panel, String name, T control) {
		control.setName(name);
		panel.add(control);
		return control;
	}

	@Test
	void eachControlGetsBackItsOwnValue() {
		JPanel panel = new JPanel();
		JTextField datasetPath = add(panel, "DatasetPath", new JTextField("data.npz"));
		// "Dataset" is a prefix of "DatasetPath", and both combo boxes offer the same choices, so
		// only a match on the whole name puts every value back in the right control.
		JTextField dataset = add(panel, "Dataset", new JTextField("digits"));
		JComboBox<String> input = add(panel, "InputType", new JComboBox<>(new String[] { "int8", "uint8" }));
		JComboBox<String> output = add(panel, "OutputType", new JComboBox<>(new String[] { "int8", "uint8" }));
		input.setSelectedItem("uint8");
		// A mutable copy, since Map.of is immutable; it starts with an empty "serializeOut" entry,
		// which the save fills.
		Map<String, String> saved = new HashMap<>(Map.of("serializeOut", ""));
		AiUtilityFunctions.getPanelItemInfo(panel, saved, "Page", "Info");

		datasetPath.setText("");
		dataset.setText("");
		input.setSelectedItem("int8");
		output.setSelectedItem("uint8");
		AiUtilityFunctions.DeSerializeV1(saved.get("serializeOut"), panel, "Page", "Info");
		assertEquals("data.npz", datasetPath.getText());
		assertEquals("digits", dataset.getText());
		assertEquals("uint8", input.getSelectedItem());
		assertEquals("int8", output.getSelectedItem());
	}
}
