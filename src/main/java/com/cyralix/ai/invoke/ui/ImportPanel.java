/*
 * Builds the wizard's model-selection panel, where the user picks a model file or folder by
 * dropping it on the drop area, by one of two file choosers, or through ModelLibraryPanel calling
 * setModelPath. Every route ends in setModelPath. It shows the path, enables Start and, when
 * AIToolsUtil.modelInfo exists, stores the full path and the file name there. Start sets the
 * static AIToolsUtil.isScriptRunning flag, resets AIToolsUtil and the wizard, then runs a
 * ScriptWorker against the wizard's StartPage.
 */
package com.cyralix.ai.invoke.ui;

import com.cyralix.ai.invoke.tools.AIToolsUtil;
import com.cyralix.ai.invoke.tools.ScriptWorker;
import com.cyralix.customui.gdui.RoundedPanel;
import com.cyralix.customui.gdui.UIUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ImportPanel extends JPanel {
	/**
	 * Read-only display of the chosen path; it is filled at construction from
	 * AIToolsUtil.modelInfo and afterwards only by setModelPath.
	 */
	private JTextField pathTextField;
	private File selectedModelFile;
	/**
	 * Supplies the StartPage handed to ScriptWorker, and is reset before each run.
	 */
	private WizardPanel wizardPanel;
	/**
	 * Kept as a field so setModelPath can enable it once a path is chosen.
	 */
	private JButton startButton;
	
	public ImportPanel(WizardPanel mWizardPanel) {
		wizardPanel = mWizardPanel;
		setLayout(new BorderLayout(0, 10));
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		setBackground(Color.WHITE);
		
		// 标题面板
		JPanel titlePanel = new JPanel(new BorderLayout());
		titlePanel.setOpaque(false);
		
		JLabel titleIcon = new JLabel("Model Import");
		titleIcon.setIcon(UIUtils.createIcon("/icons/import.png", 20, 20));
		titleIcon.setFont(new Font("\u5bf0\ue1bf\u848b\u95c6\u5474\u7ca6", Font.BOLD, 16));
		titlePanel.add(titleIcon, BorderLayout.WEST);
		
		// 使用Box.createHorizontalStrut创建一个10像素宽的固定间距
		titlePanel.add(Box.createHorizontalStrut(10), BorderLayout.CENTER);
		
		// 创建格式说明标签
		JLabel formatLabel = new JLabel(".tflite, .h5, .onnx, .pb format files");
		formatLabel.setFont(new Font("\u5bf0\ue1bf\u848b\u95c6\u5474\u7ca6", Font.PLAIN, 12));
		formatLabel.setForeground(new Color(120, 120, 120));
		
		JPanel headerPanel = new JPanel(new BorderLayout());
		headerPanel.setOpaque(false);
		headerPanel.add(titlePanel, BorderLayout.NORTH);
		headerPanel.add(Box.createVerticalStrut(5), BorderLayout.CENTER); // 添加垂直间距
		headerPanel.add(formatLabel, BorderLayout.SOUTH);
		
		add(headerPanel, BorderLayout.NORTH);
		
		// 路径输入面板
		JPanel pathPanel = new JPanel(new BorderLayout(10, 0));
		pathPanel.setOpaque(false);
		
		pathTextField = UIUtils.createStyledTextField("Please select a model file", AIToolsUtil.TEXT_FIELD_BORDER_COLOR, Color.WHITE);
		pathTextField.setEditable(false);
		pathTextField.setColumns(10);
		
		// Restores an earlier selection only when modelInfo exists, already has a model and has a
		// non-empty path; this prefill leaves Start disabled.
		if (AIToolsUtil.modelInfo != null && AIToolsUtil.modelInfo.getModel() != null && !AIToolsUtil.modelInfo.getModelPath().isEmpty()) {
			pathTextField.setText(AIToolsUtil.modelInfo.getModelPath());
		}
		
		startButton = UIUtils.createStyledButton("Start", null, new Color(255, 184, 28), AIToolsUtil.BUTTON_HOVER_COLOR);
		startButton.setFont(new Font("\u5bf0\ue1bf\u848b\u95c6\u5474\u7ca6", Font.PLAIN, 12));
		startButton.setFocusPainted(false);
		startButton.setPreferredSize(new Dimension(70, 30));
		// Stays disabled until setModelPath runs, so a run cannot be started before a path has
		// been chosen in this panel.
		startButton.setEnabled(false);
		
		startButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The shared static flag is checked and set before anything else, so repeated
				// clicks while it is set start nothing.
				if (!AIToolsUtil.isScriptRunning) {
					AIToolsUtil.isScriptRunning = true;
					Object pageObject = wizardPanel.getPage("StartPage");
					if (pageObject != null) {
						// The shared tool state and the wizard are both reset before the worker is
						// created for the new run.
						AIToolsUtil.Restart();
						wizardPanel.Restart();
						StartPage page = (StartPage) pageObject;
						ScriptWorker worker = new ScriptWorker(page);
						worker.execute();
					}
				}
			}
		});
		
		pathPanel.add(pathTextField, BorderLayout.CENTER);
		pathPanel.add(startButton, BorderLayout.EAST);

		// 拖放区域面板
		JPanel centerPanel = new JPanel(new BorderLayout(0, 10));
		centerPanel.setOpaque(false);
		centerPanel.add(pathPanel, BorderLayout.NORTH);

		RoundedPanel dropPanel = new RoundedPanel(10, new Color(180, 180, 180), 1.5f, true);
		dropPanel.setLayout(new GridBagLayout());
		dropPanel.setBackground(new Color(248, 248, 248));

		JLabel cloudIcon = new JLabel();
		cloudIcon.setIcon(UIUtils.createIcon("/icons/upload.png", 48, 48));
		JLabel dropLabel = new JLabel("Drag & drop");
		dropLabel.setFont(new Font("\u5bf0\ue1bf\u848b\u95c6\u5474\u7ca6", Font.PLAIN, 14));
		dropLabel.setForeground(new Color(100, 100, 100));
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.CENTER;
		dropPanel.add(cloudIcon, gbc);
		gbc.gridy = 1;
		gbc.insets = new Insets(10, 0, 0, 0);
		dropPanel.add(dropLabel, gbc);
		// Drag-and-drop handling is registered on the drop area only, not on the whole panel.
		setupDropTarget(dropPanel);
		centerPanel.add(dropPanel, BorderLayout.CENTER);
		add(centerPanel, BorderLayout.CENTER);
		
		// 按钮面板
		JPanel buttonPanel = new JPanel(new GridLayout(1, 2, 10, 0));
		buttonPanel.setOpaque(false);
		
		// 导入新模型按钮
		JButton importButton = UIUtils.createStyledButton("Import New Model", "/icons/more.png", 
				new Color(80, 80, 80), AIToolsUtil.BUTTON_HOVER_COLOR);
		importButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				 // 创建一个临时的 JDialog
		        JDialog dialog = new JDialog((Frame) null, "Select a File", true);
		        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		        dialog.setAlwaysOnTop(true); // 设置对话框始终在最前端

				// 创建一个 JFileChooser 实例
				JFileChooser fileChooser = new JFileChooser();
				// 设置用户可以选择的文件类型
				fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
				fileChooser.setDialogTitle("Import New Model");
		        dialog.getContentPane().add(fileChooser);

		        dialog.pack(); // 调整对话框大小以适应组件
		        dialog.setLocationRelativeTo(null); // 将对话框放在屏幕中央

				// 显示文件选择对话框
				int option = fileChooser.showOpenDialog(dialog);
				dialog.dispose();
				// Cancel or error leaves the current selection and the Start button state
				// unchanged.
				if (option == JFileChooser.APPROVE_OPTION) {
					setModelPath(fileChooser.getSelectedFile().getPath());
				}
			}
		});
		
		// 从模型库导入按钮
		JButton libraryButton = UIUtils.createStyledButton("Import from ML_Zoo", "/icons/open.png", 
				new Color(80, 80, 80), AIToolsUtil.BUTTON_HOVER_COLOR);
		libraryButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
                // 创建一个临时的 JDialog
		        JDialog dialog = new JDialog((Frame) null, "Select a File", true);
		        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		        dialog.setAlwaysOnTop(true); // 设置对话框始终在最前端

				// 创建一个 JFileChooser 实例
				JFileChooser fileChooser = new JFileChooser();
				fileChooser.setDialogTitle("Import from Model Library");
				
				// 获取主目录
				String directory = AIToolsUtil.getAIInvokePath();
				// ML_Zoo is appended by plain string concatenation, so this points inside the tool
				// folder only when getAIInvokePath ends with a separator; for a path that does not
				// exist, JFileChooser walks up to an existing parent or its default directory.
				fileChooser.setCurrentDirectory(new File(directory + "ML_Zoo"));
				// 设置用户可以选择的文件类型
				fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
				
		        dialog.getContentPane().add(fileChooser);

		        dialog.pack(); // 调整对话框大小以适应组件
		        dialog.setLocationRelativeTo(null); // 将对话框放在屏幕中央

				// 显示文件选择对话框
				int option = fileChooser.showOpenDialog(dialog);
				dialog.dispose();
				if (option == JFileChooser.APPROVE_OPTION) {
					setModelPath(fileChooser.getSelectedFile().getPath());
				}
			}
		});
		
		buttonPanel.add(importButton);
		buttonPanel.add(libraryButton);
		
		add(buttonPanel, BorderLayout.SOUTH);
	}
	
	/**
	 * Attaches a drop handler that accepts exactly one dropped file or folder and routes its
	 * absolute path through setModelPath.
	 */
	private void setupDropTarget(JPanel dropPanel) {
		new DropTarget(dropPanel, new DropTargetAdapter() {
			@Override
			public void drop(DropTargetDropEvent dtde) {
				try {
					// The drop must be accepted before its transfer data can be read.
					dtde.acceptDrop(DnDConstants.ACTION_COPY);
					Transferable transferable = dtde.getTransferable();

					// Drops that carry no file list, such as plain text, still complete as
					// successful but change nothing.
					if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
						@SuppressWarnings("unchecked")
						List<File> droppedFiles = (List<File>) transferable.getTransferData(DataFlavor.javaFileListFlavor);

						// 只接受拖放单个文件或文件夹
						if (droppedFiles.size() == 1) {
							File droppedFile = droppedFiles.get(0);
							setModelPath(droppedFile.getAbsolutePath());
						} else {
							JOptionPane.showMessageDialog(dropPanel, "Please drag and drop only one file or folder", "Drag-and-drop Tips", JOptionPane.WARNING_MESSAGE);
						}
					}

					dtde.dropComplete(true);
				} catch (Exception ex) {
					ex.printStackTrace();
					dtde.dropComplete(false);
				}
			}
		});
	}
	
	/**
	 * Shared entry point for all selection routes; the path is not checked for existence here.
	 * With modelInfo present, /x/ML_Zoo/Onnx/net.onnx is stored as the path and net.onnx as the
	 * model name; with modelInfo null, only the text field and the button change.
	 */
	public void setModelPath(String modelPath) {
		pathTextField.setText(modelPath);
		pathTextField.setToolTipText(modelPath);
		startButton.setEnabled(true);
		
		if (AIToolsUtil.modelInfo != null) {
			File model = new File(modelPath);
			AIToolsUtil.modelInfo.setModelPath(modelPath);
			AIToolsUtil.modelInfo.setModel(model.getName());
		}
	}
}
