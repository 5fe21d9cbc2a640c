/*
 * Passes every action event on to ZalleRioGUI.saveResult for the GUI given at construction. The
 * event itself is not inspected.
 */
package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class SecondActionListener implements ActionListener {
    private ZalleRioGUI gui;
    
    public SecondActionListener(ZalleRioGUI gui) {
        this.gui = gui;
    }
    
    public final void actionPerformed(ActionEvent e) {
        ZalleRioGUI.saveResult(gui);
    }
}
