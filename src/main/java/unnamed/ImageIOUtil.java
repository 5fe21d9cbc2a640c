package unnamed;

import com.drew.imaging.ImageMetadataReader;
import com.drew.metadata.exif.ExifIFD0Directory;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Reads photos for previews, thumbnails and the collage. A source is a File or an InputStream.
 */
public final class ImageIOUtil {
    /**
     * A reader with its input set; the caller closes the input and disposes the reader.
     */
    static ImageReader reader(final Object source) throws IOException {
        ImageInputStream input = ImageIO.createImageInputStream(source);
        if (input == null) {
            throw new IOException("Cannot open " + source);
        }
        Iterator readers = ImageIO.getImageReaders(input);
        if (!readers.hasNext()) {
            input.close();
            throw new IOException("Not an image: " + source);
        }
        ImageReader reader = (ImageReader) readers.next();
        reader.setInput(input);
        return reader;
    }

    /**
     * Closes the input that reader() set and disposes the reader.
     */
    static void close(final ImageReader reader) throws IOException {
        ((ImageInputStream) reader.getInput()).close();
        reader.dispose();
    }

    /**
     * Width and height of the first frame, read from the header without decoding pixels.
     */
    public static int[] readSize(final Object source) throws IOException {
        ImageReader reader = reader(source);
        try {
            return new int[]{reader.getWidth(0), reader.getHeight(0)};
        } finally {
            close(reader);
        }
    }

    /**
     * The first frame, subsampled while decoding and scaled down to fit maxSize; a smaller image
     * keeps its size.
     */
    public static BufferedImage readImage(final Object source, final int[] maxSize) throws IOException {
        ImageReader reader = reader(source);
        BufferedImage image;
        try {
            int step = Math.max(1, Math.max(reader.getWidth(0) / maxSize[0], reader.getHeight(0) / maxSize[1]));
            ImageReadParam param = reader.getDefaultReadParam();
            param.setSourceSubsampling(step, step, 0, 0);
            image = reader.read(0, param);
        } finally {
            close(reader);
        }
        return ImageLoader.scaleImage(image, Math.min(1, Math.min((double) maxSize[0] / image.getWidth(), (double) maxSize[1] / image.getHeight())));
    }

    /**
     * Turns image upright by the EXIF orientation of a JPEG file; other sources, and files without
     * the tag, are returned unchanged.
     */
    public static BufferedImage fixOrientation(final BufferedImage image, final Object source) {
        int orientation = 1;
        try {
            ExifIFD0Directory exif = ImageMetadataReader.readMetadata((File) source).getFirstDirectoryOfType(ExifIFD0Directory.class);
            if (exif != null && exif.containsTag(ExifIFD0Directory.TAG_ORIENTATION)) {
                orientation = exif.getInt(ExifIFD0Directory.TAG_ORIENTATION);
            }
        } catch (Exception e) {
            return image;
        }
        if (orientation < 2 || orientation > 8) {
            return image;
        }
        // 3 and 4 turn 180 degrees, 5 and 6 turn 90 clockwise, 7 and 8 turn 270; the even
        // orientations 2, 4 and the odd 5, 7 are mirrored afterwards.
        int[] degrees = {0, 0, 0, 180, 180, 90, 90, 270, 270};
        BufferedImage turned = degrees[orientation] == 0 ? image : rotate(image, Math.toRadians(degrees[orientation]));
        return orientation != 2 && orientation != 4 && orientation != 5 && orientation != 7 ? turned : mirror(turned);
    }

    /**
     * A copy of image mirrored left to right.
     */
    public static BufferedImage mirror(final BufferedImage image) {
        BufferedImage mirrored = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = mirrored.createGraphics();
        graphics.drawImage(image, image.getWidth(), 0, -image.getWidth(), image.getHeight(), null);
        graphics.dispose();
        return mirrored;
    }

    /**
     * Turns image clockwise by radians about its centre onto a transparent image just large
     * enough to hold it; a quarter turn swaps width and height.
     */
    public static BufferedImage rotate(final BufferedImage image, final double radians) {
        double sin = Math.abs(Math.sin(radians));
        double cos = Math.abs(Math.cos(radians));
        int width = (int) Math.round(image.getWidth() * cos + image.getHeight() * sin);
        int height = (int) Math.round(image.getWidth() * sin + image.getHeight() * cos);
        BufferedImage rotated = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = rotated.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphics.translate(width / 2.0, height / 2.0);
        graphics.rotate(radians);
        graphics.translate(-image.getWidth() / 2.0, -image.getHeight() / 2.0);
        graphics.drawImage(image, 0, 0, null);
        graphics.dispose();
        return rotated;
    }

    /**
     * The photo upright, centre-cropped to the aspect of square and scaled to exactly its size.
     */
    public static BufferedImage loadThumbnail(final Object source, final int[] square) throws IOException {
        int[] size = readSize(source);
        double cover = Math.max((double) square[0] / size[0], (double) square[1] / size[1]);
        int side = (int) Math.ceil(Math.max(size[0], size[1]) * cover);
        BufferedImage image = fixOrientation(readImage(source, new int[]{side, side}), source);
        double fit = Math.min((double) image.getWidth() / square[0], (double) image.getHeight() / square[1]);
        int width = Math.max(1, (int) Math.round(square[0] * fit));
        int height = Math.max(1, (int) Math.round(square[1] * fit));
        BufferedImage cropped = image.getSubimage((image.getWidth() - width) / 2, (image.getHeight() - height) / 2, width, height);
        return ImageLoader.scaleImage(cropped, (double) square[0] / width);
    }

    /**
     * The photo upright and fitted into box, keeping its aspect. Mode 3 also enlarges a photo
     * smaller than the box; other modes only shrink.
     */
    public static BufferedImage loadThumbnail(final Object source, final int[] box, final int mode) throws IOException {
        BufferedImage image = fixOrientation(readImage(source, box), source);
        double fit = Math.min((double) box[0] / image.getWidth(), (double) box[1] / image.getHeight());
        return fit < 1 || mode == 3 ? ImageLoader.scaleImage(image, fit) : image;
    }
}
