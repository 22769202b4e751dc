package com.cyralix.ai.invoke;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import com.cyralix.ai.invoke.aitoolsxmlparse.AIBoardAndChipXMLParse;
import com.cyralix.ai.invoke.project.AIProjectConfigUtil;
import com.cyralix.ai.invoke.tools.AIToolsUtil;
import com.cyralix.ai.invoke.tools.ScriptExecutor;
import com.cyralix.ai.invoke.ui.WizardPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IConsoleManager;
import org.mockito.MockedStatic;
import org.osgi.framework.Bundle;

/**
 * Stands in for the Eclipse host on the test thread: the plug-in's bundle is a temporary folder
 * holding the shipped files and the stand-ins of stubs/, and the console plug-in is a mock.
 */
public class PluginHost implements AutoCloseable {
	public final Path bundle;
	private final MockedStatic<Platform> platform = mockStatic(Platform.class);
	private final MockedStatic<FileLocator> fileLocator = mockStatic(FileLocator.class);
	private final MockedStatic<ConsolePlugin> consolePlugin = mockStatic(ConsolePlugin.class);

	public PluginHost(Path folder) throws IOException {
		bundle = folder.resolve("bundle");
		copyTree(Paths.get("AI_invoke"), bundle.resolve("AI_invoke"));
		copyTree(Paths.get("serializeTemplates"), bundle.resolve("serializeTemplates"));
		copyTree(Paths.get("stubs", "AI_invoke"), bundle.resolve("AI_invoke"));
		URL entry = new URL("file:/bundle-entry/");
		Bundle osgiBundle = mock(Bundle.class);
		when(osgiBundle.getEntry("")).thenReturn(entry);
		platform.when(() -> Platform.getBundle("com.cyralix.ai.invoke")).thenReturn(osgiBundle);
		platform.when(Platform::getSystemCharset).thenReturn(StandardCharsets.UTF_8);
		fileLocator.when(() -> FileLocator.toFileURL(entry)).thenReturn(bundle.toUri().toURL());
		ConsolePlugin plugin = mock(ConsolePlugin.class);
		IConsoleManager manager = mock(IConsoleManager.class);
		when(manager.getConsoles()).thenReturn(new IConsole[0]);
		when(plugin.getConsoleManager()).thenReturn(manager);
		consolePlugin.when(ConsolePlugin::getDefault).thenReturn(plugin);
	}

	/** The wizard as AIProjectEditor builds it (globals cleared, the board list parsed, then initConfigTab), after a Start's reset. */
	public WizardPanel openWizard() {
		AIProjectConfigUtil.ClearAllGlobalVars();
		AIToolsUtil.Restart();
		AIToolsUtil.isScriptRunning = false;
		AIToolsUtil.aiBoardAndChipRootStruct = AIBoardAndChipXMLParse.parseAIBoardAndChipXML(AIToolsUtil.getAIBoardAndChipXMLPath());
		WizardPanel wizard = new WizardPanel();
		wizard.initConfigTab();
		return wizard;
	}

	private static Container cards(WizardPanel wizard) {
		return (Container) wizard.scrollPanel.getViewport().getView();
	}

	/** The card the wizard shows at index i. */
	public static Container card(WizardPanel wizard, int i) {
		return (Container) cards(wizard).getComponent(i);
	}

	/** The index of the card on show. */
	public static int shownCard(WizardPanel wizard) {
		Component[] cards = cards(wizard).getComponents();
		for (int i = 0; i < cards.length; i++) {
			if (cards[i].isVisible()) {
				return i;
			}
		}
		return -1;
	}

	/** The first component of that type under root that matches. */
	public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> match) {
		for (Component child : root.getComponents()) {
			if (type.isInstance(child) && match.test(type.cast(child))) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type, match);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static JButton button(Container root, String text) {
		return find(root, JButton.class, b -> text.equals(b.getText()));
	}

	public static JTextField field(Container root, String name) {
		return find(root, JTextField.class, f -> name.equals(f.getName()));
	}

	/**
	 * Clicks a button that hands its page to a ScriptWorker, with the script flag up so the click
	 * only sets the page's arguments, then runs the page's command on this thread, where the host
	 * stands in.
	 */
	public static void runLikeButton(JButton button, ScriptExecutor page) {
		AIToolsUtil.isScriptRunning = true;
		button.doClick();
		AIToolsUtil.isScriptRunning = false;
		page.ExcuteCMD();
	}

	/** Waits up to 10 s for a showing window that holds a component of that type, and returns the component. */
	public static <T extends Component> T awaitShowing(Class<T> type) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			for (Window window : Window.getWindows()) {
				T found = window.isShowing() ? find(window, type, c -> true) : null;
				if (found != null) {
					return found;
				}
			}
			Thread.sleep(100);
		}
		return null;
	}

	/** Waits for the message dialog that AiUtilityFunctions.showMessageDialog opens, closes it and returns its text. */
	public static String takeMessage() throws InterruptedException {
		JOptionPane pane = awaitShowing(JOptionPane.class);
		SwingUtilities.getWindowAncestor(pane).dispose();
		return String.valueOf(pane.getMessage());
	}

	private static void copyTree(Path from, Path to) throws IOException {
		try (Stream<Path> paths = Files.walk(from)) {
			paths.forEach(path -> {
				try {
					Path target = to.resolve(from.relativize(path).toString());
					if (Files.isDirectory(path)) {
						Files.createDirectories(target);
					} else {
						Files.copy(path, target, StandardCopyOption.COPY_ATTRIBUTES, StandardCopyOption.REPLACE_EXISTING);
					}
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			});
		}
	}

	@Override
	public void close() {
		consolePlugin.close();
		fileLocator.close();
		platform.close();
	}
}
