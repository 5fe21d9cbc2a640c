package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action, whatever its source or command, calls openCollage with the stored GUI.
 */
public final class OpenCollageActionListener implements ActionListener {
    private ZalleRioGUI gui;

    public OpenCollageActionListener(ZalleRioGUI gui) {
        this.gui = gui;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        ZalleRioGUI.openCollage(this.gui);
    }
}
