package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action event calls ZalleRioGUI.undo for gui; the event is unused.
 */
public final class UndoAction implements ActionListener {
    private ZalleRioGUI gui;

    public UndoAction(final ZalleRioGUI gui) {
        this.gui = gui;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        ZalleRioGUI.undo(this.gui);
    }
}
