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
	private Image horizontalThumbImage = null;
	private Image horizontalThumbDisabledImage = null;
	private Image horizontalThumbFocusImage = null;
	private Color horizontalBarColor = null;

	private Image verticalThumbImage = null;
	private Image verticalThumbDisabledImage = null;
	private Image verticalThumbFocusImage = null;

	private Color verticalBarColor = null;

	private TWViewer viewer;

	private ViewerLoader tourLoader;

	private LevelLoader levelLoader;

	private ViewerCore panoramaView = null;
	private PanoViewer mapPanel = null;
	private Panel mapScrollPanel = null;
	private ComboBox comboBox = null;
	private ControlHost dropDown = null;
	private ThumbnailGrid thumbnailGrid = null;
	private ViewHost primaryField = null;
	private ViewHost secondaryField = null;

	Vector components = new Vector(30, 30);
	Vector componentIds = new Vector(30, 30);

	public PanelBuilder(ViewerLoader loader, LevelLoader levels, TWViewer owner) {
		tourLoader = loader;
		levelLoader = levels;
		viewer = owner;
	}

	public void buildLayout(StringResources reader, ProgressListener listener) {
		double percent = 40.0;
		double step = computeStep(reader);

		backgroundImage = (Image) tourLoader.downloader.getResource(reader.getString(decodeString("")), 1);
		setProgress(listener, (int) percent, decodeString(""));
		horizontalBarColor = ImageUtils.parseColor(reader.getString(decodeString("")));
		horizontalThumbImage = (Image) tourLoader.downloader.getResource(reader.getString(decodeString("")), 1);
		horizontalThumbDisabledImage = (Image) tourLoader.downloader.getResource(reader.getString(decodeString("")), 1);
		horizontalThumbFocusImage = (Image) tourLoader.downloader.getResource(reader.getString(decodeString("")), 1);
		percent += step;
		setProgress(listener, (int) percent, decodeString(""));
		verticalBarColor = ImageUtils.parseColor(reader.getString(decodeString("")));
		verticalThumbImage = (Image) tourLoader.downloader.getResource(reader.getString(decodeString("")), 1);
		verticalThumbDisabledImage = (Image) tourLoader.downloader.getResource(reader.getString(decodeString("")), 1);
		verticalThumbFocusImage = (Image) tourLoader.downloader.getResource(reader.getString(decodeString("")), 1);
		percent += step;
		setProgress(listener, (int) percent, decodeString(""));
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
				imagePainter.setImage((Image) tourLoader.downloader.getResource(imageName, 1));
				imageButton.setPainter(imagePainter);
				imageButton.addActionListener(new CommandActionListener(tourLoader.builder, reader.getString(prefix + decodeString(""))));
				components.addElement(imageButton);

				componentIds.addElement(ImageUtils.parseInteger(reader.getString(prefix + decodeString(""))));
			}
			percent += step;
			setProgress(listener, (int) percent, decodeString(""));
		}
		setProgress(listener, (int) percent, decodeString(""));
		Rectangle comboRect = ImageUtils.parseRectangle(reader.getString(decodeString("")));
		if (comboRect.width > 0 && comboRect.height > 0) {
			comboBox = new ComboBox();
			for (int j = 0; j < levelLoader.getLevelCount(); j++) {
				comboBox.getModel().addItem(levelLoader.getLevel(j).title);
			}
			comboBox.setBackground(ImageUtils.parseColor(reader.getString(decodeString(""))));
			comboBox.setFont(ImageUtils.parseFont(reader.getString(decodeString(""))));
			TextPainter listColors = new TextPainter();
			listColors.setTextColor(ImageUtils.parseColor(reader.getString(decodeString(""))));
			listColors.setHighlightColor(ImageUtils.parseColor(reader.getString(decodeString(""))));
			listColors.setAlertColor(ImageUtils.parseColor(reader.getString(decodeString(""))));
			((ComboPainter) comboBox.getPainter()).setTextPainter(listColors);

			comboBox.addItemListener(new ItemSceneListener(tourLoader.builder));
			Panel comboPanel = newScrollPanel();
			((RectBorderPainter) comboPanel.getPainter()).setBorderColor(ImageUtils.parseColor(reader.getString(decodeString(""))));
			comboPanel.setBounds(comboRect);
			comboPanel.setContent(comboBox);
			components.addElement(comboPanel);

			componentIds.addElement(ImageUtils.parseInteger(reader.getString(decodeString(""))));
		}
		percent += step;
		setProgress(listener, (int) percent, decodeString(""));
		Rectangle dropDownRect = ImageUtils.parseRectangle(reader.getString(decodeString("")));
		if (dropDownRect.width > 0 && dropDownRect.height > 0) {
			dropDown = new ControlHost();
			dropDownRect.height = 20;
			dropDown.setBounds(dropDownRect);
			dropDown.setContent(newScrollPanel());
			dropDown.getCombo().setFont(ImageUtils.parseFont(reader.getString(decodeString(""))));
			dropDown.getTextField().setFont(ImageUtils.parseFont(reader.getString(decodeString(""))));
			Color barColor = ImageUtils.parseColor(reader.getString(decodeString("")));
			dropDown.setBackground(barColor);
			dropDown.getCombo().setBackground(barColor);

			dropDown.getIconHolder().setPreferredSize(new Dimension(20, 20));
			Decorator scrollIn = new ArrowDecorator(dropDown.getIconHolder());
			scrollIn.setBackground(barColor);
			scrollIn.setImage((Image) tourLoader.downloader.getResource(reader.getString(decodeString("")), 1));

			Image tmp = (Image) tourLoader.downloader.getResource(reader.getString(decodeString("")), 1);
			if (tmp != null)
				scrollIn.setDisabledImage(tmp);

			tmp = (Image) tourLoader.downloader.getResource(reader.getString(decodeString("")), 1);
			if (tmp != null)
				scrollIn.setFocusImage(tmp);
			dropDown.getIconHolder().setPainter(scrollIn);
			dropDown.getIconHolder().setBorderPainted(false);
			TextPainter listColors = new TextPainter();
			listColors.setTextColor(ImageUtils.parseColor(reader.getString(decodeString(""))));

			Color t = ImageUtils.parseColor(reader.getString(decodeString("")));
			listColors.setHighlightColor(t);
			listColors.setAlertColor(ImageUtils.parseColor(reader.getString(decodeString(""))));
			((WrapTextPanel) dropDown.getTextField().getPainter()).setBackground(t);
			((ComboPainter) dropDown.getCombo().getPainter()).setTextPainter(listColors);

			Color ib = ImageUtils.parseColor(reader.getString(decodeString("")));
			((BorderPainter) dropDown.getPainter()).setBorderColor(ib);
			((RectBorderPainter) dropDown.getBorderHolder().getPainter()).setBorderColor(ib);

			ListSelectionState dd = dropDown.getCombo().getModel();
			for (int j = 0; j < levelLoader.getLevelCount(); j++) {
				dd.addItem(levelLoader.getLevel(j).title);
			}
			dropDown.addActionListener(new ActionSceneListener(tourLoader.builder));
			components.addElement(dropDown);

			componentIds.addElement(ImageUtils.parseInteger(reader.getString(decodeString(""))));

			// the popup part of the dropDown is laid out as a component of its own
			components.addElement(dropDown.getContainer());
			componentIds.addElement(ImageUtils.parseInteger(decodeString("")));
		}
		percent += step;
		setProgress(listener, (int) percent, decodeString(""));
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
				b.setImage((Image) tourLoader.downloader.getResource(reader.getString(prefix + decodeString("")), 1));
				Image tmp = (Image) tourLoader.downloader.getResource(reader.getString(prefix + decodeString("")), 1);
				if (tmp != null)
					b.setFocusImage(tmp);
				tmp = (Image) tourLoader.downloader.getResource(reader.getString(prefix + decodeString("")), 1);
				if (tmp != null)
					b.setDisabledImage(tmp);

				bt.setBounds(bRect);
				bt.addActionListener(new CommandActionListener(tourLoader.builder, reader.getString(prefix + decodeString(""))));
				components.addElement(bt);

				componentIds.addElement(ImageUtils.parseInteger(reader.getString(prefix + decodeString(""))));
			}
			percent += step;
			setProgress(listener, (int) percent, decodeString(""));
		}
		percent += step;
		setProgress(listener, (int) percent, decodeString(""));
		Rectangle thumbnailRect = ImageUtils.parseRectangle(reader.getString(decodeString("")));
		if (thumbnailRect.width > 0 && thumbnailRect.height > 0) {
			thumbnailGrid = new ThumbnailGrid();

			thumbnailGrid.setBackground(ImageUtils.parseColor(reader.getString(decodeString(""))));
			thumbnailGrid.setPrimaryColor(ImageUtils.parseColor(reader.getString(decodeString(""))));
			thumbnailGrid.setSecondaryColor(ImageUtils.parseColor(reader.getString(decodeString(""))));
			thumbnailGrid.setTertiaryColor(ImageUtils.parseColor(reader.getString(decodeString(""))));

			boolean horizon = reader.getString(decodeString(""))
					.equalsIgnoreCase(decodeString(""));

			if (horizon) {
				thumbnailGrid.setLayoutMode(41);
				thumbnailGrid.setPreferredSize(new Dimension(thumbnailRect.width
						- ScrollBar.barSize.width, thumbnailRect.height));
			} else {
				thumbnailGrid.setLayoutMode(42);
				thumbnailGrid.setPreferredSize(new Dimension(thumbnailRect.width,
						thumbnailRect.height - ScrollBar.barSize.height));
			}
			thumbnailGrid.setHighlighted(ImageUtils.isTrueString(reader.getString(decodeString(""))));
			thumbnailGrid.setBorderColor(ImageUtils.parseColor(reader.getString(decodeString(""))));
			thumbnailGrid.setItemSize(ImageUtils.parseDimension(reader.getString(decodeString(""))));
			for (int k = 0; k < levelLoader.getLevelCount(); k++) {
				Selection ic = new Selection(
						(Image) tourLoader.downloader.getResource(levelLoader.getLevel(k).thumbnailPath, 1),
						levelLoader.getLevel(k).title);
				thumbnailGrid.addItem(ic);
				percent += step;
				setProgress(listener, (int) percent, decodeString(""));
			}
			thumbnailGrid.addItemListener(new SceneSelectListener(tourLoader.builder));
			thumbnailGrid.doLayout();
			Panel thumbnailPanel = newScrollPanel();
			((RectBorderPainter) thumbnailPanel.getPainter()).setBorderColor(ImageUtils.parseColor(reader.getString(decodeString(""))));
			thumbnailPanel.setContent(thumbnailGrid);
			thumbnailPanel.setBounds(thumbnailRect);
			components.addElement(thumbnailPanel);

			componentIds.addElement(ImageUtils.parseInteger(reader.getString(decodeString(""))));
		}
		percent += step;
		setProgress(listener, (int) percent, decodeString(""));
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
			lb.setPrimaryHandler(new CommandActionListener(tourLoader.builder, decodeString("") + loc + ""));

			String sel = reader.getString(decodeString(""));
			lb.setSecondaryLink(sel);
			lb.setSecondaryHandler(new CommandActionListener(tourLoader.builder, decodeString("") + sel + decodeString("")));

			lb.setImage((Image) tourLoader.downloader.getResource(reader.getString(decodeString("")), 1));
			components.addElement(lb);

			componentIds.addElement(ImageUtils.parseInteger(reader.getString(decodeString(""))));
		}
		percent += step;
		setProgress(listener, (int) percent, decodeString(""));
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
				tab.addActionListener(new CommandActionListener(tourLoader.builder, reader.getString(prefix + decodeString(""))));
				components.addElement(tab);

				componentIds.addElement(ImageUtils.parseInteger(reader.getString(prefix + decodeString(""))));
			}
		}
		percent += step;
		setProgress(listener, (int) percent, decodeString(""));
		Rectangle primaryRect = ImageUtils.parseRectangle(reader.getString(decodeString("")));
		if (primaryRect.width > 0 && primaryRect.height > 0) {
			primaryField = new ViewHost();
			WrapTextPanel bt = new WrapTextPanel(primaryField, true);
			primaryField.setPainter(bt);
			primaryField.setBounds(primaryRect);
			primaryField.setFont(ImageUtils.parseFont(reader.getString(decodeString(""))));
			bt.setBackground(ImageUtils.parseColor(reader.getString(decodeString(""))));

			Panel buttonPanel = newScrollPanel();
			((RectBorderPainter) buttonPanel.getPainter()).setBorderColor((Color) null);
			buttonPanel.setOpaque(false);
			buttonPanel.setContent(primaryField);
			buttonPanel.setBounds(primaryRect);
			components.addElement(buttonPanel);

			componentIds.addElement(ImageUtils.parseInteger(reader.getString(decodeString(""))));
		}
		percent += step;
		setProgress(listener, (int) percent, decodeString(""));
		Rectangle secondaryRect = ImageUtils.parseRectangle(reader.getString(decodeString("")));
		if (secondaryRect.width > 0 && secondaryRect.height > 0) {
			secondaryField = new ViewHost();
			WrapTextPanel bt = new WrapTextPanel(secondaryField, false);
			secondaryField.setPainter(bt);
			secondaryField.setBounds(secondaryRect);
			secondaryField.setFont(ImageUtils.parseFont(reader.getString(decodeString(""))));
			bt.setBackground(ImageUtils.parseColor(reader.getString(decodeString(""))));

			components.addElement(secondaryField);

			componentIds.addElement(ImageUtils.parseInteger(reader.getString(decodeString(""))));
		}
		percent += step;
		setProgress(listener, (int) percent, decodeString(""));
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
		percent += step;
		setProgress(listener, (int) percent, decodeString(""));
		Rectangle itemRect = ImageUtils.parseRectangle(reader.getString(decodeString("")));
		if (itemRect.width > 0 && itemRect.height > 0) {
			mapPanel = new PanoViewer(viewer);
			mapPanel.setBackground(ImageUtils.parseColor(reader.getString(decodeString(""))));
			((PanoramaRenderer) mapPanel
					.getPainter()).loadImage((Image) tourLoader.downloader.getResource(reader.getString(decodeString("")), 1));
			Dimension itemDim = mapPanel.getPreferredSize();
			// offsets that centre the list content inside its panel
			int itemX = 0;
			int itemY = 0;
			if (itemDim.width < itemRect.width) {
				itemX = (itemRect.width - itemDim.width) / 2;
			}
			if (itemDim.height < itemRect.height) {
				itemY = (itemRect.height - itemDim.height) / 2;
			}
			mapScrollPanel = newScrollPanel();
			((RectBorderPainter) mapScrollPanel.getPainter()).setBorderColor((Color) null);
			mapScrollPanel.setBounds(itemRect);
			mapScrollPanel.setContent(mapPanel);
			mapScrollPanel.setLayout2(viewer.getOwner());
			BufferedBasePanel bpanel = new BufferedBasePanel();
			bpanel.setLayout(new BorderLayout());
			bpanel.setBounds(itemRect.x, itemRect.y, itemRect.width, itemRect.height);
			bpanel.add(mapScrollPanel, decodeString(""));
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
					((HandCursorPanel) imageButton.getPainter()).setImage((Image) tourLoader.downloader.getResource(reader.getString(prefix2 + decodeString("")), 1));

					Image tmp = (Image) tourLoader.downloader.getResource(reader.getString(prefix2 + decodeString("")), 1);
					if (tmp != null)
						((HandCursorPanel) imageButton.getPainter()).setDisabledImage(tmp);
					tmp = (Image) tourLoader.downloader.getResource(reader.getString(prefix2 + decodeString("")), 1);
					if (tmp != null) {
						((HandCursorPanel) imageButton.getPainter()).setFocusImage(tmp);
					}
					imageButton.setForeground(ImageUtils.parseColor(reader.getString(prefix2 + decodeString(""))));

					imageButton.setTextWithColor(reader.getString(prefix2 + decodeString("")), ImageUtils.parseColor(reader.getString(prefix2 + decodeString(""))));

					imageButton.setLayout2(viewer.getOwner());

					imageButton.addActionListener(new CommandActionListener(tourLoader.builder, reader.getString(prefix2 + decodeString(""))));
					mapPanel.add(imageButton);
				}
				percent += step;
				setProgress(listener, (int) percent, decodeString(""));
			}

			iCount = ImageUtils.parseInt(reader.getString(decodeString("")));
			for (int ii = 0; ii < iCount; ii++) {
				String prefix2 = decodeString("") + ii;
				ImageSpot item = new ImageSpot();
				item.index = ImageUtils.parseInt(reader.getString(prefix2 + decodeString("")));
				item.location = ImageUtils.parsePoint(reader.getString(prefix2 + decodeString("")));
				item.color = ImageUtils.parseColor(reader.getString(prefix2 + decodeString("")));
				item.image = (Image) tourLoader.downloader.getResource(reader.getString(prefix2 + decodeString("")), 1);
				item.width = ImageUtils.parseInt(reader.getString(prefix2 + decodeString(""))) * 256 / 100;
				if (reader.getStatus() == 1)
					item.width = 50;
				item.height = ImageUtils.parseInt(reader.getString(prefix2 + decodeString("")));
				((PanoramaRenderer) mapPanel
						.getPainter()).addHotspot(item);
				percent += step;
				setProgress(listener, (int) percent, decodeString(""));
			}
		}

		percent += step;
		setProgress(listener, (int) percent, decodeString(""));
		Rectangle viewRect = ImageUtils.parseRectangle(reader.getString(decodeString("")));
		if (viewRect.width <= 0 || viewRect.height <= 0)
			return;

		panoramaView = new ViewerCore(viewer);
		panoramaView.setBounds(viewRect);
		panoramaView.setBackground(ImageUtils.parseColor(reader.getString(decodeString(""))));
		panoramaView.setImage((Image) tourLoader.downloader.getResource(reader.getString(decodeString("")), 1));
		panoramaView.setNavigationMode(ImageUtils.parseInt(reader.getString(decodeString(""), "")));

		components.addElement(panoramaView);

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
				b.setImage((Image) tourLoader.downloader.getResource(reader.getString(prefix + decodeString("")), 1));
				Image tmp = (Image) tourLoader.downloader.getResource(reader.getString(prefix + decodeString("")), 1);
				if (tmp != null)
					b.setFocusImage(tmp);
				tmp = (Image) tourLoader.downloader.getResource(reader.getString(prefix + decodeString("")), 1);
				if (tmp != null)
					b.setDisabledImage(tmp);

				bt.setLayout2(viewer.getOwner());
				bt.setBounds(bRect);
				bt.addActionListener(new CommandActionListener(tourLoader.builder, reader.getString(prefix + decodeString(""))));
				panoramaView.add(bt);
			}
			percent += step;
			setProgress(listener, (int) percent, decodeString(""));
		}
	}

	private void setProgress(ProgressListener listener, int percent, String message) {
		if (percent > 90)
			percent = 90;
		listener.onProgress(percent, message);
	}

	private double computeStep(StringResources reader) {
		// fixed steps plus one step per configured list entry
		return 50.0 / (14 + ImageUtils.parseInt(reader.getString(decodeString("")))
				+ ImageUtils.parseInt(reader.getString(decodeString("")))
				+ ImageUtils.parseInt(reader.getString(decodeString("")))
				+ ImageUtils.parseInt(reader.getString(decodeString("")))
				+ ImageUtils.parseInt(reader.getString(decodeString("")))
				+ ImageUtils.parseInt(reader.getString(decodeString(""))));
	}

	private Panel newScrollPanel() {
		Panel panel = new Panel();
		ScrollBar horizontalBar = newScrollBar(42);
		ScrollBar verticalBar = newScrollBar(41);
		panel.setScrollBars(horizontalBar, verticalBar);
		panel.setOpaque(true);
		return panel;
	}

	private ScrollBar newScrollBar(int orientation) {
		ScrollBar bar = new ScrollBar();
		switch (orientation) {
		case 42: {
			bar.setOrientation(42);
			bar.setBackground(this.horizontalBarColor);
			bar.setPrimaryImage(this.horizontalThumbImage);
			if (this.horizontalThumbFocusImage != null)
				bar.setSecondaryImage(this.horizontalThumbFocusImage);
			if (this.horizontalThumbDisabledImage != null)
				bar.setTertiaryImage(this.horizontalThumbDisabledImage);
			break;
		}
		case 41: {
			bar.setOrientation(41);
			bar.setBackground(this.verticalBarColor);
			bar.setPrimaryImage(this.verticalThumbImage);
			if (this.verticalThumbFocusImage != null)
				bar.setSecondaryImage(this.verticalThumbFocusImage);
			if (this.verticalThumbDisabledImage != null)
				bar.setTertiaryImage(this.verticalThumbDisabledImage);
			break;
		}

		}
		return bar;
	}

	public Image getBackgroundImage() {
		return backgroundImage;
	}

	public Object[] getComponents() {
		Component[] sorted = new Component[0];
		int count = components.size();
		if (count <= 0)
			return sorted;

		sorted = new Component[count];
		Integer[] ids = new Integer[count];
		for (int i = 0; i < count; i++) {
			sorted[i] = (Component) components.elementAt(i);
			ids[i] = (Integer) componentIds.elementAt(i);
		}
		sortByIds(sorted, ids);

		return sorted;
	}

	private void sortByIds(Component[] list, Integer[] ids) {
		int count = list.length;
		for (int i = 0; i < count; i++) {
			int minIndex = i;
			int minId = ids[i];
			for (int j = i + 1; j < count; j++) {
				if (ids[j] < minId) {
					minIndex = j;
					minId = ids[j];
				}
			}
			int target = minIndex;
			if (target != i) {
				Integer id = ids[target];
				ids[target] = ids[i];
				ids[i] = id;
				Component component = list[target];
				list[target] = list[i];
				list[i] = component;
			}
		}
	}

	public ControlHost getDropDown() {
		return dropDown;
	}

	public ViewerCore getPanoramaView() {
		return panoramaView;
	}

	public PanoViewer getMapPanel() {
		return mapPanel;
	}

	public Panel getMapScrollPanel() {
		return mapScrollPanel;
	}

	public ComboBox getComboBox() {
		return comboBox;
	}

	public ThumbnailGrid getThumbnailGrid() {
		return thumbnailGrid;
	}

	public ViewHost getPrimaryField() {
		return primaryField;
	}

	public ViewHost getSecondaryField() {
		return secondaryField;
	}

	public void release() {
		backgroundImage = null;
		horizontalThumbImage = null;
		horizontalThumbDisabledImage = null;
		horizontalThumbFocusImage = null;
		verticalThumbImage = null;
		verticalThumbDisabledImage = null;
		verticalThumbFocusImage = null;
		components.removeAllElements();
		components = null;
		componentIds.removeAllElements();
		componentIds = null;
		tourLoader = null;
		levelLoader = null;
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
