/*
 * Runs the new-project wizard's name page on a real SWT shell with the workspace, workbench and
 * IDE statics mocked, types the name demo, sets the default-location check and finishes. The tests
 * check that a chosen folder becomes the description's location with the project name appended,
 * and that the default leaves the location unset.
 */
package com.cyralix.ai.invoke.project;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mockito.MockedStatic;

/** The workbench's static entry points (ResourcesPlugin, PlatformUI, IDE) are Mockito stand-ins; the page is real SWT. */
class AIToolsProjectWizardTest {
	@TempDir
	Path tmp;

	/**
	 * Returns the description handed to project.create so each test can verify what was set on it;
	 * a null folder leaves the location text untouched.
	 */
	private IProjectDescription finish(boolean defaultLocation, String folder) throws Exception {
		IWorkspace workspace = mock(IWorkspace.class, RETURNS_DEEP_STUBS);
		when(workspace.getRoot().getLocation()).thenReturn(IPath.fromOSString(tmp.toString()));
		IProject project = mock(IProject.class);
		when(workspace.getRoot().getProject("demo")).thenReturn(project);
		when(project.getLocation()).thenReturn(IPath.fromOSString(Files.createDirectories(tmp.resolve("demo")).toString()));
		IProjectDescription description = mock(IProjectDescription.class);
		when(workspace.newProjectDescription("demo")).thenReturn(description);
		IWorkbench workbench = mock(IWorkbench.class, RETURNS_DEEP_STUBS);
		when(workbench.getActiveWorkbenchWindow().getActivePage().getEditors()).thenReturn(new IEditorPart[0]);
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		try (MockedStatic<ResourcesPlugin> resources = mockStatic(ResourcesPlugin.class);
				MockedStatic<PlatformUI> platformUI = mockStatic(PlatformUI.class);
				MockedStatic<IDE> ide = mockStatic(IDE.class)) {
			resources.when(ResourcesPlugin::getWorkspace).thenReturn(workspace);
			platformUI.when(PlatformUI::getWorkbench).thenReturn(workbench);
			AIToolsProjectWizard wizard = new AIToolsProjectWizard();
			wizard.addPages();
			// The name page is the wizard's first page, and createControl must run before its
			// controls exist.
			AIProjectNamePage page = (AIProjectNamePage) wizard.getPages()[0];
			page.createControl(shell);
			// Controls are found by position among the page's children: index 2 is the name text,
			// 3 the default-location check and 6 the folder text, so reordering the page's widgets
			// breaks this test.
			Control[] controls = ((org.eclipse.swt.widgets.Composite) page.getControl()).getChildren();
			((Text) controls[2]).setText("demo");
			Button useDefault = (Button) controls[3];
			useDefault.setSelection(defaultLocation);
			// setSelection sends no event, so the Selection listener is fired by hand to let the
			// page react as to a click.
			useDefault.notifyListeners(SWT.Selection, null);
			if (folder != null) {
				((Text) controls[6]).setText(folder);
			}
			wizard.performFinish();
			// performFinish must create the project with exactly that description and a null
			// progress monitor.
			verify(project).create(description, null);
			return description;
		} finally {
			shell.dispose();
		}
	}

	@Test
	void chosenLocationHoldsTheProject() throws Exception {
		String folder = Files.createDirectory(tmp.resolve("elsewhere")).toString();
		// With a folder chosen, the location is that folder plus the project name, e.g.
		// elsewhere/demo.
		verify(finish(false, folder)).setLocation(IPath.fromOSString(folder).append("demo"));
	}

	@Test
	void defaultLocationIsLeftToTheWorkspace() throws Exception {
		verify(finish(true, null), never()).setLocation(any());
	}
}
