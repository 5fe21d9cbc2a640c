/*
 * Routes the window-closing request to ZalleRioGUI.onWindowClosing. Every other window event keeps
 * WindowAdapter's empty implementation.
 */
package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public final class GuiWindowCloseAdapter extends WindowAdapter {
    private ZalleRioGUI gui;
    
    public GuiWindowCloseAdapter(ZalleRioGUI gui) {
        this.gui = gui;
    }
    
    public final void windowClosing(WindowEvent e) {
        ZalleRioGUI.onWindowClosing(gui);
    }
}
