/*
 * Builds photo collages in a Swing window. Photos are listed with previews and per-photo
 * rotations, and settings come from sliders, colour buttons, a shape choice and a text dialog.
 * Create copies these on the event thread and passes them to a background thread. That thread
 * reads photo sizes, asks the shape for a canvas size and slot centres, takes prepared photos from
 * two thumbnail workers in slot order, and decorates and draws each one. It then hands the image
 * back to the event thread through finish. The three photo lists are guarded by the imageList
 * lock, and a non-null loader marks a running build. The finished result can be zoomed, edited
 * with undo and redo, saved, exported as PSD layers, printed, or stored with its settings as a
 * properties file.
 */
package com.zallerio;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Random;
import java.util.ResourceBundle;
import java.util.TooManyListenersException;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.ChangeListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.filechooser.FileNameExtensionFilter;

import unnamed.*;

/**
 * The main window: the photo list on the left, the result canvas in the centre, the settings on
 * the right and the progress bar below. Every listener of the program calls one of the static
 * handlers here with this window.
 */
public final class ZalleRioGUI extends JFrame implements Printable {
    /**
     * While false, updateSelectionView skips refreshing the preview below the list; nothing in
     * this class sets it.
     */
    public boolean notDragging = true;
    /**
     * Set to a CircleBrush when the combo box shows its second entry and to null otherwise; when
     * non-null, updateShape prefers it over imageShape for the image radio.
     */
    public BrushBase selectedShape;
    /** Three parallel lists: photo source, its preview ImageIcon or null, its rotation in degrees. */
    public final List imageList = new ArrayList();
    /**
     * Entries added by addPhoto start as null; the list renderer and refreshView show no icon for
     * a null entry.
     */
    public final List icons = new ArrayList();
    /**
     * rotateSelected keeps these values within 0 to 359 by adding 90 modulo 360, but openCollage
     * stores whatever number the file holds.
     */
    public final List rotations = new ArrayList();
    /**
     * reorder sets this to the first photo that has no preview yet, or to the list size when every
     * photo has one.
     */
    public int nextIndex;
    public int workerCount = 2;
    public int workerLimit = 2;
    /**
     * Becomes true only at the end of the constructor, after the worker starter has run.
     */
    public boolean loadingEnabled;

    /**
     * Indices into sliders, sliderValues, SLIDER_KEYS, SLIDER_RANGES and the values array handed
     * to build; the listener array in the constructor must follow the same order.
     */
    static final int SIZE = 0, SPACING = 1, ROWS = 2, COLUMNS = 3, BORDER = 4, SHADOW = 5, BLUR = 6, OPACITY = 7, ROTATION = 8, BACKGROUND = 9, BLEND = 10;
    /** Slider labels, which are also their keys in templates. */
    static final String[] SLIDER_KEYS = {"Photo_size", "Spacing", "Rows", "Columns", "Border", "Shadow", "Blur", "Opacity", "Rotation", "Background_opacity", "Blend_amount"};
    /** Minimum, maximum and default of each slider. */
    static final int[][] SLIDER_RANGES = {{20, 400, 100}, {10, 200, 100}, {1, 20, 4}, {1, 20, 5}, {0, 20, 3}, {0, 20, 4}, {0, 10, 3}, {0, 100, 100}, {0, 45, 10}, {0, 100, 100}, {0, 100, 0}};
    /**
     * Indices into colors, colorButtons, COLOR_KEYS, DEFAULT_COLORS and the colour array copied
     * for each build.
     */
    static final int BORDER_COLOR = 0, BACKGROUND_COLOR = 1, BLEND_COLOR = 2;
    /**
     * Each key serves both as the label looked up through text() and as the property name in
     * templates.
     */
    static final String[] COLOR_KEYS = {"Border_colour", "Background_colour", "Blend_colour"};
    /**
     * colors starts as a clone, so edits never change these defaults and resetCollage can copy
     * them back.
     */
    static final Color[] DEFAULT_COLORS = {Color.WHITE, Color.WHITE, Color.BLACK};
    /** Plain, italic, bold and bold italic, in the order of FontStyleListModel. */
    static final int[] STYLES = {Font.PLAIN, Font.ITALIC, Font.BOLD, Font.BOLD | Font.ITALIC};
    /**
     * Read once when the class loads; searchFieldChanged always filters this full array, so
     * families installed later are not offered.
     */
    static final String[] FONTS = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();

    /**
     * Filled by the slider loop in the constructor, one slider per SLIDER_KEYS entry, each paired
     * with the value label at the same index.
     */
    final JSlider[] sliders = new JSlider[SLIDER_KEYS.length];
    final JLabel[] sliderValues = new JLabel[SLIDER_KEYS.length];
    final Color[] colors = DEFAULT_COLORS.clone();
    final JButton[] colorButtons = new JButton[COLOR_KEYS.length];
    /**
     * Holds the same sources as imageList in the same order; addPhoto and reorder change both
     * inside the imageList lock.
     */
    final DefaultListModel listModel = new DefaultListModel();
    final JList listView = new JList(listModel);
    /**
     * Shows the preview of the selected photo, or of the first one when nothing is selected; its
     * click listener opens a larger view.
     */
    final JLabel thumbnail = new JLabel("", SwingConstants.CENTER);
    final JPopupMenu photoPopup = new JPopupMenu();
    final JPopupMenu canvasPopup = new JPopupMenu();
    /**
     * Rectangle, image shape and text, in that order; settings stores the selected index as Shape
     * (0, 1 or 2), and applySettings selects by that index.
     */
    final JRadioButton[] shapeButtons = new JRadioButton[3];
    final JComboBox shapeComboBox;
    final JLabel shapeDropTarget;
    final JComponent shapePreview;
    final JButton editTextButton;
    final JCheckBox squareBox;
    final JProgressBar progressBar = new JProgressBar();
    final JButton cancelButton;
    /**
     * Built once in the constructor and only shown or hidden; a JDialog made with this constructor
     * is modeless, so the main window stays usable while it is open.
     */
    final JDialog textDialog;
    final JTextField textField = new JTextField(20);
    final JTextField fontSearchField = new JTextField(12);
    final JList fontList = new JList(FONTS);
    final JList styleList = new JList(new FontStyleListModel());
    /**
     * Letter spacing in hundredths; applyText divides the value by 100, so the default 10 becomes
     * 0.1.
     */
    final JSlider letterSpacingSlider = new JSlider(0, 100, 10);
    final JLabel letterSpacingValue = new JLabel("10");
    final JCheckBox verticalBox;
    final JLabel sample = new JLabel(" ", SwingConstants.CENTER);
    final JButton applyButton;
    /**
     * Paints result scaled by zoom and reports that scaled size as its preferred size, which the
     * scroll pane uses for its scroll range.
     */
    final JComponent canvas;
    final JScrollPane canvasScroll;

    /** The shown result, the photos drawn on it as {image, {x, y}} for the PSD export, and the edit history. */
    BufferedImage result;
    /**
     * Replaced as a whole by setResult; after any edit it holds one full-size layer at 0,0 instead
     * of one entry per photo.
     */
    List layers = new ArrayList();
    /**
     * Each entry is {result, layers}; a finished build and newCollage clear both stacks.
     */
    final List undoStack = new ArrayList();
    final List redoStack = new ArrayList();
    double zoom = 1;
    /**
     * While true, showResult recomputes zoom so the whole result fits the viewport; zoomBy clears
     * it and a finished build sets it again.
     */
    boolean fitToWindow = true;
    /**
     * Starts as the rectangle to match the radio selected at start; it becomes null when the
     * chosen radio has no image or text shape yet.
     */
    ResizeAlgorithm shape = new ProportionalResizer();
    BrushBase imageShape;
    TextImage textImage;
    /**
     * Non-null from the moment collage starts a run until finish's event-thread task clears it;
     * collage refuses to start while it is set, and cancel reads it once into a local.
     */
    volatile ImageLoader loader;

    /**
     * Builds the window on the event thread, as Swing requires.
     */
    public static void main(String[] args) {
        SwingUtilities.invokeLater(new AppLauncher());
    }

    /**
     * ResourceBundle caches bundles it has loaded, so calling this for every label does not reread
     * the file.
     */
    public static ResourceBundle getResourceBundle() {
        return ResourceBundle.getBundle("ZalleRio");
    }

    /**
     * An unknown key throws MissingResourceException, so every key used in this class must exist
     * in the bundle.
     */
    private static String text(String key) {
        return getResourceBundle().getString(key);
    }

    public ZalleRioGUI() {
        super(text("Title"));
        // Closing the window does nothing by itself; the window listener added next handles the
        // close.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowCloseListener(this));

        // item creates JMenuItems here because the container is a JMenu.
        JMenuBar menuBar = new JMenuBar();
        JMenu menu = new JMenu(text("File"));
        item(menu, "New", new NewActionListener(this));
        item(menu, "Open_collage", new OpenCollageAction(this));
        item(menu, "Save_collage", new SaveCollageAction(this));
        item(menu, "Add_photos", new OpenActionListener(this));
        item(menu, "Save_image", new SaveActionListener(this));
        item(menu, "Export_PSD", new ExportCollageAction(this));
        item(menu, "Print", new PrintAction(this));
        item(menu, "Load_template", new LoadTemplateAction(this));
        item(menu, "Save_template", new SaveTemplateAction(this));
        item(menu, "Exit", new ExitAction(this));
        menuBar.add(menu);
        menu = new JMenu(text("Edit"));
        item(menu, "Undo", new UndoAction(this));
        item(menu, "Redo", new RedoAction(this));
        item(menu, "Select_all", new SelectAllAction(this));
        item(menu, "Delete", new DeleteImageAction(this));
        item(menu, "Move", new MoveImageAction(this));
        item(menu, "Rotate_photo", new FifthActionListener(this));
        item(menu, "Shuffle", new ShuffleAction(this));
        item(menu, "Remove_all", new FourthActionListener(this));
        menuBar.add(menu);
        menu = new JMenu(text("Collage"));
        item(menu, "Create", new StartActionListener(this));
        item(menu, "Preview", new PreviewAction(this));
        item(menu, "Rotate", new RotateAction(this));
        item(menu, "Flip", new FlipAction(this));
        item(menu, "Scale", new ScaleAction(this));
        item(menu, "Clear_result", new ClearAction(this));
        item(menu, "Reset_settings", new ResetCollageAction(this));
        menuBar.add(menu);
        menu = new JMenu(text("View"));
        item(menu, "Zoom_in", new ZoomInAction(this));
        item(menu, "Zoom_out", new ZoomOutAction(this));
        menuBar.add(menu);
        menu = new JMenu(text("Help"));
        item(menu, "Help", new HelpAction(this));
        item(menu, "About", new AboutAction(this));
        menuBar.add(menu);
        setJMenuBar(menuBar);

        // The toolbar is neither a menu nor a popup, so item creates JButtons for it.
        JToolBar tools = new JToolBar();
        item(tools, "New", new FirstActionListener(this));
        item(tools, "Open_collage", new OpenCollageActionListener(this));
        item(tools, "Save_image", new SecondActionListener(this));
        separator(tools, SwingConstants.VERTICAL);
        item(tools, "Add_photos", new GuiActionListener06(this));
        item(tools, "Export_PSD", new GuiActionListener07(this));
        item(tools, "Print", new GuiActionListener08(this));
        separator(tools, SwingConstants.VERTICAL);
        item(tools, "Undo", new GuiActionListener09(this));
        item(tools, "Redo", new GuiActionListener10(this));
        item(tools, "Zoom_in", new GuiActionListener11(this));
        item(tools, "Zoom_out", new GuiActionListener12(this));
        separator(tools, SwingConstants.VERTICAL);
        item(tools, "Help", new HelpActionListener(this));
        item(tools, "About", new AboutActionListener(this));
        add(tools, BorderLayout.NORTH);

        // popupMenuOpening enables these items by position, so the six items must stay in this
        // order: rotate, move and delete need a selection, and the last three need photos.
        item(photoPopup, "Rotate_photo", new GuiActionListener13(this));
        item(photoPopup, "Move", new GuiActionListener14(this));
        item(photoPopup, "Delete", new GuiActionListener15(this));
        item(photoPopup, "Select_all", new GuiActionListener16(this));
        item(photoPopup, "Shuffle", new GuiActionListener17(this));
        item(photoPopup, "Remove_all", new GuiActionListener18(this));
        photoPopup.addPopupMenuListener(new PopupMenuOpenListener(this));
        // Shows each source by its file name only and pairs it with the preview at the same index,
        // read under the imageList lock that guards the three lists; an index past the end of
        // icons shows no icon.
        listView.setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focused) {
                super.getListCellRendererComponent(list, new File(value.toString()).getName(), index, selected, focused);
                synchronized (imageList) {
                    setIcon(index < icons.size() ? (Icon) icons.get(index) : null);
                }
                return this;
            }
        });
        // A fixed height keeps every row the same size without measuring each cell.
        listView.setFixedCellHeight(104);
        listView.addListSelectionListener(new SelectionGuiListener(this));
        listView.addMouseListener(new GuiMouseAdapter(this));
        // Files dropped on the list are added as photos; see fileDrop for how each target is
        // handled.
        listView.setTransferHandler(fileDrop(listView));
        try {
            // Setting a TransferHandler installs a drop target on the list, which this extra
            // listener joins; if that fails the trace is only printed and the list works without
            // the listener.
            listView.getDropTarget().addDropTargetListener(new GuiDropTargetListener(this));
        } catch (TooManyListenersException e) {
            e.printStackTrace();
        }
        // A fixed size keeps the side panel from resizing as previews of different shapes are
        // shown.
        thumbnail.setPreferredSize(new Dimension(220, 110));
        thumbnail.addMouseListener(new ThumbnailClickListener(this));
        JPanel photos = new JPanel(new BorderLayout());
        JScrollPane listScroll = new JScrollPane(listView);
        listScroll.setPreferredSize(new Dimension(220, 400));
        photos.add(listScroll);
        photos.add(thumbnail, BorderLayout.SOUTH);
        add(photos, BorderLayout.WEST);

        canvas = new JComponent() {
            protected void paintComponent(Graphics graphics) {
                if (result != null) {
                    // Drawing into the preferred size scales the result by zoom; with zoom 0.5 a
                    // 2000x1000 result is drawn as 1000x500.
                    graphics.drawImage(result, 0, 0, getPreferredSize().width, getPreferredSize().height, null);
                }
            }

            public Dimension getPreferredSize() {
                // With no result the size is 0x0, so the scroll pane shows an empty view and no
                // scroll bars.
                return result == null ? new Dimension(0, 0) : new Dimension((int) Math.round(result.getWidth() * zoom), (int) Math.round(result.getHeight() * zoom));
            }
        };
        // The canvas must be focusable so typed + and - reach the key listener; canvasPressed
        // requests focus when it is clicked.
        canvas.setFocusable(true);
        canvas.addMouseListener(new CanvasPressListener(this));
        canvas.addMouseListener(new GuiPressAdapter(this));
        canvas.addKeyListener(new KeyTypedListener(this));
        canvasScroll = new JScrollPane(canvas);
        // Resizing the scroll pane reaches onResize, which refits the result only while
        // fitToWindow is set.
        canvasScroll.addComponentListener(new GuiResizeAdapter(this));
        add(canvasScroll);
        // popupMenuOpening enables these thirteen items by position: the first nine need a result,
        // Preview and Create need photos, and Help and About are always enabled; adding or
        // reordering items shifts that mapping.
        item(canvasPopup, "Save_image", new GuiActionListener19(this));
        item(canvasPopup, "Export_PSD", new GuiActionListener20(this));
        item(canvasPopup, "Print", new GuiActionListener21(this));
        item(canvasPopup, "Rotate", new GuiActionListener24(this));
        item(canvasPopup, "Flip", new GuiActionListener25(this));
        item(canvasPopup, "Scale", new GuiActionListener26(this));
        item(canvasPopup, "Clear_result", new GuiActionListener27(this));
        item(canvasPopup, "Zoom_in", new GuiActionListener28(this));
        item(canvasPopup, "Zoom_out", new GuiActionListener29(this));
        item(canvasPopup, "Preview", new GuiActionListener30(this));
        item(canvasPopup, "Create", new GuiActionListener31(this));
        item(canvasPopup, "Help", new GuiActionListener22(this));
        item(canvasPopup, "About", new GuiActionListener23(this));
        canvasPopup.addPopupMenuListener(new PopupMenuOpenListener(this));

        // Each call to row places its components on a new grid row, so the settings appear top to
        // bottom in the order of the calls below.
        JPanel settings = new JPanel(new GridBagLayout());
        ButtonGroup group = new ButtonGroup();
        String[] shapeKeys = {"Rectangle", "Shape", "Text"};
        JPanel radios = new JPanel(new GridLayout(1, 3));
        for (int i = 0; i < shapeButtons.length; i++) {
            // Only the first radio, the rectangle, starts selected, which matches the initial
            // value of shape.
            shapeButtons[i] = new JRadioButton(text(shapeKeys[i]), i == 0);
            shapeButtons[i].addActionListener(new GuiActionListener01(this));
            group.add(shapeButtons[i]);
            radios.add(shapeButtons[i]);
        }
        shapeButtons[1].addChangeListener(new GuiChangeListener02(this));
        row(settings, null, radios, null);
        // Entry 0 means the loaded image and entry 1 the circle; shapeComboChanged and
        // updateShapeSettings both depend on these positions.
        shapeComboBox = new JComboBox(new String[]{text("Image"), text("Circle")});
        shapeComboBox.addActionListener(new GuiActionListener02(this));
        row(settings, null, shapeComboBox, null);
        shapeDropTarget = new JLabel(text("Drop_shape"), SwingConstants.CENTER);
        // The light blue background shows only while the label is opaque, which imageEntered and
        // imageExited switch on hover.
        shapeDropTarget.setBorder(new RoundedBorder());
        shapeDropTarget.setPreferredSize(new Dimension(160, 40));
        shapeDropTarget.setBackground(new Color(0xCCE0FF));
        shapeDropTarget.addMouseListener(new ImageHoverListener(this));
        shapeDropTarget.setTransferHandler(fileDrop(shapeDropTarget));
        row(settings, null, shapeDropTarget, null);
        editTextButton = new JButton(text("Edit_text"));
        editTextButton.addActionListener(new GuiActionListener03(this));
        row(settings, null, editTextButton, null);
        shapePreview = new JComponent() {
            protected void paintComponent(Graphics graphics) {
                double width = getWidth();
                double height = getHeight();
                // The preview keeps the shape's proportions: an image shape uses its image size,
                // any other shape a columns-by-rows rectangle, and a null shape draws nothing.
                if (shape instanceof BrushBase) {
                    BufferedImage image = ((BrushBase) shape).image;
                    width = image.getWidth();
                    height = image.getHeight();
                } else if (shape != null) {
                    width = sliders[COLUMNS].getValue();
                    height = sliders[ROWS].getValue();
                } else {
                    return;
                }
                // With a 160x100 panel, 5 columns and 4 rows, scale is min(32, 25) = 25, so a
                // 125x100 rectangle is drawn at x = 35/2 = 17 and y = 0.
                double scale = Math.min(getWidth() / width, getHeight() / height);
                int x = (int) (getWidth() - width * scale) / 2;
                int y = (int) (getHeight() - height * scale) / 2;
                graphics.setColor(Color.DARK_GRAY);
                if (shape instanceof BrushBase) {
                    graphics.drawImage(((BrushBase) shape).image, x, y, (int) (width * scale), (int) (height * scale), null);
                } else {
                    graphics.fillRect(x, y, (int) (width * scale), (int) (height * scale));
                }
            }
        };
        shapePreview.setPreferredSize(new Dimension(160, 100));
        shapePreview.addMouseListener(new PreviewClickListener(this));
        shapePreview.setTransferHandler(fileDrop(shapePreview));
        row(settings, null, shapePreview, null);
        squareBox = new JCheckBox(text("Square_photos"));
        squareBox.addChangeListener(new GuiStateChangeListener(this));
        row(settings, null, squareBox, null);
        separator(settings, SwingConstants.HORIZONTAL);
        // Listener i is attached to slider i, so this array must follow the order of the slider
        // index constants.
        ChangeListener[] sliderListeners = {new SizeSliderListener(this), new SpacingSliderListener(this), new RowsSliderListener(this), new ColumnsSliderListener(this), new BorderSliderListener(this),
                new ShadowSliderListener(this), new BlurSliderListener(this), new OpacitySliderListener(this), new RotationSliderListener(this), new BackgroundSliderListener(this), new ColorSliderListener(this)};
        for (int i = 0; i < sliders.length; i++) {
            // Minimum, maximum and starting value come from the matching SLIDER_RANGES entry, and
            // the value label starts with the same default.
            sliders[i] = new JSlider(SLIDER_RANGES[i][0], SLIDER_RANGES[i][1], SLIDER_RANGES[i][2]);
            sliderValues[i] = new JLabel(String.valueOf(SLIDER_RANGES[i][2]));
            sliders[i].addChangeListener(sliderListeners[i]);
            row(settings, SLIDER_KEYS[i], sliders[i], sliderValues[i]);
        }
        // The listeners must follow BORDER_COLOR, BACKGROUND_COLOR and BLEND_COLOR, because button
        // i gets listener i.
        ActionListener[] colorListeners = {new ThirdActionListener(this), new BackgroundColorActionListener(this), new BlendColorActionListener(this)};
        for (int i = 0; i < colorButtons.length; i++) {
            colorButtons[i] = new JButton(" ");
            // The button's background shows the current colour; setColor keeps the two in step
            // afterwards.
            colorButtons[i].setBackground(colors[i]);
            colorButtons[i].addActionListener(colorListeners[i]);
            row(settings, COLOR_KEYS[i], colorButtons[i], null);
        }
        separator(settings, SwingConstants.HORIZONTAL);
        // With a null container, item only creates and returns the button; row then adds it as a
        // full-width row.
        row(settings, null, item(null, "Create", new GenerateActionListener(this)), null);
        add(new JScrollPane(settings), BorderLayout.EAST);

        JPanel status = new JPanel(new BorderLayout());
        status.add(progressBar);
        cancelButton = item(status, "Cancel", new GuiActionListener05(this));
        // Enabled only while a build runs: collage enables it and finish disables it.
        cancelButton.setEnabled(false);
        status.add(cancelButton, BorderLayout.EAST);
        add(status, BorderLayout.SOUTH);

        // The text dialog's controls build a text shape only when Apply is pressed; until then the
        // chosen shape is unchanged.
        textDialog = new JDialog(this, text("Text_shape"));
        JPanel fonts = new JPanel(new BorderLayout());
        fonts.add(fontSearchField, BorderLayout.NORTH);
        fonts.add(new JScrollPane(fontList));
        fonts.add(new JScrollPane(styleList), BorderLayout.EAST);
        textField.getDocument().addDocumentListener(new DocumentChangeListener(this));
        textField.getDocument().addDocumentListener(new GuiDocumentListener(this));
        fontSearchField.getDocument().addDocumentListener(new SearchFieldChangeListener(this));
        fontList.addListSelectionListener(new SecondSelectionListener(this));
        // Plain is preselected so textFont always has a style even before the user picks one.
        styleList.setSelectedIndex(0);
        styleList.addListSelectionListener(new GuiSelectionListener(this));
        letterSpacingSlider.addChangeListener(new SliderChangeListener(this));
        verticalBox = new JCheckBox(text("Vertical"));
        verticalBox.addChangeListener(new GuiChangeListener01(this));
        JPanel options = new JPanel(new GridBagLayout());
        row(options, "Letter_spacing", letterSpacingSlider, letterSpacingValue);
        row(options, null, verticalBox, null);
        sample.setPreferredSize(new Dimension(300, 60));
        row(options, null, sample, null);
        JPanel buttons = new JPanel();
        applyButton = item(buttons, "Apply", new ApplyTextActionListener(this));
        // Starts disabled; updateSelectionPreview, sliderChanged and verticalChanged enable it,
        // and applyText disables it again.
        applyButton.setEnabled(false);
        item(buttons, "Close", new GuiActionListener04(this));
        row(options, null, buttons, null);
        textDialog.add(textField, BorderLayout.NORTH);
        textDialog.add(fonts);
        textDialog.add(options, BorderLayout.SOUTH);
        // pack sizes the dialog once from its contents, because it is reused rather than rebuilt.
        textDialog.pack();

        // Sets the initial enabled states: with the rectangle selected, the combo box, the drop
        // target and the Edit text button are all disabled.
        updateShapeSettings(this);
        setSize(1100, 760);
        setLocationRelativeTo(null);
        textDialog.setLocationRelativeTo(this);
        // The starter runs directly on the current thread, which is the event thread because main
        // creates the window through invokeLater.
        new WorkerStarter(this).run();
        loadingEnabled = true;
    }

    /** A menu item, or a button in any other container (none for a null one), labelled by key. */
    private static <T extends AbstractButton> T item(Container container, String key, ActionListener listener) {
        // Menus and popups get a JMenuItem and any other container a JButton, so callers must only
        // assign the result to the matching type.
        AbstractButton item = container instanceof JMenu || container instanceof JPopupMenu ? new JMenuItem(text(key)) : new JButton(text(key));
        item.addActionListener(listener);
        if (container != null) {
            container.add(item);
        }
        // The unchecked cast lets callers assign the result straight to JButton; a wrong target
        // type would fail at that assignment.
        return (T) item;
    }

    private static void separator(Container container, int orientation) {
        JSeparator separator = new JSeparator(orientation);
        separator.setUI(new ResizableSeparatorUI());
        separator.setPreferredSize(new Dimension(8, 8));
        // Toolbars take the separator directly; any other container must be a JPanel, where it
        // becomes a full-width row.
        if (container instanceof JToolBar) {
            container.add(separator);
        } else {
            row((JPanel) container, null, separator, null);
        }
    }

    /** One settings row: an optional label, the control, an optional value label. */
    private static void row(JPanel panel, String key, JComponent control, JLabel value) {
        GridBagConstraints constraints = new GridBagConstraints();
        // Using the component count as the row index always places the row below earlier ones. A
        // row with a label, a control and a value uses three components, so the next row starts at
        // 3, and the unused row numbers in between take no space.
        constraints.gridy = panel.getComponentCount();
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(2, 4, 2, 4);
        if (key != null) {
            panel.add(new JLabel(text(key)), constraints);
        }
        constraints.gridx = 1;
        // Without a label the control spans all three columns from column 0; with a label the
        // label takes column 0 and the control column 1.
        constraints.gridwidth = key == null ? 3 : 1;
        if (key == null) {
            constraints.gridx = 0;
        }
        panel.add(control, constraints);
        if (value != null) {
            constraints.gridx = 2;
            panel.add(value, constraints);
        }
    }

    /** Files dropped on the photo list add a photo; on the shape targets they load the shape. */
    private TransferHandler fileDrop(final JComponent target) {
        return new TransferHandler() {
            public boolean canImport(TransferSupport support) {
                // A disabled target refuses drops, so the shape targets accept files only when
                // updateShapeSettings has enabled them.
                return target.isEnabled() && support.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
            }

            public boolean importData(TransferSupport support) {
                List files;
                try {
                    files = (List) support.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
                } catch (Exception e) {
                    return false;
                }
                (target == shapeDropTarget ? target : ZalleRioGUI.this).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                // invokeLater lets the drop finish before loading starts; the list adds photos
                // through FirstImageLoader and the two shape targets use ImageDropLoader.
                SwingUtilities.invokeLater(target == listView ? (Runnable) new FirstImageLoader(ZalleRioGUI.this, files) : new ImageDropLoader(ZalleRioGUI.this, files, target));
                return true;
            }
        };
    }

    private static void message(ZalleRioGUI gui, String key, Object detail) {
        // Any detail goes on its own line below the localized message.
        JOptionPane.showMessageDialog(gui, detail == null ? text(key) : text(key) + "\n" + detail);
    }

    private static JFileChooser imageChooser() {
        JFileChooser chooser = new JFileChooser();
        // The filter limits what is listed first; the chooser's default all-files option is kept.
        chooser.setFileFilter(new FileNameExtensionFilter(text("Images"), "bmp", "gif", "jpg", "jpeg", "jpe", "png", "tif", "tiff"));
        return chooser;
    }

    /** A file chosen to save to; one of extensions is appended unless the name ends with one. */
    private static File saveFile(ZalleRioGUI gui, String... extensions) {
        JFileChooser chooser = new JFileChooser();
        if (chooser.showSaveDialog(gui) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        File file = chooser.getSelectedFile();
        for (int i = 0; i < extensions.length; i++) {
            // The check ignores case: saving as photo.PNG keeps the name, while a plain "photo"
            // becomes "photo.png" with the first extension given.
            if (file.getName().toLowerCase().endsWith(extensions[i])) {
                return file;
            }
        }
        return new File(file.getPath() + extensions[0]);
    }

    private static File openFile(ZalleRioGUI gui) {
        JFileChooser chooser = new JFileChooser();
        // Shows an open dialog with no file filter, returning the chosen file or null when the
        // user cancels.
        return chooser.showOpenDialog(gui) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
    }

    // The photo list

    public static JList getListView(ZalleRioGUI gui) {
        // Both this and getSelectionComponent return the same photo list.
        return gui.listView;
    }

    public static JList getSelectionComponent(ZalleRioGUI gui) {
        return gui.listView;
    }

    public static void open(ZalleRioGUI gui) {
        JFileChooser chooser = imageChooser();
        // Several files can be picked at once, and they are added in the order the chooser returns
        // them.
        chooser.setMultiSelectionEnabled(true);
        if (chooser.showOpenDialog(gui) == JFileChooser.APPROVE_OPTION) {
            File[] files = chooser.getSelectedFiles();
            for (int i = 0; i < files.length; i++) {
                loadImage(gui, files[i]);
            }
        }
    }

    public static void loadImage(ZalleRioGUI gui, File file) {
        addPhoto(gui, file, 0);
    }

    /**
     * All three lists and the list model grow together inside one lock so they stay parallel.
     * notifyAll wakes any thread waiting on imageList for new photos.
     */
    private static void addPhoto(ZalleRioGUI gui, Object source, int rotation) {
        synchronized (gui.imageList) {
            gui.imageList.add(source);
            gui.icons.add(null);
            gui.rotations.add(Integer.valueOf(rotation));
            gui.listModel.addElement(source);
            gui.imageList.notifyAll();
        }
    }

    /** Rebuilds the three lists from the old positions in order, and loads what has no preview yet. */
    private static void reorder(ZalleRioGUI gui, int[] order, int[] selection) {
        synchronized (gui.imageList) {
            List[] lists = {gui.imageList, gui.icons, gui.rotations};
            for (int i = 0; i < lists.length; i++) {
                // Each list is copied and refilled from the same order. With three photos, order
                // {2, 0} gives [old 2, old 0] in every list and drops old 1, so the lists stay
                // parallel.
                Object[] old = lists[i].toArray();
                lists[i].clear();
                for (int j = 0; j < order.length; j++) {
                    lists[i].add(old[order[j]]);
                }
            }
            // For example, previews [icon, null, icon] give nextIndex 1, and an empty list gives
            // 0.
            gui.nextIndex = gui.icons.contains(null) ? gui.icons.indexOf(null) : gui.icons.size();
            gui.listModel.clear();
            // The model is refilled from imageList so it shows the new order; clearing it also
            // drops the list's selection, which is why the selection is set again after the lock.
            gui.listModel.addAll(gui.imageList);
            gui.imageList.notifyAll();
        }
        gui.listView.setSelectedIndices(selection);
        refreshView(gui);
    }

    /** Shows the preview of the selected photo, or of the first one. */
    public static void refreshView(ZalleRioGUI gui) {
        synchronized (gui.imageList) {
            // No selection gives -1, which becomes 0 to show the first photo; an empty list shows
            // no icon.
            int index = Math.max(0, gui.listView.getSelectedIndex());
            gui.thumbnail.setIcon(index < gui.icons.size() ? (Icon) gui.icons.get(index) : null);
        }
    }

    public static void updateSelectionView(ZalleRioGUI gui) {
        if (gui.notDragging) {
            refreshView(gui);
        }
    }

    /** The selected photo, upright and turned by its rotation, at up to 800 pixels in a dialog. */
    public static void thumbnailClicked(ZalleRioGUI gui) {
        int index = Math.max(0, gui.listView.getSelectedIndex());
        // An empty list leaves nothing to show, so nothing opens.
        if (index >= gui.imageList.size()) {
            return;
        }
        Object source = gui.imageList.get(index);
        try {
            // The photo is read at no more than 800 pixels on each side and turned upright by
            // fixOrientation, then rotated by its stored rotation so it matches how it will be
            // used.
            BufferedImage image = ImageIOUtil.fixOrientation(ImageIOUtil.readImage(source, new int[]{800, 800}), source);
            image = ImageIOUtil.rotate(image, Math.toRadians(((Integer) gui.rotations.get(index)).intValue()));
            JOptionPane.showMessageDialog(gui, new JLabel(new ImageIcon(image)), new File(source.toString()).getName(), JOptionPane.PLAIN_MESSAGE);
        } catch (IOException e) {
            message(gui, "Cannot_read", e.getMessage());
        }
    }

    public static void handleMousePress(ZalleRioGUI gui, MouseEvent event) {
        if (event.isPopupTrigger()) {
            int row = gui.listView.locationToIndex(event.getPoint());
            // locationToIndex returns the nearest row even below the last one, so the bounds check
            // is needed. A right-click on an unselected row selects only that row, while one on a
            // selected row keeps a multiple selection.
            if (row >= 0 && gui.listView.getCellBounds(row, row).contains(event.getPoint()) && !gui.listView.isSelectedIndex(row)) {
                gui.listView.setSelectedIndex(row);
            }
            gui.photoPopup.show(gui.listView, event.getX(), event.getY());
        }
    }

    public static void handleMouseClick(ZalleRioGUI gui, MouseEvent event) {
        if (event.getClickCount() == 2) {
            thumbnailClicked(gui);
        }
    }

    public static void popupMenuOpening(ZalleRioGUI gui) {
        // The same listener is added to both popups, so opening either one updates the enabled
        // states of both.
        boolean photos = !gui.imageList.isEmpty();
        boolean selected = gui.listView.getSelectedIndex() >= 0;
        boolean shown = gui.result != null;
        enable(gui.photoPopup, new boolean[]{selected, selected, selected, photos, photos, photos});
        enable(gui.canvasPopup, new boolean[]{shown, shown, shown, shown, shown, shown, shown, shown, shown, photos, photos, true, true});
    }

    private static void enable(JPopupMenu popup, boolean[] states) {
        for (int i = 0; i < states.length; i++) {
            // Item i of the popup gets state i, so the states must follow the order in which the
            // constructor added the items.
            popup.getComponent(i).setEnabled(states[i]);
        }
    }

    public static void selectAll(ZalleRioGUI gui) {
        if (!gui.imageList.isEmpty()) {
            gui.listView.setSelectionInterval(0, gui.imageList.size() - 1);
        }
    }

    public static void deleteImage(ZalleRioGUI gui) {
        // Keeps the positions of unselected photos in order; with four photos and rows 1 and 3
        // selected, the order is {0, 2}, and the selection ends empty.
        List kept = new ArrayList();
        for (int i = 0; i < gui.imageList.size(); i++) {
            if (!gui.listView.isSelectedIndex(i)) {
                kept.add(Integer.valueOf(i));
            }
        }
        reorder(gui, indices(kept), new int[0]);
    }

    private static int[] indices(List positions) {
        int[] order = new int[positions.size()];
        for (int i = 0; i < order.length; i++) {
            order[i] = ((Integer) positions.get(i)).intValue();
        }
        return order;
    }

    /** Asks the new position, 1 to n, of the selected photo; anything else is refused. */
    public static void moveImage(ZalleRioGUI gui) {
        // With several photos selected, only the first selected one is moved.
        int index = gui.listView.getSelectedIndex();
        int count = gui.imageList.size();
        if (index < 0) {
            return;
        }
        String answer = JOptionPane.showInputDialog(gui, text("Move_to") + " (1-" + count + ")", String.valueOf(index + 1));
        if (answer == null) {
            return;
        }
        int target;
        try {
            // The answer is one-based; text that is not a number becomes -1 and is refused like an
            // out-of-range position.
            target = Integer.parseInt(answer.trim()) - 1;
        } catch (NumberFormatException e) {
            target = -1;
        }
        if (target < 0 || target >= count) {
            message(gui, "Wrong_position", answer);
            return;
        }
        List order = new ArrayList();
        for (int i = 0; i < count; i++) {
            order.add(Integer.valueOf(i));
        }
        // Moving index 1 to position 4 of five: [0,1,2,3,4] loses 1 to give [0,2,3,4], then
        // inserting at 3 gives [0,2,3,1,4], and the moved photo at index 3 stays selected.
        order.add(target, order.remove(index));
        reorder(gui, indices(order), new int[]{target});
    }

    public static void rotateSelected(ZalleRioGUI gui) {
        synchronized (gui.imageList) {
            int[] selected = gui.listView.getSelectedIndices();
            for (int i = 0; i < selected.length; i++) {
                // Each press adds a quarter turn modulo 360, so 270 becomes 0.
                gui.rotations.set(selected[i], Integer.valueOf((((Integer) gui.rotations.get(selected[i])).intValue() + 90) % 360));
                ImageIcon icon = (ImageIcon) gui.icons.get(selected[i]);
                if (icon != null) {
                    // An existing preview is turned a quarter turn in place, so it matches without
                    // being read again; this cast requires the preview to hold a BufferedImage,
                    // and a null preview is left alone.
                    gui.icons.set(selected[i], new ImageIcon(ImageIOUtil.rotate((BufferedImage) icon.getImage(), Math.PI / 2)));
                }
            }
        }
        gui.listView.repaint();
        refreshView(gui);
    }

    public static void shuffle(ZalleRioGUI gui) {
        List order = new ArrayList();
        for (int i = 0; i < gui.imageList.size(); i++) {
            order.add(Integer.valueOf(i));
        }
        // The random permutation is applied to all three lists at once, so each photo keeps its
        // preview and rotation.
        Collections.shuffle(order);
        reorder(gui, indices(order), new int[0]);
    }

    public static void clearImages(ZalleRioGUI gui) {
        // An empty order empties all three lists and the model and sets nextIndex to 0.
        reorder(gui, new int[0], new int[0]);
    }

    // Shapes and the text dialog

    public static JRadioButton getImageShapeButton(ZalleRioGUI gui) {
        return gui.shapeButtons[1];
    }

    public static JComboBox getShapeComboBox(ZalleRioGUI gui) {
        return gui.shapeComboBox;
    }

    public static JComponent getShapePreview(ZalleRioGUI gui) {
        return gui.shapePreview;
    }

    public static JComponent getShapeDropTarget(ZalleRioGUI gui) {
        return gui.shapeDropTarget;
    }

    public static JButton getApplyButton(ZalleRioGUI gui) {
        return gui.applyButton;
    }

    /** The shape of the chosen radio: the rectangle, selectedShape or else the image shape, or the text. */
    public static void updateShape(ZalleRioGUI gui) {
        gui.shape = gui.shapeButtons[0].isSelected() ? new ProportionalResizer()
                : gui.shapeButtons[1].isSelected() ? (gui.selectedShape != null ? gui.selectedShape : gui.imageShape) : gui.textImage;
        gui.shapePreview.repaint();
    }

    public static void updateShapeSettings(ZalleRioGUI gui) {
        boolean image = gui.shapeButtons[1].isSelected();
        gui.shapeComboBox.setEnabled(image);
        // The drop target works only for the image radio with the Image entry chosen, since a
        // circle needs no file.
        gui.shapeDropTarget.setEnabled(image && gui.shapeComboBox.getSelectedIndex() == 0);
        gui.editTextButton.setEnabled(gui.shapeButtons[2].isSelected());
    }

    public static void shapeChanged(ZalleRioGUI gui) {
        updateShape(gui);
        updateShapeSettings(gui);
    }

    public static void shapeComboChanged(ZalleRioGUI gui) {
        // Choosing the circle makes a new CircleBrush each time; choosing Image sets this to null
        // so updateShape falls back to the loaded imageShape.
        gui.selectedShape = gui.shapeComboBox.getSelectedIndex() == 1 ? new CircleBrush() : null;
        shapeChanged(gui);
    }

    /** The image shape from source: its dark areas become the shape. */
    public static void loadShapeImage(ZalleRioGUI gui, Object source) {
        try {
            // The shape image is read at no more than 512 pixels on each side and turned upright
            // before it becomes the image shape. Clearing selectedShape makes updateShape use this
            // image and not a circle.
            gui.imageShape = new BrushBase(ImageIOUtil.fixOrientation(ImageIOUtil.readImage(source, new int[]{512, 512}), source));
            gui.selectedShape = null;
            gui.shapeButtons[1].setSelected(true);
            gui.shapeComboBox.setSelectedIndex(0);
        } catch (IOException e) {
            // On a read error the previous shape and selections stay as they were.
            message(gui, "Cannot_read", e.getMessage());
        }
    }

    public static void imageClicked(ZalleRioGUI gui) {
        JFileChooser chooser = imageChooser();
        if (chooser.showOpenDialog(gui) == JFileChooser.APPROVE_OPTION) {
            // The chosen file goes through the same loader as a dropped one, but runs right away
            // on the event thread.
            new ImageDropLoader(gui, Collections.singletonList(chooser.getSelectedFile()), gui.shapeDropTarget).run();
        }
    }

    public static void imageEntered(ZalleRioGUI gui) {
        // Making the label opaque shows its light blue background as a hover highlight;
        // imageExited removes it again.
        gui.shapeDropTarget.setOpaque(true);
        gui.shapeDropTarget.repaint();
    }

    public static void imageExited(ZalleRioGUI gui) {
        gui.shapeDropTarget.setOpaque(false);
        gui.shapeDropTarget.repaint();
    }

    public static void previewClicked(ZalleRioGUI gui) {
        // With the text radio selected, clicking the preview opens the text dialog; otherwise it
        // offers a file for the image shape.
        if (gui.shapeButtons[2].isSelected()) {
            showTextDialog(gui);
        } else {
            imageClicked(gui);
        }
    }

    public static void showTextDialog(ZalleRioGUI gui) {
        gui.textDialog.setVisible(true);
    }

    public static void hideTextDialog(ZalleRioGUI gui) {
        gui.textDialog.setVisible(false);
    }

    private static Font textFont(ZalleRioGUI gui) {
        Object family = gui.fontList.getSelectedValue();
        // No family selected falls back to Dialog, and no style selected falls back to plain; the
        // size is always 24.
        return new Font(family == null ? Font.DIALOG : family.toString(), STYLES[Math.max(0, gui.styleList.getSelectedIndex())], 24);
    }

    public static void textChanged(ZalleRioGUI gui) {
        // An empty text shows a single space so the sample label keeps its height.
        gui.sample.setText(gui.textField.getText().isEmpty() ? " " : gui.textField.getText());
    }

    public static void searchFieldChanged(ZalleRioGUI gui) {
        // The match is a substring test that ignores case, and an empty search lists every family.
        // Replacing the list data clears the font selection.
        String search = gui.fontSearchField.getText().toLowerCase();
        List matches = new ArrayList();
        for (int i = 0; i < FONTS.length; i++) {
            if (FONTS[i].toLowerCase().contains(search)) {
                matches.add(FONTS[i]);
            }
        }
        gui.fontList.setListData(matches.toArray());
    }

    public static void updateSelectionPreview(ZalleRioGUI gui) {
        // The sample shows the chosen family and style at once, and the change makes Apply
        // available.
        gui.sample.setFont(textFont(gui));
        gui.applyButton.setEnabled(true);
    }

    public static void onSelectionChanged(ZalleRioGUI gui) {
        updateSelectionPreview(gui);
    }

    public static void sliderChanged(ZalleRioGUI gui) {
        gui.letterSpacingValue.setText(String.valueOf(gui.letterSpacingSlider.getValue()));
        gui.applyButton.setEnabled(true);
    }

    public static void verticalChanged(ZalleRioGUI gui) {
        gui.applyButton.setEnabled(true);
    }

    /** Builds the text shape from the dialog (letter spacing in hundredths of a dash) and chooses it. */
    public static void applyText(ZalleRioGUI gui) {
        // A new text shape is built on each Apply from the current dialog values; the slider value
        // 10 becomes spacing 0.1.
        gui.textImage = new TextImage(gui.textField.getText(), gui.letterSpacingSlider.getValue() / 100.0, gui.verticalBox.isSelected(), textFont(gui));
        gui.shapeButtons[2].setSelected(true);
        updateShape(gui);
        gui.applyButton.setEnabled(false);
    }

    // Settings

    private static void showValue(ZalleRioGUI gui, int slider) {
        gui.sliderValues[slider].setText(String.valueOf(gui.sliders[slider].getValue()));
        // The shape preview is repainted too, because the rows and columns sliders set the
        // rectangle's proportions.
        gui.shapePreview.repaint();
    }

    public static void sizeChanged(ZalleRioGUI gui) {
        showValue(gui, SIZE);
    }

    public static void spacingChanged(ZalleRioGUI gui) {
        showValue(gui, SPACING);
    }

    public static void rowsChanged(ZalleRioGUI gui) {
        showValue(gui, ROWS);
    }

    public static void columnsChanged(ZalleRioGUI gui) {
        showValue(gui, COLUMNS);
    }

    public static void borderChanged(ZalleRioGUI gui) {
        showValue(gui, BORDER);
    }

    public static void shadowChanged(ZalleRioGUI gui) {
        showValue(gui, SHADOW);
    }

    public static void blurChanged(ZalleRioGUI gui) {
        showValue(gui, BLUR);
    }

    public static void opacityChanged(ZalleRioGUI gui) {
        showValue(gui, OPACITY);
    }

    public static void rotationChanged(ZalleRioGUI gui) {
        showValue(gui, ROTATION);
    }

    public static void backgroundChanged(ZalleRioGUI gui) {
        showValue(gui, BACKGROUND);
    }

    public static void colorSliderChanged(ZalleRioGUI gui) {
        showValue(gui, BLEND);
    }

    private static void pickColor(ZalleRioGUI gui, int which) {
        // The chooser starts from the current colour; cancelling returns null and leaves the
        // colour unchanged.
        Color color = JColorChooser.showDialog(gui, text(COLOR_KEYS[which]), gui.colors[which]);
        if (color != null) {
            setColor(gui, which, color);
        }
    }

    private static void setColor(ZalleRioGUI gui, int which, Color color) {
        gui.colors[which] = color;
        gui.colorButtons[which].setBackground(color);
    }

    public static void chooseColor(ZalleRioGUI gui) {
        pickColor(gui, BORDER_COLOR);
    }

    public static void chooseBackgroundColor(ZalleRioGUI gui) {
        pickColor(gui, BACKGROUND_COLOR);
    }

    public static void chooseBlendColor(ZalleRioGUI gui) {
        pickColor(gui, BLEND_COLOR);
    }

    public static void resetCollage(ZalleRioGUI gui) {
        for (int i = 0; i < gui.sliders.length; i++) {
            // Setting each slider value fires its listener, which updates its value label. Text
            // dialog settings and any loaded image or text shape are kept.
            gui.sliders[i].setValue(SLIDER_RANGES[i][2]);
        }
        for (int i = 0; i < DEFAULT_COLORS.length; i++) {
            setColor(gui, i, DEFAULT_COLORS[i]);
        }
        gui.squareBox.setSelected(false);
        gui.shapeButtons[0].setSelected(true);
        gui.shapeComboBox.setSelectedIndex(0);
    }

    // Creating the collage

    public static void generate(ZalleRioGUI gui) {
        // Create uses the full photo size from the size slider.
        collage(gui, gui.sliders[SIZE].getValue());
    }

    public static void start(ZalleRioGUI gui) {
        generate(gui);
    }

    public static void preview(ZalleRioGUI gui) {
        // A preview uses a quarter of the photo size, but never less than 10: 100 gives 25, and 20
        // gives 5, raised to 10.
        collage(gui, Math.max(10, gui.sliders[SIZE].getValue() / 4));
    }

    public static void cancel(ZalleRioGUI gui) {
        // The field is read once, because finish may clear it at any time.
        ImageLoader running = gui.loader;
        if (running != null) {
            // Setting the flag under the results lock and calling notifyAll wakes build, which
            // waits on that lock, so it can stop.
            synchronized (running.results) {
                running.cancelled = true;
                running.results.notifyAll();
            }
        }
    }

    /** Takes the photos and settings on the event thread and builds the collage on another. */
    private static void collage(final ZalleRioGUI gui, int photoSize) {
        // A run already in progress makes a second request do nothing.
        if (gui.loader != null) {
            return;
        }
        if (gui.imageList.isEmpty()) {
            message(gui, "No_photos", null);
            return;
        }
        if (gui.shape == null) {
            message(gui, "No_shape", null);
            return;
        }
        final ImageLoader loader = new ImageLoader();
        final int[] values = new int[gui.sliders.length];
        // The slider values and colours are copied on the event thread, so changing controls
        // during a run does not affect it.
        for (int i = 0; i < values.length; i++) {
            values[i] = gui.sliders[i].getValue();
        }
        values[SIZE] = photoSize;
        final Color[] colors = gui.colors.clone();
        final ResizeAlgorithm shape = gui.shape;
        final Object[] rotations;
        synchronized (gui.imageList) {
            // Sources and rotations are copied under the lock, so list edits made during the run
            // do not change it.
            loader.sources = gui.imageList.toArray();
            rotations = gui.rotations.toArray();
        }
        loader.useSquare = gui.squareBox.isSelected();
        // The loader is set before the thread starts, so a second click arriving at once is
        // already refused.
        gui.loader = loader;
        gui.cancelButton.setEnabled(true);
        new Thread(() -> {
            try {
                build(gui, loader, values, colors, shape, rotations);
            } catch (OutOfMemoryError e) {
                loader.error = e;
                finish(gui, null, null, "Out_of_memory");
            }
        }).start();
    }

    private static void build(ZalleRioGUI gui, ImageLoader loader, int[] values, Color[] colors, ResizeAlgorithm shape, Object[] rotations) {
        int sourceCount = loader.sources.length;
        // itemIndices starts as the identity while the dimension readers run; it is replaced once
        // the slots are known.
        loader.itemIndices = new int[sourceCount];
        for (int i = 0; i < sourceCount; i++) {
            loader.itemIndices[i] = i;
        }
        loader.sizes = new int[sourceCount][2];
        loader.frameCounts = new int[sourceCount];
        gui.progressBar.setMaximum(sourceCount);
        // Two readers share the loader and the progress bar. build waits for both, and an
        // interrupt while waiting counts as a cancel.
        Thread[] readers = {new Thread(new DimensionReader(loader, sourceCount, gui.progressBar)), new Thread(new DimensionReader(loader, sourceCount, gui.progressBar))};
        readers[0].start();
        readers[1].start();
        try {
            readers[0].join();
            readers[1].join();
        } catch (InterruptedException e) {
            loader.cancelled = true;
        }
        double aspect = 0;
        int readable = 0;
        // Only photos with a positive width count toward the average aspect: 1600x1200 and
        // 1200x1600 give (1.333 + 0.75) / 2 = 1.042.
        for (int i = 0; i < sourceCount; i++) {
            if (loader.sizes[i][0] > 0) {
                aspect += (double) loader.sizes[i][0] / loader.sizes[i][1];
                readable++;
            }
        }
        if (loader.cancelled || readable == 0) {
            finish(gui, null, null, loader.cancelled ? null : "No_readable_photos");
            return;
        }
        int size = values[SIZE];
        // Square photos get a size x size unit; otherwise the unit is the average aspect times
        // size wide and size high, so size 100 and aspect 1.5 give 150x100.
        double[] unit = loader.useSquare ? new double[]{size, size} : new double[]{size * aspect / readable, size};
        // The slot count depends only on rows and columns, so 4 rows and 5 columns give 20 slots
        // whether there are 3 or 50 photos.
        int count = values[ROWS] * values[COLUMNS];
        // For the rectangle, the aspect passed is the width of the columns over the height of the
        // rows: 5 x 150 / (4 x 100) = 1.875. Other shapes get 0, and spacing 100 becomes 1.0.
        shape.applySizes(shape instanceof ProportionalResizer ? values[COLUMNS] * unit[0] / (values[ROWS] * unit[1]) : 0, unit, count, values[SPACING] / 100.0);
        // The shape reports the canvas size in bounds; a zero or negative side means no collage
        // can be drawn.
        if (shape.bounds[0] <= 0 || shape.bounds[1] <= 0) {
            finish(gui, null, null, "No_shape");
            return;
        }
        // Slot i takes photo i modulo the photo count; a photo of size 0x0 leaves its slots empty.
        loader.entries = shape.randomPositions(count, unit);
        loader.itemIndices = new int[count];
        loader.taskSlots = new int[count];
        loader.needsImage = new boolean[count];
        loader.factors = new double[count];
        // The box is twice the larger unit side, rounded up, so a 150x100 unit gives a 300x300
        // box.
        int box = (int) Math.ceil(2 * Math.max(unit[0], unit[1]));
        loader.boxSize = new int[]{box, box};
        loader.squareSize = size;
        for (int i = 0; i < count; i++) {
            int[] photo = loader.sizes[i % sourceCount];
            loader.itemIndices[i] = i % sourceCount;
            loader.taskSlots[i] = i;
            loader.needsImage[i] = photo[0] > 0;
            // fit scales the photo into the box: 1600x1200 in 300 gives min(0.1875, 0.25) =
            // 0.1875, or 300x225.
            double fit = photo[0] > 0 ? Math.min((double) box / photo[0], (double) box / photo[1]) : 1;
            // Every photo gets the area of one unit.
            loader.factors[i] = loader.useSquare || photo[0] == 0 ? 1 : Math.sqrt(unit[0] * unit[1] / (photo[0] * fit * photo[1] * fit));
        }
        loader.maxPending = 8;
        // The bar now counts slots, not photos.
        gui.progressBar.setMaximum(count);
        // Two thumbnail workers share the loader, and build below takes their finished images from
        // loader.results.
        new Thread(new ThumbnailWorker(loader, 0)).start();
        new Thread(new ThumbnailWorker(loader, 1)).start();

        // An ARGB canvas keeps the background transparent where its opacity is below 100, which a
        // PNG save keeps.
        BufferedImage collage = new BufferedImage(shape.bounds[0], shape.bounds[1], BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = collage.createGraphics();
        graphics.setColor(background(colors[BACKGROUND_COLOR], values[BACKGROUND]));
        graphics.fillRect(0, 0, collage.getWidth(), collage.getHeight());
        List drawn = new ArrayList();
        Random random = new Random();
        // Slots are drawn strictly in task order. The loop waits on the results lock until an
        // image for this task appears, then removes it and calls notifyAll for any other thread
        // waiting on that list.
        for (int task = 0; task < count; task++) {
            IndexedImage next = null;
            synchronized (loader.results) {
                while (next == null && !loader.cancelled && loader.error == null) {
                    for (Iterator it = loader.results.iterator(); it.hasNext(); ) {
                        IndexedImage candidate = (IndexedImage) it.next();
                        if (candidate.index == task) {
                            next = candidate;
                        }
                    }
                    if (next == null) {
                        try {
                            loader.results.wait();
                        } catch (InterruptedException e) {
                            loader.cancelled = true;
                        }
                    }
                }
                // A null here means the wait ended through a cancel or an error, so no more slots
                // are drawn.
                if (next == null) {
                    break;
                }
                loader.results.remove(next);
                loader.results.notifyAll();
            }
            // The progress bar advances for every slot, including the empty ones skipped below.
            gui.progressBar.setValue(task + 1);
            // A slot whose photo could not be read has no image and stays empty.
            if (next.image == null) {
                continue;
            }
            int location = loader.taskSlots[task];
            // Each photo keeps its own rotation plus a random tilt of up to the Rotation slider
            // either way: rotation 90 with slider 10 gives an angle between 80 and 100.
            double degrees = ((Integer) rotations[loader.itemIndices[location]]).intValue() + (random.nextDouble() * 2 - 1) * values[ROTATION];
            BufferedImage layer = decorate(next.image, Math.toRadians(degrees), values, colors);
            int[] half = {layer.getWidth() / 2, layer.getHeight() / 2};
            double[] centre = loader.entries[location];
            // centre and half are passed as arrays, so the shape can adjust them before the corner
            // is computed from them.
            shape.classifyPlacement(centre, new double[2], new int[]{layer.getWidth(), layer.getHeight()}, half, new double[2]);
            // The corner is the centre less half the layer, truncated: centre (250.7, 180.2) with
            // a 120x90 layer gives (190, 135).
            int[] corner = {(int) centre[0] - half[0], (int) centre[1] - half[1]};
            graphics.drawImage(layer, corner[0], corner[1], null);
            // Each drawn layer and its corner are kept for the PSD export.
            drawn.add(new Object[]{layer, corner});
        }
        graphics.dispose();
        // A recorded error takes precedence over the result; a cancelled run passes a null
        // collage, so finish only resets the controls.
        if (loader.error != null) {
            finish(gui, null, null, "Out_of_memory");
        } else {
            finish(gui, loader.cancelled ? null : collage, drawn, null);
        }
    }

    /** The background colour at the background opacity slider's percent. */
    private static Color background(Color color, int opacity) {
        // Opacity 50 gives alpha 50 x 255 / 100 = 127 in integer arithmetic.
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), opacity * 255 / 100);
    }

    /** One photo as drawn: blend colour, border, turn, then its shadow, all at the opacity. */
    private static BufferedImage decorate(BufferedImage photo, double radians, int[] values, Color[] colors) {
        int border = values[BORDER];
        // The frame adds the border on every side: a 300x225 photo with border 3 gives 306x231.
        BufferedImage framed = new BufferedImage(photo.getWidth() + 2 * border, photo.getHeight() + 2 * border, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = framed.createGraphics();
        graphics.setColor(colors[BORDER_COLOR]);
        graphics.fillRect(0, 0, framed.getWidth(), framed.getHeight());
        graphics.drawImage(photo, border, border, null);
        // SRC_ATOP tints only the photo area that already has pixels, at the blend percentage; 0
        // leaves the photo unchanged.
        graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, values[BLEND] / 100f));
        graphics.setColor(colors[BLEND_COLOR]);
        graphics.fillRect(border, border, photo.getWidth(), photo.getHeight());
        graphics.dispose();
        BufferedImage turned = ImageIOUtil.rotate(framed, radians);
        int offset = values[SHADOW];
        // The blur applies only to a shadow, so with shadow 0 the blur setting has no effect.
        int blur = offset > 0 ? values[BLUR] : 0;
        // The layer grows by the shadow offset and by the blur radius on each side: a 320x250
        // turned photo with shadow 4 and blur 3 gives 330x260.
        BufferedImage layer = new BufferedImage(turned.getWidth() + offset + 2 * blur, turned.getHeight() + offset + 2 * blur, BufferedImage.TYPE_INT_ARGB);
        graphics = layer.createGraphics();
        graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, values[OPACITY] / 100f));
        if (offset > 0) {
            BufferedImage shadow = new BufferedImage(layer.getWidth(), layer.getHeight(), BufferedImage.TYPE_INT_ARGB);
            Graphics2D shadowGraphics = shadow.createGraphics();
            shadowGraphics.drawImage(turned, blur + offset, blur + offset, null);
            // SrcIn keeps the photo's outline and replaces its colours with half-transparent
            // black, so the shadow follows the turned corners.
            shadowGraphics.setComposite(AlphaComposite.SrcIn);
            shadowGraphics.setColor(new Color(0, 0, 0, 128));
            shadowGraphics.fillRect(0, 0, shadow.getWidth(), shadow.getHeight());
            shadowGraphics.dispose();
            if (blur > 0) {
                // A box blur: equal weights over a (2b+1) x (2b+1) square, so blur 3 gives 49
                // weights of 1/49; the layer's transparent padding keeps the unblurred edge band
                // empty.
                float[] kernel = new float[(2 * blur + 1) * (2 * blur + 1)];
                Arrays.fill(kernel, 1f / kernel.length);
                shadow = new ConvolveOp(new Kernel(2 * blur + 1, 2 * blur + 1, kernel), ConvolveOp.EDGE_NO_OP, null).filter(shadow, null);
            }
            graphics.drawImage(shadow, 0, 0, null);
        }
        // The photo is drawn over its shadow, offset by the blur radius; the opacity composite set
        // above applies to both.
        graphics.drawImage(turned, blur, blur, null);
        graphics.dispose();
        return layer;
    }

    /** Ends a run on the event thread: shows the collage, or the message of key. */
    private static void finish(final ZalleRioGUI gui, final BufferedImage collage, final List drawn, final String key) {
        SwingUtilities.invokeLater(() -> {
            // All these steps run on the event thread. A message key wins; a collage replaces the
            // result, clears the edit history and fits it to the window; with neither, as after a
            // cancel, only the controls are reset.
            gui.loader = null;
            gui.progressBar.setValue(0);
            gui.cancelButton.setEnabled(false);
            if (key != null) {
                message(gui, key, null);
            } else if (collage != null) {
                gui.undoStack.clear();
                gui.redoStack.clear();
                gui.fitToWindow = true;
                setResult(gui, collage, drawn);
            }
        });
    }

    // The result view

    private static void setResult(ZalleRioGUI gui, BufferedImage image, List drawn) {
        gui.result = image;
        gui.layers = drawn;
        // showResult refits zoom and refreshes the canvas for the new image.
        showResult(gui);
    }

    private static void showResult(ZalleRioGUI gui) {
        Dimension view = gui.canvasScroll.getViewport().getExtentSize();
        if (gui.fitToWindow && gui.result != null && view.width > 0 && view.height > 0) {
            // A 2000x1000 result in an 800x600 viewport gets zoom min(0.4, 0.6) = 0.4. A viewport
            // not yet sized keeps the current zoom.
            gui.zoom = Math.min((double) view.width / gui.result.getWidth(), (double) view.height / gui.result.getHeight());
        }
        // revalidate is needed because the canvas's preferred size follows zoom and the result,
        // and the scroll pane must update its range.
        gui.canvas.revalidate();
        gui.canvas.repaint();
    }

    public static void onResize(ZalleRioGUI gui) {
        if (gui.fitToWindow) {
            showResult(gui);
        }
    }

    private static void zoomBy(ZalleRioGUI gui, double factor) {
        if (gui.result != null) {
            // Any manual zoom ends fitting, so later window resizes keep the chosen zoom.
            gui.fitToWindow = false;
            gui.zoom *= factor;
            showResult(gui);
        }
    }

    public static void zoomIn(ZalleRioGUI gui) {
        zoomBy(gui, 1.25);
    }

    public static void zoomOut(ZalleRioGUI gui) {
        zoomBy(gui, 1 / 1.25);
    }

    public static void canvasPressed(ZalleRioGUI gui) {
        // Keyboard focus lets typed + and - reach handleKeyTyped.
        gui.canvas.requestFocusInWindow();
    }

    public static void handleKeyTyped(ZalleRioGUI gui, KeyEvent event) {
        // Key characters are compared, not key codes, so + works only where the keyboard produces
        // that character.
        if (event.getKeyChar() == '+') {
            zoomIn(gui);
        } else if (event.getKeyChar() == '-') {
            zoomOut(gui);
        }
    }

    public static void handleGuiPress(ZalleRioGUI gui, MouseEvent event) {
        if (event.isPopupTrigger()) {
            gui.canvasPopup.show(gui.canvas, event.getX(), event.getY());
        }
    }

    // Result edits

    private static boolean hasResult(ZalleRioGUI gui) {
        if (gui.result == null) {
            // Every result edit and output command uses this check and shows the No_result message
            // when there is nothing to act on.
            message(gui, "No_result", null);
        }
        return gui.result != null;
    }

    /** Replaces the result with edited (null clears it); the edit can be undone. */
    private static void edit(ZalleRioGUI gui, BufferedImage edited) {
        // The current image and layers go onto the undo stack, and any new edit discards the redo
        // history.
        gui.undoStack.add(new Object[]{gui.result, gui.layers});
        gui.redoStack.clear();
        List drawn = new ArrayList();
        if (edited != null) {
            // The per-photo layers no longer match an edited image, so the whole image becomes a
            // single layer at 0,0; a cleared result has no layers.
            drawn.add(new Object[]{edited, new int[]{0, 0}});
        }
        setResult(gui, edited, drawn);
    }

    private static void step(ZalleRioGUI gui, List from, List to) {
        // Does nothing when the source stack is empty. Otherwise the current state goes onto the
        // other stack, so an undo followed by a redo returns to the same image and layers.
        if (!from.isEmpty()) {
            to.add(new Object[]{gui.result, gui.layers});
            Object[] state = (Object[]) from.remove(from.size() - 1);
            setResult(gui, (BufferedImage) state[0], (List) state[1]);
        }
    }

    public static void undo(ZalleRioGUI gui) {
        step(gui, gui.undoStack, gui.redoStack);
    }

    public static void redo(ZalleRioGUI gui) {
        step(gui, gui.redoStack, gui.undoStack);
    }

    public static void rotate(ZalleRioGUI gui) {
        if (hasResult(gui)) {
            // Each call adds a quarter turn as a separate, undoable edit.
            edit(gui, ImageIOUtil.rotate(gui.result, Math.PI / 2));
        }
    }

    public static void flip(ZalleRioGUI gui) {
        if (hasResult(gui)) {
            edit(gui, ImageIOUtil.mirror(gui.result));
        }
    }

    public static void scale(ZalleRioGUI gui) {
        if (!hasResult(gui)) {
            return;
        }
        String answer = JOptionPane.showInputDialog(gui, text("Scale_percent"), "100");
        if (answer == null) {
            return;
        }
        try {
            // The answer is a percentage, so 50 halves both sides by passing 0.5. Zero, negative
            // or non-numeric answers all give the Not_a_number message.
            double percent = Double.parseDouble(answer.trim());
            if (percent <= 0) {
                throw new NumberFormatException(answer);
            }
            edit(gui, ImageLoader.scaleImage(gui.result, percent / 100));
        } catch (NumberFormatException e) {
            message(gui, "Not_a_number", answer);
        }
    }

    public static void clear(ZalleRioGUI gui) {
        if (hasResult(gui)) {
            edit(gui, null);
        }
    }

    // Output

    public static void save(ZalleRioGUI gui) {
        if (!hasResult(gui)) {
            return;
        }
        // Only .png, .jpg and .jpeg are recognised; any other name gets .png appended.
        File file = saveFile(gui, ".png", ".jpg", ".jpeg");
        if (file == null) {
            return;
        }
        boolean png = file.getName().toLowerCase().endsWith(".png");
        BufferedImage image = gui.result;
        if (!png) {
            // JPEG has no alpha, so the result is drawn onto an RGB image with white under any
            // transparent parts.
            image = new BufferedImage(gui.result.getWidth(), gui.result.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = image.createGraphics();
            graphics.drawImage(gui.result, 0, 0, Color.WHITE, null);
            graphics.dispose();
        }
        try {
            ImageIO.write(image, png ? "png" : "jpg", file);
        } catch (IOException e) {
            message(gui, "Cannot_write", e.getMessage());
        }
    }

    public static void saveResult(ZalleRioGUI gui) {
        save(gui);
    }

    /** The background as the first layer, then one layer for each drawn photo at its place. */
    public static void exportCollage(ZalleRioGUI gui) {
        if (!hasResult(gui)) {
            return;
        }
        File file = saveFile(gui, ".psd");
        if (file == null) {
            return;
        }
        try {
            // The writer is given the canvas size, the number of photo layers and the background
            // colour at its opacity, then each layer and its corner in the order drawn.
            PsdWriter writer = new PsdWriter(file.getPath(), gui.result.getWidth(), gui.result.getHeight(), gui.layers.size(),
                    background(gui.colors[BACKGROUND_COLOR], gui.sliders[BACKGROUND].getValue()));
            for (int i = 0; i < gui.layers.size(); i++) {
                Object[] layer = (Object[]) gui.layers.get(i);
                writer.writeLayer((BufferedImage) layer[0], ((int[]) layer[1])[0], ((int[]) layer[1])[1]);
            }
            // finish completes the file after the last layer.
            writer.finish();
        } catch (IOException e) {
            message(gui, "Cannot_write", e.getMessage());
        }
    }

    public static void printCollage(ZalleRioGUI gui) {
        if (!hasResult(gui)) {
            return;
        }
        PrinterJob job = PrinterJob.getPrinterJob();
        // This window is the Printable, so printing calls print below; if the user cancels the
        // dialog, nothing is printed.
        job.setPrintable(gui);
        try {
            if (job.printDialog()) {
                job.print();
            }
        } catch (PrinterException e) {
            message(gui, "Cannot_print", e.getMessage());
        }
    }

    /** The result on one page, scaled to fit the printable area. */
    public int print(Graphics graphics, PageFormat format, int page) {
        // Everything fits on one page, so any page after the first, or printing with no result,
        // ends the job.
        if (page > 0 || result == null) {
            return NO_SUCH_PAGE;
        }
        // The smaller ratio keeps the proportions: a 2000x1000 result in a 468x648 area gives
        // min(0.234, 0.648) = 0.234.
        double scale = Math.min(format.getImageableWidth() / result.getWidth(), format.getImageableHeight() / result.getHeight());
        Graphics2D printGraphics = (Graphics2D) graphics;
        printGraphics.translate(format.getImageableX(), format.getImageableY());
        printGraphics.scale(scale, scale);
        printGraphics.drawImage(result, 0, 0, null);
        return PAGE_EXISTS;
    }

    // Templates and collage files

    private static Properties settings(ZalleRioGUI gui) {
        Properties properties = new Properties();
        for (int i = 0; i < gui.sliders.length; i++) {
            properties.setProperty(SLIDER_KEYS[i], String.valueOf(gui.sliders[i].getValue()));
        }
        for (int i = 0; i < COLOR_KEYS.length; i++) {
            // getRGB includes alpha, so each colour is stored as one signed int, and applySettings
            // reads it back with alpha.
            properties.setProperty(COLOR_KEYS[i], String.valueOf(gui.colors[i].getRGB()));
        }
        // The shape is stored as the index of the selected radio, which applySettings uses
        // directly.
        properties.setProperty("Shape", String.valueOf(gui.shapeButtons[1].isSelected() ? 1 : gui.shapeButtons[2].isSelected() ? 2 : 0));
        properties.setProperty("Shape_index", String.valueOf(gui.shapeComboBox.getSelectedIndex()));
        properties.setProperty("Style", String.valueOf(Math.max(0, gui.styleList.getSelectedIndex())));
        properties.setProperty("Letter_spacing", String.valueOf(gui.letterSpacingSlider.getValue()));
        properties.setProperty("Vertical", String.valueOf(gui.verticalBox.isSelected()));
        properties.setProperty("Square_photos", String.valueOf(gui.squareBox.isSelected()));
        properties.setProperty("Text", gui.textField.getText());
        // No selected font is stored as an empty string, which matches no family when loaded.
        properties.setProperty("Font", gui.fontList.getSelectedValue() == null ? "" : gui.fontList.getSelectedValue().toString());
        return properties;
    }

    /** Sets the controls from a template; false, with a message, when one of its numbers is missing. */
    private static boolean applySettings(ZalleRioGUI gui, Properties properties) {
        // The numeric keys run as the 11 slider keys, the 3 colour keys, then Shape, Shape_index,
        // Style and Letter_spacing, so next below points at Shape.
        List keys = new ArrayList(Arrays.asList(SLIDER_KEYS));
        keys.addAll(Arrays.asList(COLOR_KEYS));
        keys.addAll(Arrays.asList("Shape", "Shape_index", "Style", "Letter_spacing"));
        int[] numbers = new int[keys.size()];
        try {
            for (int i = 0; i < numbers.length; i++) {
                // A missing key gives a null, which parseInt also rejects; every number is parsed
                // before any control changes, so a bad template changes nothing.
                numbers[i] = Integer.parseInt(properties.getProperty((String) keys.get(i)));
            }
        } catch (NumberFormatException e) {
            message(gui, "Not_a_template", null);
            return false;
        }
        for (int i = 0; i < gui.sliders.length; i++) {
            // JSlider's model clamps values outside its range, so an out-of-range number becomes
            // the nearest limit.
            gui.sliders[i].setValue(numbers[i]);
        }
        for (int i = 0; i < COLOR_KEYS.length; i++) {
            setColor(gui, i, new Color(numbers[SLIDER_KEYS.length + i], true));
        }
        int next = SLIDER_KEYS.length + COLOR_KEYS.length;
        gui.textField.setText(properties.getProperty("Text", ""));
        gui.fontSearchField.setText("");
        // A family that is not in the list clears the selection, so textFont falls back to Dialog.
        gui.fontList.setSelectedValue(properties.getProperty("Font"), true);
        gui.styleList.setSelectedIndex(numbers[next + 2]);
        gui.letterSpacingSlider.setValue(numbers[next + 3]);
        gui.verticalBox.setSelected(Boolean.parseBoolean(properties.getProperty("Vertical")));
        gui.squareBox.setSelected(Boolean.parseBoolean(properties.getProperty("Square_photos")));
        // The text shape is rebuilt only after the text, font, style, spacing and vertical
        // settings are all set, so it uses the template's values.
        if (!gui.textField.getText().isEmpty()) {
            applyText(gui);
        }
        // The shape radio and combo entry are set last, after applyText has selected the text
        // radio, so the template's shape choice wins.
        gui.shapeButtons[numbers[next]].setSelected(true);
        gui.shapeComboBox.setSelectedIndex(numbers[next + 1]);
        return true;
    }

    private static void store(ZalleRioGUI gui, Properties properties, String extension) {
        File file = saveFile(gui, extension);
        if (file != null) {
            // try-with-resources closes the file even when writing fails; the window title is
            // written as the file's header comment.
            try (OutputStream output = new FileOutputStream(file)) {
                properties.store(output, text("Title"));
            } catch (IOException e) {
                message(gui, "Cannot_write", e.getMessage());
            }
        }
    }

    private static Properties load(ZalleRioGUI gui) {
        File file = openFile(gui);
        if (file == null) {
            return null;
        }
        Properties properties = new Properties();
        try (InputStream input = new FileInputStream(file)) {
            properties.load(input);
        } catch (IOException | IllegalArgumentException e) {
            message(gui, "Cannot_read", e.getMessage());
            return null;
        }
        return properties;
    }

    public static void saveTemplate(ZalleRioGUI gui) {
        store(gui, settings(gui), ".template");
    }

    public static void loadTemplate(ZalleRioGUI gui) {
        Properties properties = load(gui);
        if (properties != null) {
            applySettings(gui, properties);
        }
    }

    /** The template's settings and the photos in order, as Photo.N and Rotation.N. */
    public static void saveCollage(ZalleRioGUI gui) {
        Properties properties = settings(gui);
        synchronized (gui.imageList) {
            // Photo.0 and Rotation.0 hold the first photo, and so on; they are read under the lock
            // so the count and entries agree.
            properties.setProperty("Photos", String.valueOf(gui.imageList.size()));
            for (int i = 0; i < gui.imageList.size(); i++) {
                properties.setProperty("Photo." + i, gui.imageList.get(i).toString());
                properties.setProperty("Rotation." + i, gui.rotations.get(i).toString());
            }
        }
        store(gui, properties, ".collage");
    }

    public static void openCollage(ZalleRioGUI gui) {
        Properties properties = load(gui);
        // A file that is not a valid template stops here, before the current photos are cleared.
        if (properties == null || !applySettings(gui, properties)) {
            return;
        }
        clearImages(gui);
        List missing = new ArrayList();
        // A file without a Photos entry loads with no photos.
        int count = Integer.parseInt(properties.getProperty("Photos", "0"));
        for (int i = 0; i < count; i++) {
            File file = new File(properties.getProperty("Photo." + i, ""));
            // Only existing files are added, each with its saved rotation; the missing ones are
            // gathered and reported together in one message.
            if (file.isFile()) {
                addPhoto(gui, file, Integer.parseInt(properties.getProperty("Rotation." + i, "0")));
            } else {
                missing.add(file.getPath());
            }
        }
        if (!missing.isEmpty()) {
            message(gui, "Missing_photos", String.join("\n", missing));
        }
    }

    public void newCollage() {
        // Empties the photo lists, drops the result and its history, and returns every setting to
        // its default.
        clearImages(this);
        undoStack.clear();
        redoStack.clear();
        setResult(this, null, new ArrayList());
        resetCollage(this);
    }

    // Help, about and exit

    private static void showPane(ZalleRioGUI gui, String title, String key) {
        // The help and about texts come from the bundle as HTML, and clicked links go to
        // openHyperlink through the listener.
        JEditorPane pane = new JEditorPane("text/html", text(key));
        pane.setEditable(false);
        pane.addHyperlinkListener(new HyperlinkOpenListener(gui));
        JOptionPane.showMessageDialog(gui, pane, text(title), JOptionPane.INFORMATION_MESSAGE);
    }

    public static void showHelp() {
        // With a null parent, JOptionPane uses its default frame, so the dialog is not tied to the
        // main window.
        showHelp(null);
    }

    public static void showHelp(ZalleRioGUI gui) {
        showPane(gui, "Help", "Help_text");
    }

    public static void showAbout() {
        showAbout(null);
    }

    public static void showAbout(ZalleRioGUI gui) {
        showPane(gui, "About", "About_text");
    }

    public static void openHyperlink(HyperlinkEvent event) {
        // Only a click opens the link; hovering over it fires other event types, which are
        // ignored, and failures are only printed.
        if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            try {
                Desktop.getDesktop().browse(event.getURL().toURI());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Cancels a running Create, closes the window and ends the program. */
    public static void exitApplication(ZalleRioGUI gui) {
        // The running build is flagged as cancelled before the window is disposed; System.exit
        // then ends every remaining thread.
        cancel(gui);
        gui.dispose();
        System.exit(0);
    }

    public static void closeWindow(ZalleRioGUI gui) {
        exitApplication(gui);
    }

    public static void onWindowClosing(ZalleRioGUI gui) {
        exitApplication(gui);
    }
}
