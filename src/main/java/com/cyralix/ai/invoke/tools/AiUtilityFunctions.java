/*
 * Static Swing helpers for an AI settings panel: they show or remove preview images, scale a
 * picture to a scroll pane's width, set a global dirty flag when a radio button, text field or
 * combo box changes, and save or restore those controls as "key=value" lines. getPanelItemInfo and
 * setPanelItemInfo each walk a container's children and recurse into nested JPanel and JScrollPane
 * children. getPanelItemInfo builds up the "serializeOut" entry of a shared map. DeSerializeV1
 * passes the groups from GlobalVariables.serializeStrClassification to setPanelItemInfo. Other
 * helpers copy a file, write a text file, show an always-on-top message and make a label bold.
 */
package com.cyralix.ai.invoke.tools;

import com.cyralix.venustool.GlobalVariables;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class AiUtilityFunctions {

	/**
	 * Clears the image labels, adds one label per path and then re-adds scrollPane with
	 * gbc_scrollPane. If the list is empty or any path is missing, needInsertImage ends false and
	 * deleteImage runs instead. For example, with paths [a, missing, c], label a is added, the
	 * loop stops at "missing", and deleteImage then removes a.
	 */
	public static void insertImage(JPanel InvokeAIPanel, List<String> ImagePathList, JScrollPane scrollPane, JPanel imagePanel, GridBagConstraints gbc_scrollPane) {
		boolean needInsertImage = false;
		for(Component component : imagePanel.getComponents()) {
			if(component instanceof JLabel) {
				imagePanel.remove(component);
			}
		}
		
		for(int i=0;i<ImagePathList.size();i++) {
			String ImagePath = ImagePathList.get(i);
			File file = new File(ImagePath);
			if(!file.exists()) {
				needInsertImage = false;
				break;
			}
			ImageIcon icon = new ImageIcon(ImagePath);
			JLabel label = new JLabel(icon);
			imagePanel.add(label);
			needInsertImage = true;
		}
		

		if(!needInsertImage) {
			deleteImage(InvokeAIPanel, scrollPane, imagePanel);
			return;
		}

		// Removing before adding lets the scroll pane be placed again with gbc_scrollPane, even
		// when it is still in the panel.
		InvokeAIPanel.remove(scrollPane);
		InvokeAIPanel.add(scrollPane, gbc_scrollPane);
		InvokeAIPanel.updateUI();
	}
	
	/**
	 * Removes the image labels and detaches scrollPane from InvokeAIPanel; insertImage is what
	 * puts it back.
	 */
	public static void deleteImage(JPanel InvokeAIPanel, JScrollPane scrollPane, JPanel imagePanel) {
		for(Component component : imagePanel.getComponents()) {
			if(component instanceof JLabel) {
				imagePanel.remove(component);
			}
		}
		InvokeAIPanel.remove(scrollPane);
		InvokeAIPanel.updateUI();
	}
	
	/**
	 * For a missing file the view becomes an empty read-only text area; otherwise the image is
	 * scaled to the viewport width and keeps its aspect ratio.
	 */
	public static void DisplayImage(JScrollPane scrollPane,String Path) {
		try {
			File file = new File(Path);
			if (!file.exists()) {
				JTextArea textArea = new JTextArea();
				textArea.setEditable(false);
				scrollPane.setBackground(Color.WHITE);
				scrollPane.setViewportView(textArea);
				return;
			}
			BufferedImage image = ImageIO.read(new File(Path));
			//获取 JScrollPane 的可用显示区域大小
			Dimension dimension = scrollPane.getViewport().getSize();
			//这里计算等比缩放尺寸
			int newWidth = dimension.width;
			// Integer arithmetic: with a 400-wide viewport and an 800x600 image, 400*600/800 gives
			// 300. The result truncates toward zero.
			int newHeight = (newWidth*image.getHeight())/image.getWidth();
			// 使用BufferedImage进行缩放
			if(newWidth<=0||newHeight<=0) {
				// Leaves the view unchanged when the viewport has no width yet or the height
				// truncates to 0, for example width 1 with a 1000x1 image gives 1*1/1000 = 0.
				return;
			}
			// ARGB keeps any transparency of the source image in the scaled copy.
			BufferedImage resizedImage = new BufferedImage(newWidth,newHeight,BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = resizedImage.createGraphics();
			g.drawImage(image,0,0,newWidth,newHeight,null);
			g.dispose();
			//创建 JLabel，并将缩放后的图片添加到 JLabel 中
			JLabel label = new JLabel(new ImageIcon(resizedImage));
			//将 JLabel 设置到 JScrollPane 的视图中
			scrollPane.setViewportView(label);
		} catch (Exception e1) {
			// Any failure, including a format ImageIO cannot decode, is only printed, and the
			// scroll pane keeps its previous view.
			e1.printStackTrace();
		}
	}
	
	//添加监听事件
	public static void addPanelItemListener(Component panel) {

		// Each listener only sets GlobalVariables.AIisDirtyFlag. Calling this twice on the same
		// panel attaches a second set of listeners.
		for (Component component : ((Container)panel).getComponents()) {
			if (component instanceof JRadioButton) {
				JRadioButton jRadioButton = (JRadioButton) component;
				// Fires on user clicks; setSelected, as used by setPanelItemInfo, does not fire an
				// ActionEvent.
				jRadioButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						GlobalVariables.AIisDirtyFlag = true;
					}
				});
			} else if (component instanceof JTextField) {
				JTextField jTextField = (JTextField) component;
				// Document events also fire for setText, so restoring values through
				// setPanelItemInfo sets the flag as well.
				jTextField.getDocument().addDocumentListener(new DocumentListener() {
					@Override
					public void changedUpdate(DocumentEvent e) {
						GlobalVariables.AIisDirtyFlag = true;
					}
					@Override
					public void insertUpdate(DocumentEvent e) {
						GlobalVariables.AIisDirtyFlag = true;
					}
					@Override
					public void removeUpdate(DocumentEvent e) {
						GlobalVariables.AIisDirtyFlag = true;
					}
				});
			}
			else if(component instanceof JComboBox<?>) {
				JComboBox<?> jComboBox = (JComboBox<?>)component;
				// Fires when the selection changes, including through setSelectedItem in
				// setPanelItemInfo.
				jComboBox.addItemListener(new ItemListener() {
					
					@Override
					public void itemStateChanged(ItemEvent e) {
						GlobalVariables.AIisDirtyFlag = true;
					}
				});
				
			}else if((component instanceof JPanel)) {
				addPanelItemListener(component);
			}else if((component instanceof JScrollPane)) {
				addPanelItemListener(component);
			}
		}
	}
	
	/**
	 * Writes one line per control into serializeOutMap's "serializeOut", which must already map to
	 * a string (it may be empty). With STR_SERIALIZE "S" and STR_STRUCT "T", a selected radio
	 * button "Use GPU" gives "S.T.UseGPU.isSelected=True", and a text field named "batch" holding
	 * 8 gives "S.T.batch=8". Existing lines are replaced in place and new ones are appended, so
	 * the recursion keeps building one shared string.
	 */
	public static void getPanelItemInfo(Component panel,Map<String, String> serializeOutMap, String STR_SERIALIZE, String STR_STRUCT) {
		for (Component component : ((Container)panel).getComponents()) {
			if (component instanceof JRadioButton) {
				JRadioButton jRadioButton = (JRadioButton) component;
				String buttonText = jRadioButton.getText();
				// Whitespace is removed so the key has no spaces; setPanelItemInfo strips the text
				// the same way to match it back.
				String buttonTextTemp = buttonText.replaceAll("\\s", "");
				String buttonIsSelect = jRadioButton.isSelected() ? "True" : "False";

				String leftStr = String.join(".",STR_SERIALIZE,STR_STRUCT,buttonTextTemp);
				String serializeOut = serializeOutMap.get("serializeOut");
				String newContent = String.join(".",STR_SERIALIZE,STR_STRUCT,buttonTextTemp,"isSelected") +"="+buttonIsSelect+System.getProperty("line.separator");
				// The key and the new line are quoted, so regex and replacement characters in the
				// button text are taken literally.
				if(serializeOut.contains(leftStr+".isSelected=")) {
					// With (?m), ^ and $ match at each line, so only the matching line is
					// replaced. trim() drops the separator so no blank line is left behind.
					serializeOut = serializeOut.replaceAll("(?m)^"+Pattern.quote(leftStr)+"\\.isSelected=.*?$", Matcher.quoteReplacement(newContent.trim()));
				}else {
					serializeOut = serializeOut+newContent;
				}
				serializeOutMap.put("serializeOut", serializeOut);
			}else if (component instanceof JTextField) {
				JTextField jTextField = (JTextField) component;
				String textFieldName = jTextField.getName();
				String textFieldText = jTextField.getText();
				String leftStr = String.join(".",STR_SERIALIZE,STR_STRUCT,textFieldName);
				String serializeOut = serializeOutMap.get("serializeOut");
				String newContent = String.join(".",STR_SERIALIZE,STR_STRUCT,textFieldName) +"="+textFieldText+System.getProperty("line.separator");
				// The check includes the "=", so a key that prefixes another key is not taken as
				// present; the new line is quoted, so "$" or "\" in the text is written as is.
				if(serializeOut.contains(leftStr+"=")) {
					serializeOut = serializeOut.replaceAll("(?m)^"+Pattern.quote(leftStr)+"=.*?$", Matcher.quoteReplacement(newContent.trim()));
				}else {
					serializeOut = serializeOut+newContent;
				}
				serializeOutMap.put("serializeOut", serializeOut);
			}else if (component instanceof JComboBox) {
				@SuppressWarnings("unchecked")
				JComboBox<String> jComboBox = (JComboBox<String>) component;
				String jComboBoxName = jComboBox.getName();
				// A combo box with no selection is saved with an empty value.
				Object selected = jComboBox.getSelectedItem();
				String selectedItem = selected == null ? "" : selected.toString();
				String leftStr = String.join(".",STR_SERIALIZE,STR_STRUCT,jComboBoxName);
				String serializeOut = serializeOutMap.get("serializeOut");
				String newContent = String.join(".",STR_SERIALIZE,STR_STRUCT,jComboBoxName) +"="+selectedItem+System.getProperty("line.separator");
				// The same replace-or-append rule as for text fields, keyed by the combo box's
				// name.
				if(serializeOut.contains(leftStr+"=")) {
					serializeOut = serializeOut.replaceAll("(?m)^"+Pattern.quote(leftStr)+"=.*?$", Matcher.quoteReplacement(newContent.trim()));
				}else {
					serializeOut = serializeOut+newContent;
				}
				serializeOutMap.put("serializeOut", serializeOut);
			}else if (component instanceof JPanel) {
				// Nested controls are written into the same map entry, in component order.
				getPanelItemInfo(component,serializeOutMap,STR_SERIALIZE,STR_STRUCT);
			}else if((component instanceof JScrollPane)) {
				getPanelItemInfo(component,serializeOutMap,STR_SERIALIZE,STR_STRUCT);
			}
		}
	}
	
	/**
	 * Each group whose prefix has exactly three dot-separated parts is treated as a radio button
	 * named by the third part. For example, "S.T.UseGPU" with {isSelected=True} selects that
	 * button. A button group without an "isSelected" entry, or with a value other than exactly
	 * "True", deselects it. In every other group, each entry is a control name and its value for a
	 * text field or combo box.
	 */
	public static void DeSerializeV1(String input,JPanel panel,String STR_SERIALIZE, String STR_STRUCT) {
		Map<String, Map<String, String>> mapDecodingInfo = GlobalVariables.serializeStrClassification(input, String.join(".",STR_SERIALIZE, STR_STRUCT));
		for(String strPrefix:mapDecodingInfo.keySet()) {
			String panelItemName = "";
			boolean ifButton = false;
			boolean isSelected = false;
			String panelItemValue = "";
			
			if(strPrefix.contains(".")){
				String[] arr = strPrefix.split("\\.");
				// Three parts only match when STR_SERIALIZE and STR_STRUCT contain no dots of
				// their own.
				if(arr.length==3) {
					panelItemName = arr[2];
					ifButton = true;
					if(mapDecodingInfo.get(strPrefix).containsKey("isSelected")) {
						isSelected = mapDecodingInfo.get(strPrefix).get("isSelected").equals("True");
					}
				}
			}
			if(ifButton) {
				setPanelItemInfo(panel,panelItemName, ifButton, isSelected, panelItemValue);
			}else {
				Map<String, String> mapConfigInfo = mapDecodingInfo.get(strPrefix);
				for(String strConfigObj:mapConfigInfo.keySet()) {
					panelItemName = strConfigObj;
					panelItemValue = mapConfigInfo.get(strConfigObj);
					setPanelItemInfo(panel, panelItemName, ifButton, isSelected, panelItemValue);
				}
			}
			
		}
	}
	
	/**
	 * With ifButton set, matches radio buttons by whitespace-stripped text; otherwise matches text
	 * fields and combo boxes by getName. The break ends the search only in the current container,
	 * so controls of the same name in nested containers visited earlier in the loop are set too.
	 */
	public static void setPanelItemInfo(Component panel,String panelItemName, boolean ifButton, boolean isSelected,String panelItemValue) {

		for (Component component : ((Container)panel).getComponents()) {
			if(ifButton) {
				if (component instanceof JRadioButton) {
					JRadioButton jRadioButton = (JRadioButton) component;
					String buttonText = jRadioButton.getText();
					String buttonTextTemp = buttonText.replaceAll("\\s", "");
					if(buttonTextTemp.equals(panelItemName)) {
						jRadioButton.setSelected(isSelected);
						break;
					}
				}else if((component instanceof JPanel)) {
					setPanelItemInfo(component, panelItemName, ifButton, isSelected, panelItemValue);
				}else if((component instanceof JScrollPane)) {
					setPanelItemInfo(component, panelItemName, ifButton, isSelected, panelItemValue);
				}
			}else {
				if (component instanceof JTextField) {
					JTextField jTextField = (JTextField) component;
					String textFieldName = jTextField.getName();
					if(textFieldName.equals(panelItemName)) {
						jTextField.setText(panelItemValue);
						break;
					}
				} else if (component instanceof JComboBox) {
					@SuppressWarnings("unchecked")
					JComboBox<String> jComboBox = (JComboBox<String>) component;
					String jComboBoxName = jComboBox.getName();
					// Only the combo box of that name gets the value; a value not in its list
					// leaves an uneditable combo unchanged.
					if(panelItemName.equals(jComboBoxName)) {
						jComboBox.setSelectedItem(panelItemValue);
						break;
					}
				}else if((component instanceof JPanel)) {
					setPanelItemInfo(component, panelItemName, ifButton, isSelected, panelItemValue);
				}else if((component instanceof JScrollPane)) {
					setPanelItemInfo(component, panelItemName, ifButton, isSelected, panelItemValue);
				}
			}

		}
	}
	/**
	 * Shows the picture only when AIToolsUtil.modelInfo holds a non-empty model name and the file
	 * exists. Otherwise the view is left as it was, whereas DisplayImage would blank it for a
	 * missing file.
	 */
	public static void loadImage(JScrollPane scrollPane,String picPath) {
		if(AIToolsUtil.modelInfo!=null&&AIToolsUtil.modelInfo.getModel()!=null&&!AIToolsUtil.modelInfo.getModel().isEmpty()) {
			File file = new File(picPath);
			if(file.exists()) {
				DisplayImage(scrollPane, picPath);
			}
		}
	}
	
	/**
	 * Copies in 2 MB chunks and overwrites the target; both streams are closed even when an
	 * exception is thrown.
	 */
	public static void copyFile(String sourceFilePath, String targetFilePath) throws IOException {
        File sourceFile = new File(sourceFilePath);
        File targetFile = new File(targetFilePath);

        try (FileInputStream in = new FileInputStream(sourceFile);
                FileOutputStream out = new FileOutputStream(targetFile)) {
            byte[] buffer = new byte[1024*1024*2];
            int readByte = 0;
            // read returns -1 at end of file, and only readByte bytes are written because the last
            // chunk may be partial; a 5 MB file is copied as 2, 2 and 1 MB.
            while ((readByte = in.read(buffer)) != -1) {
                out.write(buffer, 0, readByte);
            }
        }
    }
	
	public static void showMessageDialog(String Content) {
		Object[] options = { "OK" };
		// invokeLater lets this be called from any thread; the method returns at once, without
		// waiting for OK.
		SwingUtilities.invokeLater(() -> {
			JOptionPane optionPane = new JOptionPane(Content, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION,
					null, options, options[0]);
			// With a null parent the dialog is not tied to any window.
			JDialog dialog = optionPane.createDialog(null, "Message");
			dialog.setAlwaysOnTop(true); // 设置对话框总是在最顶层显示
			dialog.setModal(true);
			dialog.setVisible(true);
		});
	}
	
	public static boolean saveToNewTxt(String filePath,String content) {
        File file = new File(filePath);
        if(!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        // FileWriter without append replaces any existing content; a failure to create or write
        // the file is printed and reported as false.
        try(BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
        	writer.write(content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
	
	public static void setBoldFont(JLabel label) {
		if(label!=null) {
			// deriveFont keeps the family and size and only adds bold; a null label is ignored.
			Font boldFont = label.getFont().deriveFont(Font.BOLD);
			label.setFont(boldFont);
		}
	}
}
