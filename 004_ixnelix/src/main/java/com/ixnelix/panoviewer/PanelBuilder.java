package com.ixnelix.panoviewer;

import com.ixnelix.tw.painter.ArrowButtonPainter;
import com.ixnelix.tw.painter.ButtonPainter;
import com.ixnelix.tw.painter.ColorDropdownBox;
import com.ixnelix.tw.painter.ColorRadioButton;
import com.ixnelix.tw.painter.ColorScheme;
import com.ixnelix.tw.painter.FramedButtonPainter;
import com.ixnelix.tw.painter.ImageButtonPainter;
import com.ixnelix.tw.painter.ImagePainter;
import com.ixnelix.tw.painter.ListPainter;
import com.ixnelix.tw.painter.PanelPainter;
import com.ixnelix.tw.painter.TextButtonPainter;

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

	private TourLoader manager;

	private LevelLoader config;

	private ImageSlider slider = null;
	private ListPanel listPanel = null;
	private ItemPanel itemPanel = null;
	private DropdownBox dropdown = null;
	private SpinnerPanel spinner = null;
	private RadioGroup radioGroup = null;
	private ButtonPanel primaryButton = null;
	private ButtonPanel secondaryButton = null;

	Vector components = new Vector(30, 30);
	Vector componentIds = new Vector(30, 30);

	public PanelBuilder(TourLoader mgr, LevelLoader cfg, TWViewer v) {
		manager = mgr;
		config = cfg;
		viewer = v;
	}

	public void buildLayout(ConfigReader reader, ProgressListener listener) {
		double totalCount = 40.0;
		double progress = computeStep(reader);

		backgroundImage = (Image) manager.images.load(reader.get(decodeString("")), 1);
		setProgress(listener, (int) totalCount, decodeString(""));
		textColor = DataParser.parseColor(reader.get(decodeString("")));
		pressedImage = (Image) manager.images.load(reader.get(decodeString("")), 1);
		disabledImage = (Image) manager.images.load(reader.get(decodeString("")), 1);
		focusImage = (Image) manager.images.load(reader.get(decodeString("")), 1);
		totalCount += progress;
		setProgress(listener, (int) totalCount, decodeString(""));
		bgColor = DataParser.parseColor(reader.get(decodeString("")));
		selectedImage = (Image) manager.images.load(reader.get(decodeString("")), 1);
		overImage = (Image) manager.images.load(reader.get(decodeString("")), 1);
		downImage = (Image) manager.images.load(reader.get(decodeString("")), 1);
		totalCount += progress;
		setProgress(listener, (int) totalCount, decodeString(""));
		int count = DataParser.parseInt(reader.get(decodeString("")));
		for (int i = 0; i < count; i++) {
			String prefix = new StringBuffer(decodeString("")).append(i).toString();
			Rectangle buttonRect = DataParser.parseRectangle(reader.get(new StringBuffer(
					String.valueOf(prefix)).append(decodeString("")).toString()));
			if (buttonRect.width > 0 && buttonRect.height > 0) {
				ButtonPanel imageButton = new ButtonPanel();
				ImageButtonPainter imagePainter = new ImageButtonPainter(imageButton);
				imageButton.setBounds(buttonRect);
				if (!reader.get(new StringBuffer(String.valueOf(prefix))
						.append(decodeString("")).toString())
						.equalsIgnoreCase(decodeString("")))
					imagePainter.setMode(32);
				else
					imagePainter.setMode(31);
				String imageName = reader.get(new StringBuffer(String.valueOf(prefix))
						.append(decodeString("")).toString());
				imagePainter.setImage((Image) manager.images.load(imageName, 1));
				imageButton.setPainter(imagePainter);
				imageButton.setAction(new ActionHandler(this, reader.get(new StringBuffer(
						String.valueOf(prefix)).append(decodeString("")).toString())));
				components.addElement(imageButton);

				componentIds.addElement(DataParser.parseInteger(reader.get(new StringBuffer(String
						.valueOf(prefix)).append(decodeString("")).toString())));
			}
			totalCount += progress;
			setProgress(listener, (int) totalCount, decodeString(""));
		}
		setProgress(listener, (int) totalCount, decodeString(""));
		Rectangle dropRect = DataParser.parseRectangle(reader.get(decodeString("")));
		if (dropRect.width > 0 && dropRect.height > 0) {
			dropdown = new DropdownBox();
			for (int j = 0; j < config.getLevelCount(); j++) {
				dropdown.getModel().addItem(config.getLevel(j).title);
			}
			dropdown.setBackground(DataParser.parseColor(reader.get(decodeString(""))));
			dropdown.setFont(DataParser.parseFont(reader.get(decodeString(""))));
			ColorScheme dc = new ColorScheme();
			dc.setBackgroundColor(DataParser.parseColor(reader.get(decodeString(""))));
			dc.setForegroundColor(DataParser.parseColor(reader.get(decodeString(""))));
			dc.setSelectedColor(DataParser.parseColor(reader.get(decodeString(""))));
			((ColorDropdownBox) dropdown.getPainter()).setColorScheme(dc);

			dropdown.addItemListener(new ItemSelectListener(this));
			ItemPanel dropPanel = newItemPanel();
			((PanelPainter) dropPanel.getPainter()).setBorderColor(DataParser.parseColor(reader.get(decodeString(""))));
			dropPanel.setBounds(dropRect);
			dropPanel.setContent(dropdown);
			components.addElement(dropPanel);

			componentIds.addElement(DataParser.parseInteger(reader.get(decodeString(""))));
		}
		totalCount += progress;
		setProgress(listener, (int) totalCount, decodeString(""));
		Rectangle spinnerRect = DataParser.parseRectangle(reader.get(decodeString("")));
		if (spinnerRect.width > 0 && spinnerRect.height > 0) {
			spinner = new SpinnerPanel();
			spinnerRect.height = 20;
			spinner.setBounds(spinnerRect);
			spinner.setItemPanel(newItemPanel());
			spinner.getList().setFont(DataParser.parseFont(reader.get(decodeString(""))));
			spinner.getButton().setFont(DataParser.parseFont(reader.get(decodeString(""))));
			Color barColor = DataParser.parseColor(reader.get(decodeString("")));
			spinner.setBackground(barColor);
			spinner.getList().setBackground(barColor);

			spinner.getArrowButton().setButtonSize(new Dimension(20, 20));
			ButtonPainter scrollIn = new ArrowButtonPainter(spinner.getArrowButton());
			scrollIn.setBackgroundColor(barColor);
			scrollIn.setImage((Image) manager.images.load(reader.get(decodeString("")), 1));

			Image tmp = (Image) manager.images.load(reader.get(decodeString("")), 1);
			if (tmp != null)
				scrollIn.setRolloverImage(tmp);

			tmp = (Image) manager.images.load(reader.get(decodeString("")), 1);
			if (tmp != null)
				scrollIn.setPressedImage(tmp);
			spinner.getArrowButton().setPainter(scrollIn);
			spinner.getArrowButton().setFrameVisible(false);
			ColorScheme dc = new ColorScheme();
			dc.setBackgroundColor(DataParser.parseColor(reader.get(decodeString(""))));

			Color t = DataParser.parseColor(reader.get(decodeString("")));
			dc.setForegroundColor(t);
			dc.setSelectedColor(DataParser.parseColor(reader.get(decodeString(""))));
			((TextButtonPainter) spinner.getButton().getPainter()).setTextColor(t);
			((ColorDropdownBox) spinner.getList().getPainter()).setColorScheme(dc);

			Color ib = DataParser.parseColor(reader.get(decodeString("")));
			((ColorRadioButton) spinner.getPainter()).setBorderColor(ib);
			((PanelPainter) spinner.getScrollPanel().getPainter()).setBorderColor(ib);

			TextModel dd = spinner.getList().getModel();
			for (int j = 0; j < config.getLevelCount(); j++) {
				dd.addItem(config.getLevel(j).title);
			}
			spinner.addValueListener(new ValueListener(this));
			components.addElement(spinner);

			componentIds.addElement(DataParser.parseInteger(reader.get(decodeString(""))));

			// the popup part of the spinner is laid out as a component of its own
			components.addElement(spinner.getPopup());
			componentIds.addElement(DataParser.parseInteger(decodeString("")));
		}
		totalCount += progress;
		setProgress(listener, (int) totalCount, decodeString(""));
		count = DataParser.parseInt(reader.get(decodeString("")));
		for (int i = 0; i < count; i++) {
			String prefix = new StringBuffer(decodeString("")).append(i).toString();
			Rectangle bRect = DataParser.parseRectangle(reader.get(new StringBuffer(String
					.valueOf(prefix)).append(decodeString("")).toString()));
			if (bRect.width > 0 && bRect.height > 0) {
				ButtonPanel bt = new ButtonPanel();
				ButtonPainter b = (ButtonPainter) bt.getPainter();
				if (!reader.get(new StringBuffer(String.valueOf(prefix))
						.append(decodeString("")).toString())
						.equalsIgnoreCase(decodeString("")))
					b.setStyle(21);
				else {
					b.setStyle(22);
				}
				bt.getLabel().setText(
						reader.get(new StringBuffer(String.valueOf(prefix))
								.append(decodeString("")).toString()));
				if (reader.get(
						new StringBuffer(String.valueOf(prefix))
								.append(decodeString(""))
								.toString()).equalsIgnoreCase(decodeString("")))
					b.setAlignment(14);
				else if (reader.get(
						new StringBuffer(String.valueOf(prefix))
								.append(decodeString(""))
								.toString()).equalsIgnoreCase(decodeString("")))
					b.setAlignment(13);
				else
					b.setAlignment(15);
				bt.setFont(DataParser.parseFont(reader.get(new StringBuffer(String
						.valueOf(prefix)).append(decodeString("")).toString())));
				b.setTextColor(DataParser.parseColor(reader.get(new StringBuffer(String
						.valueOf(prefix)).append(decodeString("")).toString())));
				bt.setCaption(
						reader.get(new StringBuffer(String.valueOf(prefix)).append(
								decodeString("")).toString()),
						DataParser
								.parseColor(reader
										.get(new StringBuffer(String.valueOf(prefix))
												.append(decodeString(""))
												.toString())),
						DataParser.parseColor(reader.get(new StringBuffer(String
								.valueOf(prefix)).append(decodeString("")).toString())));
				b.setImage((Image) manager.images.load(reader.get(new StringBuffer(String.valueOf(prefix))
						.append(decodeString("")).toString()), 1));
				Image tmp = (Image) manager.images.load(reader.get(new StringBuffer(String
						.valueOf(prefix)).append(decodeString("")).toString()), 1);
				if (tmp != null)
					b.setPressedImage(tmp);
				tmp = (Image) manager.images.load(reader.get(new StringBuffer(
						String.valueOf(prefix)).append(decodeString("")).toString()),
						1);
				if (tmp != null)
					b.setRolloverImage(tmp);

				bt.setBounds(bRect);
				bt.setAction(new ActionHandler(this, reader.get(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())));
				components.addElement(bt);

				componentIds.addElement(DataParser.parseInteger(reader.get(new StringBuffer(String
						.valueOf(prefix)).append(decodeString("")).toString())));
			}
			totalCount += progress;
			setProgress(listener, (int) totalCount, decodeString(""));
		}
		totalCount += progress;
		setProgress(listener, (int) totalCount, decodeString(""));
		Rectangle radioRect = DataParser.parseRectangle(reader.get(decodeString("")));
		if (radioRect.width > 0 || radioRect.height > 0) {
			radioGroup = new RadioGroup();

			radioGroup.setBackground(DataParser.parseColor(reader.get(decodeString(""))));
			radioGroup.setBorderColor(DataParser.parseColor(reader.get(decodeString(""))));
			radioGroup.setSelectedColor(DataParser.parseColor(reader.get(decodeString(""))));
			radioGroup.setHighlightColor(DataParser.parseColor(reader.get(decodeString(""))));

			boolean horizon = reader.get(decodeString(""))
					.equalsIgnoreCase(decodeString(""));

			if (horizon) {
				radioGroup.setDirection(41);
				radioGroup.setCellSize(new Dimension(radioRect.width
						- ButtonState.size.width, radioRect.height));
			} else {
				radioGroup.setDirection(42);
				radioGroup.setCellSize(new Dimension(radioRect.width,
						radioRect.height - ButtonState.size.height));
			}
			radioGroup.setTextAlignment(DataParser.parseAlignment(reader.get(decodeString(""))));
			radioGroup.setTextColor(DataParser.parseColor(reader.get(decodeString(""))));
			radioGroup.setLabelsVisible(DataParser.parseBoolean(reader.get(decodeString(""))));
			for (int k = 0; k < config.getLevelCount(); k++) {
				ImageCell ic = new ImageCell(
						(Image) manager.images.load(config.getLevel(k).imagePath, 1),
						config.getLevel(k).title);
				radioGroup.addCell(ic);
				totalCount += progress;
				setProgress(listener, (int) totalCount, decodeString(""));
			}
			radioGroup.addLayoutListener(new LayoutListener(this));
			radioGroup.doLayout();
			ItemPanel radioPanel = newItemPanel();
			((PanelPainter) radioPanel.getPainter()).setBorderColor(DataParser.parseColor(reader.get(decodeString(""))));
			radioPanel.setContent(radioGroup);
			radioPanel.setBounds(radioRect);
			components.addElement(radioPanel);

			componentIds.addElement(DataParser.parseInteger(reader.get(decodeString(""))));
		}
		totalCount += progress;
		setProgress(listener, (int) totalCount, decodeString(""));
		Rectangle lbRect = DataParser.parseRectangle(reader.get(decodeString("")));
		if (lbRect.width > 0 && lbRect.height > 0) {
			LabelPanel lb = new LabelPanel();
			lb.setBounds(lbRect);

			boolean isHorizon = reader.get(decodeString(""))
					.equalsIgnoreCase(decodeString(""));
			if (isHorizon)
				lb.setDirection(41);
			else
				lb.setDirection(42);
			lb.setName(reader.get(decodeString("")));

			lb.setTitle(reader.get(decodeString("")));
			lb.setSubtitle(reader.get(decodeString("")));

			String loc = reader.get(decodeString(""));
			lb.setFirstLink(loc);
			lb.setFirstAction(new ActionHandler(this, new StringBuffer(decodeString("")).append(loc)
					.append("").toString()));

			String sel = reader.get(decodeString(""));
			lb.setSecondLink(sel);
			lb.setSecondAction(new ActionHandler(this, new StringBuffer(decodeString(""))
					.append(sel).append(decodeString("")).toString()));

			lb.setImage((Image) manager.images.load(reader.get(decodeString("")), 1));
			components.addElement(lb);

			componentIds.addElement(DataParser.parseInteger(reader.get(decodeString(""))));
		}
		totalCount += progress;
		setProgress(listener, (int) totalCount, decodeString(""));
		count = DataParser.parseInt(reader.get(decodeString("")));
		for (int j = 0; j < count; j++) {
			String prefix = new StringBuffer(decodeString("")).append(j).toString();
			Rectangle tabRect = DataParser.parseRectangle(reader.get(new StringBuffer(String
					.valueOf(prefix)).append(decodeString("")).toString()));
			if (tabRect.width > 0 && tabRect.height > 0) {
				ButtonPanel tab = new ButtonPanel();
				FramedButtonPainter tabPainter = new FramedButtonPainter(tab);
				tab.setPainter(tabPainter);
				tab.setBounds(tabRect);
				tab.getLabel().setText(reader.get(new StringBuffer(String.valueOf(prefix))
						.append(decodeString("")).toString()));
				if (reader.get(new StringBuffer(String.valueOf(prefix))
						.append(decodeString("")).toString()).equalsIgnoreCase(decodeString("")))
					tabPainter.setAlignment(15);
				else if (reader.get(new StringBuffer(String.valueOf(prefix))
						.append(decodeString("")).toString()).equalsIgnoreCase(decodeString("")))
					tabPainter.setAlignment(14);
				else
					tabPainter.setAlignment(13);
				tab.setFont(DataParser.parseFont(reader.get(new StringBuffer(String
						.valueOf(prefix)).append(decodeString("")).toString())));
				tabPainter.setTextColor(DataParser.parseColor(reader.get(new StringBuffer(String
						.valueOf(prefix)).append(decodeString("")).toString())));
				tabPainter.setHighlightColor(DataParser.parseColor(reader.get(new StringBuffer(String
						.valueOf(prefix)).append(decodeString("")).toString())));
				tabPainter.setShadowColor(DataParser.parseColor(reader.get(new StringBuffer(String
						.valueOf(prefix)).append(decodeString("")).toString())));
				if (reader.get(new StringBuffer(String.valueOf(prefix))
						.append(decodeString("")).toString()).equalsIgnoreCase(decodeString("")))
					tabPainter.setFrameStyle(3);
				else if (reader.get(new StringBuffer(String.valueOf(prefix))
						.append(decodeString("")).toString()).equalsIgnoreCase(decodeString("")))
					tabPainter.setFrameStyle(1);
				else
					tabPainter.setFrameStyle(2);
				tab.setAction(new ActionHandler(this, reader.get(new StringBuffer(String
						.valueOf(prefix)).append(decodeString("")).toString())));
				components.addElement(tab);

				componentIds.addElement(DataParser.parseInteger(reader.get(new StringBuffer(String
						.valueOf(prefix)).append(decodeString("")).toString())));
			}
		}
		totalCount += progress;
		setProgress(listener, (int) totalCount, decodeString(""));
		Rectangle primaryRect = DataParser.parseRectangle(reader.get(decodeString("")));
		if (primaryRect.width > 0 && primaryRect.height > 0) {
			primaryButton = new ButtonPanel();
			TextButtonPainter bt = new TextButtonPainter(primaryButton, true);
			primaryButton.setPainter(bt);
			primaryButton.setBounds(primaryRect);
			primaryButton.setFont(DataParser.parseFont(reader.get(decodeString(""))));
			bt.setTextColor(DataParser.parseColor(reader.get(decodeString(""))));

			ItemPanel buttonPanel = newItemPanel();
			((PanelPainter) buttonPanel.getPainter()).setBorderColor((Color) null);
			buttonPanel.setBorderVisible(false);
			buttonPanel.setContent(primaryButton);
			buttonPanel.setBounds(primaryRect);
			components.addElement(buttonPanel);

			componentIds.addElement(DataParser.parseInteger(reader.get(decodeString(""))));
		}
		totalCount += progress;
		setProgress(listener, (int) totalCount, decodeString(""));
		Rectangle secondaryRect = DataParser.parseRectangle(reader.get(decodeString("")));
		if (secondaryRect.width > 0 && secondaryRect.height > 0) {
			secondaryButton = new ButtonPanel();
			TextButtonPainter bt = new TextButtonPainter(secondaryButton, false);
			secondaryButton.setPainter(bt);
			secondaryButton.setBounds(secondaryRect);
			secondaryButton.setFont(DataParser.parseFont(reader.get(decodeString(""))));
			bt.setTextColor(DataParser.parseColor(reader.get(decodeString(""))));

			components.addElement(secondaryButton);

			componentIds.addElement(DataParser.parseInteger(reader.get(decodeString(""))));
		}
		totalCount += progress;
		setProgress(listener, (int) totalCount, decodeString(""));
		count = DataParser.parseInt(reader.get(decodeString("")));
		for (int j = 0; j < count; j++) {
			String prefix = new StringBuffer(decodeString("")).append(j).toString();
			Rectangle textRect = DataParser.parseRectangle(reader.get(new StringBuffer(String
					.valueOf(prefix)).append(decodeString("")).toString()));
			if (textRect.width > 0 && textRect.height > 0) {
				ButtonPanel textButton = new ButtonPanel();
				TextButtonPainter textPainter = new TextButtonPainter(textButton, false);
				textButton.setPainter(textPainter);
				textButton.setBounds(textRect);
				textButton.getLabel().setText(reader.get(new StringBuffer(String.valueOf(prefix))
						.append(decodeString("")).toString()));
				if (reader.get(new StringBuffer(String.valueOf(prefix))
						.append(decodeString("")).toString()).equalsIgnoreCase(decodeString("")))
					textPainter.setAlignment(14);
				else if (reader.get(new StringBuffer(String.valueOf(prefix))
						.append(decodeString("")).toString()).equalsIgnoreCase(decodeString("")))
					textPainter.setAlignment(15);
				else
					textPainter.setAlignment(13);
				textPainter.setTextColor(DataParser.parseColor(reader.get(new StringBuffer(String
						.valueOf(prefix)).append(decodeString("")).toString())));
				textButton.setFont(DataParser.parseFont(reader.get(new StringBuffer(String
						.valueOf(prefix)).append(decodeString("")).toString())));
				components.addElement(textButton);

				componentIds.addElement(DataParser.parseInteger(reader.get(new StringBuffer(String
						.valueOf(prefix)).append("").toString())));
			}
		}
		totalCount += progress;
		setProgress(listener, (int) totalCount, decodeString(""));
		Rectangle itemRect = DataParser.parseRectangle(reader.get(decodeString("")));
		if (itemRect.width > 0 && itemRect.height > 0) {
			listPanel = new ListPanel(viewer);
			listPanel.setBackground(DataParser.parseColor(reader.get(decodeString(""))));
			((ListPainter) listPanel
					.getPainter()).setImage((Image) manager.images.load(reader.get(decodeString("")), 1));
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
			((PanelPainter) itemPanel.getPainter()).setBorderColor((Color) null);
			itemPanel.setBounds(itemRect);
			itemPanel.setContent(listPanel);
			itemPanel.setLinkCursor(viewer.getLinkCursor());
			BorderPanel bpanel = new BorderPanel();
			bpanel.setLayout(new BorderLayout());
			bpanel.setBounds(itemRect.x, itemRect.y, itemRect.width, itemRect.height);
			bpanel.add(itemPanel, decodeString(""));
			bpanel.setBorderColor(DataParser.parseColor(reader.get(decodeString(""))));
			components.addElement(bpanel);

			componentIds.addElement(DataParser.parseInteger(reader.get(decodeString(""))));

			int iCount = DataParser.parseInt(reader.get(decodeString("")));
			for (int ii = 0; ii < iCount; ii++) {
				String prefix2 = new StringBuffer(decodeString("")).append(ii)
						.toString();
				Rectangle btnRect = DataParser.parseRectangle(reader.get(new StringBuffer(String
						.valueOf(prefix2)).append(decodeString("")).toString()));
				btnRect.x += itemX;
				btnRect.y += itemY;

				if (btnRect.width > 0 && btnRect.height > 0) {
					ImageButton imageButton = new ImageButton();
					imageButton.setBounds(btnRect);
					((ImagePainter) imageButton.getPainter()).setImage((Image) manager.images.load(reader.get(new StringBuffer(
							String.valueOf(prefix2)).append(decodeString("")).toString()), 1));

					Image tmp = (Image) manager.images.load(reader.get(new StringBuffer(String.valueOf(prefix2)).append(decodeString("")).toString()), 1);
					if (tmp != null)
						((ImagePainter) imageButton.getPainter()).setRolloverImage(tmp);
					tmp = (Image) manager.images.load(reader.get(new StringBuffer(String
							.valueOf(prefix2)).append(decodeString("")).toString()), 1);
					if (tmp != null) {
						((ImagePainter) imageButton.getPainter()).setPressedImage(tmp);
					}
					imageButton.setForeground(DataParser.parseColor(reader.get(new StringBuffer(String.valueOf(prefix2)).append(decodeString("")).toString())));

					imageButton.setCaption(reader.get(new StringBuffer(String.valueOf(prefix2))
							.append(decodeString("")).toString()), DataParser.parseColor(reader
									.get(new StringBuffer(String.valueOf(prefix2)).append(decodeString(""))
											.toString())));

					imageButton.setLinkCursor(viewer.getLinkCursor());

					imageButton.setAction(new ActionHandler(this, reader.get(new StringBuffer(String
							.valueOf(prefix2)).append(decodeString("")).toString())));
					listPanel.add(imageButton);
				}
				totalCount += progress;
				setProgress(listener, (int) totalCount, decodeString(""));
			}

			iCount = DataParser.parseInt(reader.get(decodeString("")));
			for (int ii = 0; ii < iCount; ii++) {
				String prefix2 = new StringBuffer(decodeString("")).append(ii).toString();
				ListItem item = new ListItem();
				item.type = DataParser.parseInt(reader.get(new StringBuffer(String
						.valueOf(prefix2)).append(decodeString("")).toString()));
				item.value = DataParser.parseNumber(reader.get(new StringBuffer(String
						.valueOf(prefix2)).append(decodeString("")).toString()));
				item.color = DataParser.parseColor(reader.get(new StringBuffer(String.valueOf(prefix2))
						.append(decodeString("")).toString()));
				item.image = (Image) manager.images.load(reader.get(new StringBuffer(String.valueOf(prefix2))
						.append(decodeString("")).toString()), 1);
				item.alpha = DataParser.parseInt(reader.get(new StringBuffer(String.valueOf(prefix2))
						.append(decodeString("")).toString())) * 256 / 100;
				if (reader.getMode() == 1)
					item.alpha = 50;
				item.offset = DataParser.parseInt(reader.get(new StringBuffer(String.valueOf(prefix2))
						.append(decodeString("")).toString()));
				((ListPainter) listPanel
						.getPainter()).addItem(item);
				totalCount += progress;
				setProgress(listener, (int) totalCount, decodeString(""));
			}
		}

		totalCount += progress;
		setProgress(listener, (int) totalCount, decodeString(""));
		Rectangle sliderRect = DataParser.parseRectangle(reader.get(decodeString("")));
		if (sliderRect.width <= 0 || sliderRect.height <= 0)
			return;

		slider = new ImageSlider(viewer);
		slider.setBounds(sliderRect);
		slider.setBackground(DataParser.parseColor(reader.get(decodeString(""))));
		slider.setBackgroundImage((Image) manager.images.load(reader.get(decodeString("")), 1));
		slider.setSpacing(DataParser.parseInt(reader.getOrDefault(decodeString(""), "")));

		components.addElement(slider);

		componentIds.addElement(DataParser.parseInteger(reader.get(decodeString(""))));

		count = DataParser.parseInt(reader.get(decodeString("")));
		for (int j = 0; j < count; j++) {
			String prefix = new StringBuffer(decodeString("")).append(j).toString();
			Rectangle bRect = DataParser.parseRectangle(reader.get(new StringBuffer(String
					.valueOf(prefix)).append(decodeString("")).toString()));
			if (bRect.width > 0 && bRect.height > 0) {
				ButtonPanel bt = new ButtonPanel();
				ButtonPainter b = (ButtonPainter) bt.getPainter();
				if (!reader.get(new StringBuffer(String.valueOf(prefix))
						.append(decodeString("")).toString())
						.equalsIgnoreCase(decodeString("")))
					b.setStyle(21);
				else
					b.setStyle(22);
				bt.getLabel().setText(reader.get(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString()));
				if (reader.get(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString()).equalsIgnoreCase(decodeString("")))
					b.setAlignment(14);
				else if (reader.get(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString()).equalsIgnoreCase(decodeString("")))
					b.setAlignment(13);
				else
					b.setAlignment(15);
				bt.setFont(DataParser.parseFont(reader.get(new StringBuffer(String
						.valueOf(prefix)).append(decodeString("")).toString())));
				b.setTextColor(DataParser.parseColor(reader.get(new StringBuffer(String.valueOf(prefix))
						.append(decodeString("")).toString())));
				bt.setCaption(
						reader.get(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString()),
						DataParser
								.parseColor(reader
										.get(new StringBuffer(String.valueOf(prefix))
												.append(decodeString(""))
												.toString())),
						DataParser.parseColor(reader.get(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())));
				b.setImage((Image) manager.images.load(reader.get(new StringBuffer(String
						.valueOf(prefix)).append(decodeString("")).toString()), 1));
				Image tmp = (Image) manager.images.load(reader.get(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString()), 1);
				if (tmp != null)
					b.setPressedImage(tmp);
				tmp = (Image) manager.images.load(reader.get(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString()), 1);
				if (tmp != null)
					b.setRolloverImage(tmp);

				bt.setLinkCursor(viewer.getLinkCursor());
				bt.setBounds(bRect);
				bt.setAction(new ActionHandler(this, reader.get(new StringBuffer(String.valueOf(prefix)).append(decodeString("")).toString())));
				slider.add(bt);
			}
			totalCount += progress;
			setProgress(listener, (int) totalCount, decodeString(""));
		}
	}

	private void setProgress(ProgressListener lis, int progress, String txt) {
		if (progress > 90)
			progress = 90;
		lis.progressChanged(progress, txt);
	}

	private double computeStep(ConfigReader config) {
		// fixed steps plus one step per configured list entry
		return 50.0 / (14 + DataParser.parseInt(config.get(decodeString("")))
				+ DataParser.parseInt(config.get(decodeString("")))
				+ DataParser.parseInt(config.get(decodeString("")))
				+ DataParser.parseInt(config.get(decodeString("")))
				+ DataParser.parseInt(config.get(decodeString("")))
				+ DataParser.parseInt(config.get(decodeString(""))));
	}

	private ItemPanel newItemPanel() {
		ItemPanel itemPanel = new ItemPanel();
		ButtonState b1 = buildButtonImage(42);
		ButtonState b2 = buildButtonImage(41);
		itemPanel.setButtons(b1, b2);
		itemPanel.setScrollEnabled(true);
		return itemPanel;
	}

	private ButtonState buildButtonImage(int state) {
		ButtonState button = new ButtonState();
		switch (state) {
		case 42: {
			button.setDirection(42);
			button.setBackground(this.textColor);
			button.setImage(this.pressedImage);
			if (this.focusImage != null)
				button.setRolloverImage(this.focusImage);
			if (this.disabledImage != null)
				button.setPressedImage(this.disabledImage);
			break;
		}
		case 41: {
			button.setDirection(41);
			button.setBackground(this.bgColor);
			button.setImage(this.selectedImage);
			if (this.downImage != null)
				button.setRolloverImage(this.downImage);
			if (this.overImage != null)
				button.setPressedImage(this.overImage);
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

	public SpinnerPanel getSpinner() {
		return spinner;
	}

	public ImageSlider getSlider() {
		return slider;
	}

	public ListPanel getListPanel() {
		return listPanel;
	}

	public ItemPanel getItemPanel() {
		return itemPanel;
	}

	public DropdownBox getDropdown() {
		return dropdown;
	}

	public RadioGroup getRadioGroup() {
		return radioGroup;
	}

	public ButtonPanel getPrimaryButton() {
		return primaryButton;
	}

	public ButtonPanel getSecondaryButton() {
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
