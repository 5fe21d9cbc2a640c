package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action event calls ZalleRioGUI.zoomIn for gui; the event is unused.
 */
public final class ZoomInAction implements ActionListener {
    private ZalleRioGUI gui;

    public ZoomInAction(final ZalleRioGUI gui) {
        this.gui = gui;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        ZalleRioGUI.zoomIn(this.gui);
    }
}
