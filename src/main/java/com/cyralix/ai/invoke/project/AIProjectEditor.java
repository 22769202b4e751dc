/*
 * Hosts a Swing project-configuration wizard inside an Eclipse editor for ".ai" files by embedding
 * an AWT frame in an SWT composite. init records the input name and checks whether the file is
 * empty; if another ".ai" editor is dirty, it offers to save it or close it. createPartControl
 * then closes other ".gdc"/".ai" editors, derives the project name, builds the wizard panel, and
 * either starts a fresh project or deserializes the stored one. A static Timer polls
 * GlobalVariables.AIisDirtyFlag and marks the editor dirty on the SWT thread, and doSave
 * serializes the project and clears that flag. init must run before createPartControl, because
 * they pass state through strAITitle and GlobalVariables.
 */
package com.cyralix.ai.invoke.project;

import com.cyralix.ai.invoke.access.AISerializeAccess;
import com.cyralix.ai.invoke.aitoolsxmlparse.AIBoardAndChipXMLParse;
import com.cyralix.ai.invoke.tools.AIToolsUtil;
import com.cyralix.ai.invoke.ui.WizardPanel;
import com.cyralix.venustool.GlobalVariables;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.EditorPart;

public class AIProjectEditor  extends EditorPart{

	/**
	 * Holds the editor input name. createPartControl drops its last three characters, e.g.
	 * "Demo.ai" becomes "Demo", and later code uses the result as the workspace project name.
	 */
	String strAITitle = "";
	Composite container;
	/**
	 * Changed only through setDirty, so PROP_DIRTY fires only on a real change.
	 */
	private boolean isDirty = false;
	
	/**
	 * Shared by all instances; each createPartControl replaces it, and the dispose listener
	 * cancels whichever timer it currently refers to.
	 */
	private static Timer timer;
	/**
	 * Latch that lets the timer task call setDirty(true) once per save cycle; doSave, init and
	 * dispose reset it.
	 */
	private boolean timerFlag =false;

	class DirtyFlagTimerTask extends TimerTask  {

		public void run(){

			// The task runs on the java.util.Timer thread, so asyncExec moves the check and
			// setDirty onto the SWT display thread, where firePropertyChange may run.
			Display.getDefault().asyncExec(new Runnable() { 
				public void run() {

					if(GlobalVariables.AIisDirtyFlag && !timerFlag)
					{				
						timerFlag = true;
						setDirty(true);
					}
				}
			});
		}
	}
	
	@Override
	public void doSave(IProgressMonitor monitor) {
		// Looks up the project by strAITitle, which no longer has its extension once
		// createPartControl has run.
		if(GlobalVariables.AIProjectName != null)
		{
			IWorkspace workspace = ResourcesPlugin.getWorkspace();
			IWorkspaceRoot root = workspace.getRoot();
			IProject project =  root.getProject(strAITitle);
			AISerializeAccess.SerializeSave(project);	
		}		
		
		// Clearing both flags re-arms the timer task, so the next edit that sets AIisDirtyFlag
		// marks the editor dirty again.
		GlobalVariables.AIisDirtyFlag = false;
		timerFlag = false;
		
		setDirty(false);
		// setDirty fires only when the state changes; this call notifies listeners even when the
		// editor was already clean.
		firePropertyChange(IEditorPart.PROP_DIRTY);
	}

	@Override
	public void doSaveAs() {		
		System.out.println("");
	}

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		setSite(site);
		  
		setInput(input);
		setPartName(input.getName());					
		strAITitle = input.getName();
		
		// A non-file input yields null; the project then counts as non-empty and is deserialized
		// in createPartControl.
		String aiProjectPath = getFileEditorInputPath(input);
		boolean aiProjectIsEmptyFlag = false;
		if(aiProjectPath != null)
		{
			aiProjectIsEmptyFlag = aiProjectIsEmpty(aiProjectPath);	
		}
		
		// Only the first other ".ai" editor found is checked: answering yes saves it, and
		// answering no closes it without saving.
		AIProjectEditor activeAIEditor = getActiveAIEditor(strAITitle);			
		if(activeAIEditor != null && activeAIEditor.isDirty())
		{
			String activeAIEditorName = activeAIEditor.getEditorInput().getName();
			
			boolean res = MessageDialog.openQuestion(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
					"Save Prompt" ,"'" + activeAIEditorName+ "' contains unsaved information.\nDo you want to save it?");
			
			if(res)
			{		
				activeAIEditor.doSave(null);
			}
			else
			{
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeEditor(activeAIEditor, false);
			}			
		}
		
		//open new project flag
		GlobalVariables.isAIInitProject = aiProjectIsEmptyFlag;
		// createPartControl reads this flag; a zero-length file means a new project, so
		// deserialization is skipped.
		GlobalVariables.isAIDeSerialize = false;
		timerFlag = false;
		
	}

	@Override
	public boolean isDirty() {

		return isDirty;
	}

	@Override
	public boolean isSaveAsAllowed() {
		 
		return false;
	}

	@Override
	public void createPartControl(Composite parent) 
	{		
		try
		{
			// Closes every other ".gdc" or ".ai" editor, prompting to save, since the global
			// variables hold only one project at a time.
			IEditorPart[] iEditParts = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getEditors();
			for(int i = 0; i < iEditParts.length; i ++)
			{
				String strEditorTitle = iEditParts[i].getTitle();
				if(strEditorTitle != null && (strEditorTitle.contains(".gdc") || strEditorTitle.contains(".ai")))
				{
					if(!strEditorTitle.equals(strAITitle))
					{
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeEditor(iEditParts[i], true);
					}
				}
			}
						
			strAITitle = strAITitle.substring(0, strAITitle.length() - 3);
			GlobalVariables.AIProjectName = strAITitle;
			
			// SWT.EMBEDDED is required for SWT_AWT.new_Frame below to attach an AWT frame to this
			// composite.
			container = new Composite(parent, SWT.EMBEDDED | SWT.NO_BACKGROUND);

			getAIVersion();
			
			// Re-parses the board and chip XML into a static structure each time an editor is
			// created.
			AIToolsUtil.aiBoardAndChipRootStruct = AIBoardAndChipXMLParse.parseAIBoardAndChipXML(AIToolsUtil.getAIBoardAndChipXMLPath());
			
			parent.addDisposeListener(new DisposeListener()
			{

				@Override
				public void widgetDisposed(DisposeEvent e) {
					
					// Runs on the AWT event thread and applies the Metal look and feel with a bold
					// 12-point Dialog font for the listed component keys; failures are only
					// logged.
					EventQueue.invokeLater(()-> {
						try {
							
							UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel" );
							Font font = new Font("Dialog", Font.BOLD, 12);
							
							UIManager.put("Label.font", font);
							UIManager.put("Button.font", font);
							UIManager.put("TextField.font", font);
							UIManager.put("TextArea.font", font);		
							UIManager.put("CheckBox.font", font);	
							UIManager.put("RadioButton.font", font);
							UIManager.put("ComboBox.font", font);									
							UIManager.put("TabbedPane.font", font);			
							UIManager.put("Table.font", font);
							UIManager.put("TableHeader.font", font);	
							UIManager.put("Tree.font", font);								
							UIManager.put("ToolTip.font", font);
							UIManager.put("List.font", font);
								
						
						} catch (ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException e1) {

							e1.printStackTrace();
						}
							
					});
					
					// Cancels polling and resets the shared global state so the next editor opened
					// starts clean.
					if(GlobalVariables.AIProjectName != null)
					{
						// The timer is null when the first editor returned before creating it.
						if(timer != null)
						{
							timer.cancel(); 	
						}
						
						//Clear memory
						GlobalVariables.AIProjectName = "";
						AIProjectConfigUtil.ClearAllGlobalVars();
						GlobalVariables.AIisDirtyFlag = false;
						timerFlag = false;					
					}
				
				}
				
			});
			
			
			Frame frame = SWT_AWT.new_Frame(container);
			frame.setTitle("Project Configuration"); 
			frame.setBackground(Color.WHITE);
		
			WizardPanel wPanel = new WizardPanel();
			try {
				// invokeAndWait blocks the SWT thread until the panel is built and added on the
				// AWT thread, so the frame has its content before the code below runs.
				EventQueue.invokeAndWait(()->{

					wPanel.initConfigTab();
					frame.add(wPanel.BasePanel);
					frame.validate();
					
				});		
			} catch (InvocationTargetException | InterruptedException e1) {

				e1.printStackTrace();
			}
		
	
			//Recover panel display
			parent.getShell().addShellListener(new ShellAdapter() {

				@Override
				public void shellActivated(ShellEvent e) {

					// Shrinking the composite by one pixel and restoring it forces the embedded
					// frame to lay out again; the 50 ms delay lets the activation finish first.
					Display.getDefault().timerExec(50, ()->{
						if(!container.isDisposed())
						{
							Point size = container.getSize();
							container.setSize(size.x - 1, size.y);
							container.setSize(size.x, size.y);
						}							
					});					
				}			
			});
			
			if(!GlobalVariables.isAIInitProject)
			{
				// Set before extraction; only init sets it back to false.
				GlobalVariables.isAIDeSerialize = true;
				
				AIProjectConfigUtil.ClearAllGlobalVars();
				
				IWorkspace workspace = ResourcesPlugin.getWorkspace();
				IWorkspaceRoot root = workspace.getRoot();
				IProject project =  root.getProject(strAITitle);
				// The project is looked up by the trimmed name, e.g. "Demo" rather than "Demo.ai".
				int Ret = AISerializeAccess.DeserializeExtract(project);
				// Any result other than 1 is treated as a failed load. The method returns before
				// the console view is shown and before the timer below is created.
				if(Ret != 1)
				{
					Object[] options = {"OK"};
					JOptionPane.showOptionDialog(null, AISerializeAccess.Constant_AI_Warning, "Message", JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, options[0]);	
					return ;
				}
			}
			// Cleared so that a later createPartControl without a new init takes the deserialize
			// path.
			GlobalVariables.isAIInitProject = false;

			IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			try {
				activePage.showView("org.eclipse.ui.console.ConsoleView");
			} catch (PartInitException e) {
				
				e.printStackTrace();
			}			

		}
		catch(Exception e){
			e.printStackTrace();	
		}
		
		// Also reached after any exception in the try, so every call except the failed-load return
		// starts a new timer; it first fires after 100 ms and then every 100 ms.
		GlobalVariables.AIisDirtyFlag = false;
		timer = new Timer();
		timer.schedule(new DirtyFlagTimerTask(), 100, 100); 
		
		// One-shot resize nudge after 300 ms; the size check skips it while the composite is still
		// 1 pixel or smaller, before layout.
		Display.getDefault().timerExec(300, ()->{
			if(!container.isDisposed())
			{
				Point size = container.getSize();		
				
				if(size.x > 1 && size.y > 1)
				{
					container.setSize(size.x - 1, size.y);
					container.setSize(size.x, size.y);
				}
			}							
		});
				
	}

	@Override
	public void setFocus() {

		container.setFocus();
		// Repeats the one-pixel resize nudge each time the editor gains focus, so the embedded
		// frame repaints.
		if(!container.isDisposed())
		{
			Point size = container.getSize();		
			
			if(size.x > 1 && size.y > 1)
			{
				container.setSize(size.x - 1, size.y);
				container.setSize(size.x, size.y);
			}
		}
	}
	
	public void setDirty( boolean setDirty ) 
	{
		// Example: calling setDirty(true) twice fires PROP_DIRTY only once.
		if (isDirty != setDirty) {
			isDirty = setDirty;
			firePropertyChange(IEditorPart.PROP_DIRTY);
		}

	}
	
	/**
	 * Returns the first editor whose title contains ".ai" and differs from the given title, or
	 * null when there is no match or no workbench, window or page. getEditor(false) does not
	 * restore an editor that is not yet instantiated, so the result can be null.
	 */
	public static AIProjectEditor getActiveAIEditor(String strAITitle) 
    {
        IWorkbench iWorkbench = PlatformUI.getWorkbench();
        if (iWorkbench == null)
        {
            return null;
        }
        IWorkbenchWindow iWorkbenchWindow = iWorkbench.getActiveWorkbenchWindow();
        if (iWorkbenchWindow != null) 
        {
            IWorkbenchPage iWorkbenchPage = iWorkbenchWindow.getActivePage();
            if (iWorkbenchPage != null) 
            {
                IEditorReference[] iEditorReferences = iWorkbenchPage.getEditorReferences();
                for (int i = 0; i < iEditorReferences.length; i++) 
                {
                	String strEditorTitle = iEditorReferences[i].getTitle();
                	if(strEditorTitle.contains(".ai") && !strEditorTitle.equals(strAITitle))
                	{
                		IEditorReference iEditorReference = iEditorReferences[i];
                		IEditorPart activeAIEditor = iEditorReference.getEditor(false);                		
     
                		return (AIProjectEditor)activeAIEditor;
                	}
                }
                
                return null;
            }
        }        
        return null;
    }
	
	private String getFileEditorInputPath(IEditorInput editorInput)
	{
		if(editorInput instanceof IFileEditorInput)  
		{
			IFile file = ((IFileEditorInput) editorInput).getFile();
			
			// getLocation gives the absolute file-system path that aiProjectIsEmpty checks.
			return file.getLocation().toString();
		}

		return null;
	}

	private boolean aiProjectIsEmpty(String aiProjectPath)
	{
		File file = new File(aiProjectPath);
		// A missing file counts as non-empty, so the editor takes the deserialize path.
		if (!file.exists()) 
		{
			return false;
		}

		return file.length() == 0;
	}
	
	private void getAIVersion() 
	{
		// Reads the "Version" key from Resources/AIConfig.ini under the invoke path; a missing
		// file or an empty value leaves AIToolsUtil.AIVersion unchanged.
		String AIConfigPath = AIToolsUtil.getAIInvokePath() + "Resources" + File.separator + "AIConfig.ini";
		
		File file = new File(AIConfigPath);
		if (!file.exists()) {
			return;
		}
		
		Properties properties = new Properties();

		try (FileReader read = new FileReader(AIConfigPath)) {		
			properties.load(read);			
		
			String AIVersion = properties.getProperty("Version");
			if(AIVersion != null && !AIVersion.isEmpty())
			{
				AIToolsUtil.AIVersion = AIVersion;
			}
		} catch (IOException e) {
			
			e.printStackTrace();
		}	
	}
}
