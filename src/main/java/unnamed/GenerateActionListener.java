/*
 * Passes every action event on to ZalleRioGUI.generate for the GUI given at construction. The
 * event's source and contents are ignored.
 */
package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class GenerateActionListener implements ActionListener {
    private ZalleRioGUI gui;
    
    public GenerateActionListener(ZalleRioGUI gui) {
        this.gui = gui;
    }
    
    public final void actionPerformed(ActionEvent e) {
        ZalleRioGUI.generate(gui);
    }
}
