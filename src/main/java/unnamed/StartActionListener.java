package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class StartActionListener implements ActionListener
{
	public StartActionListener(ZalleRioGUI gui)
	{
		this.gui = gui;
	}

	public final void actionPerformed(ActionEvent e)
	{
		// Forwards the click to ZalleRioGUI.start with the GUI given at construction.
		ZalleRioGUI.start(gui);
	}

	private ZalleRioGUI gui;
}
