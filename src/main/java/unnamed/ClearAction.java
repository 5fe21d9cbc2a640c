package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action event calls ZalleRioGUI.clear for gui; the event is unused.
 */
public final class ClearAction implements ActionListener {
    private ZalleRioGUI gui;

    public ClearAction(final ZalleRioGUI gui) {
        this.gui = gui;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        ZalleRioGUI.clear(this.gui);
    }
}
