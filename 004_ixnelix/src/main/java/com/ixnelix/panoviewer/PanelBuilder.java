package com.ixnelix.panoviewer;

import com.ixnelix.tw.ActionSceneListener;
import com.ixnelix.tw.BufferedBasePanel;
import com.ixnelix.tw.ComboBox;
import com.ixnelix.tw.ControlHost;
import com.ixnelix.tw.ImageUtils;
import com.ixnelix.tw.ItemSceneListener;
import com.ixnelix.tw.ItemView;
import com.ixnelix.tw.LabelItem;
import com.ixnelix.tw.ListSelectionState;
import com.ixnelix.tw.Panel;
import com.ixnelix.tw.PanoViewer;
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

public class PanelBuilder {
	private Image backgroundImage = null;
	private Image pressedImage = null;
	private Image disabledImage = null;
	private Image focusImage = null;
	private Color textColor = null;

	private Image selectedImage = null;
	private Image overImage = null;
	private Image downImage = null;

	private Color bgColor = null;

	private TWViewer viewer;

	private ViewerLoader manager;

	private LevelLoader config;

	private ViewerCore slider = null;
	private PanoViewer listPanel = null;
	private Panel itemPanel = null;
	private ComboBox dropdown = null;
	private ControlHost spinner = null;
	private ThumbnailGrid radioGroup = null;
	private ViewHost primaryButton = null;
	private ViewHost secondaryButton = null;

	Vector components = new Vector(30, 30);
	Vector componentIds = new Vector(30, 30);

	public PanelBuilder(ViewerLoader mgr, LevelLoader cfg, TWViewer v) {
		manager = mgr;
		config = cfg;
		viewer = v;
	}

	public void buildLayout(StringResources reader, ProgressListener listener) {
		double totalCount = 40.0;
		double progress = computeStep(reader);

		backgroundImage = (Image) manager.downloader.getResource(reader.getString(decodeString("")), 1);
		setProgress(listener, (int) totalCount, decodeString(""));
		textColor = ImageUtils.parseColor(reader.getString(decodeString("")));
		pressedImage = (Image) manager.downloader.getResource(reader.getString(decodeString("")), 1);
		disabledImage = (Image) manager.downloader.getResource(reader.getString(decodeString("")), 1);
		focusImage = (Image) manager.downloader.getResource(reader.getString(decodeString("")), 1);
		totalCount += progress;
		setProgress(listener, (int) totalCount, decodeString(""));
		bgColor = ImageUtils.parseColor(reader.getString(decodeString("")));
		selectedImage = (Image) manager.downloader.getResource(reader.getString(decodeString("")), 1);
		overImage = (Image) manager.downloader.getResource(reader.getString(decodeString("")), 1);
		downImage = (Image) manager.downloader.getResource(reader.getString(decodeString("")), 1);
		totalCount += progress;
		setProgress(listener, (int) totalCount, decodeString(""));
		int count = ImageUtils.parseInt(reader.getString(decodeString("")));
		for (int i = 0; i < count; i++) {
			String prefix = decodeString("") + i;
			Rectangle buttonRect = ImageUtils.parseRectangle(reader.getString(prefix + decodeString("")));
			if (buttonRect.width > 0 && buttonRect.height > 0) {
				ViewHost imageButton = new ViewHost();
				ImagePanel imagePainter = new ImagePanel(imageButton);
				imageButton.setBounds(buttonRect);
				if (!reader.getString(prefix + decodeString(""))
						.equalsIgnoreCase(decodeString("")))
					imagePainter.setFitMode(32);
				else
					imagePainter.setFitMode(31);
				String imageName = reader.getString(prefix + decodeString(""));
				imagePainter.setImage((Image) manager.downloader.getResource(imageName, 1));
				imageButton.setPainter(imagePainter);
				imageButton.addActionListener(new CommandActionListener(manager.builder, reader.getString(prefix + decodeString(""))));
				components.addElement(imageButton);

				componentIds.addElement(ImageUtils.parseInteger(reader.getString(prefix + decodeString(""))));
			}
			totalCount += progress;
			setProgress(listener, (int) totalCount, decodeString(""));
		}
		setProgress(listener, (int) totalCount, decodeString(""));
		Rectangle dropRect = ImageUtils.parseRectangle(reader.getString(decodeString("")));
		if (dropRect.width > 0 && dropRect.height > 0) {
			dropdown = new ComboBox();
			for (int j = 0; j < config.getLevelCount(); j++) {
				dropdown.getModel().addItem(config.getLevel(j).title);
			}
			dropdown.setBackground(ImageUtils.parseColor(reader.getString(decodeString(""))));
			dropdown.setFont(ImageUtils.parseFont(reader.getString(decodeString(""))));
			TextPainter dc = new TextPainter();
			dc.setTextColor(ImageUtils.parseColor(reader.getString(decodeString(""))));
			dc.setHighlightColor(ImageUtils.parseColor(reader.getString(decodeString(""))));
			dc.setAlertColor(ImageUtils.parseColor(reader.getString(decodeString(""))));
			((ComboPainter) dropdown.getPainter()).setTextPainter(dc);

			dropdown.addItemListener(new ItemSceneListener(manager.builder));
			Panel dropPanel = newItemPanel();
			((RectBorderPainter) dropPanel.getPainter()).setBorderColor(ImageUtils.parseColor(reader.getString(decodeString(""))));
			dropPanel.setBounds(dropRect);
			dropPanel.setContent(dropdown);
			components.addElement(dropPanel);

			componentIds.addElement(ImageUtils.parseInteger(reader.getString(decodeString(""))));
		}
		totalCount += progress;
		setProgress(listener, (int) totalCount, decodeString(""));
		Rectangle spinnerRect = ImageUtils.parseRectangle(reader.getString(decodeString("")));
		if (spinnerRect.width > 0 && spinnerRect.height > 0) {
			spinner = new ControlHost();
			spinnerRect.height = 20;
			spinner.setBounds(spinnerRect);
			spinner.setContent(newItemPanel());
			spinner.getCombo().setFont(ImageUtils.parseFont(reader.getString(decodeString(""))));
			spinner.getTextField().setFont(ImageUtils.parseFont(reader.getString(decodeString(""))));
			Color barColor = ImageUtils.parseColor(reader.getString(decodeString("")));
			spinner.setBackground(barColor);
			spinner.getCombo().setBackground(barColor);

			spinner.getIconHolder().setPreferredSize(new Dimension(20, 20));
			Decorator scrollIn = new ArrowDecorator(spinner.getIconHolder());
			scrollIn.setBackground(barColor);
			scrollIn.setImage((Image) manager.downloader.getResource(reader.getString(decodeString("")), 1));

			Image tmp = (Image) manager.downloader.getResource(reader.getString(decodeString("")), 1);
			if (tmp != null)
				scrollIn.setDisabledImage(tmp);

			tmp = (Image) manager.downloader.getResource(reader.getString(decodeString("")), 1);
			if (tmp != null)
				scrollIn.setFocusImage(tmp);
			spinner.getIconHolder().setPainter(scrollIn);
			spinner.getIconHolder().setBorderPainted(false);
			TextPainter dc = new TextPainter();
			dc.setTextColor(ImageUtils.parseColor(reader.getString(decodeString(""))));

			Color t = ImageUtils.parseColor(reader.getString(decodeString("")));
			dc.setHighlightColor(t);
			dc.setAlertColor(ImageUtils.parseColor(reader.getString(decodeString(""))));
			((WrapTextPanel) spinner.getTextField().getPainter()).setBackground(t);
			((ComboPainter) spinner.getCombo().getPainter()).setTextPainter(dc);

			Color ib = ImageUtils.parseColor(reader.getString(decodeString("")));
			((BorderPainter) spinner.getPainter()).setBorderColor(ib);
			((RectBorderPainter) spinner.getBorderHolder().getPainter()).setBorderColor(ib);

			ListSelectionState dd = spinner.getCombo().getModel();
			for (int j = 0; j < config.getLevelCount(); j++) {
				dd.addItem(config.getLevel(j).title);
			}
			spinner.addActionListener(new ActionSceneListener(manager.builder));
			components.addElement(spinner);

			componentIds.addElement(ImageUtils.parseInteger(reader.getString(decodeString(""))));

			// the popup part of the spinner is laid out as a component of its own
			components.addElement(spinner.getContainer());
			componentIds.addElement(ImageUtils.parseInteger(decodeString("")));
		}
		totalCount += progress;
		setProgress(listener, (int) totalCount, decodeString(""));
		count = ImageUtils.parseInt(reader.getString(decodeString("")));
		for (int i = 0; i < count; i++) {
			String prefix = decodeString("") + i;
			Rectangle bRect = ImageUtils.parseRectangle(reader.getString(prefix + decodeString("")));
			if (bRect.width > 0 && bRect.height > 0) {
				ViewHost bt = new ViewHost();
				Decorator b = (Decorator) bt.getPainter();
				if (!reader.getString(prefix + decodeString(""))
						.equalsIgnoreCase(decodeString("")))
					b.setBorderMode(21);
				else {
					b.setBorderMode(22);
				}
				bt.getLabel().setTitle(reader.getString(prefix + decodeString("")));
				if (reader.getString(prefix + decodeString("")).equalsIgnoreCase(decodeString("")))
					b.setHorizontalAlign(14);
				else if (reader.getString(prefix + decodeString("")).equalsIgnoreCase(decodeString("")))
					b.setHorizontalAlign(13);
				else
					b.setHorizontalAlign(15);
				bt.setFont(ImageUtils.parseFont(reader.getString(prefix + decodeString(""))));
				b.setBackground(ImageUtils.parseColor(reader.getString(prefix + decodeString(""))));
				bt.setTextWithColors(
						reader.getString(prefix + decodeString("")),
						ImageUtils.parseColor(reader.getString(prefix + decodeString(""))),
						ImageUtils.parseColor(reader.getString(prefix + decodeString(""))));
				b.setImage((Image) manager.downloader.getResource(reader.getString(prefix + decodeString("")), 1));
				Image tmp = (Image) manager.downloader.getResource(reader.getString(prefix + decodeString("")), 1);
				if (tmp != null)
					b.setFocusImage(tmp);
				tmp = (Image) manager.downloader.getResource(reader.getString(prefix + decodeString("")), 1);
				if (tmp != null)
					b.setDisabledImage(tmp);

				bt.setBounds(bRect);
				bt.addActionListener(new CommandActionListener(manager.builder, reader.getString(prefix + decodeString(""))));
				components.addElement(bt);

				componentIds.addElement(ImageUtils.parseInteger(reader.getString(prefix + decodeString(""))));
			}
			totalCount += progress;
			setProgress(listener, (int) totalCount, decodeString(""));
		}
		totalCount += progress;
		setProgress(listener, (int) totalCount, decodeString(""));
		Rectangle radioRect = ImageUtils.parseRectangle(reader.getString(decodeString("")));
		if (radioRect.width > 0 && radioRect.height > 0) {
			radioGroup = new ThumbnailGrid();

			radioGroup.setBackground(ImageUtils.parseColor(reader.getString(decodeString(""))));
			radioGroup.setPrimaryColor(ImageUtils.parseColor(reader.getString(decodeString(""))));
			radioGroup.setSecondaryColor(ImageUtils.parseColor(reader.getString(decodeString(""))));
			radioGroup.setTertiaryColor(ImageUtils.parseColor(reader.getString(decodeString(""))));

			boolean horizon = reader.getString(decodeString(""))
					.equalsIgnoreCase(decodeString(""));

			if (horizon) {
				radioGroup.setLayoutMode(41);
				radioGroup.setPreferredSize(new Dimension(radioRect.width
						- ScrollBar.barSize.width, radioRect.height));
			} else {
				radioGroup.setLayoutMode(42);
				radioGroup.setPreferredSize(new Dimension(radioRect.width,
						radioRect.height - ScrollBar.barSize.height));
			}
			radioGroup.setHighlighted(ImageUtils.isTrueString(reader.getString(decodeString(""))));
			radioGroup.setBorderColor(ImageUtils.parseColor(reader.getString(decodeString(""))));
			radioGroup.setItemSize(ImageUtils.parseDimension(reader.getString(decodeString(""))));
			for (int k = 0; k < config.getLevelCount(); k++) {
				Selection ic = new Selection(
						(Image) manager.downloader.getResource(config.getLevel(k).thumbnailPath, 1),
						config.getLevel(k).title);
				radioGroup.addItem(ic);
				totalCount += progress;
				setProgress(listener, (int) totalCount, decodeString(""));
			}
			radioGroup.addItemListener(new SceneSelectListener(manager.builder));
			radioGroup.doLayout();
			Panel radioPanel = newItemPanel();
			((RectBorderPainter) radioPanel.getPainter()).setBorderColor(ImageUtils.parseColor(reader.getString(decodeString(""))));
			radioPanel.setContent(radioGroup);
			radioPanel.setBounds(radioRect);
			components.addElement(radioPanel);

			componentIds.addElement(ImageUtils.parseInteger(reader.getString(decodeString(""))));
		}
		totalCount += progress;
		setProgress(listener, (int) totalCount, decodeString(""));
		Rectangle lbRect = ImageUtils.parseRectangle(reader.getString(decodeString("")));
		if (lbRect.width > 0 && lbRect.height > 0) {
			LabelItem lb = new LabelItem();
			lb.setBounds(lbRect);

			boolean isHorizon = reader.getString(decodeString(""))
					.equalsIgnoreCase(decodeString(""));
			if (isHorizon)
				lb.setOrientation(41);
			else
				lb.setOrientation(42);
			lb.setName(reader.getString(decodeString("")));

			lb.setLabel(reader.getString(decodeString("")));
			lb.setDescription(reader.getString(decodeString("")));

			String loc = reader.getString(decodeString(""));
			lb.setPrimaryLink(loc);
			lb.setPrimaryHandler(new CommandActionListener(manager.builder, decodeString("") + loc + ""));

			String sel = reader.getString(decodeString(""));
			lb.setSecondaryLink(sel);
			lb.setSecondaryHandler(new CommandActionListener(manager.builder, decodeString("") + sel + decodeString("")));

			lb.setImage((Image) manager.downloader.getResource(reader.getString(decodeString("")), 1));
			components.addElement(lb);

			componentIds.addElement(ImageUtils.parseInteger(reader.getString(decodeString(""))));
		}
		totalCount += progress;
		setProgress(listener, (int) totalCount, decodeString(""));
		count = ImageUtils.parseInt(reader.getString(decodeString("")));
		for (int j = 0; j < count; j++) {
			String prefix = decodeString("") + j;
			Rectangle tabRect = ImageUtils.parseRectangle(reader.getString(prefix + decodeString("")));
			if (tabRect.width > 0 && tabRect.height > 0) {
				ViewHost tab = new ViewHost();
				TextDecorator tabPainter = new TextDecorator(tab);
				tab.setPainter(tabPainter);
				tab.setBounds(tabRect);
				tab.getLabel().setTitle(reader.getString(prefix + decodeString("")));
				if (reader.getString(prefix + decodeString("")).equalsIgnoreCase(decodeString("")))
					tabPainter.setHorizontalAlign(15);
				else if (reader.getString(prefix + decodeString("")).equalsIgnoreCase(decodeString("")))
					tabPainter.setHorizontalAlign(14);
				else
					tabPainter.setHorizontalAlign(13);
				tab.setFont(ImageUtils.parseFont(reader.getString(prefix + decodeString(""))));
				tabPainter.setBackground(ImageUtils.parseColor(reader.getString(prefix + decodeString(""))));
				tabPainter.setHighlightColor(ImageUtils.parseColor(reader.getString(prefix + decodeString(""))));
				tabPainter.setShadowColor(ImageUtils.parseColor(reader.getString(prefix + decodeString(""))));
				if (reader.getString(prefix + decodeString("")).equalsIgnoreCase(decodeString("")))
					tabPainter.setStyle(3);
				else if (reader.getString(prefix + decodeString("")).equalsIgnoreCase(decodeString("")))
					tabPainter.setStyle(1);
				else
					tabPainter.setStyle(2);
				tab.addActionListener(new CommandActionListener(manager.builder, reader.getString(prefix + decodeString(""))));
				components.addElement(tab);

				componentIds.addElement(ImageUtils.parseInteger(reader.getString(prefix + decodeString(""))));
			}
		}
		totalCount += progress;
		setProgress(listener, (int) totalCount, decodeString(""));
		Rectangle primaryRect = ImageUtils.parseRectangle(reader.getString(decodeString("")));
		if (primaryRect.width > 0 && primaryRect.height > 0) {
			primaryButton = new ViewHost();
			WrapTextPanel bt = new WrapTextPanel(primaryButton, true);
			primaryButton.setPainter(bt);
			primaryButton.setBounds(primaryRect);
			primaryButton.setFont(ImageUtils.parseFont(reader.getString(decodeString(""))));
			bt.setBackground(ImageUtils.parseColor(reader.getString(decodeString(""))));

			Panel buttonPanel = newItemPanel();
			((RectBorderPainter) buttonPanel.getPainter()).setBorderColor((Color) null);
			buttonPanel.setOpaque(false);
			buttonPanel.setContent(primaryButton);
			buttonPanel.setBounds(primaryRect);
			components.addElement(buttonPanel);

			componentIds.addElement(ImageUtils.parseInteger(reader.getString(decodeString(""))));
		}
		totalCount += progress;
		setProgress(listener, (int) totalCount, decodeString(""));
		Rectangle secondaryRect = ImageUtils.parseRectangle(reader.getString(decodeString("")));
		if (secondaryRect.width > 0 && secondaryRect.height > 0) {
			secondaryButton = new ViewHost();
			WrapTextPanel bt = new WrapTextPanel(secondaryButton, false);
			secondaryButton.setPainter(bt);
			secondaryButton.setBounds(secondaryRect);
			secondaryButton.setFont(ImageUtils.parseFont(reader.getString(decodeString(""))));
			bt.setBackground(ImageUtils.parseColor(reader.getString(decodeString(""))));

			components.addElement(secondaryButton);

			componentIds.addElement(ImageUtils.parseInteger(reader.getString(decodeString(""))));
		}
		totalCount += progress;
		setProgress(listener, (int) totalCount, decodeString(""));
		count = ImageUtils.parseInt(reader.getString(decodeString("")));
		for (int j = 0; j < count; j++) {
			String prefix = decodeString("") + j;
			Rectangle textRect = ImageUtils.parseRectangle(reader.getString(prefix + decodeString("")));
			if (textRect.width > 0 && textRect.height > 0) {
				ViewHost textButton = new ViewHost();
				WrapTextPanel textPainter = new WrapTextPanel(textButton, false);
				textButton.setPainter(textPainter);
				textButton.setBounds(textRect);
				textButton.getLabel().setTitle(reader.getString(prefix + decodeString("")));
				if (reader.getString(prefix + decodeString("")).equalsIgnoreCase(decodeString("")))
					textPainter.setHorizontalAlign(14);
				else if (reader.getString(prefix + decodeString("")).equalsIgnoreCase(decodeString("")))
					textPainter.setHorizontalAlign(15);
				else
					textPainter.setHorizontalAlign(13);
				textPainter.setBackground(ImageUtils.parseColor(reader.getString(prefix + decodeString(""))));
				textButton.setFont(ImageUtils.parseFont(reader.getString(prefix + decodeString(""))));
				components.addElement(textButton);

				componentIds.addElement(ImageUtils.parseInteger(reader.getString(prefix + "")));
			}
		}
		totalCount += progress;
		setProgress(listener, (int) totalCount, decodeString(""));
		Rectangle itemRect = ImageUtils.parseRectangle(reader.getString(decodeString("")));
		if (itemRect.width > 0 && itemRect.height > 0) {
			listPanel = new PanoViewer(viewer);
			listPanel.setBackground(ImageUtils.parseColor(reader.getString(decodeString(""))));
			((PanoramaRenderer) listPanel
					.getPainter()).loadImage((Image) manager.downloader.getResource(reader.getString(decodeString("")), 1));
			Dimension itemDim = listPanel.getPreferredSize();
			// offsets that centre the list content inside its panel
			int itemX = 0;
			int itemY = 0;
			if (itemDim.width < itemRect.width) {
				itemX = (itemRect.width - itemDim.width) / 2;
			}
			if (itemDim.height < itemRect.height) {
				itemY = (itemRect.height - itemDim.height) / 2;
			}
			itemPanel = newItemPanel();
			((RectBorderPainter) itemPanel.getPainter()).setBorderColor((Color) null);
			itemPanel.setBounds(itemRect);
			itemPanel.setContent(listPanel);
			itemPanel.setLayout2(viewer.getOwner());
			BufferedBasePanel bpanel = new BufferedBasePanel();
			bpanel.setLayout(new BorderLayout());
			bpanel.setBounds(itemRect.x, itemRect.y, itemRect.width, itemRect.height);
			bpanel.add(itemPanel, decodeString(""));
			bpanel.setBorderColor(ImageUtils.parseColor(reader.getString(decodeString(""))));
			components.addElement(bpanel);

			componentIds.addElement(ImageUtils.parseInteger(reader.getString(decodeString(""))));

			int iCount = ImageUtils.parseInt(reader.getString(decodeString("")));
			for (int ii = 0; ii < iCount; ii++) {
				String prefix2 = decodeString("") + ii;
				Rectangle btnRect = ImageUtils.parseRectangle(reader.getString(prefix2 + decodeString("")));
				btnRect.x += itemX;
				btnRect.y += itemY;

				if (btnRect.width > 0 && btnRect.height > 0) {
					ItemView imageButton = new ItemView();
					imageButton.setBounds(btnRect);
					((HandCursorPanel) imageButton.getPainter()).setImage((Image) manager.downloader.getResource(reader.getString(prefix2 + decodeString("")), 1));

					Image tmp = (Image) manager.downloader.getResource(reader.getString(prefix2 + decodeString("")), 1);
					if (tmp != null)
						((HandCursorPanel) imageButton.getPainter()).setDisabledImage(tmp);
					tmp = (Image) manager.downloader.getResource(reader.getString(prefix2 + decodeString("")), 1);
					if (tmp != null) {
						((HandCursorPanel) imageButton.getPainter()).setFocusImage(tmp);
					}
					imageButton.setForeground(ImageUtils.parseColor(reader.getString(prefix2 + decodeString(""))));

					imageButton.setTextWithColor(reader.getString(prefix2 + decodeString("")), ImageUtils.parseColor(reader.getString(prefix2 + decodeString(""))));

					imageButton.setLayout2(viewer.getOwner());

					imageButton.addActionListener(new CommandActionListener(manager.builder, reader.getString(prefix2 + decodeString(""))));
					listPanel.add(imageButton);
				}
				totalCount += progress;
				setProgress(listener, (int) totalCount, decodeString(""));
			}

			iCount = ImageUtils.parseInt(reader.getString(decodeString("")));
			for (int ii = 0; ii < iCount; ii++) {
				String prefix2 = decodeString("") + ii;
				ImageSpot item = new ImageSpot();
				item.index = ImageUtils.parseInt(reader.getString(prefix2 + decodeString("")));
				item.location = ImageUtils.parsePoint(reader.getString(prefix2 + decodeString("")));
				item.color = ImageUtils.parseColor(reader.getString(prefix2 + decodeString("")));
				item.image = (Image) manager.downloader.getResource(reader.getString(prefix2 + decodeString("")), 1);
				item.width = ImageUtils.parseInt(reader.getString(prefix2 + decodeString(""))) * 256 / 100;
				if (reader.getStatus() == 1)
					item.width = 50;
				item.height = ImageUtils.parseInt(reader.getString(prefix2 + decodeString("")));
				((PanoramaRenderer) listPanel
						.getPainter()).addHotspot(item);
				totalCount += progress;
				setProgress(listener, (int) totalCount, decodeString(""));
			}
		}

		totalCount += progress;
		setProgress(listener, (int) totalCount, decodeString(""));
		Rectangle sliderRect = ImageUtils.parseRectangle(reader.getString(decodeString("")));
		if (sliderRect.width <= 0 || sliderRect.height <= 0)
			return;

		slider = new ViewerCore(viewer);
		slider.setBounds(sliderRect);
		slider.setBackground(ImageUtils.parseColor(reader.getString(decodeString(""))));
		slider.setImage((Image) manager.downloader.getResource(reader.getString(decodeString("")), 1));
		slider.setNavigationMode(ImageUtils.parseInt(reader.getString(decodeString(""), "")));

		components.addElement(slider);

		componentIds.addElement(ImageUtils.parseInteger(reader.getString(decodeString(""))));

		count = ImageUtils.parseInt(reader.getString(decodeString("")));
		for (int j = 0; j < count; j++) {
			String prefix = decodeString("") + j;
			Rectangle bRect = ImageUtils.parseRectangle(reader.getString(prefix + decodeString("")));
			if (bRect.width > 0 && bRect.height > 0) {
				ViewHost bt = new ViewHost();
				Decorator b = (Decorator) bt.getPainter();
				if (!reader.getString(prefix + decodeString(""))
						.equalsIgnoreCase(decodeString("")))
					b.setBorderMode(21);
				else
					b.setBorderMode(22);
				bt.getLabel().setTitle(reader.getString(prefix + decodeString("")));
				if (reader.getString(prefix + decodeString("")).equalsIgnoreCase(decodeString("")))
					b.setHorizontalAlign(14);
				else if (reader.getString(prefix + decodeString("")).equalsIgnoreCase(decodeString("")))
					b.setHorizontalAlign(13);
				else
					b.setHorizontalAlign(15);
				bt.setFont(ImageUtils.parseFont(reader.getString(prefix + decodeString(""))));
				b.setBackground(ImageUtils.parseColor(reader.getString(prefix + decodeString(""))));
				bt.setTextWithColors(
						reader.getString(prefix + decodeString("")),
						ImageUtils.parseColor(reader.getString(prefix + decodeString(""))),
						ImageUtils.parseColor(reader.getString(prefix + decodeString(""))));
				b.setImage((Image) manager.downloader.getResource(reader.getString(prefix + decodeString("")), 1));
				Image tmp = (Image) manager.downloader.getResource(reader.getString(prefix + decodeString("")), 1);
				if (tmp != null)
					b.setFocusImage(tmp);
				tmp = (Image) manager.downloader.getResource(reader.getString(prefix + decodeString("")), 1);
				if (tmp != null)
					b.setDisabledImage(tmp);

				bt.setLayout2(viewer.getOwner());
				bt.setBounds(bRect);
				bt.addActionListener(new CommandActionListener(manager.builder, reader.getString(prefix + decodeString(""))));
				slider.add(bt);
			}
			totalCount += progress;
			setProgress(listener, (int) totalCount, decodeString(""));
		}
	}

	private void setProgress(ProgressListener lis, int progress, String txt) {
		if (progress > 90)
			progress = 90;
		lis.onProgress(progress, txt);
	}

	private double computeStep(StringResources config) {
		// fixed steps plus one step per configured list entry
		return 50.0 / (14 + ImageUtils.parseInt(config.getString(decodeString("")))
				+ ImageUtils.parseInt(config.getString(decodeString("")))
				+ ImageUtils.parseInt(config.getString(decodeString("")))
				+ ImageUtils.parseInt(config.getString(decodeString("")))
				+ ImageUtils.parseInt(config.getString(decodeString("")))
				+ ImageUtils.parseInt(config.getString(decodeString(""))));
	}

	private Panel newItemPanel() {
		Panel itemPanel = new Panel();
		ScrollBar b1 = buildButtonImage(42);
		ScrollBar b2 = buildButtonImage(41);
		itemPanel.setScrollBars(b1, b2);
		itemPanel.setOpaque(true);
		return itemPanel;
	}

	private ScrollBar buildButtonImage(int state) {
		ScrollBar button = new ScrollBar();
		switch (state) {
		case 42: {
			button.setOrientation(42);
			button.setBackground(this.textColor);
			button.setPrimaryImage(this.pressedImage);
			if (this.focusImage != null)
				button.setSecondaryImage(this.focusImage);
			if (this.disabledImage != null)
				button.setTertiaryImage(this.disabledImage);
			break;
		}
		case 41: {
			button.setOrientation(41);
			button.setBackground(this.bgColor);
			button.setPrimaryImage(this.selectedImage);
			if (this.downImage != null)
				button.setSecondaryImage(this.downImage);
			if (this.overImage != null)
				button.setTertiaryImage(this.overImage);
			break;
		}

		}
		return button;
	}

	public Image getBackgroundImage() {
		return backgroundImage;
	}

	public Object[] getComponents() {
		Component[] comps = new Component[0];
		int count = components.size();
		if (count <= 0)
			return comps;

		comps = new Component[count];
		Integer[] ids = new Integer[count];
		for (int i = 0; i < count; i++) {
			comps[i] = (Component) components.elementAt(i);
			ids[i] = (Integer) componentIds.elementAt(i);
		}
		sortByIds(comps, ids);

		return comps;
	}

	private void sortByIds(Component[] components, Integer[] ids) {
		int count = components.length;
		for (int i = 0; i < count; i++) {
			int min = i;
			int z = ids[i];
			for (int j = i + 1; j < count; j++) {
				if (ids[j] < z) {
					min = j;
					z = ids[j];
				}
			}
			int val = min;
			if (val != i) {
				Integer tmp = ids[val];
				ids[val] = ids[i];
				ids[i] = tmp;
				Component tmp2 = components[val];
				components[val] = components[i];
				components[i] = tmp2;
			}
		}
	}

	public ControlHost getSpinner() {
		return spinner;
	}

	public ViewerCore getSlider() {
		return slider;
	}

	public PanoViewer getListPanel() {
		return listPanel;
	}

	public Panel getItemPanel() {
		return itemPanel;
	}

	public ComboBox getDropdown() {
		return dropdown;
	}

	public ThumbnailGrid getRadioGroup() {
		return radioGroup;
	}

	public ViewHost getPrimaryButton() {
		return primaryButton;
	}

	public ViewHost getSecondaryButton() {
		return secondaryButton;
	}

	public void release() {
		backgroundImage = null;
		pressedImage = null;
		disabledImage = null;
		focusImage = null;
		selectedImage = null;
		overImage = null;
		downImage = null;
		components.removeAllElements();
		components = null;
		componentIds.removeAllElements();
		componentIds = null;
		manager = null;
		config = null;
		viewer = null;
	}

	static TWViewer getViewer(PanelBuilder panelBuilder) {
		return panelBuilder.viewer;
	}

	private static String decodeString(String string) {

		char[] cs = string.toCharArray();
		int i = cs.length;

		int j = 0;
		while (j < i) {
			char c = cs[j];
			switch (j % 5) {
			case 0:
				c = (char) (c ^ 'W');
				break;
			case 1:
				c = (char) (c ^ '0');
				break;
			case 2:
				c = (char) (c ^ '_');
				break;
			case 3:
				c = (char) (c ^ 'I');
				break;
			default:
				c = (char) (c ^ 10);
				break;
			}
			cs[j] = c;
			j++;
		}
		return new String(cs);
	}
}
