/*
 * Builds the viewer's interface from a table of string settings. buildLayout reads each setting
 * through the reader and loads images through the tour loader's downloader. From these it creates
 * buttons, a level combo box, a drop-down, a thumbnail grid, text fields, a map panel with spots
 * and markers, and a panorama view, reporting progress between 40 and 90 percent as it goes. Each
 * top-level widget is stored in components with a matching integer id in componentIds, and
 * getComponents returns the widgets sorted by that id. Scroll bar colours and thumb images are
 * read first because every scroll panel made later copies them.
 */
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

/**
 * Holds the widgets and shared scroll bar resources created by one buildLayout call; release drops
 * most of them.
 */
public class PanelBuilder {
	/**
	 * Kept only for getBackgroundImage; it is the first image loaded in buildLayout.
	 */
	private Image backgroundImage = null;
	/**
	 * The six thumb images and two bar colours are filled at the start of buildLayout and copied
	 * into every bar that newScrollBar makes; over and down images are applied only when not null.
	 */
	private Image horizontalThumbImage = null;
	private Image horizontalThumbDownImage = null;
	private Image horizontalThumbOverImage = null;
	private Color horizontalBarColor = null;

	private Image verticalThumbImage = null;
	private Image verticalThumbDownImage = null;
	private Image verticalThumbOverImage = null;

	private Color verticalBarColor = null;

	/**
	 * Owner viewer passed to the map and panorama views; its watcher is also attached to the map
	 * scroll panel, map spots and panorama buttons.
	 */
	private TWViewer viewer;

	/**
	 * Supplies both the downloader used for every image and the builder object that receives every
	 * command and selection listener created here.
	 */
	private ViewerLoader tourLoader;

	/**
	 * Source of the level titles and thumbnail paths listed in the combo box, the drop-down and
	 * the thumbnail grid.
	 */
	private LevelLoader levelLoader;

	/**
	 * These widget fields stay null when their rectangle setting has no positive width and height,
	 * and the getters below return them as they are.
	 */
	private ViewerCore panoramaView = null;
	private PanoViewer mapPanel = null;
	private Panel mapScrollPanel = null;
	private ComboBox comboBox = null;
	private ControlHost dropDown = null;
	private ThumbnailGrid thumbnailGrid = null;
	private ViewHost primaryField = null;
	private ViewHost secondaryField = null;

	/**
	 * Parallel lists: entry i of componentIds is the sort id of entry i of components. Every
	 * addElement on components is followed by one on componentIds, so the two sizes always match.
	 */
	Vector components = new Vector(30, 30);
	Vector componentIds = new Vector(30, 30);

	/**
	 * Stores the collaborators only; nothing is read or built until buildLayout runs.
	 */
	public PanelBuilder(ViewerLoader loader, LevelLoader levels, TWViewer owner) {
		tourLoader = loader;
		levelLoader = levels;
		viewer = owner;
	}

	/**
	 * Runs as one long pass in a fixed order, with each section reading its own settings and then
	 * advancing the progress value. The button, link, text and map item sections loop over a count
	 * setting and read keys formed from a prefix plus the item index. Any section whose rectangle
	 * lacks a positive width and height is skipped whole.
	 */
	public void buildLayout(StringResources reader, ProgressListener listener) {
		// Progress starts at 40 and grows by step for each section or item; setProgress caps the
		// reported value at 90.
		double percent = 40.0;
		// Example: if the six counts sum to 6, step is 50 / 20 = 2.5, so eight steps raise the
		// value from 40 to 60.
		double step = computeStep(reader);

		backgroundImage = (Image) tourLoader.downloader.getResource(reader.getString(decodeString("")), ResourceLoader.TYPE_IMAGE);
		setProgress(listener, (int) percent, decodeString(""));
		// Scroll bar settings must be read here, before any newScrollPanel call below, because
		// each new bar copies these fields when it is created.
		horizontalBarColor = ImageUtils.parseColor(reader.getString(decodeString("")));
		horizontalThumbImage = (Image) tourLoader.downloader.getResource(reader.getString(decodeString("")), ResourceLoader.TYPE_IMAGE);
		horizontalThumbDownImage = (Image) tourLoader.downloader.getResource(reader.getString(decodeString("")), ResourceLoader.TYPE_IMAGE);
		horizontalThumbOverImage = (Image) tourLoader.downloader.getResource(reader.getString(decodeString("")), ResourceLoader.TYPE_IMAGE);
		percent += step;
		setProgress(listener, (int) percent, decodeString(""));
		verticalBarColor = ImageUtils.parseColor(reader.getString(decodeString("")));
		verticalThumbImage = (Image) tourLoader.downloader.getResource(reader.getString(decodeString("")), ResourceLoader.TYPE_IMAGE);
		verticalThumbDownImage = (Image) tourLoader.downloader.getResource(reader.getString(decodeString("")), ResourceLoader.TYPE_IMAGE);
		verticalThumbOverImage = (Image) tourLoader.downloader.getResource(reader.getString(decodeString("")), ResourceLoader.TYPE_IMAGE);
		percent += step;
		setProgress(listener, (int) percent, decodeString(""));
		// Count of image buttons; zero or a negative value makes the loop run no times.
		int count = ImageUtils.parseInt(reader.getString(decodeString("")));
		for (int i = 0; i < count; i++) {
			// Each button's keys share this prefix plus its index, so button 0 and button 1 read
			// separate settings.
			String prefix = decodeString("") + i;
			Rectangle buttonRect = ImageUtils.parseRectangle(reader.getString(prefix + decodeString("")));
			// Buttons with an empty rectangle are not created, but progress still advances for
			// them below.
			if (buttonRect.width > 0 && buttonRect.height > 0) {
				ViewHost imageButton = new ViewHost();
				ImagePanel imagePainter = new ImagePanel(imageButton);
				imageButton.setBounds(buttonRect);
				// The fit mode is 31 only when this setting matches the compared value ignoring
				// case; any other value gives 32.
				if (!reader.getString(prefix + decodeString(""))
						.equalsIgnoreCase(decodeString("")))
					imagePainter.setFitMode(32);
				else
					imagePainter.setFitMode(31);
				String imageName = reader.getString(prefix + decodeString(""));
				imagePainter.setImage((Image) tourLoader.downloader.getResource(imageName, ResourceLoader.TYPE_IMAGE));
				imageButton.setPainter(imagePainter);
				// A click sends this command string to the tour loader's builder.
				imageButton.addActionListener(new CommandActionListener(tourLoader.builder, reader.getString(prefix + decodeString(""))));
				components.addElement(imageButton);

				// This id decides where the button lands in the order returned by getComponents.
				componentIds.addElement(ImageUtils.parseInteger(reader.getString(prefix + decodeString(""))));
			}
			percent += step;
			setProgress(listener, (int) percent, decodeString(""));
		}
		setProgress(listener, (int) percent, decodeString(""));
		// Combo box of level titles, one item per level in level order.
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

			// Item changes go to the builder through ItemSceneListener.
			comboBox.addItemListener(new ItemSceneListener(tourLoader.builder));
			// The combo sits inside a scroll panel whose bars use the images loaded above; the
			// panel, not the combo, is what goes into components.
			Panel comboPanel = newScrollPanel();
			((RectBorderPainter) comboPanel.getPainter()).setBorderColor(ImageUtils.parseColor(reader.getString(decodeString(""))));
			comboPanel.setBounds(comboRect);
			comboPanel.setContent(comboBox);
			components.addElement(comboPanel);

			componentIds.addElement(ImageUtils.parseInteger(reader.getString(decodeString(""))));
		}
		percent += step;
		setProgress(listener, (int) percent, decodeString(""));
		// Drop-down built from a ControlHost and filled with the same level titles as the combo
		// box.
		Rectangle dropDownRect = ImageUtils.parseRectangle(reader.getString(decodeString("")));
		if (dropDownRect.width > 0 && dropDownRect.height > 0) {
			dropDown = new ControlHost();
			// The height from the settings is replaced by 20, matching the 20 by 20 arrow button;
			// only x, y and width come from the rectangle.
			dropDownRect.height = 20;
			dropDown.setBounds(dropDownRect);
			// The drop-down gets its own scroll panel, built with the shared bar images.
			dropDown.setContent(newScrollPanel());
			dropDown.getCombo().setFont(ImageUtils.parseFont(reader.getString(decodeString(""))));
			dropDown.getTextField().setFont(ImageUtils.parseFont(reader.getString(decodeString(""))));
			Color dropDownColor = ImageUtils.parseColor(reader.getString(decodeString("")));
			dropDown.setBackground(dropDownColor);
			dropDown.getCombo().setBackground(dropDownColor);

			dropDown.getArrowButton().setPreferredSize(new Dimension(20, 20));
			Decorator arrowPainter = new ArrowDecorator(dropDown.getArrowButton());
			arrowPainter.setBackground(dropDownColor);
			arrowPainter.setImage((Image) tourLoader.downloader.getResource(reader.getString(decodeString("")), ResourceLoader.TYPE_IMAGE));

			// Down and over images for the arrow are optional; a null result leaves the painter
			// without that image.
			Image image = (Image) tourLoader.downloader.getResource(reader.getString(decodeString("")), ResourceLoader.TYPE_IMAGE);
			if (image != null)
				arrowPainter.setDownImage(image);

			image = (Image) tourLoader.downloader.getResource(reader.getString(decodeString("")), ResourceLoader.TYPE_IMAGE);
			if (image != null)
				arrowPainter.setOverImage(image);
			dropDown.getArrowButton().setPainter(arrowPainter);
			dropDown.getArrowButton().setBorderPainted(false);
			TextPainter listColors = new TextPainter();
			listColors.setTextColor(ImageUtils.parseColor(reader.getString(decodeString(""))));

			// The highlight colour is reused as the text field's background, so both show the same
			// colour.
			Color highlightColor = ImageUtils.parseColor(reader.getString(decodeString("")));
			listColors.setHighlightColor(highlightColor);
			listColors.setAlertColor(ImageUtils.parseColor(reader.getString(decodeString(""))));
			((WrapTextPanel) dropDown.getTextField().getPainter()).setBackground(highlightColor);
			((ComboPainter) dropDown.getCombo().getPainter()).setTextPainter(listColors);

			// One border colour is applied to both the drop-down and its scroll panel.
			Color borderColor = ImageUtils.parseColor(reader.getString(decodeString("")));
			((BorderPainter) dropDown.getPainter()).setBorderColor(borderColor);
			((RectBorderPainter) dropDown.getScrollPanel().getPainter()).setBorderColor(borderColor);

			ListSelectionState listModel = dropDown.getCombo().getModel();
			for (int j = 0; j < levelLoader.getLevelCount(); j++) {
				listModel.addItem(levelLoader.getLevel(j).title);
			}
			// Selections go to the builder through ActionSceneListener.
			dropDown.addActionListener(new ActionSceneListener(tourLoader.builder));
			components.addElement(dropDown);

			componentIds.addElement(ImageUtils.parseInteger(reader.getString(decodeString(""))));

			// the popup part of the drop-down is laid out as a component of its own
			components.addElement(dropDown.getPopup());
			componentIds.addElement(ImageUtils.parseInteger(decodeString("")));
		}
		percent += step;
		setProgress(listener, (int) percent, decodeString(""));
		// Text buttons use the same per-index prefix scheme as the image buttons, and progress
		// advances even for skipped entries.
		count = ImageUtils.parseInt(reader.getString(decodeString("")));
		for (int i = 0; i < count; i++) {
			String prefix = decodeString("") + i;
			Rectangle buttonRect = ImageUtils.parseRectangle(reader.getString(prefix + decodeString("")));
			if (buttonRect.width > 0 && buttonRect.height > 0) {
				ViewHost button = new ViewHost();
				// The button's default painter is cast to Decorator, and every later style call
				// goes through that painter.
				Decorator buttonPainter = (Decorator) button.getPainter();
				if (!reader.getString(prefix + decodeString(""))
						.equalsIgnoreCase(decodeString("")))
					buttonPainter.setBorderMode(Decorator.BORDER_VISIBLE);
				else {
					buttonPainter.setBorderMode(Decorator.BORDER_HIDDEN);
				}
				button.getLabel().setTitle(reader.getString(prefix + decodeString("")));
				// Alignment is 14 or 13 for the two recognised values and 15 otherwise.
				if (reader.getString(prefix + decodeString("")).equalsIgnoreCase(decodeString("")))
					buttonPainter.setHorizontalAlign(14);
				else if (reader.getString(prefix + decodeString("")).equalsIgnoreCase(decodeString("")))
					buttonPainter.setHorizontalAlign(13);
				else
					buttonPainter.setHorizontalAlign(15);
				button.setFont(ImageUtils.parseFont(reader.getString(prefix + decodeString(""))));
				buttonPainter.setBackground(ImageUtils.parseColor(reader.getString(prefix + decodeString(""))));
				// Sets the label text together with two colours read from the next two settings.
				button.setTextWithColors(
						reader.getString(prefix + decodeString("")),
						ImageUtils.parseColor(reader.getString(prefix + decodeString(""))),
						ImageUtils.parseColor(reader.getString(prefix + decodeString(""))));
				// The base image is set even when null; the over and down images are set only when
				// present.
				buttonPainter.setImage((Image) tourLoader.downloader.getResource(reader.getString(prefix + decodeString("")), ResourceLoader.TYPE_IMAGE));
				Image image = (Image) tourLoader.downloader.getResource(reader.getString(prefix + decodeString("")), ResourceLoader.TYPE_IMAGE);
				if (image != null)
					buttonPainter.setOverImage(image);
				image = (Image) tourLoader.downloader.getResource(reader.getString(prefix + decodeString("")), ResourceLoader.TYPE_IMAGE);
				if (image != null)
					buttonPainter.setDownImage(image);

				button.setBounds(buttonRect);
				button.addActionListener(new CommandActionListener(tourLoader.builder, reader.getString(prefix + decodeString(""))));
				components.addElement(button);

				componentIds.addElement(ImageUtils.parseInteger(reader.getString(prefix + decodeString(""))));
			}
			percent += step;
			setProgress(listener, (int) percent, decodeString(""));
		}
		percent += step;
		setProgress(listener, (int) percent, decodeString(""));
		// Thumbnail grid of level thumbnails, wrapped in a scroll panel.
		Rectangle thumbnailRect = ImageUtils.parseRectangle(reader.getString(decodeString("")));
		if (thumbnailRect.width > 0 && thumbnailRect.height > 0) {
			thumbnailGrid = new ThumbnailGrid();

			thumbnailGrid.setBackground(ImageUtils.parseColor(reader.getString(decodeString(""))));
			thumbnailGrid.setPrimaryColor(ImageUtils.parseColor(reader.getString(decodeString(""))));
			thumbnailGrid.setSecondaryColor(ImageUtils.parseColor(reader.getString(decodeString(""))));
			thumbnailGrid.setTertiaryColor(ImageUtils.parseColor(reader.getString(decodeString(""))));

			// Picks the layout mode and decides which side of the preferred size gives up room for
			// a scroll bar.
			boolean horizontal = reader.getString(decodeString(""))
					.equalsIgnoreCase(decodeString(""));

			if (horizontal) {
				thumbnailGrid.setLayoutMode(41);
				// In one mode the width shrinks by the bar's width and in the other the height
				// shrinks by the bar's height, so the grid fits beside the bar inside the panel
				// rectangle.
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
			// Adds one Selection per level, built from the level's thumbnail path and title;
			// progress advances per level.
			for (int k = 0; k < levelLoader.getLevelCount(); k++) {
				Selection item = new Selection(
						(Image) tourLoader.downloader.getResource(levelLoader.getLevel(k).thumbnailPath, ResourceLoader.TYPE_IMAGE),
						levelLoader.getLevel(k).title);
				thumbnailGrid.addItem(item);
				percent += step;
				setProgress(listener, (int) percent, decodeString(""));
			}
			thumbnailGrid.addItemListener(new SceneSelectListener(tourLoader.builder));
			// Layout runs after all items are added so their positions exist before the grid is
			// placed in the scroll panel.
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
		// Navigation label with two links, each tied to its own command handler.
		Rectangle navBarRect = ImageUtils.parseRectangle(reader.getString(decodeString("")));
		if (navBarRect.width > 0 && navBarRect.height > 0) {
			LabelItem navBar = new LabelItem();
			navBar.setBounds(navBarRect);

			boolean horizontal = reader.getString(decodeString(""))
					.equalsIgnoreCase(decodeString(""));
			if (horizontal)
				navBar.setOrientation(41);
			else
				navBar.setOrientation(42);
			navBar.setName(reader.getString(decodeString("")));

			navBar.setLabel(reader.getString(decodeString("")));
			navBar.setDescription(reader.getString(decodeString("")));

			String primaryLink = reader.getString(decodeString(""));
			navBar.setPrimaryLink(primaryLink);
			// The link string is wrapped into a command that goes to the builder when that link is
			// used.
			navBar.setPrimaryHandler(new CommandActionListener(tourLoader.builder, decodeString("") + primaryLink + ""));

			String secondaryLink = reader.getString(decodeString(""));
			navBar.setSecondaryLink(secondaryLink);
			navBar.setSecondaryHandler(new CommandActionListener(tourLoader.builder, decodeString("") + secondaryLink + decodeString("")));

			navBar.setImage((Image) tourLoader.downloader.getResource(reader.getString(decodeString("")), ResourceLoader.TYPE_IMAGE));
			components.addElement(navBar);

			componentIds.addElement(ImageUtils.parseInteger(reader.getString(decodeString(""))));
		}
		percent += step;
		setProgress(listener, (int) percent, decodeString(""));
		// Text link buttons drawn by TextDecorator; unlike the earlier button loops, progress does
		// not advance per entry here.
		count = ImageUtils.parseInt(reader.getString(decodeString("")));
		for (int j = 0; j < count; j++) {
			String prefix = decodeString("") + j;
			Rectangle linkRect = ImageUtils.parseRectangle(reader.getString(prefix + decodeString("")));
			if (linkRect.width > 0 && linkRect.height > 0) {
				ViewHost linkButton = new ViewHost();
				TextDecorator linkPainter = new TextDecorator(linkButton);
				linkButton.setPainter(linkPainter);
				linkButton.setBounds(linkRect);
				linkButton.getLabel().setTitle(reader.getString(prefix + decodeString("")));
				// Alignment falls back to 13 when neither recognised value matches.
				if (reader.getString(prefix + decodeString("")).equalsIgnoreCase(decodeString("")))
					linkPainter.setHorizontalAlign(15);
				else if (reader.getString(prefix + decodeString("")).equalsIgnoreCase(decodeString("")))
					linkPainter.setHorizontalAlign(14);
				else
					linkPainter.setHorizontalAlign(13);
				linkButton.setFont(ImageUtils.parseFont(reader.getString(prefix + decodeString(""))));
				linkPainter.setBackground(ImageUtils.parseColor(reader.getString(prefix + decodeString(""))));
				linkPainter.setHighlightColor(ImageUtils.parseColor(reader.getString(prefix + decodeString(""))));
				linkPainter.setShadowColor(ImageUtils.parseColor(reader.getString(prefix + decodeString(""))));
				// Style is 3 or 1 for the two recognised values and 2 otherwise.
				if (reader.getString(prefix + decodeString("")).equalsIgnoreCase(decodeString("")))
					linkPainter.setStyle(3);
				else if (reader.getString(prefix + decodeString("")).equalsIgnoreCase(decodeString("")))
					linkPainter.setStyle(1);
				else
					linkPainter.setStyle(2);
				linkButton.addActionListener(new CommandActionListener(tourLoader.builder, reader.getString(prefix + decodeString(""))));
				components.addElement(linkButton);

				componentIds.addElement(ImageUtils.parseInteger(reader.getString(prefix + decodeString(""))));
			}
		}
		percent += step;
		setProgress(listener, (int) percent, decodeString(""));
		// Primary text field: its WrapTextPanel is built with true and sits inside a scroll panel
		// with no border colour.
		Rectangle primaryRect = ImageUtils.parseRectangle(reader.getString(decodeString("")));
		if (primaryRect.width > 0 && primaryRect.height > 0) {
			primaryField = new ViewHost();
			WrapTextPanel fieldPainter = new WrapTextPanel(primaryField, true);
			primaryField.setPainter(fieldPainter);
			primaryField.setBounds(primaryRect);
			primaryField.setFont(ImageUtils.parseFont(reader.getString(decodeString(""))));
			fieldPainter.setBackground(ImageUtils.parseColor(reader.getString(decodeString(""))));

			Panel fieldPanel = newScrollPanel();
			((RectBorderPainter) fieldPanel.getPainter()).setBorderColor(null);
			// Made non-opaque so the field's own background shows through the panel.
			fieldPanel.setOpaque(false);
			fieldPanel.setContent(primaryField);
			fieldPanel.setBounds(primaryRect);
			components.addElement(fieldPanel);

			componentIds.addElement(ImageUtils.parseInteger(reader.getString(decodeString(""))));
		}
		percent += step;
		setProgress(listener, (int) percent, decodeString(""));
		// Secondary text field: built with false and added directly, without a scroll panel.
		Rectangle secondaryRect = ImageUtils.parseRectangle(reader.getString(decodeString("")));
		if (secondaryRect.width > 0 && secondaryRect.height > 0) {
			secondaryField = new ViewHost();
			WrapTextPanel fieldPainter = new WrapTextPanel(secondaryField, false);
			secondaryField.setPainter(fieldPainter);
			secondaryField.setBounds(secondaryRect);
			secondaryField.setFont(ImageUtils.parseFont(reader.getString(decodeString(""))));
			fieldPainter.setBackground(ImageUtils.parseColor(reader.getString(decodeString(""))));

			components.addElement(secondaryField);

			componentIds.addElement(ImageUtils.parseInteger(reader.getString(decodeString(""))));
		}
		percent += step;
		setProgress(listener, (int) percent, decodeString(""));
		// Static text labels with no action listener; progress does not advance per entry here.
		count = ImageUtils.parseInt(reader.getString(decodeString("")));
		for (int j = 0; j < count; j++) {
			String prefix = decodeString("") + j;
			Rectangle textRect = ImageUtils.parseRectangle(reader.getString(prefix + decodeString("")));
			if (textRect.width > 0 && textRect.height > 0) {
				ViewHost textLabel = new ViewHost();
				WrapTextPanel textPainter = new WrapTextPanel(textLabel, false);
				textLabel.setPainter(textPainter);
				textLabel.setBounds(textRect);
				textLabel.getLabel().setTitle(reader.getString(prefix + decodeString("")));
				if (reader.getString(prefix + decodeString("")).equalsIgnoreCase(decodeString("")))
					textPainter.setHorizontalAlign(14);
				else if (reader.getString(prefix + decodeString("")).equalsIgnoreCase(decodeString("")))
					textPainter.setHorizontalAlign(15);
				else
					textPainter.setHorizontalAlign(13);
				textPainter.setBackground(ImageUtils.parseColor(reader.getString(prefix + decodeString(""))));
				textLabel.setFont(ImageUtils.parseFont(reader.getString(prefix + decodeString(""))));
				components.addElement(textLabel);

				componentIds.addElement(ImageUtils.parseInteger(reader.getString(prefix + "")));
			}
		}
		percent += step;
		setProgress(listener, (int) percent, decodeString(""));
		// Map section: a PanoViewer showing a map image inside a scroll panel, which sits inside a
		// bordered BufferedBasePanel, followed by clickable spots and drawn markers.
		Rectangle mapRect = ImageUtils.parseRectangle(reader.getString(decodeString("")));
		if (mapRect.width > 0 && mapRect.height > 0) {
			mapPanel = new PanoViewer(viewer);
			mapPanel.setBackground(ImageUtils.parseColor(reader.getString(decodeString(""))));
			((PanoramaRenderer) mapPanel
					.getPainter()).loadImage((Image) tourLoader.downloader.getResource(reader.getString(decodeString("")), ResourceLoader.TYPE_IMAGE));
			// The preferred size read after the image is loaded decides the centring offsets
			// below.
			Dimension mapSize = mapPanel.getPreferredSize();
			// offsets that centre the map inside its panel
			int offsetX = 0;
			int offsetY = 0;
			// Example: a 400 wide rectangle and a 300 wide map give offsetX = 50; a map wider than
			// its rectangle keeps 0 and scrolls instead.
			if (mapSize.width < mapRect.width) {
				offsetX = (mapRect.width - mapSize.width) / 2;
			}
			if (mapSize.height < mapRect.height) {
				offsetY = (mapRect.height - mapSize.height) / 2;
			}
			mapScrollPanel = newScrollPanel();
			((RectBorderPainter) mapScrollPanel.getPainter()).setBorderColor(null);
			mapScrollPanel.setBounds(mapRect);
			mapScrollPanel.setContent(mapPanel);
			mapScrollPanel.setWatcher(viewer.getWatcher());
			// The outer panel holds the scroll panel with BorderLayout and carries the border
			// colour; this outer panel is what goes into components.
			BufferedBasePanel borderPanel = new BufferedBasePanel();
			borderPanel.setLayout(new BorderLayout());
			borderPanel.setBounds(mapRect.x, mapRect.y, mapRect.width, mapRect.height);
			borderPanel.add(mapScrollPanel, decodeString(""));
			borderPanel.setBorderColor(ImageUtils.parseColor(reader.getString(decodeString(""))));
			components.addElement(borderPanel);

			componentIds.addElement(ImageUtils.parseInteger(reader.getString(decodeString(""))));

			// Clickable spots on the map; each is added to mapPanel itself, not to components, so
			// it needs no sort id.
			int itemCount = ImageUtils.parseInt(reader.getString(decodeString("")));
			for (int k = 0; k < itemCount; k++) {
				String spotPrefix = decodeString("") + k;
				Rectangle spotRect = ImageUtils.parseRectangle(reader.getString(spotPrefix + decodeString("")));
				// Spot positions are shifted by the centring offsets so they stay over the same
				// point of a centred map; the shift happens before the size check.
				spotRect.x += offsetX;
				spotRect.y += offsetY;

				if (spotRect.width > 0 && spotRect.height > 0) {
					ItemView spotButton = new ItemView();
					spotButton.setBounds(spotRect);
					((HandCursorPanel) spotButton.getPainter()).setImage((Image) tourLoader.downloader.getResource(reader.getString(spotPrefix + decodeString("")), ResourceLoader.TYPE_IMAGE));

					Image image = (Image) tourLoader.downloader.getResource(reader.getString(spotPrefix + decodeString("")), ResourceLoader.TYPE_IMAGE);
					if (image != null)
						((HandCursorPanel) spotButton.getPainter()).setDownImage(image);
					image = (Image) tourLoader.downloader.getResource(reader.getString(spotPrefix + decodeString("")), ResourceLoader.TYPE_IMAGE);
					if (image != null) {
						((HandCursorPanel) spotButton.getPainter()).setOverImage(image);
					}
					spotButton.setForeground(ImageUtils.parseColor(reader.getString(spotPrefix + decodeString(""))));

					spotButton.setTextWithColor(reader.getString(spotPrefix + decodeString("")), ImageUtils.parseColor(reader.getString(spotPrefix + decodeString(""))));

					spotButton.setWatcher(viewer.getWatcher());

					spotButton.addActionListener(new CommandActionListener(tourLoader.builder, reader.getString(spotPrefix + decodeString(""))));
					mapPanel.add(spotButton);
				}
				percent += step;
				setProgress(listener, (int) percent, decodeString(""));
			}

			// Markers are handed to the map's renderer as hotspots rather than added as widgets;
			// progress advances per marker.
			itemCount = ImageUtils.parseInt(reader.getString(decodeString("")));
			for (int k = 0; k < itemCount; k++) {
				String spotPrefix = decodeString("") + k;
				ImageSpot marker = new ImageSpot();
				marker.index = ImageUtils.parseInt(reader.getString(spotPrefix + decodeString("")));
				marker.location = ImageUtils.parsePoint(reader.getString(spotPrefix + decodeString("")));
				marker.color = ImageUtils.parseColor(reader.getString(spotPrefix + decodeString("")));
				marker.image = (Image) tourLoader.downloader.getResource(reader.getString(spotPrefix + decodeString("")), ResourceLoader.TYPE_IMAGE);
				// Brightness is scaled from a percentage to a 0 to 256 range with integer math: 50
				// gives 128 and 75 gives 192.
				marker.brightness = ImageUtils.parseInt(reader.getString(spotPrefix + decodeString(""))) * 256 / 100;
				// If the reader reports the last setting as missing, brightness is set to 50
				// directly, without scaling.
				if (reader.getStatus() == StringResources.STATUS_MISSING)
					marker.brightness = 50;
				marker.heading = ImageUtils.parseInt(reader.getString(spotPrefix + decodeString("")));
				((PanoramaRenderer) mapPanel
						.getPainter()).addHotspot(marker);
				percent += step;
				setProgress(listener, (int) percent, decodeString(""));
			}
		}

		percent += step;
		setProgress(listener, (int) percent, decodeString(""));
		// The panorama view comes last; an empty rectangle ends buildLayout here, so neither the
		// view nor its buttons are created.
		Rectangle viewRect = ImageUtils.parseRectangle(reader.getString(decodeString("")));
		if (viewRect.width <= 0 || viewRect.height <= 0)
			return;

		panoramaView = new ViewerCore(viewer);
		panoramaView.setBounds(viewRect);
		panoramaView.setBackground(ImageUtils.parseColor(reader.getString(decodeString(""))));
		panoramaView.setImage((Image) tourLoader.downloader.getResource(reader.getString(decodeString("")), ResourceLoader.TYPE_IMAGE));
		panoramaView.setNavigationMode(ImageUtils.parseInt(reader.getString(decodeString(""), "")));

		components.addElement(panoramaView);

		componentIds.addElement(ImageUtils.parseInteger(reader.getString(decodeString(""))));

		// Overlay buttons are built like the earlier text buttons but added to the panorama view
		// rather than to components, with the viewer's watcher attached.
		count = ImageUtils.parseInt(reader.getString(decodeString("")));
		for (int j = 0; j < count; j++) {
			String prefix = decodeString("") + j;
			Rectangle buttonRect = ImageUtils.parseRectangle(reader.getString(prefix + decodeString("")));
			if (buttonRect.width > 0 && buttonRect.height > 0) {
				ViewHost button = new ViewHost();
				Decorator buttonPainter = (Decorator) button.getPainter();
				if (!reader.getString(prefix + decodeString(""))
						.equalsIgnoreCase(decodeString("")))
					buttonPainter.setBorderMode(Decorator.BORDER_VISIBLE);
				else
					buttonPainter.setBorderMode(Decorator.BORDER_HIDDEN);
				button.getLabel().setTitle(reader.getString(prefix + decodeString("")));
				if (reader.getString(prefix + decodeString("")).equalsIgnoreCase(decodeString("")))
					buttonPainter.setHorizontalAlign(14);
				else if (reader.getString(prefix + decodeString("")).equalsIgnoreCase(decodeString("")))
					buttonPainter.setHorizontalAlign(13);
				else
					buttonPainter.setHorizontalAlign(15);
				button.setFont(ImageUtils.parseFont(reader.getString(prefix + decodeString(""))));
				buttonPainter.setBackground(ImageUtils.parseColor(reader.getString(prefix + decodeString(""))));
				button.setTextWithColors(
						reader.getString(prefix + decodeString("")),
						ImageUtils.parseColor(reader.getString(prefix + decodeString(""))),
						ImageUtils.parseColor(reader.getString(prefix + decodeString(""))));
				buttonPainter.setImage((Image) tourLoader.downloader.getResource(reader.getString(prefix + decodeString("")), ResourceLoader.TYPE_IMAGE));
				Image image = (Image) tourLoader.downloader.getResource(reader.getString(prefix + decodeString("")), ResourceLoader.TYPE_IMAGE);
				if (image != null)
					buttonPainter.setOverImage(image);
				image = (Image) tourLoader.downloader.getResource(reader.getString(prefix + decodeString("")), ResourceLoader.TYPE_IMAGE);
				if (image != null)
					buttonPainter.setDownImage(image);

				button.setWatcher(viewer.getWatcher());
				button.setBounds(buttonRect);
				button.addActionListener(new CommandActionListener(tourLoader.builder, reader.getString(prefix + decodeString(""))));
				panoramaView.add(button);
			}
			percent += step;
			setProgress(listener, (int) percent, decodeString(""));
		}
	}

	/**
	 * Every progress report passes through here. Values over 90 become 90, so a large item count
	 * cannot push the reported value past 90, while lower values pass unchanged.
	 */
	private void setProgress(ProgressListener listener, int percent, String message) {
		if (percent > 90)
			percent = 90;
		listener.onProgress(percent, message);
	}

	/**
	 * The divisor is 14 fixed steps plus six list counts read from settings, spreading 50 percent
	 * across all steps on top of the starting 40.
	 */
	private double computeStep(StringResources reader) {
		// fixed steps plus one step per configured list entry
		return 50.0 / (14 + ImageUtils.parseInt(reader.getString(decodeString("")))
				+ ImageUtils.parseInt(reader.getString(decodeString("")))
				+ ImageUtils.parseInt(reader.getString(decodeString("")))
				+ ImageUtils.parseInt(reader.getString(decodeString("")))
				+ ImageUtils.parseInt(reader.getString(decodeString("")))
				+ ImageUtils.parseInt(reader.getString(decodeString(""))));
	}

	/**
	 * Creates an opaque scroll panel whose bars copy the current scroll bar fields, so it must
	 * only run after buildLayout has read those fields.
	 */
	private Panel newScrollPanel() {
		Panel panel = new Panel();
		ScrollBar horizontalBar = newScrollBar(42);
		ScrollBar verticalBar = newScrollBar(41);
		panel.setScrollBars(horizontalBar, verticalBar);
		panel.setOpaque(true);
		return panel;
	}

	/**
	 * Code 42 copies the horizontal fields and 41 copies the vertical fields; any other code
	 * returns a bar with no settings applied. The thumb image is set even when null.
	 */
	private ScrollBar newScrollBar(int orientation) {
		ScrollBar bar = new ScrollBar();
		switch (orientation) {
		case 42: {
			bar.setOrientation(42);
			bar.setBackground(this.horizontalBarColor);
			bar.setThumbImage(this.horizontalThumbImage);
			if (this.horizontalThumbOverImage != null)
				bar.setThumbOverImage(this.horizontalThumbOverImage);
			if (this.horizontalThumbDownImage != null)
				bar.setThumbDownImage(this.horizontalThumbDownImage);
			break;
		}
		case 41: {
			bar.setOrientation(41);
			bar.setBackground(this.verticalBarColor);
			bar.setThumbImage(this.verticalThumbImage);
			if (this.verticalThumbOverImage != null)
				bar.setThumbOverImage(this.verticalThumbOverImage);
			if (this.verticalThumbDownImage != null)
				bar.setThumbDownImage(this.verticalThumbDownImage);
			break;
		}

		}
		return bar;
	}

	public Image getBackgroundImage() {
		return backgroundImage;
	}

	/**
	 * Returns a new array on each call, or an empty array when nothing was built. Widgets are
	 * copied alongside their ids and sorted ascending by id, while the vectors keep build order.
	 */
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

	/**
	 * Selection sort ascending on ids that swaps each component together with its id, so the pairs
	 * stay matched. Example: ids 3, 1, 2 become 1, 3, 2 after the first pass and 1, 2, 3 after the
	 * second. Ids are unboxed for the comparison.
	 */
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

	/**
	 * Drops the images, both vectors and the collaborators, so buildLayout and getComponents
	 * cannot run afterwards. The widget fields and bar colours are left as they are, so the
	 * getters still return the built widgets.
	 */
	public void release() {
		backgroundImage = null;
		horizontalThumbImage = null;
		horizontalThumbDownImage = null;
		horizontalThumbOverImage = null;
		verticalThumbImage = null;
		verticalThumbDownImage = null;
		verticalThumbOverImage = null;
		components.removeAllElements();
		components = null;
		componentIds.removeAllElements();
		componentIds = null;
		tourLoader = null;
		levelLoader = null;
		viewer = null;
	}

	/**
	 * Static package-level accessor for the owner viewer of a given builder.
	 */
	static TWViewer getViewer(PanelBuilder panelBuilder) {
		return panelBuilder.viewer;
	}

	/**
	 * Returns a new string of the same length in which each character is XORed with one of five
	 * fixed values chosen by its index modulo 5, so applying it twice gives back the input. Every
	 * setting key and progress message in this class passes through here.
	 */
	private static String decodeString(String string) {

		char[] cs = string.toCharArray();
		int i = cs.length;

		int j = 0;
		while (j < i) {
			char c = cs[j];
			// Positions 0 to 3 of each group of five use their own value, and position 4 falls to
			// the default case.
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
