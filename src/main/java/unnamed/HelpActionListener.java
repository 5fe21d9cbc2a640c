package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class HelpActionListener implements ActionListener
{
	public HelpActionListener(ZalleRioGUI gui)
	{
		this.gui = gui;
	}

	public final void actionPerformed(ActionEvent e)
	{
		// Forwards the click to ZalleRioGUI.showHelp with the stored GUI.
		ZalleRioGUI.showHelp(gui);
	}

	private ZalleRioGUI gui;
}
