/*
 * A new-project wizard with a single name page. On finish it closes open editors whose title
 * contains ".ai". It then creates and opens a workspace project, either at the page's folder or at
 * the default location, and writes an empty "<name>.ai" file into it. Next it resets shared state
 * through GlobalVariables and AIProjectConfigUtil, and finally opens that file in an editor.
 * Failures are shown in error dialogs. performFinish returns true on every path, so the wizard
 * always closes.
 */
package com.cyralix.ai.invoke.project;

import com.cyralix.venustool.GlobalVariables;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

public class AIToolsProjectWizard extends Wizard implements INewWizard {
	
	private AIProjectNamePage   projPage;
	
	public AIToolsProjectWizard() {
		setWindowTitle("New GD32 Embedded AI Project");
	}
	
	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}

	/**
	 * performFinish reads the name and location from this page, so the page must be added before
	 * finishing.
	 */
	public void addPages() {
		projPage   = new AIProjectNamePage("New GD32 Embedded AI Project");
		addPage(projPage);
	}
	
	public boolean performFinish() {
		// Any editor whose title contains ".ai" anywhere is closed, for example "model.ai".
		// Passing true to closeEditor saves changed contents before closing.
		IEditorPart[] iEditParts = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getEditors();
		for(int i = 0;i<iEditParts.length;i++){
			String strEditorTitle = iEditParts[i].getTitle();
			if(strEditorTitle!=null&&strEditorTitle.contains(".ai")) {
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeEditor(iEditParts[i], true);
			}
		}
		
        IWorkspace workspace = ResourcesPlugin.getWorkspace(); 
        IWorkspaceRoot root = workspace.getRoot();

        String ProjectName = projPage.getName();
        IProject project = root.getProject(projPage.getName());
        if(!project.exists()) {
            try {
            	// A location chosen on the page holds the project as <folder>/<name>; without one
            	// the description keeps the default location inside the workspace.
            	IProjectDescription description = workspace.newProjectDescription(ProjectName);
            	if(projPage.getLocation() != null) {
            		// For example, the folder C:\work with the name demo places the project at
            		// C:\work\demo.
            		description.setLocation(IPath.fromOSString(projPage.getLocation()).append(ProjectName));
            	}
            	project.create(description, null);
				// The project is opened so that the refresh and the editor steps below can reach
				// its files.
				project.open(null);
				String AiFilePath = project.getLocation().toOSString();
				File AiFile = new File(AiFilePath, ProjectName + ".ai");
				// The file is written through java.io, outside the resource API, so the refresh
				// below is what lets the workspace see it. createNewFile returns false, not an
				// error, if the file already exists.
				AiFile.createNewFile();
				project.refreshLocal(IResource.DEPTH_INFINITE, null);
				
				// The flag and the project name are set around the reset, so the new project's
				// state starts from a fresh ModelInfo.
				GlobalVariables.isAIInitProject = true;
				AIProjectConfigUtil.ClearAllGlobalVars();
				
				GlobalVariables.AIProjectName = ProjectName;
				AIProjectConfigUtil.InitAllGlobalVars();
				
				IWorkbenchPage wbPage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				IFile file = project.getFile(File.separator+ProjectName+".ai");
				try {
					if(file!=null)
						IDE.openEditor(wbPage, file);
				} catch (PartInitException e) {
					// If the editor fails to open, the project and its file stay in place; only
					// the error is reported.
					e.printStackTrace();
					MessageDialog.openError(getShell(), "Message", "Failed to open the project file: " + e.getMessage());
				}
				
			} catch (CoreException e) {
				// This catches a CoreException from any step from create onward. Anything created
				// before the failure remains.
				e.printStackTrace();
				MessageDialog.openError(getShell(), "Message", "Failed to create the project: " + e.getMessage());
			} catch (IOException e) {
				e.printStackTrace();
				MessageDialog.openError(getShell(), "Message", "Failed to create the project file: " + e.getMessage());
			}
        }else {
			// Reached when the name already exists. It is reported in a Swing dialog, and the
			// wizard still closes.
			Object[] options ={"OK"};
			JOptionPane.showOptionDialog(null, "The project already exists!","Message",JOptionPane.DEFAULT_OPTION,
					JOptionPane.PLAIN_MESSAGE,null,options,options[0]);
			return true;
		}
        return true;
    }
}
