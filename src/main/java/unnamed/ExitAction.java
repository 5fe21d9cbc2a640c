package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action event calls ZalleRioGUI.exitApplication for gui; the event is unused.
 */
public final class ExitAction implements ActionListener {
    private ZalleRioGUI gui;

    public ExitAction(final ZalleRioGUI gui) {
        this.gui = gui;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        ZalleRioGUI.exitApplication(gui);
    }
}
