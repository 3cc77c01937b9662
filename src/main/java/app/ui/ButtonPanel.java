/*
 * A panel that lines up buttons against its right edge, building each from text, tooltip and
 * listener or from an action. Buttons appear in call order, so the last one added sits rightmost.
 */
package app.ui;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public final class ButtonPanel extends JPanel {

  public ButtonPanel() {
    super();
    setLayout(new FlowLayout(FlowLayout.RIGHT));
  }

  public final JButton addButton(String text,
                                 String tooltip,
                                 ActionListener handler) {

    JButton button = new JButton(text);

    // Clicking these buttons with the mouse does not pull focus away from the field being edited.
    button.setRequestFocusEnabled(false);

    // A null tooltip leaves the button with none.
    if (tooltip != null) {
      button.setToolTipText(tooltip);
    }

    button.addActionListener(handler);
    add(button);

    return button;
  }

  public final JButton addButton(Action action) {
    JButton button = new JButton(action);
    button.setRequestFocusEnabled(false);
    add(button);
    return button;
  }
}
