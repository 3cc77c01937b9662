/*
 * Shows a modal error dialog containing the cause's message, titled with the handler's name. Once
 * the dialog is dismissed, it ends the JVM with status 1.
 */
package app.ui;

import javax.swing.JOptionPane;

final class OutOfMemoryHandler implements Runnable {
	private Throwable cause;
	private ExceptionHandler handler;
	
	OutOfMemoryHandler(ExceptionHandler handler, Throwable cause) {
		this.handler = handler;
		this.cause = cause;
	}
	
	public final void run() {
		JOptionPane.showMessageDialog(null, "Out of memory: " + cause.getMessage(), handler.name + " - Out of memory", JOptionPane.ERROR_MESSAGE);
		System.exit(1);
	}
}
