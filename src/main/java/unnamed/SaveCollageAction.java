package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action event calls ZalleRioGUI.saveCollage for gui; the event is unused.
 */
public final class SaveCollageAction implements ActionListener {
    private ZalleRioGUI gui;

    public SaveCollageAction(final ZalleRioGUI gui) {
        this.gui = gui;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        ZalleRioGUI.saveCollage(this.gui);
    }
}
