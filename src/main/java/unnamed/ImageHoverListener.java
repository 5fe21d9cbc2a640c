/*
 * Routes three mouse events from one component to ZalleRioGUI: a completed click to imageClicked,
 * the pointer entering to imageEntered and leaving to imageExited. Presses, releases and motion
 * are ignored.
 */
package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public final class ImageHoverListener extends MouseAdapter {
    private ZalleRioGUI gui;

    public ImageHoverListener(final ZalleRioGUI gui) {
        this.gui = gui;
    }

    @Override
    public final void mouseClicked(final MouseEvent event) {
        ZalleRioGUI.imageClicked(gui);
    }

    @Override
    public final void mouseEntered(final MouseEvent event) {
        ZalleRioGUI.imageEntered(gui);
    }

    @Override
    public final void mouseExited(final MouseEvent event) {
        ZalleRioGUI.imageExited(gui);
    }
}
