package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action event calls ZalleRioGUI.preview for gui; the event is unused.
 */
public final class PreviewAction implements ActionListener {
    private ZalleRioGUI gui;

    public PreviewAction(final ZalleRioGUI gui) {
        this.gui = gui;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        ZalleRioGUI.preview(this.gui);
    }
}
