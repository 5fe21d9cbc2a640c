/*
 * Forwards each action event to the static ZalleRioGUI.chooseBlendColor, passing the GUI given at
 * construction.
 */
package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class BlendColorActionListener implements ActionListener
{
	public BlendColorActionListener(ZalleRioGUI gui)
	{
		this.gui = gui;
	}

	public final void actionPerformed(ActionEvent e)
	{
		ZalleRioGUI.chooseBlendColor(gui);
	}

	private ZalleRioGUI gui;
}
