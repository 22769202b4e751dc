/*
 * Opens the AI project editor on a .ai file with no FileVersion and checks that it reports the
 * project as invalid and that disposing its parent shell clears the stored project name. The
 * workbench, page, workspace and editor input are deep-stubbed mocks, and the plug-in files come
 * from a PluginHost. The message dialog is watched for and closed from a second thread while
 * createPartControl runs on the test thread.
 */
package com.cyralix.ai.invoke.project;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import com.cyralix.ai.invoke.PluginHost;
import com.cyralix.venustool.GlobalVariables;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mockito.MockedStatic;

/** The workbench's static entry points are Mockito stand-ins; the editor's parent is a real SWT shell. */
class AIProjectEditorTest {
	@TempDir
	Path tmp;

	@Test
	void invalidProjectFileIsReportedAndClosingTheEditorClearsTheProject() throws Exception {
		IWorkbench workbench = mock(IWorkbench.class, RETURNS_DEEP_STUBS);
		IWorkbenchPage page = workbench.getActiveWorkbenchWindow().getActivePage();
		// The active page reports no open editors and no editor references.
		when(page.getEditors()).thenReturn(new IEditorPart[0]);
		when(page.getEditorReferences()).thenReturn(new IEditorReference[0]);
		IProject project = mock(IProject.class);
		when(project.getName()).thenReturn("bad");
		when(project.getLocation()).thenReturn(IPath.fromOSString(Files.createDirectories(tmp.resolve("bad")).toString()));
		// Only a StartPage header and no FileVersion line, the same content AISerializeAccessTest
		// expects DeserializeExtract to answer with 3.
		Files.writeString(tmp.resolve("bad/bad.ai"), "[<StartPage>]\n");
		IWorkspace workspace = mock(IWorkspace.class, RETURNS_DEEP_STUBS);
		when(workspace.getRoot().getProject("bad")).thenReturn(project);
		IEditorInput input = mock(IEditorInput.class);
		when(input.getName()).thenReturn("bad.ai");
		Shell shell = new Shell(Display.getDefault());
		ExecutorService dialogs = Executors.newSingleThreadExecutor();
		try (PluginHost host = new PluginHost(tmp);
				MockedStatic<PlatformUI> platformUI = mockStatic(PlatformUI.class);
				MockedStatic<ResourcesPlugin> resources = mockStatic(ResourcesPlugin.class)) {
			platformUI.when(PlatformUI::getWorkbench).thenReturn(workbench);
			resources.when(ResourcesPlugin::getWorkspace).thenReturn(workspace);
			AIProjectEditor editor = new AIProjectEditor();
			editor.init(mock(IEditorSite.class), input);
			// The watcher is submitted before createPartControl so it is already polling when the
			// dialog appears; get then waits for its text.
			Future<String> message = dialogs.submit((Callable<String>) PluginHost::takeMessage);
			editor.createPartControl(shell);
			assertEquals("Project is invalid.", message.get());
			// closing the editor
			shell.dispose();
			// The name must end up as the empty string, not null, the field's initial value.
			assertEquals("", GlobalVariables.AIProjectName);
		} finally {
			dialogs.shutdown();
			// The shell is disposed here only if the test failed before its own dispose.
			if (!shell.isDisposed()) {
				shell.dispose();
			}
		}
	}
}
