/*
 * Builds the viewer's widgets from a StringResources settings table, where every setting name
 * passes through decode. buildLayout reads the scroll-bar styling first, then builds the sections
 * in a fixed order: image buttons, combo box, drop-down, styled buttons, thumbnail grid, label
 * item, text links, text fields, map with hotspots and markers, and panorama with its own buttons.
 * A section is built only when its rectangle has positive width and height. Each top-level widget
 * goes into components with a matching integer key in componentKeys, and getSortedComponents
 * returns them ordered by that key. Listeners receive this builder and reach the viewer through
 * getViewer; destroyResource must be the last call.
 */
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
	/**
	 * Every image in buildLayout is fetched through loader.downloader.getResource with
	 * ResourceLoader.TYPE_IMAGE, and the result is cast to Image.
	 */
	private ViewerLoader loader;	
	private Image logo = null;
	/**
	 * The scroll-bar images and colours below are only read by createScrollBar, so they must be
	 * loaded before the first createPanel call, which buildLayout does at its start.
	 */
	private Image horizontalBarImage = null;
	private Image horizontalBarDownImage = null;
	private Image horizontalBarOverImage = null;
	private Color horizontalBarColor = null;
	private Image verticalBarImage = null;
	private Image verticalBarDownImage = null;
	private Image verticalBarOverImage = null;
	private Color verticalBarColor = null;
	private TWViewer viewer;
	private PageLoader pages;
	private ViewerCore pano = null;
	private PanoViewer map = null;
	private Panel mapPanel = null;
	private ComboBox combo = null;
	private ControlHost dropDown = null;
	private ThumbnailGrid thumbnails = null;
	private ViewHost primaryField = null;
	private ViewHost secondaryField = null;
	/**
	 * Kept index-aligned: for each button whose command key starts with one of two prefixes,
	 * leftItems gets the button and rightItems gets the key's first token, or decode("") when the
	 * key has no tokens.
	 */
	private Vector leftItems = new Vector();
	private Vector rightItems = new Vector();
	/**
	 * Parallel vectors with an initial capacity of 30 that grow by 30: every addElement on
	 * components in buildLayout is paired with one on componentKeys, so index i of each describes
	 * the same widget.
	 */
	Vector components = new Vector(30, 30);
	Vector componentKeys = new Vector(30, 30);


	public ViewerComponentBuilder(ViewerLoader loader, PageLoader pages, TWViewer viewer) {
		this.loader = loader;
		this.pages = pages;
		this.viewer = viewer;
	}
	/**
	 * Runs once per builder and fills the fields and vectors that the getters and
	 * getSortedComponents read. Sections whose rectangle has zero or negative width or height are
	 * skipped entirely, and their getter stays null.
	 */
	public void buildLayout(StringResources settings, final ProgressListener listener) {
		// Progress starts at 40 and moves by unit per step, where unit comes from computeUnit;
		// reportProgress caps every reported value at 90.
		final double startValue = 40;
		double percent = startValue;
		double unit = computeUnit(settings);
		String prefix = "";
		int count = 0;
		Vector parts = new Vector();
		logo = (Image)loader.downloader.getResource(settings.getString(decode("")), ResourceLoader.TYPE_IMAGE);
		
		
		reportProgress(listener, (int)percent, decode(""));
		// Scroll-bar colours and images are read here, before any panel is created, because
		// createPanel builds its scroll bars from these fields.
		horizontalBarColor = ImageUtils.parseColor(settings.getString(decode("")));
	
		horizontalBarImage = (Image)loader.downloader.getResource(settings.getString(decode("")), ResourceLoader.TYPE_IMAGE);
		horizontalBarDownImage = (Image)loader.downloader.getResource(settings.getString(decode("")), ResourceLoader.TYPE_IMAGE);
		horizontalBarOverImage = (Image)loader.downloader.getResource(settings.getString(decode("")), ResourceLoader.TYPE_IMAGE);

		
		reportProgress(listener, (int)(percent+=unit), decode(""));
		verticalBarColor = ImageUtils.parseColor(settings.getString(decode("")));

		verticalBarImage = (Image)loader.downloader.getResource(settings.getString(decode("")), ResourceLoader.TYPE_IMAGE);
		verticalBarDownImage = (Image)loader.downloader.getResource(settings.getString(decode("")), ResourceLoader.TYPE_IMAGE);
		verticalBarOverImage = (Image)loader.downloader.getResource(settings.getString(decode("")), ResourceLoader.TYPE_IMAGE);
		
		
		reportProgress(listener, (int)(percent+=unit), decode(""));
		count = ImageUtils.parseInt(settings.getString(decode("")));
		Rectangle bounds;
		// Builds the image buttons. Each has an ImagePanel painter, an image, a
		// CommandActionListener bound to a command string from settings, and an ordering key;
		// progress advances once per index, even when the button is skipped.
		for (int i = 0; i < count; i++) {
			prefix = decode("") + i;
			bounds = ImageUtils.parseRectangle(settings.getString(prefix + decode("")));
			if (bounds.width > 0 && bounds.height > 0) {
				ViewHost button = new ViewHost();
				ImagePanel imagePanel = new ImagePanel(button);
				button.setBounds(bounds);
				imagePanel.setFitMode(31);
				final String imageName = settings.getString(prefix + decode(""));
				Image img = (Image)loader.downloader.getResource(imageName, ResourceLoader.TYPE_IMAGE);
				// Unless this setting equals the compared value (case-insensitive), a non-null
				// image is rescaled to exactly the button's width and height and waited on before
				// being given to the panel. Otherwise the image is used at its loaded size.
				if (!settings.getString(prefix + decode("")).equalsIgnoreCase(decode(""))) {
					if (img != null){
						img = img.getScaledInstance(bounds.width, bounds.height, Image.SCALE_DEFAULT);
						ImageUtils.waitForImage(img);
					}
				}
				imagePanel.setImage(img);
				button.setPainter(imagePanel);
				CommandActionListener handler = new CommandActionListener(this, settings.getString(prefix + decode("")));
				button.addActionListener(handler);	
				components.addElement(button);
				// The ordering key decides where this button lands in getSortedComponents.
				componentKeys.addElement(ImageUtils.parseInteger(settings.getString(prefix + decode(""))));
			} 
			reportProgress(listener, (int)(percent+=unit), decode(""));
		}

		// Here percent is reported without being increased, so this report repeats the value of
		// the last step.
		reportProgress(listener, (int)percent, decode(""));
		bounds = ImageUtils.parseRectangle(settings.getString(decode("")));
		if (bounds.width > 0 && bounds.height > 0){
			combo = new ComboBox();
			// One entry per page, in page order, so the combo's item index i matches
			// pages.getPage(i).
			for (int i = 0; i < pages.getPageCount(); i++)
				combo.getModel().addItem(pages.getPage(i).label);
			combo.setBackground(ImageUtils.parseColor(settings.getString(decode(""))));
			combo.setFont(ImageUtils.parseFont(settings.getString(decode(""))));
			TextPainter textPainter = new TextPainter();
			textPainter.setTextColor(ImageUtils.parseColor(settings.getString(decode(""))));
			textPainter.setHighlightColor(ImageUtils.parseColor(settings.getString(decode(""))));
			textPainter.setAlertColor(ImageUtils.parseColor(settings.getString(decode(""))));
			((ComboPainter)combo.getPainter()).setTextPainter(textPainter);
			// ItemSceneListener receives this builder, so it can reach the builder's getters and
			// viewer.
			combo.addItemListener(new ItemSceneListener(this));
			Panel panel = createPanel();
			((RectBorderPainter)panel.getPainter()).setBorderColor(ImageUtils.parseColor(settings.getString(decode(""))));
			panel.setBounds(bounds);
			panel.setContent(combo);
			components.addElement(panel);
			componentKeys.addElement(ImageUtils.parseInteger(settings.getString(decode(""))));
		}

		reportProgress(listener, (int)(percent+=unit), decode(""));
		bounds = ImageUtils.parseRectangle(settings.getString(decode("")));
		if (bounds.width > 0 && bounds.height > 0) {
			// The configured height is replaced with 20, which matches the 20 by 20 arrow button
			// set below; only x, y and width come from settings.
			bounds.height = 20;
			dropDown = new ControlHost();
			dropDown.setBounds(bounds);
			dropDown.setContent(createPanel());
			dropDown.getCombo().setFont(ImageUtils.parseFont(settings.getString(decode(""))));
			dropDown.getTextField().setFont(ImageUtils.parseFont(settings.getString(decode(""))));
			Color color = ImageUtils.parseColor(settings.getString(decode("")));
			dropDown.setBackground(color);
			dropDown.getCombo().setBackground(color);
			dropDown.getArrowButton().setPreferredSize(new Dimension(20, 20));
			Decorator decorator = new ArrowDecorator(dropDown.getArrowButton());
			decorator.setBackground(color);
			decorator.setImage((Image)loader.downloader.getResource(settings.getString(decode("")), ResourceLoader.TYPE_IMAGE));
			Image img = (Image)loader.downloader.getResource(settings.getString(decode("")), ResourceLoader.TYPE_IMAGE);
			if (img != null)
				decorator.setDownImage(img);
			img = (Image)loader.downloader.getResource(settings.getString(decode("")), ResourceLoader.TYPE_IMAGE);
			if (img != null)
				decorator.setOverImage(img);
			dropDown.getArrowButton().setPainter(decorator);
			dropDown.getArrowButton().setBorderPainted(false);
			TextPainter textPainter = new TextPainter();
			textPainter.setTextColor(ImageUtils.parseColor(settings.getString(decode(""))));
			color = ImageUtils.parseColor(settings.getString(decode("")));
			textPainter.setHighlightColor(color);
			textPainter.setAlertColor(ImageUtils.parseColor(settings.getString(decode(""))));
			((WrapTextPanel)dropDown.getTextField().getPainter()).setBackground(color);
			((ComboPainter)dropDown.getCombo().getPainter()).setTextPainter(textPainter);
			color = ImageUtils.parseColor(settings.getString(decode("")));
			((BorderPainter)dropDown.getPainter()).setBorderColor(color);
			((RectBorderPainter)dropDown.getScrollPanel().getPainter()).setBorderColor(color);
			ListSelectionState model = dropDown.getCombo().getModel();
			for (int i = 0; i < pages.getPageCount(); i++)
				model.addItem(pages.getPage(i).label);
			// Both page lists, in the combo and in the drop-down, are filled from the same
			// PageLoader in the same order, so an index means the same page in either.
			dropDown.addActionListener(new ActionSceneListener(this));
			components.addElement(dropDown);
			componentKeys.addElement(ImageUtils.parseInteger(settings.getString(decode(""))));
			// The popup is registered as a separate top-level component with its own parsed key,
			// so it can be ordered independently of the drop-down, for example above the other
			// widgets.
			components.addElement(dropDown.getPopup());
			componentKeys.addElement(ImageUtils.parseInteger(decode("")));
		}

		reportProgress(listener, (int)(percent+=unit), decode(""));
		count = ImageUtils.parseInt(settings.getString(decode("")));
		// Builds the styled buttons, which use the ViewHost's default Decorator painter instead of
		// a new one. The casts to Decorator assume that default painter type.
		for (int i = 0; i < count; i++) {
			prefix = decode("") + i;
			bounds = ImageUtils.parseRectangle(settings.getString(prefix + decode("")));
			if (bounds.width > 0 && bounds.height > 0) {
				ViewHost button = new ViewHost();
				Decorator painter = (Decorator)button.getPainter();
				// The border is visible for any value except the compared one, so a missing or
				// unexpected setting shows the border.
				if (!settings.getString(prefix + decode("")).equalsIgnoreCase(decode(""))){
					painter.setBorderMode(Decorator.BORDER_VISIBLE);
				}else{
					painter.setBorderMode(Decorator.BORDER_HIDDEN);
				}

				// Alignment falls back to centre when the setting matches neither of the two
				// compared values.
				if (settings.getString(prefix + decode("")).equalsIgnoreCase(decode("")))
					painter.setHorizontalAlign(Codes.ALIGN_RIGHT);
				else
				if (settings.getString(prefix + decode("")).equalsIgnoreCase(decode("")))
					painter.setHorizontalAlign(Codes.ALIGN_LEFT);
				else
					painter.setHorizontalAlign(Codes.ALIGN_CENTER);
				button.setFont(ImageUtils.parseFont(settings.getString(prefix + decode(""))));
				button.getLabel().setTitle(settings.getString(prefix + decode("")));
				painter.setBackground(ImageUtils.parseColor(settings.getString(prefix + decode(""))));
				button.setTextWithColors(
						settings.getString(prefix + decode("")),
						ImageUtils.parseColor(settings.getString(prefix + decode(""))),
						ImageUtils.parseColor(settings.getString(prefix + decode(""))));
				painter.setImage((Image)loader.downloader.getResource(settings.getString(prefix + decode("")), ResourceLoader.TYPE_IMAGE));
				Image img = (Image)loader.downloader.getResource(settings.getString(prefix + decode("")), ResourceLoader.TYPE_IMAGE);
				if (img != null)
					painter.setOverImage(img);
				img = (Image)loader.downloader.getResource(settings.getString(prefix + decode("")), ResourceLoader.TYPE_IMAGE);
				if (img != null)
					painter.setDownImage(img);
				// In toggle mode a second title, colour pair and image set are loaded for the
				// other state; the hover and pressed images are applied only when they load as
				// non-null.
				if (settings.getString(prefix + decode("")).equalsIgnoreCase(decode(""))) {
					painter.setState(Decorator.STATE_TOGGLE);
					button.getLabel().setSubtitle(settings.getString(prefix + decode("")));
					painter.setForeground(ImageUtils.parseColor(settings.getString(prefix + decode(""))));
					button.setHoverLabel(
							settings.getString(prefix + decode("")),
							ImageUtils.parseColor(settings.getString(prefix + decode(""))),
							ImageUtils.parseColor(settings.getString(prefix + decode(""))));
					painter.setNormalImage((Image)loader.downloader.getResource(settings.getString(prefix + decode("")), ResourceLoader.TYPE_IMAGE));
					img = (Image)loader.downloader.getResource(settings.getString(prefix + decode("")), ResourceLoader.TYPE_IMAGE);
					if (img != null)
						painter.setHoverImage(img);
					img = (Image)loader.downloader.getResource(settings.getString(prefix + decode("")), ResourceLoader.TYPE_IMAGE);
					if (img != null)
						painter.setPressedImage(img);
				} else {
					painter.setState(Decorator.STATE_PLAIN);
				}
				button.setBounds(bounds);
				final String key = settings.getString(prefix + decode(""));				
				CommandActionListener handler = new CommandActionListener(this, key);
				button.addActionListener(handler);
				// Matching buttons are marked inactive and recorded in leftItems and rightItems at
				// the same index, so the two vectors stay the same length.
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
				componentKeys.addElement(ImageUtils.parseInteger(settings.getString(prefix + decode(""))));
			}
			reportProgress(listener, (int)(percent+=unit), decode(""));
		}

		reportProgress(listener, (int)(percent+=unit), decode(""));
		bounds = ImageUtils.parseRectangle(settings.getString(decode("")));
		if (bounds.width > 0 && bounds.height > 0){
			thumbnails = new ThumbnailGrid();
			thumbnails.setBackground(ImageUtils.parseColor(settings.getString(decode(""))));
			thumbnails.setPrimaryColor(ImageUtils.parseColor(settings.getString(decode(""))));
			thumbnails.setSecondaryColor(ImageUtils.parseColor(settings.getString(decode(""))));
			thumbnails.setTertiaryColor(ImageUtils.parseColor(settings.getString(decode(""))));
			// The grid's preferred size leaves room for the scroll bar across the scrolling axis.
			// For example, a 200-wide vertical grid with a bar 16 wide prefers a width of 184.
			if (settings.getString(decode("")).equalsIgnoreCase(decode(""))) {
				thumbnails.setLayoutMode(Codes.VERTICAL);
				thumbnails.setPreferredSize(new Dimension(bounds.width - ScrollBar.barSize.width, bounds.height));
			} else {
				thumbnails.setLayoutMode(Codes.HORIZONTAL);
				thumbnails.setPreferredSize(new Dimension(bounds.width, bounds.height - ScrollBar.barSize.height));
			}
			thumbnails.setHighlighted(ImageUtils.isTrueString(settings.getString(decode(""))));
			thumbnails.setBorderColor(ImageUtils.parseColor(settings.getString(decode(""))));
			thumbnails.setItemSize(ImageUtils.parseDimension(settings.getString(decode(""))));
			// Each thumbnail pairs the page's thumbnail image with its label in page order, so
			// item i is page i; progress advances once per page.
			for (int i = 0; i < pages.getPageCount(); i++) {
				Selection item = new Selection((Image)loader.downloader.getResource(pages.getPage(i).thumbnail, ResourceLoader.TYPE_IMAGE),
						pages.getPage(i).label);
				thumbnails.addItem(item);
				reportProgress(listener, (int)(percent+=unit), decode(""));
			}

			thumbnails.addItemListener(new SceneSelectListener(this));
			// Layout runs after all items are added and before the grid is wrapped in a scrolling
			// panel.
			thumbnails.doLayout();
			Panel panel = createPanel();
			((RectBorderPainter)panel.getPainter()).setBorderColor(ImageUtils.parseColor(settings.getString(decode(""))));
			panel.setContent(thumbnails);
			panel.setBounds(bounds);
			components.addElement(panel);
			componentKeys.addElement(ImageUtils.parseInteger(settings.getString(decode(""))));
		}

		reportProgress(listener, (int)(percent+=unit), decode(""));
		bounds = ImageUtils.parseRectangle(settings.getString(decode("")));
		if (bounds.width > 0 && bounds.height > 0) {
			LabelItem label = new LabelItem();
			label.setBounds(bounds);
			if (settings.getString(decode("")).equalsIgnoreCase(decode(""))) {
				label.setOrientation(Codes.VERTICAL);
			} else {
				label.setOrientation(Codes.HORIZONTAL);
			}
			label.setName(settings.getString(decode("")));
			label.setLabel(settings.getString(decode("")));
			label.setDescription(settings.getString(decode("")));
			
			// The primary and secondary link settings are stored on the label as given and are
			// also built into the command strings of their handlers.
			String key = settings.getString(decode(""));
			label.setPrimaryLink(key);
			label.setPrimaryHandler(new CommandActionListener(this, decode("") + key + ""));
		
			key = settings.getString(decode(""));
			label.setSecondaryLink(key);
			label.setSecondaryHandler(new CommandActionListener(this, decode("") + key + decode("")));
			label.setImage((Image)loader.downloader.getResource(settings.getString(decode("")), ResourceLoader.TYPE_IMAGE));
			components.addElement(label);
			componentKeys.addElement(ImageUtils.parseInteger(settings.getString(decode(""))));
		}

		reportProgress(listener, (int)(percent+=unit), decode(""));
		count = ImageUtils.parseInt(settings.getString(decode("")));
		// Builds the text-link buttons with a new TextDecorator painter. This loop reports no
		// progress per item, unlike the image and styled button loops.
		for (int i = 0; i < count; i++) {
			prefix = decode("") + i;
			bounds = ImageUtils.parseRectangle(settings.getString(prefix + decode("")));
			if (bounds.width > 0 && bounds.height > 0) {
				ViewHost button = new ViewHost();
				TextDecorator decorator = new TextDecorator(button);
				button.setPainter(decorator);
				button.setBounds(bounds);
				button.getLabel().setTitle(settings.getString(prefix + decode("")));
				if (settings.getString(prefix + decode("")).equalsIgnoreCase(decode("")))
					decorator.setHorizontalAlign(Codes.ALIGN_CENTER);
				else
				if (settings.getString(prefix + decode("")).equalsIgnoreCase(decode("")))
					decorator.setHorizontalAlign(Codes.ALIGN_RIGHT);
				else
					decorator.setHorizontalAlign(Codes.ALIGN_LEFT);
				button.setFont(ImageUtils.parseFont(settings.getString(prefix + decode(""))));
				decorator.setBackground(ImageUtils.parseColor(settings.getString(prefix + decode(""))));
				decorator.setHighlightColor(ImageUtils.parseColor(settings.getString(prefix + decode(""))));
				decorator.setShadowColor(ImageUtils.parseColor(settings.getString(prefix + decode(""))));
				if (settings.getString(prefix + decode("")).equalsIgnoreCase(decode("")))
					decorator.setStyle(TextDecorator.UNDERLINE_NEVER);
				else
				if (settings.getString(prefix + decode("")).equalsIgnoreCase(decode("")))
					decorator.setStyle(TextDecorator.UNDERLINE_ON_HOVER);
				else
					decorator.setStyle(TextDecorator.UNDERLINE_ALWAYS);
				button.addActionListener(new CommandActionListener(this, settings.getString(prefix + decode(""))));
				components.addElement(button);
				componentKeys.addElement(ImageUtils.parseInteger(settings.getString(prefix + decode(""))));
			}
		}
		
		reportProgress(listener, (int)(percent+=unit), decode(""));
		bounds = ImageUtils.parseRectangle(settings.getString(decode("")));
		if (bounds.width > 0 && bounds.height > 0) {
			primaryField = new ViewHost();
			Decorator painter = new WrapTextPanel(primaryField, true);
			primaryField.setPainter(painter);
			primaryField.setBounds(bounds);
			primaryField.setFont(ImageUtils.parseFont(settings.getString(decode(""))));
			painter.setBackground(ImageUtils.parseColor(settings.getString(decode(""))));
			Panel panel = createPanel();
			((RectBorderPainter)panel.getPainter()).setBorderColor(null);
			panel.setOpaque(false);
			panel.setContent(primaryField);
			panel.setBounds(bounds);
			components.addElement(panel);
			componentKeys.addElement(ImageUtils.parseInteger(settings.getString(decode(""))));
		}

		reportProgress(listener, (int)(percent+=unit), decode(""));
		bounds = ImageUtils.parseRectangle(settings.getString(decode("")));
		if (bounds.width > 0 && bounds.height > 0) {
			secondaryField = new ViewHost();
			Decorator painter = new WrapTextPanel(secondaryField, false);
			secondaryField.setPainter(painter);
			secondaryField.setBounds(bounds);
			secondaryField.setFont(ImageUtils.parseFont(settings.getString(decode(""))));
			painter.setBackground(ImageUtils.parseColor(settings.getString(decode(""))));
			// Unlike the primary field, the secondary field is added directly and is not wrapped
			// in a scrolling panel.
			components.addElement(secondaryField);
			componentKeys.addElement(ImageUtils.parseInteger(settings.getString(decode(""))));
		}

		reportProgress(listener, (int)(percent+=unit), decode(""));
		count = ImageUtils.parseInt(settings.getString(decode("")));
		// Builds the extra text fields with WrapTextPanel painters. Alignment falls back to left
		// when the setting matches neither of the two compared values.
		for (int i = 0; i < count; i++) {
			prefix = decode("") + i;
			bounds = ImageUtils.parseRectangle(settings.getString(prefix + decode("")));
			if (bounds.width > 0 && bounds.height > 0) {
				ViewHost field = new ViewHost();
				Decorator painter = new WrapTextPanel(field, false);
				field.setPainter(painter);
				field.setBounds(bounds);
				field.getLabel().setTitle(settings.getString(prefix + decode("")));
				if (settings.getString(prefix + decode("")).equalsIgnoreCase(decode("")))
					painter.setHorizontalAlign(Codes.ALIGN_RIGHT);
				else
				if (settings.getString(prefix + decode("")).equalsIgnoreCase(decode("")))
					painter.setHorizontalAlign(Codes.ALIGN_CENTER);
				else
					painter.setHorizontalAlign(Codes.ALIGN_LEFT);
				painter.setBackground(ImageUtils.parseColor(settings.getString(prefix + decode(""))));
				field.setFont(ImageUtils.parseFont(settings.getString(prefix + decode(""))));
				components.addElement(field);
				componentKeys.addElement(ImageUtils.parseInteger(settings.getString(prefix + "")));
			}
		}

		reportProgress(listener, (int)(percent+=unit), decode(""));
		bounds = ImageUtils.parseRectangle(settings.getString(decode("")));
		if (bounds.width > 0 && bounds.height > 0) {
			map = new PanoViewer(viewer);
			map.setBackground(ImageUtils.parseColor(settings.getString(decode(""))));
			((PanoramaRenderer)map.getPainter()).loadImage((Image)loader.downloader.getResource(settings.getString(decode("")), ResourceLoader.TYPE_IMAGE));
			// The map is centred inside its bounds when its preferred size is smaller. For
			// example, bounds 400 wide with a preferred width of 300 give dx = 50; a larger
			// preferred size leaves the offset at 0.
			Dimension bestSize = map.getPreferredSize();
			int dx = 0, dy = 0;
			if (bestSize.width < bounds.width)
				dx = (bounds.width - bestSize.width) / 2;
			if (bestSize.height < bounds.height)
				dy = (bounds.height - bestSize.height) / 2;
			mapPanel = createPanel();
			((RectBorderPainter)mapPanel.getPainter()).setBorderColor(null);
			mapPanel.setBounds(bounds);
			mapPanel.setContent(map);
			mapPanel.setWatcher(viewer.getWatcher());
			// The map panel sits inside a BufferedBasePanel that has the same bounds and a
			// BorderLayout. Only that outer panel is registered in components.
			BufferedBasePanel panel = new BufferedBasePanel();
			panel.setLayout(new BorderLayout());
			panel.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
			panel.add(mapPanel, decode(""));
			panel.setBorderColor(ImageUtils.parseColor(settings.getString(decode(""))));
			components.addElement(panel);
			componentKeys.addElement(ImageUtils.parseInteger(settings.getString(decode(""))));
			// count and bounds are reused here for the map hotspots. The hotspots are added to the
			// map itself, so they do not appear in components.
			count = ImageUtils.parseInt(settings.getString(decode("")));
			for (int i = 0; i < count; i++) {
				prefix = decode("") + i;
				bounds = ImageUtils.parseRectangle(settings.getString(prefix + decode("")));
				// hotspots are shifted by the offset of the centered viewer
				bounds.x += dx;
				bounds.y += dy;
				// The offset shift changes only x and y, so the size check still filters on the
				// configured width and height.
				if (bounds.width > 0 && bounds.height > 0) {
					ItemView itemView = new ItemView();
					itemView.setBounds(bounds);
					((HandCursorPanel)itemView.getPainter()).setImage(
							(Image)loader.downloader.getResource(settings.getString(prefix + decode("")), ResourceLoader.TYPE_IMAGE));
					Image img = (Image)loader.downloader.getResource(settings.getString(prefix + decode("")), ResourceLoader.TYPE_IMAGE);
					if (img != null)
						((HandCursorPanel)itemView.getPainter()).setDownImage(img);
					img = (Image)loader.downloader.getResource(settings.getString(prefix + decode("")), ResourceLoader.TYPE_IMAGE);
					if (img != null)
						((HandCursorPanel)itemView.getPainter()).setOverImage(img);
					itemView.setForeground(
							ImageUtils.parseColor(settings.getString(prefix + decode(""))));
					itemView.setTextWithColor(
							settings.getString(prefix + decode("")), ImageUtils.parseColor(settings.getString(prefix + decode(""))));
					itemView.setWatcher(viewer.getWatcher());
					CommandActionListener handler = new CommandActionListener(this, settings.getString(prefix + decode("")));
					itemView.addActionListener(handler);
					map.add(itemView);
				}
				reportProgress(listener, (int)(percent+=unit), decode(""));
			}

			// Markers are added to the map's PanoramaRenderer and not to any Swing container. Each
			// marker index, point, colour, image and heading comes from settings under its own
			// prefix.
			count = ImageUtils.parseInt(settings.getString(decode("")));
			for (int i = 0; i < count; i++) {
				final String markerPrefix = decode("") + i;
				ImageSpot marker = new ImageSpot();
				marker.index = ImageUtils.parseInt(settings.getString(markerPrefix + decode("")));
				marker.location = ImageUtils.parsePoint(settings.getString(markerPrefix + decode("")));
				marker.color = ImageUtils.parseColor(settings.getString(markerPrefix + decode("")));
				marker.image = (Image)loader.downloader.getResource(settings.getString(markerPrefix + decode("")), ResourceLoader.TYPE_IMAGE);
				// percentage converted to a 0..256 range
				marker.brightness = ImageUtils.parseInt(settings.getString(markerPrefix + decode(""))) * 256 / 100;
				// The status reflects the most recent lookup, the brightness setting. When that
				// setting is missing, brightness becomes 50 on the 0..256 scale, not 50 percent. A
				// setting of 50 percent gives 50 * 256 / 100 = 128.
				if (settings.getStatus() == StringResources.STATUS_MISSING)
					marker.brightness = 50;
				marker.heading = ImageUtils.parseInt(settings.getString(markerPrefix + decode("")));
				((PanoramaRenderer)map.getPainter()).addHotspot(marker);
				reportProgress(listener, (int)(percent+=unit), decode(""));
			}
		}

		reportProgress(listener, (int)(percent+=unit), decode(""));
		bounds = ImageUtils.parseRectangle(settings.getString(decode("")));
		if (bounds.width > 0 && bounds.height > 0) {
			// Buttons built in the loop below are added to the panorama itself, not to components,
			// so only pano takes part in the sort.
			pano = new ViewerCore(viewer);
			pano.setBounds(bounds);
			pano.setBackground(ImageUtils.parseColor(settings.getString(decode(""))));
			pano.setImage((Image)loader.downloader.getResource(settings.getString(decode("")), ResourceLoader.TYPE_IMAGE));
			// This is the only lookup here that passes a second argument to getString.
			pano.setNavigationMode(ImageUtils.parseInt(settings.getString(decode(""), "")));
			components.addElement(pano);
			componentKeys.addElement(ImageUtils.parseInteger(settings.getString(decode(""))));
			count = ImageUtils.parseInt(settings.getString(decode("")));
			for (int i = 0; i < count; i++) {
				final String key = decode("") + i;
				bounds = ImageUtils.parseRectangle(settings.getString(key + decode("")));
				if (bounds.width > 0 && bounds.height > 0) {
					ViewHost button = new ViewHost();
					Decorator painter = (Decorator)button.getPainter();
					if (!settings.getString(key + decode("")).equalsIgnoreCase(decode("")))
						painter.setBorderMode(Decorator.BORDER_VISIBLE);
					else
						painter.setBorderMode(Decorator.BORDER_HIDDEN);
					button.getLabel().setTitle(settings.getString(key + decode("")));
					if (settings.getString(key + decode("")).equalsIgnoreCase(decode("")))
						painter.setHorizontalAlign(Codes.ALIGN_RIGHT);
					else
					if (settings.getString(key + decode("")).equalsIgnoreCase(decode("")))
						painter.setHorizontalAlign(Codes.ALIGN_LEFT);
					else
						painter.setHorizontalAlign(Codes.ALIGN_CENTER);
					button.setFont(ImageUtils.parseFont(settings.getString(key + decode(""))));
					painter.setBackground(ImageUtils.parseColor(settings.getString(key + decode(""))));
					button.setTextWithColors(
						settings.getString(key + decode("")),
						ImageUtils.parseColor(settings.getString(key + decode(""))),
						ImageUtils.parseColor(settings.getString(key + decode(""))));
					painter.setImage((Image)loader.downloader.getResource(settings.getString(key + decode("")), ResourceLoader.TYPE_IMAGE));
					Image img = (Image)loader.downloader.getResource(settings.getString(key + decode("")), ResourceLoader.TYPE_IMAGE);
					if (img != null)
						painter.setOverImage(img);
					img = (Image)loader.downloader.getResource(settings.getString(key + decode("")), ResourceLoader.TYPE_IMAGE);
					if (img != null)
						painter.setDownImage(img);
					button.setWatcher(viewer.getWatcher());
					button.setBounds(bounds);
					CommandActionListener handler = new CommandActionListener(this, settings.getString(key + decode("")));
					button.addActionListener(handler);					
					pano.add(button);
				}
				reportProgress(listener, (int)(percent+=unit), decode(""));
			}
			return;
		} else {
			return;
		}
	}

	/**
	 * Clamps progress to 90, so even when the steps counted in buildLayout add up past that (for
	 * example, 40 plus 60 steps of 1.0), the listener never sees more than 90.
	 */
	private void reportProgress(ProgressListener listener, int progress, String label) {
		final int maxProgress = 90;
		if (progress > maxProgress)
			progress = maxProgress;
		listener.onProgress(progress, label);
	}

	// spreads 50 percent of the progress over all configured entries
	private double computeUnit(StringResources settings) {
		// The divisor is 14 fixed steps plus six configured counts. For example, if those counts
		// total 36, count is 50 and each step is 50 / 50 = 1.0; if they total 0, each step is 50 /
		// 14, about 3.57.
		int count = 14;
		double percent = 0; 
		count += ImageUtils.parseInt(settings.getString(decode("")));

		count += ImageUtils.parseInt(settings.getString(decode("")));

		count += ImageUtils.parseInt(settings.getString(decode("")));

		count += ImageUtils.parseInt(settings.getString(decode("")));

		count += ImageUtils.parseInt(settings.getString(decode("")));

		count += ImageUtils.parseInt(settings.getString(decode("")));

		percent = 100 - 50;
		return percent / count;
	}

	/**
	 * Every scrolling panel gets a fresh pair of bars styled from the fields loaded at the start
	 * of buildLayout, and is opaque unless a caller changes it later.
	 */
	private Panel createPanel() {
		Panel panel = new Panel();
		panel.setScrollBars(createScrollBar(Codes.HORIZONTAL), createScrollBar(Codes.VERTICAL));
		panel.setOpaque(true);
		return panel;
	}

	/**
	 * The background colour and thumb image are always applied, even when null, but the over and
	 * down images only when non-null. An orientation other than the two Codes values returns an
	 * unstyled bar.
	 */
	private ScrollBar createScrollBar(int orientation) {
		ScrollBar bar = new ScrollBar();
		switch (orientation) {
		case Codes.HORIZONTAL:
			bar.setOrientation(Codes.HORIZONTAL);
			bar.setBackground(horizontalBarColor);
			bar.setThumbImage(horizontalBarImage);
			if (horizontalBarOverImage != null)
				bar.setThumbOverImage(horizontalBarOverImage);
			if (horizontalBarDownImage == null)
				break;
			bar.setThumbDownImage(horizontalBarDownImage);
			break;

		case Codes.VERTICAL:
			bar.setOrientation(Codes.VERTICAL);
			bar.setBackground(verticalBarColor);
			bar.setThumbImage(verticalBarImage);
			if (verticalBarOverImage != null)
				bar.setThumbOverImage(verticalBarOverImage);
			if (verticalBarDownImage == null)
				break;
			bar.setThumbDownImage(verticalBarDownImage);
			break;
		}
		return bar;
	}

	public Image getLogo() {
		return logo;
	}

	/**
	 * Copies the parallel vectors into arrays and sorts the components by key. With nothing built,
	 * it returns an empty Component array; the declared return type is Object[], but the array is
	 * a Component[].
	 */
	public Object[] getSortedComponents() {
		Component items[] = new Component[0];
		int length = components.size();
		if (length <= 0)
			return items;
		items = new Component[length];
		Integer keys[] = new Integer[length];
		for (int i = 0; i < length; i++) {
			items[i] = (Component)components.elementAt(i);
			keys[i] = (Integer)componentKeys.elementAt(i);
		}

		sortByKey(items, keys);
		return items;
	}

	/**
	 * Selection sort, in place on both arrays with matching swaps, so items and keys stay paired.
	 * For example, keys 3, 1, 2 become 1, 3, 2 and then 1, 2, 3. It is not stable: keys 5a, 5b, 1
	 * end as 1, 5b, 5a.
	 */
	private void sortByKey(Component items[], Integer keys[]) {
		int n = items.length;
		for (int i = 0; i < n; i++) {
			int min = i;
			int value = keys[i].intValue();
			for (int j = i + 1; j < n; j++)
				if (keys[j].intValue() < value) {
					min = j;
					value = keys[min].intValue();
				}

			if (min != i) {
				Integer key = keys[min];
				keys[min] = keys[i];
				keys[i] = key;
				Component item = items[min];
				items[min] = items[i];
				items[i] = item;
			}
		}

	}

	public ViewerCore getPano() {
		return pano;
	}

	public PanoViewer getMap() {
		return map;
	}

	public Panel getMapPanel() {
		return mapPanel;
	}

	public ComboBox getCombo() {
		return combo;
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

	public Vector getLeftItems() {
		return leftItems;
	}

	public Vector getRightItems() {
		return rightItems;
	}

	/**
	 * Clears and then nulls the component vectors and the item vectors, and drops the loader,
	 * pages and viewer. getSortedComponents, the item getters and buildLayout must not be called
	 * afterwards; the widget fields and the bar colours are left as they are.
	 */
	public void destroyResource() {
		logo = null;
		horizontalBarImage = null;
		horizontalBarDownImage = null;
		horizontalBarOverImage = null;
		verticalBarImage = null;
		verticalBarDownImage = null;
		verticalBarOverImage = null;
		components.removeAllElements();
		components = null;
		componentKeys.removeAllElements();
		componentKeys = null;
		leftItems.removeAllElements();
		leftItems = null;
		rightItems.removeAllElements();
		rightItems = null;
		loader = null;
		pages = null;
		viewer = null;
	}

	/**
	 * A static accessor that hands a builder's private viewer to other classes, such as the
	 * listeners constructed with this builder.
	 */
	public static TWViewer getViewer(ViewerComponentBuilder builder) {
		return builder.viewer;
	}
	
    /**
     * Returns a string of the same length in which each character is XORed with one of five fixed
     * values, chosen by its index modulo 5. An empty input comes back empty.
     */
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
