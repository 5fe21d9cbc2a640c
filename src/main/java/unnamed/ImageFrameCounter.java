package unnamed;

import java.io.IOException;

import javax.imageio.ImageReader;

/**
 * Counts the frames of an image file: GIF frames, TIFF pages, 1 for the others.
 */
public final class ImageFrameCounter {
    public static int countFrames(final Object source) throws IOException {
        ImageReader reader = ImageIOUtil.reader(source);
        try {
            return reader.getNumImages(true);
        } finally {
            ImageIOUtil.close(reader);
        }
    }
}
