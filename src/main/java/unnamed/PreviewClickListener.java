package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Reacts to completed mouse clicks only and calls ZalleRioGUI.previewClicked; position is
 * unused.
 */
public final class PreviewClickListener extends MouseAdapter {
    private ZalleRioGUI gui;

    public PreviewClickListener(final ZalleRioGUI gui) {
        this.gui = gui;
    }

    @Override
    public final void mouseClicked(final MouseEvent event) {
        ZalleRioGUI.previewClicked(gui);
    }
}
