package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Reacts to completed mouse clicks only and calls ZalleRioGUI.thumbnailClicked; position is
 * unused.
 */
public final class ThumbnailClickListener extends MouseAdapter {
    private ZalleRioGUI gui;

    public ThumbnailClickListener(final ZalleRioGUI gui) {
        this.gui = gui;
    }

    @Override
    public final void mouseClicked(final MouseEvent event) {
        ZalleRioGUI.thumbnailClicked(gui);
    }
}
