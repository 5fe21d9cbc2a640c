/*
 * Loads preview icons on a background thread. Each worker claims the next entry of the GUI's
 * shared image list and reads it at 100×100. It corrects the orientation of files, applies any
 * stored rotation and stores the icon at the entry's current position. The image list's monitor
 * guards nextIndex, icons and rotations, and workers wait on it. Whatever enables loading, adds
 * images or raises workerLimit must therefore notify on that list.
 */
package unnamed;

import com.zallerio.ZalleRioGUI;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.ImageIcon;

final class ImageLoadWorker implements Runnable {
    private int index;
    private WorkerStarter owner;
    
    ImageLoadWorker(WorkerStarter starter, int i) {
        owner = starter;
        index = i;
    }
    
    public final void run() {
        ImageIcon icon;
        final int[] previewSize = {100, 100};
        while(true) {
            Object input = null;
            
            synchronized (owner.gui.imageList) {
                // Wait until loading is enabled, an image is left to load and this worker is within the limit
                if (!owner.gui.loadingEnabled || owner.gui.imageList.size() <= owner.gui.nextIndex || this.index >= owner.gui.workerLimit) {
                    try {
                        // Waiting releases the list's lock. After a wakeup or an interrupt the
                        // loop checks all three conditions again.
                        owner.gui.imageList.wait();
                    } catch (InterruptedException ex) {}
                    continue;
                }
                // The read and the increment happen under one lock, so two workers never claim the
                // same entry.
                input = owner.gui.imageList.get(owner.gui.nextIndex++);
            }
            

            icon = null;
            
            try {
                BufferedImage image = ImageIOUtil.readImage(input, previewSize);

                if(input instanceof File)
                    image = ImageIOUtil.fixOrientation(image, input);
                
                icon = new ImageIcon(image);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            
            // A failed read skips the entry, so its icon slot is left unchanged.
            if (icon == null)
                continue;
            
            synchronized (owner.gui.imageList) {
                int index;
                // The position is looked up again because the list may have changed while the
                // image was loading. If the entry was removed in the meantime, its icon is
                // dropped.
                if ((index = owner.gui.imageList.indexOf(input)) != -1) {
                    if (owner.gui.rotations.get(index) != null) {
                        int rotation = ((Integer) owner.gui.rotations.get(index)).intValue();
                        if (rotation != 0) {
                            // Rotation is stored in degrees
                            final double angle = rotation * Math.PI / 180.0;
                            icon = new ImageIcon(ImageIOUtil.rotate((BufferedImage)icon.getImage(), angle));
                        }
                    }
                    owner.gui.icons.set(index, icon);
                    // Only the first entry or the selected one triggers a view refresh. The list
                    // is repainted after the lock is released.
                    if (index == 0 || index == ZalleRioGUI.getListView(owner.gui).getSelectedIndex()) {
                        ZalleRioGUI.refreshView(this.owner.gui);
                    }
                }
            }
            ZalleRioGUI.getListView(owner.gui).repaint();
        }
    }
}
