/*
 * Builds a command area on the event thread with no connected backend and checks, through its
 * Swing components, that an edit on any page marks the picked command modified, that picking a
 * page shows the session's slave ID, and that Escape closes the keep dialog with no name. Each
 * test does its Swing work inside invokeAndWait, so the components exist and the assertions run on
 * the event thread.
 */
package app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The command area with no connection: edits on its pages, pages picked and the keep dialog.
 */
class CommandAreaPagesTest {

	private Session session;
	private CommandController area;
	private JTabbedPane tabs;

	@BeforeEach
	void build() throws Exception {
		// The fields are assigned inside the lambda; invokeAndWait returns only after it has run,
		// so the tests see them set.
		SwingUtilities.invokeAndWait(() -> {
			UiContext context = new UiContext();
			session = new Session(context, null, TestInfo.INFO);
			area = new CommandController(context, session, new ModbusBackend(context, session, false, null));
			// The tabbed pane is the panel's second child, index 1; the tests pick pages by
			// selecting its tabs.
			tabs = (JTabbedPane) area.getPanel().getComponent(1);
		});
	}

	/** The page's first editable text: its slave ID. */
	private static JTextComponent slaveId(Container panel) {
		// Depth-first in component order: an editable text component is returned at once,
		// otherwise each container is searched; null means none was found.
		for (Component child : panel.getComponents()) {
			if (child instanceof JTextComponent && ((JTextComponent) child).isEditable())
				return (JTextComponent) child;
			JTextComponent text = child instanceof Container ? slaveId((Container) child) : null;
			if (text != null)
				return text;
		}
		return null;
	}

	@Test
	void typingOnAnyPageMarksThePickedCommandModified() throws Exception {
		// Pages 0 to 3 are tried in turn; page is an effectively final copy of index for the
		// lambda.
		for (int index = 0; index < 4; index++) {
			int page = index;
			SwingUtilities.invokeAndWait(() -> {
				tabs.setSelectedIndex(page);
				// Cleared first, so the assertion shows that this edit set the flag.
				area.modified = false;
				slaveId(area.commandPanel.getPanel()).setText("7");
				assertTrue(area.modified, "page " + page);
			});
		}
	}

	@Test
	void aPagePickedShowsTheConfiguredSlaveId() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// The option is set before page 2 is picked, so the text shown must reflect the new
			// value 9.
			session.getOptions().getSlaveId().set(9);
			tabs.setSelectedIndex(2);
			assertEquals("9", slaveId(area.commandPanel.getPanel()).getText());
		});
	}

	@Test
	void escapeCancelsKeepingACommand() throws Exception {
		// One-element arrays let the event thread hand values back to the test thread; "none yet"
		// marks that ask() has not returned.
		CommandDialog[] dialog = new CommandDialog[1];
		String[] name = { "none yet" };
		SwingUtilities.invokeAndWait(() -> dialog[0] = new CommandDialog(area.getPanel(), area.commands));
		// ask() is queued with invokeLater, so the test thread stays free to poll for the dialog
		// and press Escape before ask() returns.
		SwingUtilities.invokeLater(() -> name[0] = dialog[0].ask());
		while (!dialog[0].dialog.isShowing())
			Thread.sleep(20);
		SwingUtilities.invokeAndWait(() -> dialog[0].dialog.getRootPane().getActionMap().get("ESCAPE_KEY")
				.actionPerformed(null));
		// Flushes the event queue up to 100 times, until ask() has stored its result.
		for (int i = 0; i < 100 && "none yet".equals(name[0]); i++)
			SwingUtilities.invokeAndWait(() -> { });
		assertNull(name[0]);
		// Not displayable means the dialog was disposed rather than just hidden.
		assertFalse(dialog[0].dialog.isDisplayable());
	}
}
