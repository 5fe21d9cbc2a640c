package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ThirdActionListener implements ActionListener {
    private ZalleRioGUI gui;

    /**
     * The GUI is stored without checks; a null reaches handleThirdAction unchanged.
     */
    public ThirdActionListener(ZalleRioGUI gui) {
        this.gui = gui;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        ZalleRioGUI.handleThirdAction(this.gui);
    }
}
