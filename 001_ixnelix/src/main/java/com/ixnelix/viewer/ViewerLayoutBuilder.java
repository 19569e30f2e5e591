package com.ixnelix.viewer;

import com.ixnelix.tw.BufferedBasePanel;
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
  private ViewerLoader imgLoader;
  private PageLoader td;
  private TWViewer instance;
  private Image header = null;
  private Image footer = null;
  private Image fPanelBack = null;
  private Image sBarBack = null;
  private Color sBarFore = null;

  private Image sBarSlider = null;

  private Image sBarPressedSlider = null;

  private Image sBarHoverSlider = null;

  private Color sBarTextFore = null;

  private ViewerCore scrollPanel = null;
  private PanoViewer formPanel = null;
  private Panel itemPanel = null;
  private ComboBox choiceBox = null;
  private ControlHost labeledControl = null;
  private ThumbnailGrid checkPanel = null;
  private ViewHost leftButton = null;
  private ViewHost rightButton = null;
  private Vector linkItems = new Vector();
  private Vector labelNames = new Vector();

  Vector components = new Vector(30, 30);
  Vector componentOrders = new Vector(30, 30);

  public ViewerLayoutBuilder(ViewerLoader paramResourceManager, PageLoader paramTourData, TWViewer paramTWViewer)
  {
    this.imgLoader = paramResourceManager;
    this.td = paramTourData;
    this.instance = paramTWViewer;
  }

  public void buildLayout(DataReader paramDataReader, ProgressListener paramProgressListener)
  {
    String str1 = "";
    Vector localVector = new Vector();
    double d = 40.0D;
    double d1 = computeStep(paramDataReader);
    this.header = ((Image)this.imgLoader.downloader.getResource(paramDataReader.getString(decode("")), 1));
    reportProgress(paramProgressListener, (int)d, decode(""));
    this.sBarFore = ImageUtils.parseColor(paramDataReader.getString(decode("")));
    this.footer = ((Image)this.imgLoader.downloader.getResource(paramDataReader.getString(decode("")), 1));
    this.fPanelBack = ((Image)this.imgLoader.downloader.getResource(paramDataReader.getString(decode("")), 1));
    this.sBarBack = ((Image)this.imgLoader.downloader.getResource(paramDataReader.getString(decode("")), 1));
    d += d1;
    reportProgress(paramProgressListener, (int)d, decode(""));
    this.sBarTextFore = ImageUtils.parseColor(paramDataReader.getString(decode("")));
    this.sBarSlider = ((Image)this.imgLoader.downloader.getResource(paramDataReader.getString(decode("")), 1));
    this.sBarPressedSlider = ((Image)this.imgLoader.downloader.getResource(paramDataReader.getString(decode("")), 1));
    this.sBarHoverSlider = ((Image)this.imgLoader.downloader.getResource(paramDataReader.getString(decode("")), 1));
    d += d1;
    reportProgress(paramProgressListener, (int)d, decode(""));
    int j = ImageUtils.parseInt(paramDataReader.getString(decode("")));
    Rectangle localRectangle;
    for (int m = 0; m < j; m++)
    {
      str1 = new StringBuffer(decode("")).append(m).toString();
      localRectangle = ImageUtils.parseRectangle(paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()));
      if ((localRectangle.width > 0) && (localRectangle.height > 0))
      {
        ViewHost localControlButton = new ViewHost();
        ImagePanel localPicturePainter = new ImagePanel(localControlButton);
        localControlButton.setBounds(localRectangle);
        localPicturePainter.setFitMode(31);
        String str2 = paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString());
        Image localImage = (Image)this.imgLoader.downloader.getResource(str2, 1);
        if (!paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()).equalsIgnoreCase(decode("")) && localImage != null)
        {
          localImage = localImage.getScaledInstance(localRectangle.width, localRectangle.height, 1);
          ImageUtils.waitForImage(localImage);
        }
        localPicturePainter.setImage(localImage);
        localControlButton.setPainter(localPicturePainter);
        localControlButton.addActionListener(new ChannelActionListener(this, paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())));
        this.components.addElement(localControlButton);
        this.componentOrders.addElement(ImageUtils.parseInteger(paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())));
      }
      d += d1;
      reportProgress(paramProgressListener, (int)d, decode(""));
    }
    reportProgress(paramProgressListener, (int)d, decode(""));
    localRectangle = ImageUtils.parseRectangle(paramDataReader.getString(decode("")));
    if (localRectangle.width > 0)
    {
      if (localRectangle.height > 0)
      {
        this.choiceBox = new ComboBox();

        for (int i1 = 0; i1 < this.td.getPageCount(); i1++)
        {
          this.choiceBox.getModel().addItem(this.td.getPage(i1).label);
        }

        this.choiceBox.setBackground(ImageUtils.parseColor(paramDataReader.getString(decode(""))));
        this.choiceBox.setFont(ImageUtils.parseFont(paramDataReader.getString(decode(""))));
        TextPainter localColorScheme = new TextPainter();
        localColorScheme.setTextColor(ImageUtils.parseColor(paramDataReader.getString(decode(""))));
        localColorScheme.setHighlightColor(ImageUtils.parseColor(paramDataReader.getString(decode(""))));
        localColorScheme.setAlertColor(ImageUtils.parseColor(paramDataReader.getString(decode(""))));
        ((ComboPainter)this.choiceBox.getPainter()).setTextPainter(localColorScheme);
        this.choiceBox.addItemListener(new SceneComboListener(this));
        Panel localItemPanel = createItemPanel();
        ((RectBorderPainter)localItemPanel.getPainter()).setBorderColor(ImageUtils.parseColor(paramDataReader.getString(decode(""))));
        localItemPanel.setBounds(localRectangle);
        localItemPanel.setContent((Component)this.choiceBox);
        this.components.addElement(localItemPanel);
        this.componentOrders.addElement(ImageUtils.parseInteger(paramDataReader.getString(decode(""))));
      }
    }
    d += d1;
    reportProgress(paramProgressListener, (int)d, decode(""));
    localRectangle = ImageUtils.parseRectangle(paramDataReader.getString(decode("")));
    if ((localRectangle.width > 0) && (localRectangle.height > 0))
    {
      this.labeledControl = new ControlHost();
      localRectangle.height = 20;
      this.labeledControl.setBounds(localRectangle);
      this.labeledControl.setContent(createItemPanel());
      this.labeledControl.getCombo().setFont(ImageUtils.parseFont(paramDataReader.getString(decode(""))));
      this.labeledControl.getTextField().setFont(ImageUtils.parseFont(paramDataReader.getString(decode(""))));
      Color localColor = ImageUtils.parseColor(paramDataReader.getString(decode("")));
      this.labeledControl.setBackground(localColor);
      this.labeledControl.getCombo().setBackground(localColor);
      this.labeledControl.getIconHolder().setPreferredSize(new Dimension(20, 20));
      Decorator localPainter = new ArrowDecorator(this.labeledControl.getIconHolder());
      localPainter.setBackground(localColor);
      localPainter.setImage((Image)this.imgLoader.downloader.getResource(paramDataReader.getString(decode("")), 1));
      Image localImage = (Image)this.imgLoader.downloader.getResource(paramDataReader.getString(decode("")), 1);
      if (localImage != null)
      {
        localPainter.setDisabledImage(localImage);
      }
      localImage = (Image)this.imgLoader.downloader.getResource(paramDataReader.getString(decode("")), 1);
      if (localImage != null)
      {
        localPainter.setFocusImage(localImage);
      }
      this.labeledControl.getIconHolder().setPainter(localPainter);
      this.labeledControl.getIconHolder().setBorderPainted(false);
      TextPainter localColorScheme = new TextPainter();
      localColorScheme.setTextColor(ImageUtils.parseColor(paramDataReader.getString(decode(""))));
      Color localColor1 = ImageUtils.parseColor(paramDataReader.getString(decode("")));
      localColorScheme.setHighlightColor(localColor1);
      localColorScheme.setAlertColor(ImageUtils.parseColor(paramDataReader.getString(decode(""))));
      ((WrapTextPanel)this.labeledControl.getTextField().getPainter()).setBackground(localColor1);
      ((ComboPainter)this.labeledControl.getCombo().getPainter()).setTextPainter(localColorScheme);
      Color localColor2 = ImageUtils.parseColor(paramDataReader.getString(decode("")));
      ((BorderPainter)this.labeledControl.getPainter()).setBorderColor(localColor2);
      ((RectBorderPainter)this.labeledControl.getBorderHolder().getPainter()).setBorderColor(localColor2);
      ListSelectionState localHotspotGrid = this.labeledControl.getCombo().getModel();
      for (int i1 = 0; i1 < this.td.getPageCount(); i1++)
      {
        localHotspotGrid.addItem(this.td.getPage(i1).label);
      }
      this.labeledControl.addActionListener(new SceneButtonListener(this));
      this.components.addElement(this.labeledControl);
      this.componentOrders.addElement(ImageUtils.parseInteger(paramDataReader.getString(decode(""))));
    }
    d += d1;
    reportProgress(paramProgressListener, (int)d, decode(""));
    j = ImageUtils.parseInt(paramDataReader.getString(decode("")));
    for (int m = 0; m < j; m++)
    {
      str1 = new StringBuffer(decode("")).append(m).toString();
      localRectangle = ImageUtils.parseRectangle(paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()));
      if ((localRectangle.width > 0) && (localRectangle.height > 0))
      {
        ViewHost localControlButton = new ViewHost();
        Decorator localPainter = (Decorator)localControlButton.getPainter();
        if (!paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()).equalsIgnoreCase(decode("")))
          localPainter.setBorderMode(21);
        else
          localPainter.setBorderMode(22);
        if (paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()).equalsIgnoreCase(decode("")))
          localPainter.setHorizontalAlign(14);
        else if (paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()).equalsIgnoreCase(decode("")))
          localPainter.setHorizontalAlign(13);
        else
          localPainter.setHorizontalAlign(15);
        localControlButton.setFont(ImageUtils.parseFont(paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())));
        localControlButton.getLabel().setTitle(paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()));
        localPainter.setBackground(ImageUtils.parseColor(paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())));
        localControlButton.setTextWithColors(paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()), ImageUtils.parseColor(paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())), ImageUtils.parseColor(paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())));
        localPainter.setImage((Image)this.imgLoader.downloader.getResource(paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()), 1));
        Image localImage = (Image)this.imgLoader.downloader.getResource(paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()), 1);
        if (localImage != null)
        {
          localPainter.setFocusImage(localImage);
        }
        localImage = (Image)this.imgLoader.downloader.getResource(paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()), 1);
        if (localImage != null)
        {
          localPainter.setDisabledImage(localImage);
        }
        if (!paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()).equalsIgnoreCase(decode("")))
        {
          localPainter.setState(31);
        }
        else
        {
          localPainter.setState(32);
          localControlButton.getLabel().setSubtitle(paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()));
          localPainter.setForeground(ImageUtils.parseColor(paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())));
          localControlButton.setHoverLabel(paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()), ImageUtils.parseColor(paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())), ImageUtils.parseColor(paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())));
          localPainter.setNormalImage((Image)this.imgLoader.downloader.getResource(paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()), 1));
          localImage = (Image)this.imgLoader.downloader.getResource(paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()), 1);
          if (localImage != null)
          {
            localPainter.setHoverImage(localImage);
          }
          localImage = (Image)this.imgLoader.downloader.getResource(paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()), 1);
          if (localImage != null)
          {
            localPainter.setPressedImage(localImage);
          }
        }
        localControlButton.setBounds(localRectangle);
        String str2 = paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString());
        localControlButton.addActionListener(new ChannelActionListener(this, str2));
        if ((str2.startsWith(decode(""))) || (str2.startsWith(decode(""))))
        {
          localControlButton.getLabel().setActive(false);
          ImageUtils.parseTokens(str2, localVector);
          this.linkItems.addElement(localControlButton);
          if (localVector.size() > 0)
            this.labelNames.addElement(localVector.elementAt(0));
          else
            this.labelNames.addElement(decode(""));
        }
        this.components.addElement(localControlButton);
        this.componentOrders.addElement(ImageUtils.parseInteger(paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())));
      }
      d += d1;
      reportProgress(paramProgressListener, (int)d, decode(""));
    }

    d += d1;
    reportProgress(paramProgressListener, (int)d, decode(""));
    localRectangle = ImageUtils.parseRectangle(paramDataReader.getString(decode("")));
    if ((localRectangle.width > 0) && (localRectangle.height > 0))
    {
      this.checkPanel = new ThumbnailGrid();
      this.checkPanel.setBackground(ImageUtils.parseColor(paramDataReader.getString(decode(""))));
      this.checkPanel.setPrimaryColor(ImageUtils.parseColor(paramDataReader.getString(decode(""))));
      this.checkPanel.setSecondaryColor(ImageUtils.parseColor(paramDataReader.getString(decode(""))));
      this.checkPanel.setTertiaryColor(ImageUtils.parseColor(paramDataReader.getString(decode(""))));
      if (paramDataReader.getString(decode("")).equalsIgnoreCase(decode("")))
      {
        this.checkPanel.setLayoutMode(41);
        this.checkPanel.setPreferredSize(new Dimension(localRectangle.width - ScrollBar.barSize.width, localRectangle.height));
      }
      else
      {
        this.checkPanel.setLayoutMode(42);
        this.checkPanel.setPreferredSize(new Dimension(localRectangle.width, localRectangle.height - ScrollBar.barSize.height));
      }
      this.checkPanel.setHighlighted(ImageUtils.isTrueString(paramDataReader.getString(decode(""))));
      this.checkPanel.setBorderColor(ImageUtils.parseColor(paramDataReader.getString(decode(""))));
      this.checkPanel.setItemSize(ImageUtils.parseDimension(paramDataReader.getString(decode(""))));
      for (int i2 = 0; i2 < this.td.getPageCount(); i2++)
      {
        Selection localThumbnailItem = new Selection((Image)this.imgLoader.downloader.getResource(this.td.getPage(i2).thumbnail, 1), this.td.getPage(i2).label);
        this.checkPanel.addItem(localThumbnailItem);
        d += d1;
        reportProgress(paramProgressListener, (int)d, decode(""));
      }

      this.checkPanel.addItemListener(new SceneSelectListener(this.instance.getData().builder));
      this.checkPanel.doLayout();
      Panel localItemPanel = createItemPanel();
      ((RectBorderPainter)localItemPanel.getPainter()).setBorderColor(ImageUtils.parseColor(paramDataReader.getString(decode(""))));
      localItemPanel.setContent((Component)this.checkPanel);
      localItemPanel.setBounds(localRectangle);
      this.components.addElement(localItemPanel);
      this.componentOrders.addElement(ImageUtils.parseInteger(paramDataReader.getString(decode(""))));
    }
    d += d1;
    reportProgress(paramProgressListener, (int)d, decode(""));
    localRectangle = ImageUtils.parseRectangle(paramDataReader.getString(decode("")));
    if ((localRectangle.width > 0) && (localRectangle.height > 0))
    {
      LabelItem localLinkBar = new LabelItem();
      localLinkBar.setBounds(localRectangle);
      if (paramDataReader.getString(decode("")).equalsIgnoreCase(decode("")))
        localLinkBar.setOrientation(41);
      else
        localLinkBar.setOrientation(42);
      localLinkBar.setName(paramDataReader.getString(decode("")));
      localLinkBar.setLabel(paramDataReader.getString(decode("")));
      localLinkBar.setDescription(paramDataReader.getString(decode("")));
      String str2 = paramDataReader.getString(decode(""));
      localLinkBar.setPrimaryLink(str2);
      localLinkBar.setPrimaryHandler(new ChannelActionListener(this, new StringBuffer(decode("")).append(str2).append("").toString()));
      String str3 = paramDataReader.getString(decode(""));
      localLinkBar.setSecondaryLink(str3);
      localLinkBar.setSecondaryHandler(new ChannelActionListener(this, new StringBuffer(decode("")).append(str3).append(decode("")).toString()));
      localLinkBar.setImage((Image)this.imgLoader.downloader.getResource(paramDataReader.getString(decode("")), 1));
      this.components.addElement(localLinkBar);
      this.componentOrders.addElement(ImageUtils.parseInteger(paramDataReader.getString(decode(""))));
    }
    d += d1;
    reportProgress(paramProgressListener, (int)d, decode(""));
    j = ImageUtils.parseInt(paramDataReader.getString(decode("")));
    for (int m = 0; m < j; m++)
    {
      str1 = new StringBuffer(decode("")).append(m).toString();
      localRectangle = ImageUtils.parseRectangle(paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()));
      if ((localRectangle.width > 0) && (localRectangle.height > 0))
      {
        ViewHost localControlButton = new ViewHost();
        TextDecorator localTextPainter = new TextDecorator(localControlButton);
        localControlButton.setPainter(localTextPainter);
        localControlButton.setBounds(localRectangle);
        localControlButton.getLabel().setTitle(paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()));
        if (paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()).equalsIgnoreCase(decode("")))
        {
          localTextPainter.setHorizontalAlign(15);
        }
        else
        {
          if (paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()).equalsIgnoreCase(decode("")))
            localTextPainter.setHorizontalAlign(14);
          else
            localTextPainter.setHorizontalAlign(13);
        }
        localControlButton.setFont(ImageUtils.parseFont(paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())));
        localTextPainter.setBackground(ImageUtils.parseColor(paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())));
        localTextPainter.setHighlightColor(ImageUtils.parseColor(paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())));
        localTextPainter.setShadowColor(ImageUtils.parseColor(paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())));
        if (paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()).equalsIgnoreCase(decode("")))
          localTextPainter.setStyle(3);
        else if (paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()).equalsIgnoreCase(decode("")))
          localTextPainter.setStyle(1);
        else
          localTextPainter.setStyle(2);
        localControlButton.addActionListener(new ChannelActionListener(this, paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())));
        this.components.addElement(localControlButton);
        this.componentOrders.addElement(ImageUtils.parseInteger(paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())));
      }
    }

    d += d1;
    reportProgress(paramProgressListener, (int)d, decode(""));
    localRectangle = ImageUtils.parseRectangle(paramDataReader.getString(decode("")));
    if ((localRectangle.width > 0) && (localRectangle.height > 0))
    {
      this.leftButton = new ViewHost();
      Decorator localPainter = new WrapTextPanel(this.leftButton, true);
      this.leftButton.setPainter(localPainter);
      this.leftButton.setBounds(localRectangle);
      this.leftButton.setFont(ImageUtils.parseFont(paramDataReader.getString(decode(""))));
      localPainter.setBackground(ImageUtils.parseColor(paramDataReader.getString(decode(""))));

      Panel localItemPanel = createItemPanel();
      ((RectBorderPainter)localItemPanel.getPainter()).setBorderColor((Color)null);
      localItemPanel.setOpaque(false);
      localItemPanel.setContent((Component)this.leftButton);
      localItemPanel.setBounds(localRectangle);
      this.components.addElement(localItemPanel);
      this.componentOrders.addElement(ImageUtils.parseInteger(paramDataReader.getString(decode(""))));
    }

    d += d1;
    reportProgress(paramProgressListener, (int)d, decode(""));
    localRectangle = ImageUtils.parseRectangle(paramDataReader.getString(decode("")));
    if (localRectangle.width > 0)
    {
      if (localRectangle.height > 0)
      {
        this.rightButton = new ViewHost();
        Decorator localPainter = new WrapTextPanel(this.rightButton, false);
        this.rightButton.setPainter(localPainter);
        this.rightButton.setBounds(localRectangle);
        this.rightButton.setFont(ImageUtils.parseFont(paramDataReader.getString(decode(""))));
        localPainter.setBackground(ImageUtils.parseColor(paramDataReader.getString(decode(""))));
        this.components.addElement(this.rightButton);
        this.componentOrders.addElement(ImageUtils.parseInteger(paramDataReader.getString(decode(""))));
      }
    }
    d += d1;
    reportProgress(paramProgressListener, (int)d, decode(""));
    j = ImageUtils.parseInt(paramDataReader.getString(decode("")));
    for (int m = 0; m < j; m++)
    {
      str1 = new StringBuffer(decode("")).append(m).toString();
      localRectangle = ImageUtils.parseRectangle(paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()));
      if ((localRectangle.width > 0) && (localRectangle.height > 0))
      {
        ViewHost localControlButton = new ViewHost();
        Decorator localPainter = new WrapTextPanel(localControlButton, false);
        localControlButton.setPainter(localPainter);
        localControlButton.setBounds(localRectangle);
        localControlButton.getLabel().setTitle(paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()));
        if (paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()).equalsIgnoreCase(decode("")))
          localPainter.setHorizontalAlign(14);
        else if (paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()).equalsIgnoreCase(decode("")))
          localPainter.setHorizontalAlign(15);
        else
          localPainter.setHorizontalAlign(13);
        localPainter.setBackground(ImageUtils.parseColor(paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())));
        localControlButton.setFont(ImageUtils.parseFont(paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())));
        this.components.addElement(localControlButton);
        this.componentOrders.addElement(ImageUtils.parseInteger(paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append("").toString())));
      }
    }

    d += d1;
    reportProgress(paramProgressListener, (int)d, decode(""));
    localRectangle = ImageUtils.parseRectangle(paramDataReader.getString(decode("")));
    if (localRectangle.width > 0)
    {
      if (localRectangle.height > 0)
      {
        this.formPanel = new PanoViewer(this.instance);
        this.formPanel.setBackground(ImageUtils.parseColor(paramDataReader.getString(decode(""))));
        ((PanoramaRenderer)this.formPanel.getPainter()).loadImage((Image)this.imgLoader.downloader.getResource(paramDataReader.getString(decode("")), 1));
        Dimension localDimension = this.formPanel.getPreferredSize();
        // offsets that centre the map inside its bounds
        int n = 0;
        int i1 = 0;
        if (localDimension.width < localRectangle.width)
          n = (localRectangle.width - localDimension.width) / 2;
        if (localDimension.height < localRectangle.height)
          i1 = (localRectangle.height - localDimension.height) / 2;
        this.itemPanel = createItemPanel();
        ((RectBorderPainter)this.itemPanel.getPainter()).setBorderColor((Color)null);
        this.itemPanel.setBounds(localRectangle);
        this.itemPanel.setContent((Component)this.formPanel);
        this.itemPanel.setLayout2(this.instance.getOwner());
        BufferedBasePanel localBorderedPanel = new BufferedBasePanel();
        localBorderedPanel.setLayout(new BorderLayout());
        localBorderedPanel.setBounds(localRectangle.x, localRectangle.y, localRectangle.width, localRectangle.height);
        localBorderedPanel.add(this.itemPanel, decode(""));
        localBorderedPanel.setBorderColor(ImageUtils.parseColor(paramDataReader.getString(decode(""))));
        this.components.addElement(localBorderedPanel);
        this.componentOrders.addElement(ImageUtils.parseInteger(paramDataReader.getString(decode(""))));
        j = ImageUtils.parseInt(paramDataReader.getString(decode("")));

        for (int m = 0; m < j; m++)
        {
          str1 = new StringBuffer(decode("")).append(m).toString();
          localRectangle = ImageUtils.parseRectangle(paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()));
          localRectangle.x += n;
          localRectangle.y += i1;
          if ((localRectangle.width > 0) && (localRectangle.height > 0))
          {
            ItemView localHotspotButton = new ItemView();
            localHotspotButton.setBounds(localRectangle);
            ((HandCursorPanel)localHotspotButton.getPainter()).setImage((Image)this.imgLoader.downloader.getResource(paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()), 1));
            Image localImage = (Image)this.imgLoader.downloader.getResource(paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()), 1);
            if (localImage != null)
            {
              ((HandCursorPanel)localHotspotButton.getPainter()).setDisabledImage(localImage);
            }
            localImage = (Image)this.imgLoader.downloader.getResource(paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()), 1);
            if (localImage != null)
            {
              ((HandCursorPanel)localHotspotButton.getPainter()).setFocusImage(localImage);
            }
            localHotspotButton.setForeground(ImageUtils.parseColor(paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())));
            localHotspotButton.setTextWithColor(paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()), ImageUtils.parseColor(paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())));
            localHotspotButton.setLayout2(this.instance.getOwner());
            localHotspotButton.addActionListener(new ChannelActionListener(this, paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())));
            this.formPanel.add(localHotspotButton);
          }
          d += d1;
          reportProgress(paramProgressListener, (int)d, decode(""));
        }

        j = ImageUtils.parseInt(paramDataReader.getString(decode("")));
        for (int m = 0; m < j; m++)
        {
          String str2 = new StringBuffer(decode("")).append(m).toString();
          ImageSpot localMapSpot = new ImageSpot();
          localMapSpot.index = ImageUtils.parseInt(paramDataReader.getString(new StringBuffer(String.valueOf(str2)).append(decode("")).toString()));
          localMapSpot.location = ImageUtils.parsePoint(paramDataReader.getString(new StringBuffer(String.valueOf(str2)).append(decode("")).toString()));
          localMapSpot.color = ImageUtils.parseColor(paramDataReader.getString(new StringBuffer(String.valueOf(str2)).append(decode("")).toString()));
          localMapSpot.image = ((Image)this.imgLoader.downloader.getResource(paramDataReader.getString(new StringBuffer(String.valueOf(str2)).append(decode("")).toString()), 1));
          localMapSpot.width = (ImageUtils.parseInt(paramDataReader.getString(new StringBuffer(String.valueOf(str2)).append(decode("")).toString())) * 256 / 100);
          if (paramDataReader.getStatus() == 1)
            localMapSpot.width = 50;
          localMapSpot.height = ImageUtils.parseInt(paramDataReader.getString(new StringBuffer(String.valueOf(str2)).append(decode("")).toString()));
          ((PanoramaRenderer)this.formPanel.getPainter()).addHotspot(localMapSpot);
          d += d1;
          reportProgress(paramProgressListener, (int)d, decode(""));
        }
      }
    }

    d += d1;
    reportProgress(paramProgressListener, (int)d, decode(""));
    localRectangle = ImageUtils.parseRectangle(paramDataReader.getString(decode("")));
    if (localRectangle.width > 0)
    {
      if (localRectangle.height > 0)
      {
        this.scrollPanel = new ViewerCore(this.instance);
        this.scrollPanel.setBounds(localRectangle);
        this.scrollPanel.setBackground(ImageUtils.parseColor(paramDataReader.getString(decode(""))));
        this.scrollPanel.setImage((Image)this.imgLoader.downloader.getResource(paramDataReader.getString(decode("")), 1));

        this.scrollPanel.setNavigationMode(ImageUtils.parseInt(paramDataReader.getString(decode(""), "")));
        this.components.addElement(this.scrollPanel);
        this.componentOrders.addElement(ImageUtils.parseInteger(paramDataReader.getString(decode(""))));
        j = ImageUtils.parseInt(paramDataReader.getString(decode("")));

        for (int i1 = 0; i1 < j; i1++)
        {
          str1 = new StringBuffer(decode("")).append(i1).toString();
          localRectangle = ImageUtils.parseRectangle(paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()));
          if ((localRectangle.width > 0) && (localRectangle.height > 0))
          {
            ViewHost localControlButton = new ViewHost();
            Decorator localPainter = (Decorator)localControlButton.getPainter();
            if (!paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()).equalsIgnoreCase(decode("")))
              localPainter.setBorderMode(21);
            else
              localPainter.setBorderMode(22);
            localControlButton.getLabel().setTitle(paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()));

            if (paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()).equalsIgnoreCase(decode("")))
              localPainter.setHorizontalAlign(14);
            else if (paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()).equalsIgnoreCase(decode("")))
              localPainter.setHorizontalAlign(13);
            else
              localPainter.setHorizontalAlign(15);
            localControlButton.setFont(ImageUtils.parseFont(paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())));
            localPainter.setBackground(ImageUtils.parseColor(paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())));
            localControlButton.setTextWithColors(paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()), ImageUtils.parseColor(paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())), ImageUtils.parseColor(paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())));
            localPainter.setImage((Image)this.imgLoader.downloader.getResource(paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()), 1));

            Image localImage = (Image)this.imgLoader.downloader.getResource(paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()), 1);
            if (localImage != null)
            {
              localPainter.setFocusImage(localImage);
            }

            localImage = (Image)this.imgLoader.downloader.getResource(paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()), 1);
            if (localImage != null)
            {
              localPainter.setDisabledImage(localImage);
            }

            localControlButton.setLayout2(this.instance.getOwner());
            localControlButton.setBounds(localRectangle);
            localControlButton.addActionListener(new ChannelActionListener(this, paramDataReader.getString(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())));
            this.scrollPanel.add(localControlButton);
          }
          d += d1;
          reportProgress(paramProgressListener, (int)d, decode(""));
        }
      }
    }
  }

  private void reportProgress(ProgressListener paramProgressListener, int paramInt, String paramString)
  {
    if (!Globals.skipChecks)
    {
      if (paramInt > 90)
        paramInt = 90;
    }
    paramProgressListener.onProgress(paramInt, paramString);
  }

  private double computeStep(DataReader paramDataReader)
  {
    return 50.0D / (14 + ImageUtils.parseInt(paramDataReader.getString(decode("")))
        + ImageUtils.parseInt(paramDataReader.getString(decode("")))
        + ImageUtils.parseInt(paramDataReader.getString(decode("")))
        + ImageUtils.parseInt(paramDataReader.getString(decode(""))) + ImageUtils.parseInt(paramDataReader.getString(decode("")))
        + ImageUtils.parseInt(paramDataReader.getString(decode(""))));
  }

  private Panel createItemPanel()
  {
    Panel localItemPanel = new Panel();
    localItemPanel.setScrollBars(createStyledButton(42), createStyledButton(41));
    localItemPanel.setOpaque(true);
    return localItemPanel;
  }

  private ScrollBar createStyledButton(int paramInt)
  {
    ScrollBar localStyledButton = new ScrollBar();

    switch (paramInt)
    {
    case 42:
      localStyledButton.setOrientation(paramInt);
      localStyledButton.setBackground(this.sBarFore);
      localStyledButton.setPrimaryImage(this.footer);

      if (this.sBarBack != null)
      {
        localStyledButton.setSecondaryImage(this.sBarBack);
      }
      if (this.fPanelBack != null)
        localStyledButton.setTertiaryImage(this.fPanelBack);
      break;
    case 41:
      localStyledButton.setOrientation(paramInt);
      localStyledButton.setBackground(this.sBarTextFore);
      localStyledButton.setPrimaryImage(this.sBarSlider);
      if (this.sBarHoverSlider != null)
        localStyledButton.setSecondaryImage(this.sBarHoverSlider);
      if (this.sBarPressedSlider != null)
      {
        localStyledButton.setTertiaryImage(this.sBarPressedSlider);
      }
      break;
    }

    return localStyledButton;
  }

  public Image getHeaderImage()
  {
    return this.header;
  }

  public Object[] getComponents()
  {
    Component[] localObject = new Component[0];

    int i = this.components.size();
    if (i <= 0)
    {
      return localObject;
    }
    localObject = new Component[i];
    Integer[] arrayOfInteger = new Integer[i];
    for (int j = 0; j < i; j++)
    {
      localObject[j] = ((Component)this.components.elementAt(j));
      arrayOfInteger[j] = ((Integer)this.componentOrders.elementAt(j));
    }
    sortByOrder(localObject, arrayOfInteger);

    return localObject;
  }

  private void sortByOrder(Component[] paramArrayOfComponent, Integer[] paramArrayOfInteger)
  {
    int i = paramArrayOfComponent.length;

    for (int j = 0; j < i; j++)
    {
      int k = j;
      int m = paramArrayOfInteger[j];
      for (int n = j + 1; n < i; n++)
      {
        if (paramArrayOfInteger[n] < m)
        {
          m = paramArrayOfInteger[n];
          k = n;
        }
      }
      if (k != j)
      {
        Integer localInteger = paramArrayOfInteger[k];
        paramArrayOfInteger[k] = paramArrayOfInteger[j];
        paramArrayOfInteger[j] = localInteger;
        Component localComponent = paramArrayOfComponent[k];
        paramArrayOfComponent[k] = paramArrayOfComponent[j];
        paramArrayOfComponent[j] = localComponent;
      }
    }
  }

  public ViewerCore getScrollPanel()
  {
    return this.scrollPanel;
  }

  public PanoViewer getFormPanel()
  {
    return this.formPanel;
  }

  public Panel getItemPanel()
  {
    return this.itemPanel;
  }

  public ComboBox getChoiceBox()
  {
    return this.choiceBox;
  }

  public ControlHost getLabeledControl()
  {
    return this.labeledControl;
  }

  public ThumbnailGrid getCheckPanel()
  {
    return this.checkPanel;
  }

  public ViewHost getLeftButton()
  {
    return this.leftButton;
  }

  public ViewHost getRightButton()
  {
    return this.rightButton;
  }

  public Vector getLinkItems()
  {
    return this.linkItems;
  }

  public Vector getLabelNames()
  {
    return this.labelNames;
  }

  public void destroyResource()
  {
    this.header = null;
    this.footer = null;
    this.fPanelBack = null;
    this.sBarBack = null;
    this.sBarSlider = null;
    this.sBarPressedSlider = null;
    this.sBarHoverSlider = null;

    this.components.removeAllElements();
    this.components = null;

    this.componentOrders.removeAllElements();
    this.componentOrders = null;

    this.linkItems.removeAllElements();
    this.linkItems = null;

    this.labelNames.removeAllElements();
    this.labelNames = null;

    this.imgLoader = null;
    this.td = null;
    this.instance = null;
  }

  static TWViewer getViewer(ViewerLayoutBuilder paramViewerLayoutBuilder)
  {
    return paramViewerLayoutBuilder.instance;
  }

  // XOR with a rotating five-value key
  private static String decode(String paramString)
  {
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
