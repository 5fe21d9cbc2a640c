package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action event calls the static ZalleRioGUI.showHelp, which takes no arguments.
 */
public final class HelpAction implements ActionListener {
    private ZalleRioGUI gui;

    public HelpAction(final ZalleRioGUI gui) {
        this.gui = gui;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        ZalleRioGUI.showHelp();
    }
}
