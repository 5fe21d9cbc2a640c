package unnamed;

import com.zallerio.ZalleRioGUI;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Every change event calls ZalleRioGUI.colorSliderChanged for gui; the event object is unused.
 */
public final class ColorSliderListener implements ChangeListener {
    private ZalleRioGUI gui;

    public ColorSliderListener(final ZalleRioGUI gui) {
        this.gui = gui;
    }

    @Override
    public final void stateChanged(final ChangeEvent event) {
        ZalleRioGUI.colorSliderChanged(this.gui);
    }
}
