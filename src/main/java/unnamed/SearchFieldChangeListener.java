/*
 * Calls ZalleRioGUI.searchFieldChanged whenever text is inserted into or removed from the watched
 * document, so each typed character, deletion or paste triggers it.
 */
package unnamed;

import com.zallerio.ZalleRioGUI;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public final class SearchFieldChangeListener implements DocumentListener {
    private ZalleRioGUI gui;

    public SearchFieldChangeListener(final ZalleRioGUI gui) {
        this.gui = gui;
    }

    /**
     * Attribute-only changes leave the text as it is, so they do not trigger a search update.
     */
    @Override
    public final void changedUpdate(final DocumentEvent event) {
    }

    @Override
    public final void removeUpdate(final DocumentEvent event) {
        ZalleRioGUI.searchFieldChanged(this.gui);
    }

    @Override
    public final void insertUpdate(final DocumentEvent event) {
        ZalleRioGUI.searchFieldChanged(this.gui);
    }
}
