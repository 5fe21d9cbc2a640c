/*
 * Creates and shows a ZalleRioGUI window. If building or showing it throws any Exception or Error,
 * it prints the trace, switches Swing to the cross-platform look and feel, and builds one more
 * window.
 */
package unnamed;

import com.zallerio.ZalleRioGUI;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public final class AppLauncher implements Runnable {
    @Override
    public final void run() {
        boolean failed = false;

        try {
            (new ZalleRioGUI()).setVisible(true);
        } catch (Exception e) {
            failed = true;
            e.printStackTrace();
        } catch (Error error) {
            failed = true;
            error.printStackTrace();
        }

        // Retry with the cross-platform look and feel if the first attempt failed
        if (failed) {
            try {
                // All four look-and-feel exceptions are swallowed, so the second window is built
                // under whatever look and feel is current at that point.
                UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
            } catch (UnsupportedLookAndFeelException ignored) {
            } catch (ClassNotFoundException ignored) {
            } catch (InstantiationException ignored) {
            } catch (IllegalAccessException ignored) {
            }

            (new ZalleRioGUI()).setVisible(true);
        }

    }
}
