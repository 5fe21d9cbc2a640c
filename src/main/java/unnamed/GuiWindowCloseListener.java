package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Forwards window closing to ZalleRioGUI.onWindowClosing with the stored gui.
 */
public final class GuiWindowCloseListener extends WindowAdapter
{
	private ZalleRioGUI gui;


	public GuiWindowCloseListener(ZalleRioGUI gui)
	{
		super();
		this.gui = gui;
	}

	@Override
	public final void windowClosing(WindowEvent event)
	{
		ZalleRioGUI.onWindowClosing(gui);
	}

}
