/*
 * Draws a one-pixel rounded outline in a darkened shade of the component's own background, and
 * reserves one pixel of inset on each side for it.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.AbstractBorder;

public final class RoundedBorder extends AbstractBorder
{
	public RoundedBorder()
	{

	}
	
	public final void paintBorder(Component c, Graphics graphics, int x, int y, int width, int height)
	{
		Graphics2D g2d = (Graphics2D)graphics;
		Color color = g2d.getColor();
	 	g2d.setPaint(darkerBackground(c));
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// Width and height are reduced by 1 so the stroke stays inside the area the insets
		// reserve.
		g2d.drawRoundRect(x, y, width - 1, height - 1, 6, 6);
		// Restores the colour saved above, so later painting with this Graphics is unaffected.
		g2d.setColor(color);
	}

	public final Insets getBorderInsets(Component c)
	{
		return new Insets(1, 1, 1, 1);
	}

	public final Insets getBorderInsets(Component c, Insets insets)
	{
		insets.bottom = 1;
		insets.right = 1;
		insets.top = 1;
		insets.left = 1;
		return insets;
	}

	public static Color darkerBackground(Component c)
	{
		Color backColor = c.getBackground();
		// Scales each channel to 80% and truncates, e.g. (200,100,50) becomes (160,80,40). The
		// result is opaque, because alpha is not passed on.
		return new Color(Math.max((int)(backColor.getRed() * 0.8), 0), Math.max((int)(backColor.getGreen() * 0.8), 0), Math.max((int)(backColor.getBlue() * 0.8), 0));
	}
}
