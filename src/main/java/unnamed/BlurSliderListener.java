package unnamed;

import com.zallerio.ZalleRioGUI;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Every change event calls ZalleRioGUI.blurChanged for gui; the event is unused.
 */
public final class BlurSliderListener implements ChangeListener {
    private ZalleRioGUI gui;

    public BlurSliderListener(final ZalleRioGUI gui) {
        this.gui = gui;
    }

    @Override
    public final void stateChanged(final ChangeEvent event) {
        ZalleRioGUI.blurChanged(gui);
    }
}
