/*
 * Runnable that takes the first file in a list with a listed image extension and loads it as the
 * shape image. It then refreshes the shape, selects the image-shape button, updates the shape
 * settings and repaints the shape preview. Finally it restores the default cursor, either on the
 * whole window or, when the source component is the shape drop target, on that target.
 */
package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.Cursor;
import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

public final class ImageDropLoader implements Runnable {
    private List files;
    private JComponent component;
    private ZalleRioGUI gui;

    public ImageDropLoader(final ZalleRioGUI gui, final List files, final JComponent component) {
        this.gui = gui;
        this.files = files;
        this.component = component;
    }

    @Override
    public final void run() {
        Iterator iterator = this.files.iterator();

        // Only the first file with a supported image extension is loaded
        while (iterator.hasNext()) {
            final File file = (File) iterator.next();
            if ((file != null) && (isImageFileExtension(file.getName()))) {
                ZalleRioGUI.loadShapeImage(this.gui, file);
                ZalleRioGUI.updateShape(this.gui);
                ZalleRioGUI.getImageShapeButton(this.gui).setSelected(true);
                ZalleRioGUI.updateShapeSettings(this.gui);
                ZalleRioGUI.getShapePreview(this.gui).repaint();
                break;
            }
        }

        // The comparison is by reference, so only that exact drop-target instance takes the second
        // branch.
        if (this.component != ZalleRioGUI.getShapeDropTarget(this.gui)) {
            this.gui.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        } else {
            // Clearing the selected shape and resetting the combo box to index 0 happens even when
            // no file was loaded.
            this.gui.selectedShape = null;
            ZalleRioGUI.getShapeComboBox(this.gui).setSelectedIndex(0);
            ZalleRioGUI.getShapeDropTarget(this.gui).setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Same test as a suffix check: the lowercased text after the last dot must be one of eight
     * extensions. "scan.TIFF" passes, while "notes" (no dot) fails.
     */
    private boolean isImageFileExtension(final String name) {
        boolean isImage = false;
        final int dotIndex;
        if ((dotIndex = name.lastIndexOf('.')) != -1) {
            final String extension = name.substring(dotIndex + 1).toLowerCase();
            if (extension.equals("bmp") || extension.equals("gif") || extension.equals("jpg") || extension.equals("jpeg") || extension.equals("jpe") || extension.equals("png") || extension.equals("tif") || extension.equals("tiff")) {
                isImage = true;
            }
        }

        return isImage;
    }
}
