package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action event calls ZalleRioGUI.redo for gui; the event is unused.
 */
public final class RedoAction implements ActionListener {
    private ZalleRioGUI gui;

    public RedoAction(final ZalleRioGUI gui) {
        this.gui = gui;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        ZalleRioGUI.redo(this.gui);
    }
}
