package unnamed;

import com.zallerio.ZalleRioGUI;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Forwards every selection event, including still-adjusting ones, to
 * ZalleRioGUI.onSelectionChanged with the stored gui.
 */
public final class GuiSelectionListener implements ListSelectionListener
{
	private ZalleRioGUI gui;


	public GuiSelectionListener(ZalleRioGUI gui)
	{
		super();
		this.gui = gui;
	}

	@Override
	public final void valueChanged(ListSelectionEvent event)
	{
		ZalleRioGUI.onSelectionChanged(gui);
	}

}
