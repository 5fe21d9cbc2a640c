/*
 * Passes each key-typed event, together with the event itself, to ZalleRioGUI.handleKeyTyped; key
 * presses and releases are not forwarded.
 */
package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public final class KeyTypedListener extends KeyAdapter {
    private ZalleRioGUI gui;

    public KeyTypedListener(final ZalleRioGUI gui) {
        this.gui = gui;
    }

    @Override
    public final void keyTyped(final KeyEvent event) {
        ZalleRioGUI.handleKeyTyped(gui, event);
    }
}
