package unnamed;

import com.zallerio.ZalleRioGUI;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Every change event calls ZalleRioGUI.shadowChanged for the held gui; the event is unused.
 */
public final class ShadowSliderListener implements ChangeListener {
    private ZalleRioGUI gui;

    public ShadowSliderListener(final ZalleRioGUI gui) {
        this.gui = gui;
    }

    @Override
    public final void stateChanged(final ChangeEvent event) {
        ZalleRioGUI.shadowChanged(gui);
    }
}
