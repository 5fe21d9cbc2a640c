package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to ZalleRioGUI.zoomOut with the stored gui. The event itself is not
 * used.
 */
public final class GuiActionListener29 implements ActionListener
{
	private ZalleRioGUI gui;


	public GuiActionListener29(ZalleRioGUI gui)
	{
		super();
		this.gui = gui;
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		ZalleRioGUI.zoomOut(gui);
	}

}
