/*
 * Passes every action event on to ZalleRioGUI.rotateSelected, using the GUI instance stored at
 * construction. The event's contents are ignored.
 */
package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class FifthActionListener implements ActionListener {
    private ZalleRioGUI gui;
    
    public FifthActionListener(ZalleRioGUI gui) {
        this.gui = gui;
    }
    
    public final void actionPerformed(ActionEvent e) {
        ZalleRioGUI.rotateSelected(gui);
    }
}
