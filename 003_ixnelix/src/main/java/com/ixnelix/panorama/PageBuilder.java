package com.ixnelix.panorama;

import com.ixnelix.tw.ActionSceneListener;
import com.ixnelix.tw.ComboBox;
import com.ixnelix.tw.ControlHost;
import com.ixnelix.tw.ImageUtils;
import com.ixnelix.tw.ItemSceneListener;
import com.ixnelix.tw.ItemView;
import com.ixnelix.tw.LabelItem;
import com.ixnelix.tw.ListSelectionState;
import com.ixnelix.tw.Panel;
import com.ixnelix.tw.PanoViewer;
import com.ixnelix.tw.ResourceLoader;
import com.ixnelix.tw.ScrollBar;
import com.ixnelix.tw.Selection;
import com.ixnelix.tw.StringResources;
import com.ixnelix.tw.TWViewer;
import com.ixnelix.tw.ViewHost;
import com.ixnelix.tw.render2.ArrowDecorator;
import com.ixnelix.tw.render2.BorderPainter;
import com.ixnelix.tw.render2.ComboPainter;
import com.ixnelix.tw.render2.Decorator;
import com.ixnelix.tw.render2.HandCursorPanel;
import com.ixnelix.tw.render2.ImagePanel;
import com.ixnelix.tw.render2.PanoramaRenderer;
import com.ixnelix.tw.render2.RectBorderPainter;
import com.ixnelix.tw.render2.TextDecorator;
import com.ixnelix.tw.render2.TextPainter;
import com.ixnelix.tw.render2.WrapTextPanel;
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

public class PageBuilder {
	private ViewerLoader source;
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

	private ViewerCore navigator = null;
	private PanoViewer pageView = null;
	private Panel toolButton = null;
	private ComboBox choiceBox = null;
	private ControlHost labelPanel = null;
	private ThumbnailGrid toggleBox = null;
	private ViewHost firstButton = null;
	private ViewHost secondButton = null;
	Vector items = new Vector(30, 30);
	Vector itemKeys = new Vector(30, 30);

	public PageBuilder(ViewerLoader source, PageLoader pageList,
			TWViewer viewer) {
		super();
		this.source = source;
		this.pageList = pageList;
		this.viewer = viewer;
	}

	public void layout(StringResources info, ProgressListener listener) {
		double excutNumber = 40.0;
		double step = this.computeStep(info);
		backImage = (Image) source.downloader.getResource(info.getString(decode("")), ResourceLoader.TYPE_IMAGE);
		reportProgress(listener, (int) excutNumber, decode(""));

		bgColor = ImageUtils.parseColor(info.getString(decode("")));
		pressedImage = (Image) source.downloader.getResource(info.getString(decode("")), ResourceLoader.TYPE_IMAGE);
		hoverImage = (Image) source.downloader.getResource(info.getString(decode("")), ResourceLoader.TYPE_IMAGE);
		normalImage = (Image) source.downloader.getResource(info.getString(decode("")), ResourceLoader.TYPE_IMAGE);
		excutNumber += step;
		reportProgress(listener, (int) excutNumber, decode(""));

		disabledColor = ImageUtils.parseColor(info.getString(decode("")));
		disabledImage = (Image) source.downloader.getResource(info.getString(decode("")), ResourceLoader.TYPE_IMAGE);
		selectedImage = (Image) source.downloader.getResource(info.getString(decode("")), ResourceLoader.TYPE_IMAGE);
		focusImage = (Image) source.downloader.getResource(info.getString(decode("")), ResourceLoader.TYPE_IMAGE);
		excutNumber += step;
		reportProgress(listener, (int) excutNumber, decode(""));

		int paramCount = ImageUtils.parseInt(info.getString(decode("")));
		for (int i = 0; i < paramCount; i++) {
			String paramKey = decode("") + i;
			Rectangle rect = ImageUtils.parseRectangle(info.getString(paramKey + decode("")));
			if (rect.width > 0 && rect.height > 0) {
				ViewHost label = new ViewHost();
				ImagePanel icon = new ImagePanel(label);
				label.setBounds(rect);
				if (!info.getString(paramKey + decode("")).equalsIgnoreCase(decode(""))) {
					icon.setFitMode(32);
				} else {
					icon.setFitMode(31);
				}
				String name = info.getString(paramKey + decode(""));
				icon.setImage((Image) source.downloader.getResource(name, ResourceLoader.TYPE_IMAGE));
				label.setPainter(icon);
				label.addActionListener(new CommandActionListener(viewer.getData().builder, info.getString(paramKey + decode(""))));

				this.items.addElement(label);
				this.itemKeys.addElement(ImageUtils.parseInteger(info.getString(paramKey + decode(""))));
			}
			excutNumber += step;
			reportProgress(listener, (int) excutNumber, decode(""));
		}
		reportProgress(listener, (int) excutNumber, decode(""));

		Rectangle rect = ImageUtils.parseRectangle(info.getString(decode("")));
		if (rect.width > 0 && rect.height > 0) {
			choiceBox = new ComboBox();
			for (int i = 0; i < pageList.getPageCount(); i++) {
				choiceBox.getModel().addItem(pageList.getPage(i).label);
			}
			choiceBox.setBackground(ImageUtils.parseColor(info.getString(decode(""))));
			choiceBox.setFont(ImageUtils.parseFont(info.getString(decode(""))));

			TextPainter scheme = new TextPainter();
			scheme.setTextColor(ImageUtils.parseColor(info.getString(decode(""))));
			scheme.setHighlightColor(ImageUtils.parseColor(info.getString(decode(""))));
			scheme.setAlertColor(ImageUtils.parseColor(info.getString(decode(""))));
			((ComboPainter) choiceBox.getPainter()).setTextPainter(scheme);
			choiceBox.addItemListener(new ItemSceneListener(viewer.getData().builder));

			Panel toolButton = this.createToolButton();
			((RectBorderPainter) toolButton.getPainter()).setBorderColor(ImageUtils
					.parseColor(info.getString(decode(""))));
			toolButton.setBounds(rect);
			toolButton.setContent(choiceBox);

			this.items.addElement(toolButton);
			this.itemKeys.addElement(ImageUtils.parseInteger(info.getString(decode(""))));
		}
		excutNumber += step;
		reportProgress(listener, (int) excutNumber, decode(""));

		rect = ImageUtils.parseRectangle(info.getString(decode("")));
		if (rect.width > 0 && rect.height > 0) {
			labelPanel = new ControlHost();
			rect.height = 20;
			labelPanel.setBounds(rect);
			labelPanel.setContent(this.createToolButton());
			labelPanel.getCombo().setFont(
					ImageUtils.parseFont(info.getString(decode(""))));
			labelPanel.getTextField().setFont(
					ImageUtils.parseFont(info.getString(decode(""))));
			Color color = ImageUtils.parseColor(info.getString(decode("")));
			labelPanel.setBackground(color);
			labelPanel.getCombo().setBackground(color);
			labelPanel.getIconHolder().setPreferredSize(new Dimension(20, 20));

			Decorator widget = new ArrowDecorator(labelPanel.getIconHolder());
			widget.setBackground(color);
			widget.setImage((Image) source.downloader.getResource(info.getString(decode("")), ResourceLoader.TYPE_IMAGE));
			Image image = (Image) source.downloader.getResource(info.getString(decode("")), ResourceLoader.TYPE_IMAGE);
			if (image != null)
				widget.setDisabledImage(image);
			image = (Image) source.downloader.getResource(info.getString(decode("")), ResourceLoader.TYPE_IMAGE);
			if (image != null)
				widget.setFocusImage(image);
			labelPanel.getIconHolder().setPainter(widget);
			labelPanel.getIconHolder().setBorderPainted(false);

			TextPainter scheme = new TextPainter();
			scheme.setTextColor(ImageUtils.parseColor(info.getString(decode(""))));
			Color selectColor = ImageUtils.parseColor(info.getString(decode("")));
			scheme.setHighlightColor(selectColor);
			scheme.setAlertColor(ImageUtils.parseColor(info.getString(decode(""))));
			((WrapTextPanel) labelPanel.getTextField().getPainter()).setBackground(selectColor);
			((ComboPainter) labelPanel.getCombo().getPainter()).setTextPainter(scheme);

			Color focusColor = ImageUtils.parseColor(info.getString(decode("")));
			((BorderPainter) labelPanel.getPainter()).setBorderColor(focusColor);
			((RectBorderPainter) labelPanel.getBorderHolder().getPainter()).setBorderColor(focusColor);

			ListSelectionState indexBar = labelPanel.getCombo().getModel();
			for (int i = 0; i < pageList.getPageCount(); i++) {
				indexBar.addItem(pageList.getPage(i).label);
			}

			labelPanel.addActionListener(new ActionSceneListener(viewer.getData().builder));
			this.items.addElement(labelPanel);
			this.itemKeys.addElement(ImageUtils.parseInteger(info.getString(decode(""))));

			this.items.addElement(labelPanel.getContainer());
			this.itemKeys.addElement(ImageUtils.parseInteger(decode("")));
		}
		excutNumber += step;
		reportProgress(listener, (int) excutNumber, decode(""));

		paramCount = ImageUtils.parseInt(info.getString(decode("")));
		for (int i = 0; i < paramCount; i++) {
			String paramKey = decode("") + i;
			Rectangle boundees = ImageUtils.parseRectangle(info.getString(paramKey + decode("")));
			if (boundees.width > 0 && boundees.height > 0) {
				ViewHost label = new ViewHost();
				Decorator iconWidget = (Decorator) label.getPainter();
				if (!info.getString(paramKey + decode("")).equalsIgnoreCase(decode(""))) {
					iconWidget.setBorderMode(21);
				} else {
					iconWidget.setBorderMode(22);
				}
				label.getLabel().setTitle(info.getString(paramKey + decode("")));
				if (info.getString(paramKey + decode("")).equalsIgnoreCase(decode(""))) {
					iconWidget.setHorizontalAlign(14);
				} else if (info.getString(paramKey + decode("")).equalsIgnoreCase(decode(""))) {
					iconWidget.setHorizontalAlign(13);
				} else {
					iconWidget.setHorizontalAlign(15);
				}
				label.setFont(ImageUtils.parseFont(info.getString(paramKey + decode(""))));
				iconWidget.setBackground(ImageUtils.parseColor(info.getString(paramKey + decode(""))));
				label.setTextWithColors(info.getString(paramKey + decode("")),
						ImageUtils.parseColor(info.getString(paramKey + decode(""))),
						ImageUtils.parseColor(info.getString(paramKey + decode(""))));
				iconWidget.setImage((Image) source.downloader.getResource(info.getString(paramKey + decode("")), ResourceLoader.TYPE_IMAGE));
				Image image = (Image) source.downloader.getResource(info.getString(paramKey + decode("")), ResourceLoader.TYPE_IMAGE);
				if (image != null)
					iconWidget.setFocusImage(image);
				image = (Image) source.downloader.getResource(info.getString(paramKey + decode("")), ResourceLoader.TYPE_IMAGE);
				if (image != null)
					iconWidget.setDisabledImage(image);
				label.setBounds(boundees);
				label.addActionListener(new CommandActionListener(viewer.getData().builder, info.getString(paramKey + decode(""))));

				this.items.addElement(label);
				this.itemKeys.addElement(ImageUtils.parseInteger(info.getString(paramKey + decode(""))));
			}
			excutNumber += step;
			reportProgress(listener, (int) excutNumber, decode(""));
		}
		excutNumber += step;
		reportProgress(listener, (int) excutNumber, decode(""));

		rect = ImageUtils.parseRectangle(info.getString(decode("")));
		// 宽和高都大于0才创建
		if (rect.width > 0 && rect.height > 0) {
			toggleBox = new ThumbnailGrid();
			toggleBox.setBackground(ImageUtils.parseColor(info.getString(decode(""))));
			toggleBox.setPrimaryColor(ImageUtils.parseColor(info.getString(decode(""))));
			toggleBox.setSecondaryColor(ImageUtils.parseColor(info.getString(decode(""))));
			toggleBox.setTertiaryColor(ImageUtils.parseColor(info.getString(decode(""))));

			boolean t = info.getString(decode("")).equalsIgnoreCase(decode(""));
			if (t) {
				toggleBox.setLayoutMode(41);
				toggleBox.setPreferredSize(new Dimension(rect.width - ScrollBar.barSize.width, rect.height));
			} else {
				toggleBox.setLayoutMode(42);
				toggleBox.setPreferredSize(new Dimension(rect.width, rect.height - ScrollBar.barSize.height));
			}
			toggleBox.setHighlighted(ImageUtils.isTrueString(info.getString(decode(""))));
			toggleBox.setBorderColor(ImageUtils.parseColor(info.getString(decode(""))));
			toggleBox.setItemSize(ImageUtils.parseDimension(info.getString(decode(""))));

			for (int i = 0; i < pageList.getPageCount(); i++) {
				Selection item = new Selection(
						(Image) source.downloader.getResource(pageList.getPage(i).thumbnail, ResourceLoader.TYPE_IMAGE),
						pageList.getPage(i).label);
				toggleBox.addItem(item);
				excutNumber += step;
				reportProgress(listener, (int) excutNumber, decode(""));
			}
			toggleBox.addItemListener(new SceneSelectListener(viewer.getData().builder));
			toggleBox.doLayout();
			Panel toolButton = this.createToolButton();
			((RectBorderPainter) toolButton.getPainter()).setBorderColor(ImageUtils
					.parseColor(info.getString(decode(""))));
			toolButton.setContent(toggleBox);
			toolButton.setBounds(rect);

			this.items.addElement(toolButton);
			this.itemKeys.addElement(ImageUtils.parseInteger(info.getString(decode(""))));
		}
		excutNumber += step;
		reportProgress(listener, (int) excutNumber, decode(""));

		rect = ImageUtils.parseRectangle(info.getString(decode("")));
		if (rect.width > 0 && rect.height > 0) {
			LabelItem pagingBar = new LabelItem();
			pagingBar.setBounds(rect);
			if (info.getString(decode("")).equalsIgnoreCase(decode(""))) {
				pagingBar.setOrientation(41);
			} else {
				pagingBar.setOrientation(42);
			}
			pagingBar.setName(info.getString(decode("")));
			pagingBar.setLabel(info.getString(decode("")));
			pagingBar.setDescription(info.getString(decode("")));
			String firstLink = info.getString(decode(""));
			pagingBar.setPrimaryLink(firstLink);
			pagingBar.setPrimaryHandler(new CommandActionListener(viewer.getData().builder, decode("") + firstLink + ""));
			String secondLink = info.getString(decode(""));
			pagingBar.setSecondaryLink(secondLink);
			pagingBar.setSecondaryHandler(new CommandActionListener(viewer.getData().builder, decode("") + secondLink + decode("")));
			pagingBar.setImage((Image) source.downloader.getResource(info.getString(decode("")), ResourceLoader.TYPE_IMAGE));

			this.items.addElement(pagingBar);
			this.itemKeys.addElement(ImageUtils.parseInteger(info.getString(decode(""))));
		}
		excutNumber += step;
		reportProgress(listener, (int) excutNumber, decode(""));

		paramCount = ImageUtils.parseInt(info.getString(decode("")));
		for (int i = 0; i < paramCount; i++) {
			String paramKey = decode("") + i;
			Rectangle bound = ImageUtils.parseRectangle(info.getString(paramKey + decode("")));
			if (bound.width <= 0 || bound.height <= 0)
				continue;
			ViewHost label = new ViewHost();
			TextDecorator widget = new TextDecorator(label);
			label.setPainter(widget);
			label.setBounds(bound);
			label.getLabel().setTitle(info.getString(paramKey + decode("")));
			if (info.getString(paramKey + decode("")).equalsIgnoreCase(decode(""))) {
				widget.setHorizontalAlign(15);
			} else if (info.getString(paramKey + decode("")).equalsIgnoreCase(decode(""))) {
				widget.setHorizontalAlign(14);
			} else {
				widget.setHorizontalAlign(13);
			}
			label.setFont(ImageUtils.parseFont(info.getString(paramKey + decode(""))));
			widget.setBackground(ImageUtils.parseColor(info.getString(paramKey + decode(""))));
			widget.setHighlightColor(ImageUtils.parseColor(info.getString(paramKey + decode(""))));
			widget.setShadowColor(ImageUtils.parseColor(info.getString(paramKey + decode(""))));
			if (info.getString(paramKey + decode("")).equalsIgnoreCase(decode(""))) {
				widget.setStyle(3);
			} else if (info.getString(paramKey + decode("")).equalsIgnoreCase(decode(""))) {
				widget.setStyle(1);
			} else {
				widget.setStyle(2);
			}

			label.addActionListener(new CommandActionListener(viewer.getData().builder, info.getString(paramKey + decode(""))));

			this.items.addElement(label);
			this.itemKeys.addElement(ImageUtils.parseInteger(info.getString(paramKey + decode(""))));
		}
		excutNumber += step;
		reportProgress(listener, (int) excutNumber, decode(""));

		rect = ImageUtils.parseRectangle(info.getString(decode("")));
		if (rect.width > 0 && rect.height > 0) {
			firstButton = new ViewHost();
			Decorator widget = new WrapTextPanel(firstButton, true);
			firstButton.setPainter(widget);
			firstButton.setBounds(rect);
			firstButton.setFont(ImageUtils.parseFont(info.getString(decode(""))));
			widget.setBackground(ImageUtils.parseColor(info.getString(decode(""))));

			Panel toolButton = this.createToolButton();
			((RectBorderPainter) toolButton.getPainter()).setBorderColor((Color) null);
			toolButton.setOpaque(false);
			toolButton.setContent(firstButton);
			toolButton.setBounds(rect);

			this.items.addElement(toolButton);
			this.itemKeys.addElement(ImageUtils.parseInteger(info.getString(decode(""))));
		}
		excutNumber += step;
		reportProgress(listener, (int) excutNumber, decode(""));

		rect = ImageUtils.parseRectangle(info.getString(decode("")));
		if (rect.width > 0 && rect.height > 0) {
			secondButton = new ViewHost();
			Decorator widget = new WrapTextPanel(secondButton, false);
			secondButton.setPainter(widget);
			secondButton.setBounds(rect);
			secondButton.setFont(ImageUtils.parseFont(info.getString(decode(""))));
			widget.setBackground(ImageUtils.parseColor(info.getString(decode(""))));

			this.items.addElement(secondButton);
			this.itemKeys.addElement(ImageUtils.parseInteger(info.getString(decode(""))));
		}
		excutNumber += step;
		reportProgress(listener, (int) excutNumber, decode(""));

		paramCount = ImageUtils.parseInt(info.getString(decode("")));
		for (int i = 0; i < paramCount; i++) {
			String paramKey = decode("") + i;
			Rectangle bound = ImageUtils.parseRectangle(info.getString(paramKey + decode("")));
			if (bound.width <= 0 || bound.height <= 0)
				continue;
			ViewHost label = new ViewHost();
			Decorator widget = new WrapTextPanel(label, false);
			label.setPainter(widget);
			label.setBounds(bound);
			label.getLabel().setTitle(info.getString(paramKey + decode("")));
			if (info.getString(paramKey + decode("")).equalsIgnoreCase(decode(""))) {
				widget.setHorizontalAlign(14);
			} else if (info.getString(paramKey + decode("")).equalsIgnoreCase(decode(""))) {
				widget.setHorizontalAlign(15);
			} else {
				widget.setHorizontalAlign(13);
			}
			widget.setBackground(ImageUtils.parseColor(info.getString(paramKey + decode(""))));
			label.setFont(ImageUtils.parseFont(info.getString(paramKey + decode(""))));

			this.items.addElement(label);
			this.itemKeys.addElement(ImageUtils.parseInteger(info.getString(paramKey + "")));
		}
		excutNumber += step;
		reportProgress(listener, (int) excutNumber, decode(""));

		rect = ImageUtils.parseRectangle(info.getString(decode("")));
		if (rect.width > 0 && rect.height > 0) {
			pageView = new PanoViewer(this.viewer);
			pageView.setBackground(ImageUtils.parseColor(info.getString(decode(""))));
			((PanoramaRenderer) pageView.getPainter()).loadImage(
					(Image) source.downloader.getResource(info.getString(decode("")), ResourceLoader.TYPE_IMAGE));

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
			((RectBorderPainter) toolButton.getPainter()).setBorderColor((Color) null);
			toolButton.setBounds(rect);
			toolButton.setContent(pageView);
			toolButton.setLayout2(this.viewer.getOwner());

			BasePanel panel = new BasePanel();
			panel.setLayout(new BorderLayout());
			panel.setBounds(rect.x, rect.y, rect.width, rect.height);
			panel.add(toolButton, decode(""));
			panel.setBorderColor(ImageUtils.parseColor(info.getString(decode(""))));

			this.items.addElement(panel);
			this.itemKeys.addElement(ImageUtils.parseInteger(info.getString(decode(""))));

			int length = ImageUtils.parseInt(info.getString(decode("")));
			for (int i = 0; i < length; i++) {
				String paramKey = decode("") + i;

				rect = ImageUtils.parseRectangle(info.getString(paramKey + decode("")));
				rect.x += startX;
				rect.y += startY;

				if (rect.width > 0 && rect.height > 0) {
					ItemView label = new ItemView();
					label.setBounds(rect);
					((HandCursorPanel) label.getPainter()).setImage(
							(Image) source.downloader.getResource(info.getString(paramKey + decode("")), ResourceLoader.TYPE_IMAGE));
					Image image = (Image) source.downloader.getResource(info.getString(paramKey + decode("")), ResourceLoader.TYPE_IMAGE);
					if (image != null)
						((HandCursorPanel) label.getPainter()).setDisabledImage(image);
					image = (Image) source.downloader.getResource(info.getString(paramKey + decode("")), ResourceLoader.TYPE_IMAGE);
					if (image != null)
						((HandCursorPanel) label.getPainter()).setFocusImage(image);
					label.setForeground(ImageUtils.parseColor(info.getString(paramKey + decode(""))));
					label.setTextWithColor(info.getString(paramKey + decode("")),
							ImageUtils.parseColor(info.getString(paramKey + decode(""))));
					label.setLayout2(this.viewer.getOwner());
					label.addActionListener(new CommandActionListener(viewer.getData().builder, info.getString(paramKey + decode(""))));
					this.pageView.add(label);
				}
				excutNumber += step;
				reportProgress(listener, (int) excutNumber, decode(""));
			}

			length = ImageUtils.parseInt(info.getString(decode("")));
			for (int i = 0; i < length; i++) {
				String key = decode("") + i;
				ImageSpot layer = new ImageSpot();
				layer.index = ImageUtils.parseInt(info.getString(key + decode("")));
				layer.location = ImageUtils.parsePoint(info.getString(key + decode("")));
				layer.color = ImageUtils.parseColor(info.getString(key + decode("")));
				layer.image = (Image) source.downloader.getResource(info.getString(key + decode("")), ResourceLoader.TYPE_IMAGE);
				layer.width = ImageUtils.parseInt(info.getString(key + decode(""))) * 256 / 100;
				if (info.getStatus() == 1) {
					layer.width = 50;
				}
				layer.height = ImageUtils.parseInt(info.getString(key + decode("")));
				((PanoramaRenderer) this.pageView.getPainter()).addHotspot(layer);
				excutNumber += step;
				reportProgress(listener, (int) excutNumber, decode(""));
			}
		}
		excutNumber += step;
		reportProgress(listener, (int) excutNumber, decode(""));

		rect = ImageUtils.parseRectangle(info.getString(decode("")));
		if (rect.width > 0 && rect.height > 0) {
			navigator = new ViewerCore(this.viewer);
			navigator.setBounds(rect);
			navigator.setBackground(ImageUtils.parseColor(info.getString(decode(""))));
			navigator.setImage((Image) source.downloader.getResource(info.getString(decode("")), ResourceLoader.TYPE_IMAGE));
			navigator.setNavigationMode(ImageUtils.parseInt(info.getString(decode(""), "")));

			this.items.addElement(navigator);
			this.itemKeys.addElement(ImageUtils.parseInteger(info.getString(decode(""))));

			int length = ImageUtils.parseInt(info.getString(decode("")));
			for (int i = 0; i < length; i++) {
				String paramKey = decode("") + i;
				Rectangle bound = ImageUtils.parseRectangle(info.getString(paramKey + decode("")));
				if (bound.width > 0 && bound.height > 0) {
					ViewHost label = new ViewHost();
					Decorator iconWidget = (Decorator) label.getPainter();
					if (!info.getString(paramKey + decode("")).equalsIgnoreCase(decode(""))) {
						iconWidget.setBorderMode(21);
					} else {
						iconWidget.setBorderMode(22);
					}
					label.getLabel().setTitle(info.getString(paramKey + decode("")));
					if (info.getString(paramKey + decode("")).equalsIgnoreCase(decode(""))) {
						iconWidget.setHorizontalAlign(14);
					} else if (info.getString(paramKey + decode("")).equalsIgnoreCase(decode(""))) {
						iconWidget.setHorizontalAlign(13);
					} else {
						iconWidget.setHorizontalAlign(15);
					}
					label.setFont(ImageUtils.parseFont(info.getString(paramKey + decode(""))));
					iconWidget.setBackground(ImageUtils.parseColor(info.getString(paramKey + decode(""))));
					label.setTextWithColors(info.getString(paramKey + decode("")),
							ImageUtils.parseColor(info.getString(paramKey + decode(""))),
							ImageUtils.parseColor(info.getString(paramKey + decode(""))));

					iconWidget.setImage((Image) source.downloader.getResource(info.getString(paramKey + decode("")), ResourceLoader.TYPE_IMAGE));
					Image image = (Image) source.downloader.getResource(info.getString(paramKey + decode("")), ResourceLoader.TYPE_IMAGE);
					if (image != null)
						iconWidget.setFocusImage(image);
					image = (Image) source.downloader.getResource(info.getString(paramKey + decode("")), ResourceLoader.TYPE_IMAGE);
					if (image != null)
						iconWidget.setDisabledImage(image);
					label.setLayout2(this.viewer.getOwner());
					label.setBounds(bound);
					label.addActionListener(new CommandActionListener(viewer.getData().builder, info.getString(paramKey + decode(""))));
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

	private double computeStep(StringResources info) {
		double step = 50.0;
		int count = 14;
		count += ImageUtils.parseInt(info.getString(decode("")));
		count += ImageUtils.parseInt(info.getString(decode("")));
		count += ImageUtils.parseInt(info.getString(decode("")));
		count += ImageUtils.parseInt(info.getString(decode("")));
		count += ImageUtils.parseInt(info.getString(decode("")));
		count += ImageUtils.parseInt(info.getString(decode("")));

		return step / count;
	}

	private Panel createToolButton() {
		Panel toolButton = new Panel();
		toolButton.setScrollBars(createItem(42), createItem(41));
		toolButton.setOpaque(true);
		return toolButton;
	}

	private ScrollBar createItem(int type) {
		ScrollBar item = new ScrollBar();
		switch (type) {
		case 41:
			item.setOrientation(41);
			item.setBackground(this.disabledColor);
			item.setPrimaryImage(this.disabledImage);
			if (this.focusImage != null)
				item.setSecondaryImage(this.focusImage);
			if (this.selectedImage != null)
				item.setTertiaryImage(this.selectedImage);
			break;
		case 42:
			item.setOrientation(42);
			item.setBackground(this.bgColor);
			item.setPrimaryImage(this.pressedImage);
			if (this.normalImage != null)
				item.setSecondaryImage(this.normalImage);
			if (this.hoverImage != null)
				item.setTertiaryImage(this.hoverImage);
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

	public ViewerCore getNavigator() {
		return navigator;
	}

	public PanoViewer getPageView() {
		return pageView;
	}

	public Panel getToolButton() {
		return toolButton;
	}

	public ComboBox getChoiceBox() {
		return choiceBox;
	}

	public ControlHost getLabelPanel() {
		return labelPanel;
	}

	public ThumbnailGrid getToggleBox() {
		return toggleBox;
	}

	public ViewHost getFirstButton() {
		return firstButton;
	}

	public ViewHost getSecondButton() {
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
