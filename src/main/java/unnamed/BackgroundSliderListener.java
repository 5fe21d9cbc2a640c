package unnamed;

import com.zallerio.ZalleRioGUI;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Every change event calls ZalleRioGUI.backgroundChanged for the held gui; the event is
 * unused.
 */
public final class BackgroundSliderListener implements ChangeListener {
    private ZalleRioGUI gui;

    public BackgroundSliderListener(final ZalleRioGUI gui) {
        this.gui = gui;
    }

    @Override
    public final void stateChanged(final ChangeEvent event) {
        ZalleRioGUI.backgroundChanged(gui);
    }
}
