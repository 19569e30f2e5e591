package com.ixnelix.tw;

import com.ixnelix.tw.render2.Decorator;
import com.ixnelix.tw.render2.ArrowDecorator;
import com.ixnelix.tw.render2.WrapTextPanel;
import com.ixnelix.tw.render2.ImagePanel;
import com.ixnelix.tw.render2.BorderPainter;
import com.ixnelix.tw.render2.ComboPainter;
import com.ixnelix.tw.render2.HandCursorPanel;
import com.ixnelix.tw.render2.PanoramaRenderer;
import com.ixnelix.tw.render2.RectBorderPainter;
import com.ixnelix.tw.render2.TextDecorator;
import com.ixnelix.tw.render2.TextPainter;
import com.ixnelix.viewer.CommandActionListener;
import com.ixnelix.viewer.ImageSpot;
import com.ixnelix.viewer.ProgressListener;
import com.ixnelix.viewer.SceneSelectListener;
import com.ixnelix.viewer.ThumbnailGrid;
import com.ixnelix.viewer.ViewerCore;
import com.ixnelix.viewer.ViewerLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Vector;

public class ViewerComponentBuilder {
	private ViewerLoader config;	
	private Image logo = null;
	private Image pressedImage = null;
	private Image disabledImage = null;
	private Image focusImage = null;
	private Color background = null;
	private Image selectedImage = null;
	private Image hoverImage = null;
	private Image activeImage = null;
	private Color activeBackground = null;
	private TWViewer viewer;
	private PageLoader items;
	private ViewerCore buttonBar = null;
	private PanoViewer comboPanel = null;
	private Panel pageNavigator = null;
	private ComboBox mainPanel = null;
	private ControlHost headerPanel = null;
	private ThumbnailGrid navPanel = null;
	private ViewHost primaryField = null;
	private ViewHost secondaryField = null;
	private Vector leftItems = new Vector();
	private Vector rightItems = new Vector();
	Vector components = new Vector(30, 30);
	Vector componentKeys = new Vector(30, 30);


	public ViewerComponentBuilder(ViewerLoader config, PageLoader items, TWViewer viewer) {
		this.config = config;
		this.items = items;
		this.viewer = viewer;
	}
	public void buildLayout(StringResources ds, final ProgressListener rep) {
		final double startValue = 40;
		double percent = startValue;
		double unit = computeUnit(ds);
		String pre = "";
		int count = 0;
		Vector parts = new Vector();
		logo = (Image)config.downloader.getResource(ds.getString(decode("")), 1);
		
		
		reportProgress(rep, (int)percent, decode(""));
		background = ImageUtils.parseColor(ds.getString(decode("")));
	
		pressedImage = (Image)config.downloader.getResource(ds.getString(decode("")), 1);
		disabledImage = (Image)config.downloader.getResource(ds.getString(decode("")), 1);
		focusImage = (Image)config.downloader.getResource(ds.getString(decode("")), 1);

		
		reportProgress(rep, (int)(percent+=unit), decode(""));
		activeBackground = ImageUtils.parseColor(ds.getString(decode("")));

		selectedImage = (Image)config.downloader.getResource(ds.getString(decode("")), 1);
		hoverImage = (Image)config.downloader.getResource(ds.getString(decode("")), 1);
		activeImage = (Image)config.downloader.getResource(ds.getString(decode("")), 1);
		
		
		reportProgress(rep, (int)(percent+=unit), decode(""));
		count = ImageUtils.parseInt(ds.getString(decode("")));
		Rectangle bounds;
		for (int i = 0; i < count; i++) {
			pre = (new StringBuffer(decode(""))).append(i).toString();
			bounds = ImageUtils.parseRectangle(ds.getString((new StringBuffer(pre)).append(decode("")).toString()));
			if (bounds.width > 0 && bounds.height > 0) {
				ViewHost button = new ViewHost();
				ImagePanel imgPanel = new ImagePanel(button);
				button.setBounds(bounds);
				imgPanel.setFitMode(31);
				final String ids = ds.getString((new StringBuffer(pre)).append(decode("")).toString());
				Image img = (Image)config.downloader.getResource(ids, 1);
				if (!ds.getString((new StringBuffer(pre)).append(decode("")).toString()).equalsIgnoreCase(decode(""))) {
					if (img != null){
						img = img.getScaledInstance(bounds.width, bounds.height, 1);
						ImageUtils.waitForImage(img);
					}
				}
				imgPanel.setImage(img);
				button.setPainter(imgPanel);
				CommandActionListener handler = new CommandActionListener(this, ds.getString((new StringBuffer(pre)).append(decode("")).toString()));
				button.addActionListener(handler);	
				components.addElement(button);
				componentKeys.addElement(ImageUtils.parseInteger(ds.getString((new StringBuffer(pre)).append(decode("")).toString())));
			} 
			reportProgress(rep, (int)(percent+=unit), decode(""));
		}

		reportProgress(rep, (int)percent, decode(""));
		bounds = ImageUtils.parseRectangle(ds.getString(decode("")));
		if (bounds.width > 0 && bounds.height > 0){
			mainPanel = new ComboBox();
			for (int i = 0; i < items.getPageCount(); i++)
				mainPanel.getModel().addItem(items.getPage(i).label);
			mainPanel.setBackground(ImageUtils.parseColor(ds.getString(decode(""))));
			mainPanel.setFont(ImageUtils.parseFont(ds.getString(decode(""))));
			TextPainter p = new TextPainter();
			p.setTextColor(ImageUtils.parseColor(ds.getString(decode(""))));
			p.setHighlightColor(ImageUtils.parseColor(ds.getString(decode(""))));
			p.setAlertColor(ImageUtils.parseColor(ds.getString(decode(""))));
			((ComboPainter)mainPanel.getPainter()).setTextPainter(p);
			mainPanel.addItemListener(new ItemSceneListener(this));
			Panel panel = createPanel();
			((RectBorderPainter)panel.getPainter()).setBorderColor(ImageUtils.parseColor(ds.getString(decode(""))));
			panel.setBounds(bounds);
			panel.setContent(mainPanel);
			components.addElement(panel);
			componentKeys.addElement(ImageUtils.parseInteger(ds.getString(decode(""))));
		}

		reportProgress(rep, (int)(percent+=unit), decode(""));
		bounds = ImageUtils.parseRectangle(ds.getString(decode("")));
		if (bounds.width > 0 && bounds.height > 0) {
			bounds.height = 20;
			headerPanel = new ControlHost();
			headerPanel.setBounds(bounds);
			headerPanel.setContent(createPanel());
			headerPanel.getCombo().setFont(ImageUtils.parseFont(ds.getString(decode(""))));
			headerPanel.getTextField().setFont(ImageUtils.parseFont(ds.getString(decode(""))));
			Color color = ImageUtils.parseColor(ds.getString(decode("")));
			headerPanel.setBackground(color);
			headerPanel.getCombo().setBackground(color);
			headerPanel.getIconHolder().setPreferredSize(new Dimension(20, 20));
			Decorator decorator = new ArrowDecorator(headerPanel.getIconHolder());
			decorator.setBackground(color);
			decorator.setImage((Image)config.downloader.getResource(ds.getString(decode("")), 1));
			Image img = (Image)config.downloader.getResource(ds.getString(decode("")), 1);
			if (img != null)
				decorator.setDisabledImage(img);
			img = (Image)config.downloader.getResource(ds.getString(decode("")), 1);
			if (img != null)
				decorator.setFocusImage(img);
			headerPanel.getIconHolder().setPainter(decorator);
			headerPanel.getIconHolder().setBorderPainted(false);
			TextPainter p = new TextPainter();
			p.setTextColor(ImageUtils.parseColor(ds.getString(decode(""))));
			color = ImageUtils.parseColor(ds.getString(decode("")));
			p.setHighlightColor(color);
			p.setAlertColor(ImageUtils.parseColor(ds.getString(decode(""))));
			((WrapTextPanel)headerPanel.getTextField().getPainter()).setBackground(color);
			((ComboPainter)headerPanel.getCombo().getPainter()).setTextPainter(p);
			color = ImageUtils.parseColor(ds.getString(decode("")));
			((BorderPainter)headerPanel.getPainter()).setBorderColor(color);
			((RectBorderPainter)headerPanel.getBorderHolder().getPainter()).setBorderColor(color);
			ListSelectionState model = headerPanel.getCombo().getModel();
			for (int i = 0; i < items.getPageCount(); i++)
				model.addItem(items.getPage(i).label);
			headerPanel.addActionListener(new ActionSceneListener(this));
			components.addElement(headerPanel);
			componentKeys.addElement(ImageUtils.parseInteger(ds.getString(decode(""))));
			components.addElement(headerPanel.getContainer());
			componentKeys.addElement(ImageUtils.parseInteger(decode("")));
		}

		reportProgress(rep, (int)(percent+=unit), decode(""));
		count = ImageUtils.parseInt(ds.getString(decode("")));
		for (int i = 0; i < count; i++) {
			pre = (new StringBuffer(decode(""))).append(i).toString();
			bounds = ImageUtils.parseRectangle(ds.getString((new StringBuffer(pre)).append(decode("")).toString()));
			if (bounds.width > 0 && bounds.height > 0) {
				ViewHost button = new ViewHost();
				Decorator painter = (Decorator)button.getPainter();
				if (!ds.getString((new StringBuffer(pre)).append(decode("")).toString()).equalsIgnoreCase(decode(""))){
					painter.setBorderMode(21);
				}else{
					painter.setBorderMode(22);
				}

				if (ds.getString((new StringBuffer(pre)).append(decode("")).toString()).equalsIgnoreCase(decode("")))
					painter.setHorizontalAlign(14);
				else
				if (ds.getString((new StringBuffer(pre)).append(decode("")).toString()).equalsIgnoreCase(decode("")))
					painter.setHorizontalAlign(13);
				else
					painter.setHorizontalAlign(15);
				button.setFont(ImageUtils.parseFont(ds.getString((new StringBuffer(pre)).append(decode("")).toString())));
				button.getLabel().setTitle(ds.getString((new StringBuffer(pre)).append(decode("")).toString()));
				painter.setBackground(ImageUtils.parseColor(ds.getString((new StringBuffer(pre)).append(decode("")).toString())));
				button.setTextWithColors(
						ds.getString((new StringBuffer(pre)).append(decode("")).toString()),
						ImageUtils.parseColor(ds.getString((new StringBuffer(pre)).append(decode("")).toString())),
						ImageUtils.parseColor(ds.getString((new StringBuffer(pre)).append(decode("")).toString())));
				painter.setImage((Image)config.downloader.getResource(ds.getString((new StringBuffer(pre)).append(decode("")).toString()), 1));
				Image img = (Image)config.downloader.getResource(ds.getString((new StringBuffer(pre)).append(decode("")).toString()), 1);
				if (img != null)
					painter.setFocusImage(img);
				img = (Image)config.downloader.getResource(ds.getString((new StringBuffer(pre)).append(decode("")).toString()), 1);
				if (img != null)
					painter.setDisabledImage(img);
				if (ds.getString((new StringBuffer(pre)).append(decode("")).toString()).equalsIgnoreCase(decode(""))) {
					painter.setState(32);
					button.getLabel().setSubtitle(ds.getString((new StringBuffer(pre)).append(decode("")).toString()));
					painter.setForeground(ImageUtils.parseColor(ds.getString((new StringBuffer(pre)).append(decode("")).toString())));
					button.setHoverLabel(
							ds.getString((new StringBuffer(pre)).append(decode("")).toString()),
							ImageUtils.parseColor(ds.getString((new StringBuffer(pre)).append(decode("")).toString())),
							ImageUtils.parseColor(ds.getString((new StringBuffer(pre)).append(decode("")).toString())));
					painter.setNormalImage((Image)config.downloader.getResource(ds.getString((new StringBuffer(pre)).append(decode("")).toString()), 1));
					img = (Image)config.downloader.getResource(ds.getString((new StringBuffer(pre)).append(decode("")).toString()), 1);
					if (img != null)
						painter.setHoverImage(img);
					img = (Image)config.downloader.getResource(ds.getString((new StringBuffer(pre)).append(decode("")).toString()), 1);
					if (img != null)
						painter.setPressedImage(img);
				} else {
					painter.setState(31);
				}
				button.setBounds(bounds);
				final String key = ds.getString((new StringBuffer(pre)).append(decode("")).toString());				
				CommandActionListener handler = new CommandActionListener(this, key);
				button.addActionListener(handler);
				if (key.startsWith(decode("")) || key.startsWith(decode(""))) {
					button.getLabel().setActive(false);
					ImageUtils.parseTokens(key, parts);
					leftItems.addElement(button);
					if (parts.size() > 0)
						rightItems.addElement(parts.elementAt(0));
					else
						rightItems.addElement(decode(""));
				}
				components.addElement(button);
				componentKeys.addElement(ImageUtils.parseInteger(ds.getString((new StringBuffer(pre)).append(decode("")).toString())));
			}
			reportProgress(rep, (int)(percent+=unit), decode(""));
		}

		reportProgress(rep, (int)(percent+=unit), decode(""));
		bounds = ImageUtils.parseRectangle(ds.getString(decode("")));
		if (bounds.width > 0 && bounds.height > 0){
			navPanel = new ThumbnailGrid();
			navPanel.setBackground(ImageUtils.parseColor(ds.getString(decode(""))));
			navPanel.setPrimaryColor(ImageUtils.parseColor(ds.getString(decode(""))));
			navPanel.setSecondaryColor(ImageUtils.parseColor(ds.getString(decode(""))));
			navPanel.setTertiaryColor(ImageUtils.parseColor(ds.getString(decode(""))));
			if (ds.getString(decode("")).equalsIgnoreCase(decode(""))) {
				navPanel.setLayoutMode(41);
				navPanel.setPreferredSize(new Dimension(bounds.width - ScrollBar.barSize.width, bounds.height));
			} else {
				navPanel.setLayoutMode(42);
				navPanel.setPreferredSize(new Dimension(bounds.width, bounds.height - ScrollBar.barSize.height));
			}
			navPanel.setHighlighted(ImageUtils.isTrueString(ds.getString(decode(""))));
			navPanel.setBorderColor(ImageUtils.parseColor(ds.getString(decode(""))));
			navPanel.setItemSize(ImageUtils.parseDimension(ds.getString(decode(""))));
			for (int i = 0; i < items.getPageCount(); i++) {
				Selection item = new Selection((Image)config.downloader.getResource(items.getPage(i).thumbnail, 1),
						items.getPage(i).label);
				navPanel.addItem(item);
				reportProgress(rep, (int)(percent+=unit), decode(""));
			}

			navPanel.addItemListener(new SceneSelectListener(this));
			navPanel.doLayout();
			Panel panel = createPanel();
			((RectBorderPainter)panel.getPainter()).setBorderColor(ImageUtils.parseColor(ds.getString(decode(""))));
			panel.setContent(navPanel);
			panel.setBounds(bounds);
			components.addElement(panel);
			componentKeys.addElement(ImageUtils.parseInteger(ds.getString(decode(""))));
		}

		reportProgress(rep, (int)(percent+=unit), decode(""));
		bounds = ImageUtils.parseRectangle(ds.getString(decode("")));
		if (bounds.width > 0 && bounds.height > 0) {
			LabelItem label = new LabelItem();
			label.setBounds(bounds);
			if (ds.getString(decode("")).equalsIgnoreCase(decode(""))) {
				label.setOrientation(41);
			} else {
				label.setOrientation(42);
			}
			label.setName(ds.getString(decode("")));
			label.setLabel(ds.getString(decode("")));
			label.setDescription(ds.getString(decode("")));
			
			String key = ds.getString(decode(""));
			label.setPrimaryLink(key);
			label.setPrimaryHandler(new CommandActionListener(this, (new StringBuffer(decode(""))).append(key).append("").toString()));
		
			key = ds.getString(decode(""));
			label.setSecondaryLink(key);
			label.setSecondaryHandler(new CommandActionListener(this, (new StringBuffer(decode(""))).append(key).append(decode("")).toString()));
			label.setImage((Image)config.downloader.getResource(ds.getString(decode("")), 1));
			components.addElement(label);
			componentKeys.addElement(ImageUtils.parseInteger(ds.getString(decode(""))));
		}

		reportProgress(rep, (int)(percent+=unit), decode(""));
		count = ImageUtils.parseInt(ds.getString(decode("")));
		for (int i = 0; i < count; i++) {
			pre = (new StringBuffer(decode(""))).append(i).toString();
			bounds = ImageUtils.parseRectangle(ds.getString((new StringBuffer(pre)).append(decode("")).toString()));
			if (bounds.width > 0 && bounds.height > 0) {
				ViewHost button = new ViewHost();
				TextDecorator decorator = new TextDecorator(button);
				button.setPainter(decorator);
				button.setBounds(bounds);
				button.getLabel().setTitle(ds.getString((new StringBuffer(pre)).append(decode("")).toString()));
				if (ds.getString((new StringBuffer(pre)).append(decode("")).toString()).equalsIgnoreCase(decode("")))
					decorator.setHorizontalAlign(15);
				else
				if (ds.getString((new StringBuffer(pre)).append(decode("")).toString()).equalsIgnoreCase(decode("")))
					decorator.setHorizontalAlign(14);
				else
					decorator.setHorizontalAlign(13);
				button.setFont(ImageUtils.parseFont(ds.getString((new StringBuffer(pre)).append(decode("")).toString())));
				decorator.setBackground(ImageUtils.parseColor(ds.getString((new StringBuffer(pre)).append(decode("")).toString())));
				decorator.setHighlightColor(ImageUtils.parseColor(ds.getString((new StringBuffer(pre)).append(decode("")).toString())));
				decorator.setShadowColor(ImageUtils.parseColor(ds.getString((new StringBuffer(pre)).append(decode("")).toString())));
				if (ds.getString((new StringBuffer(pre)).append(decode("")).toString()).equalsIgnoreCase(decode("")))
					decorator.setStyle(3);
				else
				if (ds.getString((new StringBuffer(pre)).append(decode("")).toString()).equalsIgnoreCase(decode("")))
					decorator.setStyle(1);
				else
					decorator.setStyle(2);
				button.addActionListener(new CommandActionListener(this, ds.getString((new StringBuffer(pre)).append(decode("")).toString())));
				components.addElement(button);
				componentKeys.addElement(ImageUtils.parseInteger(ds.getString((new StringBuffer(pre)).append(decode("")).toString())));
			}
		}
		
		reportProgress(rep, (int)(percent+=unit), decode(""));
		bounds = ImageUtils.parseRectangle(ds.getString(decode("")));
		if (bounds.width > 0 && bounds.height > 0) {
			primaryField = new ViewHost();
			Decorator dp = new WrapTextPanel(primaryField, true);
			primaryField.setPainter(dp);
			primaryField.setBounds(bounds);
			primaryField.setFont(ImageUtils.parseFont(ds.getString(decode(""))));
			dp.setBackground(ImageUtils.parseColor(ds.getString(decode(""))));
			Panel panel = createPanel();
			((RectBorderPainter)panel.getPainter()).setBorderColor(null);
			panel.setOpaque(false);
			panel.setContent(primaryField);
			panel.setBounds(bounds);
			components.addElement(panel);
			componentKeys.addElement(ImageUtils.parseInteger(ds.getString(decode(""))));
		}

		reportProgress(rep, (int)(percent+=unit), decode(""));
		bounds = ImageUtils.parseRectangle(ds.getString(decode("")));
		if (bounds.width > 0 && bounds.height > 0) {
			secondaryField = new ViewHost();
			Decorator dp = new WrapTextPanel(secondaryField, false);
			secondaryField.setPainter(dp);
			secondaryField.setBounds(bounds);
			secondaryField.setFont(ImageUtils.parseFont(ds.getString(decode(""))));
			dp.setBackground(ImageUtils.parseColor(ds.getString(decode(""))));
			components.addElement(secondaryField);
			componentKeys.addElement(ImageUtils.parseInteger(ds.getString(decode(""))));
		}

		reportProgress(rep, (int)(percent+=unit), decode(""));
		count = ImageUtils.parseInt(ds.getString(decode("")));
		for (int i = 0; i < count; i++) {
			pre = (new StringBuffer(decode(""))).append(i).toString();
			bounds = ImageUtils.parseRectangle(ds.getString((new StringBuffer(pre)).append(decode("")).toString()));
			if (bounds.width > 0 && bounds.height > 0) {
				ViewHost field = new ViewHost();
				Decorator dp = new WrapTextPanel(field, false);
				field.setPainter(dp);
				field.setBounds(bounds);
				field.getLabel().setTitle(ds.getString((new StringBuffer(pre)).append(decode("")).toString()));
				if (ds.getString((new StringBuffer(pre)).append(decode("")).toString()).equalsIgnoreCase(decode("")))
					dp.setHorizontalAlign(14);
				else
				if (ds.getString((new StringBuffer(pre)).append(decode("")).toString()).equalsIgnoreCase(decode("")))
					dp.setHorizontalAlign(15);
				else
					dp.setHorizontalAlign(13);
				dp.setBackground(ImageUtils.parseColor(ds.getString((new StringBuffer(pre)).append(decode("")).toString())));
				field.setFont(ImageUtils.parseFont(ds.getString((new StringBuffer(pre)).append(decode("")).toString())));
				components.addElement(field);
				componentKeys.addElement(ImageUtils.parseInteger(ds.getString((new StringBuffer(pre)).append("").toString())));
			}
		}

		reportProgress(rep, (int)(percent+=unit), decode(""));
		bounds = ImageUtils.parseRectangle(ds.getString(decode("")));
		if (bounds.width > 0 && bounds.height > 0) {
			comboPanel = new PanoViewer(viewer);
			comboPanel.setBackground(ImageUtils.parseColor(ds.getString(decode(""))));
			((PanoramaRenderer)comboPanel.getPainter()).loadImage((Image)config.downloader.getResource(ds.getString(decode("")), 1));
			Dimension bestSize = comboPanel.getPreferredSize();
			int dx = 0, dy = 0;
			if (bestSize.width < bounds.width)
				dx = (bounds.width - bestSize.width) / 2;
			if (bestSize.height < bounds.height)
				dy = (bounds.height - bestSize.height) / 2;
			pageNavigator = createPanel();
			((RectBorderPainter)pageNavigator.getPainter()).setBorderColor(null);
			pageNavigator.setBounds(bounds);
			pageNavigator.setContent(comboPanel);
			pageNavigator.setLayout2(viewer.getOwner());
			BufferedBasePanel panel = new BufferedBasePanel();
			panel.setLayout(new BorderLayout());
			panel.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
			panel.add(pageNavigator, decode(""));
			panel.setBorderColor(ImageUtils.parseColor(ds.getString(decode(""))));
			components.addElement(panel);
			componentKeys.addElement(ImageUtils.parseInteger(ds.getString(decode(""))));
			count = ImageUtils.parseInt(ds.getString(decode("")));
			for (int i = 0; i < count; i++) {
				pre = (new StringBuffer(decode(""))).append(i).toString();
				bounds = ImageUtils.parseRectangle(ds.getString((new StringBuffer(pre)).append(decode("")).toString()));
				// hotspots are shifted by the offset of the centered viewer
				bounds.x += dx;
				bounds.y += dy;
				if (bounds.width > 0 && bounds.height > 0) {
					ItemView itemView = new ItemView();
					itemView.setBounds(bounds);
					((HandCursorPanel)itemView.getPainter()).setImage(
							(Image)config.downloader.getResource(ds.getString((new StringBuffer(pre)).append(decode("")).toString()), 1));
					Image img = (Image)config.downloader.getResource(ds.getString((new StringBuffer(pre)).append(decode("")).toString()), 1);
					if (img != null)
						((HandCursorPanel)itemView.getPainter()).setDisabledImage(img);
					img = (Image)config.downloader.getResource(ds.getString((new StringBuffer(pre)).append(decode("")).toString()), 1);
					if (img != null)
						((HandCursorPanel)itemView.getPainter()).setFocusImage(img);
					itemView.setForeground(
							ImageUtils.parseColor(ds.getString((new StringBuffer(pre)).append(decode("")).toString())));
					itemView.setTextWithColor(
							ds.getString((new StringBuffer(pre)).append(decode("")).toString()), ImageUtils.parseColor(ds.getString((new StringBuffer(pre)).append(decode("")).toString())));
					itemView.setLayout2(viewer.getOwner());
					CommandActionListener handler = new CommandActionListener(this, ds.getString((new StringBuffer(pre)).append(decode("")).toString()));
					itemView.addActionListener(handler);
					comboPanel.add(itemView);
				}
				reportProgress(rep, (int)(percent+=unit), decode(""));
			}

			count = ImageUtils.parseInt(ds.getString(decode("")));
			for (int i = 0; i < count; i++) {
				final String prefix = (new StringBuffer(decode(""))).append(i).toString();
				ImageSpot marker = new ImageSpot();
				marker.index = ImageUtils.parseInt(ds.getString((new StringBuffer(prefix)).append(decode("")).toString()));
				marker.location = ImageUtils.parsePoint(ds.getString((new StringBuffer(prefix)).append(decode("")).toString()));
				marker.color = ImageUtils.parseColor(ds.getString((new StringBuffer(prefix)).append(decode("")).toString()));
				marker.image = (Image)config.downloader.getResource(ds.getString((new StringBuffer(prefix)).append(decode("")).toString()), 1);
				// percentage converted to a 0..256 range
				marker.width = ImageUtils.parseInt(ds.getString((new StringBuffer(prefix)).append(decode("")).toString())) * 256 / 100;
				if (ds.getStatus() == 1)
					marker.width = 50;
				marker.height = ImageUtils.parseInt(ds.getString((new StringBuffer(prefix)).append(decode("")).toString()));
				((PanoramaRenderer)comboPanel.getPainter()).addHotspot(marker);
				reportProgress(rep, (int)(percent+=unit), decode(""));
			}
		}

		reportProgress(rep, (int)(percent+=unit), decode(""));
		bounds = ImageUtils.parseRectangle(ds.getString(decode("")));
		if (bounds.width > 0 && bounds.height > 0) {
			buttonBar = new ViewerCore(viewer);
			buttonBar.setBounds(bounds);
			buttonBar.setBackground(ImageUtils.parseColor(ds.getString(decode(""))));
			buttonBar.setImage((Image)config.downloader.getResource(ds.getString(decode("")), 1));
			buttonBar.setNavigationMode(ImageUtils.parseInt(ds.getString(decode(""), "")));
			components.addElement(buttonBar);
			componentKeys.addElement(ImageUtils.parseInteger(ds.getString(decode(""))));
			count = ImageUtils.parseInt(ds.getString(decode("")));
			for (int i = 0; i < count; i++) {
				final String key = (new StringBuffer(decode(""))).append(i).toString();
				bounds = ImageUtils.parseRectangle(ds.getString((new StringBuffer(key)).append(decode("")).toString()));
				if (bounds.width > 0 && bounds.height > 0) {
					ViewHost button = new ViewHost();
					Decorator dp = (Decorator)button.getPainter();
					if (!ds.getString((new StringBuffer(key)).append(decode("")).toString()).equalsIgnoreCase(decode("")))
						dp.setBorderMode(21);
					else
						dp.setBorderMode(22);
					button.getLabel().setTitle(ds.getString((new StringBuffer(key)).append(decode("")).toString()));
					if (ds.getString((new StringBuffer(key)).append(decode("")).toString()).equalsIgnoreCase(decode("")))
						dp.setHorizontalAlign(14);
					else
					if (ds.getString((new StringBuffer(key)).append(decode("")).toString()).equalsIgnoreCase(decode("")))
						dp.setHorizontalAlign(13);
					else
						dp.setHorizontalAlign(15);
					button.setFont(ImageUtils.parseFont(ds.getString((new StringBuffer(key)).append(decode("")).toString())));
					dp.setBackground(ImageUtils.parseColor(ds.getString((new StringBuffer(key)).append(decode("")).toString())));
					button.setTextWithColors(
						ds.getString((new StringBuffer(key)).append(decode("")).toString()),
						ImageUtils.parseColor(ds.getString((new StringBuffer(key)).append(decode("")).toString())),
						ImageUtils.parseColor(ds.getString((new StringBuffer(key)).append(decode("")).toString())));
					dp.setImage((Image)config.downloader.getResource(ds.getString((new StringBuffer(key)).append(decode("")).toString()), 1));
					Image img = (Image)config.downloader.getResource(ds.getString((new StringBuffer(key)).append(decode("")).toString()), 1);
					if (img != null)
						dp.setFocusImage(img);
					img = (Image)config.downloader.getResource(ds.getString((new StringBuffer(key)).append(decode("")).toString()), 1);
					if (img != null)
						dp.setDisabledImage(img);
					button.setLayout2(viewer.getOwner());
					button.setBounds(bounds);
					CommandActionListener handler = new CommandActionListener(this, ds.getString((new StringBuffer(key)).append(decode("")).toString()));
					button.addActionListener(handler);					
					buttonBar.add(button);
				}
				reportProgress(rep, (int)(percent+=unit), decode(""));
			}
			return;
		} else {
			return;
		}
	}

	private void reportProgress(ProgressListener rep, int p, String label) {
		final int maxProgress = 90;
		if (p > maxProgress)
			p = maxProgress;
		rep.onProgress(p, label);
	}

	// spreads 50 percent of the progress over all configured entries
	private double computeUnit(StringResources ds) {
		int count = 14;
		double percent = 0; 
		count += ImageUtils.parseInt(ds.getString(decode("")));

		count += ImageUtils.parseInt(ds.getString(decode("")));

		count += ImageUtils.parseInt(ds.getString(decode("")));

		count += ImageUtils.parseInt(ds.getString(decode("")));

		count += ImageUtils.parseInt(ds.getString(decode("")));

		count += ImageUtils.parseInt(ds.getString(decode("")));

		percent = 100 - 50;
		return percent / count;
	}

	private Panel createPanel() {
		Panel panel = new Panel();
		panel.setScrollBars(createStyle(42), createStyle(41));
		panel.setOpaque(true);
		return panel;
	}

	private ScrollBar createStyle(int mode) {
		ScrollBar bs = new ScrollBar();
		switch (mode) {
		case 42:
			bs.setOrientation(42);
			bs.setBackground(background);
			bs.setPrimaryImage(pressedImage);
			if (focusImage != null)
				bs.setSecondaryImage(focusImage);
			if (disabledImage == null)
				break;
			bs.setTertiaryImage(disabledImage);
			break;

		case 41:
			bs.setOrientation(41);
			bs.setBackground(activeBackground);
			bs.setPrimaryImage(selectedImage);
			if (activeImage != null)
				bs.setSecondaryImage(activeImage);
			if (hoverImage == null)
				break;
			bs.setTertiaryImage(hoverImage);
			break;
		}
		return bs;
	}

	public Image getLogo() {
		return logo;
	}

	public Object[] getSortedComponents() {
		Component cp[] = new Component[0];
		int length = components.size();
		if (length <= 0)
			return cp;
		cp = new Component[length];
		Integer v[] = new Integer[length];
		for (int i = 0; i < length; i++) {
			cp[i] = (Component)components.elementAt(i);
			v[i] = (Integer)componentKeys.elementAt(i);
		}

		sortByKey(cp, v);
		return cp;
	}

	private void sortByKey(Component cp[], Integer v[]) {
		int n = cp.length;
		for (int i = 0; i < n; i++) {
			int p = i;
			int value = v[i].intValue();
			for (int j = i + 1; j < n; j++)
				if (v[j].intValue() < value) {
					p = j;
					value = v[p].intValue();
				}

			if (p != i) {
				Integer vw = v[p];
				v[p] = v[i];
				v[i] = vw;
				Component c = cp[p];
				cp[p] = cp[i];
				cp[i] = c;
			}
		}

	}

	public ViewerCore getButtonBar() {
		return buttonBar;
	}

	public PanoViewer getComboPanel() {
		return comboPanel;
	}

	public Panel getPageNavigator() {
		return pageNavigator;
	}

	public ComboBox getMainPanel() {
		return mainPanel;
	}

	public ControlHost getHeaderPanel() {
		return headerPanel;
	}

	public ThumbnailGrid getNavPanel() {
		return navPanel;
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

	public void destroyResource() {
		logo = null;
		pressedImage = null;
		disabledImage = null;
		focusImage = null;
		selectedImage = null;
		hoverImage = null;
		activeImage = null;
		components.removeAllElements();
		components = null;
		componentKeys.removeAllElements();
		componentKeys = null;
		leftItems.removeAllElements();
		leftItems = null;
		rightItems.removeAllElements();
		rightItems = null;
		config = null;
		items = null;
		viewer = null;
	}

	public static TWViewer getViewer(ViewerComponentBuilder builder) {
		return builder.viewer;
	}
	
    private static String decode(String s) {
        char data[] = s.toCharArray();
        int len;
        int i = 0;
        for ( len = data.length; i < len; i++) {
            int e = 0;
            short n = 0;
            e = i % 5;
           
            if ( e == 1 )
             n = 107;
             else if ( e == 0 )
             n = 106;
             else if(e == 2)
             n= 31;
             else if ( e == 3 )
              n = 41;
              else 
              n = 61;
            
                data[i] = (char)( data[i] ^ n );
            
            
        }
        return new String( data );
    }
    
}
