/*
 * Tracks drag-and-drop over a component through gui.notDragging, which is false while a drag
 * enters or moves and true once it exits or drops. Entering, exiting and dropping also clear the
 * selection of the component returned by ZalleRioGUI.getSelectionComponent. No event object is
 * read, and changes to the drop action are ignored.
 */
package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

public final class GuiDropTargetListener implements DropTargetListener
{
	private ZalleRioGUI gui;


	public GuiDropTargetListener(ZalleRioGUI gui)
	{
		super();
		this.gui = gui;
	}

	@Override
	public final void dragOver(DropTargetDragEvent event)
	{
		gui.notDragging = false;
	}

	@Override
	public final void dragEnter(DropTargetDragEvent event)
	{
		gui.notDragging = false;
		ZalleRioGUI.getSelectionComponent(gui).clearSelection();
	}

	@Override
	public final void dragExit(DropTargetEvent event)
	{
		gui.notDragging = true;
		ZalleRioGUI.getSelectionComponent(gui).clearSelection();
	}

	@Override
	public final void drop(DropTargetDropEvent event)
	{
		gui.notDragging = true;
		ZalleRioGUI.getSelectionComponent(gui).clearSelection();
	}

	@Override
	public final void dropActionChanged(DropTargetDragEvent event)
	{
	}

}
