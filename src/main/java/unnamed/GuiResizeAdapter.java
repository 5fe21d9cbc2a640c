/*
 * Calls ZalleRioGUI.onResize each time the watched component is resized. Moves, shows and hides
 * keep ComponentAdapter's no-op defaults.
 */
package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

public final class GuiResizeAdapter extends ComponentAdapter {
    private ZalleRioGUI gui;
    
    public GuiResizeAdapter(ZalleRioGUI gui) {
        this.gui = gui;
    }
    
    public final void componentResized(ComponentEvent e) {
        ZalleRioGUI.onResize(gui);
    }
}
