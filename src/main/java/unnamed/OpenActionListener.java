package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class OpenActionListener implements ActionListener
{
	public OpenActionListener(ZalleRioGUI gui)
	{
		this.gui = gui;
	}

	public final void actionPerformed(ActionEvent e)
	{
		// Forwards the click to ZalleRioGUI.open with the stored GUI.
		ZalleRioGUI.open(gui);
	}

	private ZalleRioGUI gui;
}
