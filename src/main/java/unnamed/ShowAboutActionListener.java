/*
 * Calls the static ZalleRioGUI.showAbout on each action event. That call receives neither a GUI
 * instance nor any event data.
 */
package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ShowAboutActionListener implements ActionListener {
    private ZalleRioGUI gui;
    
    public ShowAboutActionListener(ZalleRioGUI gui) {
        this.gui = gui;
    }
    
    public final void actionPerformed(ActionEvent e) {
        ZalleRioGUI.showAbout();
    }
}
