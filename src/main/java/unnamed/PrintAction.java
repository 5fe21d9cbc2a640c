package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action event calls ZalleRioGUI.printCollage for gui; the event is unused.
 */
public final class PrintAction implements ActionListener {
    private ZalleRioGUI gui;

    public PrintAction(final ZalleRioGUI gui) {
        this.gui = gui;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        ZalleRioGUI.printCollage(this.gui);
    }
}
