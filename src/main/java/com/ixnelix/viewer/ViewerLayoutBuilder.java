/*
 * Reads a layout description from a DataReader and builds the viewer's widgets from it: scroll bar
 * styling, image buttons, a scene combo box, a drop-down control, styled buttons, a thumbnail
 * grid, a link bar, text links, side and label panels, a map with hotspots and a panorama view
 * with overlay buttons. buildLayout must run first; it fills the components and componentOrders
 * vectors in step and stores the main widgets in fields that the getters return. getComponents
 * then returns the top-level widgets sorted by their order value. Progress is reported to a
 * listener as each section is read, starting at 40 and capped at 90. destroyResource drops the
 * shared state once the caller has taken what it needs.
 */
package com.ixnelix.viewer;

import com.ixnelix.tw.BufferedBasePanel;
import com.ixnelix.tw.Codes;
import com.ixnelix.tw.ComboBox;
import com.ixnelix.tw.ControlHost;
import com.ixnelix.tw.Globals;
import com.ixnelix.tw.ImageUtils;
import com.ixnelix.tw.ItemView;
import com.ixnelix.tw.LabelItem;
import com.ixnelix.tw.ListSelectionState;
import com.ixnelix.tw.PageLoader;
import com.ixnelix.tw.Panel;
import com.ixnelix.tw.PanoViewer;
import com.ixnelix.tw.ScrollBar;
import com.ixnelix.tw.Selection;
import com.ixnelix.tw.TWViewer;
import com.ixnelix.tw.ViewHost;
import com.ixnelix.tw.render2.ArrowDecorator;
import com.ixnelix.tw.render2.BorderPainter;
import com.ixnelix.tw.render2.TextPainter;
import com.ixnelix.tw.render2.WrapTextPanel;
import com.ixnelix.tw.render2.HandCursorPanel;
import com.ixnelix.tw.render2.ImagePanel;
import com.ixnelix.tw.render2.ComboPainter;
import com.ixnelix.tw.render2.PanoramaRenderer;
import com.ixnelix.tw.render2.Decorator;
import com.ixnelix.tw.render2.RectBorderPainter;
import com.ixnelix.tw.render2.TextDecorator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Vector;

public class ViewerLayoutBuilder
{
  /**
   * Source of the downloader used for every image read in buildLayout; set to null by
   * destroyResource.
   */
  private ViewerLoader loader;
  /**
   * Supplies the page count and each page's label and thumbnail, which fill the combo box, the
   * drop-down list and the thumbnail grid.
   */
  private PageLoader pageLoader;
  private TWViewer viewer;
  /**
   * Header image, read first in buildLayout and returned by getHeaderImage.
   */
  private Image header = null;
  /**
   * The horizontal scroll bar colour and thumb images are read early in buildLayout, before any
   * createItemPanel call, because createScrollBar copies them into each new bar.
   */
  private Image hScrollImage = null;
  private Image hScrollPressedImage = null;
  private Image hScrollHoverImage = null;
  private Color hScrollColor = null;

  /**
   * Vertical scroll bar thumb image, used by createScrollBar in the same way as the horizontal
   * one.
   */
  private Image vScrollImage = null;

  private Image vScrollPressedImage = null;

  private Image vScrollHoverImage = null;

  private Color vScrollColor = null;

  /**
   * Each widget field below stays null when buildLayout finds no positive width and height for its
   * section.
   */
  private ViewerCore panoramaView = null;
  private PanoViewer mapPanel = null;
  private Panel mapContainer = null;
  private ComboBox choiceBox = null;
  private ControlHost dropDown = null;
  private ThumbnailGrid thumbnails = null;
  private ViewHost leftButton = null;
  private ViewHost rightButton = null;
  /**
   * Buttons whose command starts with one of two decoded prefixes; each entry has a matching entry
   * at the same index in labelNames.
   */
  private Vector linkItems = new Vector();
  /**
   * Label names for linkItems, index for index: the first token of the button's command, or a
   * decoded default when the command has no tokens.
   */
  private Vector labelNames = new Vector();

  /**
   * Top-level widgets in the order they were built; every addElement here is followed by one
   * addElement to componentOrders, so index i of both vectors refers to the same widget.
   */
  Vector components = new Vector(30, 30);
  /**
   * Integer order values parallel to components; getComponents sorts by them.
   */
  Vector componentOrders = new Vector(30, 30);

  public ViewerLayoutBuilder(ViewerLoader loader, PageLoader pageLoader, TWViewer viewer)
  {
    this.loader = loader;
    this.pageLoader = pageLoader;
    this.viewer = viewer;
  }

  /**
   * Builds every section in a fixed sequence, and each section is skipped unless its bounds have
   * positive width and height. Map hotspots are added to mapPanel and overlay buttons to
   * panoramaView, not to components, so getComponents leaves them out. The listener must not be
   * null, because reportProgress calls it directly.
   */
  public void buildLayout(DataReader reader, ProgressListener listener)
  {
    String prefix = "";
    Vector tokens = new Vector();
    // Progress starts at 40 and grows by step after each section and each loop item. For example,
    // with step 1.0 the second report is 41.
    double progress = 40.0D;
    // Step is computed from the item counts before anything is built, so the increments spread
    // across the 50 points from 40 to 90.
    double step = computeStep(reader);
    this.header = (Image)this.loader.downloader.getResource(reader.getString(decode("")), 1);
    reportProgress(listener, (int)progress, decode(""));
    this.hScrollColor = ImageUtils.parseColor(reader.getString(decode("")));
    this.hScrollImage = (Image)this.loader.downloader.getResource(reader.getString(decode("")), 1);
    this.hScrollPressedImage = (Image)this.loader.downloader.getResource(reader.getString(decode("")), 1);
    this.hScrollHoverImage = (Image)this.loader.downloader.getResource(reader.getString(decode("")), 1);
    progress += step;
    reportProgress(listener, (int)progress, decode(""));
    this.vScrollColor = ImageUtils.parseColor(reader.getString(decode("")));
    this.vScrollImage = (Image)this.loader.downloader.getResource(reader.getString(decode("")), 1);
    this.vScrollPressedImage = (Image)this.loader.downloader.getResource(reader.getString(decode("")), 1);
    this.vScrollHoverImage = (Image)this.loader.downloader.getResource(reader.getString(decode("")), 1);
    progress += step;
    reportProgress(listener, (int)progress, decode(""));
    // Number of image buttons. Each one is read under a prefix of a decoded string followed by its
    // index, such as prefix plus 0, prefix plus 1.
    int count = ImageUtils.parseInt(reader.getString(decode("")));
    Rectangle bounds;
    for (int i = 0; i < count; i++)
    {
      prefix = decode("") + i;
      bounds = ImageUtils.parseRectangle(reader.getString(prefix + decode("")));
      // An entry whose bounds are zero or negative in either dimension is skipped, but it still
      // advances progress.
      if ((bounds.width > 0) && (bounds.height > 0))
      {
        ViewHost button = new ViewHost();
        ImagePanel imagePainter = new ImagePanel(button);
        button.setBounds(bounds);
        imagePainter.setFitMode(31);
        String imageName = reader.getString(prefix + decode(""));
        Image image = (Image)this.loader.downloader.getResource(imageName, 1);
        // The image is scaled to the button's bounds only when the flag string differs from the
        // decoded value and the image loaded. A button 80 by 24 gets an 80 by 24 instance.
        if (!reader.getString(prefix + decode("")).equalsIgnoreCase(decode("")) && image != null)
        {
          image = image.getScaledInstance(bounds.width, bounds.height, Image.SCALE_DEFAULT);
          // getScaledInstance produces its pixels lazily in AWT; waitForImage is called on the
          // result before the painter receives it.
          ImageUtils.waitForImage(image);
        }
        imagePainter.setImage(image);
        button.setPainter(imagePainter);
        // The command string read for this entry goes to a ChannelActionListener that also holds
        // this builder.
        button.addActionListener(new ChannelActionListener(this, reader.getString(prefix + decode(""))));
        this.components.addElement(button);
        this.componentOrders.addElement(ImageUtils.parseInteger(reader.getString(prefix + decode(""))));
      }
      progress += step;
      reportProgress(listener, (int)progress, decode(""));
    }
    reportProgress(listener, (int)progress, decode(""));
    bounds = ImageUtils.parseRectangle(reader.getString(decode("")));
    if (bounds.width > 0)
    {
      if (bounds.height > 0)
      {
        this.choiceBox = new ComboBox();

        // Combo items are the page labels in page order, so item index i matches page index i.
        for (int i = 0; i < this.pageLoader.getPageCount(); i++)
        {
          this.choiceBox.getModel().addItem(this.pageLoader.getPage(i).label);
        }

        this.choiceBox.setBackground(ImageUtils.parseColor(reader.getString(decode(""))));
        this.choiceBox.setFont(ImageUtils.parseFont(reader.getString(decode(""))));
        TextPainter textPainter = new TextPainter();
        textPainter.setTextColor(ImageUtils.parseColor(reader.getString(decode(""))));
        textPainter.setHighlightColor(ImageUtils.parseColor(reader.getString(decode(""))));
        textPainter.setAlertColor(ImageUtils.parseColor(reader.getString(decode(""))));
        ((ComboPainter)this.choiceBox.getPainter()).setTextPainter(textPainter);
        this.choiceBox.addItemListener(new SceneComboListener(this));
        // createItemPanel needs the scroll bar fields, which are already set at this point; the
        // combo box becomes the panel's content, and the panel takes the bounds.
        Panel panel = createItemPanel();
        ((RectBorderPainter)panel.getPainter()).setBorderColor(ImageUtils.parseColor(reader.getString(decode(""))));
        panel.setBounds(bounds);
        panel.setContent(this.choiceBox);
        this.components.addElement(panel);
        this.componentOrders.addElement(ImageUtils.parseInteger(reader.getString(decode(""))));
      }
    }
    progress += step;
    reportProgress(listener, (int)progress, decode(""));
    bounds = ImageUtils.parseRectangle(reader.getString(decode("")));
    if ((bounds.width > 0) && (bounds.height > 0))
    {
      this.dropDown = new ControlHost();
      // The drop-down keeps the configured x, y and width, but its height is forced to 20 to match
      // the 20 by 20 arrow button below.
      bounds.height = 20;
      this.dropDown.setBounds(bounds);
      this.dropDown.setContent(createItemPanel());
      this.dropDown.getCombo().setFont(ImageUtils.parseFont(reader.getString(decode(""))));
      this.dropDown.getTextField().setFont(ImageUtils.parseFont(reader.getString(decode(""))));
      // One background colour is shared by the host, the combo and the arrow decorator, so all
      // three match.
      Color background = ImageUtils.parseColor(reader.getString(decode("")));
      this.dropDown.setBackground(background);
      this.dropDown.getCombo().setBackground(background);
      this.dropDown.getArrowButton().setPreferredSize(new Dimension(20, 20));
      Decorator painter = new ArrowDecorator(this.dropDown.getArrowButton());
      painter.setBackground(background);
      painter.setImage((Image)this.loader.downloader.getResource(reader.getString(decode("")), 1));
      Image image = (Image)this.loader.downloader.getResource(reader.getString(decode("")), 1);
      // Down and over images are set only when they loaded, so the decorator keeps its defaults
      // when an image is missing.
      if (image != null)
      {
        painter.setDownImage(image);
      }
      image = (Image)this.loader.downloader.getResource(reader.getString(decode("")), 1);
      if (image != null)
      {
        painter.setOverImage(image);
      }
      this.dropDown.getArrowButton().setPainter(painter);
      this.dropDown.getArrowButton().setBorderPainted(false);
      TextPainter textPainter = new TextPainter();
      textPainter.setTextColor(ImageUtils.parseColor(reader.getString(decode(""))));
      // The highlight colour serves both as the text painter's highlight and as the text field's
      // background.
      Color highlightColor = ImageUtils.parseColor(reader.getString(decode("")));
      textPainter.setHighlightColor(highlightColor);
      textPainter.setAlertColor(ImageUtils.parseColor(reader.getString(decode(""))));
      ((WrapTextPanel)this.dropDown.getTextField().getPainter()).setBackground(highlightColor);
      ((ComboPainter)this.dropDown.getCombo().getPainter()).setTextPainter(textPainter);
      // One border colour is applied to both the drop-down's own border and its scroll panel.
      Color borderColor = ImageUtils.parseColor(reader.getString(decode("")));
      ((BorderPainter)this.dropDown.getPainter()).setBorderColor(borderColor);
      ((RectBorderPainter)this.dropDown.getScrollPanel().getPainter()).setBorderColor(borderColor);
      ListSelectionState model = this.dropDown.getCombo().getModel();
      // The drop-down list is filled with page labels in the same order as the combo box.
      for (int i = 0; i < this.pageLoader.getPageCount(); i++)
      {
        model.addItem(this.pageLoader.getPage(i).label);
      }
      this.dropDown.addActionListener(new SceneButtonListener(this));
      this.components.addElement(this.dropDown);
      this.componentOrders.addElement(ImageUtils.parseInteger(reader.getString(decode(""))));
    }
    progress += step;
    reportProgress(listener, (int)progress, decode(""));
    // Number of styled buttons. Each is read under its own indexed prefix.
    count = ImageUtils.parseInt(reader.getString(decode("")));
    for (int i = 0; i < count; i++)
    {
      prefix = decode("") + i;
      bounds = ImageUtils.parseRectangle(reader.getString(prefix + decode("")));
      if ((bounds.width > 0) && (bounds.height > 0))
      {
        ViewHost button = new ViewHost();
        Decorator painter = (Decorator)button.getPainter();
        // The border stays visible unless the flag string equals the decoded value, and that case
        // hides it.
        if (!reader.getString(prefix + decode("")).equalsIgnoreCase(decode("")))
          painter.setBorderMode(Decorator.BORDER_VISIBLE);
        else
          painter.setBorderMode(Decorator.BORDER_HIDDEN);
        // Two decoded strings select two alignment codes, and any other value falls back to the
        // third.
        if (reader.getString(prefix + decode("")).equalsIgnoreCase(decode("")))
          painter.setHorizontalAlign(14);
        else if (reader.getString(prefix + decode("")).equalsIgnoreCase(decode("")))
          painter.setHorizontalAlign(13);
        else
          painter.setHorizontalAlign(15);
        button.setFont(ImageUtils.parseFont(reader.getString(prefix + decode(""))));
        button.getLabel().setTitle(reader.getString(prefix + decode("")));
        painter.setBackground(ImageUtils.parseColor(reader.getString(prefix + decode(""))));
        button.setTextWithColors(reader.getString(prefix + decode("")), ImageUtils.parseColor(reader.getString(prefix + decode(""))), ImageUtils.parseColor(reader.getString(prefix + decode(""))));
        painter.setImage((Image)this.loader.downloader.getResource(reader.getString(prefix + decode("")), 1));
        Image image = (Image)this.loader.downloader.getResource(reader.getString(prefix + decode("")), 1);
        if (image != null)
        {
          painter.setOverImage(image);
        }
        image = (Image)this.loader.downloader.getResource(reader.getString(prefix + decode("")), 1);
        if (image != null)
        {
          painter.setDownImage(image);
        }
        // Any flag value other than the decoded one makes a plain button. A match makes a toggle
        // button, which then reads a subtitle, foreground, hover label and colours, and normal,
        // hover and pressed images.
        if (!reader.getString(prefix + decode("")).equalsIgnoreCase(decode("")))
        {
          painter.setState(Decorator.STATE_PLAIN);
        }
        else
        {
          painter.setState(Decorator.STATE_TOGGLE);
          button.getLabel().setSubtitle(reader.getString(prefix + decode("")));
          painter.setForeground(ImageUtils.parseColor(reader.getString(prefix + decode(""))));
          button.setHoverLabel(reader.getString(prefix + decode("")), ImageUtils.parseColor(reader.getString(prefix + decode(""))), ImageUtils.parseColor(reader.getString(prefix + decode(""))));
          painter.setNormalImage((Image)this.loader.downloader.getResource(reader.getString(prefix + decode("")), 1));
          image = (Image)this.loader.downloader.getResource(reader.getString(prefix + decode("")), 1);
          if (image != null)
          {
            painter.setHoverImage(image);
          }
          image = (Image)this.loader.downloader.getResource(reader.getString(prefix + decode("")), 1);
          if (image != null)
          {
            painter.setPressedImage(image);
          }
        }
        button.setBounds(bounds);
        String command = reader.getString(prefix + decode(""));
        button.addActionListener(new ChannelActionListener(this, command));
        // Commands starting with either decoded prefix make the button a link item. Its label is
        // set inactive, and the command's tokens decide the matching entry in labelNames.
        if ((command.startsWith(decode(""))) || (command.startsWith(decode(""))))
        {
          button.getLabel().setActive(false);
          // tokens is one vector declared at the top of the method and reused by every link
          // button; only its first element is used here.
          ImageUtils.parseTokens(command, tokens);
          this.linkItems.addElement(button);
          if (tokens.size() > 0)
            this.labelNames.addElement(tokens.elementAt(0));
          else
            this.labelNames.addElement(decode(""));
        }
        this.components.addElement(button);
        this.componentOrders.addElement(ImageUtils.parseInteger(reader.getString(prefix + decode(""))));
      }
      progress += step;
      reportProgress(listener, (int)progress, decode(""));
    }

    progress += step;
    reportProgress(listener, (int)progress, decode(""));
    bounds = ImageUtils.parseRectangle(reader.getString(decode("")));
    if ((bounds.width > 0) && (bounds.height > 0))
    {
      this.thumbnails = new ThumbnailGrid();
      this.thumbnails.setBackground(ImageUtils.parseColor(reader.getString(decode(""))));
      this.thumbnails.setPrimaryColor(ImageUtils.parseColor(reader.getString(decode(""))));
      this.thumbnails.setSecondaryColor(ImageUtils.parseColor(reader.getString(decode(""))));
      this.thumbnails.setTertiaryColor(ImageUtils.parseColor(reader.getString(decode(""))));
      // A matching orientation string lays the grid out vertically, and the preferred width
      // shrinks by the scroll bar width to leave room for it. Otherwise the layout is horizontal
      // and the height shrinks by the bar height. With 200 by 120 bounds and a 16 pixel bar,
      // vertical gives 184 by 120.
      if (reader.getString(decode("")).equalsIgnoreCase(decode("")))
      {
        this.thumbnails.setLayoutMode(Codes.VERTICAL);
        this.thumbnails.setPreferredSize(new Dimension(bounds.width - ScrollBar.barSize.width, bounds.height));
      }
      else
      {
        this.thumbnails.setLayoutMode(Codes.HORIZONTAL);
        this.thumbnails.setPreferredSize(new Dimension(bounds.width, bounds.height - ScrollBar.barSize.height));
      }
      this.thumbnails.setHighlighted(ImageUtils.isTrueString(reader.getString(decode(""))));
      this.thumbnails.setBorderColor(ImageUtils.parseColor(reader.getString(decode(""))));
      this.thumbnails.setItemSize(ImageUtils.parseDimension(reader.getString(decode(""))));
      // One Selection per page, pairing its thumbnail image with its label; progress advances once
      // per page.
      for (int i = 0; i < this.pageLoader.getPageCount(); i++)
      {
        Selection item = new Selection((Image)this.loader.downloader.getResource(this.pageLoader.getPage(i).thumbnail, 1), this.pageLoader.getPage(i).label);
        this.thumbnails.addItem(item);
        progress += step;
        reportProgress(listener, (int)progress, decode(""));
      }

      // The select listener gets the builder reached through viewer.getData(), not this instance.
      this.thumbnails.addItemListener(new SceneSelectListener(this.viewer.getData().builder));
      // doLayout runs after every item is added, so the grid arranges the full item set before it
      // is placed in its panel.
      this.thumbnails.doLayout();
      Panel panel = createItemPanel();
      ((RectBorderPainter)panel.getPainter()).setBorderColor(ImageUtils.parseColor(reader.getString(decode(""))));
      panel.setContent(this.thumbnails);
      panel.setBounds(bounds);
      this.components.addElement(panel);
      this.componentOrders.addElement(ImageUtils.parseInteger(reader.getString(decode(""))));
    }
    progress += step;
    reportProgress(listener, (int)progress, decode(""));
    bounds = ImageUtils.parseRectangle(reader.getString(decode("")));
    if ((bounds.width > 0) && (bounds.height > 0))
    {
      LabelItem linkBar = new LabelItem();
      linkBar.setBounds(bounds);
      if (reader.getString(decode("")).equalsIgnoreCase(decode("")))
        linkBar.setOrientation(Codes.VERTICAL);
      else
        linkBar.setOrientation(Codes.HORIZONTAL);
      linkBar.setName(reader.getString(decode("")));
      linkBar.setLabel(reader.getString(decode("")));
      linkBar.setDescription(reader.getString(decode("")));
      String primaryLink = reader.getString(decode(""));
      linkBar.setPrimaryLink(primaryLink);
      // Each link handler's command is the link text wrapped in decoded strings, built when the
      // layout is read.
      linkBar.setPrimaryHandler(new ChannelActionListener(this, decode("") + primaryLink + ""));
      String secondaryLink = reader.getString(decode(""));
      linkBar.setSecondaryLink(secondaryLink);
      linkBar.setSecondaryHandler(new ChannelActionListener(this, decode("") + secondaryLink + decode("")));
      linkBar.setImage((Image)this.loader.downloader.getResource(reader.getString(decode("")), 1));
      this.components.addElement(linkBar);
      this.componentOrders.addElement(ImageUtils.parseInteger(reader.getString(decode(""))));
    }
    progress += step;
    reportProgress(listener, (int)progress, decode(""));
    // Number of text link buttons. Each uses a TextDecorator painter and an action command read
    // under its prefix.
    count = ImageUtils.parseInt(reader.getString(decode("")));
    for (int i = 0; i < count; i++)
    {
      prefix = decode("") + i;
      bounds = ImageUtils.parseRectangle(reader.getString(prefix + decode("")));
      if ((bounds.width > 0) && (bounds.height > 0))
      {
        ViewHost button = new ViewHost();
        TextDecorator linkPainter = new TextDecorator(button);
        button.setPainter(linkPainter);
        button.setBounds(bounds);
        button.getLabel().setTitle(reader.getString(prefix + decode("")));
        // Alignment depends on two decoded comparisons, and any other value gives the third code.
        if (reader.getString(prefix + decode("")).equalsIgnoreCase(decode("")))
        {
          linkPainter.setHorizontalAlign(15);
        }
        else
        {
          if (reader.getString(prefix + decode("")).equalsIgnoreCase(decode("")))
            linkPainter.setHorizontalAlign(14);
          else
            linkPainter.setHorizontalAlign(13);
        }
        button.setFont(ImageUtils.parseFont(reader.getString(prefix + decode(""))));
        linkPainter.setBackground(ImageUtils.parseColor(reader.getString(prefix + decode(""))));
        linkPainter.setHighlightColor(ImageUtils.parseColor(reader.getString(prefix + decode(""))));
        linkPainter.setShadowColor(ImageUtils.parseColor(reader.getString(prefix + decode(""))));
        // Style is chosen the same way: two decoded matches, with a fallback for anything else.
        if (reader.getString(prefix + decode("")).equalsIgnoreCase(decode("")))
          linkPainter.setStyle(3);
        else if (reader.getString(prefix + decode("")).equalsIgnoreCase(decode("")))
          linkPainter.setStyle(1);
        else
          linkPainter.setStyle(2);
        button.addActionListener(new ChannelActionListener(this, reader.getString(prefix + decode(""))));
        this.components.addElement(button);
        this.componentOrders.addElement(ImageUtils.parseInteger(reader.getString(prefix + decode(""))));
      }
    }

    progress += step;
    reportProgress(listener, (int)progress, decode(""));
    bounds = ImageUtils.parseRectangle(reader.getString(decode("")));
    if ((bounds.width > 0) && (bounds.height > 0))
    {
      this.leftButton = new ViewHost();
      // The true flag here differs from the false given to the right button and the label buttons.
      Decorator painter = new WrapTextPanel(this.leftButton, true);
      this.leftButton.setPainter(painter);
      this.leftButton.setBounds(bounds);
      this.leftButton.setFont(ImageUtils.parseFont(reader.getString(decode(""))));
      painter.setBackground(ImageUtils.parseColor(reader.getString(decode(""))));

      Panel panel = createItemPanel();
      ((RectBorderPainter)panel.getPainter()).setBorderColor(null);
      panel.setOpaque(false);
      panel.setContent(this.leftButton);
      panel.setBounds(bounds);
      this.components.addElement(panel);
      this.componentOrders.addElement(ImageUtils.parseInteger(reader.getString(decode(""))));
    }

    progress += step;
    reportProgress(listener, (int)progress, decode(""));
    bounds = ImageUtils.parseRectangle(reader.getString(decode("")));
    if (bounds.width > 0)
    {
      if (bounds.height > 0)
      {
        this.rightButton = new ViewHost();
        Decorator painter = new WrapTextPanel(this.rightButton, false);
        this.rightButton.setPainter(painter);
        this.rightButton.setBounds(bounds);
        this.rightButton.setFont(ImageUtils.parseFont(reader.getString(decode(""))));
        painter.setBackground(ImageUtils.parseColor(reader.getString(decode(""))));
        // The right button goes into components directly, without a wrapping item panel.
        this.components.addElement(this.rightButton);
        this.componentOrders.addElement(ImageUtils.parseInteger(reader.getString(decode(""))));
      }
    }
    progress += step;
    reportProgress(listener, (int)progress, decode(""));
    // Number of label buttons. These get text, alignment, background and font but no action
    // listener.
    count = ImageUtils.parseInt(reader.getString(decode("")));
    for (int i = 0; i < count; i++)
    {
      prefix = decode("") + i;
      bounds = ImageUtils.parseRectangle(reader.getString(prefix + decode("")));
      if ((bounds.width > 0) && (bounds.height > 0))
      {
        ViewHost button = new ViewHost();
        Decorator painter = new WrapTextPanel(button, false);
        button.setPainter(painter);
        button.setBounds(bounds);
        button.getLabel().setTitle(reader.getString(prefix + decode("")));
        if (reader.getString(prefix + decode("")).equalsIgnoreCase(decode("")))
          painter.setHorizontalAlign(14);
        else if (reader.getString(prefix + decode("")).equalsIgnoreCase(decode("")))
          painter.setHorizontalAlign(15);
        else
          painter.setHorizontalAlign(13);
        painter.setBackground(ImageUtils.parseColor(reader.getString(prefix + decode(""))));
        button.setFont(ImageUtils.parseFont(reader.getString(prefix + decode(""))));
        this.components.addElement(button);
        this.componentOrders.addElement(ImageUtils.parseInteger(reader.getString(prefix + "")));
      }
    }

    progress += step;
    reportProgress(listener, (int)progress, decode(""));
    bounds = ImageUtils.parseRectangle(reader.getString(decode("")));
    if (bounds.width > 0)
    {
      if (bounds.height > 0)
      {
        this.mapPanel = new PanoViewer(this.viewer);
        this.mapPanel.setBackground(ImageUtils.parseColor(reader.getString(decode(""))));
        ((PanoramaRenderer)this.mapPanel.getPainter()).loadImage((Image)this.loader.downloader.getResource(reader.getString(decode("")), 1));
        // The map's preferred size, read after its image is loaded, gives the offsets used below.
        Dimension size = this.mapPanel.getPreferredSize();
        // offsets that centre the map inside its bounds
        int offsetX = 0;
        int offsetY = 0;
        // Offsets are added only on an axis where the map is smaller than its bounds. A 300 by 200
        // map in 400 by 200 bounds gives offsetX 50 and offsetY 0.
        if (size.width < bounds.width)
          offsetX = (bounds.width - size.width) / 2;
        if (size.height < bounds.height)
          offsetY = (bounds.height - size.height) / 2;
        this.mapContainer = createItemPanel();
        ((RectBorderPainter)this.mapContainer.getPainter()).setBorderColor(null);
        this.mapContainer.setBounds(bounds);
        this.mapContainer.setContent(this.mapPanel);
        this.mapContainer.setWatcher(this.viewer.getWatcher());
        // The border panel takes the same bounds as the map container and holds it through
        // BorderLayout; the border panel, not the container, is what enters components.
        BufferedBasePanel borderPanel = new BufferedBasePanel();
        borderPanel.setLayout(new BorderLayout());
        borderPanel.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
        borderPanel.add(this.mapContainer, decode(""));
        borderPanel.setBorderColor(ImageUtils.parseColor(reader.getString(decode(""))));
        this.components.addElement(borderPanel);
        this.componentOrders.addElement(ImageUtils.parseInteger(reader.getString(decode(""))));
        // Number of map hotspots, which are added to mapPanel rather than to components.
        count = ImageUtils.parseInt(reader.getString(decode("")));

        for (int i = 0; i < count; i++)
        {
          prefix = decode("") + i;
          bounds = ImageUtils.parseRectangle(reader.getString(prefix + decode("")));
          // Hotspot bounds are shifted by the centring offsets before the size check, so the
          // offsets move hotspots but never make one skip.
          bounds.x += offsetX;
          bounds.y += offsetY;
          if ((bounds.width > 0) && (bounds.height > 0))
          {
            ItemView hotspot = new ItemView();
            hotspot.setBounds(bounds);
            ((HandCursorPanel)hotspot.getPainter()).setImage((Image)this.loader.downloader.getResource(reader.getString(prefix + decode("")), 1));
            Image image = (Image)this.loader.downloader.getResource(reader.getString(prefix + decode("")), 1);
            if (image != null)
            {
              ((HandCursorPanel)hotspot.getPainter()).setDownImage(image);
            }
            image = (Image)this.loader.downloader.getResource(reader.getString(prefix + decode("")), 1);
            if (image != null)
            {
              ((HandCursorPanel)hotspot.getPainter()).setOverImage(image);
            }
            hotspot.setForeground(ImageUtils.parseColor(reader.getString(prefix + decode(""))));
            hotspot.setTextWithColor(reader.getString(prefix + decode("")), ImageUtils.parseColor(reader.getString(prefix + decode(""))));
            // Hotspots share the viewer's watcher with the map container.
            hotspot.setWatcher(this.viewer.getWatcher());
            hotspot.addActionListener(new ChannelActionListener(this, reader.getString(prefix + decode(""))));
            this.mapPanel.add(hotspot);
          }
          progress += step;
          reportProgress(listener, (int)progress, decode(""));
        }

        // Number of image spots, each handed to the panorama renderer of mapPanel.
        count = ImageUtils.parseInt(reader.getString(decode("")));
        for (int i = 0; i < count; i++)
        {
          String spotPrefix = decode("") + i;
          ImageSpot spot = new ImageSpot();
          spot.index = ImageUtils.parseInt(reader.getString(spotPrefix + decode("")));
          spot.location = ImageUtils.parsePoint(reader.getString(spotPrefix + decode("")));
          spot.color = ImageUtils.parseColor(reader.getString(spotPrefix + decode("")));
          spot.image = (Image)this.loader.downloader.getResource(reader.getString(spotPrefix + decode("")), 1);
          // Brightness is read as a percentage and scaled to 0 to 256 with integer arithmetic. For
          // example, 50 gives 50 * 256 / 100 = 128, and 75 gives 192.
          spot.brightness = (ImageUtils.parseInt(reader.getString(spotPrefix + decode(""))) * 256 / 100);
          // When the reader reports that its last read failed, brightness falls back to 50 instead
          // of the scaled value.
          if (reader.getStatus() == DataReader.STATUS_FAILED)
            spot.brightness = 50;
          spot.heading = ImageUtils.parseInt(reader.getString(spotPrefix + decode("")));
          ((PanoramaRenderer)this.mapPanel.getPainter()).addHotspot(spot);
          progress += step;
          reportProgress(listener, (int)progress, decode(""));
        }
      }
    }

    progress += step;
    reportProgress(listener, (int)progress, decode(""));
    bounds = ImageUtils.parseRectangle(reader.getString(decode("")));
    if (bounds.width > 0)
    {
      if (bounds.height > 0)
      {
        this.panoramaView = new ViewerCore(this.viewer);
        this.panoramaView.setBounds(bounds);
        this.panoramaView.setBackground(ImageUtils.parseColor(reader.getString(decode(""))));
        this.panoramaView.setImage((Image)this.loader.downloader.getResource(reader.getString(decode("")), 1));

        // This read passes a second argument to getString, unlike the other reads.
        this.panoramaView.setNavigationMode(ImageUtils.parseInt(reader.getString(decode(""), "")));
        this.components.addElement(this.panoramaView);
        this.componentOrders.addElement(ImageUtils.parseInteger(reader.getString(decode(""))));
        // Number of overlay buttons, which are added to panoramaView itself and not to components.
        count = ImageUtils.parseInt(reader.getString(decode("")));

        for (int i = 0; i < count; i++)
        {
          prefix = decode("") + i;
          bounds = ImageUtils.parseRectangle(reader.getString(prefix + decode("")));
          if ((bounds.width > 0) && (bounds.height > 0))
          {
            ViewHost button = new ViewHost();
            Decorator painter = (Decorator)button.getPainter();
            if (!reader.getString(prefix + decode("")).equalsIgnoreCase(decode("")))
              painter.setBorderMode(Decorator.BORDER_VISIBLE);
            else
              painter.setBorderMode(Decorator.BORDER_HIDDEN);
            button.getLabel().setTitle(reader.getString(prefix + decode("")));

            if (reader.getString(prefix + decode("")).equalsIgnoreCase(decode("")))
              painter.setHorizontalAlign(14);
            else if (reader.getString(prefix + decode("")).equalsIgnoreCase(decode("")))
              painter.setHorizontalAlign(13);
            else
              painter.setHorizontalAlign(15);
            button.setFont(ImageUtils.parseFont(reader.getString(prefix + decode(""))));
            painter.setBackground(ImageUtils.parseColor(reader.getString(prefix + decode(""))));
            button.setTextWithColors(reader.getString(prefix + decode("")), ImageUtils.parseColor(reader.getString(prefix + decode(""))), ImageUtils.parseColor(reader.getString(prefix + decode(""))));
            painter.setImage((Image)this.loader.downloader.getResource(reader.getString(prefix + decode("")), 1));

            Image image = (Image)this.loader.downloader.getResource(reader.getString(prefix + decode("")), 1);
            if (image != null)
            {
              painter.setOverImage(image);
            }

            image = (Image)this.loader.downloader.getResource(reader.getString(prefix + decode("")), 1);
            if (image != null)
            {
              painter.setDownImage(image);
            }

            // Overlay buttons use the same watcher as the map widgets.
            button.setWatcher(this.viewer.getWatcher());
            button.setBounds(bounds);
            button.addActionListener(new ChannelActionListener(this, reader.getString(prefix + decode(""))));
            this.panoramaView.add(button);
          }
          progress += step;
          reportProgress(listener, (int)progress, decode(""));
        }
      }
    }
  }

  /**
   * Sends progress to the listener. Unless Globals.skipChecks is set, any percent above 90 is
   * clamped to 90, so a computed 95 is sent as 90.
   */
  private void reportProgress(ProgressListener listener, int percent, String message)
  {
    if (!Globals.skipChecks)
    {
      if (percent > 90)
        percent = 90;
    }
    listener.onProgress(percent, message);
  }

  /**
   * Step is 50 divided by 14 plus six counts read from the reader. With counts adding up to 36,
   * step is 50 / 50 = 1.0. Every term is an int, but the 50.0D numerator makes the division
   * floating point.
   */
  private double computeStep(DataReader reader)
  {
    return 50.0D / (14 + ImageUtils.parseInt(reader.getString(decode("")))
        + ImageUtils.parseInt(reader.getString(decode("")))
        + ImageUtils.parseInt(reader.getString(decode("")))
        + ImageUtils.parseInt(reader.getString(decode(""))) + ImageUtils.parseInt(reader.getString(decode("")))
        + ImageUtils.parseInt(reader.getString(decode(""))));
  }

  /**
   * Every item panel gets a fresh horizontal and vertical scroll bar styled from the fields set at
   * the start of buildLayout, so it must not be called before those fields are read.
   */
  private Panel createItemPanel()
  {
    Panel panel = new Panel();
    panel.setScrollBars(createScrollBar(Codes.HORIZONTAL), createScrollBar(Codes.VERTICAL));
    panel.setOpaque(true);
    return panel;
  }

  /**
   * Builds one bar for the given orientation. Thumb hover and pressed images are set only when
   * they are not null. An orientation other than HORIZONTAL or VERTICAL returns a bar with default
   * settings.
   */
  private ScrollBar createScrollBar(int orientation)
  {
    ScrollBar bar = new ScrollBar();

    switch (orientation)
    {
    case Codes.HORIZONTAL:
      bar.setOrientation(orientation);
      bar.setBackground(this.hScrollColor);
      bar.setThumbImage(this.hScrollImage);

      if (this.hScrollHoverImage != null)
      {
        bar.setThumbOverImage(this.hScrollHoverImage);
      }
      if (this.hScrollPressedImage != null)
        bar.setThumbDownImage(this.hScrollPressedImage);
      break;
    case Codes.VERTICAL:
      bar.setOrientation(orientation);
      bar.setBackground(this.vScrollColor);
      bar.setThumbImage(this.vScrollImage);
      if (this.vScrollHoverImage != null)
        bar.setThumbOverImage(this.vScrollHoverImage);
      if (this.vScrollPressedImage != null)
      {
        bar.setThumbDownImage(this.vScrollPressedImage);
      }
      break;
    }

    return bar;
  }

  public Image getHeaderImage()
  {
    return this.header;
  }

  /**
   * Returns the top-level widgets sorted by ascending order value, or an empty array when none
   * were built. It must be called before destroyResource, which sets components to null.
   */
  public Object[] getComponents()
  {
    Component[] result = new Component[0];

    int count = this.components.size();
    if (count <= 0)
    {
      return result;
    }
    result = new Component[count];
    Integer[] orders = new Integer[count];
    for (int i = 0; i < count; i++)
    {
      result[i] = (Component)this.components.elementAt(i);
      // Each order value is cast to Integer, so componentOrders must hold only Integer values, one
      // per component.
      orders[i] = (Integer)this.componentOrders.elementAt(i);
    }
    sortByOrder(result, orders);

    return result;
  }

  /**
   * Selection sort that keeps both arrays aligned by swapping the same indices in each. Strict
   * less-than keeps the first of several equal minimums, but the swaps can still reorder widgets
   * with equal orders. Orders 3, 1, 2 become 1, 3, 2 and then 1, 2, 3.
   */
  private void sortByOrder(Component[] comps, Integer[] orders)
  {
    int count = comps.length;

    for (int i = 0; i < count; i++)
    {
      int minIndex = i;
      // The Integer is unboxed here, so a null order value would throw.
      int minOrder = orders[i];
      for (int j = i + 1; j < count; j++)
      {
        if (orders[j] < minOrder)
        {
          minOrder = orders[j];
          minIndex = j;
        }
      }
      if (minIndex != i)
      {
        Integer order = orders[minIndex];
        orders[minIndex] = orders[i];
        orders[i] = order;
        Component comp = comps[minIndex];
        comps[minIndex] = comps[i];
        comps[i] = comp;
      }
    }
  }

  public ViewerCore getPanoramaView()
  {
    return this.panoramaView;
  }

  public PanoViewer getMapPanel()
  {
    return this.mapPanel;
  }

  public Panel getMapContainer()
  {
    return this.mapContainer;
  }

  public ComboBox getChoiceBox()
  {
    return this.choiceBox;
  }

  public ControlHost getDropDown()
  {
    return this.dropDown;
  }

  public ThumbnailGrid getThumbnails()
  {
    return this.thumbnails;
  }

  public ViewHost getLeftButton()
  {
    return this.leftButton;
  }

  public ViewHost getRightButton()
  {
    return this.rightButton;
  }

  /**
   * Returns the live vector, not a copy; it is null after destroyResource.
   */
  public Vector getLinkItems()
  {
    return this.linkItems;
  }

  public Vector getLabelNames()
  {
    return this.labelNames;
  }

  /**
   * Releases the images, empties and nulls all four vectors, and drops the loader, page loader and
   * viewer. The widget fields are left as they are. After this call getComponents throws, and
   * getLinkItems, getLabelNames and getViewer return null.
   */
  public void destroyResource()
  {
    this.header = null;
    this.hScrollImage = null;
    this.hScrollPressedImage = null;
    this.hScrollHoverImage = null;
    this.vScrollImage = null;
    this.vScrollPressedImage = null;
    this.vScrollHoverImage = null;

    this.components.removeAllElements();
    this.components = null;

    this.componentOrders.removeAllElements();
    this.componentOrders = null;

    this.linkItems.removeAllElements();
    this.linkItems = null;

    this.labelNames.removeAllElements();
    this.labelNames = null;

    this.loader = null;
    this.pageLoader = null;
    this.viewer = null;
  }

  /**
   * Static package-level accessor for a builder's viewer.
   */
  static TWViewer getViewer(ViewerLayoutBuilder builder)
  {
    return builder.viewer;
  }

  // XOR with a rotating five-value key
  private static String decode(String paramString)
  {
    // Each character is XORed with a value picked by its index mod 5, so applying the method twice
    // gives back the input; an empty input gives an empty string.
    char[] arrayOfChar1 = paramString.toCharArray();
    int j = arrayOfChar1.length;
    int i = 0;
    while (i < j)
    {
      int k;
      switch (i % 5)
      {
      case 1:
        k = 87;
        break;
      case 2:
        k = 88;
        break;
      case 3:
        k = 23;
        break;
      case 4:
        k = 78;
        break;
      default:
        k = 101;
      }

      arrayOfChar1[i] = ((char)(arrayOfChar1[i] ^ k));
      i++;
    }

    return new String(arrayOfChar1);
  }
}
