package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action event calls ZalleRioGUI.selectAll for gui; the event is unused.
 */
public final class SelectAllAction implements ActionListener {
    private ZalleRioGUI gui;

    public SelectAllAction(final ZalleRioGUI gui) {
        this.gui = gui;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        ZalleRioGUI.selectAll(this.gui);
    }
}
