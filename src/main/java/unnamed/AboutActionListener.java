package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class AboutActionListener implements ActionListener
{
	public AboutActionListener(ZalleRioGUI gui)
	{
		this.gui = gui;
	}

	public final void actionPerformed(ActionEvent e)
	{
		// Forwards the click to ZalleRioGUI.showAbout with the stored GUI.
		ZalleRioGUI.showAbout(gui);
	}

	private ZalleRioGUI gui;
}
