package com.ixnelix.viewer;

import com.ixnelix.tw.BufferedBasePanel;
import com.ixnelix.tw.ComboBox;
import com.ixnelix.tw.ControlHost;
import com.ixnelix.tw.ItemView;
import com.ixnelix.tw.LabelItem;
import com.ixnelix.tw.ListSelectionState;
import com.ixnelix.tw.Panel;
import com.ixnelix.tw.PanoViewer;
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
    
    private ViewerCore listPanel = null;
    private PanoViewer textArea = null;
    private Panel buttonPanel = null;
    private ComboBox comboBox = null;
    private ControlHost slider = null;
    private ThumbnailGrid checkBox = null;
    private ViewHost firstField = null;
    private ViewHost secondField = null;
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

        backgroundImage = (Image)dataSource.downloader.getResource(resource.getString(decodeString("")), 1);
        publishProgress(listener, (int)incValue, decodeString(""));
        backgroundColor = ViewerUtils.parseColor(resource.getString(decodeString("")));
        normalImage = (Image)dataSource.downloader.getResource(resource.getString(decodeString("")), 1);
        activeImage = (Image)dataSource.downloader.getResource(resource.getString(decodeString("")), 1);
        shadowImage = (Image)dataSource.downloader.getResource(resource.getString(decodeString("")), 1);
        publishProgress(listener, (int)(incValue += SampleFactor), decodeString(""));
        foregroundColor = ViewerUtils.parseColor(resource.getString(decodeString("")));
        highlightImage = (Image)dataSource.downloader.getResource(resource.getString(decodeString("")), 1);
        disabledImage = (Image)dataSource.downloader.getResource(resource.getString(decodeString("")), 1);
        focusImage = (Image)dataSource.downloader.getResource(resource.getString(decodeString("")), 1);
        publishProgress(listener, (int)(incValue += SampleFactor), decodeString(""));

        // Image buttons
        count = ViewerUtils.parseInteger(resource.getString(decodeString("")));
        for (int i = 0; i < count; i++) {
            prefix = new StringBuffer(decodeString("")).append(i).toString();
            rect = ViewerUtils.parseRectangle(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString()));
            if (rect.width > 0 && rect.height > 0) {
                ViewHost button = new ViewHost();
                com.ixnelix.tw.render2.ImagePanel imageRenderer = new com.ixnelix.tw.render2.ImagePanel(button);
                button.setBounds(rect);
                imageRenderer.setFitMode(31);
                String imagePath = resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString());
                Image image = (Image)dataSource.downloader.getResource(imagePath, 1);
                if (!resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())
                        .equalsIgnoreCase(decodeString("")) && image != null) {
                    image = image.getScaledInstance(rect.width, rect.height, 1);
                    ViewerUtils.waitForImage(image);
                }
                imageRenderer.setImage(image);
                button.setPainter(imageRenderer);
                button.addActionListener(new CommandActionListener(dataSource.builder,
                        resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())));
                components.addElement(button);
                componentIds.addElement(ViewerUtils.parseInteger(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())));
            }
            publishProgress(listener, (int)(incValue += SampleFactor), decodeString(""));
        }

        // Scene combo box
        publishProgress(listener, (int)incValue, decodeString(""));
        rect = ViewerUtils.parseRectangle(resource.getString(decodeString("")));
        if (rect.width > 0 && rect.height > 0) {
            comboBox = new ComboBox();
            for (int i = 0; i < provider.getPageCount(); i++) {
                comboBox.getModel().addItem(provider.getPage(i).label);
            }
            comboBox.setBackground(ViewerUtils.parseColor(resource.getString(decodeString(""))));
            comboBox.setFont(ViewerUtils.parseFont(resource.getString(decodeString(""))));
            com.ixnelix.tw.render2.TextPainter listItem = new com.ixnelix.tw.render2.TextPainter();
            listItem.setTextColor(ViewerUtils.parseColor(resource.getString(decodeString(""))));
            listItem.setHighlightColor(ViewerUtils.parseColor(resource.getString(decodeString(""))));
            listItem.setAlertColor(ViewerUtils.parseColor(resource.getString(decodeString(""))));
            ((com.ixnelix.tw.render2.ComboPainter)comboBox.getPainter()).setTextPainter(listItem);
            comboBox.addItemListener(new SceneItemListener(this));
            Panel panel = createPanel();
            ((com.ixnelix.tw.render2.RectBorderPainter)panel.getPainter()).setBorderColor(ViewerUtils.parseColor(resource.getString(decodeString(""))));
            panel.setBounds(rect);
            panel.setContent((Component)comboBox);
            components.addElement(panel);
            componentIds.addElement(ViewerUtils.parseInteger(resource.getString(decodeString(""))));
        }
        publishProgress(listener, (int)(incValue += SampleFactor), decodeString(""));
        rect = ViewerUtils.parseRectangle(resource.getString(decodeString("")));

        // Scene slider
        if (rect.width > 0 && rect.height > 0) {
            slider = new ControlHost();
            rect.height = 20;
            slider.setBounds(rect);
            slider.setContent(createPanel());
            slider.getCombo().setFont(ViewerUtils.parseFont(resource.getString(decodeString(""))));
            slider.getTextField().setFont(ViewerUtils.parseFont(resource.getString(decodeString(""))));
            Color color = ViewerUtils.parseColor(resource.getString(decodeString("")));
            slider.setBackground(color);
            slider.getCombo().setBackground(color);
            slider.getIconHolder().setPreferredSize(new Dimension(20, 20));
            Decorator buttonRenderer = new ArrowDecorator(slider.getIconHolder());
            buttonRenderer.setBackground(color);
            buttonRenderer.setImage((Image)dataSource.downloader.getResource(resource.getString(decodeString("")), 1));
            Image image = (Image)dataSource.downloader.getResource(resource.getString(decodeString("")), 1);
            if (image != null) {
                buttonRenderer.setDisabledImage(image);
            }
            image = (Image)dataSource.downloader.getResource(resource.getString(decodeString("")), 1);
            if (image != null) {
                buttonRenderer.setFocusImage(image);
            }
            slider.getIconHolder().setPainter(buttonRenderer);
            slider.getIconHolder().setBorderPainted(false);
            com.ixnelix.tw.render2.TextPainter listItem = new com.ixnelix.tw.render2.TextPainter();
            listItem.setTextColor(ViewerUtils.parseColor(resource.getString(decodeString(""))));
            Color textColor = ViewerUtils.parseColor(resource.getString(decodeString("")));
            listItem.setHighlightColor(textColor);
            listItem.setAlertColor(ViewerUtils.parseColor(resource.getString(decodeString(""))));
            ((WrapTextPanel)slider.getTextField().getPainter()).setBackground(textColor);
            ((com.ixnelix.tw.render2.ComboPainter)slider.getCombo().getPainter()).setTextPainter(listItem);
            Color borderColor = ViewerUtils.parseColor(resource.getString(decodeString("")));
            ((com.ixnelix.tw.render2.BorderPainter)slider.getPainter()).setBorderColor(borderColor);
            ((com.ixnelix.tw.render2.RectBorderPainter)slider.getBorderHolder().getPainter()).setBorderColor(borderColor);
            ListSelectionState listController = slider.getCombo().getModel();
            for (int i = 0; i < provider.getPageCount(); i++) {
                listController.addItem(provider.getPage(i).label);
            }
            slider.addActionListener(new SceneActionListener(this));
            components.addElement(slider);
            componentIds.addElement(ViewerUtils.parseInteger(resource.getString(decodeString(""))));
        }

        // Command buttons
        publishProgress(listener, (int)(incValue += SampleFactor), decodeString(""));
        count = ViewerUtils.parseInteger(resource.getString(decodeString("")));
        for (int i = 0; i < count; i++) {
            prefix = new StringBuffer(decodeString("")).append(i).toString();
            rect = ViewerUtils.parseRectangle(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString()));
            if (rect.width > 0 && rect.height > 0) {
                ViewHost button = new ViewHost();
                Decorator buttonRenderer = (Decorator)button.getPainter();
                if (!resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())
                        .equalsIgnoreCase(decodeString(""))) {
                    buttonRenderer.setBorderMode(21);
                } else {
                    buttonRenderer.setBorderMode(22);
                }
                if (resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())
                        .equalsIgnoreCase(decodeString(""))) {
                    buttonRenderer.setHorizontalAlign(14);
                } else if (resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())
                        .equalsIgnoreCase(decodeString(""))) {
                    buttonRenderer.setHorizontalAlign(13);
                } else {
                    buttonRenderer.setHorizontalAlign(15);
                }
                button.setFont(ViewerUtils.parseFont(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())));
                button.getLabel().setTitle(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString()));
                buttonRenderer.setBackground(ViewerUtils.parseColor(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())));
                button.setTextWithColors(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString()),
                        ViewerUtils.parseColor(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())),
                        ViewerUtils.parseColor(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())));
                buttonRenderer.setImage((Image)dataSource.downloader.getResource(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString()), 1));
                Image image = (Image)dataSource.downloader.getResource(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString()), 1);
                if (image != null) {
                    buttonRenderer.setFocusImage(image);
                }
                image = (Image)dataSource.downloader.getResource(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString()), 1);
                if (image != null) {
                    buttonRenderer.setDisabledImage(image);
                }
                String buttonType = resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString());
                if (!buttonType.equalsIgnoreCase(decodeString(""))) {
                    buttonRenderer.setState(31);
                } else {
                    buttonRenderer.setState(32);
                    button.getLabel().setSubtitle(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString()));
                    buttonRenderer.setForeground(ViewerUtils.parseColor(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())));
                    button.setHoverLabel(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString()),
                            ViewerUtils.parseColor(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())),
                            ViewerUtils.parseColor(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())));
                    buttonRenderer.setNormalImage((Image)dataSource.downloader.getResource(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString()), 1));
                    Image selectedImage = (Image)dataSource.downloader.getResource(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString()), 1);
                    if (selectedImage != null) {
                        buttonRenderer.setHoverImage(selectedImage);
                    }
                    selectedImage = (Image)dataSource.downloader.getResource(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString()), 1);
                    if (selectedImage != null) {
                        buttonRenderer.setPressedImage(selectedImage);
                    }
                }
                button.setBounds(rect);
                String command = resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString());
                button.addActionListener(new CommandActionListener(dataSource.builder, command));
                if (command.startsWith(decodeString("")) || command.startsWith(decodeString(""))) {
                    button.getLabel().setActive(false);
                    ViewerUtils.splitList(command, parsedArgs);
                    linkFields.addElement(button);
                    if (parsedArgs.size() > 0) {
                        otherLinkFields.addElement(parsedArgs.elementAt(0));
                    } else {
                        otherLinkFields.addElement(decodeString(""));
                    }
                }
                components.addElement(button);
                componentIds.addElement(ViewerUtils.parseInteger(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())));
            }
            publishProgress(listener, (int)(incValue += SampleFactor), decodeString(""));
        }

        // Thumbnail grid
        publishProgress(listener, (int)(incValue += SampleFactor), decodeString(""));
        rect = ViewerUtils.parseRectangle(resource.getString(decodeString("")));
        if (rect.width > 0 && rect.height > 0) {
            checkBox = new ThumbnailGrid();
            checkBox.setBackground(ViewerUtils.parseColor(resource.getString(decodeString(""))));
            checkBox.setPrimaryColor(ViewerUtils.parseColor(resource.getString(decodeString(""))));
            checkBox.setSecondaryColor(ViewerUtils.parseColor(resource.getString(decodeString(""))));
            checkBox.setTertiaryColor(ViewerUtils.parseColor(resource.getString(decodeString(""))));
            if (resource.getString(decodeString("")).equalsIgnoreCase(decodeString(""))) {
                checkBox.setLayoutMode(41);
                checkBox.setPreferredSize(new Dimension(rect.width - ScrollBar.barSize.width, rect.height));
            } else {
                checkBox.setLayoutMode(42);
                checkBox.setPreferredSize(new Dimension(rect.width, rect.height - ScrollBar.barSize.height));
            }
            checkBox.setHighlighted(ViewerUtils.parseBoolean(resource.getString(decodeString(""))));
            checkBox.setBorderColor(ViewerUtils.parseColor(resource.getString(decodeString(""))));
            checkBox.setItemSize(ViewerUtils.parseDimension(resource.getString(decodeString(""))));
            for (int i = 0; i < provider.getPageCount(); i++) {
                Selection item = new Selection((Image)dataSource.downloader.getResource(provider.getPage(i).prefix, 1), provider.getPage(i).label);
                checkBox.addItem(item);
                publishProgress(listener, (int)(incValue += SampleFactor), decodeString(""));
            }
            checkBox.addItemListener(new SceneSelectListener(dataSource.builder));
            checkBox.doLayout();
            Panel panel = createPanel();
            ((com.ixnelix.tw.render2.RectBorderPainter)panel.getPainter()).setBorderColor(ViewerUtils.parseColor(resource.getString(decodeString(""))));
            panel.setContent((Component)checkBox);
            panel.setBounds(rect);
            components.addElement(panel);
            componentIds.addElement(ViewerUtils.parseInteger(resource.getString(decodeString(""))));
        }

        // Navigation bar
        publishProgress(listener, (int)(incValue += SampleFactor), decodeString(""));
        rect = ViewerUtils.parseRectangle(resource.getString(decodeString("")));
        if (rect.width > 0 && rect.height > 0) {
            LabelItem navigationBar = new LabelItem();
            navigationBar.setBounds(rect);
            if (resource.getString(decodeString("")).equalsIgnoreCase(decodeString(""))) {
                navigationBar.setOrientation(41);
            } else {
                navigationBar.setOrientation(42);
            }
            navigationBar.setName(resource.getString(decodeString("")));
            navigationBar.setLabel(resource.getString(decodeString("")));
            navigationBar.setDescription(resource.getString(decodeString("")));
            String secondCommand = resource.getString(decodeString(""));
            navigationBar.setPrimaryLink(secondCommand);
            navigationBar.setPrimaryHandler(new CommandActionListener(dataSource.builder,
                    new StringBuffer(decodeString("")).append(secondCommand).append("").toString()));
            String firstCommand = resource.getString(decodeString(""));
            navigationBar.setSecondaryLink(firstCommand);
            navigationBar.setSecondaryHandler(new CommandActionListener(dataSource.builder,
                    new StringBuffer(decodeString("")).append(firstCommand).append(decodeString("")).toString()));
            navigationBar.setImage((Image)dataSource.downloader.getResource(resource.getString(decodeString("")), 1));
            components.addElement(navigationBar);
            componentIds.addElement(ViewerUtils.parseInteger(resource.getString(decodeString(""))));
        }

        // Text links
        publishProgress(listener, (int)(incValue += SampleFactor), decodeString(""));
        count = ViewerUtils.parseInteger(resource.getString(decodeString("")));
        for (int i = 0; i < count; i++) {
            prefix = new StringBuffer(decodeString("")).append(i).toString();
            rect = ViewerUtils.parseRectangle(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString()));
            if (rect.width > 0 && rect.height > 0) {
                ViewHost link = new ViewHost();
                com.ixnelix.tw.render2.TextDecorator linkRenderer = new com.ixnelix.tw.render2.TextDecorator(link);
                link.setPainter(linkRenderer);
                link.setBounds(rect);
                link.getLabel().setTitle(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString()));
                if (resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())
                        .equalsIgnoreCase(decodeString(""))) {
                    linkRenderer.setHorizontalAlign(15);
                } else if (resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())
                        .equalsIgnoreCase(decodeString(""))) {
                    linkRenderer.setHorizontalAlign(14);
                } else {
                    linkRenderer.setHorizontalAlign(13);
                }
                link.setFont(ViewerUtils.parseFont(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())));
                linkRenderer.setBackground(ViewerUtils.parseColor(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())));
                linkRenderer.setHighlightColor(ViewerUtils.parseColor(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())));
                linkRenderer.setShadowColor(ViewerUtils.parseColor(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())));
                if (resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())
                        .equalsIgnoreCase(decodeString(""))) {
                    linkRenderer.setStyle(3);
                } else if (resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())
                        .equalsIgnoreCase(decodeString(""))) {
                    linkRenderer.setStyle(1);
                } else {
                    linkRenderer.setStyle(2);
                }
                link.addActionListener(new CommandActionListener(dataSource.builder,
                        resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())));
                components.addElement(link);
                componentIds.addElement(ViewerUtils.parseInteger(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())));
            }
        }

        // First text field
        publishProgress(listener, (int)(incValue += SampleFactor), decodeString(""));
        rect = ViewerUtils.parseRectangle(resource.getString(decodeString("")));
        if (rect.width > 0 && rect.height > 0) {
            firstField = new ViewHost();
            Decorator textView = new WrapTextPanel(firstField, true);
            firstField.setPainter(textView);
            firstField.setBounds(rect);
            firstField.setFont(ViewerUtils.parseFont(resource.getString(decodeString(""))));
            textView.setBackground(ViewerUtils.parseColor(resource.getString(decodeString(""))));
            Panel panel = createPanel();
            ((com.ixnelix.tw.render2.RectBorderPainter)panel.getPainter()).setBorderColor((Color)null);
            panel.setOpaque(false);
            panel.setContent((Component)firstField);
            panel.setBounds(rect);
            components.addElement(panel);
            componentIds.addElement(ViewerUtils.parseInteger(resource.getString(decodeString(""))));
        }

        // Second text field
        publishProgress(listener, (int)(incValue += SampleFactor), decodeString(""));
        rect = ViewerUtils.parseRectangle(resource.getString(decodeString("")));
        if (rect.width > 0 && rect.height > 0) {
            secondField = new ViewHost();
            Decorator textView = new WrapTextPanel(secondField, false);
            secondField.setPainter(textView);
            secondField.setBounds(rect);
            secondField.setFont(ViewerUtils.parseFont(resource.getString(decodeString(""))));
            textView.setBackground(ViewerUtils.parseColor(resource.getString(decodeString(""))));
            components.addElement(secondField);
            componentIds.addElement(ViewerUtils.parseInteger(resource.getString(decodeString(""))));
        }

        // Text labels
        publishProgress(listener, (int)(incValue += SampleFactor), decodeString(""));
        count = ViewerUtils.parseInteger(resource.getString(decodeString("")));
        for (int i = 0; i < count; i++) {
            prefix = new StringBuffer(decodeString("")).append(i).toString();
            rect = ViewerUtils.parseRectangle(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString()));
            if (rect.width > 0 && rect.height > 0) {
                ViewHost label = new ViewHost();
                Decorator labelRenderer = new WrapTextPanel(label, false);
                label.setPainter(labelRenderer);
                label.setBounds(rect);
                label.getLabel().setTitle(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString()));
                if (resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())
                        .equalsIgnoreCase(decodeString(""))) {
                    labelRenderer.setHorizontalAlign(14);
                } else if (resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())
                        .equalsIgnoreCase(decodeString(""))) {
                    labelRenderer.setHorizontalAlign(15);
                } else {
                    labelRenderer.setHorizontalAlign(13);
                }
                labelRenderer.setBackground(ViewerUtils.parseColor(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())));
                label.setFont(ViewerUtils.parseFont(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())));
                components.addElement(label);
                componentIds.addElement(ViewerUtils.parseInteger(resource.getString(new StringBuffer(String.valueOf(prefix)).append("").toString())));
            }
        }

        // Map panel
        publishProgress(listener, (int)(incValue += SampleFactor), decodeString(""));
        rect = ViewerUtils.parseRectangle(resource.getString(decodeString("")));
        if (rect.width > 0 && rect.height > 0) {
            textArea = new PanoViewer(viewer);
            textArea.setBackground(ViewerUtils.parseColor(resource.getString(decodeString(""))));
            ((com.ixnelix.tw.render2.PanoramaRenderer)textArea.getPainter())
                    .loadImage((Image)dataSource.downloader.getResource(resource.getString(decodeString("")), 1));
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
            ((com.ixnelix.tw.render2.RectBorderPainter)buttonPanel.getPainter()).setBorderColor((Color)null);
            buttonPanel.setBounds(rect);
            buttonPanel.setContent((Component)textArea);
            buttonPanel.setLayout2(viewer.getOwner());
            BufferedBasePanel borderPanel = new BufferedBasePanel();
            borderPanel.setLayout(new BorderLayout());
            borderPanel.setBounds(rect.x, rect.y, rect.width, rect.height);
            borderPanel.add(buttonPanel, decodeString(""));
            borderPanel.setBorderColor(ViewerUtils.parseColor(resource.getString(decodeString(""))));
            components.addElement(borderPanel);
            componentIds.addElement(ViewerUtils.parseInteger(resource.getString(decodeString(""))));

            count = ViewerUtils.parseInteger(resource.getString(decodeString("")));
            for (int i = 0; i < count; i++) {
                prefix = new StringBuffer(decodeString("")).append(i).toString();
                rect = ViewerUtils.parseRectangle(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString()));
                rect.x += offsetX;
                rect.y += offsetY;
                if (rect.width > 0 && rect.height > 0) {
                    ItemView mapButton = new ItemView();
                    mapButton.setBounds(rect);
                    ((com.ixnelix.tw.render2.HandCursorPanel)mapButton.getPainter())
                            .setImage((Image)dataSource.downloader.getResource(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString()), 1));
                    Image image = (Image)dataSource.downloader.getResource(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString()), 1);
                    if (image != null) {
                        ((com.ixnelix.tw.render2.HandCursorPanel)mapButton.getPainter()).setDisabledImage(image);
                    }
                    image = (Image)dataSource.downloader.getResource(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString()), 1);
                    if (image != null) {
                        ((com.ixnelix.tw.render2.HandCursorPanel)mapButton.getPainter()).setFocusImage(image);
                    }
                    mapButton.setForeground(ViewerUtils.parseColor(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())));
                    mapButton.setTextWithColor(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString()),
                            ViewerUtils.parseColor(resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())));
                    mapButton.setLayout2(viewer.getOwner());
                    mapButton.addActionListener(new CommandActionListener(dataSource.builder,
                            resource.getString(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())));
                    textArea.add(mapButton);
                }
                publishProgress(listener, (int)(incValue += SampleFactor), decodeString(""));
            }

            count = ViewerUtils.parseInteger(resource.getString(decodeString("")));
            for (int i = 0; i < count; i++) {
                String markerPrefix = new StringBuffer(decodeString("")).append(i).toString();
                ImageSpot marker = new ImageSpot();
                marker.index = ViewerUtils.parseInteger(resource.getString(new StringBuffer(String.valueOf(markerPrefix)).append(decodeString("")).toString()));
                marker.location = ViewerUtils.parsePoint(resource.getString(new StringBuffer(String.valueOf(markerPrefix)).append(decodeString("")).toString()));
                marker.color = ViewerUtils.parseColor(resource.getString(new StringBuffer(String.valueOf(markerPrefix)).append(decodeString("")).toString()));
                marker.image = (Image)dataSource.downloader.getResource(resource.getString(new StringBuffer(String.valueOf(markerPrefix)).append(decodeString("")).toString()), 1);
                // Percentage converted to a 0..256 alpha value
                marker.width = ViewerUtils.parseInteger(resource.getString(new StringBuffer(String.valueOf(markerPrefix)).append(decodeString("")).toString()))
                        * 256 / 100;
                if (resource.getStatus() == 1) {
                    marker.width = 50;
                }
                marker.height = ViewerUtils.parseInteger(resource.getString(new StringBuffer(String.valueOf(markerPrefix)).append(decodeString("")).toString()));
                ((com.ixnelix.tw.render2.PanoramaRenderer)textArea.getPainter()).addHotspot(marker);
                publishProgress(listener, (int)(incValue += SampleFactor), decodeString(""));
            }
        }

        // List panel
        publishProgress(listener, (int)(incValue += SampleFactor), decodeString(""));
        rect = ViewerUtils.parseRectangle(resource.getString(decodeString("")));
        if (rect.width <= 0 || rect.height <= 0) {
            return;
        }
        listPanel = new ViewerCore(viewer);
        listPanel.setBounds(rect);
        listPanel.setBackground(ViewerUtils.parseColor(resource.getString(decodeString(""))));
        listPanel.setImage((Image)dataSource.downloader.getResource(resource.getString(decodeString("")), 1));
        listPanel.setNavigationMode(ViewerUtils.parseInteger(resource.getStringOrDefault(decodeString(""), "")));
        components.addElement(listPanel);
        componentIds.addElement(ViewerUtils.parseInteger(resource.getString(decodeString(""))));
        count = ViewerUtils.parseInteger(resource.getString(decodeString("")));
        for (int i = 0; i < count; i++) {
            String buttonPrefix = new StringBuffer(decodeString("")).append(i).toString();
            Rectangle buttonRect = ViewerUtils.parseRectangle(resource.getString(new StringBuffer(String.valueOf(buttonPrefix)).append(decodeString("")).toString()));
            if (buttonRect.width > 0 && buttonRect.height > 0) {
                ViewHost button = new ViewHost();
                Decorator buttonRenderer = (Decorator)button.getPainter();
                if (!resource.getString(new StringBuffer(String.valueOf(buttonPrefix)).append(decodeString("")).toString())
                        .equalsIgnoreCase(decodeString(""))) {
                    buttonRenderer.setBorderMode(21);
                } else {
                    buttonRenderer.setBorderMode(22);
                }
                button.getLabel().setTitle(resource.getString(new StringBuffer(String.valueOf(buttonPrefix)).append(decodeString("")).toString()));
                if (resource.getString(new StringBuffer(String.valueOf(buttonPrefix)).append(decodeString("")).toString())
                        .equalsIgnoreCase(decodeString(""))) {
                    buttonRenderer.setHorizontalAlign(14);
                } else if (resource.getString(new StringBuffer(String.valueOf(buttonPrefix)).append(decodeString("")).toString())
                        .equalsIgnoreCase(decodeString(""))) {
                    buttonRenderer.setHorizontalAlign(13);
                } else {
                    buttonRenderer.setHorizontalAlign(15);
                }
                button.setFont(ViewerUtils.parseFont(resource.getString(new StringBuffer(String.valueOf(buttonPrefix)).append(decodeString("")).toString())));
                buttonRenderer.setBackground(ViewerUtils.parseColor(resource.getString(new StringBuffer(String.valueOf(buttonPrefix)).append(decodeString("")).toString())));
                button.setTextWithColors(resource.getString(new StringBuffer(String.valueOf(buttonPrefix)).append(decodeString("")).toString()),
                        ViewerUtils.parseColor(resource.getString(new StringBuffer(String.valueOf(buttonPrefix)).append(decodeString("")).toString())),
                        ViewerUtils.parseColor(resource.getString(new StringBuffer(String.valueOf(buttonPrefix)).append(decodeString("")).toString())));
                buttonRenderer.setImage((Image)dataSource.downloader.getResource(resource.getString(new StringBuffer(String.valueOf(buttonPrefix)).append(decodeString("")).toString()), 1));
                Image image = (Image)dataSource.downloader.getResource(resource.getString(new StringBuffer(String.valueOf(buttonPrefix)).append(decodeString("")).toString()), 1);
                if (image != null) {
                    buttonRenderer.setFocusImage(image);
                }
                image = (Image)dataSource.downloader.getResource(resource.getString(new StringBuffer(String.valueOf(buttonPrefix)).append(decodeString("")).toString()), 1);
                if (image != null) {
                    buttonRenderer.setDisabledImage(image);
                }
                button.setLayout2(viewer.getOwner());
                button.setBounds(buttonRect);
                button.addActionListener(new CommandActionListener(dataSource.builder,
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
        listener.onProgress(value, message);
    }

    private double computeScale(MessageResources resource) {
        return 50.0 / (14 + ViewerUtils.parseInteger(resource.getString(decodeString(""))) + ViewerUtils.parseInteger(resource.getString(decodeString("")))
                + ViewerUtils.parseInteger(resource.getString(decodeString(""))) + ViewerUtils.parseInteger(resource.getString(decodeString("")))
                + ViewerUtils.parseInteger(resource.getString(decodeString(""))) + ViewerUtils.parseInteger(resource.getString(decodeString(""))));
    }

    private Panel createPanel() {
        Panel panel = new Panel();
        panel.setScrollBars(createScrollBar(42), createScrollBar(41));
        panel.setOpaque(true);
        return panel;
    }

    private ScrollBar createScrollBar(int orientation) {
        ScrollBar scrollBar = new ScrollBar();
        switch (orientation) {
            case 41:
                scrollBar.setOrientation(41);
                scrollBar.setBackground(foregroundColor);
                scrollBar.setPrimaryImage(highlightImage);
                if (focusImage != null) {
                    scrollBar.setSecondaryImage(focusImage);
                }
                if (disabledImage != null) {
                    scrollBar.setTertiaryImage(disabledImage);
                }
                return scrollBar;
            case 42:
                scrollBar.setOrientation(42);
                scrollBar.setBackground(backgroundColor);
                scrollBar.setPrimaryImage(normalImage);
                if (shadowImage != null) {
                    scrollBar.setSecondaryImage(shadowImage);
                }
                if (activeImage != null) {
                    scrollBar.setTertiaryImage(activeImage);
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

    public ViewerCore getListPanel() {
        return listPanel;
    }

    public PanoViewer getTextArea() {
        return textArea;
    }

    public Panel getButtonPanel() {
        return buttonPanel;
    }

    public ComboBox getComboBox() {
        return comboBox;
    }

    public ControlHost getSlider() {
        return slider;
    }

    public ThumbnailGrid getCheckBox() {
        return checkBox;
    }

    public ViewHost getFirstField() {
        return firstField;
    }

    public ViewHost getSecondField() {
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
