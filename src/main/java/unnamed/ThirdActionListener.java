/*
 * Passes every action event on to ZalleRioGUI.chooseColor for the GUI given at construction. The
 * event's source and details are not used.
 */
package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ThirdActionListener implements ActionListener {
    private ZalleRioGUI gui;
    
    public ThirdActionListener(ZalleRioGUI gui) {
        this.gui = gui;
    }
    
    public final void actionPerformed(ActionEvent e) {
        ZalleRioGUI.chooseColor(gui);
    }
}
