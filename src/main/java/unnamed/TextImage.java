/*
 * Renders a string once into a grayscale bitmap at referenceFontSize, as black glyphs on white.
 * The letters are placed one by one, either in a row or in a centred column, with gaps derived
 * from the width of a hyphen. getFitRatio and resize treat a non-positive size[1] as meaning that
 * size[0] is a font size. In that case they scale the rendered image by size[0]/referenceFontSize
 * before applying their own rules or deferring to BrushBase. Empty text or a zero-size layout
 * produces a 10x10 white image and marks the brush blank.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

public final class TextImage extends BrushBase
{
	/**
	 * This value is shared and mutable, and every font-size scaling divides by it. Changing it
	 * therefore alters the scaling of images that were already rendered at the old size.
	 */
	public static float referenceFontSize = 400f;
	private double spacing;
	private boolean vertical;
	private Font font;
	private String text;
	private boolean blank = false;


	public TextImage(String text, double spacing, boolean vertical, Font font)
	{
		super();
		image = null;
		this.text = text;
		this.spacing = spacing;
		this.vertical = vertical;
		this.font = font;
		if (this.font == null)
		{
			// fall back to the default font of an off-screen graphics context
			this.font = new BufferedImage(10, 10, BufferedImage.TYPE_BYTE_GRAY).createGraphics().getFont();
		}
		renderText();
	}

	@Override
	public final double getFitRatio(int[] size, double[] padding, int fitMode, double ratio)
	{
		// a non-positive height means size[0] is a font size; derive the size from the rendered text
		if ((size[1]) <= 0)
		{
			// For example, an 800x400 rendering with size[0] = 20 becomes 40x20.
			size = new int[]{(int) Math.round((image.getWidth()) * (size[0]) / referenceFontSize),
					(int) Math.round((image.getHeight()) * (size[0]) / referenceFontSize)};
		}
		// With size 40x20 and padding 10x10, mode 1 returns min(4, 2) = 2.
		if ((fitMode == 0) || ((padding[0]) == 0) || ((padding[1]) == 0))
		{
			return 1;
		}
		else if (fitMode == 1)
		{
			return Math.min((size[0]) / (padding[0]), (size[1]) / (padding[1]));
		}
		return super.getFitRatio(size, padding, fitMode, ratio);
	}

	@Override
	public final void resize(int[] size, double[] padding)
	{
		// With a zero padding dimension a given size becomes the bounds directly, and the base
		// resize is skipped. A font size is scaled below first.
		if ((((padding[0]) == 0) || ((padding[1]) == 0)) && ((size[1]) > 0))
		{
			bounds = size;
			return;
		}
		if ((size[1]) <= 0)
		{
			int[] tempBounds = new int[]{(int) Math.round((image.getWidth()) * (size[0]) / referenceFontSize),
					(int) Math.round((image.getHeight()) * (size[0]) / referenceFontSize)};
			// Half of the padding goes on each side: padding 10x6 with tempBounds 40x20 gives an
			// offset of 5x3 and a size of 50x26. The offset is set only on this path.
			offset = new int[]{(int) Math.round((padding[0]) / 2), (int) Math.round((padding[1]) / 2)};
			size = new int[]{(tempBounds[0]) + 2 * (offset[0]), (tempBounds[1]) + 2 * (offset[1])};
		}
		super.resize(size, padding);
	}

	private void renderText()
	{
		if ((text.length()) == 0)
		{
			makeBlankImage();
			return;
		}
		Font printFont = font.deriveFont(referenceFontSize);
		// The gap between letters is the hyphen's ink width times spacing, so a spacing of 0.5
		// with a 40-pixel hyphen gives 20-pixel gaps.
		int letterSpacing =
				(int) Math.round(measureText(printFont, "-").getWidth() *
									spacing);
		Rectangle2D fullBounds = measureText(printFont, text);
		int ww;
		int hh;
		Graphics2D printGraphics = new BufferedImage(10, 10, BufferedImage.TYPE_BYTE_GRAY).createGraphics();
		printGraphics.setFont(printFont);
		printGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		FontRenderContext frc = printGraphics.getFontRenderContext();
		Rectangle2D[] letterBounds = new Rectangle2D[text.length()];
		for (int i = 0; i < (text.length()); i++)
		{
			letterBounds[i] = (new TextLayout(String.format("%c", text.charAt(i)), printFont, frc).getBounds());
		}
		if (!vertical)
		{
			ww = 0;
			for (int i = 0; i < (text.length()); i++)
			{
				ww += letterBounds[i].getWidth();
			}
			// n letters have n-1 gaps. Each += on a double narrows to int, so fractional widths
			// are dropped at every step.
			ww += (text.length() - 1) * letterSpacing;
			// The row height comes from the whole string's bounds rather than from the individual
			// letters.
			hh = (int) Math.ceil(fullBounds.getHeight());
		}
		else
		{
			ww = 0;
			hh = 0;
			for (int i = 0; i < (text.length()); i++)
			{
				hh += letterBounds[i].getHeight();
				// A column is as wide as its widest letter, and its height is the sum of all
				// letter heights.
				ww = (int) Math.max(ww, letterBounds[i].getWidth());
			}
			hh += (text.length() - 1) * letterSpacing;
		}
		// A BufferedImage cannot have a zero dimension, so this case falls back to the blank
		// image.
		if (((ww == 0) || (hh == 0)))
		{
			makeBlankImage();
			return;
		}
		image = new BufferedImage(ww, hh, BufferedImage.TYPE_BYTE_GRAY);
		Graphics2D imageGraphics = image.createGraphics();
		imageGraphics.setPaint(Color.WHITE);
		imageGraphics.fillRect(0, 0, image.getWidth(), image.getHeight());
		imageGraphics.setPaint(Color.BLACK);
		imageGraphics.setFont(printFont);
		imageGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		if (!vertical)
		{
			int xx = 0;
			float yy = (float) fullBounds.getY();
			for (int i = 0; i < (text.length()); i++)
			{
				// Subtracting the letter's x bound puts its ink at xx. Drawing at -y of the full
				// string's bounds places the highest ink on row 0.
				imageGraphics.drawString(String.format("%c", text.charAt(i)), (float) (xx - letterBounds[i].getX()), -yy);
				xx += letterBounds[i].getWidth() + letterSpacing;
			}
		}
		else
		{
			int yy = 0;
			for (int i = 0; i < (text.length()); i++)
			{
				// Each letter is centred horizontally in the column, and its ink top is placed at
				// yy.
				imageGraphics.drawString(String.format("%c", text.charAt(i)), (float) (-letterBounds[i].getX() + image.getWidth() / 2.0 - letterBounds[i].getWidth() / 2.0),
										 (float) (yy - letterBounds[i].getY()));
				yy += letterBounds[i].getHeight() + letterSpacing;
			}
		}
		imageGraphics.dispose();
	}

	protected static Rectangle2D measureText(Font font, String textStr)
	{
		Graphics2D measureGraphics = new BufferedImage(10, 10, BufferedImage.TYPE_BYTE_GRAY).createGraphics();
		measureGraphics.setFont(font);
		measureGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		FontRenderContext frc = measureGraphics.getFontRenderContext();
		// These are ink bounds relative to the baseline, so y is negative for ink above the
		// baseline.
		return new TextLayout(textStr, font, frc).getBounds();
	}

	private void makeBlankImage()
	{
		image = new BufferedImage(10, 10, BufferedImage.TYPE_BYTE_GRAY);
		Graphics2D imageGraphics = image.createGraphics();
		imageGraphics.setPaint(Color.WHITE);
		imageGraphics.fillRect(0, 0, image.getWidth(), image.getHeight());
		imageGraphics.dispose();
		blank = true;
	}

	public final boolean isBlank()
	{
		return blank;
	}

	@Override
	public final boolean equals(Object other)
	{
		if (!(other instanceof TextImage))
		{
			return false;
		}
		TextImage it = (TextImage) other;
		if (!(text.equals(it.text)))
		{
			return false;
		}
		else if (!(font == it.font))
		{
			return false;
		}
		else if (!(spacing == it.spacing))
		{
			return false;
		}
		else if (!(vertical == it.vertical))
		{
			return false;
		}
		return true;
	}

}
