package com.ixnelix.viewer;

import com.ixnelix.tw.render.FrameBorder;
import com.ixnelix.tw.render.TextCellStyle;
import com.ixnelix.tw.render.TextView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Vector;

public class PageBuilder{

    private ViewerLoader dataSource;
    
    private Image backgroundImage = null;
    private Image normalImage = null;
    private Image activeImage = null;
    private Image shadowImage = null;
    
    private Color backgroundColor = null;
    
    private Image highlightImage = null;
    private Image disabledImage = null;
    private Image focusImage = null;
    private Color foregroundColor = null;
    
    
    private TWViewer viewer;
    private HotspotManager provider;
    
    private ListPanel listPanel = null;
    private TextArea textArea = null;
    private ScrollPanel buttonPanel = null;
    private ComboBox comboBox = null;
    private SliderField slider = null;
    private ThumbnailGrid checkBox = null;
    private ActionButton firstField = null;
    private ActionButton secondField = null;
    private Vector linkFields = new Vector();
    private Vector otherLinkFields = new Vector();
    
    Vector components = new Vector(30, 30);
    Vector componentIds = new Vector(30, 30);
    
    public PageBuilder(ViewerLoader loader, HotspotManager provider, TWViewer viewer) {
        this.dataSource = loader;
        this.provider = provider;
        this.viewer = viewer;
    }

    public void buildPage(MessageResources resource, ProgressListener listener) {

        double incValue = 40.0D;
        double SampleFactor = computeScale(resource);
        String prefix = "";
        Vector parsedArgs = new Vector();
        Rectangle rect;
        int count;

        backgroundImage = (Image)dataSource.downloader.loadImage(resource.getString(decodeString("")), 1);
        publishProgress(listener, (int)incValue, decodeString(""));
        backgroundColor = ViewerUtils.parseColor(resource.getString(decodeString("")));
        normalImage = (Image)dataSource.downloader.loadImage(resource.getString(decodeString("")), 1);
        activeImage = (Image)dataSource.downloader.loadImage(resource.getString(decodeString("")), 1);
        shadowImage = (Image)dataSource.downloader.loadImage(resource.getString(decodeString("")), 1);
        publishProgress(listener, (int)(incValue += SampleFactor), decodeString(""));
        foregroundColor = ViewerUtils.parseColor(resource.getString(decodeString("")));
        highlightImage = (Image)dataSource.downloader.loadImage(resource.getString(decodeString("")), 1);
        disabledImage = (Image)dataSource.downloader.loadImage(resource.getString(decodeString("")), 1);
        focusImage = (Image)dataSource.downloader.loadImage(resource.getString(decodeString("")), 1);
        publishProgress(listener, (int)(incValue += SampleFactor), decodeString(""));

        // Image buttons
        count = ViewerUtils.parseInteger(resource.getString(decodeString("")));
        for (int i = 0; i < count; i++) {
            prefix = new StringBuffer(decodeString("")).append(i).toString();
            rect = ViewerUtils.parseRectangle(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString()));
            if (rect.width > 0 && rect.height > 0) {
                ActionButton button = new ActionButton();
                com.ixnelix.tw.render.ImageRenderer imageRenderer = new com.ixnelix.tw.render.ImageRenderer(button);
                button.setBounds(rect);
                imageRenderer.setDisplayMode(31);
                String imagePath = resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString());
                Image image = (Image)dataSource.downloader.loadImage(imagePath, 1);
                if (!resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())
                        .equalsIgnoreCase(decodeString(""))) {
                    image = image.getScaledInstance(rect.width, rect.height, 1);
                    ViewerUtils.waitForImage(image);
                }
                imageRenderer.setImage(image);
                button.setRenderer(imageRenderer);
                button.addActionListener(new CommandActionListener(this,
                        resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())));
                components.addElement(button);
                componentIds.addElement(ViewerUtils.toInteger(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())));
            }
            publishProgress(listener, (int)(incValue += SampleFactor), decodeString(""));
        }

        // Scene combo box
        publishProgress(listener, (int)incValue, decodeString(""));
        rect = ViewerUtils.parseRectangle(resource.getString(decodeString("")));
        if (rect.width > 0 && rect.height > 0) {
            comboBox = new ComboBox();
            for (int i = 0; i < provider.getCount(); i++) {
                comboBox.getItemModel().addItem(provider.getHotspot(i).label);
            }
            comboBox.setBackground(ViewerUtils.parseColor(resource.getString(decodeString(""))));
            comboBox.setFont(ViewerUtils.parseFont(resource.getString(decodeString(""))));
            com.ixnelix.tw.render.ListItem listItem = new com.ixnelix.tw.render.ListItem();
            listItem.setBackgroundColor(ViewerUtils.parseColor(resource.getString(decodeString(""))));
            listItem.setTextColor(ViewerUtils.parseColor(resource.getString(decodeString(""))));
            listItem.setSelectedTextColor(ViewerUtils.parseColor(resource.getString(decodeString(""))));
            ((com.ixnelix.tw.render.ItemListModel)comboBox.getModel()).addItem(listItem);
            comboBox.addItemListener(new SceneItemListener(this));
            ScrollPanel panel = createPanel();
            ((com.ixnelix.tw.render.PanelStyle)panel.getRenderer()).setBackgroundColor(ViewerUtils.parseColor(resource.getString(decodeString(""))));
            panel.setBounds(rect);
            panel.setContent((Component)comboBox);
            components.addElement(panel);
            componentIds.addElement(ViewerUtils.toInteger(resource.getString(decodeString(""))));
        }
        publishProgress(listener, (int)(incValue += SampleFactor), decodeString(""));
        rect = ViewerUtils.parseRectangle(resource.getString(decodeString("")));

        // Scene slider
        if (rect.width > 0 && rect.height > 0) {
            slider = new SliderField();
            rect.height = 20;
            slider.setBounds(rect);
            slider.setPanel(createPanel());
            slider.getList().setFont(ViewerUtils.parseFont(resource.getString(decodeString(""))));
            slider.getTextField().setFont(ViewerUtils.parseFont(resource.getString(decodeString(""))));
            Color color = ViewerUtils.parseColor(resource.getString(decodeString("")));
            slider.setBackground(color);
            slider.getList().setBackground(color);
            slider.getButton().setFixedSize(new Dimension(20, 20));
            FrameBorder buttonRenderer = new TextCellStyle(slider.getButton());
            buttonRenderer.setFillColor(color);
            buttonRenderer.setImage((Image)dataSource.downloader.loadImage(resource.getString(decodeString("")), 1));
            Image image = (Image)dataSource.downloader.loadImage(resource.getString(decodeString("")), 1);
            if (image != null) {
                buttonRenderer.setOverImage(image);
            }
            image = (Image)dataSource.downloader.loadImage(resource.getString(decodeString("")), 1);
            if (image != null) {
                buttonRenderer.setDownImage(image);
            }
            slider.getButton().setRenderer(buttonRenderer);
            slider.getButton().setDrawBorder(false);
            com.ixnelix.tw.render.ListItem listItem = new com.ixnelix.tw.render.ListItem();
            listItem.setBackgroundColor(ViewerUtils.parseColor(resource.getString(decodeString(""))));
            Color textColor = ViewerUtils.parseColor(resource.getString(decodeString("")));
            listItem.setTextColor(textColor);
            listItem.setSelectedTextColor(ViewerUtils.parseColor(resource.getString(decodeString(""))));
            ((TextView)slider.getTextField().getRenderer()).setTextColor(textColor);
            ((com.ixnelix.tw.render.ItemListModel)slider.getList().getModel()).addItem(listItem);
            Color borderColor = ViewerUtils.parseColor(resource.getString(decodeString("")));
            ((com.ixnelix.tw.render.SliderStyle)slider.getRenderer()).setBorderColor(borderColor);
            ((com.ixnelix.tw.render.PanelStyle)slider.getDropPanel().getRenderer()).setBackgroundColor(borderColor);
            ListController listController = slider.getList().getItemModel();
            for (int i = 0; i < provider.getCount(); i++) {
                listController.addItem(provider.getHotspot(i).label);
            }
            slider.addActionListener(new SceneActionListener(this));
            components.addElement(slider);
            componentIds.addElement(ViewerUtils.toInteger(resource.getString(decodeString(""))));
        }

        // Command buttons
        publishProgress(listener, (int)(incValue += SampleFactor), decodeString(""));
        count = ViewerUtils.parseInteger(resource.getString(decodeString("")));
        for (int i = 0; i < count; i++) {
            prefix = new StringBuffer(decodeString("")).append(i).toString();
            rect = ViewerUtils.parseRectangle(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString()));
            if (rect.width > 0 && rect.height > 0) {
                ActionButton button = new ActionButton();
                FrameBorder buttonRenderer = (FrameBorder)button.getRenderer();
                if (!resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())
                        .equalsIgnoreCase(decodeString(""))) {
                    buttonRenderer.setTextPosition(21);
                } else {
                    buttonRenderer.setTextPosition(22);
                }
                if (resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())
                        .equalsIgnoreCase(decodeString(""))) {
                    buttonRenderer.setAlignment(14);
                } else if (resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())
                        .equalsIgnoreCase(decodeString(""))) {
                    buttonRenderer.setAlignment(13);
                } else {
                    buttonRenderer.setAlignment(15);
                }
                button.setFont(ViewerUtils.parseFont(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())));
                button.getButtonModel().setToolTip(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString()));
                buttonRenderer.setTextColor(ViewerUtils.parseColor(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())));
                button.setLabel(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString()),
                        ViewerUtils.parseColor(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())),
                        ViewerUtils.parseColor(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())));
                buttonRenderer.setImage((Image)dataSource.downloader.loadImage(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString()), 1));
                Image image = (Image)dataSource.downloader.loadImage(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString()), 1);
                if (image != null) {
                    buttonRenderer.setDownImage(image);
                }
                image = (Image)dataSource.downloader.loadImage(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString()), 1);
                if (image != null) {
                    buttonRenderer.setOverImage(image);
                }
                String buttonType = resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString());
                if (!buttonType.equalsIgnoreCase(decodeString(""))) {
                    buttonRenderer.setButtonType(31);
                } else {
                    buttonRenderer.setButtonType(32);
                    button.getButtonModel().setSelectedToolTip(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString()));
                    buttonRenderer.setSelectedTextColor(ViewerUtils.parseColor(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())));
                    button.setSelectedLabel(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString()),
                            ViewerUtils.parseColor(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())),
                            ViewerUtils.parseColor(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())));
                    buttonRenderer.setSelectedImage((Image)dataSource.downloader.loadImage(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString()), 1));
                    Image selectedImage = (Image)dataSource.downloader.loadImage(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString()), 1);
                    if (selectedImage != null) {
                        buttonRenderer.setSelectedDownImage(selectedImage);
                    }
                    selectedImage = (Image)dataSource.downloader.loadImage(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString()), 1);
                    if (selectedImage != null) {
                        buttonRenderer.setSelectedOverImage(selectedImage);
                    }
                }
                button.setBounds(rect);
                String command = resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString());
                button.addActionListener(new CommandActionListener(this, command));
                if (command.startsWith(decodeString("")) || command.startsWith(decodeString(""))) {
                    button.getButtonModel().setAutoToggle(false);
                    ViewerUtils.parseList(command, parsedArgs);
                    linkFields.addElement(button);
                    if (parsedArgs.size() > 0) {
                        otherLinkFields.addElement(parsedArgs.elementAt(0));
                    } else {
                        otherLinkFields.addElement(decodeString(""));
                    }
                }
                components.addElement(button);
                componentIds.addElement(ViewerUtils.toInteger(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())));
            }
            publishProgress(listener, (int)(incValue += SampleFactor), decodeString(""));
        }

        // Thumbnail grid
        publishProgress(listener, (int)(incValue += SampleFactor), decodeString(""));
        rect = ViewerUtils.parseRectangle(resource.getString(decodeString("")));
        if (rect.width > 0 || rect.height > 0) {
            checkBox = new ThumbnailGrid();
            checkBox.setBackground(ViewerUtils.parseColor(resource.getString(decodeString(""))));
            checkBox.setPrimaryColor(ViewerUtils.parseColor(resource.getString(decodeString(""))));
            checkBox.setSecondaryColor(ViewerUtils.parseColor(resource.getString(decodeString(""))));
            checkBox.setTertiaryColor(ViewerUtils.parseColor(resource.getString(decodeString(""))));
            if (resource.getString(decodeString("")).equalsIgnoreCase(decodeString(""))) {
                checkBox.setOrientation(41);
                checkBox.setViewSize(new Dimension(rect.width - ScrollBar.frameSize.width, rect.height));
            } else {
                checkBox.setOrientation(42);
                checkBox.setViewSize(new Dimension(rect.width, rect.height - ScrollBar.frameSize.height));
            }
            checkBox.setHighlighted(ViewerUtils.parseBoolean(resource.getString(decodeString(""))));
            checkBox.setBorderColor(ViewerUtils.parseColor(resource.getString(decodeString(""))));
            checkBox.setItemSize(ViewerUtils.parseDimension(resource.getString(decodeString(""))));
            for (int i = 0; i < provider.getCount(); i++) {
                ImageItem item = new ImageItem((Image)dataSource.downloader.loadImage(provider.getHotspot(i).imagePath, 1), provider.getHotspot(i).label);
                checkBox.addItem(item);
                publishProgress(listener, (int)(incValue += SampleFactor), decodeString(""));
            }
            checkBox.addSelectionListener(new SceneSelectListener(this));
            checkBox.doLayout();
            ScrollPanel panel = createPanel();
            ((com.ixnelix.tw.render.PanelStyle)panel.getRenderer()).setBackgroundColor(ViewerUtils.parseColor(resource.getString(decodeString(""))));
            panel.setContent((Component)checkBox);
            panel.setBounds(rect);
            components.addElement(panel);
            componentIds.addElement(ViewerUtils.toInteger(resource.getString(decodeString(""))));
        }

        // Navigation bar
        publishProgress(listener, (int)(incValue += SampleFactor), decodeString(""));
        rect = ViewerUtils.parseRectangle(resource.getString(decodeString("")));
        if (rect.width > 0 && rect.height > 0) {
            NavigationBar navigationBar = new NavigationBar();
            navigationBar.setBounds(rect);
            if (resource.getString(decodeString("")).equalsIgnoreCase(decodeString(""))) {
                navigationBar.setOrientation(41);
            } else {
                navigationBar.setOrientation(42);
            }
            navigationBar.setName(resource.getString(decodeString("")));
            navigationBar.setTitle(resource.getString(decodeString("")));
            navigationBar.setDescription(resource.getString(decodeString("")));
            String secondCommand = resource.getString(decodeString(""));
            navigationBar.setSecondCommand(secondCommand);
            navigationBar.setSecondListener(new CommandActionListener(this,
                    new StringBuffer(decodeString("")).append(secondCommand).append("").toString()));
            String firstCommand = resource.getString(decodeString(""));
            navigationBar.setFirstCommand(firstCommand);
            navigationBar.setFirstListener(new CommandActionListener(this,
                    new StringBuffer(decodeString("")).append(firstCommand).append(decodeString("")).toString()));
            navigationBar.setIcon((Image)dataSource.downloader.loadImage(resource.getString(decodeString("")), 1));
            components.addElement(navigationBar);
            componentIds.addElement(ViewerUtils.toInteger(resource.getString(decodeString(""))));
        }

        // Text links
        publishProgress(listener, (int)(incValue += SampleFactor), decodeString(""));
        count = ViewerUtils.parseInteger(resource.getString(decodeString("")));
        for (int i = 0; i < count; i++) {
            prefix = new StringBuffer(decodeString("")).append(i).toString();
            rect = ViewerUtils.parseRectangle(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString()));
            if (rect.width > 0 && rect.height > 0) {
                ActionButton link = new ActionButton();
                com.ixnelix.tw.render.LinkRenderer linkRenderer = new com.ixnelix.tw.render.LinkRenderer(link);
                link.setRenderer(linkRenderer);
                link.setBounds(rect);
                link.getButtonModel().setToolTip(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString()));
                if (resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())
                        .equalsIgnoreCase(decodeString(""))) {
                    linkRenderer.setAlignment(15);
                } else if (resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())
                        .equalsIgnoreCase(decodeString(""))) {
                    linkRenderer.setAlignment(14);
                } else {
                    linkRenderer.setAlignment(13);
                }
                link.setFont(ViewerUtils.parseFont(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())));
                linkRenderer.setTextColor(ViewerUtils.parseColor(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())));
                linkRenderer.setDownTextColor(ViewerUtils.parseColor(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())));
                linkRenderer.setOverTextColor(ViewerUtils.parseColor(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())));
                if (resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())
                        .equalsIgnoreCase(decodeString(""))) {
                    linkRenderer.setUnderlineMode(3);
                } else if (resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())
                        .equalsIgnoreCase(decodeString(""))) {
                    linkRenderer.setUnderlineMode(1);
                } else {
                    linkRenderer.setUnderlineMode(2);
                }
                link.addActionListener(new CommandActionListener(this,
                        resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())));
                components.addElement(link);
                componentIds.addElement(ViewerUtils.toInteger(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())));
            }
        }

        // First text field
        publishProgress(listener, (int)(incValue += SampleFactor), decodeString(""));
        rect = ViewerUtils.parseRectangle(resource.getString(decodeString("")));
        if (rect.width > 0 && rect.height > 0) {
            firstField = new ActionButton();
            FrameBorder textView = new TextView(firstField, true);
            firstField.setRenderer(textView);
            firstField.setBounds(rect);
            firstField.setFont(ViewerUtils.parseFont(resource.getString(decodeString(""))));
            textView.setTextColor(ViewerUtils.parseColor(resource.getString(decodeString(""))));
            ScrollPanel panel = createPanel();
            ((com.ixnelix.tw.render.PanelStyle)panel.getRenderer()).setBackgroundColor((Color)null);
            panel.setOpaque(false);
            panel.setContent((Component)firstField);
            panel.setBounds(rect);
            components.addElement(panel);
            componentIds.addElement(ViewerUtils.toInteger(resource.getString(decodeString(""))));
        }

        // Second text field
        publishProgress(listener, (int)(incValue += SampleFactor), decodeString(""));
        rect = ViewerUtils.parseRectangle(resource.getString(decodeString("")));
        if (rect.width > 0 && rect.height > 0) {
            secondField = new ActionButton();
            FrameBorder textView = new TextView(secondField, false);
            secondField.setRenderer(textView);
            secondField.setBounds(rect);
            secondField.setFont(ViewerUtils.parseFont(resource.getString(decodeString(""))));
            textView.setTextColor(ViewerUtils.parseColor(resource.getString(decodeString(""))));
            components.addElement(secondField);
            componentIds.addElement(ViewerUtils.toInteger(resource.getString(decodeString(""))));
        }

        // Text labels
        publishProgress(listener, (int)(incValue += SampleFactor), decodeString(""));
        count = ViewerUtils.parseInteger(resource.getString(decodeString("")));
        for (int i = 0; i < count; i++) {
            prefix = new StringBuffer(decodeString("")).append(i).toString();
            rect = ViewerUtils.parseRectangle(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString()));
            if (rect.width > 0 && rect.height > 0) {
                ActionButton label = new ActionButton();
                FrameBorder labelRenderer = new TextView(label, false);
                label.setRenderer(labelRenderer);
                label.setBounds(rect);
                label.getButtonModel().setToolTip(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString()));
                if (resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())
                        .equalsIgnoreCase(decodeString(""))) {
                    labelRenderer.setAlignment(14);
                } else if (resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())
                        .equalsIgnoreCase(decodeString(""))) {
                    labelRenderer.setAlignment(15);
                } else {
                    labelRenderer.setAlignment(13);
                }
                labelRenderer.setTextColor(ViewerUtils.parseColor(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())));
                label.setFont(ViewerUtils.parseFont(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())));
                components.addElement(label);
                componentIds.addElement(ViewerUtils.toInteger(resource.getString(new StringBuffer(String.valueOf(prefix)).append("").toString())));
            }
        }

        // Map panel
        publishProgress(listener, (int)(incValue += SampleFactor), decodeString(""));
        rect = ViewerUtils.parseRectangle(resource.getString(decodeString("")));
        if (rect.width > 0 && rect.height > 0) {
            textArea = new TextArea(viewer);
            textArea.setBackground(ViewerUtils.parseColor(resource.getString(decodeString(""))));
            ((com.ixnelix.tw.render.MapRenderer)textArea.getRenderer())
                    .setMapImage((Image)dataSource.downloader.loadImage(resource.getString(decodeString("")), 1));
            Dimension preferredSize = textArea.getPreferredSize();
            int offsetX = 0;
            int offsetY = 0;
            // Centers the map inside the configured bounds
            if (preferredSize.width < rect.width) {
                offsetX = (rect.width - preferredSize.width) / 2;
            }
            if (preferredSize.height < rect.height) {
                offsetY = (rect.height - preferredSize.height) / 2;
            }
            buttonPanel = createPanel();
            ((com.ixnelix.tw.render.PanelStyle)buttonPanel.getRenderer()).setBackgroundColor((Color)null);
            buttonPanel.setBounds(rect);
            buttonPanel.setContent((Component)textArea);
            buttonPanel.setLinkCursor(viewer.getLinkCursor());
            BorderPanel borderPanel = new BorderPanel();
            borderPanel.setLayout(new BorderLayout());
            borderPanel.setBounds(rect.x, rect.y, rect.width, rect.height);
            borderPanel.add(buttonPanel, decodeString(""));
            borderPanel.setBorderColor(ViewerUtils.parseColor(resource.getString(decodeString(""))));
            components.addElement(borderPanel);
            componentIds.addElement(ViewerUtils.toInteger(resource.getString(decodeString(""))));

            count = ViewerUtils.parseInteger(resource.getString(decodeString("")));
            for (int i = 0; i < count; i++) {
                prefix = new StringBuffer(decodeString("")).append(i).toString();
                rect = ViewerUtils.parseRectangle(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString()));
                rect.x += offsetX;
                rect.y += offsetY;
                if (rect.width > 0 && rect.height > 0) {
                    MapButton mapButton = new MapButton();
                    mapButton.setBounds(rect);
                    ((com.ixnelix.tw.render.HotspotRenderer)mapButton.getRenderer())
                            .setImage((Image)dataSource.downloader.loadImage(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString()), 1));
                    Image image = (Image)dataSource.downloader.loadImage(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString()), 1);
                    if (image != null) {
                        ((com.ixnelix.tw.render.HotspotRenderer)mapButton.getRenderer()).setOverImage(image);
                    }
                    image = (Image)dataSource.downloader.loadImage(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString()), 1);
                    if (image != null) {
                        ((com.ixnelix.tw.render.HotspotRenderer)mapButton.getRenderer()).setDownImage(image);
                    }
                    mapButton.setForeground(ViewerUtils.parseColor(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())));
                    mapButton.setLabel(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString()),
                            ViewerUtils.parseColor(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())));
                    mapButton.setLinkCursor(viewer.getLinkCursor());
                    mapButton.addActionListener(new CommandActionListener(this,
                            resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())));
                    textArea.add(mapButton);
                }
                publishProgress(listener, (int)(incValue += SampleFactor), decodeString(""));
            }

            count = ViewerUtils.parseInteger(resource.getString(decodeString("")));
            for (int i = 0; i < count; i++) {
                String markerPrefix = new StringBuffer(decodeString("")).append(i).toString();
                MapMarker marker = new MapMarker();
                marker.sceneIndex = ViewerUtils.parseInteger(resource.getString(new StringBuffer(String.valueOf(markerPrefix)).append(decodeString("")).toString()));
                marker.location = ViewerUtils.parsePoint(resource.getString(new StringBuffer(String.valueOf(markerPrefix)).append(decodeString("")).toString()));
                marker.color = ViewerUtils.parseColor(resource.getString(new StringBuffer(String.valueOf(markerPrefix)).append(decodeString("")).toString()));
                marker.image = (Image)dataSource.downloader.loadImage(resource.getString(new StringBuffer(String.valueOf(markerPrefix)).append(decodeString("")).toString()), 1);
                // Percentage converted to a 0..256 alpha value
                marker.alpha = ViewerUtils.parseInteger(resource.getString(new StringBuffer(String.valueOf(markerPrefix)).append(decodeString("")).toString()))
                        * 256 / 100;
                if (resource.getRenderMode() == 1) {
                    marker.alpha = 50;
                }
                marker.direction = ViewerUtils.parseInteger(resource.getString(new StringBuffer(String.valueOf(markerPrefix)).append(decodeString("")).toString()));
                ((com.ixnelix.tw.render.MapRenderer)textArea.getRenderer()).addMarker(marker);
                publishProgress(listener, (int)(incValue += SampleFactor), decodeString(""));
            }
        }

        // List panel
        publishProgress(listener, (int)(incValue += SampleFactor), decodeString(""));
        rect = ViewerUtils.parseRectangle(resource.getString(decodeString("")));
        if (rect.width <= 0 || rect.height <= 0) {
            return;
        }
        listPanel = new ListPanel(viewer);
        listPanel.setBounds(rect);
        listPanel.setBackground(ViewerUtils.parseColor(resource.getString(decodeString(""))));
        listPanel.setImage((Image)dataSource.downloader.loadImage(resource.getString(decodeString("")), 1));
        listPanel.setLayoutMode(ViewerUtils.parseInteger(resource.getString(decodeString(""), "")));
        components.addElement(listPanel);
        componentIds.addElement(ViewerUtils.toInteger(resource.getString(decodeString(""))));
        count = ViewerUtils.parseInteger(resource.getString(decodeString("")));
        for (int i = 0; i < count; i++) {
            String buttonPrefix = new StringBuffer(decodeString("")).append(i).toString();
            Rectangle buttonRect = ViewerUtils.parseRectangle(resource.getString(new StringBuffer(String.valueOf(buttonPrefix)).append(decodeString("")).toString()));
            if (buttonRect.width > 0 && buttonRect.height > 0) {
                ActionButton button = new ActionButton();
                FrameBorder buttonRenderer = (FrameBorder)button.getRenderer();
                if (!resource.getString(new StringBuffer(String.valueOf(buttonPrefix)).append(decodeString("")).toString())
                        .equalsIgnoreCase(decodeString(""))) {
                    buttonRenderer.setTextPosition(21);
                } else {
                    buttonRenderer.setTextPosition(22);
                }
                button.getButtonModel().setToolTip(resource.getString(new StringBuffer(String.valueOf(buttonPrefix)).append(decodeString("")).toString()));
                if (resource.getString(new StringBuffer(String.valueOf(buttonPrefix)).append(decodeString("")).toString())
                        .equalsIgnoreCase(decodeString(""))) {
                    buttonRenderer.setAlignment(14);
                } else if (resource.getString(new StringBuffer(String.valueOf(buttonPrefix)).append(decodeString("")).toString())
                        .equalsIgnoreCase(decodeString(""))) {
                    buttonRenderer.setAlignment(13);
                } else {
                    buttonRenderer.setAlignment(15);
                }
                button.setFont(ViewerUtils.parseFont(resource.getString(new StringBuffer(String.valueOf(buttonPrefix)).append(decodeString("")).toString())));
                buttonRenderer.setTextColor(ViewerUtils.parseColor(resource.getString(new StringBuffer(String.valueOf(buttonPrefix)).append(decodeString("")).toString())));
                button.setLabel(resource.getString(new StringBuffer(String.valueOf(buttonPrefix)).append(decodeString("")).toString()),
                        ViewerUtils.parseColor(resource.getString(new StringBuffer(String.valueOf(buttonPrefix)).append(decodeString("")).toString())),
                        ViewerUtils.parseColor(resource.getString(new StringBuffer(String.valueOf(buttonPrefix)).append(decodeString("")).toString())));
                buttonRenderer.setImage((Image)dataSource.downloader.loadImage(resource.getString(new StringBuffer(String.valueOf(buttonPrefix)).append(decodeString("")).toString()), 1));
                Image image = (Image)dataSource.downloader.loadImage(resource.getString(new StringBuffer(String.valueOf(buttonPrefix)).append(decodeString("")).toString()), 1);
                if (image != null) {
                    buttonRenderer.setDownImage(image);
                }
                image = (Image)dataSource.downloader.loadImage(resource.getString(new StringBuffer(String.valueOf(buttonPrefix)).append(decodeString("")).toString()), 1);
                if (image != null) {
                    buttonRenderer.setOverImage(image);
                }
                button.setLinkCursor(viewer.getLinkCursor());
                button.setBounds(buttonRect);
                button.addActionListener(new CommandActionListener(this,
                        resource.getString(new StringBuffer(String.valueOf(buttonPrefix)).append(decodeString("")).toString())));
                listPanel.add(button);
            }
            publishProgress(listener, (int)(incValue += SampleFactor), decodeString(""));
        }
    }

    // Reports progress, capped at 90.
    private void publishProgress(ProgressListener listener, int value, String message) {
        if (value > 90) {
            value = 90;
        }
        listener.setProgress(value, message);
    }

    private double computeScale(MessageResources resource) {
        return 50.0 / (14 + ViewerUtils.parseInteger(resource.getString(decodeString(""))) + ViewerUtils.parseInteger(resource.getString(decodeString("")))
                + ViewerUtils.parseInteger(resource.getString(decodeString(""))) + ViewerUtils.parseInteger(resource.getString(decodeString("")))
                + ViewerUtils.parseInteger(resource.getString(decodeString(""))) + ViewerUtils.parseInteger(resource.getString(decodeString(""))));
    }

    private ScrollPanel createPanel() {
        ScrollPanel panel = new ScrollPanel();
        panel.setScrollBars(createScrollBar(42), createScrollBar(41));
        panel.setAutoScrollBars(true);
        return panel;
    }

    private ScrollBar createScrollBar(int orientation) {
        ScrollBar scrollBar = new ScrollBar();
        switch (orientation) {
            case 41:
                scrollBar.setOrientation(41);
                scrollBar.setBackground(foregroundColor);
                scrollBar.setImage(highlightImage);
                if (focusImage != null) {
                    scrollBar.setShadowImage(focusImage);
                }
                if (disabledImage != null) {
                    scrollBar.setActiveImage(disabledImage);
                }
                return scrollBar;
            case 42:
                scrollBar.setOrientation(42);
                scrollBar.setBackground(backgroundColor);
                scrollBar.setImage(normalImage);
                if (shadowImage != null) {
                    scrollBar.setShadowImage(shadowImage);
                }
                if (activeImage != null) {
                    scrollBar.setActiveImage(activeImage);
                }
                return scrollBar;
            default:
                return scrollBar;
        }
    }

    public Image getBackgroundImage() {
        return backgroundImage;
    }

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
            orders[i] = (Integer)componentIds.elementAt(i);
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

    public ListPanel getListPanel() {
        return listPanel;
    }

    public TextArea getTextArea() {
        return textArea;
    }

    public ScrollPanel getButtonPanel() {
        return buttonPanel;
    }

    public ComboBox getComboBox() {
        return comboBox;
    }

    public SliderField getSlider() {
        return slider;
    }

    public ThumbnailGrid getCheckBox() {
        return checkBox;
    }

    public ActionButton getFirstField() {
        return firstField;
    }

    public ActionButton getSecondField() {
        return secondField;
    }

    public Vector getLinkFields() {
        return linkFields;
    }

    public Vector getOtherLinkFields() {
        return otherLinkFields;
    }

    public void destroyResource() {
        backgroundImage = null;
        normalImage = null;
        activeImage = null;
        shadowImage = null;
        highlightImage = null;
        disabledImage = null;
        focusImage = null;
        components.removeAllElements();
        components = null;
        componentIds.removeAllElements();
        componentIds = null;
        linkFields.removeAllElements();
        linkFields = null;
        otherLinkFields.removeAllElements();
        otherLinkFields = null;
        dataSource = null;
        provider = null;
        viewer = null;
    }

    static TWViewer getViewer(PageBuilder builder) {
        return builder.viewer;
    }

    // Decodes the XOR-encoded string constants.
    private static String decodeString(String s) {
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
