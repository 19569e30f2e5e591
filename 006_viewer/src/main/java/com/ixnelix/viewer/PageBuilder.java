package com.ixnelix.viewer;

import com.ixnelix.tw.style.ButtonStyle;
import com.ixnelix.tw.style.ColorHolder;
import com.ixnelix.tw.style.ColorSet;
import com.ixnelix.tw.style.ColorSetter;
import com.ixnelix.tw.style.ComboStyle;
import com.ixnelix.tw.style.ItemListStyle;
import com.ixnelix.tw.style.LabelColor;
import com.ixnelix.tw.style.SliderStyle;
import com.ixnelix.tw.style.Style;
import com.ixnelix.tw.style.TextLabelStyle;
import com.ixnelix.tw.style.UnitTextLabelStyle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Vector;

public class PageBuilder
{
	private DocumentLoader resourceLoader;	
	private Image icon = null;
	private Image selectedIcon = null;
	private Image disabledIcon = null;
	private Image hoverIcon = null;
	private Color normalColor = null;
	private Image pressedIcon = null;
	private Image focusIcon = null;
	private Image activeIcon = null;
	private Color focusColor = null;
	private TWViewer viewer;
	private PageLoader itemConfig;	
	
	private ScrollPane scrollPane = null;
	private ContentPanel contentPanel = null;
	private Cell toolbar = null;
	private ComboBox comboBox = null;
	private ZoomBar zoomBar = null;
	private SidePanel sidePanel = null;
	private Config prevButton = null;
	private Config nextButton = null;
	private Vector linkedItems = new Vector();
	private Vector linkedLabels = new Vector();	
	Vector components= new Vector(30,30);
	Vector componentIds = new Vector(30,30);


	
	public PageBuilder(DocumentLoader resourceLoader, PageLoader itemConfig, TWViewer viewer)
	{
		this.resourceLoader = resourceLoader;
		this.itemConfig = itemConfig;
		this.viewer = viewer;
	}
	
	public void buildLayout(DocumentModel doc, ProgressListener aListener)
	{
		boolean ok = Config.enabled;
		double progress = 40;
		double step = computeUnitScale(doc);
		String prefix = "";
		Rectangle rect;
		Vector _split = new Vector();	

		icon = (Image) resourceLoader.downloader.fetch(doc.getString(decryptString("")), 1);
		reportProgress(aListener,(int)progress, decryptString(""));
		normalColor = ValueParser.parseColor(doc.getString(decryptString("")));
		selectedIcon = (Image) resourceLoader.downloader.fetch(doc.getString(decryptString("")), 1);
		disabledIcon = (Image) resourceLoader.downloader.fetch(doc.getString(decryptString("")), 1);
		hoverIcon = (Image) resourceLoader.downloader.fetch(doc.getString(decryptString("")), 1);
		progress += step;
		reportProgress(aListener, (int)progress , decryptString(""));
		focusColor = ValueParser.parseColor(doc.getString(decryptString("")));
		pressedIcon = (Image) resourceLoader.downloader.fetch(doc.getString(decryptString("")), 1);
		focusIcon = (Image) resourceLoader.downloader.fetch(doc.getString(decryptString("")), 1);
		activeIcon = (Image) resourceLoader.downloader.fetch(doc.getString(decryptString("")), 1);
		progress += step;
		reportProgress(aListener, (int)progress, decryptString(""));
		int count = ValueParser.parseInt(doc.getString(decryptString("")));

		for(int i=0; i<count;i++)
		{
			prefix = decryptString("")+i;
			rect = ValueParser.parseRect(doc.getString(prefix+decryptString("")));
			if (rect.width > 0 && rect.height > 0)
			{
				Config cell = new Config();
				UnitTextLabelStyle uLabelStyle = new UnitTextLabelStyle(cell);
				cell.setBounds(rect);		

				uLabelStyle.setIconLayout(31);		
				String value = doc.getString(prefix+decryptString(""));
				Image tmp = (Image) resourceLoader.downloader.fetch(value, 1);
				if(!ok)
				{	
					if(!doc.getString(prefix+decryptString("")).equalsIgnoreCase(decryptString("")))
					{
						tmp = tmp.getScaledInstance(rect.width, rect.height, Image.SCALE_DEFAULT);
						ValueParser.prepareImage(tmp);
					}
					uLabelStyle.setIcon(tmp);		
					cell.setStyle(uLabelStyle);
					cell.addListener(new CommandListener(this, doc.getString(prefix+decryptString(""))));
					components.addElement(cell);			
				}
				componentIds.addElement(ValueParser.parseOrder(doc.getString(prefix+decryptString(""))));
			}
			progress += step;
			reportProgress(aListener, (int)progress, decryptString(""));
		}
		
		reportProgress(aListener, (int)progress, decryptString(""));
		rect = ValueParser.parseRect(doc.getString(decryptString("")));
		// Configure the combo
		if (rect.width >0 && rect.height >0)
		{
			comboBox = new ComboBox();		
			//add items to combo
			for (int i=0; i < itemConfig.getCount(); i++)
				comboBox.getValueBox().setText(itemConfig.getItem(i).label);
			comboBox.setBackground(ValueParser.parseColor(doc.getString(decryptString(""))));
			comboBox.setFont(ValueParser.parseFont(doc.getString(decryptString(""))));
			ColorSet colorset = new ColorSet();
			colorset.setNormalColor(ValueParser.parseColor(doc.getString(decryptString(""))));
			colorset.setFocusColor(ValueParser.parseColor(doc.getString(decryptString(""))));
			colorset.setHoverColor(ValueParser.parseColor(doc.getString(decryptString(""))));
			((ColorSetter)comboBox.getStyle()).setColors(colorset);
			comboBox.addItemListener(new ComboListener(this));

			Cell cell = createCell();
			((ColorHolder) cell.getHolder()).setColor(ValueParser.parseColor(doc.getString(decryptString(""))));
			cell.setBounds(rect);
			cell.setContent(comboBox);		
			components.addElement(cell);		
			componentIds.addElement(ValueParser.parseOrder(doc.getString(decryptString(""))));
		}
		progress += step;
		reportProgress(aListener,(int)progress, decryptString(""));
		rect = ValueParser.parseRect(doc.getString(decryptString("")));
		if (rect.width >0 && rect.height >0)
		{
			zoomBar = new ZoomBar();		
			rect.height = 20;
			zoomBar.setBounds(rect);		
			zoomBar.setCell(createCell());
			zoomBar.getComboBox().setFont(ValueParser.parseFont(doc.getString(decryptString(""))));
			zoomBar.getButton().setFont(ValueParser.parseFont(doc.getString(decryptString(""))));
			Color color = ValueParser.parseColor(doc.getString(decryptString("")));
			zoomBar.setBackground(color);
			zoomBar.getComboBox().setBackground(color);			
			zoomBar.getSlider().setPreferredDimension(new Dimension(20, 20));
			Style sliderStyle = new SliderStyle(zoomBar.getSlider());
			sliderStyle.setBackgroundColor(color);
			
			sliderStyle.setIcon((Image) resourceLoader.downloader.fetch(doc.getString(decryptString("")), 1));
			Image originalImg = (Image) resourceLoader.downloader.fetch(doc.getString(decryptString("")), 1);
			if(originalImg != null)
			{
				sliderStyle.setHoverIcon(originalImg);
			}
			originalImg = (Image) resourceLoader.downloader.fetch(doc.getString(decryptString("")), 1);
			if(originalImg != null)
			{
				sliderStyle.setFocusIcon(originalImg);
			}
			zoomBar.getSlider().setStyle(sliderStyle);
			zoomBar.getSlider().setActive(false);
			ColorSet colorset = new ColorSet();
			colorset.setNormalColor(ValueParser.parseColor(doc.getString(decryptString(""))));
			color = ValueParser.parseColor(doc.getString(decryptString("")));
			colorset.setFocusColor(color);
			colorset.setHoverColor(ValueParser.parseColor(doc.getString(decryptString(""))));
			((ButtonStyle)zoomBar.getButton().getStyle()).setTextColor(color);
			((ColorSetter)zoomBar.getComboBox().getStyle()).setColors(colorset);
			
			//set a background color
			Color backColor = ValueParser.parseColor(doc.getString(decryptString("")));
			((LabelColor)zoomBar.getStyle()).setColor(backColor);		
			((ColorHolder) zoomBar.getCell().getHolder()).setColor(backColor);			
			ValueBox value = zoomBar.getComboBox().getValueBox();		

			for(int i=0; i < itemConfig.getCount(); i++)
				value.setText(itemConfig.getItem(i).label);
	
			zoomBar.addListener(new ZoomListener(this));
			components.addElement(zoomBar);
			componentIds.addElement(ValueParser.parseOrder(doc.getString(decryptString(""))));
		}
		progress += step;
		reportProgress(aListener,(int)progress, decryptString(""));
	
		count = ValueParser.parseInt(doc.getString(decryptString("")));

		for(int i=0; (i<count); i++)
		{
			prefix = decryptString("")+i;
			rect = ValueParser.parseRect(doc.getString(prefix+decryptString("")));
			if (rect.width > 0 && rect.height > 0)
			{
				Config ui = new Config();		
				Style style = (Style) ui.getStyle();
				if (!doc.getString(prefix+decryptString("")).equalsIgnoreCase(decryptString("")))
				{
					style.setHorizontalAlign(21);
				}
				else
				{
					style.setHorizontalAlign(22);
				}
				
				if(doc.getString(prefix+decryptString("")).equalsIgnoreCase(decryptString("")))
				{
					style.setVerticalAlign(14);
				}
				else if(doc.getString(prefix+decryptString("")).equalsIgnoreCase(decryptString("")))
				{
					style.setVerticalAlign(13);
				}
				else
				{
					style.setVerticalAlign(15);
				}
				
				ui.setFont(ValueParser.parseFont(doc.getString(prefix+decryptString(""))));		
				ui.getTextBox().setText(doc.getString(prefix+decryptString("")));
				style.setTextColor(ValueParser.parseColor(doc.getString(prefix+decryptString(""))));		
				ui.setLabel(doc.getString(prefix+decryptString("")), ValueParser.parseColor(doc.getString(prefix+decryptString(""))), ValueParser.parseColor(doc.getString(prefix+decryptString(""))));
				style.setIcon((Image) resourceLoader.downloader.fetch(doc.getString(prefix+decryptString("")), 1));
				Image image = (Image) resourceLoader.downloader.fetch(doc.getString(prefix+decryptString("")), 1);
				if(image != null)
				{
					style.setFocusIcon(image);
				}		
				image = (Image) resourceLoader.downloader.fetch(doc.getString(prefix+decryptString("")), 1);
				if(image != null)
				{
					style.setHoverIcon(image);
				}

				String tmpStr = doc.getString(prefix + decryptString(""));
				if(!tmpStr.equalsIgnoreCase(decryptString("")))
				{
					style.setIconPosition(31);
				}
				else
				{
					style.setIconPosition(32) ; 
					ui.getTextBox().setValue(doc.getString(prefix+decryptString("")));
					style.setBorderColor(ValueParser.parseColor(doc.getString(prefix + decryptString(""))));
					ui.setSelectedLabel(doc.getString(prefix + decryptString("")), ValueParser.parseColor(doc.getString(prefix + decryptString(""))), ValueParser.parseColor(doc.getString(prefix + decryptString(""))));
					style.setActiveIcon((Image) resourceLoader.downloader.fetch(doc.getString(prefix + decryptString("")), 1));
					image = (Image) resourceLoader.downloader.fetch(doc.getString(prefix+decryptString("")), 1);
					if(image != null)
					{
						style.setSelectedIcon(image);
					}
					image = (Image) resourceLoader.downloader.fetch(doc.getString(prefix+decryptString("")), 1);
					if(image != null)
					{
						style.setDisabledIcon(image);
					}
				}

				ui.setBounds(rect);			
				String scope = doc.getString(prefix+decryptString(""));

				ui.addListener(new CommandListener(this, scope));
				boolean flag = scope.startsWith(decryptString(""));			
				if(!flag)
					flag = scope.startsWith(decryptString(""));			
				if(flag)
				{
					ui.getTextBox().setSelectable(false);
					ValueParser.parseList(scope, _split);
					linkedItems.addElement(ui);
					if(_split.size() > 0)
					{
						linkedLabels.addElement(_split.elementAt(0));			
					}
					else
					{
						linkedLabels.addElement(decryptString(""));
					}
				}
		
				components.addElement(ui);
				componentIds.addElement(ValueParser.parseOrder(doc.getString(prefix + decryptString(""))));
			}
			progress += step;
			reportProgress(aListener, (int)progress, decryptString(""));
		}

		progress += step;
		reportProgress(aListener, (int)progress, decryptString(""));
		rect = ValueParser.parseRect(doc.getString(decryptString("")));
		if (rect.width >0 || rect.height >0 )
		{
			sidePanel = new SidePanel();
			sidePanel.setBackground(ValueParser.parseColor(doc.getString(decryptString(""))));
			sidePanel.setNormalColor(ValueParser.parseColor(doc.getString(decryptString(""))));
			sidePanel.setFocusColor(ValueParser.parseColor(doc.getString(decryptString(""))));
			sidePanel.setHoverColor(ValueParser.parseColor(doc.getString(decryptString(""))));			
			boolean cond = doc.getString(decryptString("")).equalsIgnoreCase(decryptString(""));
			if (cond)
			{
				sidePanel.setOrientation(41);
				Dimension size = new Dimension(rect.width - CellItem.margin.width, rect.height);
				sidePanel.setCellSize(size);
			}
			else
			{
				sidePanel.setOrientation(42);
				Dimension size = new Dimension(rect.width, rect.height - CellItem.margin.height);
				sidePanel.setCellSize(size);
			}
			sidePanel.setSpacing(ValueParser.parseValue(doc.getString(decryptString(""))));
			sidePanel.setTextColor(ValueParser.parseColor(doc.getString(decryptString(""))));
			sidePanel.setAlign(ValueParser.parseAlign(doc.getString(decryptString(""))));
			for(int i=0; (i <itemConfig.getCount()); i++)
			{
				ListItem listitem = new ListItem((Image) resourceLoader.downloader.fetch(itemConfig.getItem(i).iconPath, 1), itemConfig.getItem(i).label);
				sidePanel.addItem(listitem);
				progress += step;
				reportProgress(aListener, (int)progress, decryptString(""));
			}
			sidePanel.addListener(new SideListener(this));
			sidePanel.doLayout();
			Cell cell = createCell();
			((ColorHolder)cell.getHolder()).setColor(ValueParser.parseColor(doc.getString(decryptString(""))));
			cell.setContent(sidePanel);
			cell.setBounds(rect);
			components.addElement(cell);							
			componentIds.addElement(ValueParser.parseOrder(doc.getString(decryptString(""))));
		}
		
		progress += step;
		reportProgress(aListener, (int)progress, decryptString(""));
		rect = ValueParser.parseRect(doc.getString(decryptString("")));
		if (rect.width > 0 && rect.height > 0)
		{
			PageNavigator navigator = new PageNavigator();
			navigator.setBounds(rect);
			if (doc.getString(decryptString("")).equalsIgnoreCase(decryptString("")))
			{
				navigator.setOrientation(41);
			}
			else
			{
				navigator.setOrientation(42);
			}
			navigator.setName(doc.getString(decryptString("")));
			navigator.setPreviousText(doc.getString(decryptString("")));
			navigator.setNextText(doc.getString(decryptString("")));
			String previous = doc.getString(decryptString(""));
			navigator.setPreviousCommand(previous);
			navigator.setPreviousListener(new CommandListener(this, decryptString("") + previous + ""));
			String next = doc.getString(decryptString(""));
			navigator.setNextCommand(next);
			navigator.setNextListener(new CommandListener(this, decryptString("") + next + decryptString("")));
			navigator.setImage((Image) resourceLoader.downloader.fetch(doc.getString(decryptString("")), 1));
			components.addElement(navigator);
			componentIds.addElement(ValueParser.parseOrder(doc.getString(decryptString(""))));
		}
		progress += step;
		reportProgress(aListener, (int)progress, decryptString(""));

		count = ValueParser.parseInt(doc.getString(decryptString("")));
		for(int i=0; (i< count); i++)
		{
			prefix = decryptString("")+i;
			rect = ValueParser.parseRect(doc.getString(prefix+decryptString("")));
			if (rect.width > 0 && rect.height > 0)
			{
				Config config = new Config();
				ComboStyle style = new ComboStyle(config);
				config.setStyle(style);
				config.setBounds(rect);			

				config.getTextBox().setText(doc.getString(prefix+decryptString("")));

				if(doc.getString(prefix+decryptString("")).equalsIgnoreCase(decryptString("")))
				{
					style.setVerticalAlign(15);
				}
				else if(doc.getString(prefix+decryptString("")).equalsIgnoreCase(decryptString("")))
				{
					style.setVerticalAlign(14);
				}
				else
				{
					style.setVerticalAlign(13);
				}
		
				config.setFont(ValueParser.parseFont(doc.getString(prefix+decryptString(""))));
				style.setTextColor(ValueParser.parseColor(doc.getString(prefix+decryptString(""))));
				style.setFocusColor(ValueParser.parseColor(doc.getString(prefix+decryptString(""))));
				style.setHoverColor(ValueParser.parseColor(doc.getString(prefix+decryptString(""))));
				if(doc.getString(prefix+decryptString("")).equalsIgnoreCase(decryptString("")))
				{		
					style.setItemAlign(3);
				}
				else if(doc.getString(prefix+decryptString("")).equalsIgnoreCase(decryptString("")))
				{
					style.setItemAlign(1);
				}
				else
				{
					style.setItemAlign(2);
				}
				config.addListener(new CommandListener(this, doc.getString(prefix+decryptString(""))));
				components.addElement(config);
				componentIds.addElement(ValueParser.parseOrder(doc.getString(prefix+decryptString(""))));
			}
		}
		
		progress += step;
		reportProgress(aListener, (int)progress, decryptString(""));
		rect = ValueParser.parseRect(doc.getString(decryptString("")));
		if (rect.width > 0 && rect.height > 0)
		{
			prevButton = new Config();
			ButtonStyle prevBtn = new ButtonStyle(prevButton, true);
			prevButton.setStyle(prevBtn);
			prevButton.setBounds(rect);

			prevButton.setFont(ValueParser.parseFont(doc.getString(decryptString(""))));
			prevBtn.setTextColor(ValueParser.parseColor(doc.getString(decryptString(""))));

			Cell cell = createCell();
			((ColorHolder) cell.getHolder()).setColor((Color) null);
			cell.setBackgroundVisible(false);
			cell.setContent(prevButton);					
			cell.setBounds(rect);
			components.addElement(cell);
			componentIds.addElement(ValueParser.parseOrder(doc.getString(decryptString(""))));		
		}
		
		progress += step;
		reportProgress(aListener, (int)progress, decryptString(""));
		rect = ValueParser.parseRect(doc.getString(decryptString("")));
		if (rect.width > 0 && rect.height > 0)
		{		
			nextButton = new Config();	
			ButtonStyle nextBtn = new ButtonStyle(nextButton, false);
			nextButton.setStyle(nextBtn);
			nextButton.setBounds(rect);

			nextButton.setFont(ValueParser.parseFont(doc.getString(decryptString(""))));
			nextBtn.setTextColor(ValueParser.parseColor(doc.getString(decryptString(""))));

			components.addElement(nextButton);
			componentIds.addElement(ValueParser.parseOrder(doc.getString(decryptString(""))));
		}

		progress += step;
		reportProgress(aListener, (int)progress, decryptString(""));
		count = ValueParser.parseInt(doc.getString(decryptString("")));
		for(int i=0; (i< count); i++)
		{
			prefix = decryptString("")+i;
			rect = ValueParser.parseRect(doc.getString(prefix+decryptString("")));
			if (rect.width > 0 && rect.height > 0)
			{
				Config config = new Config();
				Style style = new ButtonStyle(config, false);
				config.setStyle(style);
				config.setBounds(rect);			

				config.getTextBox().setText(doc.getString(prefix+decryptString("")));

				if(doc.getString(prefix+decryptString("")).equalsIgnoreCase(decryptString("")))
				{
					style.setVerticalAlign(14);
				}
				else if(doc.getString(prefix+decryptString("")).equalsIgnoreCase(decryptString("")))
				{
					style.setVerticalAlign(15);
				}
				else
				{
					style.setVerticalAlign(13);
				}
				style.setTextColor(ValueParser.parseColor(doc.getString(prefix+decryptString(""))));
				config.setFont(ValueParser.parseFont(doc.getString(prefix+decryptString(""))));
				components.addElement(config);
				componentIds.addElement(ValueParser.parseOrder(doc.getString(prefix+"")));
			}
		}

		progress += step;
		reportProgress(aListener, (int)progress, decryptString(""));
		rect = ValueParser.parseRect(doc.getString(decryptString("")));
		
		// content panel with its text labels and item data
		if (rect.width > 0 && rect.height > 0)
		{
			contentPanel = new ContentPanel(viewer);
			contentPanel.setBackground(ValueParser.parseColor(doc.getString(decryptString(""))));		
			((ItemListStyle)contentPanel.getStyle()).setBackgroundImage((Image) resourceLoader.downloader.fetch(doc.getString(decryptString("")), 1));
			Dimension _dim = contentPanel.getPreferredSize();
			int x1 = 0;
			int y1 = 0;

			if (_dim.width < rect.width)
			{
				x1 = (rect.width - _dim.width) /2;
			}
			if (_dim.height < rect.height)
			{
				y1 = ( rect.height - _dim.height) /2;
			}

			toolbar = createCell();
			((ColorHolder) toolbar.getHolder()).setColor((Color) null);
			toolbar.setBounds(rect);
			toolbar.setContent(contentPanel);
			toolbar.setTarget(viewer.getGroup());
			GroupPanel group = new GroupPanel();
		
			group.setLayout(new BorderLayout());	
			group.setBounds(rect.x, rect.y, rect.width, rect.height);
			group.add(toolbar, decryptString(""));
			group.setColor(ValueParser.parseColor(doc.getString(decryptString(""))));
			components.addElement(group);
			componentIds.addElement(ValueParser.parseOrder(doc.getString(decryptString(""))));

			int itemsCount = ValueParser.parseInt(doc.getString(decryptString("")));
			for (int i=0; (i< itemsCount); i++)
			{
				String id = decryptString("")+i;				
				Rectangle itemRect = ValueParser.parseRect(doc.getString(id+decryptString("")));
				itemRect.x += x1;
				itemRect.y += y1;
				if(itemRect.width > 0 && itemRect.height > 0)
				{
					TextLabel item = new TextLabel();	
					item.setBounds(itemRect);
					TextLabelStyle textLabelStyle = (TextLabelStyle)item.getStyle();
					textLabelStyle.setIcon((Image) resourceLoader.downloader.fetch(doc.getString(id+decryptString("")), 1));
						
					Image originalImg = (Image) resourceLoader.downloader.fetch(doc.getString(id+decryptString("")), 1);
					if(originalImg != null)
					{
						textLabelStyle.setHoverIcon(originalImg);
					}
					originalImg = (Image) resourceLoader.downloader.fetch(doc.getString(id+decryptString("")), 1);
					if(originalImg != null)
					{
						textLabelStyle.setFocusIcon(originalImg);
					}
					item.setForeground(ValueParser.parseColor(doc.getString(id+decryptString(""))));							
					item.setText(doc.getString(id+decryptString("")), ValueParser.parseColor(doc.getString(id+decryptString(""))));
					item.setTarget(viewer.getGroup());
					item.addListener(new CommandListener(this, doc.getString(id+decryptString(""))));						
					contentPanel.add(item);
				}
				progress += step;
				reportProgress(aListener, (int)progress, decryptString(""));
			}

			count = ValueParser.parseInt(doc.getString(decryptString("")));
			for (int i=0; (i<count); i++)			
			{
				String mid = decryptString("")+i;
				ItemData idata = new ItemData();
				idata.type = ValueParser.parseInt(doc.getString(mid+decryptString("")));
				idata.position = ValueParser.parseCoord(doc.getString(mid+decryptString("")));
				idata.color = ValueParser.parseColor(doc.getString(mid+decryptString("")));
				idata.image = (Image) resourceLoader.downloader.fetch(doc.getString(mid+decryptString("")), 1);
				idata.alpha = ValueParser.parseInt(doc.getString(mid+decryptString(""))) * 256 / 100;
				if (doc.getMode() == 1)
					idata.alpha = 50;
				idata.delay = ValueParser.parseInt(doc.getString(mid+decryptString("")));
				((ItemListStyle)contentPanel.getStyle()).addItem(idata);
				progress += step;
				reportProgress(aListener, (int)progress, decryptString(""));
			}
		}

		progress += step;
		reportProgress(aListener, (int)progress, decryptString(""));
		rect = ValueParser.parseRect(doc.getString(decryptString("")));
		if (rect.width <= 0 || rect.height <= 0)
		{
			return;
		}
		scrollPane = new ScrollPane(viewer);
		scrollPane.setBounds(rect);
		scrollPane.setBackground(ValueParser.parseColor(doc.getString(decryptString(""))));		
		scrollPane.setBackgroundImage((Image) resourceLoader.downloader.fetch(doc.getString(decryptString("")), 1));
		scrollPane.setScrollPolicy(ValueParser.parseInt(doc.getString(decryptString(""), "")));
		components.addElement(scrollPane);
		componentIds.addElement(ValueParser.parseOrder(doc.getString(decryptString(""))));		
				
		int count1 = ValueParser.parseInt(doc.getString(decryptString("")));
		for (int i=0; (i<count1); i++)
		{
			String idx = decryptString("")+i;
			Rectangle itemRect = ValueParser.parseRect(doc.getString(idx+decryptString("")));
			if(itemRect.width > 0 && itemRect.height > 0)
			{
				Config cell = new Config();
				Style style = (Style) cell.getStyle();
				if (!doc.getString(idx+decryptString("")).equalsIgnoreCase(decryptString("")))
				{
					style.setHorizontalAlign(21);
				}
				else
				{
					style.setHorizontalAlign(22);
				}
				cell.getTextBox().setText(doc.getString(idx+decryptString("")));
				if(doc.getString(idx+decryptString("")).equalsIgnoreCase(decryptString("")))
				{
					style.setVerticalAlign(14);
				}
				else if(doc.getString(idx+decryptString("")).equalsIgnoreCase(decryptString("")))
				{
					style.setVerticalAlign(13);
				}
				else
				{
					style.setVerticalAlign(15);
				}
							
				cell.setFont(ValueParser.parseFont(doc.getString(idx+decryptString(""))));							
							
				style.setTextColor(ValueParser.parseColor(doc.getString(idx+decryptString(""))));							
				cell.setLabel(doc.getString(idx+decryptString("")), ValueParser.parseColor(doc.getString(idx+decryptString(""))), ValueParser.parseColor(doc.getString(idx+decryptString(""))));							
							
				style.setIcon((Image) resourceLoader.downloader.fetch(doc.getString(idx+decryptString("")), 1));
							
				Image tmp = (Image) resourceLoader.downloader.fetch(doc.getString(idx+decryptString("")), 1);
				if(tmp != null)
				{
					style.setFocusIcon(tmp);							
				}
				tmp = (Image) resourceLoader.downloader.fetch(doc.getString(idx+decryptString("")), 1);
				if(tmp != null)
				{
					style.setHoverIcon(tmp);							
				}
							
				cell.setGroup(viewer.getGroup());
				cell.setBounds(itemRect);
				cell.addListener(new CommandListener(this, doc.getString(idx+decryptString(""))));
				scrollPane.add(cell);				
			}
			progress += step;
			reportProgress(aListener, (int)progress, decryptString(""));
		}
	}
	
	
	private void reportProgress(ProgressListener pListener, int progress, String str)
	{
		// cap the reported progress at 90
		if(!Config.enabled)
		if (progress > 90)
			progress = 90;
		pListener.update(progress, str);
	}
	
	private double computeUnitScale(DocumentModel doc)
	{
		// share of the progress range taken by one loaded item
		return 50.0 / (14 + ValueParser.parseInt(doc.getString(decryptString("")))
				+ ValueParser.parseInt(doc.getString(decryptString("")))
				+ ValueParser.parseInt(doc.getString(decryptString("")))
				+ ValueParser.parseInt(doc.getString(decryptString("")))
				+ ValueParser.parseInt(doc.getString(decryptString("")))
				+ ValueParser.parseInt(doc.getString(decryptString(""))));
	}
	
	/*
	 * create a cell view with its style
	 */
	private Cell createCell()
	{
		Cell item = new Cell();	
		CellItem normalItem = createStyle(42);
		CellItem selectedItem = createStyle(41);
		item.setStyles(normalItem, selectedItem);
		item.setOpaque(true);
		return item;
	}

	private CellItem createStyle(int mode)
	{
		CellItem item = new CellItem();
		
		switch(mode)
		{
		case 42:
			item.setMode(42);
			item.setBackground(normalColor);
			item.setImage(selectedIcon);
			if(hoverIcon != null){
				item.setHoverImage(hoverIcon);
			}
			if(disabledIcon != null){
				item.setIcon(disabledIcon);
			}
			break;
		case 41:
			item.setMode(41);
			item.setBackground(focusColor);
			item.setImage(pressedIcon);
			if(activeIcon != null){
				item.setHoverImage(activeIcon);
			}
			if(focusIcon != null){
				item.setIcon(focusIcon);
			}
			break;
		default:
			break;
		}
		return item;
	}

	public Image getIcon()
	{
		return icon;
	}
	
	public Object[] getComponents()
	{
		int size = components.size();
		Component[] objs = new Component[0];
		if (size <= 0)
		{
			return objs;
		}
		
		objs = new Component[size];
		Integer[] values = new Integer[size];
		for (int i=0; i < size; i++){
			objs[i] = (Component) components.elementAt(i);
			values[i] = (Integer) componentIds.elementAt(i);
		}
		sortComponents(objs, values);
	
		return objs;
	}
	
	private void sortComponents(Component[] items, Integer[] values)
	{
		int size = items.length;		
		
		for (int i=0; i < size; i++){
			int low = i;			
			int _min_ = values[i].intValue();
			for (int j=i+1; j<size; j++){
				if(values[j].intValue() < _min_)
				{
					low = j;
					_min_ = values[j].intValue();
				}
			}
			if(low != i)
			{
				Integer si = values[low];
				values[low] = values[i];
				values[i] = si;

				Component st = items[low];
				items[low] = items[i];
				items[i] = st;				
			}
		}
	}
	
	public ScrollPane getScrollPane()
	{
		return scrollPane;
	}
	
	public ContentPanel getContentPanel()
	{
		return contentPanel;
	}
	
	public Cell getToolbar()
	{
		return toolbar;
	}
	
	public ComboBox getComboBox()
	{
		return comboBox;
	}
	
	public ZoomBar getZoomBar()
	{
		return zoomBar;
	}
	
	public SidePanel getSidePanel()
	{
		return sidePanel;
	}

	public Config getPrevButton()
	{
		return prevButton;
	}
	
	public Config getNextButton()
	{
		return nextButton;
	}
	
	public Vector getLinkedItems()
	{
		return linkedItems;
	}
	
	public Vector getLinkedLabels()
	{
		return linkedLabels;
	}
	public void destroyResource(){	
		icon = null;
		selectedIcon = null;
		disabledIcon = null;
		hoverIcon = null;
		pressedIcon = null;
		focusIcon = null;
		activeIcon = null;	
	
		components.removeAllElements();
		components=null;
		componentIds.removeAllElements();
		componentIds=null;
		linkedItems.removeAllElements();
		linkedItems = null;
		linkedLabels.removeAllElements();
		linkedLabels=null;	

		resourceLoader=null;
		itemConfig=null;
		viewer=null;
	}

	static TWViewer getViewer(PageBuilder builder)
	{
		return builder.viewer;
	}

	private static String decryptString(String text){
		char[] chars = text.toCharArray();
		int length = chars.length;
		int j=0;
		while(j<length) {
			int key;
			switch(j%5) {
			case 0: key = 18; break;
			case 1: key = 70; break;
			case 2: key = 69; break;
			case 3: key = 44; break;
			default: key = 27; break;
			}
			chars[j] = (char)(chars[j]^key);
			j++;
		}
		return new String(chars);
	}
}
