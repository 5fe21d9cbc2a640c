/*
 * Starts a new collage by calling the GUI's newCollage on each action event.
 */
package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class NewActionListener implements ActionListener
{
	public NewActionListener(ZalleRioGUI gui)
	{
		this.gui = gui;
	}

	public final void actionPerformed(ActionEvent e)
	{
		gui.newCollage();
	}

	private ZalleRioGUI gui;
}
