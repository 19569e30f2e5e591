package com.ixnelix.viewer;

import com.ixnelix.tw.widget.BorderPainter;
import com.ixnelix.tw.painter.ColorScheme;
import com.ixnelix.tw.painter.DirectionPainter;
import com.ixnelix.tw.painter.HotspotPainter;
import com.ixnelix.tw.painter.IconPainter;
import com.ixnelix.tw.painter.ListPainter;
import com.ixnelix.tw.painter.MapPainter;
import com.ixnelix.tw.widget.Painter;
import com.ixnelix.tw.painter.PanelPainter;
import com.ixnelix.tw.painter.PicturePainter;
import com.ixnelix.tw.painter.TextPainter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Vector;

public class ViewerLayoutBuilder
{
  private ResourceManager imgLoader;
  private TourData td;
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

  private PanoramaController scrollPanel = null;
  private FormPanel formPanel = null;
  private ItemPanel itemPanel = null;
  private ChoiceBox choiceBox = null;
  private LabeledControl labeledControl = null;
  private CheckPanel checkPanel = null;
  private ControlButton leftButton = null;
  private ControlButton rightButton = null;
  private Vector linkItems = new Vector();
  private Vector labelNames = new Vector();

  Vector components = new Vector(30, 30);
  Vector componentOrders = new Vector(30, 30);

  public ViewerLayoutBuilder(ResourceManager paramResourceManager, TourData paramTourData, TWViewer paramTWViewer)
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
    this.header = ((Image)this.imgLoader.images.get(paramDataReader.getValue(decode("")), 1));
    reportProgress(paramProgressListener, (int)d, decode(""));
    this.sBarFore = ParseUtil.parseColor(paramDataReader.getValue(decode("")));
    this.footer = ((Image)this.imgLoader.images.get(paramDataReader.getValue(decode("")), 1));
    this.fPanelBack = ((Image)this.imgLoader.images.get(paramDataReader.getValue(decode("")), 1));
    this.sBarBack = ((Image)this.imgLoader.images.get(paramDataReader.getValue(decode("")), 1));
    d += d1;
    reportProgress(paramProgressListener, (int)d, decode(""));
    this.sBarTextFore = ParseUtil.parseColor(paramDataReader.getValue(decode("")));
    this.sBarSlider = ((Image)this.imgLoader.images.get(paramDataReader.getValue(decode("")), 1));
    this.sBarPressedSlider = ((Image)this.imgLoader.images.get(paramDataReader.getValue(decode("")), 1));
    this.sBarHoverSlider = ((Image)this.imgLoader.images.get(paramDataReader.getValue(decode("")), 1));
    d += d1;
    reportProgress(paramProgressListener, (int)d, decode(""));
    int j = ParseUtil.parseInt(paramDataReader.getValue(decode("")));
    Rectangle localRectangle;
    for (int m = 0; m < j; m++)
    {
      str1 = new StringBuffer(decode("")).append(m).toString();
      localRectangle = ParseUtil.parseRectangle(paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()));
      if ((localRectangle.width > 0) && (localRectangle.height > 0))
      {
        ControlButton localControlButton = new ControlButton();
        PicturePainter localPicturePainter = new PicturePainter(localControlButton);
        localControlButton.setBounds(localRectangle);
        localPicturePainter.setStyle(31);
        String str2 = paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString());
        Image localImage = (Image)this.imgLoader.images.get(str2, 1);
        if (!paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()).equalsIgnoreCase(decode("")))
        {
          localImage = localImage.getScaledInstance(localRectangle.width, localRectangle.height, 1);
          ParseUtil.waitForImage(localImage);
        }
        localPicturePainter.setImage(localImage);
        localControlButton.setPainter(localPicturePainter);
        localControlButton.setLinkAction(new LinkAction(this, paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())));
        this.components.addElement(localControlButton);
        this.componentOrders.addElement(ParseUtil.parseInteger(paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())));
      }
      d += d1;
      reportProgress(paramProgressListener, (int)d, decode(""));
    }
    reportProgress(paramProgressListener, (int)d, decode(""));
    localRectangle = ParseUtil.parseRectangle(paramDataReader.getValue(decode("")));
    if (localRectangle.width > 0)
    {
      if (localRectangle.height > 0)
      {
        this.choiceBox = new ChoiceBox();

        for (int i1 = 0; i1 < this.td.getSceneCount(); i1++)
        {
          this.choiceBox.getItems().addItem(this.td.getScene(i1).title);
        }

        this.choiceBox.setBackground(ParseUtil.parseColor(paramDataReader.getValue(decode(""))));
        this.choiceBox.setFont(ParseUtil.parseFont(paramDataReader.getValue(decode(""))));
        ColorScheme localColorScheme = new ColorScheme();
        localColorScheme.setNormalColor(ParseUtil.parseColor(paramDataReader.getValue(decode(""))));
        localColorScheme.setSelectedColor(ParseUtil.parseColor(paramDataReader.getValue(decode(""))));
        localColorScheme.setHighlightColor(ParseUtil.parseColor(paramDataReader.getValue(decode(""))));
        ((ListPainter)this.choiceBox.getPainter()).setColorScheme(localColorScheme);
        this.choiceBox.addItemListener(new SceneChoiceListener(this));
        ItemPanel localItemPanel = createItemPanel();
        ((PanelPainter)localItemPanel.getPainter()).setBorderColor(ParseUtil.parseColor(paramDataReader.getValue(decode(""))));
        localItemPanel.setBounds(localRectangle);
        localItemPanel.setContent((Component)this.choiceBox);
        this.components.addElement(localItemPanel);
        this.componentOrders.addElement(ParseUtil.parseInteger(paramDataReader.getValue(decode(""))));
      }
    }
    d += d1;
    reportProgress(paramProgressListener, (int)d, decode(""));
    localRectangle = ParseUtil.parseRectangle(paramDataReader.getValue(decode("")));
    if ((localRectangle.width > 0) && (localRectangle.height > 0))
    {
      this.labeledControl = new LabeledControl();
      localRectangle.height = 20;
      this.labeledControl.setBounds(localRectangle);
      this.labeledControl.setItemPanel(createItemPanel());
      this.labeledControl.getList().setFont(ParseUtil.parseFont(paramDataReader.getValue(decode(""))));
      this.labeledControl.getField().setFont(ParseUtil.parseFont(paramDataReader.getValue(decode(""))));
      Color localColor = ParseUtil.parseColor(paramDataReader.getValue(decode("")));
      this.labeledControl.setBackground(localColor);
      this.labeledControl.getList().setBackground(localColor);
      this.labeledControl.getButton().setButtonSize(new Dimension(20, 20));
      Painter localPainter = new IconPainter(this.labeledControl.getButton());
      localPainter.setBackgroundColor(localColor);
      localPainter.setImage((Image)this.imgLoader.images.get(paramDataReader.getValue(decode("")), 1));
      Image localImage = (Image)this.imgLoader.images.get(paramDataReader.getValue(decode("")), 1);
      if (localImage != null)
      {
        localPainter.setPressedImage(localImage);
      }
      localImage = (Image)this.imgLoader.images.get(paramDataReader.getValue(decode("")), 1);
      if (localImage != null)
      {
        localPainter.setHoverImage(localImage);
      }
      this.labeledControl.getButton().setPainter(localPainter);
      this.labeledControl.getButton().setActive(false);
      ColorScheme localColorScheme = new ColorScheme();
      localColorScheme.setNormalColor(ParseUtil.parseColor(paramDataReader.getValue(decode(""))));
      Color localColor1 = ParseUtil.parseColor(paramDataReader.getValue(decode("")));
      localColorScheme.setSelectedColor(localColor1);
      localColorScheme.setHighlightColor(ParseUtil.parseColor(paramDataReader.getValue(decode(""))));
      ((DirectionPainter)this.labeledControl.getField().getPainter()).setTextColor(localColor1);
      ((ListPainter)this.labeledControl.getList().getPainter()).setColorScheme(localColorScheme);
      Color localColor2 = ParseUtil.parseColor(paramDataReader.getValue(decode("")));
      ((BorderPainter)this.labeledControl.getPainter()).setFrameColor(localColor2);
      ((PanelPainter)this.labeledControl.getPanel().getPainter()).setBorderColor(localColor2);
      HotspotGrid localHotspotGrid = this.labeledControl.getList().getItems();
      for (int i1 = 0; i1 < this.td.getSceneCount(); i1++)
      {
        localHotspotGrid.addItem(this.td.getScene(i1).title);
      }
      this.labeledControl.addSelectionListener(new SceneSelectionListener(this));
      this.components.addElement(this.labeledControl);
      this.componentOrders.addElement(ParseUtil.parseInteger(paramDataReader.getValue(decode(""))));
    }
    d += d1;
    reportProgress(paramProgressListener, (int)d, decode(""));
    j = ParseUtil.parseInt(paramDataReader.getValue(decode("")));
    for (int m = 0; m < j; m++)
    {
      str1 = new StringBuffer(decode("")).append(m).toString();
      localRectangle = ParseUtil.parseRectangle(paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()));
      if ((localRectangle.width > 0) && (localRectangle.height > 0))
      {
        ControlButton localControlButton = new ControlButton();
        Painter localPainter = (Painter)localControlButton.getPainter();
        if (!paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()).equalsIgnoreCase(decode("")))
          localPainter.setFillMode(21);
        else
          localPainter.setFillMode(22);
        if (paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()).equalsIgnoreCase(decode("")))
          localPainter.setAlignment(14);
        else if (paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()).equalsIgnoreCase(decode("")))
          localPainter.setAlignment(13);
        else
          localPainter.setAlignment(15);
        localControlButton.setFont(ParseUtil.parseFont(paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())));
        localControlButton.getLabel().setText(paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()));
        localPainter.setTextColor(ParseUtil.parseColor(paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())));
        localControlButton.setTip(paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()), ParseUtil.parseColor(paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())), ParseUtil.parseColor(paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())));
        localPainter.setImage((Image)this.imgLoader.images.get(paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()), 1));
        Image localImage = (Image)this.imgLoader.images.get(paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()), 1);
        if (localImage != null)
        {
          localPainter.setHoverImage(localImage);
        }
        localImage = (Image)this.imgLoader.images.get(paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()), 1);
        if (localImage != null)
        {
          localPainter.setPressedImage(localImage);
        }
        if (!paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()).equalsIgnoreCase(decode("")))
        {
          localPainter.setToggleMode(31);
        }
        else
        {
          localPainter.setToggleMode(32);
          localControlButton.getLabel().setSelectedText(paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()));
          localPainter.setSelectedTextColor(ParseUtil.parseColor(paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())));
          localControlButton.setSelectedTip(paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()), ParseUtil.parseColor(paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())), ParseUtil.parseColor(paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())));
          localPainter.setSelectedImage((Image)this.imgLoader.images.get(paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()), 1));
          localImage = (Image)this.imgLoader.images.get(paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()), 1);
          if (localImage != null)
          {
            localPainter.setSelectedHoverImage(localImage);
          }
          localImage = (Image)this.imgLoader.images.get(paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()), 1);
          if (localImage != null)
          {
            localPainter.setSelectedPressedImage(localImage);
          }
        }
        localControlButton.setBounds(localRectangle);
        String str2 = paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString());
        localControlButton.setLinkAction(new LinkAction(this, str2));
        if ((str2.startsWith(decode(""))) || (str2.startsWith(decode(""))))
        {
          localControlButton.getLabel().setToggleEnabled(false);
          ParseUtil.split(str2, localVector);
          this.linkItems.addElement(localControlButton);
          if (localVector.size() > 0)
            this.labelNames.addElement(localVector.elementAt(0));
          else
            this.labelNames.addElement(decode(""));
        }
        this.components.addElement(localControlButton);
        this.componentOrders.addElement(ParseUtil.parseInteger(paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())));
      }
      d += d1;
      reportProgress(paramProgressListener, (int)d, decode(""));
    }

    d += d1;
    reportProgress(paramProgressListener, (int)d, decode(""));
    localRectangle = ParseUtil.parseRectangle(paramDataReader.getValue(decode("")));
    if ((localRectangle.width > 0) || (localRectangle.height > 0))
    {
      this.checkPanel = new CheckPanel();
      this.checkPanel.setBackground(ParseUtil.parseColor(paramDataReader.getValue(decode(""))));
      this.checkPanel.setNormalColor(ParseUtil.parseColor(paramDataReader.getValue(decode(""))));
      this.checkPanel.setSelectedColor(ParseUtil.parseColor(paramDataReader.getValue(decode(""))));
      this.checkPanel.setHighlightColor(ParseUtil.parseColor(paramDataReader.getValue(decode(""))));
      if (paramDataReader.getValue(decode("")).equalsIgnoreCase(decode("")))
      {
        this.checkPanel.setOrientation(41);
        this.checkPanel.setViewSize(new Dimension(localRectangle.width - StyledButton.defaultSize.width, localRectangle.height));
      }
      else
      {
        this.checkPanel.setOrientation(42);
        this.checkPanel.setViewSize(new Dimension(localRectangle.width, localRectangle.height - StyledButton.defaultSize.height));
      }
      this.checkPanel.setSpacing(ParseUtil.parseSpacing(paramDataReader.getValue(decode(""))));
      this.checkPanel.setBorderColor(ParseUtil.parseColor(paramDataReader.getValue(decode(""))));
      this.checkPanel.setShowTitles(ParseUtil.parseFlag(paramDataReader.getValue(decode(""))));
      for (int i2 = 0; i2 < this.td.getSceneCount(); i2++)
      {
        ThumbnailItem localThumbnailItem = new ThumbnailItem((Image)this.imgLoader.images.get(this.td.getScene(i2).thumbnailPath, 1), this.td.getScene(i2).title);
        this.checkPanel.addItem(localThumbnailItem);
        d += d1;
        reportProgress(paramProgressListener, (int)d, decode(""));
      }

      this.checkPanel.addSelectionListener(new ThumbnailSelectionListener(this));
      this.checkPanel.doLayout();
      ItemPanel localItemPanel = createItemPanel();
      ((PanelPainter)localItemPanel.getPainter()).setBorderColor(ParseUtil.parseColor(paramDataReader.getValue(decode(""))));
      localItemPanel.setContent((Component)this.checkPanel);
      localItemPanel.setBounds(localRectangle);
      this.components.addElement(localItemPanel);
      this.componentOrders.addElement(ParseUtil.parseInteger(paramDataReader.getValue(decode(""))));
    }
    d += d1;
    reportProgress(paramProgressListener, (int)d, decode(""));
    localRectangle = ParseUtil.parseRectangle(paramDataReader.getValue(decode("")));
    if ((localRectangle.width > 0) && (localRectangle.height > 0))
    {
      LinkBar localLinkBar = new LinkBar();
      localLinkBar.setBounds(localRectangle);
      if (paramDataReader.getValue(decode("")).equalsIgnoreCase(decode("")))
        localLinkBar.setOrientation(41);
      else
        localLinkBar.setOrientation(42);
      localLinkBar.setName(paramDataReader.getValue(decode("")));
      localLinkBar.setTitle(paramDataReader.getValue(decode("")));
      localLinkBar.setSubtitle(paramDataReader.getValue(decode("")));
      String str2 = paramDataReader.getValue(decode(""));
      localLinkBar.setPreviousTarget(str2);
      localLinkBar.setPreviousAction(new LinkAction(this, new StringBuffer(decode("")).append(str2).append("").toString()));
      String str3 = paramDataReader.getValue(decode(""));
      localLinkBar.setNextTarget(str3);
      localLinkBar.setNextAction(new LinkAction(this, new StringBuffer(decode("")).append(str3).append(decode("")).toString()));
      localLinkBar.setIcon((Image)this.imgLoader.images.get(paramDataReader.getValue(decode("")), 1));
      this.components.addElement(localLinkBar);
      this.componentOrders.addElement(ParseUtil.parseInteger(paramDataReader.getValue(decode(""))));
    }
    d += d1;
    reportProgress(paramProgressListener, (int)d, decode(""));
    j = ParseUtil.parseInt(paramDataReader.getValue(decode("")));
    for (int m = 0; m < j; m++)
    {
      str1 = new StringBuffer(decode("")).append(m).toString();
      localRectangle = ParseUtil.parseRectangle(paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()));
      if ((localRectangle.width > 0) && (localRectangle.height > 0))
      {
        ControlButton localControlButton = new ControlButton();
        TextPainter localTextPainter = new TextPainter(localControlButton);
        localControlButton.setPainter(localTextPainter);
        localControlButton.setBounds(localRectangle);
        localControlButton.getLabel().setText(paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()));
        if (paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()).equalsIgnoreCase(decode("")))
        {
          localTextPainter.setAlignment(15);
        }
        else
        {
          if (paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()).equalsIgnoreCase(decode("")))
            localTextPainter.setAlignment(14);
          else
            localTextPainter.setAlignment(13);
        }
        localControlButton.setFont(ParseUtil.parseFont(paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())));
        localTextPainter.setTextColor(ParseUtil.parseColor(paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())));
        localTextPainter.setHoverTextColor(ParseUtil.parseColor(paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())));
        localTextPainter.setPressedTextColor(ParseUtil.parseColor(paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())));
        if (paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()).equalsIgnoreCase(decode("")))
          localTextPainter.setTextStyle(3);
        else if (paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()).equalsIgnoreCase(decode("")))
          localTextPainter.setTextStyle(1);
        else
          localTextPainter.setTextStyle(2);
        localControlButton.setLinkAction(new LinkAction(this, paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())));
        this.components.addElement(localControlButton);
        this.componentOrders.addElement(ParseUtil.parseInteger(paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())));
      }
    }

    d += d1;
    reportProgress(paramProgressListener, (int)d, decode(""));
    localRectangle = ParseUtil.parseRectangle(paramDataReader.getValue(decode("")));
    if ((localRectangle.width > 0) && (localRectangle.height > 0))
    {
      this.leftButton = new ControlButton();
      Painter localPainter = new DirectionPainter(this.leftButton, true);
      this.leftButton.setPainter(localPainter);
      this.leftButton.setBounds(localRectangle);
      this.leftButton.setFont(ParseUtil.parseFont(paramDataReader.getValue(decode(""))));
      localPainter.setTextColor(ParseUtil.parseColor(paramDataReader.getValue(decode(""))));

      ItemPanel localItemPanel = createItemPanel();
      ((PanelPainter)localItemPanel.getPainter()).setBorderColor((Color)null);
      localItemPanel.setScrollable(false);
      localItemPanel.setContent((Component)this.leftButton);
      localItemPanel.setBounds(localRectangle);
      this.components.addElement(localItemPanel);
      this.componentOrders.addElement(ParseUtil.parseInteger(paramDataReader.getValue(decode(""))));
    }

    d += d1;
    reportProgress(paramProgressListener, (int)d, decode(""));
    localRectangle = ParseUtil.parseRectangle(paramDataReader.getValue(decode("")));
    if (localRectangle.width > 0)
    {
      if (localRectangle.height > 0)
      {
        this.rightButton = new ControlButton();
        Painter localPainter = new DirectionPainter(this.rightButton, false);
        this.rightButton.setPainter(localPainter);
        this.rightButton.setBounds(localRectangle);
        this.rightButton.setFont(ParseUtil.parseFont(paramDataReader.getValue(decode(""))));
        localPainter.setTextColor(ParseUtil.parseColor(paramDataReader.getValue(decode(""))));
        this.components.addElement(this.rightButton);
        this.componentOrders.addElement(ParseUtil.parseInteger(paramDataReader.getValue(decode(""))));
      }
    }
    d += d1;
    reportProgress(paramProgressListener, (int)d, decode(""));
    j = ParseUtil.parseInt(paramDataReader.getValue(decode("")));
    for (int m = 0; m < j; m++)
    {
      str1 = new StringBuffer(decode("")).append(m).toString();
      localRectangle = ParseUtil.parseRectangle(paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()));
      if ((localRectangle.width > 0) && (localRectangle.height > 0))
      {
        ControlButton localControlButton = new ControlButton();
        Painter localPainter = new DirectionPainter(localControlButton, false);
        localControlButton.setPainter(localPainter);
        localControlButton.setBounds(localRectangle);
        localControlButton.getLabel().setText(paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()));
        if (paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()).equalsIgnoreCase(decode("")))
          localPainter.setAlignment(14);
        else if (paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()).equalsIgnoreCase(decode("")))
          localPainter.setAlignment(15);
        else
          localPainter.setAlignment(13);
        localPainter.setTextColor(ParseUtil.parseColor(paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())));
        localControlButton.setFont(ParseUtil.parseFont(paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())));
        this.components.addElement(localControlButton);
        this.componentOrders.addElement(ParseUtil.parseInteger(paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append("").toString())));
      }
    }

    d += d1;
    reportProgress(paramProgressListener, (int)d, decode(""));
    localRectangle = ParseUtil.parseRectangle(paramDataReader.getValue(decode("")));
    if (localRectangle.width > 0)
    {
      if (localRectangle.height > 0)
      {
        this.formPanel = new FormPanel(this.instance);
        this.formPanel.setBackground(ParseUtil.parseColor(paramDataReader.getValue(decode(""))));
        ((MapPainter)this.formPanel.getPainter()).setMapImage((Image)this.imgLoader.images.get(paramDataReader.getValue(decode("")), 1));
        Dimension localDimension = this.formPanel.getPreferredSize();
        // offsets that centre the map inside its bounds
        int n = 0;
        int i1 = 0;
        if (localDimension.width < localRectangle.width)
          n = (localRectangle.width - localDimension.width) / 2;
        if (localDimension.height < localRectangle.height)
          i1 = (localRectangle.height - localDimension.height) / 2;
        this.itemPanel = createItemPanel();
        ((PanelPainter)this.itemPanel.getPainter()).setBorderColor((Color)null);
        this.itemPanel.setBounds(localRectangle);
        this.itemPanel.setContent((Component)this.formPanel);
        this.itemPanel.setEventHandler(this.instance.getEventHandler());
        BorderedPanel localBorderedPanel = new BorderedPanel();
        localBorderedPanel.setLayout(new BorderLayout());
        localBorderedPanel.setBounds(localRectangle.x, localRectangle.y, localRectangle.width, localRectangle.height);
        localBorderedPanel.add(this.itemPanel, decode(""));
        localBorderedPanel.setBorderColor(ParseUtil.parseColor(paramDataReader.getValue(decode(""))));
        this.components.addElement(localBorderedPanel);
        this.componentOrders.addElement(ParseUtil.parseInteger(paramDataReader.getValue(decode(""))));
        j = ParseUtil.parseInt(paramDataReader.getValue(decode("")));

        for (int m = 0; m < j; m++)
        {
          str1 = new StringBuffer(decode("")).append(m).toString();
          localRectangle = ParseUtil.parseRectangle(paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()));
          localRectangle.x += n;
          localRectangle.y += i1;
          if ((localRectangle.width > 0) && (localRectangle.height > 0))
          {
            HotspotButton localHotspotButton = new HotspotButton();
            localHotspotButton.setBounds(localRectangle);
            ((HotspotPainter)localHotspotButton.getPainter()).setImage((Image)this.imgLoader.images.get(paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()), 1));
            Image localImage = (Image)this.imgLoader.images.get(paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()), 1);
            if (localImage != null)
            {
              ((HotspotPainter)localHotspotButton.getPainter()).setPressedImage(localImage);
            }
            localImage = (Image)this.imgLoader.images.get(paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()), 1);
            if (localImage != null)
            {
              ((HotspotPainter)localHotspotButton.getPainter()).setHoverImage(localImage);
            }
            localHotspotButton.setForeground(ParseUtil.parseColor(paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())));
            localHotspotButton.setTip(paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()), ParseUtil.parseColor(paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())));
            localHotspotButton.setEventHandler(this.instance.getEventHandler());
            localHotspotButton.setLinkAction(new LinkAction(this, paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())));
            this.formPanel.add(localHotspotButton);
          }
          d += d1;
          reportProgress(paramProgressListener, (int)d, decode(""));
        }

        j = ParseUtil.parseInt(paramDataReader.getValue(decode("")));
        for (int m = 0; m < j; m++)
        {
          String str2 = new StringBuffer(decode("")).append(m).toString();
          MapSpot localMapSpot = new MapSpot();
          localMapSpot.id = ParseUtil.parseInt(paramDataReader.getValue(new StringBuffer(String.valueOf(str2)).append(decode("")).toString()));
          localMapSpot.position = ParseUtil.parsePosition(paramDataReader.getValue(new StringBuffer(String.valueOf(str2)).append(decode("")).toString()));
          localMapSpot.color = ParseUtil.parseColor(paramDataReader.getValue(new StringBuffer(String.valueOf(str2)).append(decode("")).toString()));
          localMapSpot.image = ((Image)this.imgLoader.images.get(paramDataReader.getValue(new StringBuffer(String.valueOf(str2)).append(decode("")).toString()), 1));
          localMapSpot.alpha = (ParseUtil.parseInt(paramDataReader.getValue(new StringBuffer(String.valueOf(str2)).append(decode("")).toString())) * 256 / 100);
          if (paramDataReader.getMode() == 1)
            localMapSpot.alpha = 50;
          localMapSpot.size = ParseUtil.parseInt(paramDataReader.getValue(new StringBuffer(String.valueOf(str2)).append(decode("")).toString()));
          ((MapPainter)this.formPanel.getPainter()).addSpot(localMapSpot);
          d += d1;
          reportProgress(paramProgressListener, (int)d, decode(""));
        }
      }
    }

    d += d1;
    reportProgress(paramProgressListener, (int)d, decode(""));
    localRectangle = ParseUtil.parseRectangle(paramDataReader.getValue(decode("")));
    if (localRectangle.width > 0)
    {
      if (localRectangle.height > 0)
      {
        this.scrollPanel = new PanoramaController(this.instance);
        this.scrollPanel.setBounds(localRectangle);
        this.scrollPanel.setBackground(ParseUtil.parseColor(paramDataReader.getValue(decode(""))));
        this.scrollPanel.setBackgroundImage((Image)this.imgLoader.images.get(paramDataReader.getValue(decode("")), 1));

        this.scrollPanel.setButtonSpacing(ParseUtil.parseInt(paramDataReader.getValueOrDefault(decode(""), "")));
        this.components.addElement(this.scrollPanel);
        this.componentOrders.addElement(ParseUtil.parseInteger(paramDataReader.getValue(decode(""))));
        j = ParseUtil.parseInt(paramDataReader.getValue(decode("")));

        for (int i1 = 0; i1 < j; i1++)
        {
          str1 = new StringBuffer(decode("")).append(i1).toString();
          localRectangle = ParseUtil.parseRectangle(paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()));
          if ((localRectangle.width > 0) && (localRectangle.height > 0))
          {
            ControlButton localControlButton = new ControlButton();
            Painter localPainter = (Painter)localControlButton.getPainter();
            if (!paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()).equalsIgnoreCase(decode("")))
              localPainter.setFillMode(21);
            else
              localPainter.setFillMode(22);
            localControlButton.getLabel().setText(paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()));

            if (paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()).equalsIgnoreCase(decode("")))
              localPainter.setAlignment(14);
            else if (paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()).equalsIgnoreCase(decode("")))
              localPainter.setAlignment(13);
            else
              localPainter.setAlignment(15);
            localControlButton.setFont(ParseUtil.parseFont(paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())));
            localPainter.setTextColor(ParseUtil.parseColor(paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())));
            localControlButton.setTip(paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()), ParseUtil.parseColor(paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())), ParseUtil.parseColor(paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())));
            localPainter.setImage((Image)this.imgLoader.images.get(paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()), 1));

            Image localImage = (Image)this.imgLoader.images.get(paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()), 1);
            if (localImage != null)
            {
              localPainter.setHoverImage(localImage);
            }

            localImage = (Image)this.imgLoader.images.get(paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString()), 1);
            if (localImage != null)
            {
              localPainter.setPressedImage(localImage);
            }

            localControlButton.setEventHandler(this.instance.getEventHandler());
            localControlButton.setBounds(localRectangle);
            localControlButton.setLinkAction(new LinkAction(this, paramDataReader.getValue(new StringBuffer(String.valueOf(str1)).append(decode("")).toString())));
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
    if (!ControlButton.skipChecks)
    {
      if (paramInt > 90)
        paramInt = 90;
    }
    paramProgressListener.onProgress(paramInt, paramString);
  }

  private double computeStep(DataReader paramDataReader)
  {
    return 50.0D / (14 + ParseUtil.parseInt(paramDataReader.getValue(decode("")))
        + ParseUtil.parseInt(paramDataReader.getValue(decode("")))
        + ParseUtil.parseInt(paramDataReader.getValue(decode("")))
        + ParseUtil.parseInt(paramDataReader.getValue(decode(""))) + ParseUtil.parseInt(paramDataReader.getValue(decode("")))
        + ParseUtil.parseInt(paramDataReader.getValue(decode(""))));
  }

  private ItemPanel createItemPanel()
  {
    ItemPanel localItemPanel = new ItemPanel();
    localItemPanel.setScrollButtons(createStyledButton(42), createStyledButton(41));
    localItemPanel.setAutoHide(true);
    return localItemPanel;
  }

  private StyledButton createStyledButton(int paramInt)
  {
    StyledButton localStyledButton = new StyledButton();

    switch (paramInt)
    {
    case 42:
      localStyledButton.setDirection(paramInt);
      localStyledButton.setBackground(this.sBarFore);
      localStyledButton.setImage(this.footer);

      if (this.sBarBack != null)
      {
        localStyledButton.setHoverImage(this.sBarBack);
      }
      if (this.fPanelBack != null)
        localStyledButton.setPressedImage(this.fPanelBack);
      break;
    case 41:
      localStyledButton.setDirection(paramInt);
      localStyledButton.setBackground(this.sBarTextFore);
      localStyledButton.setImage(this.sBarSlider);
      if (this.sBarHoverSlider != null)
        localStyledButton.setHoverImage(this.sBarHoverSlider);
      if (this.sBarPressedSlider != null)
      {
        localStyledButton.setPressedImage(this.sBarPressedSlider);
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

  public PanoramaController getScrollPanel()
  {
    return this.scrollPanel;
  }

  public FormPanel getFormPanel()
  {
    return this.formPanel;
  }

  public ItemPanel getItemPanel()
  {
    return this.itemPanel;
  }

  public ChoiceBox getChoiceBox()
  {
    return this.choiceBox;
  }

  public LabeledControl getLabeledControl()
  {
    return this.labeledControl;
  }

  public CheckPanel getCheckPanel()
  {
    return this.checkPanel;
  }

  public ControlButton getLeftButton()
  {
    return this.leftButton;
  }

  public ControlButton getRightButton()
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
