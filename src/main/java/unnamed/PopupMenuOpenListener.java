/*
 * Calls ZalleRioGUI.popupMenuOpening just before the watched popup menu is shown.
 */
package unnamed;

import com.zallerio.ZalleRioGUI;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public final class PopupMenuOpenListener implements PopupMenuListener {
    private ZalleRioGUI gui;

    public PopupMenuOpenListener(final ZalleRioGUI gui) {
        this.gui = gui;
    }

    /**
     * Cancelling and hiding are no-ops, so nothing is undone or reset when the menu closes.
     */
    @Override
    public final void popupMenuCanceled(final PopupMenuEvent event) {
    }

    @Override
    public final void popupMenuWillBecomeInvisible(final PopupMenuEvent event) {
    }

    @Override
    public final void popupMenuWillBecomeVisible(final PopupMenuEvent event) {
        ZalleRioGUI.popupMenuOpening(this.gui);
    }
}
