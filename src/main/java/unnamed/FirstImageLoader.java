/*
 * Runnable that walks a list of files in order and hands the first one with a listed image
 * extension to ZalleRioGUI.loadImage. It then restores the window's default cursor.
 */
package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.Cursor;
import java.io.File;
import java.util.Iterator;
import java.util.List;

public final class FirstImageLoader implements Runnable {
    private List files;
    private ZalleRioGUI gui;

    public FirstImageLoader(final ZalleRioGUI gui, final List files) {
        this.gui = gui;
        this.files = files;
    }

    @Override
    public final void run() {
        final Iterator iterator = files.iterator();

        // Only the first file with a supported image extension is loaded
        while (iterator.hasNext()) {
            final File file = (File) iterator.next();
            // Null entries and names without a listed extension are skipped. Each element is cast
            // to File, so a non-File entry throws ClassCastException.
            if ((file != null) && (isImageFileExtension(file.getName()))) {
                ZalleRioGUI.loadImage(this.gui, file);
                break;
            }
        }

        // The cursor is reset even when nothing matched, including for an empty list.
        this.gui.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }


    /**
     * Takes the text after the last dot, lowercases it, and compares it to eight extensions.
     * "Photo.JPG" gives "jpg" and true, "data.tar" gives "tar" and false, and a name with no dot
     * returns false.
     */
    private boolean isImageFileExtension(final String name) {
        boolean isImage = false;
        final int dotIndex;
        if ((dotIndex = name.lastIndexOf('.')) != -1) {
            // A trailing dot, as in "image.", yields an empty extension, which matches nothing.
            final String extension = name.substring(dotIndex + 1).toLowerCase();
            if (extension.equals("bmp")) {
                isImage = true;
            } else if (extension.equals("gif")) {
                isImage = true;
            } else if (extension.equals("jpg")) {
                isImage = true;
            } else if (extension.equals("jpeg")) {
                isImage = true;
            } else if (extension.equals("jpe")) {
                isImage = true;
            } else if (extension.equals("png")) {
                isImage = true;
            } else if (extension.equals("tif")) {
                isImage = true;
            } else if (extension.equals("tiff")) {
                isImage = true;
            }
        }
        return isImage;
    }
}
