/*
 * On every selection change, including intermediate adjusting events, asks ZalleRioGUI to update
 * the selection preview for the stored GUI.
 */
package unnamed;

import com.zallerio.ZalleRioGUI;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class SecondSelectionListener implements ListSelectionListener {
    private ZalleRioGUI gui;
    
    public SecondSelectionListener(ZalleRioGUI gui) {
        this.gui = gui;
    }
    
    public final void valueChanged(ListSelectionEvent e) {
        ZalleRioGUI.updateSelectionPreview(gui);
    }
}
