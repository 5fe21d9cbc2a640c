package unnamed;

import com.zallerio.ZalleRioGUI;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Every change event calls ZalleRioGUI.borderChanged for the held gui; the event is unused.
 */
public final class BorderSliderListener implements ChangeListener {
    private ZalleRioGUI gui;

    public BorderSliderListener(final ZalleRioGUI gui) {
        this.gui = gui;
    }

    @Override
    public final void stateChanged(final ChangeEvent event) {
        ZalleRioGUI.borderChanged(gui);
    }
}
