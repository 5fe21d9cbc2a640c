package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action event calls ZalleRioGUI.exportCollage for the held gui; the event is unused.
 */
public final class ExportCollageAction implements ActionListener {
    private ZalleRioGUI gui;

    public ExportCollageAction(final ZalleRioGUI gui) {
        this.gui = gui;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        ZalleRioGUI.exportCollage(this.gui);
    }
}
