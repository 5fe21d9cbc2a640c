/*
 * Worker that reads the pixel size, and for file sources the frame count, of images into arrays
 * shared through an ImageLoader. Several instances can run at once: each claims the next slot
 * under a lock on the loader's sources array, then works on it unlocked.
 */
package unnamed;

import java.io.File;

import javax.swing.JProgressBar;

public final class DimensionReader implements Runnable
{
	public DimensionReader(ImageLoader imageLoader, int count, JProgressBar progressBar)
	{
		this.imageLoader = imageLoader;
		itemCount = count;
		this.progressBar = progressBar;
	}

	public final void run()
	{
		// Continuously grab new pictures to load until there aren't any left
		while (!imageLoader.cancelled && imageLoader.nextIndex < itemCount)
		{
			// Grab the next image we need to evaluate
			int gotten = -1;
			synchronized (imageLoader.sources)
			{
				// The loop test runs outside the lock, so it is repeated here before claiming,
				// which keeps two workers from taking the same index or running past itemCount.
				if (imageLoader.cancelled || imageLoader.nextIndex >= itemCount)
					return;
				if (progressBar != null)
					progressBar.setValue(imageLoader.nextIndex);
				gotten = (imageLoader.nextIndex ++);
			}
			// Claims are made in order, and itemIndices maps that order to a position in sources,
			// sizes and frameCounts.
			int gotFile = imageLoader.itemIndices[gotten];

			// Get and save the image size
			try
			{
				int[] imageSize = ImageIOUtil.readSize(imageLoader.sources[gotFile]);
				imageLoader.sizes[gotFile][0] = imageSize[0];
				imageLoader.sizes[gotFile][1] = imageSize[1];
				if (imageLoader.sources[gotFile] instanceof File)
					imageLoader.frameCounts[gotFile] = ImageFrameCounter.countFrames(imageLoader.sources[gotFile]);
			}
			catch (Exception e)
			{
				// A failed read leaves a 0 by 0 size and zero frames, so later code sees one
				// "unusable" marker.
				imageLoader.sizes[gotFile][0] = 0;
				imageLoader.sizes[gotFile][1] = 0;
				imageLoader.frameCounts[gotFile] = 0;
				continue;
			}
			// A width or height of zero or less is stored as 0 by 0.
			if (imageLoader.sizes[gotFile][0] <= 0 || imageLoader.sizes[gotFile][1] <= 0)
			{
				imageLoader.sizes[gotFile][0] = 0;
				imageLoader.sizes[gotFile][1] = 0;
			}
		}
	}

	private ImageLoader imageLoader;
	private int itemCount;
	private JProgressBar progressBar;
}
