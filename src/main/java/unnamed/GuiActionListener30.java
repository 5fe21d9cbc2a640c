package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to ZalleRioGUI.preview with the stored gui. The event itself is not
 * used.
 */
public final class GuiActionListener30 implements ActionListener
{
	private ZalleRioGUI gui;


	public GuiActionListener30(ZalleRioGUI gui)
	{
		super();
		this.gui = gui;
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		ZalleRioGUI.preview(gui);
	}

}
