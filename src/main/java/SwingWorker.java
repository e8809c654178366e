/**
 * Runs construct() off the event thread, then finished() on the event thread;
 * the work is done by javax.swing.SwingWorker.
 */
public abstract class SwingWorker extends javax.swing.SwingWorker<Object, Object> {

	public abstract Object construct();

	public abstract void finished();

	protected Object doInBackground() {
		return construct();
	}

	/**
	 * Called on the event thread after construct() returns, even if it throws.
	 */
	protected void done() {
		finished();
	}
}
