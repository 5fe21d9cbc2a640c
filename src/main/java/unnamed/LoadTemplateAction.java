package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action event calls ZalleRioGUI.loadTemplate for gui; the event is unused.
 */
public final class LoadTemplateAction implements ActionListener {
    private ZalleRioGUI gui;

    public LoadTemplateAction(final ZalleRioGUI gui) {
        this.gui = gui;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        ZalleRioGUI.loadTemplate(gui);
    }
}
