/*
 * Starts the whole program through its main with the Metal look and feel. The test polls the open
 * frames until a showing one has the expected title prefix, then reads the page names from the
 * first JTree in its content pane on the event thread and disposes the window. finally clears the
 * default uncaught exception handler, so a handler set during startup does not outlive the test.
 */
package app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import uk.co.norrotec.modsak.Modsak;

/** The program starts from its own main and shows the main window with its pages. */
class ModsakLauncherTest {

	@Test
	void startsWithTheMainWindowAndItsPages() throws Exception {
		try {
			Modsak.main(new String[] { "-laf=Metal" });
			JFrame window = null;
			// 100 tries, 100 ms apart, give the window about ten seconds to appear.
			for (int i = 0; i < 100 && window == null; i++) {
				Thread.sleep(100);
				for (Frame frame : Frame.getFrames()) {
					if (frame.isShowing() && frame.getTitle().startsWith("Modsak")) {
						window = (JFrame) frame;
					}
				}
			}
			assertTrue(window != null, "no main window");
			List<String> pages = new ArrayList<>();
			JFrame shown = window;
			SwingUtilities.invokeAndWait(() -> {
				JTree tree = find(shown.getContentPane(), JTree.class);
				// getRowCount counts only visible rows, so the expected list is the tree as first
				// shown. The rows are read before the window is disposed.
				for (int row = 0; row < tree.getRowCount(); row++) {
					pages.add(String.valueOf(tree.getPathForRow(row).getLastPathComponent()));
				}
				shown.dispose();
			});
			assertEquals(List.of("Interface to Slave", "Interface to Master", "General",
					"Device Identification", "Commands", "Register Table"), pages);
			assertEquals("File", window.getJMenuBar().getMenu(0).getText());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(null);
		}
	}

	/**
	 * A depth-first search that returns the first component of the given type, or null when there
	 * is none.
	 */
	private static <T> T find(Container container, Class<T> type) {
		for (Component child : container.getComponents()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
