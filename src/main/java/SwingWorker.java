/**
 * Tache de fond : start() lance construct() dans un nouveau thread.
 */
abstract class SwingWorker {
	/** Le travail a faire en tache de fond. */
	public abstract Object construct();

	public void start() {
		new Thread(new Runnable() {
			public void run() {
				construct();
			}
		}).start();
	}
}
