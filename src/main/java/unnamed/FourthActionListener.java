/*
 * Passes every action event on to ZalleRioGUI.clearImages for the GUI instance given at
 * construction. The event object itself is not read.
 */
package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class FourthActionListener implements ActionListener {
    private ZalleRioGUI gui;
    
    public FourthActionListener(ZalleRioGUI gui) {
        this.gui = gui;
    }
    
    public final void actionPerformed(ActionEvent e) {
        ZalleRioGUI.clearImages(gui);
    }
}
