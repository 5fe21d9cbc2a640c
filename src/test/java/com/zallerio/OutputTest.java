/*
 * Tests follow a finished collage out of the window: saved and exported files are read back byte
 * by byte or pixel by pixel, printing is rendered onto an in-memory page, and templates and
 * collage files are saved, cleared and loaded again. Most tests first build a small result from a
 * 60x40 red photo with result, then work the menus and answer the file choosers. Result edits are
 * checked through the undo and redo stack. The last test swaps in a SecurityManager so that the
 * exit on window close can be observed rather than ending the test JVM.
 */
package com.zallerio;

import static com.zallerio.ZalleRioGUI.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.JEditorPane;

import org.junit.jupiter.api.Test;

import unnamed.HyperlinkOpenListener;
import unnamed.ImageLoader;
import unnamed.PsdWriter;

class OutputTest extends Ui {
    /**
     * Builds a result on a 1 by columns grid with one red 60x40 photo.
     */
    private void result(int columns) throws Exception {
        setUp(gui, 1, columns, photo(dir, "red.png", 60, 40, Color.RED));
        create(gui);
    }

    @Test
    void saveImageAsPngOrJpeg() throws Exception {
        click(menu(gui, "Save_image"));
        // Saving before any result exists shows the No_result message.
        assertEquals(text("No_result"), dismiss());
        result(2);
        click(menu(gui, "Save_image"));
        // A name with no extension is saved with .png added.
        choose(new File(dir, "out"));
        File png = new File(dir, "out.png");
        waitFor(png::isFile);
        BufferedImage read = ImageIO.read(png);
        // Every seventh pixel across the middle row must match exactly, since PNG is lossless.
        for (int x = 0; x < read.getWidth(); x += 7) {
            assertEquals(gui.result.getRGB(x, read.getHeight() / 2), read.getRGB(x, read.getHeight() / 2));
        }
        // Popup item 0 also saves; an uppercase .JPG name is kept as given, and the file reads
        // back as a 3-channel JPEG.
        click(((javax.swing.JMenuItem) gui.canvasPopup.getComponent(0)));
        choose(new File(dir, "out.JPG"));
        waitFor(() -> new File(dir, "out.JPG").isFile());
        BufferedImage jpeg = ImageIO.read(new File(dir, "out.JPG"));
        assertEquals(gui.result.getWidth(), jpeg.getWidth());
        assertEquals(BufferedImage.TYPE_3BYTE_BGR, jpeg.getType());
    }

    @Test
    void exportPsdHasTheBackgroundAndOneLayerEachPhoto() throws Exception {
        result(3);
        click(menu(gui, "Export_PSD"));
        choose(new File(dir, "layers"));
        File psd = new File(dir, "layers.psd");
        waitFor(() -> psd.length() > 86);
        try (DataInputStream in = new DataInputStream(new FileInputStream(psd))) {
            byte[] header = new byte[86];
            in.readFully(header);
            assertEquals("8BPS", new String(header, 0, 4, "ISO-8859-1"));
            // In the PSD header, bytes 14 to 17 hold the height as a big-endian int.
            assertEquals(gui.result.getHeight(), (header[14] & 0xFF) << 24 | (header[15] & 0xFF) << 16 | (header[16] & 0xFF) << 8 | header[17] & 0xFF);
            // Background plus one layer for each of the three photos gives 4.
            assertEquals(4, header[84] << 8 | header[85] & 0xFF, "background and three photos");
        }

        BufferedImage whole = new BufferedImage(6, 5, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < 30; i++) {
            // Each of the 30 pixels gets a different opaque colour, so any shifted pixel data
            // would change the file.
            whole.setRGB(i % 6, i / 6, 0xFF000000 | i * 0x080B05);
        }
        BufferedImage part = whole.getSubimage(1, 1, 4, 3);
        BufferedImage copy = new BufferedImage(4, 3, BufferedImage.TYPE_INT_ARGB);
        copy.setRGB(0, 0, 4, 3, part.getRGB(0, 0, 4, 3, null, 0, 4), 0, 4);
        for (String name : new String[]{"part", "copy"}) {
            PsdWriter writer = new PsdWriter(new File(dir, name + ".psd").getPath(), 6, 5, 1);
            writer.writeLayer(name.equals("part") ? part : copy, 1, 1);
            writer.finish();
        }
        // part shares the 6x5 raster of whole while copy has its own; identical files show that
        // the writer takes the 4x3 region of part, not data from the start of the shared raster.
        assertArrayEquals(Files.readAllBytes(new File(dir, "copy.psd").toPath()), Files.readAllBytes(new File(dir, "part.psd").toPath()),
                "a part of a larger image is written as its own pixels");
    }

    @Test
    void printFitsTheResultOnThePage() throws Exception {
        result(2);
        PageFormat format = new PageFormat();
        Paper paper = new Paper();
        paper.setSize(200, 200);
        // The page is 200x200 with a 100x100 printable area at (10, 10); only page 0 exists.
        paper.setImageableArea(10, 10, 100, 100);
        format.setPaper(paper);
        BufferedImage page = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        assertEquals(Printable.PAGE_EXISTS, gui.print(page.createGraphics(), format, 0));
        assertEquals(Printable.NO_SUCH_PAGE, gui.print(page.createGraphics(), format, 1));
        // The result is fitted into 100x100, so for a 120x40 result the scale is 0.833 and its
        // centre lands at (60, 26).
        double scale = Math.min(100.0 / gui.result.getWidth(), 100.0 / gui.result.getHeight());
        assertEquals(gui.result.getRGB(gui.result.getWidth() / 2, gui.result.getHeight() / 2) & 0xFFFFFF,
                page.getRGB(10 + (int) (gui.result.getWidth() * scale / 2), 10 + (int) (gui.result.getHeight() * scale / 2)) & 0xFFFFFF);
        // A fresh RGB image is black, so (150, 150), outside the printable area, must still be 0.
        assertEquals(0, page.getRGB(150, 150) & 0xFFFFFF, "nothing outside the printable area");
    }

    @Test
    void templateKeepsEverySettingAndTheShape() throws Exception {
        edt(() -> {
            gui.sliders[SPACING].setValue(150);
            gui.sliders[BLUR].setValue(7);
            gui.colorButtons[BORDER_COLOR].setBackground(Color.RED);
            // Both the button background and the colors entry are set for the border colour.
            gui.colors[BORDER_COLOR] = Color.RED;
            gui.squareBox.setSelected(true);
            gui.textField.setText("Hi");
            gui.styleList.setSelectedIndex(3);
            gui.letterSpacingSlider.setValue(40);
            gui.verticalBox.setSelected(true);
            gui.applyButton.doClick();
        });
        click(menu(gui, "Save_template"));
        choose(new File(dir, "look"));
        File template = new File(dir, "look.template");
        waitFor(template::isFile);
        edt(menu(gui, "Reset_settings")::doClick);
        assertEquals(100, gui.sliders[SPACING].getValue());
        assertEquals(Color.WHITE, gui.colors[BORDER_COLOR]);
        assertTrue(gui.shapeButtons[0].isSelected());
        // Clearing the text field means the "Hi" seen after loading must come from the template
        // file.
        edt(() -> gui.textField.setText(""));

        click(menu(gui, "Load_template"));
        choose(template);
        waitFor(() -> gui.sliders[SPACING].getValue() == 150);
        assertEquals(7, gui.sliders[BLUR].getValue());
        assertEquals(Color.RED, gui.colors[BORDER_COLOR]);
        // Shape button 2 and the restored text show that the text shape came back too, and it must
        // be the same object as textImage.
        assertTrue(gui.squareBox.isSelected() && gui.verticalBox.isSelected() && gui.shapeButtons[2].isSelected());
        assertEquals(3, gui.styleList.getSelectedIndex());
        assertEquals(40, gui.letterSpacingSlider.getValue());
        assertEquals("Hi", gui.textField.getText());
        assertSame(gui.textImage, gui.shape);

        File notes = new File(dir, "notes.txt");
        Files.writeString(notes.toPath(), "Rows=three\n");
        click(menu(gui, "Load_template"));
        choose(notes);
        // A file of key=value lines that is not a template is rejected with Not_a_template and
        // leaves the settings unchanged.
        assertEquals(text("Not_a_template"), dismiss());
        assertEquals(150, gui.sliders[SPACING].getValue());
    }

    @Test
    void collageKeepsThePhotosAndNewClearsAll() throws Exception {
        File kept = photo(dir, "kept.png", 40, 40, Color.RED);
        File gone = photo(dir, "gone.png", 40, 40, Color.BLUE);
        setUp(gui, 3, 3, kept, gone);
        edt(() -> {
            gui.listView.setSelectedIndex(0);
            // The first photo is rotated before saving, so the collage file must keep the
            // 90-degree rotation.
            rotateSelected(gui);
        });
        click(menu(gui, "Save_collage"));
        choose(new File(dir, "trip"));
        waitFor(() -> new File(dir, "trip.collage").isFile());
        // The photo is deleted after saving, so opening the collage later must report it missing;
        // create still runs with it gone.
        assertTrue(gone.delete());
        create(gui);

        edt(menu(gui, "New")::doClick);
        assertTrue(gui.imageList.isEmpty() && gui.result == null && gui.undoStack.isEmpty());
        // New also resets rows to the third entry of its SLIDER_RANGES row.
        assertEquals(SLIDER_RANGES[ROWS][2], gui.sliders[ROWS].getValue());

        click(menu(gui, "Open_collage"));
        choose(new File(dir, "trip.collage"));
        // The message lists the path of each missing photo on its own line after the heading.
        assertEquals(text("Missing_photos") + "\n" + gone.getPath(), dismiss());
        assertEquals(Arrays.asList(kept), gui.imageList);
        assertEquals(Arrays.asList(90), gui.rotations);
        assertEquals(3, gui.sliders[ROWS].getValue());
        waitFor(() -> gui.icons.get(0) != null);
    }

    @Test
    void resultEditsUndoAndRedo() throws Exception {
        result(2);
        BufferedImage original = gui.result;
        int width = original.getWidth();
        int height = original.getHeight();
        edt(menu(gui, "Rotate")::doClick);
        assertArrayEquals(new int[]{height, width}, new int[]{gui.result.getWidth(), gui.result.getHeight()});
        BufferedImage rotated = gui.result;
        edt(menu(gui, "Flip")::doClick);
        // Flip mirrors left to right, so pixel 0 moves to the last column, height - 1, of the
        // rotated image.
        assertEquals(rotated.getRGB(0, 3), gui.result.getRGB(height - 1, 3));
        click(menu(gui, "Scale"));
        answer("50");
        waitFor(() -> gui.result.getWidth() == Math.round(height / 2.0));
        click(menu(gui, "Scale"));
        answer("half");
        assertEquals(text("Not_a_number") + "\nhalf", dismiss());
        edt(menu(gui, "Clear_result")::doClick);
        assertNull(gui.result);
        // Rotate, flip, the valid scale and clear make four steps; the rejected "half" adds none.
        assertEquals(4, gui.undoStack.size());
        for (int i = 0; i < 4; i++) {
            edt(menu(gui, "Undo")::doClick);
        }
        assertSame(original, gui.result);
        // Undo also restores the photo layers that PSD export needs.
        assertEquals(2, gui.layers.size(), "the photo layers come back for the PSD");
        edt(menu(gui, "Redo")::doClick);
        assertSame(rotated, gui.result);
        edt(menu(gui, "Undo")::doClick);
        edt(menu(gui, "Undo")::doClick);
        // The second undo has nothing left and keeps the original.
        assertSame(original, gui.result, "nothing left to undo");
    }

    @Test
    void helpAndAboutShowTheirPanes() throws Exception {
        click(menu(gui, "Help"));
        JEditorPane help = (JEditorPane) dismiss();
        assertTrue(help.getText().contains("Create"));
        // showAbout is posted with invokeLater because its pane waits for dismiss on the test
        // thread.
        javax.swing.SwingUtilities.invokeLater(() -> showAbout());
        JEditorPane about = (JEditorPane) dismiss();
        assertTrue(about.getText().contains("<a href="));
        assertTrue(about.getHyperlinkListeners()[about.getHyperlinkListeners().length - 1] instanceof HyperlinkOpenListener);
    }

    @Test
    void closingTheWindowCancelsCreateAndExits() throws Exception {
        ImageLoader running = startLongCreate();
        SecurityManager previous = System.getSecurityManager();
        int[] status = {-1};
        // checkPermission allows everything; checkExit records the code and throws, so System.exit
        // cannot end the test JVM.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(java.security.Permission permission) {
            }

            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            // The exception from checkExit comes back through edt wrapped as
            // InvocationTargetException.
            assertThrows(InvocationTargetException.class, () -> edt(() -> gui.dispatchEvent(new WindowEvent(gui, WindowEvent.WINDOW_CLOSING))));
        } finally {
            // The previous manager is restored even if the assertion fails.
            System.setSecurityManager(previous);
        }
        // Closing must exit with status 0, cancel the running create and dispose the window.
        assertEquals(0, status[0]);
        assertTrue(running.cancelled);
        assertFalse(gui.isDisplayable());
    }
}
