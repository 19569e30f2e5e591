package com.ixnelix.panorama;

import com.ixnelix.tw.widget.ArrowWidget;
import com.ixnelix.tw.widget.BaseWidget;
import com.ixnelix.tw.widget.ChoiceWidget;
import com.ixnelix.tw.widget.ColorScheme;
import com.ixnelix.tw.widget.FrameWidget;
import com.ixnelix.tw.widget.GradientWidget;
import com.ixnelix.tw.widget.HotspotWidget;
import com.ixnelix.tw.widget.IconWidget;
import com.ixnelix.tw.widget.PageViewWidget;
import com.ixnelix.tw.widget.PanelWidget;
import com.ixnelix.tw.widget.StepWidget;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Vector;

public class PageBuilder {
	private DocumentSource source;
	private Image backImage = null;

	private Image pressedImage = null;
	private Image hoverImage = null;
	private Image normalImage = null;
	private Color bgColor = null;
	private Image disabledImage = null;
	private Image selectedImage = null;
	private Image focusImage = null;
	private Color disabledColor = null;
	private TWViewer viewer;
	private PageLoader pageList;

	private Navigator navigator = null;
	private PageView pageView = null;
	private ToolButton toolButton = null;
	private ChoiceBox choiceBox = null;
	private LabelPanel labelPanel = null;
	private ToggleBox toggleBox = null;
	private Config2 firstButton = null;
	private Config2 secondButton = null;
	Vector items = new Vector(30, 30);
	Vector itemKeys = new Vector(30, 30);

	public PageBuilder(DocumentSource source, PageLoader pageList,
			TWViewer viewer) {
		super();
		this.source = source;
		this.pageList = pageList;
		this.viewer = viewer;
	}

	public void layout(PageInfo info, ProgressListener listener) {
		double excutNumber = 40.0;
		double step = this.computeStep(info);
		backImage = (Image) source.loader.load(info.getValue(decode("")), 1);
		reportProgress(listener, (int) excutNumber, decode(""));

		bgColor = ImageUtils.parseColor(info.getValue(decode("")));
		pressedImage = (Image) source.loader.load(info.getValue(decode("")), 1);
		hoverImage = (Image) source.loader.load(info.getValue(decode("")), 1);
		normalImage = (Image) source.loader.load(info.getValue(decode("")), 1);
		excutNumber += step;
		reportProgress(listener, (int) excutNumber, decode(""));

		disabledColor = ImageUtils.parseColor(info.getValue(decode("")));
		disabledImage = (Image) source.loader.load(info.getValue(decode("")), 1);
		selectedImage = (Image) source.loader.load(info.getValue(decode("")), 1);
		focusImage = (Image) source.loader.load(info.getValue(decode("")), 1);
		excutNumber += step;
		reportProgress(listener, (int) excutNumber, decode(""));

		int paramCount = ImageUtils.parseInt(info.getValue(decode("")));
		for (int i = 0; i < paramCount; i++) {
			String paramKey = decode("") + i;
			Rectangle rect = ImageUtils.parseRectangle(info.getValue(paramKey + decode("")));
			if (rect.width > 0 && rect.height > 0) {
				Config2 label = new Config2();
				IconWidget icon = new IconWidget(label);
				label.setBounds(rect);
				if (!info.getValue(paramKey + decode("")).equalsIgnoreCase(decode(""))) {
					icon.setStyle(32);
				} else {
					icon.setStyle(31);
				}
				String name = info.getValue(paramKey + decode(""));
				icon.setImage((Image) source.loader.load(name, 1));
				label.setWidget(icon);
				label.setActionHandler(new ActionHandler(this, info.getValue(paramKey + decode(""))));

				this.items.addElement(label);
				this.itemKeys.addElement(ImageUtils.parseInteger(info.getValue(paramKey + decode(""))));
			}
			excutNumber += step;
			reportProgress(listener, (int) excutNumber, decode(""));
		}
		reportProgress(listener, (int) excutNumber, decode(""));

		Rectangle rect = ImageUtils.parseRectangle(info.getValue(decode("")));
		if (rect.width > 0 && rect.height > 0) {
			choiceBox = new ChoiceBox();
			for (int i = 0; i < pageList.getCount(); i++) {
				choiceBox.getList().addItem(pageList.getItem(i).title);
			}
			choiceBox.setBackground(ImageUtils.parseColor(info.getValue(decode(""))));
			choiceBox.setFont(ImageUtils.parseFont(info.getValue(decode(""))));

			ColorScheme scheme = new ColorScheme();
			scheme.setNormalColor(ImageUtils.parseColor(info.getValue(decode(""))));
			scheme.setSelectedColor(ImageUtils.parseColor(info.getValue(decode(""))));
			scheme.setHighlightColor(ImageUtils.parseColor(info.getValue(decode(""))));
			((ChoiceWidget) choiceBox.getWidget()).setColorScheme(scheme);
			choiceBox.addItemListener(new ItemHandler(this));

			ToolButton toolButton = this.createToolButton();
			((PanelWidget) toolButton.getWidget()).setBackgroundColor(ImageUtils
					.parseColor(info.getValue(decode(""))));
			toolButton.setBounds(rect);
			toolButton.setContent(choiceBox);

			this.items.addElement(toolButton);
			this.itemKeys.addElement(ImageUtils.parseInteger(info.getValue(decode(""))));
		}
		excutNumber += step;
		reportProgress(listener, (int) excutNumber, decode(""));

		rect = ImageUtils.parseRectangle(info.getValue(decode("")));
		if (rect.width > 0 && rect.height > 0) {
			labelPanel = new LabelPanel();
			rect.height = 20;
			labelPanel.setBounds(rect);
			labelPanel.setToolButton(this.createToolButton());
			labelPanel.getListBox().setFont(
					ImageUtils.parseFont(info.getValue(decode(""))));
			labelPanel.getTitle().setFont(
					ImageUtils.parseFont(info.getValue(decode(""))));
			Color color = ImageUtils.parseColor(info.getValue(decode("")));
			labelPanel.setBackground(color);
			labelPanel.getListBox().setBackground(color);
			labelPanel.getButton().setButtonSize(new Dimension(20, 20));

			BaseWidget widget = new ArrowWidget(labelPanel.getButton());
			widget.setBackgroundColor(color);
			widget.setImage((Image) source.loader.load(info.getValue(decode("")), 1));
			Image image = (Image) source.loader.load(info.getValue(decode("")), 1);
			if (image != null)
				widget.setActiveImage(image);
			image = (Image) source.loader.load(info.getValue(decode("")), 1);
			if (image != null)
				widget.setHoverImage(image);
			labelPanel.getButton().setWidget(widget);
			labelPanel.getButton().setSelectable(false);

			ColorScheme scheme = new ColorScheme();
			scheme.setNormalColor(ImageUtils.parseColor(info.getValue(decode(""))));
			Color selectColor = ImageUtils.parseColor(info.getValue(decode("")));
			scheme.setSelectedColor(selectColor);
			scheme.setHighlightColor(ImageUtils.parseColor(info.getValue(decode(""))));
			((StepWidget) labelPanel.getTitle().getWidget()).setTextColor(selectColor);
			((ChoiceWidget) labelPanel.getListBox().getWidget()).setColorScheme(scheme);

			Color focusColor = ImageUtils.parseColor(info.getValue(decode("")));
			((FrameWidget) labelPanel.getWidget()).setFrameColor(focusColor);
			((PanelWidget) labelPanel.getPanel().getWidget()).setBackgroundColor(focusColor);

			IndexBar indexBar = labelPanel.getListBox().getIndexBar();
			for (int i = 0; i < pageList.getCount(); i++) {
				indexBar.addItem(pageList.getItem(i).title);
			}

			labelPanel.setHandler(new LabelPanelHandler(this));
			this.items.addElement(labelPanel);
			this.itemKeys.addElement(ImageUtils.parseInteger(info.getValue(decode(""))));

			this.items.addElement(labelPanel.getPopup());
			this.itemKeys.addElement(ImageUtils.parseInteger(decode("")));
		}
		excutNumber += step;
		reportProgress(listener, (int) excutNumber, decode(""));

		paramCount = ImageUtils.parseInt(info.getValue(decode("")));
		for (int i = 0; i < paramCount; i++) {
			String paramKey = decode("") + i;
			Rectangle boundees = ImageUtils.parseRectangle(info.getValue(paramKey + decode("")));
			if (boundees.width > 0 && boundees.height > 0) {
				Config2 label = new Config2();
				BaseWidget iconWidget = (BaseWidget) label.getWidget();
				if (!info.getValue(paramKey + decode("")).equalsIgnoreCase(decode(""))) {
					iconWidget.setIconPosition(21);
				} else {
					iconWidget.setIconPosition(22);
				}
				label.getLabel().setText(info.getValue(paramKey + decode("")));
				if (info.getValue(paramKey + decode("")).equalsIgnoreCase(decode(""))) {
					iconWidget.setAlignment(14);
				} else if (info.getValue(paramKey + decode("")).equalsIgnoreCase(decode(""))) {
					iconWidget.setAlignment(13);
				} else {
					iconWidget.setAlignment(15);
				}
				label.setFont(ImageUtils.parseFont(info.getValue(paramKey + decode(""))));
				iconWidget.setTextColor(ImageUtils.parseColor(info.getValue(paramKey + decode(""))));
				label.setTip(info.getValue(paramKey + decode("")),
						ImageUtils.parseColor(info.getValue(paramKey + decode(""))),
						ImageUtils.parseColor(info.getValue(paramKey + decode(""))));
				iconWidget.setImage((Image) source.loader.load(info.getValue(paramKey + decode("")), 1));
				Image image = (Image) source.loader.load(info.getValue(paramKey + decode("")), 1);
				if (image != null)
					iconWidget.setHoverImage(image);
				image = (Image) source.loader.load(info.getValue(paramKey + decode("")), 1);
				if (image != null)
					iconWidget.setActiveImage(image);
				label.setBounds(boundees);
				label.setActionHandler(new ActionHandler(this, info.getValue(paramKey + decode(""))));

				this.items.addElement(label);
				this.itemKeys.addElement(ImageUtils.parseInteger(info.getValue(paramKey + decode(""))));
			}
			excutNumber += step;
			reportProgress(listener, (int) excutNumber, decode(""));
		}
		excutNumber += step;
		reportProgress(listener, (int) excutNumber, decode(""));

		rect = ImageUtils.parseRectangle(info.getValue(decode("")));
		// 宽或高任一大于0即创建
		if (rect.width > 0 || rect.height > 0) {
			toggleBox = new ToggleBox();
			toggleBox.setBackground(ImageUtils.parseColor(info.getValue(decode(""))));
			toggleBox.setTextColor(ImageUtils.parseColor(info.getValue(decode(""))));
			toggleBox.setSelectedTextColor(ImageUtils.parseColor(info.getValue(decode(""))));
			toggleBox.setHoverTextColor(ImageUtils.parseColor(info.getValue(decode(""))));

			boolean t = info.getValue(decode("")).equalsIgnoreCase(decode(""));
			if (t) {
				toggleBox.setOrientation(41);
				toggleBox.setViewSize(new Dimension(rect.width - ItemPanel.BUTTON_SIZE.width, rect.height));
			} else {
				toggleBox.setOrientation(42);
				toggleBox.setViewSize(new Dimension(rect.width, rect.height - ItemPanel.BUTTON_SIZE.height));
			}
			toggleBox.setStyle(ImageUtils.parseStyle(info.getValue(decode(""))));
			toggleBox.setFillColor(ImageUtils.parseColor(info.getValue(decode(""))));
			toggleBox.setTransparency(ImageUtils.parseDecimal(info.getValue(decode(""))));

			for (int i = 0; i < pageList.getCount(); i++) {
				ToggleItem item = new ToggleItem(
						(Image) source.loader.load(pageList.getItem(i).thumbnail, 1),
						pageList.getItem(i).title);
				toggleBox.addItem(item);
				excutNumber += step;
				reportProgress(listener, (int) excutNumber, decode(""));
			}
			toggleBox.setLayoutHandler(new LayoutHandler(this));
			toggleBox.doLayout();
			ToolButton toolButton = this.createToolButton();
			((PanelWidget) toolButton.getWidget()).setBackgroundColor(ImageUtils
					.parseColor(info.getValue(decode(""))));
			toolButton.setContent(toggleBox);
			toolButton.setBounds(rect);

			this.items.addElement(toolButton);
			this.itemKeys.addElement(ImageUtils.parseInteger(info.getValue(decode(""))));
		}
		excutNumber += step;
		reportProgress(listener, (int) excutNumber, decode(""));

		rect = ImageUtils.parseRectangle(info.getValue(decode("")));
		if (rect.width > 0 && rect.height > 0) {
			PagingBar pagingBar = new PagingBar();
			pagingBar.setBounds(rect);
			if (info.getValue(decode("")).equalsIgnoreCase(decode(""))) {
				pagingBar.setOrientation(41);
			} else {
				pagingBar.setOrientation(42);
			}
			pagingBar.setName(info.getValue(decode("")));
			pagingBar.setLabel(info.getValue(decode("")));
			pagingBar.setCaption(info.getValue(decode("")));
			String firstLink = info.getValue(decode(""));
			pagingBar.setFirstLink(firstLink);
			pagingBar.setFirstHandler(new ActionHandler(this, decode("") + firstLink + ""));
			String secondLink = info.getValue(decode(""));
			pagingBar.setSecondLink(secondLink);
			pagingBar.setSecondHandler(new ActionHandler(this, decode("") + secondLink + decode("")));
			pagingBar.setImage((Image) source.loader.load(info.getValue(decode("")), 1));

			this.items.addElement(pagingBar);
			this.itemKeys.addElement(ImageUtils.parseInteger(info.getValue(decode(""))));
		}
		excutNumber += step;
		reportProgress(listener, (int) excutNumber, decode(""));

		paramCount = ImageUtils.parseInt(info.getValue(decode("")));
		for (int i = 0; i < paramCount; i++) {
			String paramKey = decode("") + i;
			Rectangle bound = ImageUtils.parseRectangle(info.getValue(paramKey + decode("")));
			if (bound.width <= 0 || bound.height <= 0)
				continue;
			Config2 label = new Config2();
			GradientWidget widget = new GradientWidget(label);
			label.setWidget(widget);
			label.setBounds(bound);
			label.getLabel().setText(info.getValue(paramKey + decode("")));
			if (info.getValue(paramKey + decode("")).equalsIgnoreCase(decode(""))) {
				widget.setAlignment(15);
			} else if (info.getValue(paramKey + decode("")).equalsIgnoreCase(decode(""))) {
				widget.setAlignment(14);
			} else {
				widget.setAlignment(13);
			}
			label.setFont(ImageUtils.parseFont(info.getValue(paramKey + decode(""))));
			widget.setTextColor(ImageUtils.parseColor(info.getValue(paramKey + decode(""))));
			widget.setGradientColor(ImageUtils.parseColor(info.getValue(paramKey + decode(""))));
			widget.setBorderColor(ImageUtils.parseColor(info.getValue(paramKey + decode(""))));
			if (info.getValue(paramKey + decode("")).equalsIgnoreCase(decode(""))) {
				widget.setStyle(3);
			} else if (info.getValue(paramKey + decode("")).equalsIgnoreCase(decode(""))) {
				widget.setStyle(1);
			} else {
				widget.setStyle(2);
			}

			label.setActionHandler(new ActionHandler(this, info.getValue(paramKey + decode(""))));

			this.items.addElement(label);
			this.itemKeys.addElement(ImageUtils.parseInteger(info.getValue(paramKey + decode(""))));
		}
		excutNumber += step;
		reportProgress(listener, (int) excutNumber, decode(""));

		rect = ImageUtils.parseRectangle(info.getValue(decode("")));
		if (rect.width > 0 && rect.height > 0) {
			firstButton = new Config2();
			BaseWidget widget = new StepWidget(firstButton, true);
			firstButton.setWidget(widget);
			firstButton.setBounds(rect);
			firstButton.setFont(ImageUtils.parseFont(info.getValue(decode(""))));
			widget.setTextColor(ImageUtils.parseColor(info.getValue(decode(""))));

			ToolButton toolButton = this.createToolButton();
			((PanelWidget) toolButton.getWidget()).setBackgroundColor((Color) null);
			toolButton.setShowBorder(false);
			toolButton.setContent(firstButton);
			toolButton.setBounds(rect);

			this.items.addElement(toolButton);
			this.itemKeys.addElement(ImageUtils.parseInteger(info.getValue(decode(""))));
		}
		excutNumber += step;
		reportProgress(listener, (int) excutNumber, decode(""));

		rect = ImageUtils.parseRectangle(info.getValue(decode("")));
		if (rect.width > 0 && rect.height > 0) {
			secondButton = new Config2();
			BaseWidget widget = new StepWidget(secondButton, false);
			secondButton.setWidget(widget);
			secondButton.setBounds(rect);
			secondButton.setFont(ImageUtils.parseFont(info.getValue(decode(""))));
			widget.setTextColor(ImageUtils.parseColor(info.getValue(decode(""))));

			this.items.addElement(secondButton);
			this.itemKeys.addElement(ImageUtils.parseInteger(info.getValue(decode(""))));
		}
		excutNumber += step;
		reportProgress(listener, (int) excutNumber, decode(""));

		paramCount = ImageUtils.parseInt(info.getValue(decode("")));
		for (int i = 0; i < paramCount; i++) {
			String paramKey = decode("") + i;
			Rectangle bound = ImageUtils.parseRectangle(info.getValue(paramKey + decode("")));
			if (bound.width <= 0 || bound.height <= 0)
				continue;
			Config2 label = new Config2();
			BaseWidget widget = new StepWidget(label, false);
			label.setWidget(widget);
			label.setBounds(bound);
			label.getLabel().setText(info.getValue(paramKey + decode("")));
			if (info.getValue(paramKey + decode("")).equalsIgnoreCase(decode(""))) {
				widget.setAlignment(14);
			} else if (info.getValue(paramKey + decode("")).equalsIgnoreCase(decode(""))) {
				widget.setAlignment(15);
			} else {
				widget.setAlignment(13);
			}
			widget.setTextColor(ImageUtils.parseColor(info.getValue(paramKey + decode(""))));
			label.setFont(ImageUtils.parseFont(info.getValue(paramKey + decode(""))));

			this.items.addElement(label);
			this.itemKeys.addElement(ImageUtils.parseInteger(info.getValue(paramKey + "")));
		}
		excutNumber += step;
		reportProgress(listener, (int) excutNumber, decode(""));

		rect = ImageUtils.parseRectangle(info.getValue(decode("")));
		if (rect.width > 0 && rect.height > 0) {
			pageView = new PageView(this.viewer);
			pageView.setBackground(ImageUtils.parseColor(info.getValue(decode(""))));
			((PageViewWidget) pageView.getWidget()).setBackgroundImage(
					(Image) source.loader.load(info.getValue(decode("")), 1));

			// 居中时的偏移量
			Dimension pageSize = pageView.getPreferredSize();
			int startX = 0, startY = 0;
			if (pageSize.width < rect.width) {
				startX = (rect.width - pageSize.width) / 2;
			}
			if (pageSize.height < rect.height) {
				startY = (rect.height - pageSize.height) / 2;
			}

			toolButton = this.createToolButton();
			((PanelWidget) toolButton.getWidget()).setBackgroundColor((Color) null);
			toolButton.setBounds(rect);
			toolButton.setContent(pageView);
			toolButton.setListener(this.viewer.getListener());

			BasePanel panel = new BasePanel();
			panel.setLayout(new BorderLayout());
			panel.setBounds(rect.x, rect.y, rect.width, rect.height);
			panel.add(toolButton, decode(""));
			panel.setBackgroundColor(ImageUtils.parseColor(info.getValue(decode(""))));

			this.items.addElement(panel);
			this.itemKeys.addElement(ImageUtils.parseInteger(info.getValue(decode(""))));

			int length = ImageUtils.parseInt(info.getValue(decode("")));
			for (int i = 0; i < length; i++) {
				String paramKey = decode("") + i;

				rect = ImageUtils.parseRectangle(info.getValue(paramKey + decode("")));
				rect.x += startX;
				rect.y += startY;

				if (rect.width > 0 && rect.height > 0) {
					Hotspot label = new Hotspot();
					label.setBounds(rect);
					((HotspotWidget) label.getWidget()).setImage(
							(Image) source.loader.load(info.getValue(paramKey + decode("")), 1));
					Image image = (Image) source.loader.load(info.getValue(paramKey + decode("")), 1);
					if (image != null)
						((HotspotWidget) label.getWidget()).setActiveImage(image);
					image = (Image) source.loader.load(info.getValue(paramKey + decode("")), 1);
					if (image != null)
						((HotspotWidget) label.getWidget()).setHoverImage(image);
					label.setForeground(ImageUtils.parseColor(info.getValue(paramKey + decode(""))));
					label.setTip(info.getValue(paramKey + decode("")),
							ImageUtils.parseColor(info.getValue(paramKey + decode(""))));
					label.setListener(this.viewer.getListener());
					label.setActionHandler(new ActionHandler(this, info.getValue(paramKey + decode(""))));
					this.pageView.add(label);
				}
				excutNumber += step;
				reportProgress(listener, (int) excutNumber, decode(""));
			}

			length = ImageUtils.parseInt(info.getValue(decode("")));
			for (int i = 0; i < length; i++) {
				String key = decode("") + i;
				LayerInfo layer = new LayerInfo();
				layer.number = ImageUtils.parseInt(info.getValue(key + decode("")));
				layer.shape = ImageUtils.parseShape(info.getValue(key + decode("")));
				layer.color = ImageUtils.parseColor(info.getValue(key + decode("")));
				layer.image = (Image) source.loader.load(info.getValue(key + decode("")), 1);
				layer.alpha = ImageUtils.parseInt(info.getValue(key + decode(""))) * 256 / 100;
				if (info.getMode() == 1) {
					layer.alpha = 50;
				}
				layer.mode = ImageUtils.parseInt(info.getValue(key + decode("")));
				((PageViewWidget) this.pageView.getWidget()).addLayer(layer);
				excutNumber += step;
				reportProgress(listener, (int) excutNumber, decode(""));
			}
		}
		excutNumber += step;
		reportProgress(listener, (int) excutNumber, decode(""));

		rect = ImageUtils.parseRectangle(info.getValue(decode("")));
		if (rect.width > 0 && rect.height > 0) {
			navigator = new Navigator(this.viewer);
			navigator.setBounds(rect);
			navigator.setBackground(ImageUtils.parseColor(info.getValue(decode(""))));
			navigator.setBackgroundImage((Image) source.loader.load(info.getValue(decode("")), 1));
			navigator.setDelay(ImageUtils.parseInt(info.getValueOrDefault(decode(""), "")));

			this.items.addElement(navigator);
			this.itemKeys.addElement(ImageUtils.parseInteger(info.getValue(decode(""))));

			int length = ImageUtils.parseInt(info.getValue(decode("")));
			for (int i = 0; i < length; i++) {
				String paramKey = decode("") + i;
				Rectangle bound = ImageUtils.parseRectangle(info.getValue(paramKey + decode("")));
				if (bound.width > 0 && bound.height > 0) {
					Config2 label = new Config2();
					BaseWidget iconWidget = (BaseWidget) label.getWidget();
					if (!info.getValue(paramKey + decode("")).equalsIgnoreCase(decode(""))) {
						iconWidget.setIconPosition(21);
					} else {
						iconWidget.setIconPosition(22);
					}
					label.getLabel().setText(info.getValue(paramKey + decode("")));
					if (info.getValue(paramKey + decode("")).equalsIgnoreCase(decode(""))) {
						iconWidget.setAlignment(14);
					} else if (info.getValue(paramKey + decode("")).equalsIgnoreCase(decode(""))) {
						iconWidget.setAlignment(13);
					} else {
						iconWidget.setAlignment(15);
					}
					label.setFont(ImageUtils.parseFont(info.getValue(paramKey + decode(""))));
					iconWidget.setTextColor(ImageUtils.parseColor(info.getValue(paramKey + decode(""))));
					label.setTip(info.getValue(paramKey + decode("")),
							ImageUtils.parseColor(info.getValue(paramKey + decode(""))),
							ImageUtils.parseColor(info.getValue(paramKey + decode(""))));

					iconWidget.setImage((Image) source.loader.load(info.getValue(paramKey + decode("")), 1));
					Image image = (Image) source.loader.load(info.getValue(paramKey + decode("")), 1);
					if (image != null)
						iconWidget.setHoverImage(image);
					image = (Image) source.loader.load(info.getValue(paramKey + decode("")), 1);
					if (image != null)
						iconWidget.setActiveImage(image);
					label.setListener(this.viewer.getListener());
					label.setBounds(bound);
					label.setActionHandler(new ActionHandler(this, info.getValue(paramKey + decode(""))));
					this.navigator.add(label);
				}
				excutNumber += step;
				reportProgress(listener, (int) excutNumber, decode(""));
			}
		}
	}

	private void reportProgress(ProgressListener l, int progress, String msg) {
		// 进度最多报到90
		if (progress > 90) {
			progress = 90;
		}
		l.onProgress(progress, msg);
	}

	private double computeStep(PageInfo info) {
		double step = 50.0;
		int count = 14;
		count += ImageUtils.parseInt(info.getValue(decode("")));
		count += ImageUtils.parseInt(info.getValue(decode("")));
		count += ImageUtils.parseInt(info.getValue(decode("")));
		count += ImageUtils.parseInt(info.getValue(decode("")));
		count += ImageUtils.parseInt(info.getValue(decode("")));
		count += ImageUtils.parseInt(info.getValue(decode("")));

		return step / count;
	}

	private ToolButton createToolButton() {
		ToolButton toolButton = new ToolButton();
		toolButton.setItems(createItem(42), createItem(41));
		toolButton.setShowButtons(true);
		return toolButton;
	}

	private ItemPanel createItem(int type) {
		ItemPanel item = new ItemPanel();
		switch (type) {
		case 41:
			item.setType(41);
			item.setBackground(this.disabledColor);
			item.setImage(this.disabledImage);
			if (this.focusImage != null)
				item.setActiveImage(this.focusImage);
			if (this.selectedImage != null)
				item.setHoverImage(this.selectedImage);
			break;
		case 42:
			item.setType(42);
			item.setBackground(this.bgColor);
			item.setImage(this.pressedImage);
			if (this.normalImage != null)
				item.setActiveImage(this.normalImage);
			if (this.hoverImage != null)
				item.setHoverImage(this.hoverImage);
			break;
		default:
			break;
		}
		return item;
	}

	public Image getBackImage() {
		return this.backImage;
	}

	public Object[] getComponents() {
		Component[] cps = new Component[0];
		int length = items.size();
		if (length > 0) {
			cps = new Component[length];
			Integer[] keys = new Integer[length];
			for (int i = 0; i < length; i++) {
				cps[i] = (Component) items.elementAt(i);
				keys[i] = (Integer) itemKeys.elementAt(i);
			}
			// 按照keys值排序
			this.sortByKey(cps, keys);
		}
		return cps;
	}

	private void sortByKey(Component[] cps, Integer[] keys) {
		int length = cps.length;
		for (int i = 0; i < length; i++) {
			int min = i;
			int minKey = keys[min];
			for (int j = i + 1; j < length; j++) {
				if (keys[j] < minKey) {
					minKey = keys[j];
					min = j;
				}
			}
			if (min != i) {
				Integer key = keys[min];
				keys[min] = keys[i];
				keys[i] = key;

				Component cp = cps[min];
				cps[min] = cps[i];
				cps[i] = cp;
			}
		}
	}

	public Navigator getNavigator() {
		return navigator;
	}

	public PageView getPageView() {
		return pageView;
	}

	public ToolButton getToolButton() {
		return toolButton;
	}

	public ChoiceBox getChoiceBox() {
		return choiceBox;
	}

	public LabelPanel getLabelPanel() {
		return labelPanel;
	}

	public ToggleBox getToggleBox() {
		return toggleBox;
	}

	public Config2 getFirstButton() {
		return firstButton;
	}

	public Config2 getSecondButton() {
		return secondButton;
	}

	public void destroyResource() {
		backImage = null;
		pressedImage = null;
		hoverImage = null;
		normalImage = null;

		disabledImage = null;
		selectedImage = null;
		focusImage = null;

		this.items.removeAllElements();
		this.items = null;

		this.itemKeys.removeAllElements();
		this.itemKeys = null;

		source = null;
		pageList = null;
		viewer = null;
	}

	static TWViewer getViewer(PageBuilder builder) {
		return builder.viewer;
	}

	private static String decode(String str) {
		char[] p = str.toCharArray();
		int length = p.length;
		int k = 0;
		// 按位置循环异或
		while (k < length) {
			int key;
			switch (k % 5) {
			case 0:
				key = 42;
				break;
			case 1:
				key = 105;
				break;
			case 2:
				key = 69;
				break;
			case 3:
				key = 125;
				break;
			default:
				key = 112;
				break;
			}
			p[k] = (char) (p[k] ^ key);
			k++;
		}
		return new String(p);
	}
}
