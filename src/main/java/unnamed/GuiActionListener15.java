package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to ZalleRioGUI.deleteImage with the stored gui. The event itself is not
 * used.
 */
public final class GuiActionListener15 implements ActionListener
{
	private ZalleRioGUI gui;


	public GuiActionListener15(ZalleRioGUI gui)
	{
		super();
		this.gui = gui;
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		ZalleRioGUI.deleteImage(gui);
	}

}
