package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to ZalleRioGUI.clearImages with the stored gui. The event itself is not
 * used.
 */
public final class GuiActionListener18 implements ActionListener
{
	private ZalleRioGUI gui;


	public GuiActionListener18(ZalleRioGUI gui)
	{
		super();
		this.gui = gui;
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		ZalleRioGUI.clearImages(gui);
	}

}
