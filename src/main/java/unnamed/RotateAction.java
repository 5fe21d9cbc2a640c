package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action event calls ZalleRioGUI.rotate for gui; the event is unused.
 */
public final class RotateAction implements ActionListener {
    private ZalleRioGUI gui;

    public RotateAction(final ZalleRioGUI gui) {
        this.gui = gui;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        ZalleRioGUI.rotate(this.gui);
    }
}
