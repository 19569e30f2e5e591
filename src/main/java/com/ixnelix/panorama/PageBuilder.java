/*
 * Builds a viewer page from a string settings table. It loads images through the loader's
 * downloader and creates buttons, a combo box, a drop-down, a thumbnail grid, text fields, a map
 * view with spots and hotspots, and a panorama view with its own buttons. layout must run first:
 * it fills the scrollbar colors and images that createScrollPanel reads, the parallel
 * items/itemKeys vectors that getComponents sorts by key, and the fields the getters return.
 * Progress goes to a listener from 40 upward, capped at 90, and destroyResource later drops the
 * held references.
 */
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
	/**
	 * Its downloader supplies every image through getResource with TYPE_IMAGE; a missing image may
	 * come back null, which several steps below check before use.
	 */
	private ViewerLoader source;
	/**
	 * Loaded at the very start of layout; getBackImage returns null before that and after
	 * destroyResource.
	 */
	private Image backImage = null;

	/**
	 * Read only by createScrollBar for orientation 42: primary is the thumb image, secondary the
	 * over image and tertiary the down image.
	 */
	private Image horizontalPrimaryImage = null;
	private Image horizontalTertiaryImage = null;
	private Image horizontalSecondaryImage = null;
	private Color horizontalBarColor = null;
	/**
	 * The orientation 41 counterparts of the horizontal fields, mapped the same way to thumb, over
	 * and down images.
	 */
	private Image verticalPrimaryImage = null;
	private Image verticalTertiaryImage = null;
	private Image verticalSecondaryImage = null;
	private Color verticalBarColor = null;
	private TWViewer viewer;
	/**
	 * Its page count, labels and thumbnails feed the combo box, the drop-down list and the
	 * thumbnail grid, always in page order.
	 */
	private PageLoader pageLoader;

	/**
	 * Each of these stays null when its settings rectangle has a zero or negative width or height,
	 * and the matching getter then returns null.
	 */
	private ViewerCore panoramaView = null;
	private PanoViewer mapView = null;
	private Panel mapPanel = null;
	private ComboBox comboBox = null;
	private ControlHost dropDown = null;
	private ThumbnailGrid thumbnails = null;
	private ViewHost primaryField = null;
	private ViewHost secondaryField = null;
	/**
	 * Top-level components in creation order. The Integer at the same index in itemKeys is the key
	 * getComponents sorts by, so every addElement here is paired with one there. Both vectors
	 * start at capacity 30 and grow by 30.
	 */
	Vector items = new Vector(30, 30);
	Vector itemKeys = new Vector(30, 30);

	/**
	 * Only stores the collaborators; no component exists until layout runs.
	 */
	public PageBuilder(ViewerLoader source, PageLoader pageLoader,
			TWViewer viewer) {
		super();
		this.source = source;
		this.pageLoader = pageLoader;
		this.viewer = viewer;
	}

	/**
	 * Reads the settings section by section in a fixed order. Each section creates components only
	 * when its parsed rectangle has positive width and height. Progress still advances by step for
	 * skipped sections, so the bar keeps moving even when parts of the page are absent.
	 */
	public void layout(StringResources settings, ProgressListener listener) {
		// Progress starts at 40 and each step adds a fraction. For example, with a step of 2.5,
		// three increments give 47.5, which the int cast reports as 47.
		double progress = 40.0;
		double step = this.computeStep(settings);
		backImage = (Image) source.downloader.getResource(settings.getString(decode("")), ResourceLoader.TYPE_IMAGE);
		reportProgress(listener, (int) progress, decode(""));

		// The scrollbar colors and images must be loaded here, before any createScrollPanel call
		// below; built earlier, the bars would get null colors and thumb images.
		horizontalBarColor = ImageUtils.parseColor(settings.getString(decode("")));
		horizontalPrimaryImage = (Image) source.downloader.getResource(settings.getString(decode("")), ResourceLoader.TYPE_IMAGE);
		horizontalTertiaryImage = (Image) source.downloader.getResource(settings.getString(decode("")), ResourceLoader.TYPE_IMAGE);
		horizontalSecondaryImage = (Image) source.downloader.getResource(settings.getString(decode("")), ResourceLoader.TYPE_IMAGE);
		progress += step;
		reportProgress(listener, (int) progress, decode(""));

		verticalBarColor = ImageUtils.parseColor(settings.getString(decode("")));
		verticalPrimaryImage = (Image) source.downloader.getResource(settings.getString(decode("")), ResourceLoader.TYPE_IMAGE);
		verticalTertiaryImage = (Image) source.downloader.getResource(settings.getString(decode("")), ResourceLoader.TYPE_IMAGE);
		verticalSecondaryImage = (Image) source.downloader.getResource(settings.getString(decode("")), ResourceLoader.TYPE_IMAGE);
		progress += step;
		reportProgress(listener, (int) progress, decode(""));

		// For each index, the index is appended to a fixed prefix, so every button reads its own
		// group of keys. Progress advances once per index, including skipped entries.
		int count = ImageUtils.parseInt(settings.getString(decode("")));
		for (int i = 0; i < count; i++) {
			String prefix = decode("") + i;
			Rectangle rect = ImageUtils.parseRectangle(settings.getString(prefix + decode("")));
			if (rect.width > 0 && rect.height > 0) {
				ViewHost button = new ViewHost();
				ImagePanel painter = new ImagePanel(button);
				button.setBounds(rect);
				// The fit mode is 32 unless the setting matches the compared value, ignoring case,
				// in which case it is 31.
				if (!settings.getString(prefix + decode("")).equalsIgnoreCase(decode(""))) {
					painter.setFitMode(32);
				} else {
					painter.setFitMode(31);
				}
				String imageName = settings.getString(prefix + decode(""));
				painter.setImage((Image) source.downloader.getResource(imageName, ResourceLoader.TYPE_IMAGE));
				button.setPainter(painter);
				// A click runs the configured command string through a CommandActionListener bound
				// to the viewer's builder.
				button.addActionListener(new CommandActionListener(viewer.getData().builder, settings.getString(prefix + decode(""))));

				this.items.addElement(button);
				this.itemKeys.addElement(ImageUtils.parseInteger(settings.getString(prefix + decode(""))));
			}
			progress += step;
			reportProgress(listener, (int) progress, decode(""));
		}
		reportProgress(listener, (int) progress, decode(""));

		// One combo entry per page label. The combo gets no bounds of its own: it sits inside a
		// scroll panel that takes the rectangle, and that scroll panel, not the combo, goes into
		// items.
		Rectangle rect = ImageUtils.parseRectangle(settings.getString(decode("")));
		if (rect.width > 0 && rect.height > 0) {
			comboBox = new ComboBox();
			for (int i = 0; i < pageLoader.getPageCount(); i++) {
				comboBox.getModel().addItem(pageLoader.getPage(i).label);
			}
			comboBox.setBackground(ImageUtils.parseColor(settings.getString(decode(""))));
			comboBox.setFont(ImageUtils.parseFont(settings.getString(decode(""))));

			TextPainter textPainter = new TextPainter();
			textPainter.setTextColor(ImageUtils.parseColor(settings.getString(decode(""))));
			textPainter.setHighlightColor(ImageUtils.parseColor(settings.getString(decode(""))));
			textPainter.setAlertColor(ImageUtils.parseColor(settings.getString(decode(""))));
			((ComboPainter) comboBox.getPainter()).setTextPainter(textPainter);
			comboBox.addItemListener(new ItemSceneListener(viewer.getData().builder));

			Panel scrollPanel = this.createScrollPanel();
			((RectBorderPainter) scrollPanel.getPainter()).setBorderColor(ImageUtils
					.parseColor(settings.getString(decode(""))));
			scrollPanel.setBounds(rect);
			scrollPanel.setContent(comboBox);

			this.items.addElement(scrollPanel);
			this.itemKeys.addElement(ImageUtils.parseInteger(settings.getString(decode(""))));
		}
		progress += step;
		reportProgress(listener, (int) progress, decode(""));

		// The drop-down keeps the configured position and width, but its height is forced to 20 to
		// match the 20x20 arrow button set below.
		rect = ImageUtils.parseRectangle(settings.getString(decode("")));
		if (rect.width > 0 && rect.height > 0) {
			dropDown = new ControlHost();
			rect.height = 20;
			dropDown.setBounds(rect);
			dropDown.setContent(this.createScrollPanel());
			dropDown.getCombo().setFont(
					ImageUtils.parseFont(settings.getString(decode(""))));
			dropDown.getTextField().setFont(
					ImageUtils.parseFont(settings.getString(decode(""))));
			Color color = ImageUtils.parseColor(settings.getString(decode("")));
			dropDown.setBackground(color);
			dropDown.getCombo().setBackground(color);
			dropDown.getArrowButton().setPreferredSize(new Dimension(20, 20));

			// The normal arrow image is always set, even if null. Down and over images are set
			// only when they loaded, so a missing one leaves the decorator's own.
			Decorator painter = new ArrowDecorator(dropDown.getArrowButton());
			painter.setBackground(color);
			painter.setImage((Image) source.downloader.getResource(settings.getString(decode("")), ResourceLoader.TYPE_IMAGE));
			Image image = (Image) source.downloader.getResource(settings.getString(decode("")), ResourceLoader.TYPE_IMAGE);
			if (image != null)
				painter.setDownImage(image);
			image = (Image) source.downloader.getResource(settings.getString(decode("")), ResourceLoader.TYPE_IMAGE);
			if (image != null)
				painter.setOverImage(image);
			dropDown.getArrowButton().setPainter(painter);
			dropDown.getArrowButton().setBorderPainted(false);

			TextPainter textPainter = new TextPainter();
			textPainter.setTextColor(ImageUtils.parseColor(settings.getString(decode(""))));
			// One color serves as the list highlight and as the text field's background, so the
			// shown selection and the field match.
			Color selectColor = ImageUtils.parseColor(settings.getString(decode("")));
			textPainter.setHighlightColor(selectColor);
			textPainter.setAlertColor(ImageUtils.parseColor(settings.getString(decode(""))));
			((WrapTextPanel) dropDown.getTextField().getPainter()).setBackground(selectColor);
			((ComboPainter) dropDown.getCombo().getPainter()).setTextPainter(textPainter);

			// The same border color goes on the drop-down and on its inner scroll panel so their
			// outlines agree.
			Color borderColor = ImageUtils.parseColor(settings.getString(decode("")));
			((BorderPainter) dropDown.getPainter()).setBorderColor(borderColor);
			((RectBorderPainter) dropDown.getScrollPanel().getPainter()).setBorderColor(borderColor);

			// Filled with page labels in the same order as the combo box, one entry per page.
			ListSelectionState list = dropDown.getCombo().getModel();
			for (int i = 0; i < pageLoader.getPageCount(); i++) {
				list.addItem(pageLoader.getPage(i).label);
			}

			dropDown.addActionListener(new ActionSceneListener(viewer.getData().builder));
			this.items.addElement(dropDown);
			this.itemKeys.addElement(ImageUtils.parseInteger(settings.getString(decode(""))));

			// The popup is a separate top-level item. Its key is parsed from a fixed string rather
			// than a setting, so it is sorted independently of the drop-down itself.
			this.items.addElement(dropDown.getPopup());
			this.itemKeys.addElement(ImageUtils.parseInteger(decode("")));
		}
		progress += step;
		reportProgress(listener, (int) progress, decode(""));

		// Text-and-image buttons. The border is visible unless the setting matches, and the
		// alignment is 14, 13 or 15, depending on which of two values the setting matches.
		count = ImageUtils.parseInt(settings.getString(decode("")));
		for (int i = 0; i < count; i++) {
			String prefix = decode("") + i;
			Rectangle bounds = ImageUtils.parseRectangle(settings.getString(prefix + decode("")));
			if (bounds.width > 0 && bounds.height > 0) {
				ViewHost button = new ViewHost();
				Decorator painter = (Decorator) button.getPainter();
				if (!settings.getString(prefix + decode("")).equalsIgnoreCase(decode(""))) {
					painter.setBorderMode(Decorator.BORDER_VISIBLE);
				} else {
					painter.setBorderMode(Decorator.BORDER_HIDDEN);
				}
				button.getLabel().setTitle(settings.getString(prefix + decode("")));
				if (settings.getString(prefix + decode("")).equalsIgnoreCase(decode(""))) {
					painter.setHorizontalAlign(14);
				} else if (settings.getString(prefix + decode("")).equalsIgnoreCase(decode(""))) {
					painter.setHorizontalAlign(13);
				} else {
					painter.setHorizontalAlign(15);
				}
				button.setFont(ImageUtils.parseFont(settings.getString(prefix + decode(""))));
				painter.setBackground(ImageUtils.parseColor(settings.getString(prefix + decode(""))));
				// The label text is set together with two colors parsed from two further settings
				// of the same index.
				button.setTextWithColors(settings.getString(prefix + decode("")),
						ImageUtils.parseColor(settings.getString(prefix + decode(""))),
						ImageUtils.parseColor(settings.getString(prefix + decode(""))));
				// The normal image is always assigned; the over and down images are assigned only
				// when they loaded, as for the arrow decorator.
				painter.setImage((Image) source.downloader.getResource(settings.getString(prefix + decode("")), ResourceLoader.TYPE_IMAGE));
				Image image = (Image) source.downloader.getResource(settings.getString(prefix + decode("")), ResourceLoader.TYPE_IMAGE);
				if (image != null)
					painter.setOverImage(image);
				image = (Image) source.downloader.getResource(settings.getString(prefix + decode("")), ResourceLoader.TYPE_IMAGE);
				if (image != null)
					painter.setDownImage(image);
				button.setBounds(bounds);
				button.addActionListener(new CommandActionListener(viewer.getData().builder, settings.getString(prefix + decode(""))));

				this.items.addElement(button);
				this.itemKeys.addElement(ImageUtils.parseInteger(settings.getString(prefix + decode(""))));
			}
			progress += step;
			reportProgress(listener, (int) progress, decode(""));
		}
		// This step is added once after the loop, on top of the per-index steps inside it.
		progress += step;
		reportProgress(listener, (int) progress, decode(""));

		rect = ImageUtils.parseRectangle(settings.getString(decode("")));
		// 宽和高都大于0才创建
		if (rect.width > 0 && rect.height > 0) {
			// With a 200 by 300 rectangle in vertical mode and a scrollbar 16 wide, the grid's
			// preferred size is 184 by 300, leaving room for the bar inside the scroll panel.
			thumbnails = new ThumbnailGrid();
			thumbnails.setBackground(ImageUtils.parseColor(settings.getString(decode(""))));
			thumbnails.setPrimaryColor(ImageUtils.parseColor(settings.getString(decode(""))));
			thumbnails.setSecondaryColor(ImageUtils.parseColor(settings.getString(decode(""))));
			thumbnails.setTertiaryColor(ImageUtils.parseColor(settings.getString(decode(""))));

			// The vertical choice gives layout mode 41; anything else gives 42, the same pair
			// createScrollBar uses, where 41 takes the vertical images.
			boolean vertical = settings.getString(decode("")).equalsIgnoreCase(decode(""));
			if (vertical) {
				thumbnails.setLayoutMode(41);
				thumbnails.setPreferredSize(new Dimension(rect.width - ScrollBar.barSize.width, rect.height));
			} else {
				thumbnails.setLayoutMode(42);
				thumbnails.setPreferredSize(new Dimension(rect.width, rect.height - ScrollBar.barSize.height));
			}
			thumbnails.setHighlighted(ImageUtils.isTrueString(settings.getString(decode(""))));
			thumbnails.setBorderColor(ImageUtils.parseColor(settings.getString(decode(""))));
			thumbnails.setItemSize(ImageUtils.parseDimension(settings.getString(decode(""))));

			// One Selection per page, holding its thumbnail image and label, with a progress step
			// per page.
			for (int i = 0; i < pageLoader.getPageCount(); i++) {
				Selection selection = new Selection(
						(Image) source.downloader.getResource(pageLoader.getPage(i).thumbnail, ResourceLoader.TYPE_IMAGE),
						pageLoader.getPage(i).label);
				thumbnails.addItem(selection);
				progress += step;
				reportProgress(listener, (int) progress, decode(""));
			}
			thumbnails.addItemListener(new SceneSelectListener(viewer.getData().builder));
			// Laid out once all selections exist, before the grid is wrapped in its scroll panel.
			thumbnails.doLayout();
			Panel scrollPanel = this.createScrollPanel();
			((RectBorderPainter) scrollPanel.getPainter()).setBorderColor(ImageUtils
					.parseColor(settings.getString(decode(""))));
			scrollPanel.setContent(thumbnails);
			scrollPanel.setBounds(rect);

			this.items.addElement(scrollPanel);
			this.itemKeys.addElement(ImageUtils.parseInteger(settings.getString(decode(""))));
		}
		progress += step;
		reportProgress(listener, (int) progress, decode(""));

		// Paging bar: orientation 41 or 42, a name, label and description, and two links. Each
		// link is also wired to a CommandActionListener whose command is the link wrapped in fixed
		// text.
		rect = ImageUtils.parseRectangle(settings.getString(decode("")));
		if (rect.width > 0 && rect.height > 0) {
			LabelItem pagingBar = new LabelItem();
			pagingBar.setBounds(rect);
			if (settings.getString(decode("")).equalsIgnoreCase(decode(""))) {
				pagingBar.setOrientation(41);
			} else {
				pagingBar.setOrientation(42);
			}
			pagingBar.setName(settings.getString(decode("")));
			pagingBar.setLabel(settings.getString(decode("")));
			pagingBar.setDescription(settings.getString(decode("")));
			String firstLink = settings.getString(decode(""));
			pagingBar.setPrimaryLink(firstLink);
			pagingBar.setPrimaryHandler(new CommandActionListener(viewer.getData().builder, decode("") + firstLink + ""));
			String secondLink = settings.getString(decode(""));
			pagingBar.setSecondaryLink(secondLink);
			pagingBar.setSecondaryHandler(new CommandActionListener(viewer.getData().builder, decode("") + secondLink + decode("")));
			pagingBar.setImage((Image) source.downloader.getResource(settings.getString(decode("")), ResourceLoader.TYPE_IMAGE));

			this.items.addElement(pagingBar);
			this.itemKeys.addElement(ImageUtils.parseInteger(settings.getString(decode(""))));
		}
		progress += step;
		reportProgress(listener, (int) progress, decode(""));

		// Styled label buttons. Unlike the earlier loops, progress advances only once after this
		// loop, not per index. Alignment is tested in the order 15, 14, then 13 as the fallback.
		count = ImageUtils.parseInt(settings.getString(decode("")));
		for (int i = 0; i < count; i++) {
			String prefix = decode("") + i;
			Rectangle bounds = ImageUtils.parseRectangle(settings.getString(prefix + decode("")));
			if (bounds.width <= 0 || bounds.height <= 0)
				continue;
			ViewHost button = new ViewHost();
			TextDecorator painter = new TextDecorator(button);
			button.setPainter(painter);
			button.setBounds(bounds);
			button.getLabel().setTitle(settings.getString(prefix + decode("")));
			if (settings.getString(prefix + decode("")).equalsIgnoreCase(decode(""))) {
				painter.setHorizontalAlign(15);
			} else if (settings.getString(prefix + decode("")).equalsIgnoreCase(decode(""))) {
				painter.setHorizontalAlign(14);
			} else {
				painter.setHorizontalAlign(13);
			}
			button.setFont(ImageUtils.parseFont(settings.getString(prefix + decode(""))));
			painter.setBackground(ImageUtils.parseColor(settings.getString(prefix + decode(""))));
			painter.setHighlightColor(ImageUtils.parseColor(settings.getString(prefix + decode(""))));
			painter.setShadowColor(ImageUtils.parseColor(settings.getString(prefix + decode(""))));
			// The style is 3 or 1 when the setting matches one of two values, and 2 otherwise.
			if (settings.getString(prefix + decode("")).equalsIgnoreCase(decode(""))) {
				painter.setStyle(3);
			} else if (settings.getString(prefix + decode("")).equalsIgnoreCase(decode(""))) {
				painter.setStyle(1);
			} else {
				painter.setStyle(2);
			}

			button.addActionListener(new CommandActionListener(viewer.getData().builder, settings.getString(prefix + decode(""))));

			this.items.addElement(button);
			this.itemKeys.addElement(ImageUtils.parseInteger(settings.getString(prefix + decode(""))));
		}
		progress += step;
		reportProgress(listener, (int) progress, decode(""));

		// The primary text field wraps text with the true flag and sits in a transparent scroll
		// panel with a null border color; the scroll panel is the item stored.
		rect = ImageUtils.parseRectangle(settings.getString(decode("")));
		if (rect.width > 0 && rect.height > 0) {
			primaryField = new ViewHost();
			Decorator painter = new WrapTextPanel(primaryField, true);
			primaryField.setPainter(painter);
			primaryField.setBounds(rect);
			primaryField.setFont(ImageUtils.parseFont(settings.getString(decode(""))));
			painter.setBackground(ImageUtils.parseColor(settings.getString(decode(""))));

			Panel scrollPanel = this.createScrollPanel();
			((RectBorderPainter) scrollPanel.getPainter()).setBorderColor(null);
			scrollPanel.setOpaque(false);
			scrollPanel.setContent(primaryField);
			scrollPanel.setBounds(rect);

			this.items.addElement(scrollPanel);
			this.itemKeys.addElement(ImageUtils.parseInteger(settings.getString(decode(""))));
		}
		progress += step;
		reportProgress(listener, (int) progress, decode(""));

		// The secondary field uses the false flag and is stored directly, without a scroll panel.
		rect = ImageUtils.parseRectangle(settings.getString(decode("")));
		if (rect.width > 0 && rect.height > 0) {
			secondaryField = new ViewHost();
			Decorator painter = new WrapTextPanel(secondaryField, false);
			secondaryField.setPainter(painter);
			secondaryField.setBounds(rect);
			secondaryField.setFont(ImageUtils.parseFont(settings.getString(decode(""))));
			painter.setBackground(ImageUtils.parseColor(settings.getString(decode(""))));

			this.items.addElement(secondaryField);
			this.itemKeys.addElement(ImageUtils.parseInteger(settings.getString(decode(""))));
		}
		progress += step;
		reportProgress(listener, (int) progress, decode(""));

		// Wrapped-text labels: zero-size entries are skipped with continue, and as in the previous
		// loop there is no per-index progress.
		count = ImageUtils.parseInt(settings.getString(decode("")));
		for (int i = 0; i < count; i++) {
			String prefix = decode("") + i;
			Rectangle bounds = ImageUtils.parseRectangle(settings.getString(prefix + decode("")));
			if (bounds.width <= 0 || bounds.height <= 0)
				continue;
			ViewHost button = new ViewHost();
			Decorator painter = new WrapTextPanel(button, false);
			button.setPainter(painter);
			button.setBounds(bounds);
			button.getLabel().setTitle(settings.getString(prefix + decode("")));
			if (settings.getString(prefix + decode("")).equalsIgnoreCase(decode(""))) {
				painter.setHorizontalAlign(14);
			} else if (settings.getString(prefix + decode("")).equalsIgnoreCase(decode(""))) {
				painter.setHorizontalAlign(15);
			} else {
				painter.setHorizontalAlign(13);
			}
			painter.setBackground(ImageUtils.parseColor(settings.getString(prefix + decode(""))));
			button.setFont(ImageUtils.parseFont(settings.getString(prefix + decode(""))));

			this.items.addElement(button);
			this.itemKeys.addElement(ImageUtils.parseInteger(settings.getString(prefix + "")));
		}
		progress += step;
		reportProgress(listener, (int) progress, decode(""));

		rect = ImageUtils.parseRectangle(settings.getString(decode("")));
		if (rect.width > 0 && rect.height > 0) {
			// The map image is loaded into the renderer first, because the centering offsets below
			// use the view's preferred size.
			mapView = new PanoViewer(this.viewer);
			mapView.setBackground(ImageUtils.parseColor(settings.getString(decode(""))));
			((PanoramaRenderer) mapView.getPainter()).loadImage(
					(Image) source.downloader.getResource(settings.getString(decode("")), ResourceLoader.TYPE_IMAGE));

			// 居中时的偏移量
			Dimension mapSize = mapView.getPreferredSize();
			int startX = 0, startY = 0;
			// For example, a 400-wide rectangle with a 300-wide map gives startX = 50. A map as
			// wide as the rectangle, or wider, keeps 0, so the offset is never negative.
			if (mapSize.width < rect.width) {
				startX = (rect.width - mapSize.width) / 2;
			}
			if (mapSize.height < rect.height) {
				startY = (rect.height - mapSize.height) / 2;
			}

			// The map scroll panel shares the viewer's watcher. It is wrapped in a BasePanel whose
			// BorderLayout sizes it to fill the rectangle, and only that outer panel goes into
			// items.
			mapPanel = this.createScrollPanel();
			((RectBorderPainter) mapPanel.getPainter()).setBorderColor(null);
			mapPanel.setBounds(rect);
			mapPanel.setContent(mapView);
			mapPanel.setWatcher(this.viewer.getWatcher());

			BasePanel panel = new BasePanel();
			panel.setLayout(new BorderLayout());
			panel.setBounds(rect.x, rect.y, rect.width, rect.height);
			panel.add(mapPanel, decode(""));
			panel.setBorderColor(ImageUtils.parseColor(settings.getString(decode(""))));

			this.items.addElement(panel);
			this.itemKeys.addElement(ImageUtils.parseInteger(settings.getString(decode(""))));

			// Spot buttons are added as children of mapView, not to items, so getComponents never
			// returns them. rect is reused here; the map panels already took their bounds from it.
			int spotCount = ImageUtils.parseInt(settings.getString(decode("")));
			for (int i = 0; i < spotCount; i++) {
				String prefix = decode("") + i;

				rect = ImageUtils.parseRectangle(settings.getString(prefix + decode("")));
				// Spots move with the centered map: a spot configured at x = 20 with startX = 50
				// lands at x = 70.
				rect.x += startX;
				rect.y += startY;

				if (rect.width > 0 && rect.height > 0) {
					ItemView button = new ItemView();
					button.setBounds(rect);
					((HandCursorPanel) button.getPainter()).setImage(
							(Image) source.downloader.getResource(settings.getString(prefix + decode("")), ResourceLoader.TYPE_IMAGE));
					Image image = (Image) source.downloader.getResource(settings.getString(prefix + decode("")), ResourceLoader.TYPE_IMAGE);
					if (image != null)
						((HandCursorPanel) button.getPainter()).setDownImage(image);
					image = (Image) source.downloader.getResource(settings.getString(prefix + decode("")), ResourceLoader.TYPE_IMAGE);
					if (image != null)
						((HandCursorPanel) button.getPainter()).setOverImage(image);
					button.setForeground(ImageUtils.parseColor(settings.getString(prefix + decode(""))));
					button.setTextWithColor(settings.getString(prefix + decode("")),
							ImageUtils.parseColor(settings.getString(prefix + decode(""))));
					button.setWatcher(this.viewer.getWatcher());
					button.addActionListener(new CommandActionListener(viewer.getData().builder, settings.getString(prefix + decode(""))));
					this.mapView.add(button);
				}
				progress += step;
				reportProgress(listener, (int) progress, decode(""));
			}

			// Hotspot markers are handed to the map renderer instead of becoming components. Each
			// one gets an index, a location, a color, an image, a brightness and a heading.
			spotCount = ImageUtils.parseInt(settings.getString(decode("")));
			for (int i = 0; i < spotCount; i++) {
				String prefix = decode("") + i;
				ImageSpot marker = new ImageSpot();
				marker.index = ImageUtils.parseInt(settings.getString(prefix + decode("")));
				marker.location = ImageUtils.parsePoint(settings.getString(prefix + decode("")));
				marker.color = ImageUtils.parseColor(settings.getString(prefix + decode("")));
				marker.image = (Image) source.downloader.getResource(settings.getString(prefix + decode("")), ResourceLoader.TYPE_IMAGE);
				// Rescales a 0–100 setting to a 0–256 range: 50 gives 50 * 256 / 100 = 128.
				// Multiplying before dividing keeps the integer result from truncating to 0.
				marker.brightness = ImageUtils.parseInt(settings.getString(prefix + decode(""))) * 256 / 100;
				// When the status after the brightness lookup reports STATUS_MISSING, a fixed 50
				// replaces the scaled value.
				if (settings.getStatus() == StringResources.STATUS_MISSING) {
					marker.brightness = 50;
				}
				marker.heading = ImageUtils.parseInt(settings.getString(prefix + decode("")));
				((PanoramaRenderer) this.mapView.getPainter()).addHotspot(marker);
				progress += step;
				reportProgress(listener, (int) progress, decode(""));
			}
		}
		progress += step;
		reportProgress(listener, (int) progress, decode(""));

		rect = ImageUtils.parseRectangle(settings.getString(decode("")));
		if (rect.width > 0 && rect.height > 0) {
			// The panorama view goes into items. Its buttons are added as its own children, with
			// the viewer's watcher, so they are not returned by getComponents.
			panoramaView = new ViewerCore(this.viewer);
			panoramaView.setBounds(rect);
			panoramaView.setBackground(ImageUtils.parseColor(settings.getString(decode(""))));
			panoramaView.setImage((Image) source.downloader.getResource(settings.getString(decode("")), ResourceLoader.TYPE_IMAGE));
			panoramaView.setNavigationMode(ImageUtils.parseInt(settings.getString(decode(""), "")));

			this.items.addElement(panoramaView);
			this.itemKeys.addElement(ImageUtils.parseInteger(settings.getString(decode(""))));

			int buttonCount = ImageUtils.parseInt(settings.getString(decode("")));
			for (int i = 0; i < buttonCount; i++) {
				String prefix = decode("") + i;
				Rectangle bounds = ImageUtils.parseRectangle(settings.getString(prefix + decode("")));
				if (bounds.width > 0 && bounds.height > 0) {
					ViewHost button = new ViewHost();
					Decorator painter = (Decorator) button.getPainter();
					// These buttons follow the same border, alignment, text and image rules as the
					// text-and-image buttons above.
					if (!settings.getString(prefix + decode("")).equalsIgnoreCase(decode(""))) {
						painter.setBorderMode(Decorator.BORDER_VISIBLE);
					} else {
						painter.setBorderMode(Decorator.BORDER_HIDDEN);
					}
					button.getLabel().setTitle(settings.getString(prefix + decode("")));
					if (settings.getString(prefix + decode("")).equalsIgnoreCase(decode(""))) {
						painter.setHorizontalAlign(14);
					} else if (settings.getString(prefix + decode("")).equalsIgnoreCase(decode(""))) {
						painter.setHorizontalAlign(13);
					} else {
						painter.setHorizontalAlign(15);
					}
					button.setFont(ImageUtils.parseFont(settings.getString(prefix + decode(""))));
					painter.setBackground(ImageUtils.parseColor(settings.getString(prefix + decode(""))));
					button.setTextWithColors(settings.getString(prefix + decode("")),
							ImageUtils.parseColor(settings.getString(prefix + decode(""))),
							ImageUtils.parseColor(settings.getString(prefix + decode(""))));

					painter.setImage((Image) source.downloader.getResource(settings.getString(prefix + decode("")), ResourceLoader.TYPE_IMAGE));
					Image image = (Image) source.downloader.getResource(settings.getString(prefix + decode("")), ResourceLoader.TYPE_IMAGE);
					if (image != null)
						painter.setOverImage(image);
					image = (Image) source.downloader.getResource(settings.getString(prefix + decode("")), ResourceLoader.TYPE_IMAGE);
					if (image != null)
						painter.setDownImage(image);
					button.setWatcher(this.viewer.getWatcher());
					button.setBounds(bounds);
					button.addActionListener(new CommandActionListener(viewer.getData().builder, settings.getString(prefix + decode(""))));
					this.panoramaView.add(button);
				}
				progress += step;
				reportProgress(listener, (int) progress, decode(""));
			}
		}
	}

	/**
	 * Calls the listener on every report, even when the value has not changed, so the listener
	 * must be non-null. A computed 93 is passed as 90.
	 */
	private void reportProgress(ProgressListener listener, int progress, String msg) {
		// 进度最多报到90
		if (progress > 90) {
			progress = 90;
		}
		listener.onProgress(progress, msg);
	}

	/**
	 * Spreads 50 progress units over 14 fixed steps plus six counts read from the settings. If the
	 * counts sum to 36, the step is 50 / 50 = 1.0; if they are all 0, it is 50 / 14, about 3.57.
	 * The division is floating point because step is a double.
	 */
	private double computeStep(StringResources settings) {
		double step = 50.0;
		int count = 14;
		count += ImageUtils.parseInt(settings.getString(decode("")));
		count += ImageUtils.parseInt(settings.getString(decode("")));
		count += ImageUtils.parseInt(settings.getString(decode("")));
		count += ImageUtils.parseInt(settings.getString(decode("")));
		count += ImageUtils.parseInt(settings.getString(decode("")));
		count += ImageUtils.parseInt(settings.getString(decode("")));

		return step / count;
	}

	/**
	 * The horizontal-style bar (42) is the first argument and the vertical-style bar (41) the
	 * second. Each call builds new bars, so no two panels share one.
	 */
	private Panel createScrollPanel() {
		Panel panel = new Panel();
		panel.setScrollBars(createScrollBar(42), createScrollBar(41));
		panel.setOpaque(true);
		return panel;
	}

	/**
	 * Orientations other than 41 and 42 return a bar with no orientation, color or images set.
	 */
	private ScrollBar createScrollBar(int orientation) {
		ScrollBar bar = new ScrollBar();
		switch (orientation) {
		case 41:
			bar.setOrientation(41);
			bar.setBackground(this.verticalBarColor);
			bar.setThumbImage(this.verticalPrimaryImage);
			if (this.verticalSecondaryImage != null)
				bar.setThumbOverImage(this.verticalSecondaryImage);
			if (this.verticalTertiaryImage != null)
				bar.setThumbDownImage(this.verticalTertiaryImage);
			break;
		case 42:
			bar.setOrientation(42);
			bar.setBackground(this.horizontalBarColor);
			bar.setThumbImage(this.horizontalPrimaryImage);
			if (this.horizontalSecondaryImage != null)
				bar.setThumbOverImage(this.horizontalSecondaryImage);
			if (this.horizontalTertiaryImage != null)
				bar.setThumbDownImage(this.horizontalTertiaryImage);
			break;
		default:
			break;
		}
		return bar;
	}

	public Image getBackImage() {
		return this.backImage;
	}

	/**
	 * Copies the two vectors into parallel arrays and sorts them by ascending key. For example,
	 * keys [5, 1, 3] return the components whose keys are 1, 3 and 5, in that order. With no
	 * items, the result is a zero-length array. This must not be called after destroyResource,
	 * which nulls items.
	 */
	public Object[] getComponents() {
		Component[] components = new Component[0];
		int length = items.size();
		if (length > 0) {
			components = new Component[length];
			Integer[] keys = new Integer[length];
			for (int i = 0; i < length; i++) {
				components[i] = (Component) items.elementAt(i);
				keys[i] = (Integer) itemKeys.elementAt(i);
			}
			// 按照keys值排序
			this.sortByKey(components, keys);
		}
		return components;
	}

	/**
	 * Selection sort: each pass finds the smallest remaining key and swaps the key and component
	 * arrays together, so each component stays with its key. Equal keys can change order: [2, 2,
	 * 1] swaps indexes 0 and 2, moving the first 2 to the end. Keys are unboxed, so none may be
	 * null.
	 */
	private void sortByKey(Component[] components, Integer[] keys) {
		int length = components.length;
		for (int i = 0; i < length; i++) {
			int minIndex = i;
			int minKey = keys[minIndex];
			for (int j = i + 1; j < length; j++) {
				if (keys[j] < minKey) {
					minKey = keys[j];
					minIndex = j;
				}
			}
			if (minIndex != i) {
				Integer key = keys[minIndex];
				keys[minIndex] = keys[i];
				keys[i] = key;

				Component component = components[minIndex];
				components[minIndex] = components[i];
				components[i] = component;
			}
		}
	}

	public ViewerCore getPanoramaView() {
		return panoramaView;
	}

	public PanoViewer getMapView() {
		return mapView;
	}

	public Panel getMapPanel() {
		return mapPanel;
	}

	public ComboBox getComboBox() {
		return comboBox;
	}

	public ControlHost getDropDown() {
		return dropDown;
	}

	public ThumbnailGrid getThumbnails() {
		return thumbnails;
	}

	public ViewHost getPrimaryField() {
		return primaryField;
	}

	public ViewHost getSecondaryField() {
		return secondaryField;
	}

	/**
	 * Nulls the images, both vectors and the collaborators. layout and getComponents cannot run
	 * afterwards. The built component fields and bar colors are left set, so their getters still
	 * return them.
	 */
	public void destroyResource() {
		backImage = null;
		horizontalPrimaryImage = null;
		horizontalTertiaryImage = null;
		horizontalSecondaryImage = null;

		verticalPrimaryImage = null;
		verticalTertiaryImage = null;
		verticalSecondaryImage = null;

		this.items.removeAllElements();
		this.items = null;

		this.itemKeys.removeAllElements();
		this.itemKeys = null;

		source = null;
		pageLoader = null;
		viewer = null;
	}

	/**
	 * Static access to a builder's viewer; it returns null once destroyResource has run.
	 */
	static TWViewer getViewer(PageBuilder builder) {
		return builder.viewer;
	}

	/**
	 * Each character is XORed with one of five fixed keys, chosen by its position mod 5; position
	 * 7, for example, uses the key for 7 % 5 = 2. XORing twice with the same key restores a
	 * character, so the function is its own inverse and keeps the length.
	 */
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
