package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class FirstActionListener implements ActionListener {
    private ZalleRioGUI gui;

    public FirstActionListener(ZalleRioGUI gui) {
        this.gui = gui;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // The event is ignored; the GUI given at construction starts a new collage.
        this.gui.newCollage();
    }
}
