/*
 * Enables the GUI's apply button whenever text is inserted into or removed from the watched
 * document. Nothing here disables the button again.
 */
package unnamed;

import com.zallerio.ZalleRioGUI;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public final class GuiDocumentListener implements DocumentListener {
    private ZalleRioGUI gui;
    
    public GuiDocumentListener(ZalleRioGUI gui) {
        this.gui = gui;
    }
    
    /**
     * Attribute-only changes leave the apply button as it is.
     */
    public final void changedUpdate(DocumentEvent e) {}
    
    public final void removeUpdate(DocumentEvent e) {
        ZalleRioGUI.getApplyButton(gui).setEnabled(true);
    }
    
    public final void insertUpdate(DocumentEvent e) {
        ZalleRioGUI.getApplyButton(gui).setEnabled(true);
    }
}
