package unnamed;

import com.zallerio.ZalleRioGUI;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Passes every hyperlink event, whatever its event type, straight to
 * ZalleRioGUI.openHyperlink.
 */
public final class HyperlinkOpenListener implements HyperlinkListener {
    private ZalleRioGUI gui;

    public HyperlinkOpenListener(final ZalleRioGUI gui) {
        this.gui = gui;
    }

    @Override
    public final void hyperlinkUpdate(final HyperlinkEvent event) {
        ZalleRioGUI.openHyperlink(event);
    }
}
