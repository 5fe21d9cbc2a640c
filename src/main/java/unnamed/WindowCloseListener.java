package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// Handles behavior when closing the window
public final class WindowCloseListener extends WindowAdapter
{
	public WindowCloseListener(ZalleRioGUI gui)
	{
		this.gui = gui;
	}

    /**
     * Closing is handed to ZalleRioGUI.closeWindow with the stored GUI.
     */
    public final void windowClosing(WindowEvent ev)
    {
		ZalleRioGUI.closeWindow(gui);
    }

	private ZalleRioGUI gui;
}
