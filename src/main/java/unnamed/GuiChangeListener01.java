package unnamed;

import com.zallerio.ZalleRioGUI;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards each state change to ZalleRioGUI.verticalChanged with the stored gui. The event is
 * not used.
 */
public final class GuiChangeListener01 implements ChangeListener
{
	private ZalleRioGUI gui;


	public GuiChangeListener01(ZalleRioGUI gui)
	{
		super();
		this.gui = gui;
	}

	@Override
	public final void stateChanged(ChangeEvent event)
	{
		ZalleRioGUI.verticalChanged(gui);
	}

}
