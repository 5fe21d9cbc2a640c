/*
 * Sends only mouse presses, with their event, to ZalleRioGUI.handleGuiPress. Clicks, releases and
 * motion fall to MouseAdapter's empty methods.
 */
package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public final class GuiPressAdapter extends MouseAdapter {
    private ZalleRioGUI gui;
    
    public GuiPressAdapter(ZalleRioGUI gui) {
        this.gui = gui;
    }
    
    public final void mousePressed(MouseEvent e) {
        ZalleRioGUI.handleGuiPress(gui, e);
    }
}
