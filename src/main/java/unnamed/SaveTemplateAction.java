package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action event calls ZalleRioGUI.saveTemplate for gui; the event is unused.
 */
public final class SaveTemplateAction implements ActionListener {
    private ZalleRioGUI gui;

    public SaveTemplateAction(final ZalleRioGUI gui) {
        this.gui = gui;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        ZalleRioGUI.saveTemplate(gui);
    }
}
