package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to ZalleRioGUI.selectAll with the stored gui. The event itself is not
 * used.
 */
public final class GuiActionListener16 implements ActionListener
{
	private ZalleRioGUI gui;


	public GuiActionListener16(ZalleRioGUI gui)
	{
		super();
		this.gui = gui;
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		ZalleRioGUI.selectAll(gui);
	}

}
