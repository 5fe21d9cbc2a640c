/*
 * Calls ZalleRioGUI.updateSelectionView on every selection event, for the GUI given at
 * construction. Adjusting events are not filtered out.
 */
package unnamed;

import com.zallerio.ZalleRioGUI;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class SelectionGuiListener implements ListSelectionListener {
    private ZalleRioGUI gui;
    
    public SelectionGuiListener(ZalleRioGUI gui) {
        this.gui = gui;
    }
    
    public final void valueChanged(ListSelectionEvent e) {
        ZalleRioGUI.updateSelectionView(gui);
    }
}
