package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action event calls ZalleRioGUI.openCollage for gui; the event is unused.
 */
public final class OpenCollageAction implements ActionListener {
    private ZalleRioGUI gui;

    public OpenCollageAction(final ZalleRioGUI gui) {
        this.gui = gui;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        ZalleRioGUI.openCollage(this.gui);
    }
}
