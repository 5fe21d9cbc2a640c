package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action event calls ZalleRioGUI.shuffle for gui; the event is unused.
 */
public final class ShuffleAction implements ActionListener {
    private ZalleRioGUI gui;

    public ShuffleAction(final ZalleRioGUI gui) {
        this.gui = gui;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        ZalleRioGUI.shuffle(this.gui);
    }
}
