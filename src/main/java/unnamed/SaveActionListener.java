package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class SaveActionListener implements ActionListener
{
	public SaveActionListener(ZalleRioGUI gui)
	{
		this.gui = gui;
	}

	public final void actionPerformed(ActionEvent e)
	{
		// Forwards the click to ZalleRioGUI.save with the stored GUI.
		ZalleRioGUI.save(gui);
	}

	private ZalleRioGUI gui;
}
