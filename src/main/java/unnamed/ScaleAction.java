package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action event calls ZalleRioGUI.scale for gui; the event is unused.
 */
public final class ScaleAction implements ActionListener {
    private ZalleRioGUI gui;

    public ScaleAction(final ZalleRioGUI gui) {
        this.gui = gui;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        ZalleRioGUI.scale(this.gui);
    }
}
