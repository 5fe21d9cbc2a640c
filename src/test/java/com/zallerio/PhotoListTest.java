/*
 * Checks the photo list end to end through the open window: adding by chooser and by drop,
 * previews, selection, the edit commands and the popup menu, and also the orientation and rotation
 * rules of ImageIOUtil. Each test drives the menus with the inherited helpers and then reads the
 * window's parallel lists imageList, icons, rotations and listModel, which the tests expect to
 * keep the same length and order after every edit. Previews load in the background, so tests wait
 * for them with waitFor instead of assuming they are ready.
 */
package com.zallerio;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

import unnamed.ImageIOUtil;

class PhotoListTest extends Ui {
    /**
     * Opens the chooser later on the event thread so this thread can pick the files, then waits
     * until every file is listed and no icon slot is still null, that is, until every preview has
     * loaded.
     */
    private void add(File... files) throws Exception {
        click(menu(gui, "Add_photos"));
        choose(files);
        waitFor(() -> gui.imageList.size() == files.length && !gui.icons.contains(null));
    }

    private int[] iconSize(int index) {
        ImageIcon icon = (ImageIcon) gui.icons.get(index);
        return new int[]{icon.getIconWidth(), icon.getIconHeight()};
    }

    @Test
    void addPhotosLoadsUprightPreviews() throws Exception {
        // The 400x200 photo scales to 100x50. The 300x150 JPEG with orientation 6 is stood upright
        // to 150x300, so its preview is 50x100. The EXIF turn changes the image only and leaves
        // the user rotation at 0.
        add(photo(dir, "wide.png", 400, 200, Color.BLUE), orientedJpeg(dir, "turned.jpg", 300, 150, 6));
        assertEquals(Arrays.asList(new File(dir, "wide.png"), new File(dir, "turned.jpg")), gui.imageList);
        assertArrayEquals(new int[]{100, 50}, iconSize(0));
        assertArrayEquals(new int[]{50, 100}, iconSize(1), "EXIF orientation 6 stands the photo up");
        assertEquals(0, gui.rotations.get(1));
    }

    @Test
    void dropAddsTheFirstImageFileOnly() throws Exception {
        File notes = new File(dir, "notes.txt");
        Files.writeString(notes.toPath(), "no image");
        File photo = photo(dir, "Photo.JPG", 60, 40, Color.GREEN);
        // A drop holding only a text file is still accepted, yet it adds nothing.
        assertTrue(drop(gui.listView, Arrays.asList(notes)));
        // This drop offers two images after the text file, and only Photo.JPG, the first image,
        // joins the list; its upper-case extension is still recognised.
        assertTrue(drop(gui.listView, Arrays.asList(notes, photo, photo(dir, "second.png", 60, 40, Color.RED))));
        waitFor(() -> !gui.icons.contains(null));
        assertEquals(Arrays.asList(photo), gui.imageList);
        // Once loading is over, the window cursor is back to the default.
        assertEquals(Cursor.DEFAULT_CURSOR, gui.getCursor().getType());
    }

    @Test
    void selectionShowsItsPreviewAndAClickShowsItLarger() throws Exception {
        add(photo(dir, "a.png", 60, 60, Color.RED), photo(dir, "b.png", 900, 300, Color.BLUE));
        // Selecting a row puts the very same preview object into the thumbnail label.
        edt(() -> gui.listView.setSelectedIndex(1));
        assertSame(gui.icons.get(1), gui.thumbnail.getIcon());
        // The anonymous button only lends its doClick to click, so the single click on the
        // thumbnail is dispatched later on the event thread and this thread is free to close the
        // dialog it opens.
        click(new javax.swing.JButton() {
            public void doClick() {
                gui.thumbnail.dispatchEvent(new MouseEvent(gui.thumbnail, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
            }
        });
        // The 900x300 photo is shown 800 pixels wide in the dialog.
        assertEquals(800, ((JLabel) dismiss()).getIcon().getIconWidth());
        click(new javax.swing.JButton() {
            public void doClick() {
                // A double click (click count 2) on the list opens the same large view.
                gui.listView.dispatchEvent(new MouseEvent(gui.listView, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
            }
        });
        assertEquals(800, ((JLabel) dismiss()).getIcon().getIconWidth());
    }

    @Test
    void editJobsChangeTheListInStep() throws Exception {
        File[] files = {photo(dir, "0.png", 80, 40, Color.RED), photo(dir, "1.png", 80, 40, Color.GREEN), photo(dir, "2.png", 80, 40, Color.BLUE)};
        add(files);
        edt(() -> gui.listView.setSelectedIndex(0));
        // Rotating turns the selected 80x40 photo by 90 degrees, so its preview becomes 40x80.
        edt(menu(gui, "Rotate_photo")::doClick);
        assertEquals(90, gui.rotations.get(0));
        assertArrayEquals(new int[]{40, 80}, iconSize(0));

        click(menu(gui, "Move"));
        // Positions are 1-based: answering 3 moves the first photo to index 2, and the selection
        // follows it.
        answer("3");
        waitFor(() -> gui.imageList.get(2).equals(files[0]));
        assertEquals(Arrays.asList(0, 0, 90), gui.rotations, "the rotation moves with its photo");
        assertEquals(2, gui.listView.getSelectedIndex());
        // 4 is past the three rows, 0 is below the first, and x is no number; each one gets an
        // error message with the rejected input on a second line.
        for (String wrong : new String[]{"4", "0", "x"}) {
            click(menu(gui, "Move"));
            answer(wrong);
            assertEquals(text("Wrong_position") + "\n" + wrong, dismiss());
        }

        edt(menu(gui, "Shuffle")::doClick);
        assertEquals(3, gui.imageList.size());
        assertTrue(gui.imageList.containsAll(Arrays.asList(files)));
        // After a shuffle the list model still mirrors imageList row by row, and the 90-degree
        // turn stays with files[0] wherever it landed.
        for (int i = 0; i < 3; i++) {
            assertEquals(gui.imageList.get(i), gui.listModel.get(i));
            assertEquals(gui.imageList.get(i).equals(files[0]) ? 90 : 0, gui.rotations.get(i));
        }

        edt(menu(gui, "Select_all")::doClick);
        assertEquals(3, gui.listView.getSelectedIndices().length);
        // Deleting rows 0 and 2 of three leaves only the middle photo, and the icons and the model
        // shrink with it.
        edt(() -> gui.listView.setSelectedIndices(new int[]{0, 2}));
        Object kept = gui.imageList.get(1);
        edt(menu(gui, "Delete")::doClick);
        assertEquals(Arrays.asList(kept), gui.imageList);
        assertEquals(1, gui.icons.size());
        assertEquals(1, gui.listModel.size());

        edt(menu(gui, "Remove_all")::doClick);
        assertTrue(gui.imageList.isEmpty() && gui.icons.isEmpty() && gui.rotations.isEmpty() && gui.listModel.isEmpty());
    }

    @Test
    void photosAddedAfterADeleteStillLoad() throws Exception {
        add(photo(dir, "a.png", 50, 50, Color.RED), photo(dir, "b.png", 50, 50, Color.RED));
        // The delete and the reload run in one event-thread job, so the load is queued just after
        // the indices have shifted; the wait checks that both slots still get their previews.
        edt(() -> {
            gui.listView.setSelectedIndex(0);
            ZalleRioGUI.deleteImage(gui);
            ZalleRioGUI.loadImage(gui, new File(dir, "a.png"));
        });
        waitFor(() -> gui.icons.size() == 2 && !gui.icons.contains(null));
    }

    /**
     * Dispatches a press flagged as a popup trigger at x 5 and the given y, which is what makes
     * the list show photoPopup.
     */
    private void popup(int y) throws Exception {
        edt(() -> gui.listView.dispatchEvent(new MouseEvent(gui.listView, MouseEvent.MOUSE_PRESSED, 0, 0, 5, y, 1, true)));
        assertTrue(gui.photoPopup.isVisible());
    }

    @Test
    void popupEnablesWhatHasSomethingToActOn() throws Exception {
        // On an empty list, the first six popup items are all disabled.
        popup(5);
        for (int i = 0; i < 6; i++) {
            assertFalse(gui.photoPopup.getComponent(i).isEnabled());
        }
        add(photo(dir, "a.png", 50, 50, Color.RED));
        // y 500 lies below the single row, so nothing is selected there.
        popup(500);
        assertFalse(gui.photoPopup.getComponent(0).isEnabled(), "nothing selected to rotate");
        assertTrue(gui.photoPopup.getComponent(3).isEnabled(), "select all");
        // y 5 hits row 0, and the press selects that row before the menu opens.
        popup(5);
        assertEquals(0, gui.listView.getSelectedIndex(), "the row under the mouse is selected");
        assertTrue(gui.photoPopup.getComponent(0).isEnabled());
        edt(((JMenuItem) gui.photoPopup.getComponent(0))::doClick);
        assertEquals(90, gui.rotations.get(0));
    }

    @Test
    void orientationAndRotationRules() throws Exception {
        // photo paints the top-left quarter black, here 20x10 of the 40x20 image. Orientation 6
        // turns it a quarter clockwise to 20x40, which moves the black to the top right, so pixel
        // (15, 5) is dark. Orientation 3 turns it half way, putting the black at the bottom right
        // (35, 15); orientation 2 mirrors it to the top right (35, 5).
        BufferedImage upright = ImageIOUtil.fixOrientation(ImageIOUtil.readImage(orientedJpeg(dir, "o6.jpg", 40, 20, 6), new int[]{100, 100}), new File(dir, "o6.jpg"));
        assertEquals(20, upright.getWidth());
        assertTrue(dark(upright, 15, 5), "the black top-left corner turns to the top right");
        File o3 = orientedJpeg(dir, "o3.jpg", 40, 20, 3);
        assertTrue(dark(ImageIOUtil.fixOrientation(ImageIOUtil.readImage(o3, new int[]{100, 100}), o3), 35, 15));
        File o2 = orientedJpeg(dir, "o2.jpg", 40, 20, 2);
        assertTrue(dark(ImageIOUtil.fixOrientation(ImageIOUtil.readImage(o2, new int[]{100, 100}), o2), 35, 5), "2 mirrors");
        File png = photo(dir, "p.png", 40, 20, Color.RED);
        BufferedImage plain = ImageIOUtil.readImage(png, new int[]{100, 100});
        assertSame(plain, ImageIOUtil.fixOrientation(plain, png), "no EXIF: unchanged");

        // A quarter turn swaps 40x20 to 20x40. An eighth turn needs a box (40 + 20) x cos 45°
        // wide, which is 60/√2 ≈ 42.4 and rounds to 42; the corners it adds keep alpha 0.
        BufferedImage quarter = ImageIOUtil.rotate(plain, Math.PI / 2);
        assertArrayEquals(new int[]{20, 40}, new int[]{quarter.getWidth(), quarter.getHeight()});
        BufferedImage eighth = ImageIOUtil.rotate(plain, Math.PI / 4);
        assertEquals(Math.round(60 / Math.sqrt(2)), eighth.getWidth());
        assertEquals(0, eighth.getRGB(0, 0) >>> 24, "corners outside the photo stay transparent");
    }

    /**
     * Tests only the red and blue channels, against a loose threshold of 60 that allows for JPEG
     * compression softening the black.
     */
    private static boolean dark(BufferedImage image, int x, int y) {
        return (image.getRGB(x, y) & 0xFF) < 60 && (image.getRGB(x, y) >> 16 & 0xFF) < 60;
    }

    @Test
    void anUnreadableFileIsRefusedAndGetsNoPreview() throws Exception {
        File broken = new File(dir, "broken.png");
        Files.writeString(broken.toPath(), "not a picture");
        // Text saved under a .png name cannot be sized, and a missing file cannot be read; both
        // raise IOException.
        assertThrows(IOException.class, () -> ImageIOUtil.readSize(broken));
        assertThrows(IOException.class, () -> ImageIOUtil.readImage(new File(dir, "missing.png"), new int[]{10, 10}));
        File good = photo(dir, "good.png", 30, 30, Color.RED);
        click(menu(gui, "Add_photos"));
        choose(broken, good);
        // The unreadable file still takes slot 0 with a null icon, while the good file in slot 1
        // gets its preview.
        waitFor(() -> gui.icons.size() == 2 && gui.icons.get(1) != null);
        assertNull(gui.icons.get(0));
    }
}
