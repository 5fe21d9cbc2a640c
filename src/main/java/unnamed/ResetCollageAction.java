package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action event calls ZalleRioGUI.resetCollage for gui; the event is unused.
 */
public final class ResetCollageAction implements ActionListener {
    private ZalleRioGUI gui;

    public ResetCollageAction(final ZalleRioGUI gui) {
        this.gui = gui;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        ZalleRioGUI.resetCollage(this.gui);
    }
}
