/*
 * A wizard page that collects a project name and an optional folder, and keeps the page's
 * completion state in step with both. Listeners on the name field and on the location field re-run
 * their checks on every change. Both listeners write into one red message label that sits above
 * the fields. The "Use default location" checkbox turns the location field and the Browse button
 * on or off together. getLocation returns null while that field is disabled, which tells the
 * wizard to use the workspace default. isPageComplete is overridden and decides completion from
 * the name alone.
 */
package com.cyralix.ai.invoke.project;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class AIProjectNamePage extends WizardPage {
	
	private Text textProjectName;
	/**
	 * The checkbox listener is registered before this field is assigned, which is why that
	 * listener tests it for null.
	 */
	private Text textProjctLocation;
	private Button btnBrowse;
	
	protected AIProjectNamePage(String pageName) {
		super(pageName);
		
		setTitle("New GD32 Embedded AI Project");
		setDescription("New GD32 Embedded AI Project.");
		
	}
	
	/**
	 * The page is complete only when the name is non-empty and no workspace project already has
	 * that name. For example, typing "demo" while a project "demo" exists returns false. This
	 * method reads textProjectName, so it requires createControl to have run first.
	 */
	@Override
	public boolean isPageComplete() {
		
		if(textProjectName.getText().isEmpty()) {
			 return false;
		}

		IWorkspace workspace = ResourcesPlugin.getWorkspace(); 
        IWorkspaceRoot root = workspace.getRoot();
        IProject project = root.getProject(textProjectName.getText());
        if(project.exists()) {
        	return false;
        }else {
        	return true;
        }
        
	}

	/**
	 * Builds a three-column grid with four rows: the message, the name, the checkbox and the
	 * location with Browse. The location is pre-filled with the workspace root's path.
	 */
	@Override
	public void createControl(Composite parent) {
		
		Composite container = new Composite(parent, SWT.NONE);
        
		setControl(container);
		container.setLayout(new GridLayout(3, false));
		
		Label labelMessage = new Label(container, SWT.NONE);
		labelMessage.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 6, 1));
		// The run of spaces gives the label a width before any message has been set.
		labelMessage.setText("                                                          ");
		labelMessage.setForeground(new Color(null, 255, 0, 0));
		labelMessage.setVisible(true);
		
		Label lblProjectName = new Label(container, SWT.NONE);
		lblProjectName.setText("Project Name:");
		
		textProjectName = new Text(container, SWT.BORDER);
		textProjectName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		// Each edit checks the name against the existing workspace projects. An empty name clears
		// completion but leaves any earlier message showing.
		textProjectName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if(!textProjectName.getText().isEmpty()){
					IWorkspace workspace = ResourcesPlugin.getWorkspace(); 
			        IWorkspaceRoot root = workspace.getRoot();
			        IProject project = root.getProject(textProjectName.getText());
			        if(project.exists()) {
			        	AIProjectNamePage.this.setPageComplete(false);
			        	labelMessage.setText("The project already exists!");
			    		labelMessage.setVisible(true);
			        }else {
			        	labelMessage.setVisible(false);
			        	AIProjectNamePage.this.setPageComplete(true);
			        }
				}else{
					AIProjectNamePage.this.setPageComplete(false);
				}
			}
		});
		
		Button btnCheckButton = new Button(container, SWT.CHECK);
		btnCheckButton.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		// Ticking the box restores the workspace root path and locks both the field and Browse.
		// Unticking re-enables them but keeps the current text, so getLocation then returns the
		// workspace root until Browse picks another folder. The field is never editable, so Browse
		// is the only way to change it.
		btnCheckButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if(textProjctLocation!=null) {
					IWorkspace workspace = ResourcesPlugin.getWorkspace(); 
			        IWorkspaceRoot root = workspace.getRoot();
					
					if (btnCheckButton.getSelection()) {
						textProjctLocation.setText(root.getLocation().toOSString());
						textProjctLocation.setToolTipText(root.getLocation().toOSString());
						textProjctLocation.setEnabled(false);
						btnBrowse.setEnabled(false);
					} else {
						textProjctLocation.setEnabled(true);
						btnBrowse.setEnabled(true);
					}
				}
			}
		});
		// setSelection does not fire the listener, so the matching disabled state is set directly
		// on the field and the button below.
		btnCheckButton.setSelection(true);
		btnCheckButton.setText("Use default location");
		
		// spacer cell
		new Label(container, SWT.NONE);
		
		Label lblProjectPath = new Label(container, SWT.NONE);
		lblProjectPath.setText("Location:");
		
		textProjctLocation = new Text(container, SWT.BORDER);
		textProjctLocation.setEditable(false);
		textProjctLocation.setEnabled(false);
		textProjctLocation.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		IWorkspace workspace = ResourcesPlugin.getWorkspace(); 
        IWorkspaceRoot root = workspace.getRoot();
        // Pre-filled so that the default location shows before the user changes anything.
        textProjctLocation.setText(root.getLocation().toOSString());
		textProjctLocation.setToolTipText(root.getLocation().toOSString());
		// This also fires for setText calls made by code, so a Browse choice or ticking the
		// checkbox runs this check too.
		textProjctLocation.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if(!textProjctLocation.getText().isEmpty()){
					String path = textProjctLocation.getText();
					File folder = new File(path);
					// A path that does not exist blocks completion. Any existing path, whether or
					// not it is a folder, hides the message and marks the page complete.
					if(!folder.exists()&&!folder.isDirectory()) {//该路径文件夹不存在
						AIProjectNamePage.this.setPageComplete(false);
			        	labelMessage.setText("The project location is empty!");
			    		labelMessage.setVisible(true);
					}else {
						labelMessage.setVisible(false);
			        	AIProjectNamePage.this.setPageComplete(true);
					}
				}else{
					AIProjectNamePage.this.setPageComplete(false);
				}
			}
		});
		
		btnBrowse = new Button(container, SWT.NONE);
		btnBrowse.setText("Browse");
		// Disabled at the start because the checkbox starts ticked.
		btnBrowse.setEnabled(false);
		btnBrowse.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				DirectoryDialog directoryDialog = new DirectoryDialog(container.getShell());
				directoryDialog.setText("Choose");
				directoryDialog.setMessage("Choose Directory");
				// The dialog opens at the current location.
				directoryDialog.setFilterPath(textProjctLocation.getText());
				// Null means the dialog was cancelled; the previous location is kept, and the
				// message text changes only when that location is empty.
				String path = directoryDialog.open();
				if (path != null) {
					textProjctLocation.setText(path);			
					textProjctLocation.setToolTipText(path);
				} else if (textProjctLocation.getText().isEmpty()) {
					labelMessage.setText("The project location is empty!");
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
	}

	/**
	 * The folder chosen for the project, or null while "Use default location" is ticked (the
	 * field is enabled only when it is unticked).
	 */
	public String getLocation() {
		return textProjctLocation.isEnabled() ? textProjctLocation.getText() : null;
	}

	/**
	 * The text is returned untrimmed, so surrounding spaces become part of the project name.
	 */
	public String getName() {		
		return textProjectName.getText();
	}	
}
