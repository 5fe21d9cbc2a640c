/*
 * Pairs a loaded image with its position, so results arriving out of order can be sorted.
 */
package unnamed;

import java.awt.image.BufferedImage;

public final class IndexedImage implements Comparable
{
	public IndexedImage(int location, BufferedImage image)

	{
		this.index = location;
		this.image = image;
	}

	public final int compareTo(Object other)
	{
		// Orders by index ascending and throws ClassCastException for anything other than an
		// IndexedImage.
		return Integer.compare(index, ((IndexedImage)other).index);
	}
	
	public int index;
	public BufferedImage image;
}
