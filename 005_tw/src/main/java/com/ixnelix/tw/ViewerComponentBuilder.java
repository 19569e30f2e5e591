package com.ixnelix.tw;

import com.ixnelix.tw.render2.Decorator;
import com.ixnelix.tw.render2.ArrowDecorator;
import com.ixnelix.tw.render2.WrapTextPanel;
import com.ixnelix.tw.render2.ImagePanel;
import com.ixnelix.tw.render2.BorderPainter;
import com.ixnelix.tw.render2.ComboPainter;
import com.ixnelix.tw.render2.HandCursorPanel;
import com.ixnelix.tw.render2.PanelPainter;
import com.ixnelix.tw.render2.TextDecorator;
import com.ixnelix.tw.render2.TextPainter;
import com.ixnelix.tw.render2.ViewerPainter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Vector;

public class ViewerComponentBuilder {
	private ViewerConfig config;	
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
	private ItemList items;
	private ButtonBar buttonBar = null;
	private PanoViewer comboPanel = null;
	private Panel pageNavigator = null;
	private ComboBox mainPanel = null;
	private ControlHost headerPanel = null;
	private NavBar navPanel = null;
	private ViewHost primaryField = null;
	private ViewHost secondaryField = null;
	private Vector leftItems = new Vector();
	private Vector rightItems = new Vector();
	Vector components = new Vector(30, 30);
	Vector componentKeys = new Vector(30, 30);


	public ViewerComponentBuilder(ViewerConfig config, ItemList items, TWViewer viewer) {
		this.config = config;
		this.items = items;
		this.viewer = viewer;
	}
	public void buildLayout(DataSource ds, final ProgressReporter rep) {
		final double startValue = 40;
		double percent = startValue;
		double unit = computeUnit(ds);
		String pre = "";
		int count = 0;
		Vector parts = new Vector();
		logo = (Image)config.resources.load(ds.get(decode("")), 1);
		
		
		reportProgress(rep, (int)percent, decode(""));
		background = ImageUtils.toColor(ds.get(decode("")));
	
		pressedImage = (Image)config.resources.load(ds.get(decode("")), 1);
		disabledImage = (Image)config.resources.load(ds.get(decode("")), 1);
		focusImage = (Image)config.resources.load(ds.get(decode("")), 1);

		
		reportProgress(rep, (int)(percent+=unit), decode(""));
		activeBackground = ImageUtils.toColor(ds.get(decode("")));

		selectedImage = (Image)config.resources.load(ds.get(decode("")), 1);
		hoverImage = (Image)config.resources.load(ds.get(decode("")), 1);
		activeImage = (Image)config.resources.load(ds.get(decode("")), 1);
		
		
		reportProgress(rep, (int)(percent+=unit), decode(""));
		count = ImageUtils.toInt(ds.get(decode("")));
		Rectangle bounds;
		for (int i = 0; i < count; i++) {
			pre = (new StringBuffer(decode(""))).append(i).toString();
			bounds = ImageUtils.toBounds(ds.get((new StringBuffer(pre)).append(decode("")).toString()));
			if (bounds.width > 0 && bounds.height > 0) {
				ViewHost button = new ViewHost();
				ImagePanel imgPanel = new ImagePanel(button);
				button.setBounds(bounds);
				imgPanel.setFitMode(31);
				final String ids = ds.get((new StringBuffer(pre)).append(decode("")).toString());
				Image img = (Image)config.resources.load(ids, 1);
				if (!ds.get((new StringBuffer(pre)).append(decode("")).toString()).equalsIgnoreCase(decode(""))) {
					if (img != null){
						img = img.getScaledInstance(bounds.width, bounds.height, 1);
						ImageUtils.prepare(img);
					}
				}
				imgPanel.setImage(img);
				button.setPainter(imgPanel);
				ClickHandler handler = new ClickHandler(this, ds.get((new StringBuffer(pre)).append(decode("")).toString()));
				button.setHandler(handler);	
				components.addElement(button);
				componentKeys.addElement(ImageUtils.toKey(ds.get((new StringBuffer(pre)).append(decode("")).toString())));
			} 
			reportProgress(rep, (int)(percent+=unit), decode(""));
		}

		reportProgress(rep, (int)percent, decode(""));
		bounds = ImageUtils.toBounds(ds.get(decode("")));
		if (bounds.width > 0 && bounds.height > 0){
			mainPanel = new ComboBox();
			for (int i = 0; i < items.count(); i++)
				mainPanel.getModel().addElement(items.get(i).label);
			mainPanel.setBackground(ImageUtils.toColor(ds.get(decode(""))));
			mainPanel.setFont(ImageUtils.toFont(ds.get(decode(""))));
			TextPainter p = new TextPainter();
			p.setForeground(ImageUtils.toColor(ds.get(decode(""))));
			p.setSelectedForeground(ImageUtils.toColor(ds.get(decode(""))));
			p.setSelectedBackground(ImageUtils.toColor(ds.get(decode(""))));
			((ComboPainter)mainPanel.getPainter()).setTextPainter(p);
			mainPanel.addItemListener(new ItemChangeListener(this));
			Panel panel = createPanel();
			((PanelPainter)panel.getPainter()).setBackgroundColor(ImageUtils.toColor(ds.get(decode(""))));
			panel.setBounds(bounds);
			panel.setContent(mainPanel);
			components.addElement(panel);
			componentKeys.addElement(ImageUtils.toKey(ds.get(decode(""))));
		}

		reportProgress(rep, (int)(percent+=unit), decode(""));
		bounds = ImageUtils.toBounds(ds.get(decode("")));
		if (bounds.width > 0 && bounds.height > 0) {
			bounds.height = 20;
			headerPanel = new ControlHost();
			headerPanel.setBounds(bounds);
			headerPanel.setContent(createPanel());
			headerPanel.getCombo().setFont(ImageUtils.toFont(ds.get(decode(""))));
			headerPanel.getTextField().setFont(ImageUtils.toFont(ds.get(decode(""))));
			Color color = ImageUtils.toColor(ds.get(decode("")));
			headerPanel.setBackground(color);
			headerPanel.getCombo().setBackground(color);
			headerPanel.getIconHolder().setPreferredSize(new Dimension(20, 20));
			Decorator decorator = new ArrowDecorator(headerPanel.getIconHolder());
			decorator.setBackground(color);
			decorator.setImage((Image)config.resources.load(ds.get(decode("")), 1));
			Image img = (Image)config.resources.load(ds.get(decode("")), 1);
			if (img != null)
				decorator.setDisabledImage(img);
			img = (Image)config.resources.load(ds.get(decode("")), 1);
			if (img != null)
				decorator.setFocusImage(img);
			headerPanel.getIconHolder().setDecorator(decorator);
			headerPanel.getIconHolder().setEditable(false);
			TextPainter p = new TextPainter();
			p.setForeground(ImageUtils.toColor(ds.get(decode(""))));
			color = ImageUtils.toColor(ds.get(decode("")));
			p.setSelectedForeground(color);
			p.setSelectedBackground(ImageUtils.toColor(ds.get(decode(""))));
			((WrapTextPanel)headerPanel.getTextField().getPainter()).setFillColor(color);
			((ComboPainter)headerPanel.getCombo().getPainter()).setTextPainter(p);
			color = ImageUtils.toColor(ds.get(decode("")));
			((BorderPainter)headerPanel.getPainter()).setBorderColor(color);
			((PanelPainter)headerPanel.getBorderHolder().getPainter()).setBackgroundColor(color);
			ComboModel model = headerPanel.getCombo().getModel();
			for (int i = 0; i < items.count(); i++)
				model.addElement(items.get(i).label);
			headerPanel.addActionListener(new ControlListener(this));
			components.addElement(headerPanel);
			componentKeys.addElement(ImageUtils.toKey(ds.get(decode(""))));
		}

		reportProgress(rep, (int)(percent+=unit), decode(""));
		count = ImageUtils.toInt(ds.get(decode("")));
		for (int i = 0; i < count; i++) {
			pre = (new StringBuffer(decode(""))).append(i).toString();
			bounds = ImageUtils.toBounds(ds.get((new StringBuffer(pre)).append(decode("")).toString()));
			if (bounds.width > 0 && bounds.height > 0) {
				ViewHost button = new ViewHost();
				Decorator painter = (Decorator)button.getPainter();
				if (!ds.get((new StringBuffer(pre)).append(decode("")).toString()).equalsIgnoreCase(decode(""))){
					painter.setBorderMode(21);
				}else{
					painter.setBorderMode(22);
				}

				if (ds.get((new StringBuffer(pre)).append(decode("")).toString()).equalsIgnoreCase(decode("")))
					painter.setVerticalAlign(14);
				else
				if (ds.get((new StringBuffer(pre)).append(decode("")).toString()).equalsIgnoreCase(decode("")))
					painter.setVerticalAlign(13);
				else
					painter.setVerticalAlign(15);
				button.setFont(ImageUtils.toFont(ds.get((new StringBuffer(pre)).append(decode("")).toString())));
				button.getTextModel().setText(ds.get((new StringBuffer(pre)).append(decode("")).toString()));
				painter.setFillColor(ImageUtils.toColor(ds.get((new StringBuffer(pre)).append(decode("")).toString())));
				button.setCaptionColors(
						ds.get((new StringBuffer(pre)).append(decode("")).toString()),
						ImageUtils.toColor(ds.get((new StringBuffer(pre)).append(decode("")).toString())),
						ImageUtils.toColor(ds.get((new StringBuffer(pre)).append(decode("")).toString())));
				painter.setImage((Image)config.resources.load(ds.get((new StringBuffer(pre)).append(decode("")).toString()), 1));
				Image img = (Image)config.resources.load(ds.get((new StringBuffer(pre)).append(decode("")).toString()), 1);
				if (img != null)
					painter.setFocusImage(img);
				img = (Image)config.resources.load(ds.get((new StringBuffer(pre)).append(decode("")).toString()), 1);
				if (img != null)
					painter.setDisabledImage(img);
				if (ds.get((new StringBuffer(pre)).append(decode("")).toString()).equalsIgnoreCase(decode(""))) {
					painter.setState(32);
					button.getTextModel().setHint(ds.get((new StringBuffer(pre)).append(decode("")).toString()));
					painter.setSelectedColor(ImageUtils.toColor(ds.get((new StringBuffer(pre)).append(decode("")).toString())));
					button.setSecondaryCaptionColors(
							ds.get((new StringBuffer(pre)).append(decode("")).toString()),
							ImageUtils.toColor(ds.get((new StringBuffer(pre)).append(decode("")).toString())),
							ImageUtils.toColor(ds.get((new StringBuffer(pre)).append(decode("")).toString())));
					painter.setSelectedImage((Image)config.resources.load(ds.get((new StringBuffer(pre)).append(decode("")).toString()), 1));
					img = (Image)config.resources.load(ds.get((new StringBuffer(pre)).append(decode("")).toString()), 1);
					if (img != null)
						painter.setHoverImage(img);
					img = (Image)config.resources.load(ds.get((new StringBuffer(pre)).append(decode("")).toString()), 1);
					if (img != null)
						painter.setPressedImage(img);
				} else {
					painter.setState(31);
				}
				button.setBounds(bounds);
				final String key = ds.get((new StringBuffer(pre)).append(decode("")).toString());				
				ClickHandler handler = new ClickHandler(this, key);
				button.setHandler(handler);
				if (key.startsWith(decode("")) || key.startsWith(decode(""))) {
					button.getTextModel().setWrapped(false);
					ImageUtils.splitInto(key, parts);
					leftItems.addElement(button);
					if (parts.size() > 0)
						rightItems.addElement(parts.elementAt(0));
					else
						rightItems.addElement(decode(""));
				}
				components.addElement(button);
				componentKeys.addElement(ImageUtils.toKey(ds.get((new StringBuffer(pre)).append(decode("")).toString())));
			}
			reportProgress(rep, (int)(percent+=unit), decode(""));
		}

		reportProgress(rep, (int)(percent+=unit), decode(""));
		bounds = ImageUtils.toBounds(ds.get(decode("")));
		if (bounds.width > 0 || bounds.height > 0){
			navPanel = new NavBar();
			navPanel.setBackground(ImageUtils.toColor(ds.get(decode(""))));
			navPanel.setTextColor(ImageUtils.toColor(ds.get(decode(""))));
			navPanel.setSelectedTextColor(ImageUtils.toColor(ds.get(decode(""))));
			navPanel.setSelectionColor(ImageUtils.toColor(ds.get(decode(""))));
			if (ds.get(decode("")).equalsIgnoreCase(decode(""))) {
				navPanel.setOrientation(41);
				navPanel.setPreferredSize(new Dimension(bounds.width - ButtonStyle.borderSize.width, bounds.height));
			} else {
				navPanel.setOrientation(42);
				navPanel.setPreferredSize(new Dimension(bounds.width, bounds.height - ButtonStyle.borderSize.height));
			}
			navPanel.setItemLayout(ImageUtils.toLayout(ds.get(decode(""))));
			navPanel.setBorderColor(ImageUtils.toColor(ds.get(decode(""))));
			navPanel.setAlignment(ImageUtils.toAlign(ds.get(decode(""))));
			for (int i = 0; i < items.count(); i++) {
				IconItem item = new IconItem((Image)config.resources.load(items.get(i).iconKey, 1),
						items.get(i).label);
				navPanel.addItem(item);
				reportProgress(rep, (int)(percent+=unit), decode(""));
			}

			navPanel.addActionListener(new ButtonListener(this));
			navPanel.doLayout();
			Panel panel = createPanel();
			((PanelPainter)panel.getPainter()).setBackgroundColor(ImageUtils.toColor(ds.get(decode(""))));
			panel.setContent(navPanel);
			panel.setBounds(bounds);
			components.addElement(panel);
			componentKeys.addElement(ImageUtils.toKey(ds.get(decode(""))));
		}

		reportProgress(rep, (int)(percent+=unit), decode(""));
		bounds = ImageUtils.toBounds(ds.get(decode("")));
		if (bounds.width > 0 && bounds.height > 0) {
			LabelItem label = new LabelItem();
			label.setBounds(bounds);
			if (ds.get(decode("")).equalsIgnoreCase(decode(""))) {
				label.setOrientation(41);
			} else {
				label.setOrientation(42);
			}
			label.setName(ds.get(decode("")));
			label.setLabel(ds.get(decode("")));
			label.setDescription(ds.get(decode("")));
			
			String key = ds.get(decode(""));
			label.setPrimaryLink(key);
			label.setPrimaryHandler(new ClickHandler(this, (new StringBuffer(decode(""))).append(key).append("").toString()));
		
			key = ds.get(decode(""));
			label.setSecondaryLink(key);
			label.setSecondaryHandler(new ClickHandler(this, (new StringBuffer(decode(""))).append(key).append(decode("")).toString()));
			label.setImage((Image)config.resources.load(ds.get(decode("")), 1));
			components.addElement(label);
			componentKeys.addElement(ImageUtils.toKey(ds.get(decode(""))));
		}

		reportProgress(rep, (int)(percent+=unit), decode(""));
		count = ImageUtils.toInt(ds.get(decode("")));
		for (int i = 0; i < count; i++) {
			pre = (new StringBuffer(decode(""))).append(i).toString();
			bounds = ImageUtils.toBounds(ds.get((new StringBuffer(pre)).append(decode("")).toString()));
			if (bounds.width > 0 && bounds.height > 0) {
				ViewHost button = new ViewHost();
				TextDecorator decorator = new TextDecorator(button);
				button.setPainter(decorator);
				button.setBounds(bounds);
				button.getTextModel().setText(ds.get((new StringBuffer(pre)).append(decode("")).toString()));
				if (ds.get((new StringBuffer(pre)).append(decode("")).toString()).equalsIgnoreCase(decode("")))
					decorator.setVerticalAlign(15);
				else
				if (ds.get((new StringBuffer(pre)).append(decode("")).toString()).equalsIgnoreCase(decode("")))
					decorator.setVerticalAlign(14);
				else
					decorator.setVerticalAlign(13);
				button.setFont(ImageUtils.toFont(ds.get((new StringBuffer(pre)).append(decode("")).toString())));
				decorator.setFillColor(ImageUtils.toColor(ds.get((new StringBuffer(pre)).append(decode("")).toString())));
				decorator.setHighlightColor(ImageUtils.toColor(ds.get((new StringBuffer(pre)).append(decode("")).toString())));
				decorator.setShadowColor(ImageUtils.toColor(ds.get((new StringBuffer(pre)).append(decode("")).toString())));
				if (ds.get((new StringBuffer(pre)).append(decode("")).toString()).equalsIgnoreCase(decode("")))
					decorator.setStyle(3);
				else
				if (ds.get((new StringBuffer(pre)).append(decode("")).toString()).equalsIgnoreCase(decode("")))
					decorator.setStyle(1);
				else
					decorator.setStyle(2);
				button.setHandler(new ClickHandler(this, ds.get((new StringBuffer(pre)).append(decode("")).toString())));
				components.addElement(button);
				componentKeys.addElement(ImageUtils.toKey(ds.get((new StringBuffer(pre)).append(decode("")).toString())));
			}
		}
		
		reportProgress(rep, (int)(percent+=unit), decode(""));
		bounds = ImageUtils.toBounds(ds.get(decode("")));
		if (bounds.width > 0 && bounds.height > 0) {
			primaryField = new ViewHost();
			Decorator dp = new WrapTextPanel(primaryField, true);
			primaryField.setPainter(dp);
			primaryField.setBounds(bounds);
			primaryField.setFont(ImageUtils.toFont(ds.get(decode(""))));
			dp.setFillColor(ImageUtils.toColor(ds.get(decode(""))));
			Panel panel = createPanel();
			((PanelPainter)panel.getPainter()).setBackgroundColor(null);
			panel.setBorderVisible(false);
			panel.setContent(primaryField);
			panel.setBounds(bounds);
			components.addElement(panel);
			componentKeys.addElement(ImageUtils.toKey(ds.get(decode(""))));
		}

		reportProgress(rep, (int)(percent+=unit), decode(""));
		bounds = ImageUtils.toBounds(ds.get(decode("")));
		if (bounds.width > 0 && bounds.height > 0) {
			secondaryField = new ViewHost();
			Decorator dp = new WrapTextPanel(secondaryField, false);
			secondaryField.setPainter(dp);
			secondaryField.setBounds(bounds);
			secondaryField.setFont(ImageUtils.toFont(ds.get(decode(""))));
			dp.setFillColor(ImageUtils.toColor(ds.get(decode(""))));
			components.addElement(secondaryField);
			componentKeys.addElement(ImageUtils.toKey(ds.get(decode(""))));
		}

		reportProgress(rep, (int)(percent+=unit), decode(""));
		count = ImageUtils.toInt(ds.get(decode("")));
		for (int i = 0; i < count; i++) {
			pre = (new StringBuffer(decode(""))).append(i).toString();
			bounds = ImageUtils.toBounds(ds.get((new StringBuffer(pre)).append(decode("")).toString()));
			if (bounds.width > 0 && bounds.height > 0) {
				ViewHost field = new ViewHost();
				Decorator dp = new WrapTextPanel(field, false);
				field.setPainter(dp);
				field.setBounds(bounds);
				field.getTextModel().setText(ds.get((new StringBuffer(pre)).append(decode("")).toString()));
				if (ds.get((new StringBuffer(pre)).append(decode("")).toString()).equalsIgnoreCase(decode("")))
					dp.setVerticalAlign(14);
				else
				if (ds.get((new StringBuffer(pre)).append(decode("")).toString()).equalsIgnoreCase(decode("")))
					dp.setVerticalAlign(15);
				else
					dp.setVerticalAlign(13);
				dp.setFillColor(ImageUtils.toColor(ds.get((new StringBuffer(pre)).append(decode("")).toString())));
				field.setFont(ImageUtils.toFont(ds.get((new StringBuffer(pre)).append(decode("")).toString())));
				components.addElement(field);
				componentKeys.addElement(ImageUtils.toKey(ds.get((new StringBuffer(pre)).append("").toString())));
			}
		}

		reportProgress(rep, (int)(percent+=unit), decode(""));
		bounds = ImageUtils.toBounds(ds.get(decode("")));
		if (bounds.width > 0 && bounds.height > 0) {
			comboPanel = new PanoViewer(viewer);
			comboPanel.setBackground(ImageUtils.toColor(ds.get(decode(""))));
			((ViewerPainter)comboPanel.getPainter()).setImage((Image)config.resources.load(ds.get(decode("")), 1));
			Dimension bestSize = comboPanel.getPreferredSize();
			int dx = 0, dy = 0;
			if (bestSize.width < bounds.width)
				dx = (bounds.width - bestSize.width) / 2;
			if (bestSize.height < bounds.height)
				dy = (bounds.height - bestSize.height) / 2;
			pageNavigator = createPanel();
			((PanelPainter)pageNavigator.getPainter()).setBackgroundColor(null);
			pageNavigator.setBounds(bounds);
			pageNavigator.setContent(comboPanel);
			pageNavigator.setOwner(viewer.getOwner());
			LayoutPanel panel = new LayoutPanel();
			panel.setLayout(new BorderLayout());
			panel.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
			panel.add(pageNavigator, decode(""));
			panel.setPanelColor(ImageUtils.toColor(ds.get(decode(""))));
			components.addElement(panel);
			componentKeys.addElement(ImageUtils.toKey(ds.get(decode(""))));
			count = ImageUtils.toInt(ds.get(decode("")));
			for (int i = 0; i < count; i++) {
				pre = (new StringBuffer(decode(""))).append(i).toString();
				bounds = ImageUtils.toBounds(ds.get((new StringBuffer(pre)).append(decode("")).toString()));
				// hotspots are shifted by the offset of the centered viewer
				bounds.x += dx;
				bounds.y += dy;
				if (bounds.width > 0 && bounds.height > 0) {
					ItemView itemView = new ItemView();
					itemView.setBounds(bounds);
					((HandCursorPanel)itemView.getPainter()).setImage(
							(Image)config.resources.load(ds.get((new StringBuffer(pre)).append(decode("")).toString()), 1));
					Image img = (Image)config.resources.load(ds.get((new StringBuffer(pre)).append(decode("")).toString()), 1);
					if (img != null)
						((HandCursorPanel)itemView.getPainter()).setDisabledImage(img);
					img = (Image)config.resources.load(ds.get((new StringBuffer(pre)).append(decode("")).toString()), 1);
					if (img != null)
						((HandCursorPanel)itemView.getPainter()).setFocusImage(img);
					itemView.setForeground(
							ImageUtils.toColor(ds.get((new StringBuffer(pre)).append(decode("")).toString())));
					itemView.setCaption(
							ds.get((new StringBuffer(pre)).append(decode("")).toString()), ImageUtils.toColor(ds.get((new StringBuffer(pre)).append(decode("")).toString())));
					itemView.setOwner(viewer.getOwner());
					ClickHandler handler = new ClickHandler(this, ds.get((new StringBuffer(pre)).append(decode("")).toString()));
					itemView.setHandler(handler);
					comboPanel.add(itemView);
				}
				reportProgress(rep, (int)(percent+=unit), decode(""));
			}

			count = ImageUtils.toInt(ds.get(decode("")));
			for (int i = 0; i < count; i++) {
				final String prefix = (new StringBuffer(decode(""))).append(i).toString();
				MapMarker marker = new MapMarker();
				marker.index = ImageUtils.toInt(ds.get((new StringBuffer(prefix)).append(decode("")).toString()));
				marker.position = ImageUtils.toValue(ds.get((new StringBuffer(prefix)).append(decode("")).toString()));
				marker.color = ImageUtils.toColor(ds.get((new StringBuffer(prefix)).append(decode("")).toString()));
				marker.image = (Image)config.resources.load(ds.get((new StringBuffer(prefix)).append(decode("")).toString()), 1);
				// percentage converted to a 0..256 range
				marker.alpha = ImageUtils.toInt(ds.get((new StringBuffer(prefix)).append(decode("")).toString())) * 256 / 100;
				if (ds.getMode() == 1)
					marker.alpha = 50;
				marker.mode = ImageUtils.toInt(ds.get((new StringBuffer(prefix)).append(decode("")).toString()));
				((ViewerPainter)comboPanel.getPainter()).addMarker(marker);
				reportProgress(rep, (int)(percent+=unit), decode(""));
			}
		}

		reportProgress(rep, (int)(percent+=unit), decode(""));
		bounds = ImageUtils.toBounds(ds.get(decode("")));
		if (bounds.width > 0 && bounds.height > 0) {
			buttonBar = new ButtonBar(viewer);
			buttonBar.setBounds(bounds);
			buttonBar.setBackground(ImageUtils.toColor(ds.get(decode(""))));
			buttonBar.setImage((Image)config.resources.load(ds.get(decode("")), 1));
			buttonBar.setPadding(ImageUtils.toInt(ds.get(decode(""), "")));
			components.addElement(buttonBar);
			componentKeys.addElement(ImageUtils.toKey(ds.get(decode(""))));
			count = ImageUtils.toInt(ds.get(decode("")));
			for (int i = 0; i < count; i++) {
				final String key = (new StringBuffer(decode(""))).append(i).toString();
				bounds = ImageUtils.toBounds(ds.get((new StringBuffer(key)).append(decode("")).toString()));
				if (bounds.width > 0 && bounds.height > 0) {
					ViewHost button = new ViewHost();
					Decorator dp = (Decorator)button.getPainter();
					if (!ds.get((new StringBuffer(key)).append(decode("")).toString()).equalsIgnoreCase(decode("")))
						dp.setBorderMode(21);
					else
						dp.setBorderMode(22);
					button.getTextModel().setText(ds.get((new StringBuffer(key)).append(decode("")).toString()));
					if (ds.get((new StringBuffer(key)).append(decode("")).toString()).equalsIgnoreCase(decode("")))
						dp.setVerticalAlign(14);
					else
					if (ds.get((new StringBuffer(key)).append(decode("")).toString()).equalsIgnoreCase(decode("")))
						dp.setVerticalAlign(13);
					else
						dp.setVerticalAlign(15);
					button.setFont(ImageUtils.toFont(ds.get((new StringBuffer(key)).append(decode("")).toString())));
					dp.setFillColor(ImageUtils.toColor(ds.get((new StringBuffer(key)).append(decode("")).toString())));
					button.setCaptionColors(
						ds.get((new StringBuffer(key)).append(decode("")).toString()),
						ImageUtils.toColor(ds.get((new StringBuffer(key)).append(decode("")).toString())),
						ImageUtils.toColor(ds.get((new StringBuffer(key)).append(decode("")).toString())));
					dp.setImage((Image)config.resources.load(ds.get((new StringBuffer(key)).append(decode("")).toString()), 1));
					Image img = (Image)config.resources.load(ds.get((new StringBuffer(key)).append(decode("")).toString()), 1);
					if (img != null)
						dp.setFocusImage(img);
					img = (Image)config.resources.load(ds.get((new StringBuffer(key)).append(decode("")).toString()), 1);
					if (img != null)
						dp.setDisabledImage(img);
					button.setOwner(viewer.getOwner());
					button.setBounds(bounds);
					ClickHandler handler = new ClickHandler(this, ds.get((new StringBuffer(key)).append(decode("")).toString()));
					button.setHandler(handler);					
					buttonBar.add(button);
				}
				reportProgress(rep, (int)(percent+=unit), decode(""));
			}
			return;
		} else {
			return;
		}
	}

	private void reportProgress(ProgressReporter rep, int p, String label) {
		final int maxProgress = 90;
		if (p > maxProgress)
			p = maxProgress;
		rep.update(p, label);
	}

	// spreads 50 percent of the progress over all configured entries
	private double computeUnit(DataSource ds) {
		int count = 14;
		double percent = 0; 
		count += ImageUtils.toInt(ds.get(decode("")));

		count += ImageUtils.toInt(ds.get(decode("")));

		count += ImageUtils.toInt(ds.get(decode("")));

		count += ImageUtils.toInt(ds.get(decode("")));

		count += ImageUtils.toInt(ds.get(decode("")));

		count += ImageUtils.toInt(ds.get(decode("")));

		percent = 100 - 50;
		return percent / count;
	}

	private Panel createPanel() {
		Panel panel = new Panel();
		panel.setStyles(createStyle(42), createStyle(41));
		panel.setOpaque(true);
		return panel;
	}

	private ButtonStyle createStyle(int mode) {
		ButtonStyle bs = new ButtonStyle();
		switch (mode) {
		case 42:
			bs.setStateMode(42);
			bs.setBackground(background);
			bs.setPrimaryImage(pressedImage);
			if (focusImage != null)
				bs.setSecondaryImage(focusImage);
			if (disabledImage == null)
				break;
			bs.setTertiaryImage(disabledImage);
			break;

		case 41:
			bs.setStateMode(41);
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

	public ButtonBar getButtonBar() {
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

	public NavBar getNavPanel() {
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

	static TWViewer getViewer(ViewerComponentBuilder builder) {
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
