package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action event calls ZalleRioGUI.moveImage for gui; the event is unused.
 */
public final class MoveImageAction implements ActionListener {
    private ZalleRioGUI gui;

    public MoveImageAction(final ZalleRioGUI gui) {
        this.gui = gui;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        ZalleRioGUI.moveImage(gui);
    }
}
