/*
 * Supplies a fixed four-entry list model of font-style labels: Regular, Italic, Bold and
 * Bold_Italic. The labels are looked up once, at construction, from the ZalleRioGUI resource
 * bundle, so a later locale change does not reach this model.
 */
package unnamed;

import com.zallerio.ZalleRioGUI;

import javax.swing.AbstractListModel;

public final class FontStyleListModel extends AbstractListModel
{
	private String[] labels;


	public FontStyleListModel()
	{
		super();
		labels =
				new String[]{ZalleRioGUI.getResourceBundle().getString("Regular"), ZalleRioGUI.getResourceBundle().getString("Italic"),
							 ZalleRioGUI.getResourceBundle().getString("Bold"), ZalleRioGUI.getResourceBundle().getString("Bold_Italic")};
	}

	@Override
	public final int getSize()
	{
		return labels.length;
	}

	@Override
	public final Object getElementAt(int index)
	{
		return labels[index];
	}

}
