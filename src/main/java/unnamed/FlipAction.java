package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action event calls ZalleRioGUI.flip for gui; the event is unused.
 */
public final class FlipAction implements ActionListener {
    private ZalleRioGUI gui;

    public FlipAction(final ZalleRioGUI gui) {
        this.gui = gui;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        ZalleRioGUI.flip(this.gui);
    }
}
