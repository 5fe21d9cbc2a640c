/*
 * Passes clicks and presses on the component to two separate GUI handlers, along with the raw
 * MouseEvent. Every other mouse event uses MouseAdapter's empty defaults.
 */
package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public final class GuiMouseAdapter extends MouseAdapter {
    private ZalleRioGUI gui;
    
    public GuiMouseAdapter(ZalleRioGUI gui) {
        this.gui = gui;
    }
    
    public final void mouseClicked(MouseEvent e) {
        ZalleRioGUI.handleMouseClick(gui, e);
    }
    
    public final void mousePressed(MouseEvent e) {
        ZalleRioGUI.handleMousePress(gui, e);
    }
}
