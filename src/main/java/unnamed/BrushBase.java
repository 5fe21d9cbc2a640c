package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Random;

/**
 * A shape given by a grey image: its dark pixels are inside. resize draws the image into mask at
 * the bounds size, inset by offset, so positions are read from mask in bounds coordinates.
 */
public class BrushBase extends ResizeAlgorithm {
    public BufferedImage image;
    public BufferedImage mask;
    public int[] offset = {0, 0};

    public BrushBase() {
    }

    /**
     * The image shape: picture in grey, transparent parts white.
     */
    public BrushBase(final BufferedImage picture) {
        image = new BufferedImage(picture.getWidth(), picture.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D graphics = image.createGraphics();
        graphics.drawImage(picture, 0, 0, Color.WHITE, null);
        graphics.dispose();
        mask = image;
    }

    /**
     * Mode 1 fits inside padding (the tighter axis), mode 2 covers it (the looser axis); other
     * modes, or a zero padding, give ratio and 1.
     */
    public double getFitRatio(int[] size, double[] padding, int fitMode, double ratio) {
        if (padding[0] == 0 || padding[1] == 0) {
            return 1;
        }
        double x = size[0] / padding[0];
        double y = size[1] / padding[1];
        return fitMode == 1 ? Math.min(x, y) : fitMode == 2 ? Math.max(x, y) : ratio;
    }

    /**
     * size is the whole bounds; half the padding stays free on each side.
     */
    public void resize(int[] size, double[] padding) {
        bounds = size;
        offset = new int[]{(int) Math.round(padding[0] / 2), (int) Math.round(padding[1] / 2)};
        mask = new BufferedImage(size[0], size[1], BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D graphics = mask.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, size[0], size[1]);
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphics.drawImage(image, offset[0], offset[1], size[0] - 2 * offset[0], size[1] - 2 * offset[1], null);
        graphics.dispose();
    }

    /**
     * The dark area holds count units of baseUnit at fillRatio; the image keeps its aspect and
     * half a unit is added on each side so photos at the edge stay inside. amount is unused. No
     * dark pixel gives 0x0 bounds.
     */
    public void applySizes(double amount, double[] baseUnit, int count, double fillRatio) {
        int dark = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                if (image.getRaster().getSample(x, y, 0) < 128) {
                    dark++;
                }
            }
        }
        if (count == 0 || baseUnit[0] == 0 || baseUnit[1] == 0 || dark == 0) {
            bounds = new int[]{0, 0};
            return;
        }
        double area = count * baseUnit[0] * baseUnit[1] * fillRatio * fillRatio * image.getWidth() * image.getHeight() / dark;
        double height = Math.sqrt(area * image.getHeight() / image.getWidth());
        resize(new int[]{(int) Math.round(height * image.getWidth() / image.getHeight() + baseUnit[0]), (int) Math.round(height + baseUnit[1])}, baseUnit);
    }

    /**
     * Points whose mask pixel is dark; after 10000 misses a point is taken as drawn.
     */
    public double[][] randomPositions(int randomCount, double[] unitSize) {
        if (randomCount == 0 || unitSize[0] == 0 || unitSize[1] == 0) {
            return new double[1][2];
        }
        double[][] points = new double[randomCount][2];
        Random rng = new Random();
        for (int i = 0; i < randomCount; i++) {
            int tries = 0;
            do {
                points[i][0] = rng.nextInt(bounds[0]);
                points[i][1] = rng.nextInt(bounds[1]);
            } while (mask.getRaster().getSample((int) points[i][0], (int) points[i][1], 0) >= 128 && ++tries < 10000);
        }
        return points;
    }

    /**
     * Clamps location into [margin + halfSize, bounds - that - 1] on each axis, as the
     * rectangle does; 1 to 4 name the clamped corner, 0 none.
     */
    public int classifyPlacement(double[] location, double[] margin, int[] blockSize, int[] halfSize, double[] startPos) {
        boolean[] atStart = new boolean[2];
        boolean[] atEnd = new boolean[2];
        for (int i = 0; i < 2; i++) {
            double start = Math.min(bounds[i], margin[i] + halfSize[i]);
            double end = Math.max(0, bounds[i] - start - 1);
            location[i] = Math.min(Math.max(location[i], start), end);
            atStart[i] = location[i] == start;
            atEnd[i] = location[i] == end;
        }
        return atStart[0] && atStart[1] ? 1 : atStart[0] && atEnd[1] ? 2 : atEnd[0] && atStart[1] ? 3 : atEnd[0] && atEnd[1] ? 4 : 0;
    }
}
