package unnamed;

import java.awt.image.BufferedImage;

public final class ThumbnailWorker implements Runnable
{
	public ThumbnailWorker(ImageLoader imageLoader, int index)
	{
		this.imageLoader = imageLoader;
		this.index = index;
	}

	public final void run()
	{
		try
		{
			// Continuously grab new pictures to load until there aren't any left
			while (!imageLoader.cancelled && imageLoader.error == null)
			{
				// Grab the next item we need to evaluate
				int gotten = -1;
				// results is both the lock and the signal. Workers wait on it while it holds
				// maxPending entries.
				synchronized (imageLoader.results)
				{
					if (imageLoader.nextTask >= imageLoader.entries.length)
						return;
					// Do not attempt to load if the list of results is too big
					else if (index >= imageLoader.maxPending || imageLoader.results.size() >= imageLoader.maxPending)
					{
						// A worker with index at or above maxPending never takes a task and waits
						// until all tasks are handed out.
						try
						{
							imageLoader.results.wait();
						}
						catch (InterruptedException e) {}
						continue;
					}
					else
						gotten = (imageLoader.nextTask ++);
				}
				// taskSlots maps a task number to a location, and itemIndices maps a location to a
				// source.
				int location = imageLoader.taskSlots[gotten];
				int gotFile = imageLoader.itemIndices[location];

				// Load thumbnail at appropriate size, if necessary
				BufferedImage loadedImage = null;
				if (imageLoader.needsImage[location])
				{
					try
					{
						BufferedImage rawImage;

						// Use fixed size boxes if needed
						if (imageLoader.useSquare)
						{
							rawImage = ImageIOUtil.loadThumbnail(imageLoader.sources[gotFile], new int[]{imageLoader.squareSize, imageLoader.squareSize});
						}
						else
						{
							rawImage = ImageIOUtil.loadThumbnail(imageLoader.sources[gotFile], imageLoader.boxSize, 3);
						}
						loadedImage = imageLoader.scaleImage(rawImage, imageLoader.factors[location]);
					}
					catch (Exception e)
					{
						// A failed load still adds a null image, so every task gets a result.
						loadedImage = null;
					}
				}
				synchronized (imageLoader.results)
				{
					// Results carry the task number, not the location.
					imageLoader.results.add(new IndexedImage(gotten, loadedImage));
					imageLoader.results.notifyAll();
				}
			}
		}
		catch (OutOfMemoryError e)
		{
			synchronized (imageLoader.results)
			{
				// Storing the error ends every worker's loop, and notifyAll wakes any that are
				// waiting.
				imageLoader.error = e;
				imageLoader.results.notifyAll();
			}
		}
	}

	private ImageLoader imageLoader;
	private int index;
}
