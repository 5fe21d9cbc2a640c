/*
 * Calls the static ZalleRioGUI.textChanged whenever text is inserted into or removed from the
 * watched document.
 */
package unnamed;

import com.zallerio.ZalleRioGUI;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public final class DocumentChangeListener implements DocumentListener 
{
    private ZalleRioGUI gui;

    public DocumentChangeListener(ZalleRioGUI gui)
    {
        this.gui = gui;
    }

    /**
     * Attribute-only changes leave the text itself unchanged, so nothing is reported.
     */
    public final void changedUpdate(DocumentEvent e) 
    {
    }

    public final void removeUpdate(DocumentEvent e) 
    {
        ZalleRioGUI.textChanged(gui);
    }

    public final void insertUpdate(DocumentEvent e) 
    {
        ZalleRioGUI.textChanged(gui);
    }
}
