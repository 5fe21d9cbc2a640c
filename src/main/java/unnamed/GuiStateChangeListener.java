/*
 * Relays every Swing change event to the shape update of the GUI held by this listener.
 */
package unnamed;

import com.zallerio.ZalleRioGUI;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class GuiStateChangeListener implements ChangeListener {
    private ZalleRioGUI gui;

    public GuiStateChangeListener(ZalleRioGUI gui) {
        this.gui = gui;
    }

    @Override
    public final void stateChanged(ChangeEvent e) {
        // The event itself is ignored; the static updateShape gets the GUI stored at construction.
        ZalleRioGUI.updateShape(this.gui);
    }
}
