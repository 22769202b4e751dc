/*
 * Lists the models found in the ML_Zoo folder under getAIInvokePath by scanning its H5, Onnx and
 * Tflite subfolders for files with the matching extension, each shown as a colored row with an
 * Import button. The list is built once in the constructor, so files added later appear only in a
 * newly created panel. Import rebuilds the absolute path from the row's relative name and, if the
 * file exists, hands it to the ImportPanel given through setImportPanel. That setter must be
 * called before any click, otherwise the click only shows an error.
 */
package com.cyralix.ai.invoke.ui;

import com.cyralix.ai.invoke.tools.AIToolsUtil;
import com.cyralix.customui.gdui.GDScrollPane;
import com.cyralix.customui.gdui.RoundedPanel;
import com.cyralix.customui.gdui.UIUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ModelLibraryPanel extends JPanel {
	/**
	 * Target of every row's Import button; null until setImportPanel is called.
	 */
	private ImportPanel importPanel;
	
	public ModelLibraryPanel() {
		setLayout(new BorderLayout(0, 15));
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		setBackground(Color.WHITE);
		
		// 标题面板
		JPanel titlePanel = new JPanel(new BorderLayout());
		titlePanel.setOpaque(false);
		
		JLabel titleIcon = new JLabel("From Model Zoo");
		titleIcon.setIcon(UIUtils.createIcon("/icons/add.png", 20, 20));
		titleIcon.setFont(new Font("\u5bf0\ue1bf\u848b\u95c6\u5474\u7ca6", Font.BOLD, 16));
		titlePanel.add(titleIcon, BorderLayout.WEST);
		
		titlePanel.add(Box.createHorizontalStrut(10), BorderLayout.CENTER);
		
		add(titlePanel, BorderLayout.NORTH);
		
		// 模型列表面板
		JPanel listPanel = new JPanel();
		listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.Y_AXIS));
		listPanel.setOpaque(false);
		
		// 添加模型项
		String aiInvokePath = AIToolsUtil.getAIInvokePath();
	    // 检查是否以File.separator结尾，如果是，则移除
		if (aiInvokePath.endsWith(File.separator)) {
		    aiInvokePath = aiInvokePath.substring(0, aiInvokePath.length() - 1);
		}
		
		File ML_Zoo = new File(aiInvokePath, "ML_Zoo");
		
	    // When ML_Zoo is missing, the list stays empty and the scroll pane shows nothing.
	    if (ML_Zoo.exists() && ML_Zoo.isDirectory()) {
	    	// 搜索H5子目录下的所有.h5文件
			File h5Dir = new File(ML_Zoo, "H5");
			if (h5Dir.exists() && h5Dir.isDirectory()) {
				// The filter lower-cases the name, so net.H5 is listed too; listFiles returns null
				// on an I/O error and does not guarantee any order.
				File[] h5Files = h5Dir.listFiles((dir, name) -> name.toLowerCase().endsWith(".h5"));
				if (h5Files != null) {
					for (File file : h5Files) {
						// Rows are named by subfolder, separator and file name, e.g. H5/net.h5;
						// createModelItem picks the row color from that prefix, and the Import
						// action resolves the name back under ML_Zoo.
						listPanel.add(createModelItem("H5" + File.separator + file.getName()));
						listPanel.add(Box.createVerticalStrut(10));
					}
				}
			}
			
	      // 搜索Onnx子目录下的所有.onnx文件
			File onnxDir = new File(ML_Zoo, "Onnx");
			if (onnxDir.exists() && onnxDir.isDirectory()) {
				File[] onnxFiles = onnxDir.listFiles((dir, name) -> name.toLowerCase().endsWith(".onnx"));
				if (onnxFiles != null) {
					for (File file : onnxFiles) {
						listPanel.add(createModelItem("Onnx" + File.separator + file.getName()));
						listPanel.add(Box.createVerticalStrut(10));
					}
				}
			}
			
			// 搜索Tflite子目录下的所有.tflite文件
			File tfliteDir = new File(ML_Zoo, "Tflite");
			if (tfliteDir.exists() && tfliteDir.isDirectory()) {
				File[] tfliteFiles = tfliteDir.listFiles((dir, name) -> name.toLowerCase().endsWith(".tflite"));
				if (tfliteFiles != null) {
					for (File file : tfliteFiles) {
						listPanel.add(createModelItem("Tflite" + File.separator + file.getName()));
						listPanel.add(Box.createVerticalStrut(10));
					}
				}
			}
	    }

		
		GDScrollPane scrollPane = new GDScrollPane(listPanel);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);
		
		add(scrollPane, BorderLayout.CENTER);
	}
	
	/**
	 * Builds one row whose background depends on the name prefix, with a neutral color for any
	 * other prefix; its Import button reads the importPanel field at click time, not when the row
	 * is built.
	 */
	private JPanel createModelItem(String modelName) {
		// 创建圆角面板
		RoundedPanel itemPanel = new RoundedPanel(8);
		itemPanel.setLayout(new BorderLayout());
		itemPanel.setBorder(BorderFactory.createEmptyBorder(10, 15, 10, 15));
		
		if (modelName.startsWith("H5")) {
			itemPanel.setBackground(new Color(230, 240, 255));
		} else if (modelName.startsWith("Onnx")) {
			itemPanel.setBackground(new Color(230, 255, 240));
		} else if (modelName.startsWith("Tflite")) {
			itemPanel.setBackground(new Color(245, 230, 255));
		} else {
			itemPanel.setBackground(new Color(245, 245, 250));
		}
		
		JLabel nameLabel = new JLabel(modelName);
		nameLabel.setFont(new Font("\u5bf0\ue1bf\u848b\u95c6\u5474\u7ca6", Font.PLAIN, 14));
		
		JButton importButton = UIUtils.createStyledButton("Import", null, new Color(80, 80, 80), AIToolsUtil.BUTTON_HOVER_COLOR);
		importButton.setFont(new Font("\u5bf0\ue1bf\u848b\u95c6\u5474\u7ca6", Font.PLAIN, 12));
		importButton.setFocusPainted(false);
		importButton.setPreferredSize(new Dimension(70, 30));
		
		importButton.addActionListener(e -> {
			// 将所选模型交给导入面板
			if (importPanel != null) {
				String path_ML_Zoo = AIToolsUtil.getAIInvokePath();
			    // 检查是否以File.separator结尾，如果是，则移除
			    if (path_ML_Zoo.endsWith(File.separator)) {
			    	path_ML_Zoo = path_ML_Zoo.substring(0, path_ML_Zoo.length() - 1);
				}
			    
			    File ML_Zoo = new File(path_ML_Zoo);
			    // Example: with getAIInvokePath /opt/app/ and modelName Onnx/net.onnx, this
			    // resolves to /opt/app/ML_Zoo/Onnx/net.onnx.
			    File modelFile = new File(ML_Zoo, "ML_Zoo" + File.separator + modelName);
			    String fullModelPath = modelFile.getAbsolutePath();
			    
		        // 检查模型文件是否存在
		        if (modelFile.exists()) {
		            importPanel.setModelPath(fullModelPath);
		        } else {
		        	JOptionPane.showMessageDialog(this, "Model file does not exist: " + fullModelPath, "Import Error", JOptionPane.ERROR_MESSAGE);
		        }
			} else {
				JOptionPane.showMessageDialog(this, "Failed to import the model. Please try again.", "Import Error", JOptionPane.ERROR_MESSAGE);
			}
		});
		
		itemPanel.add(nameLabel, BorderLayout.WEST);
		itemPanel.add(importButton, BorderLayout.EAST);
		
		// 包装面板，限制最大高度
		JPanel wrapperPanel = new JPanel(new BorderLayout());
		wrapperPanel.setOpaque(false);
		wrapperPanel.add(itemPanel, BorderLayout.CENTER);
		// BoxLayout stretches children only up to their maximum size, so a 50-pixel cap keeps each
		// row from growing to fill the view while its width can still stretch.
		wrapperPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, 50));
		
		return wrapperPanel;
	}
	
    /**
     * Must be called before any Import click; a later call also serves rows that are already
     * built, because each click reads this field.
     */
    public void setImportPanel(ImportPanel importPanel) {
        this.importPanel = importPanel;
    }
}
