package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to ZalleRioGUI.open with the stored gui. The event itself is not
 * used.
 */
public final class GuiActionListener06 implements ActionListener
{
	private ZalleRioGUI gui;


	public GuiActionListener06(ZalleRioGUI gui)
	{
		super();
		this.gui = gui;
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		ZalleRioGUI.open(gui);
	}

}
