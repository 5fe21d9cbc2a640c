/*
 * Forwards each action event to the static ZalleRioGUI.chooseBackgroundColor, passing the GUI
 * given at construction.
 */
package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class BackgroundColorActionListener implements ActionListener
{
	public BackgroundColorActionListener(ZalleRioGUI gui)
	{
		this.gui = gui;
	}

	public final void actionPerformed(ActionEvent e)
	{
		ZalleRioGUI.chooseBackgroundColor(gui);
	}

	private ZalleRioGUI gui;
}
