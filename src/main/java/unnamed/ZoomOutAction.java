package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action event calls ZalleRioGUI.zoomOut for gui; the event is unused.
 */
public final class ZoomOutAction implements ActionListener {
    private ZalleRioGUI gui;

    public ZoomOutAction(final ZalleRioGUI gui) {
        this.gui = gui;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        ZalleRioGUI.zoomOut(this.gui);
    }
}
