package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Calls the static ZalleRioGUI.showAbout with no arguments. Neither the event nor gui is
 * passed.
 */
public final class GuiActionListener23 implements ActionListener
{
	private ZalleRioGUI gui;


	public GuiActionListener23(ZalleRioGUI gui)
	{
		super();
		this.gui = gui;
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		ZalleRioGUI.showAbout();
	}

}
