/*
 * Builds the viewer's components from settings in a fixed order: scroll bar assets, image buttons,
 * a scene combo box, a scene drop-down, command buttons, a thumbnail grid, a navigation bar, text
 * links, two text fields, text labels, a map with its buttons and markers, and finally a panorama
 * with its buttons. Every top-level component is appended to components together with an order key
 * in componentKeys, and getSortedComponents returns them ordered by that key. Progress starts at
 * 40 and rises by a unit from computeUnit, capped at 90. The getters return the special
 * components, which stay null until buildLayout creates them.
 */
package com.ixnelix.viewer;

import com.ixnelix.tw.BufferedBasePanel;
import com.ixnelix.tw.ComboBox;
import com.ixnelix.tw.ControlHost;
import com.ixnelix.tw.ItemView;
import com.ixnelix.tw.LabelItem;
import com.ixnelix.tw.ListSelectionState;
import com.ixnelix.tw.Panel;
import com.ixnelix.tw.PanoViewer;
import com.ixnelix.tw.ResourceLoader;
import com.ixnelix.tw.ScrollBar;
import com.ixnelix.tw.Selection;
import com.ixnelix.tw.TWViewer;
import com.ixnelix.tw.ViewHost;
import com.ixnelix.tw.render2.ArrowDecorator;
import com.ixnelix.tw.render2.Decorator;
import com.ixnelix.tw.render2.WrapTextPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Vector;

public class PageBuilder{

    /**
     * Supplies the downloader for every image resource and the builder handed to every
     * CommandActionListener.
     */
    private ViewerLoader loader;
    
    private Image logo = null;
    private Image horizontalBarImage = null;
    private Image horizontalBarDisabledImage = null;
    private Image horizontalBarFocusImage = null;
    
    private Color horizontalBarColor = null;
    
    private Image verticalBarImage = null;
    private Image verticalBarDisabledImage = null;
    private Image verticalBarFocusImage = null;
    private Color verticalBarColor = null;
    
    
    private TWViewer viewer;
    private HotspotManager pages;
    
    /**
     * Each of these stays null when its settings rectangle has no positive width and height, so
     * callers of the getters must allow for null.
     */
    private ViewerCore pano = null;
    private PanoViewer map = null;
    private Panel mapPanel = null;
    private ComboBox combo = null;
    private ControlHost dropDown = null;
    private ThumbnailGrid thumbnails = null;
    private ViewHost primaryField = null;
    private ViewHost secondaryField = null;
    /**
     * Filled in step by the command-button loop: a button goes into leftItems and the first part
     * of its command goes into rightItems, so both vectors always have the same length.
     */
    private Vector leftItems = new Vector();
    private Vector rightItems = new Vector();
    
    /**
     * Parallel vectors: componentKeys at index i holds the order key of components at index i.
     * Every section appends to both together, which getSortedComponents relies on. Both start with
     * capacity 30 and grow by 30.
     */
    Vector components = new Vector(30, 30);
    Vector componentKeys = new Vector(30, 30);
    
    public PageBuilder(ViewerLoader loader, HotspotManager pages, TWViewer viewer) {
        this.loader = loader;
        this.pages = pages;
        this.viewer = viewer;
    }

    /**
     * Must run before the getters and getSortedComponents. listener must be non-null, since every
     * progress step calls it.
     */
    public void buildLayout(MessageResources settings, ProgressListener listener) {

        // Lower bound of the progress range. Each finished step adds unit, and reportProgress
        // keeps the value at or below 90.
        double percent = 40.0D;
        double unit = computeUnit(settings);
        String prefix = "";
        Vector parts = new Vector();
        Rectangle rect;
        int count;

        // Loaded first because getLogo returns it. The scroll bar assets that follow must also be
        // loaded before any createPanel call, since createScrollBar reads them from fields.
        logo = (Image)loader.downloader.getResource(settings.getString(decodeString("")), ResourceLoader.TYPE_IMAGE);
        reportProgress(listener, (int)percent, decodeString(""));
        horizontalBarColor = ViewerUtils.parseColor(settings.getString(decodeString("")));
        horizontalBarImage = (Image)loader.downloader.getResource(settings.getString(decodeString("")), ResourceLoader.TYPE_IMAGE);
        horizontalBarDisabledImage = (Image)loader.downloader.getResource(settings.getString(decodeString("")), ResourceLoader.TYPE_IMAGE);
        horizontalBarFocusImage = (Image)loader.downloader.getResource(settings.getString(decodeString("")), ResourceLoader.TYPE_IMAGE);
        // The += inside the cast updates the running total before reporting it, so 40 with a unit
        // of 2.0 reports 42.
        reportProgress(listener, (int)(percent += unit), decodeString(""));
        verticalBarColor = ViewerUtils.parseColor(settings.getString(decodeString("")));
        verticalBarImage = (Image)loader.downloader.getResource(settings.getString(decodeString("")), ResourceLoader.TYPE_IMAGE);
        verticalBarDisabledImage = (Image)loader.downloader.getResource(settings.getString(decodeString("")), ResourceLoader.TYPE_IMAGE);
        verticalBarFocusImage = (Image)loader.downloader.getResource(settings.getString(decodeString("")), ResourceLoader.TYPE_IMAGE);
        reportProgress(listener, (int)(percent += unit), decodeString(""));

        // Image buttons
        count = ViewerUtils.parseInteger(settings.getString(decodeString("")));
        // A count of zero or less builds no image buttons.
        for (int i = 0; i < count; i++) {
            prefix = decodeString("") + i;
            rect = ViewerUtils.parseRectangle(settings.getString(prefix + decodeString("")));
            // An entry whose rectangle lacks a positive width or height is skipped, but progress
            // still advances once per index, because the report is outside the if.
            if (rect.width > 0 && rect.height > 0) {
                ViewHost button = new ViewHost();
                com.ixnelix.tw.render2.ImagePanel imageRenderer = new com.ixnelix.tw.render2.ImagePanel(button);
                button.setBounds(rect);
                imageRenderer.setFitMode(31);
                Image image = (Image)loader.downloader.getResource(settings.getString(prefix + decodeString("")), ResourceLoader.TYPE_IMAGE);
                if (!settings.getString(prefix + decodeString(""))
                        .equalsIgnoreCase(decodeString("")) && image != null) {
                    // Unless the compared setting matches, the loaded image is scaled to the
                    // button's exact size, e.g. 64x64 art becomes 40x30 for a 40x30 rect. Hint 1
                    // is Image.SCALE_DEFAULT.
                    image = image.getScaledInstance(rect.width, rect.height, 1);
                    ViewerUtils.waitForImage(image);
                }
                imageRenderer.setImage(image);
                button.setPainter(imageRenderer);
                button.addActionListener(new CommandActionListener(loader.builder,
                        settings.getString(prefix + decodeString(""))));
                // The component and its key are always added as a pair. parseInteger's result is
                // boxed to Integer, which getSortedComponents casts back.
                components.addElement(button);
                componentKeys.addElement(ViewerUtils.parseInteger(settings.getString(prefix + decodeString(""))));
            }
            reportProgress(listener, (int)(percent += unit), decodeString(""));
        }

        // Scene combo box
        reportProgress(listener, (int)percent, decodeString(""));
        rect = ViewerUtils.parseRectangle(settings.getString(decodeString("")));
        if (rect.width > 0 && rect.height > 0) {
            combo = new ComboBox();
            // One item per page in page order, so item i holds the label of page i.
            for (int i = 0; i < pages.getPageCount(); i++) {
                combo.getModel().addItem(pages.getPage(i).label);
            }
            combo.setBackground(ViewerUtils.parseColor(settings.getString(decodeString(""))));
            combo.setFont(ViewerUtils.parseFont(settings.getString(decodeString(""))));
            com.ixnelix.tw.render2.TextPainter listItem = new com.ixnelix.tw.render2.TextPainter();
            listItem.setTextColor(ViewerUtils.parseColor(settings.getString(decodeString(""))));
            listItem.setHighlightColor(ViewerUtils.parseColor(settings.getString(decodeString(""))));
            listItem.setAlertColor(ViewerUtils.parseColor(settings.getString(decodeString(""))));
            ((com.ixnelix.tw.render2.ComboPainter)combo.getPainter()).setTextPainter(listItem);
            combo.addItemListener(new SceneItemListener(this));
            // The combo sits inside a scrollable panel whose scroll bars use the bar colours and
            // images loaded above.
            Panel panel = createPanel();
            ((com.ixnelix.tw.render2.RectBorderPainter)panel.getPainter()).setBorderColor(ViewerUtils.parseColor(settings.getString(decodeString(""))));
            panel.setBounds(rect);
            panel.setContent(combo);
            components.addElement(panel);
            componentKeys.addElement(ViewerUtils.parseInteger(settings.getString(decodeString(""))));
        }
        reportProgress(listener, (int)(percent += unit), decodeString(""));
        rect = ViewerUtils.parseRectangle(settings.getString(decodeString("")));

        // Scene dropDown
        if (rect.width > 0 && rect.height > 0) {
            dropDown = new ControlHost();
            // The height is forced to 20 whatever the settings give, matching the 20x20 arrow
            // button below.
            rect.height = 20;
            dropDown.setBounds(rect);
            dropDown.setContent(createPanel());
            dropDown.getCombo().setFont(ViewerUtils.parseFont(settings.getString(decodeString(""))));
            dropDown.getTextField().setFont(ViewerUtils.parseFont(settings.getString(decodeString(""))));
            Color color = ViewerUtils.parseColor(settings.getString(decodeString("")));
            dropDown.setBackground(color);
            dropDown.getCombo().setBackground(color);
            dropDown.getArrowButton().setPreferredSize(new Dimension(20, 20));
            Decorator buttonRenderer = new ArrowDecorator(dropDown.getArrowButton());
            buttonRenderer.setBackground(color);
            buttonRenderer.setImage((Image)loader.downloader.getResource(settings.getString(decodeString("")), ResourceLoader.TYPE_IMAGE));
            Image image = (Image)loader.downloader.getResource(settings.getString(decodeString("")), ResourceLoader.TYPE_IMAGE);
            if (image != null) {
                buttonRenderer.setDownImage(image);
            }
            image = (Image)loader.downloader.getResource(settings.getString(decodeString("")), ResourceLoader.TYPE_IMAGE);
            if (image != null) {
                buttonRenderer.setOverImage(image);
            }
            dropDown.getArrowButton().setPainter(buttonRenderer);
            dropDown.getArrowButton().setBorderPainted(false);
            com.ixnelix.tw.render2.TextPainter listItem = new com.ixnelix.tw.render2.TextPainter();
            listItem.setTextColor(ViewerUtils.parseColor(settings.getString(decodeString(""))));
            // One colour serves as both the list highlight and the text field background.
            Color textColor = ViewerUtils.parseColor(settings.getString(decodeString("")));
            listItem.setHighlightColor(textColor);
            listItem.setAlertColor(ViewerUtils.parseColor(settings.getString(decodeString(""))));
            ((WrapTextPanel)dropDown.getTextField().getPainter()).setBackground(textColor);
            ((com.ixnelix.tw.render2.ComboPainter)dropDown.getCombo().getPainter()).setTextPainter(listItem);
            // The same border colour goes to the drop-down and to its scroll panel.
            Color borderColor = ViewerUtils.parseColor(settings.getString(decodeString("")));
            ((com.ixnelix.tw.render2.BorderPainter)dropDown.getPainter()).setBorderColor(borderColor);
            ((com.ixnelix.tw.render2.RectBorderPainter)dropDown.getScrollPanel().getPainter()).setBorderColor(borderColor);
            ListSelectionState listController = dropDown.getCombo().getModel();
            // Pages are added in page order, as in the combo box above.
            for (int i = 0; i < pages.getPageCount(); i++) {
                listController.addItem(pages.getPage(i).label);
            }
            dropDown.addActionListener(new SceneActionListener(this));
            components.addElement(dropDown);
            componentKeys.addElement(ViewerUtils.parseInteger(settings.getString(decodeString(""))));
        }

        // Command buttons
        reportProgress(listener, (int)(percent += unit), decodeString(""));
        // Command buttons follow the image-button scheme: indexed keys under a shared prefix, with
        // empty rectangles skipped but still counted for progress.
        count = ViewerUtils.parseInteger(settings.getString(decodeString("")));
        for (int i = 0; i < count; i++) {
            prefix = decodeString("") + i;
            rect = ViewerUtils.parseRectangle(settings.getString(prefix + decodeString("")));
            if (rect.width > 0 && rect.height > 0) {
                ViewHost button = new ViewHost();
                Decorator buttonRenderer = (Decorator)button.getPainter();
                // Border mode 21 applies unless the setting matches the compared string, in which
                // case mode 22 applies.
                if (!settings.getString(prefix + decodeString(""))
                        .equalsIgnoreCase(decodeString(""))) {
                    buttonRenderer.setBorderMode(21);
                } else {
                    buttonRenderer.setBorderMode(22);
                }
                // Two matching values select alignment 14 or 13, and any other value selects 15.
                // The link and label loops below assign these codes in a different order, so each
                // loop has to be checked on its own when changing one.
                if (settings.getString(prefix + decodeString(""))
                        .equalsIgnoreCase(decodeString(""))) {
                    buttonRenderer.setHorizontalAlign(14);
                } else if (settings.getString(prefix + decodeString(""))
                        .equalsIgnoreCase(decodeString(""))) {
                    buttonRenderer.setHorizontalAlign(13);
                } else {
                    buttonRenderer.setHorizontalAlign(15);
                }
                button.setFont(ViewerUtils.parseFont(settings.getString(prefix + decodeString(""))));
                button.getLabel().setTitle(settings.getString(prefix + decodeString("")));
                buttonRenderer.setBackground(ViewerUtils.parseColor(settings.getString(prefix + decodeString(""))));
                button.setTextWithColors(settings.getString(prefix + decodeString("")),
                        ViewerUtils.parseColor(settings.getString(prefix + decodeString(""))),
                        ViewerUtils.parseColor(settings.getString(prefix + decodeString(""))));
                buttonRenderer.setImage((Image)loader.downloader.getResource(settings.getString(prefix + decodeString("")), ResourceLoader.TYPE_IMAGE));
                Image image = (Image)loader.downloader.getResource(settings.getString(prefix + decodeString("")), ResourceLoader.TYPE_IMAGE);
                if (image != null) {
                    buttonRenderer.setOverImage(image);
                }
                image = (Image)loader.downloader.getResource(settings.getString(prefix + decodeString("")), ResourceLoader.TYPE_IMAGE);
                if (image != null) {
                    buttonRenderer.setDownImage(image);
                }
                // State 31 keeps the single set of text and images. State 32 also reads a
                // subtitle, a foreground colour, a hover label and separate normal, hover and
                // pressed images.
                if (!settings.getString(prefix + decodeString("")).equalsIgnoreCase(decodeString(""))) {
                    buttonRenderer.setState(31);
                } else {
                    buttonRenderer.setState(32);
                    button.getLabel().setSubtitle(settings.getString(prefix + decodeString("")));
                    buttonRenderer.setForeground(ViewerUtils.parseColor(settings.getString(prefix + decodeString(""))));
                    button.setHoverLabel(settings.getString(prefix + decodeString("")),
                            ViewerUtils.parseColor(settings.getString(prefix + decodeString(""))),
                            ViewerUtils.parseColor(settings.getString(prefix + decodeString(""))));
                    buttonRenderer.setNormalImage((Image)loader.downloader.getResource(settings.getString(prefix + decodeString("")), ResourceLoader.TYPE_IMAGE));
                    Image selectedImage = (Image)loader.downloader.getResource(settings.getString(prefix + decodeString("")), ResourceLoader.TYPE_IMAGE);
                    if (selectedImage != null) {
                        buttonRenderer.setHoverImage(selectedImage);
                    }
                    selectedImage = (Image)loader.downloader.getResource(settings.getString(prefix + decodeString("")), ResourceLoader.TYPE_IMAGE);
                    if (selectedImage != null) {
                        buttonRenderer.setPressedImage(selectedImage);
                    }
                }
                button.setBounds(rect);
                String command = settings.getString(prefix + decodeString(""));
                button.addActionListener(new CommandActionListener(loader.builder, command));
                // Commands with either prefix also deactivate the label and are split into parts.
                // The button is recorded in leftItems, and its first part, or a fallback string
                // when there is none, goes into rightItems so the two vectors stay paired.
                if (command.startsWith(decodeString("")) || command.startsWith(decodeString(""))) {
                    button.getLabel().setActive(false);
                    ViewerUtils.splitList(command, parts);
                    leftItems.addElement(button);
                    if (parts.size() > 0) {
                        rightItems.addElement(parts.elementAt(0));
                    } else {
                        rightItems.addElement(decodeString(""));
                    }
                }
                components.addElement(button);
                componentKeys.addElement(ViewerUtils.parseInteger(settings.getString(prefix + decodeString(""))));
            }
            reportProgress(listener, (int)(percent += unit), decodeString(""));
        }

        // Thumbnail grid
        reportProgress(listener, (int)(percent += unit), decodeString(""));
        rect = ViewerUtils.parseRectangle(settings.getString(decodeString("")));
        if (rect.width > 0 && rect.height > 0) {
            // Layout mode 41 takes the vertical scroll bar width off the preferred width, and mode
            // 42 takes the horizontal bar height off the preferred height. For example, a 300x200
            // rect with a barSize width of 16 gives 284x200 in mode 41.
            thumbnails = new ThumbnailGrid();
            thumbnails.setBackground(ViewerUtils.parseColor(settings.getString(decodeString(""))));
            thumbnails.setPrimaryColor(ViewerUtils.parseColor(settings.getString(decodeString(""))));
            thumbnails.setSecondaryColor(ViewerUtils.parseColor(settings.getString(decodeString(""))));
            thumbnails.setTertiaryColor(ViewerUtils.parseColor(settings.getString(decodeString(""))));
            if (settings.getString(decodeString("")).equalsIgnoreCase(decodeString(""))) {
                thumbnails.setLayoutMode(41);
                thumbnails.setPreferredSize(new Dimension(rect.width - ScrollBar.barSize.width, rect.height));
            } else {
                thumbnails.setLayoutMode(42);
                thumbnails.setPreferredSize(new Dimension(rect.width, rect.height - ScrollBar.barSize.height));
            }
            thumbnails.setHighlighted(ViewerUtils.parseBoolean(settings.getString(decodeString(""))));
            thumbnails.setBorderColor(ViewerUtils.parseColor(settings.getString(decodeString(""))));
            thumbnails.setItemSize(ViewerUtils.parseDimension(settings.getString(decodeString(""))));
            // One Selection per page, using the page prefix as the image resource. Progress
            // advances once per page here.
            for (int i = 0; i < pages.getPageCount(); i++) {
                Selection item = new Selection((Image)loader.downloader.getResource(pages.getPage(i).prefix, ResourceLoader.TYPE_IMAGE), pages.getPage(i).label);
                thumbnails.addItem(item);
                reportProgress(listener, (int)(percent += unit), decodeString(""));
            }
            thumbnails.addItemListener(new SceneSelectListener(loader.builder));
            // Laid out before being wrapped in its panel, so the preferred size set above is
            // applied to the items.
            thumbnails.doLayout();
            Panel panel = createPanel();
            ((com.ixnelix.tw.render2.RectBorderPainter)panel.getPainter()).setBorderColor(ViewerUtils.parseColor(settings.getString(decodeString(""))));
            panel.setContent(thumbnails);
            panel.setBounds(rect);
            components.addElement(panel);
            componentKeys.addElement(ViewerUtils.parseInteger(settings.getString(decodeString(""))));
        }

        // Navigation bar
        reportProgress(listener, (int)(percent += unit), decodeString(""));
        rect = ViewerUtils.parseRectangle(settings.getString(decodeString("")));
        if (rect.width > 0 && rect.height > 0) {
            LabelItem navigationBar = new LabelItem();
            navigationBar.setBounds(rect);
            // A matching setting selects orientation 41, and anything else selects 42.
            if (settings.getString(decodeString("")).equalsIgnoreCase(decodeString(""))) {
                navigationBar.setOrientation(41);
            } else {
                navigationBar.setOrientation(42);
            }
            navigationBar.setName(settings.getString(decodeString("")));
            navigationBar.setLabel(settings.getString(decodeString("")));
            navigationBar.setDescription(settings.getString(decodeString("")));
            // Each link keeps the raw setting, while its handler receives that value wrapped in a
            // prefix and a suffix.
            String secondCommand = settings.getString(decodeString(""));
            navigationBar.setPrimaryLink(secondCommand);
            navigationBar.setPrimaryHandler(new CommandActionListener(loader.builder,
                    decodeString("") + secondCommand + ""));
            String firstCommand = settings.getString(decodeString(""));
            navigationBar.setSecondaryLink(firstCommand);
            navigationBar.setSecondaryHandler(new CommandActionListener(loader.builder,
                    decodeString("") + firstCommand + decodeString("")));
            navigationBar.setImage((Image)loader.downloader.getResource(settings.getString(decodeString("")), ResourceLoader.TYPE_IMAGE));
            components.addElement(navigationBar);
            componentKeys.addElement(ViewerUtils.parseInteger(settings.getString(decodeString(""))));
        }

        // Text links
        reportProgress(listener, (int)(percent += unit), decodeString(""));
        // Progress advances once for the whole text-link section, not once per link.
        count = ViewerUtils.parseInteger(settings.getString(decodeString("")));
        for (int i = 0; i < count; i++) {
            prefix = decodeString("") + i;
            rect = ViewerUtils.parseRectangle(settings.getString(prefix + decodeString("")));
            if (rect.width > 0 && rect.height > 0) {
                ViewHost link = new ViewHost();
                com.ixnelix.tw.render2.TextDecorator linkRenderer = new com.ixnelix.tw.render2.TextDecorator(link);
                link.setPainter(linkRenderer);
                link.setBounds(rect);
                link.getLabel().setTitle(settings.getString(prefix + decodeString("")));
                if (settings.getString(prefix + decodeString(""))
                        .equalsIgnoreCase(decodeString(""))) {
                    linkRenderer.setHorizontalAlign(15);
                } else if (settings.getString(prefix + decodeString(""))
                        .equalsIgnoreCase(decodeString(""))) {
                    linkRenderer.setHorizontalAlign(14);
                } else {
                    linkRenderer.setHorizontalAlign(13);
                }
                link.setFont(ViewerUtils.parseFont(settings.getString(prefix + decodeString(""))));
                linkRenderer.setBackground(ViewerUtils.parseColor(settings.getString(prefix + decodeString(""))));
                linkRenderer.setHighlightColor(ViewerUtils.parseColor(settings.getString(prefix + decodeString(""))));
                linkRenderer.setShadowColor(ViewerUtils.parseColor(settings.getString(prefix + decodeString(""))));
                if (settings.getString(prefix + decodeString(""))
                        .equalsIgnoreCase(decodeString(""))) {
                    // One matching value gives style 3, another gives style 1, and anything else
                    // gives style 2.
                    linkRenderer.setStyle(3);
                } else if (settings.getString(prefix + decodeString(""))
                        .equalsIgnoreCase(decodeString(""))) {
                    linkRenderer.setStyle(1);
                } else {
                    linkRenderer.setStyle(2);
                }
                link.addActionListener(new CommandActionListener(loader.builder,
                        settings.getString(prefix + decodeString(""))));
                components.addElement(link);
                componentKeys.addElement(ViewerUtils.parseInteger(settings.getString(prefix + decodeString(""))));
            }
        }

        // First text field
        reportProgress(listener, (int)(percent += unit), decodeString(""));
        rect = ViewerUtils.parseRectangle(settings.getString(decodeString("")));
        // The first field sits in a transparent, borderless panel with scroll bars. The second
        // field below is added directly, without a panel.
        if (rect.width > 0 && rect.height > 0) {
            primaryField = new ViewHost();
            Decorator textView = new WrapTextPanel(primaryField, true);
            primaryField.setPainter(textView);
            primaryField.setBounds(rect);
            primaryField.setFont(ViewerUtils.parseFont(settings.getString(decodeString(""))));
            textView.setBackground(ViewerUtils.parseColor(settings.getString(decodeString(""))));
            Panel panel = createPanel();
            ((com.ixnelix.tw.render2.RectBorderPainter)panel.getPainter()).setBorderColor(null);
            panel.setOpaque(false);
            panel.setContent(primaryField);
            panel.setBounds(rect);
            components.addElement(panel);
            componentKeys.addElement(ViewerUtils.parseInteger(settings.getString(decodeString(""))));
        }

        // Second text field
        reportProgress(listener, (int)(percent += unit), decodeString(""));
        rect = ViewerUtils.parseRectangle(settings.getString(decodeString("")));
        if (rect.width > 0 && rect.height > 0) {
            secondaryField = new ViewHost();
            Decorator textView = new WrapTextPanel(secondaryField, false);
            secondaryField.setPainter(textView);
            secondaryField.setBounds(rect);
            secondaryField.setFont(ViewerUtils.parseFont(settings.getString(decodeString(""))));
            textView.setBackground(ViewerUtils.parseColor(settings.getString(decodeString(""))));
            components.addElement(secondaryField);
            componentKeys.addElement(ViewerUtils.parseInteger(settings.getString(decodeString(""))));
        }

        // Text labels
        reportProgress(listener, (int)(percent += unit), decodeString(""));
        // Labels repeat the link scheme, with alignment codes 14, 15 and 13 and no underline or
        // colour states.
        count = ViewerUtils.parseInteger(settings.getString(decodeString("")));
        for (int i = 0; i < count; i++) {
            prefix = decodeString("") + i;
            rect = ViewerUtils.parseRectangle(settings.getString(prefix + decodeString("")));
            if (rect.width > 0 && rect.height > 0) {
                ViewHost label = new ViewHost();
                Decorator labelRenderer = new WrapTextPanel(label, false);
                label.setPainter(labelRenderer);
                label.setBounds(rect);
                label.getLabel().setTitle(settings.getString(prefix + decodeString("")));
                if (settings.getString(prefix + decodeString(""))
                        .equalsIgnoreCase(decodeString(""))) {
                    labelRenderer.setHorizontalAlign(14);
                } else if (settings.getString(prefix + decodeString(""))
                        .equalsIgnoreCase(decodeString(""))) {
                    labelRenderer.setHorizontalAlign(15);
                } else {
                    labelRenderer.setHorizontalAlign(13);
                }
                labelRenderer.setBackground(ViewerUtils.parseColor(settings.getString(prefix + decodeString(""))));
                label.setFont(ViewerUtils.parseFont(settings.getString(prefix + decodeString(""))));
                components.addElement(label);
                componentKeys.addElement(ViewerUtils.parseInteger(settings.getString(prefix + "")));
            }
        }

        // Map panel
        reportProgress(listener, (int)(percent += unit), decodeString(""));
        rect = ViewerUtils.parseRectangle(settings.getString(decodeString("")));
        if (rect.width > 0 && rect.height > 0) {
            // Created before the centering step below, because map.getPreferredSize depends on the
            // image loaded into its painter.
            map = new PanoViewer(viewer);
            map.setBackground(ViewerUtils.parseColor(settings.getString(decodeString(""))));
            ((com.ixnelix.tw.render2.PanoramaRenderer)map.getPainter())
                    .loadImage((Image)loader.downloader.getResource(settings.getString(decodeString("")), ResourceLoader.TYPE_IMAGE));
            Dimension preferredSize = map.getPreferredSize();
            int offsetX = 0;
            int offsetY = 0;
            // Centers the map inside the configured bounds
            if (preferredSize.width < rect.width) {
                offsetX = (rect.width - preferredSize.width) / 2;
            }
            if (preferredSize.height < rect.height) {
                offsetY = (rect.height - preferredSize.height) / 2;
            }
            mapPanel = createPanel();
            ((com.ixnelix.tw.render2.RectBorderPainter)mapPanel.getPainter()).setBorderColor(null);
            mapPanel.setBounds(rect);
            mapPanel.setContent(map);
            mapPanel.setWatcher(viewer.getWatcher());
            // mapPanel is wrapped in a BorderLayout panel that carries the border colour. The
            // wrapper, not mapPanel, is what goes into components and is sorted.
            BufferedBasePanel borderPanel = new BufferedBasePanel();
            borderPanel.setLayout(new BorderLayout());
            borderPanel.setBounds(rect.x, rect.y, rect.width, rect.height);
            borderPanel.add(mapPanel, decodeString(""));
            borderPanel.setBorderColor(ViewerUtils.parseColor(settings.getString(decodeString(""))));
            components.addElement(borderPanel);
            componentKeys.addElement(ViewerUtils.parseInteger(settings.getString(decodeString(""))));

            count = ViewerUtils.parseInteger(settings.getString(decodeString("")));
            for (int i = 0; i < count; i++) {
                prefix = decodeString("") + i;
                rect = ViewerUtils.parseRectangle(settings.getString(prefix + decodeString("")));
                // Map buttons are placed in map coordinates shifted by the centering offsets, so
                // they stay aligned with the centered map. The shift does not affect the width and
                // height test.
                rect.x += offsetX;
                rect.y += offsetY;
                if (rect.width > 0 && rect.height > 0) {
                    ItemView mapButton = new ItemView();
                    mapButton.setBounds(rect);
                    ((com.ixnelix.tw.render2.HandCursorPanel)mapButton.getPainter())
                            .setImage((Image)loader.downloader.getResource(settings.getString(prefix + decodeString("")), ResourceLoader.TYPE_IMAGE));
                    Image image = (Image)loader.downloader.getResource(settings.getString(prefix + decodeString("")), ResourceLoader.TYPE_IMAGE);
                    if (image != null) {
                        ((com.ixnelix.tw.render2.HandCursorPanel)mapButton.getPainter()).setDownImage(image);
                    }
                    image = (Image)loader.downloader.getResource(settings.getString(prefix + decodeString("")), ResourceLoader.TYPE_IMAGE);
                    if (image != null) {
                        ((com.ixnelix.tw.render2.HandCursorPanel)mapButton.getPainter()).setOverImage(image);
                    }
                    mapButton.setForeground(ViewerUtils.parseColor(settings.getString(prefix + decodeString(""))));
                    mapButton.setTextWithColor(settings.getString(prefix + decodeString("")),
                            ViewerUtils.parseColor(settings.getString(prefix + decodeString(""))));
                    mapButton.setWatcher(viewer.getWatcher());
                    mapButton.addActionListener(new CommandActionListener(loader.builder,
                            settings.getString(prefix + decodeString(""))));
                    // Map buttons are children of map, not entries in components, so
                    // getSortedComponents never returns them.
                    map.add(mapButton);
                }
                reportProgress(listener, (int)(percent += unit), decodeString(""));
            }

            count = ViewerUtils.parseInteger(settings.getString(decodeString("")));
            for (int i = 0; i < count; i++) {
                String markerPrefix = decodeString("") + i;
                ImageSpot marker = new ImageSpot();
                marker.index = ViewerUtils.parseInteger(settings.getString(markerPrefix + decodeString("")));
                marker.location = ViewerUtils.parsePoint(settings.getString(markerPrefix + decodeString("")));
                marker.color = ViewerUtils.parseColor(settings.getString(markerPrefix + decodeString("")));
                marker.image = (Image)loader.downloader.getResource(settings.getString(markerPrefix + decodeString("")), ResourceLoader.TYPE_IMAGE);
                // Percentage converted to a 0..256 alpha value
                marker.brightness = ViewerUtils.parseInteger(settings.getString(markerPrefix + decodeString("")))
                        * 256 / 100;
                // When the settings report FAILED after these reads, the computed brightness is
                // replaced by a fixed 50.
                if (settings.getStatus() == MessageResources.FAILED) {
                    marker.brightness = 50;
                }
                marker.heading = ViewerUtils.parseInteger(settings.getString(markerPrefix + decodeString("")));
                ((com.ixnelix.tw.render2.PanoramaRenderer)map.getPainter()).addHotspot(marker);
                reportProgress(listener, (int)(percent += unit), decodeString(""));
            }
        }

        // Panorama view
        reportProgress(listener, (int)(percent += unit), decodeString(""));
        rect = ViewerUtils.parseRectangle(settings.getString(decodeString("")));
        // Without a valid panorama rect the method returns here, so pano stays null and no
        // panorama buttons are built.
        if (rect.width <= 0 || rect.height <= 0) {
            return;
        }
        pano = new ViewerCore(viewer);
        pano.setBounds(rect);
        pano.setBackground(ViewerUtils.parseColor(settings.getString(decodeString(""))));
        pano.setImage((Image)loader.downloader.getResource(settings.getString(decodeString("")), ResourceLoader.TYPE_IMAGE));
        pano.setNavigationMode(ViewerUtils.parseInteger(settings.getStringOrDefault(decodeString(""), "")));
        components.addElement(pano);
        componentKeys.addElement(ViewerUtils.parseInteger(settings.getString(decodeString(""))));
        // Panorama buttons repeat the command-button styling, but each is also given the viewer's
        // watcher and is added to pano instead of to components.
        count = ViewerUtils.parseInteger(settings.getString(decodeString("")));
        for (int i = 0; i < count; i++) {
            String buttonPrefix = decodeString("") + i;
            Rectangle buttonRect = ViewerUtils.parseRectangle(settings.getString(buttonPrefix + decodeString("")));
            if (buttonRect.width > 0 && buttonRect.height > 0) {
                ViewHost button = new ViewHost();
                Decorator buttonRenderer = (Decorator)button.getPainter();
                if (!settings.getString(buttonPrefix + decodeString(""))
                        .equalsIgnoreCase(decodeString(""))) {
                    buttonRenderer.setBorderMode(21);
                } else {
                    buttonRenderer.setBorderMode(22);
                }
                button.getLabel().setTitle(settings.getString(buttonPrefix + decodeString("")));
                if (settings.getString(buttonPrefix + decodeString(""))
                        .equalsIgnoreCase(decodeString(""))) {
                    buttonRenderer.setHorizontalAlign(14);
                } else if (settings.getString(buttonPrefix + decodeString(""))
                        .equalsIgnoreCase(decodeString(""))) {
                    buttonRenderer.setHorizontalAlign(13);
                } else {
                    buttonRenderer.setHorizontalAlign(15);
                }
                button.setFont(ViewerUtils.parseFont(settings.getString(buttonPrefix + decodeString(""))));
                buttonRenderer.setBackground(ViewerUtils.parseColor(settings.getString(buttonPrefix + decodeString(""))));
                button.setTextWithColors(settings.getString(buttonPrefix + decodeString("")),
                        ViewerUtils.parseColor(settings.getString(buttonPrefix + decodeString(""))),
                        ViewerUtils.parseColor(settings.getString(buttonPrefix + decodeString(""))));
                buttonRenderer.setImage((Image)loader.downloader.getResource(settings.getString(buttonPrefix + decodeString("")), ResourceLoader.TYPE_IMAGE));
                Image image = (Image)loader.downloader.getResource(settings.getString(buttonPrefix + decodeString("")), ResourceLoader.TYPE_IMAGE);
                if (image != null) {
                    buttonRenderer.setOverImage(image);
                }
                image = (Image)loader.downloader.getResource(settings.getString(buttonPrefix + decodeString("")), ResourceLoader.TYPE_IMAGE);
                if (image != null) {
                    buttonRenderer.setDownImage(image);
                }
                button.setWatcher(viewer.getWatcher());
                button.setBounds(buttonRect);
                button.addActionListener(new CommandActionListener(loader.builder,
                        settings.getString(buttonPrefix + decodeString(""))));
                pano.add(button);
            }
            reportProgress(listener, (int)(percent += unit), decodeString(""));
        }
    }

    // Reports progress, capped at 90.
    private void reportProgress(ProgressListener listener, int value, String message) {
        // Keeps the reported value at or below 90, so a running total of 95 is reported as 90.
        if (value > 90) {
            value = 90;
        }
        listener.onProgress(value, message);
    }

    private double computeUnit(MessageResources settings) {
        // Spreads 50 percent over 14 fixed steps plus six configured counts, so progress climbs
        // from 40 toward 90. For example, counts summing to 11 give 50 / 25 = 2.0 per step.
        return 50.0 / (14 + ViewerUtils.parseInteger(settings.getString(decodeString(""))) + ViewerUtils.parseInteger(settings.getString(decodeString("")))
                + ViewerUtils.parseInteger(settings.getString(decodeString(""))) + ViewerUtils.parseInteger(settings.getString(decodeString("")))
                + ViewerUtils.parseInteger(settings.getString(decodeString(""))) + ViewerUtils.parseInteger(settings.getString(decodeString(""))));
    }

    /**
     * Called after the scroll bar assets are loaded. The horizontal bar (42) is passed first and
     * the vertical bar (41) second.
     */
    private Panel createPanel() {
        Panel panel = new Panel();
        panel.setScrollBars(createScrollBar(42), createScrollBar(41));
        panel.setOpaque(true);
        return panel;
    }

    /**
     * Orientation 41 takes the vertical colour and images, and 42 takes the horizontal ones. The
     * focus image becomes the thumb's over image and the disabled image becomes its down image,
     * each only when it is non-null. Any other code returns a bare bar.
     */
    private ScrollBar createScrollBar(int orientation) {
        ScrollBar scrollBar = new ScrollBar();
        switch (orientation) {
            case 41:
                scrollBar.setOrientation(41);
                scrollBar.setBackground(verticalBarColor);
                scrollBar.setThumbImage(verticalBarImage);
                if (verticalBarFocusImage != null) {
                    scrollBar.setThumbOverImage(verticalBarFocusImage);
                }
                if (verticalBarDisabledImage != null) {
                    scrollBar.setThumbDownImage(verticalBarDisabledImage);
                }
                return scrollBar;
            case 42:
                scrollBar.setOrientation(42);
                scrollBar.setBackground(horizontalBarColor);
                scrollBar.setThumbImage(horizontalBarImage);
                if (horizontalBarFocusImage != null) {
                    scrollBar.setThumbOverImage(horizontalBarFocusImage);
                }
                if (horizontalBarDisabledImage != null) {
                    scrollBar.setThumbDownImage(horizontalBarDisabledImage);
                }
                return scrollBar;
            default:
                return scrollBar;
        }
    }

    public Image getLogo() {
        return logo;
    }

    /**
     * Returns an empty array when nothing was built. The result is a Component array sorted by
     * key, e.g. keys 3, 1, 2 yield the components keyed 1, 2, 3.
     */
    public Object[] getSortedComponents() {
        Component[] result = new Component[0];
        int size = components.size();
        if (size <= 0) {
            return result;
        }
        result = new Component[size];
        Integer[] orders = new Integer[size];
        for (int i = 0; i < size; i++) {
            result[i] = (Component)components.elementAt(i);
            orders[i] = (Integer)componentKeys.elementAt(i);
        }
        sortComponents(result, orders);
        return result;
    }

    // Selection sort of the components by ascending order value.
    private void sortComponents(Component[] items, Integer[] orders) {
        int length = items.length;
        for (int i = 0; i < length; i++) {
            int minIndex = i;
            int minValue = orders[i];
            for (int j = i + 1; j < length; j++) {
                // The strict comparison keeps the first minimum found. Swapping is not stable,
                // though: keys 2, 2, 1 become 1, 2, 2 with the two components keyed 2 in reversed
                // order.
                if (orders[j] < minValue) {
                    minValue = orders[j];
                    minIndex = j;
                }
            }
            if (minIndex != i) {
                Integer order = orders[minIndex];
                orders[minIndex] = orders[i];
                orders[i] = order;
                Component component = items[minIndex];
                items[minIndex] = items[i];
                items[i] = component;
            }
        }
    }

    public ViewerCore getPano() {
        return pano;
    }

    public PanoViewer getMap() {
        return map;
    }

    public Panel getMapPanel() {
        return mapPanel;
    }

    public ComboBox getCombo() {
        return combo;
    }

    public ControlHost getDropDown() {
        return dropDown;
    }

    public ThumbnailGrid getThumbnails() {
        return thumbnails;
    }

    public ViewHost getPrimaryField() {
        return primaryField;
    }

    public ViewHost getSecondaryField() {
        return secondaryField;
    }

    public Vector getLeftItems() {
        return leftItems;
    }

    public Vector getRightItems() {
        return rightItems;
    }

    /**
     * The vectors are set to null after being emptied, so buildLayout, getSortedComponents and the
     * list getters must not be called afterwards.
     */
    public void destroyResource() {
        logo = null;
        horizontalBarImage = null;
        horizontalBarDisabledImage = null;
        horizontalBarFocusImage = null;
        verticalBarImage = null;
        verticalBarDisabledImage = null;
        verticalBarFocusImage = null;
        components.removeAllElements();
        components = null;
        componentKeys.removeAllElements();
        componentKeys = null;
        leftItems.removeAllElements();
        leftItems = null;
        rightItems.removeAllElements();
        rightItems = null;
        loader = null;
        pages = null;
        viewer = null;
    }

    static TWViewer getViewer(PageBuilder builder) {
        return builder.viewer;
    }

    // Decodes the XOR-encoded string constants.
    private static String decodeString(String s) {
        // Each character is XORed with one of five keys chosen by its index modulo 5. Because XOR
        // is its own inverse, applying the method twice returns the input, and the output always
        // has the input's length.
        char[] chars = s.toCharArray();
        int length = chars.length;
        int index = 0;
        while (index < length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 60;
                    break;
                case 1:
                    key = 72;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 27;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars);
    }
 }
