package unnamed;

import com.zallerio.ZalleRioGUI;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Every change event calls ZalleRioGUI.columnsChanged for the held gui; the event is unused.
 */
public final class ColumnsSliderListener implements ChangeListener {
    private ZalleRioGUI gui;

    public ColumnsSliderListener(final ZalleRioGUI gui) {
        this.gui = gui;
    }

    @Override
    public final void stateChanged(final ChangeEvent event) {
        ZalleRioGUI.columnsChanged(gui);
    }
}
