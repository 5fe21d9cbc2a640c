/*
 * Starts workerCount ImageLoadWorker threads, numbered from zero, which all share this starter's
 * GUI. run returns as soon as they are all started.
 */
package unnamed;

import com.zallerio.ZalleRioGUI;

public final class WorkerStarter implements Runnable {
    final ZalleRioGUI gui;
    
    public WorkerStarter(ZalleRioGUI gui) {
        this.gui = gui;
    }
    
    public final void run() {
        for (int i = 0; i < this.gui.workerCount; ++i) {
            new Thread(new ImageLoadWorker(this, i)).start();
        }
    }
}
