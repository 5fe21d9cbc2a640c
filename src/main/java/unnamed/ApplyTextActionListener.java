package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ApplyTextActionListener implements ActionListener {
    private ZalleRioGUI gui;

    /**
     * The GUI is stored without checks; a null reaches applyText unchanged.
     */
    public ApplyTextActionListener(ZalleRioGUI gui) {
        this.gui = gui;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        ZalleRioGUI.applyText(this.gui);
    }
}
