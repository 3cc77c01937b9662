/*
 * A list cell renderer that wraps another renderer and adds a per-row tooltip from an array copied
 * at construction. The delegate does all the drawing; this class only sets tooltip text on the
 * component it returns.
 */
package app.ui;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

final class TooltipRenderer implements ListCellRenderer {

  TooltipRenderer(ListCellRenderer delegate, String tips[]) {
    this.delegate = delegate;
    // Cloning keeps later changes to the caller's array from altering the tips.
    tooltips = tips.clone();
  }

  public final Component getListCellRendererComponent(JList list,
                                                      Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus) {

    // The cast requires the delegate to return a JComponent, as Swing's default list renderer
    // does.
    JComponent result = (JComponent) delegate.getListCellRendererComponent(list,
                                                                           value,
                                                                           index,
                                                                           isSelected,
                                                                           cellHasFocus);

    // Index -1, which a combo box uses for its closed display, and rows past the array keep the
    // tooltip the component already has; with three tips, row 5 is left unchanged.
    if (index >= 0 && index < tooltips.length) {
      result.setToolTipText(tooltips[index]);
    }

    return result;
  }

  private ListCellRenderer delegate;
  private String[] tooltips;
}
