/*
 * Forwards each mouse press on the attached component to ZalleRioGUI.canvasPressed for the held
 * window; the event details are dropped.
 */
package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public final class CanvasPressListener extends MouseAdapter {
    private ZalleRioGUI gui;

    public CanvasPressListener(final ZalleRioGUI gui) {
        this.gui = gui;
    }

    @Override
    public final void mousePressed(final MouseEvent event) {
        ZalleRioGUI.canvasPressed(gui);
    }
}
