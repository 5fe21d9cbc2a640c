/*
 * Base class for the UI tests: JUnit opens a fresh window before each test, disposes it
 * afterwards, and gives each test a temporary folder for its photos. Helpers run Swing work on the
 * event thread and let the test thread wait, either by polling a condition or by finding a showing
 * modal dialog. A click that opens a dialog is therefore posted with invokeLater, and the dialog
 * is then answered, dismissed or given files from here. Other helpers find menu items by their
 * localized text, apply plain slider settings, simulate a file drop and write test photos,
 * including JPEGs that carry an EXIF orientation.
 */
package com.zallerio;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import unnamed.ImageLoader;

/** Opens the window for each test and drives it as a user does: menu items, modal dialogs and their answers, test photos. */
abstract class Ui {
    /**
     * JUnit supplies a new empty folder for each test, and all test photos are written there.
     */
    @TempDir
    File dir;
    /**
     * Set in start before each test and disposed in close after it.
     */
    ZalleRioGUI gui;

    @BeforeEach
    void start() throws Exception {
        gui = open();
    }

    @AfterEach
    void close() throws Exception {
        edt(gui::dispose);
    }

    static String text(String key) {
        // Keys are the window's resource bundle keys, so lookups match whatever language the
        // window uses.
        return ZalleRioGUI.getResourceBundle().getString(key);
    }

    static ZalleRioGUI open() throws Exception {
        // A one-element array carries the window out of the lambda, and invokeAndWait ensures it
        // is built and shown on the event thread before it is returned.
        ZalleRioGUI[] gui = new ZalleRioGUI[1];
        SwingUtilities.invokeAndWait(() -> {
            gui[0] = new ZalleRioGUI();
            gui[0].setVisible(true);
        });
        return gui[0];
    }

    /** Adds the photos and sets plain settings: no border, shadow or turn, rows x columns slots. */
    static void setUp(ZalleRioGUI gui, int rows, int columns, File... photos) throws Exception {
        edt(() -> {
            for (File photo : photos) {
                ZalleRioGUI.loadImage(gui, photo);
            }
            gui.sliders[ZalleRioGUI.ROWS].setValue(rows);
            gui.sliders[ZalleRioGUI.COLUMNS].setValue(columns);
            gui.sliders[ZalleRioGUI.BORDER].setValue(0);
            gui.sliders[ZalleRioGUI.SHADOW].setValue(0);
            gui.sliders[ZalleRioGUI.ROTATION].setValue(0);
        });
    }

    static void create(ZalleRioGUI gui) throws Exception {
        edt(menu(gui, "Create")::doClick);
        // Waits until loader is back to null, which is taken here as the end of the Create job.
        waitFor(() -> gui.loader == null);
    }

    /** Starts a Create of 400 large photos, which runs long enough to be stopped. */
    ImageLoader startLongCreate() throws Exception {
        // 20 rows by 20 columns give 400 slots, and the only photo is 1600x1200.
        setUp(gui, 20, 20, photo(dir, "big.png", 1600, 1200, Color.RED));
        edt(() -> gui.sliders[ZalleRioGUI.SIZE].setValue(400));
        edt(menu(gui, "Create")::doClick);
        // Read right after the click, while Create is expected to still be running.
        return gui.loader;
    }

    /** Drops files on target as a drag from the desktop does; true when the target takes them. */
    static boolean drop(JComponent target, List files) throws Exception {
        // Offers only the Java file list flavor, the form in which a desktop drag of files
        // arrives.
        Transferable transferable = new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[]{DataFlavor.javaFileListFlavor};
            }

            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return flavor.equals(DataFlavor.javaFileListFlavor);
            }

            public Object getTransferData(DataFlavor flavor) {
                return files;
            }
        };
        boolean[] taken = new boolean[1];
        // importData is called directly on the target's own transfer handler, with no drag gesture
        // involved.
        edt(() -> taken[0] = target.getTransferHandler().importData(new TransferHandler.TransferSupport(target, transferable)));
        // The empty job lets any work the import posted back to the event thread run before the
        // result is returned.
        edt(() -> { });
        return taken[0];
    }

    static void edt(Runnable job) throws Exception {
        SwingUtilities.invokeAndWait(job);
    }

    static void waitFor(BooleanSupplier condition) throws Exception {
        // Polls up to 400 times, 50 ms apart, which allows about 20 seconds before giving up.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        // An empty event-thread job runs the updates already posted, so the final check sees them.
        edt(() -> { });
        assertTrue(condition.getAsBoolean(), "timed out");
    }

    /** Clicks a menu item or button later on the event thread, so that its dialog can be answered here. */
    static void click(AbstractButton button) {
        SwingUtilities.invokeLater(button::doClick);
    }

    static JMenuItem menu(ZalleRioGUI gui, String key) {
        // Looks only at the direct items of each top-level menu; the first item whose text matches
        // the translated key wins.
        for (int i = 0; i < gui.getJMenuBar().getMenuCount(); i++) {
            JMenu menu = gui.getJMenuBar().getMenu(i);
            for (Component item : menu.getMenuComponents()) {
                if (item instanceof JMenuItem && ((JMenuItem) item).getText().equals(text(key))) {
                    return (JMenuItem) item;
                }
            }
        }
        // An unknown key fails the test, with the key as the failure message.
        throw new AssertionError(key);
    }

    static JDialog dialog() throws Exception {
        JDialog[] found = new JDialog[1];
        // Waits until a showing modal dialog exists; if several are showing, the last one in
        // Window.getWindows() is returned.
        waitFor(() -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing() && ((JDialog) window).isModal()) {
                    found[0] = (JDialog) window;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Searches depth-first and returns the first component of the type, or null when there is
     * none.
     */
    static <T> T find(Container container, Class<T> type) {
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The same depth-first search, for a JButton with exactly this text; null when none matches.
     */
    static javax.swing.JButton button(Container container, String label) {
        for (Component child : container.getComponents()) {
            if (child instanceof javax.swing.JButton && label.equals(((javax.swing.JButton) child).getText())) {
                return (javax.swing.JButton) child;
            }
            javax.swing.JButton found = child instanceof Container ? button((Container) child, label) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void choose(File... files) throws Exception {
        // Waits for the modal chooser dialog and takes the JFileChooser inside it.
        javax.swing.JFileChooser chooser = find(dialog(), javax.swing.JFileChooser.class);
        edt(() -> {
            // A single-selection chooser gets only the first file; approveSelection then acts as
            // pressing the approve button.
            if (chooser.isMultiSelectionEnabled()) {
                chooser.setSelectedFiles(files);
            } else {
                chooser.setSelectedFile(files[0]);
            }
            chooser.approveSelection();
        });
    }

    /** Types answer into an input dialog and presses OK. */
    static void answer(String answer) throws Exception {
        JDialog dialog = dialog();
        edt(() -> {
            // Disposing the dialog bypasses its OK button, so the input value is also set on the
            // option pane directly; that value is what the input dialog hands back.
            find(dialog, JTextField.class).setText(answer);
            find(dialog, JOptionPane.class).setInputValue(answer);
            dialog.dispose();
        });
    }

    /** Closes a message dialog and returns its message. */
    static Object dismiss() throws Exception {
        JDialog dialog = dialog();
        Object[] message = new Object[1];
        edt(() -> {
            // The message is whatever the pane shows: a String for text, or a component such as
            // the JLabel that PhotoListTest reads.
            message[0] = find(dialog, JOptionPane.class).getMessage();
            dialog.dispose();
        });
        return message[0];
    }

    static File photo(File dir, String name, int width, int height, Color color) throws IOException {
        // Every test photo is the given colour with its top-left quarter black, so turns and
        // mirrors show by where the black lands.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, width, height);
        graphics.setColor(Color.BLACK);
        graphics.fillRect(0, 0, width / 2, height / 2);
        graphics.dispose();
        File file = new File(dir, name);
        // The writer format comes from the extension, with jpeg mapped to jpg; for example,
        // "wide.png" gives png.
        ImageIO.write(image, name.substring(name.lastIndexOf('.') + 1).replace("jpeg", "jpg"), file);
        return file;
    }

    /** A JPEG with an EXIF orientation tag, inserted as an APP1 segment after the start marker. */
    static File orientedJpeg(File dir, String name, int width, int height, int orientation) throws IOException {
        // Always drawn red, so dark pixels can only come from the black quarter.
        File plain = photo(dir, name, width, height, Color.RED);
        byte[] jpeg = Files.readAllBytes(plain.toPath());
        // Only the orientation argument varies, cast to one byte inside this fixed segment.
        byte[] exif = {(byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 42, 0, 0, 0, 8,
                0, 1, 1, 0x12, 0, 3, 0, 0, 0, 1, 0, (byte) orientation, 0, 0, 0, 0, 0, 0};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(jpeg, 0, 2);
        out.write(exif);
        // The remaining jpeg.length - 2 bytes follow the segment unchanged, so the file grows by
        // exactly the segment's 36 bytes.
        out.write(jpeg, 2, jpeg.length - 2);
        // The file is overwritten in place, so the returned File is the same path that photo
        // wrote.
        Files.write(plain.toPath(), out.toByteArray());
        return plain;
    }
}
