/*
 * Tests drive the collage window through its controls on the event thread and then check the
 * result image, the drawn layers and the shape objects pixel by pixel. Most tests fill the photo
 * list with small generated PNGs through setUp, change sliders, shape buttons or dialogs, run
 * create, and compare what is drawn against sizes worked out from ProportionalResizer, BrushBase
 * and CircleBrush directly. shapeRules and the second half of the last test call the shape and
 * loader classes with no window at all. Each layer in gui.layers is an Object array holding the
 * photo image and its top-left corner.
 */
package com.zallerio;

import static com.zallerio.ZalleRioGUI.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

import unnamed.BrushBase;
import unnamed.CircleBrush;
import unnamed.DimensionReader;
import unnamed.ImageLoader;
import unnamed.ProportionalResizer;
import unnamed.TextImage;
import unnamed.ThumbnailWorker;

class CollageTest extends Ui {
    /**
     * Counts the pixels whose RGB equals rgb exactly; masking with 0xFFFFFF drops alpha, so
     * 0xFF0000 matches only pure red and not a red blended with another colour.
     */
    private static int count(BufferedImage image, int rgb) {
        int found = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                found += (image.getRGB(x, y) & 0xFFFFFF) == rgb ? 1 : 0;
            }
        }
        return found;
    }

    @Test
    void createFillsTheRectangleWithEveryPhoto() throws Exception {
        setUp(gui, 2, 3, photo(dir, "red.png", 80, 40, Color.RED), photo(dir, "blue.png", 80, 40, Color.BLUE));
        edt(() -> gui.sliders[SIZE].setValue(50));
        create(gui);
        ProportionalResizer expected = new ProportionalResizer();
        // The reference rectangle is sized for six 100x50 units at fill ratio 1, which is 6 * 5000
        // = 30000 square pixels of photo area; the first argument works out to 3.
        expected.applySizes(3 * 100.0 / (2 * 50), new double[]{100, 50}, 6, 1);
        assertArrayEquals(expected.bounds, new int[]{gui.result.getWidth(), gui.result.getHeight()});
        // Taking one unit off each axis (100 and 50) must leave room for the six units, within 2
        // percent of 30000.
        assertEquals(6 * 5000, (gui.result.getWidth() - 100) * (gui.result.getHeight() - 50), 600, "beyond one unit, room for six");
        assertEquals(6, gui.layers.size());
        for (Object drawn : gui.layers) {
            BufferedImage layer = (BufferedImage) ((Object[]) drawn)[0];
            int[] corner = (int[]) ((Object[]) drawn)[1];
            // Area is checked rather than the two sides, so rounding either side still stays
            // inside the 100-pixel tolerance.
            assertEquals(5000, layer.getWidth() * layer.getHeight(), 100, "each photo has the area of one unit");
            // Every layer rectangle must lie wholly inside the result image.
            assertTrue(corner[0] >= 0 && corner[1] >= 0 && corner[0] + layer.getWidth() <= gui.result.getWidth() && corner[1] + layer.getHeight() <= gui.result.getHeight());
        }
        // Both photos must be visible, each with more than 500 pure-colour pixels.
        assertTrue(count(gui.result, 0xFF0000) > 500 && count(gui.result, 0x0000FF) > 500);
        assertTrue(gui.fitToWindow);
    }

    @Test
    void previewUsesAQuarterOfThePhotoSize() throws Exception {
        setUp(gui, 1, 2, photo(dir, "red.png", 40, 40, Color.RED));
        // With size 100, the expected 25x25 layer is a quarter of the slider value on each side
        // and does not depend on the 40x40 source.
        edt(() -> gui.sliders[SIZE].setValue(100));
        edt(menu(gui, "Preview")::doClick);
        // The preview runs in the background; loader going back to null marks its end.
        waitFor(() -> gui.loader == null);
        BufferedImage layer = (BufferedImage) ((Object[]) gui.layers.get(0))[0];
        assertArrayEquals(new int[]{25, 25}, new int[]{layer.getWidth(), layer.getHeight()});
    }

    @Test
    void circlePhotosStayInsideTheCircle() throws Exception {
        setUp(gui, 3, 3, photo(dir, "red.png", 60, 60, Color.RED));
        edt(() -> {
            gui.sliders[SIZE].setValue(20);
            gui.squareBox.setSelected(true);
            // Shape button 1 together with combo index 1 selects the circle, as the next assertion
            // checks.
            gui.shapeButtons[1].doClick();
            gui.shapeComboBox.setSelectedIndex(1);
        });
        assertTrue(gui.shape instanceof CircleBrush);
        create(gui);
        BufferedImage mask = ((BrushBase) gui.shape).mask;
        for (Object drawn : gui.layers) {
            int[] corner = (int[]) ((Object[]) drawn)[1];
            // Adding 10 moves the corner to the centre of a photo 20 pixels across, and that mask
            // pixel must be dark, that is, inside the disc.
            assertTrue(mask.getRaster().getSample(corner[0] + 10, corner[1] + 10, 0) < 128, "photo centred on the circle");
        }
        // Pixel (1,1) lies outside the disc, so it keeps the white background.
        assertEquals(0xFFFFFF, gui.result.getRGB(1, 1) & 0xFFFFFF, "the corner outside the circle stays background");
        assertEquals(9, gui.layers.size());
    }

    @Test
    void textShapeFromTheDialog() throws Exception {
        setUp(gui, 2, 2, photo(dir, "red.png", 40, 40, Color.RED));
        edt(() -> {
            gui.shapeButtons[2].doClick();
            gui.editTextButton.doClick();
        });
        assertTrue(gui.textDialog.isVisible());
        edt(() -> gui.fontSearchField.setText("sans"));
        // Every font left after filtering must contain "sans" in any case; an empty list also
        // passes.
        for (int i = 0; i < gui.fontList.getModel().getSize(); i++) {
            assertTrue(gui.fontList.getModel().getElementAt(i).toString().toLowerCase().contains("sans"));
        }
        edt(() -> {
            // Whitespace-only text gives a blank TextImage, disables Apply, and makes Create show
            // the No_shape message instead of drawing.
            gui.textField.setText("   ");
            gui.applyButton.doClick();
        });
        assertTrue(((TextImage) gui.shape).isBlank());
        assertFalse(gui.applyButton.isEnabled());
        edt(menu(gui, "Create")::doClick);
        assertEquals(text("No_shape"), dismiss());

        edt(() -> {
            gui.textField.setText("Hi");
            // Style index 2 is bold, as the sample label's font confirms.
            gui.styleList.setSelectedIndex(2);
        });
        assertTrue(gui.applyButton.isEnabled());
        assertEquals(Font.BOLD, gui.sample.getFont().getStyle());
        assertEquals("Hi", gui.sample.getText());
        edt(() -> {
            gui.applyButton.doClick();
            button(gui.textDialog, text("Close")).doClick();
        });
        assertFalse(gui.textDialog.isVisible());
        create(gui);
        assertTrue(count(gui.result, 0xFF0000) > 0);

        TextImage hi = new TextImage("Hi", 0, false, null);
        // Only the first size entry, 40, is nonzero; the message reads this as font size 40
        // against a 400 rendering, so bounds are the image size divided by 10 and rounded, for
        // example 1234 wide gives 123.
        hi.resize(new int[]{40, 0}, new double[]{0, 0});
        assertArrayEquals(new int[]{Math.round(hi.image.getWidth() / 10f), Math.round(hi.image.getHeight() / 10f)}, hi.bounds, "font size 40 of 400");
    }

    @Test
    void imageShapeByDropAndByClick() throws Exception {
        File square = photo(dir, "square.png", 40, 40, Color.WHITE);
        File notes = new File(dir, "notes.txt");
        Files.writeString(notes.toPath(), "text");
        edt(() -> gui.shapeButtons[1].doClick());
        assertNull(gui.shape, "no image loaded yet");
        drop(gui.shapeDropTarget, Arrays.asList(square));
        assertTrue(gui.shape instanceof BrushBase);
        // Sample 0 is black, which BrushBase counts as inside because it is below 128.
        assertEquals(0, ((BrushBase) gui.shape).image.getRaster().getSample(5, 5, 0), "the black quarter is the shape");
        Object loaded = gui.shape;
        drop(gui.shapeDropTarget, Arrays.asList(notes));
        // Dropping a text file must keep the same shape object, not replace or clear it.
        assertSame(loaded, gui.shape);

        edt(() -> gui.shapeDropTarget.dispatchEvent(new MouseEvent(gui.shapeDropTarget, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false)));
        assertTrue(gui.shapeDropTarget.isOpaque(), "highlighted on hover");
        // The click is posted with invokeLater rather than edt, so the test thread stays free to
        // answer the file chooser that the click opens.
        javax.swing.SwingUtilities.invokeLater(() -> gui.shapeDropTarget.dispatchEvent(new MouseEvent(gui.shapeDropTarget, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
        choose(photo(dir, "other.png", 30, 10, Color.WHITE));
        waitFor(() -> gui.shape != loaded);
        // A width of 30 shows that other.png replaced the shape loaded by the drop.
        assertEquals(30, ((BrushBase) gui.shape).image.getWidth());
    }

    @Test
    void settingsChangeThePixels() throws Exception {
        setUp(gui, 1, 1, photo(dir, "red.png", 40, 40, Color.RED));
        for (int i = 0; i < gui.sliders.length; i++) {
            int slider = i;
            // Each slider is set one above the first entry of its SLIDER_RANGES row, and its value
            // label must show the same number.
            edt(() -> gui.sliders[slider].setValue(SLIDER_RANGES[slider][0] + 1));
            assertEquals(String.valueOf(SLIDER_RANGES[i][0] + 1), gui.sliderValues[i].getText());
        }
        setUp(gui, 2, 2);
        edt(() -> {
            gui.shapeButtons[1].doClick();
            gui.shapeComboBox.setSelectedIndex(1);
            gui.sliders[SIZE].setValue(40);
            // Background 0 leaves the corner fully transparent, and blend 100 at opacity 100
            // replaces the photo colour with the blend colour, so no pure red remains.
            gui.sliders[BACKGROUND].setValue(0);
            gui.sliders[BLEND].setValue(100);
            gui.sliders[OPACITY].setValue(100);
        });
        click(gui.colorButtons[BLEND_COLOR]);
        JDialog chooser = dialog();
        edt(() -> {
            find(chooser, JColorChooser.class).setColor(Color.GREEN);
            // The OK button is found by Swing's own label for the chooser, so the lookup follows
            // the current locale.
            button(chooser, javax.swing.UIManager.getString("ColorChooser.okText")).doClick();
        });
        waitFor(() -> Color.GREEN.equals(gui.colorButtons[BLEND_COLOR].getBackground()));
        create(gui);
        assertEquals(0, gui.result.getRGB(0, 0) >>> 24, "background opacity 0");
        assertEquals(0, count(gui.result, 0xFF0000));
        assertTrue(count(gui.result, 0x00FF00) > 0, "blend colour at full amount");
    }

    @Test
    void cancelStopsCreateWithoutAResult() throws Exception {
        // startLongCreate returns the loader of a create still running, so cancel acts mid-run.
        ImageLoader running = startLongCreate();
        assertTrue(gui.cancelButton.isEnabled());
        edt(gui.cancelButton::doClick);
        waitFor(() -> gui.loader == null);
        // Cancelling sets the loader's flag, leaves no result and disables the button again.
        assertTrue(running.cancelled);
        assertNull(gui.result);
        assertFalse(gui.cancelButton.isEnabled());
    }

    @Test
    void resultViewZoomsAndRefits() throws Exception {
        setUp(gui, 2, 2, photo(dir, "red.png", 40, 40, Color.RED));
        create(gui);
        double fit = gui.zoom;
        // In fit mode the zoom scales the result width to the viewport width, within 2 pixels.
        assertEquals(gui.canvasScroll.getViewport().getExtentSize().width, gui.result.getWidth() * fit, 2);
        // The last true marks the press as a popup trigger, which opens the canvas menu; component
        // 7 of that menu is zoom in.
        edt(() -> gui.canvas.dispatchEvent(new MouseEvent(gui.canvas, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, true)));
        assertTrue(gui.canvasPopup.isVisible());
        JMenuItem zoomIn = (JMenuItem) gui.canvasPopup.getComponent(7);
        assertTrue(zoomIn.isEnabled());
        edt(zoomIn::doClick);
        assertEquals(fit * 1.25, gui.zoom, 1e-9);
        assertFalse(gui.fitToWindow);
        edt(() -> {
            // A plain press gives the canvas the keys; two '-' keys each divide by 1.25, so fit *
            // 1.25 / 1.25 / 1.25 = fit / 1.25.
            gui.canvas.dispatchEvent(new MouseEvent(gui.canvas, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
            gui.canvas.dispatchEvent(new KeyEvent(gui.canvas, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '-'));
            gui.canvas.dispatchEvent(new KeyEvent(gui.canvas, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '-'));
        });
        assertEquals(fit / 1.25, gui.zoom, 1e-9);
        edt(() -> {
            gui.fitToWindow = true;
            // With fit mode back on, making the window 200 pixels narrower must recompute zoom
            // away from its old value.
            gui.setSize(gui.getWidth() - 200, gui.getHeight());
            gui.validate();
        });
        waitFor(() -> Math.abs(gui.zoom - fit) > 0.01);
    }

    @Test
    void shapeRules() {
        CircleBrush circle = new CircleBrush();
        // Ten 10x10 units make 1000 dark pixels; a disc covers pi/4 of its square, so the side is
        // sqrt(1000 / 0.785) ≈ 35.7, plus one unit gives about 45.7, with 2 pixels allowed for
        // rasterising.
        circle.applySizes(0, new double[]{10, 10}, 10, 1);
        double side = Math.sqrt(1000 / (Math.PI / 4));
        assertEquals(side + 10, circle.bounds[0], 2, "the dark disc holds ten 10x10 units");
        // The offset is half of the 10-pixel padding.
        assertEquals(5, circle.offset[0]);
        for (double[] point : circle.randomPositions(200, new double[]{10, 10})) {
            assertTrue(circle.mask.getRaster().getSample((int) point[0], (int) point[1], 0) < 128);
        }
        BrushBase blank = new BrushBase(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB) {
            {
                // The instance initialiser fills the image with the default graphics colour; with
                // no pixel below 128, applySizes gives 0x0 bounds.
                createGraphics().fillRect(0, 0, 20, 20);
            }
        });
        blank.applySizes(0, new double[]{10, 10}, 4, 1);
        assertArrayEquals(new int[]{0, 0}, blank.bounds, "no dark pixel, no shape");

        ProportionalResizer rectangle = new ProportionalResizer();
        rectangle.bounds = new int[]{100, 100};
        circle.bounds = new int[]{100, 100};
        // Each row is x, y and the expected corner code. On 100x100 bounds with margin 0 and half
        // size 10, start = 10 and end = 100 - 10 - 1 = 89, so (-5, 500) clamps to (10, 89), giving
        // code 2, and (99, 0) clamps to (89, 10), giving code 3.
        double[][] cases = {{-5, 500, 2}, {50, 50, 0}, {0, 0, 1}, {99, 0, 3}, {99, 99, 4}};
        for (double[] c : cases) {
            double[] a = {c[0], c[1]};
            double[] b = {c[0], c[1]};
            assertEquals((int) c[2], rectangle.classifyPlacement(a, new double[2], new int[]{20, 20}, new int[]{10, 10}, new double[2]));
            assertEquals((int) c[2], circle.classifyPlacement(b, new double[2], new int[]{20, 20}, new int[]{10, 10}, new double[2]));
            // The rectangle and the circle must clamp the same point to the same place.
            assertArrayEquals(a, b);
            assertTrue(a[0] >= 10 && a[0] <= 89 && a[1] >= 10 && a[1] <= 89);
        }
    }

    @Test
    void unreadablePhotoIsLeftOutAndCancelledWorkersStop() throws Exception {
        File broken = new File(dir, "broken.jpg");
        Files.writeString(broken.toPath(), "nothing");
        // The broken .jpg holds plain text; with four slots and two sources only the red photo's
        // two slots get layers.
        setUp(gui, 1, 4, broken, photo(dir, "red.png", 40, 40, Color.RED));
        create(gui);
        assertEquals(2, gui.layers.size(), "the slots of the broken photo stay empty");

        ImageLoader loader = new ImageLoader();
        loader.sources = new Object[]{broken};
        loader.itemIndices = new int[]{0};
        loader.sizes = new int[1][2];
        loader.frameCounts = new int[1];
        new DimensionReader(loader, 1, null).run();
        // The reader leaves 0x0 as the size of a file it cannot read.
        assertArrayEquals(new int[]{0, 0}, loader.sizes[0]);
        loader.entries = new double[3][2];
        loader.maxPending = 8;
        // With cancelled already set before run, the worker must add nothing to results.
        loader.cancelled = true;
        new ThumbnailWorker(loader, 0).run();
        assertEquals(new ArrayList(), loader.results);
    }
}
