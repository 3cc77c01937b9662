/*
 * A Swing action, labelled at construction, that opens one fixed help topic through the help
 * manager it holds, checking the calling thread first.
 */
package app.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import event.ThreadChecker;

@SuppressWarnings("serial")
final class ActionCommand extends AbstractAction {

  ActionCommand(HelpManager manager, String label, String topic) {
    super(label);
    this.manager = manager;
    this.topic = topic;
  }

  public final void actionPerformed(ActionEvent e) {
    ThreadChecker.check();
    manager.openTopic(topic);
  }

  private String topic;
  private HelpManager manager;
}
