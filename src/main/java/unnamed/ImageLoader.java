package unnamed;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * The loading state of one collage run, shared by its DimensionReader and ThumbnailWorker
 * threads. sizes and frameCounts follow sources; itemIndices, needsImage, factors and entries
 * follow the collage locations; taskSlots maps a task number to a location.
 */
public final class ImageLoader {
    public Object[] sources;
    public int[] itemIndices;
    public int[][] sizes;
    public int[] frameCounts;
    public int nextIndex;
    public volatile boolean cancelled;
    public final List results = new ArrayList();
    public int nextTask;
    public double[][] entries;
    public int maxPending;
    public int[] taskSlots;
    public boolean[] needsImage;
    public boolean useSquare;
    public int squareSize;
    public int[] boxSize;
    public double[] factors;
    public volatile OutOfMemoryError error;

    /**
     * A copy scaled by factor (at least 1x1 pixel), or the image itself for factor 1.
     */
    public static BufferedImage scaleImage(final BufferedImage image, final double factor) {
        if (factor == 1) {
            return image;
        }
        BufferedImage scaled = new BufferedImage(Math.max(1, (int) Math.round(image.getWidth() * factor)), Math.max(1, (int) Math.round(image.getHeight() * factor)), BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = scaled.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphics.drawImage(image, 0, 0, scaled.getWidth(), scaled.getHeight(), null);
        graphics.dispose();
        return scaled;
    }
}
