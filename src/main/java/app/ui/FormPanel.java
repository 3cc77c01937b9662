package app.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A panel for laying out labels and input fields.
 * The labels and fields are oriented left-to-right in two columns.
 */

@SuppressWarnings("serial")
public final class FormPanel extends JPanel {

  /**
   * Creates an empty panel.
   * Fields can be added with the add<type> methods.
   * @see #addField
   */

  public FormPanel() {
    super();
    // Labels go in column 0 and components in column 1, one row per call to nextConstraints.
    setLayout(new GridBagLayout());
    rowCount = 0;
  }

  /**
   * Returns a GridBagConstraints object for the next unused row.
   * @return The constraints for the next row.
   */

  public final GridBagConstraints nextConstraints() {
    int x = 0;
    // Each call claims a new row, so every add method uses exactly one row.
    int y = rowCount++;

    GridBagConstraints gbc;

    gbc = new GridBagConstraints();
    gbc.gridx = x;
    gbc.gridy = y;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0;
    gbc.weighty = 0;
    // Adds 3 pixels above and below and 5 pixels left and right around each cell.
    gbc.insets = new Insets(3, 5, 3, 5);
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;

    return gbc;
  }

  /**
   * Adds a label that spans the entire width of the form.
   * @param text The label text.
   */

  public final void addLabel(String text) {
    JLabel label = SwingHelper.createTitleLabel(text, 16);
    GridBagConstraints gbc;

    gbc = nextConstraints();
    gbc.gridwidth = 2;
    gbc.anchor = GridBagConstraints.CENTER;

    add(label, gbc);
  }

  /**
   * Adds the supplied components to the panel.
   * @param label The label
   * @param comp The component
   */

  public final void addRow(JLabel label, JComponent comp) {
    GridBagConstraints c = nextConstraints();
    add(label, c);

    // Only text fields stretch to the column width; other components keep their preferred size.
    c.fill = (comp instanceof JTextField) ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE;
    c.gridx = 1;
    add(comp, c);
  }

  /**
   * Adds a full width component to the panel.
   * @param comp The component to add.
   */

  public final void addFullRow(JComponent comp) {
    GridBagConstraints c = nextConstraints();
    c.gridwidth = 2;
    c.fill = GridBagConstraints.HORIZONTAL;
    add(comp, c);
  }

  public final void addFiller() {
    GridBagConstraints c = nextConstraints();
    c.gridwidth = 2;
    c.fill = GridBagConstraints.HORIZONTAL;
    // The only row with vertical weight, so it takes all spare height and pushes the rows above it
    // to the top.
    c.weighty = 1;
    add(Box.createGlue(), c);
  }

  public final void addField(FieldView fv) {
    JLabel l = fv.getLabel();
    JComponent c = fv.getComponent();
    // Fields without a label take the full width of both columns.
    if (l != null) {
      addRow(l, c);
    }
    else {
      addFullRow(c);
    }
  }

  private int rowCount;
}
