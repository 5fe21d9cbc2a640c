package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Calls the static ZalleRioGUI.showHelp with no arguments. Neither the event nor gui is
 * passed.
 */
public final class GuiActionListener22 implements ActionListener
{
	private ZalleRioGUI gui;


	public GuiActionListener22(ZalleRioGUI gui)
	{
		super();
		this.gui = gui;
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		ZalleRioGUI.showHelp();
	}

}
