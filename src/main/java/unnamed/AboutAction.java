package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action event calls ZalleRioGUI.showAbout for gui; the event is unused.
 */
public final class AboutAction implements ActionListener {
    private ZalleRioGUI gui;

    public AboutAction(final ZalleRioGUI gui) {
        this.gui = gui;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        ZalleRioGUI.showAbout(gui);
    }
}
