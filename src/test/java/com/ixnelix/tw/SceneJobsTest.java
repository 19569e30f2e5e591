package com.ixnelix.tw;

import static com.ixnelix.tw.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixnelix.viewer.SceneSelectListener;
import com.ixnelix.viewer.ThumbnailGrid;
import com.ixnelix.viewer.ViewerCore;

import java.awt.Component;
import java.awt.Font;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Arrays;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * What a user does in a tour, through the applet as the program joins it: in a frame with the
 * test's own stub, on a tour the test writes, whose settings read "=3" and "i=a.png", "b.png",
 * "c.png" (with the hidden key parts: three scenes labelled and showing those images). No
 * rectangle of the settings parses, so the builder makes no control and no view: the test makes
 * the view and a combo box as the builder would, places them itself and hands them to the applet
 * through the fields the load task fills. The menu the applet adds, where it is shown and the
 * documents its context is asked to show are recorded.
 */
public class SceneJobsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Vector documents = new Vector();
    private final Vector shown = new Vector();
    private PopupMenu menu;
    private TWViewer viewer;
    private ViewerCore core;
    private ComboBox combo;
    private ThumbnailGrid thumbnails;
    private URL base;

    @Before
    public void setUp() throws Exception {
        base = TestHost.writeTour(folder.getRoot(), "=3\n0=a.png\n1=b.png\n2=c.png\n");
        for (int i = 0; i < 3; i++) {
            ImageIO.write(new BufferedImage(360, 180, BufferedImage.TYPE_INT_RGB), "png", folder.newFile(label(i)));
        }
        viewer = new TWViewer() {
            public void add(PopupMenu popup) {
                menu = popup;
                super.add(popup);
            }

            public void showPopup(Component source, int x, int y) {
                shown.addElement(x + "," + y);
                super.showPopup(source, x, y);
            }
        };
        TestHost.start(viewer, base, "tour.zip", "tour.txt",
                (p, m, a) -> m.getName().equals("showDocument") && documents.add(a[0]) ? null : null);
        core = new ViewerCore(viewer);
        core.setBounds(0, 0, 200, 100);
        viewer.add(core);
        TWViewer.applyView(viewer, core);
        combo = new ComboBox();
        combo.setFont(new Font("Dialog", Font.PLAIN, 12));
        for (int i = 0; i < 3; i++) {
            combo.getModel().addItem(label(i));
        }
        combo.setBounds(0, 0, 100, 3 * combo.getRowHeight());
        combo.addItemListener(new ItemSceneListener(TWViewer.getModel(viewer).builder));
        TWViewer.applyView(viewer, combo);
        // the start scene, as the load task would have shown it had there been a view
        viewer.switchToScene(0);
        shows(0);
    }

    @After
    public void tearDown() {
        TestHost.close(viewer);
    }

    @Test
    public void aThumbnailOrComboChoiceChangesTheSceneAndTheControlsFollow() throws Exception {
        thumbnails = new ThumbnailGrid();
        for (int i = 0; i < 3; i++) {
            thumbnails.addItem(new Selection(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), label(i)));
        }
        thumbnails.addItemListener(new SceneSelectListener(TWViewer.getModel(viewer).builder));
        TWViewer.applyView(viewer, thumbnails);

        Selection item = (Selection) thumbnails.getComponent(1);
        item.doLayout();
        item.getComponent(0).dispatchEvent(new MouseEvent(item.getComponent(0), MouseEvent.MOUSE_PRESSED, 0L, 0, 5, 5, 1, false));
        item.getComponent(0).dispatchEvent(new MouseEvent(item.getComponent(0), MouseEvent.MOUSE_RELEASED, 0L, 0, 5, 5, 1, false));
        // the scene record names the slice transition (its type reads neither hidden word)
        assertTrue(waitFor(() -> !ViewerCore.isInteractive(core)));
        shows(1);

        int y = 2 * combo.getRowHeight() + 2;
        combo.dispatchEvent(new MouseEvent(combo, MouseEvent.MOUSE_PRESSED, 0L, 0, 5, y, 1, false));
        combo.dispatchEvent(new MouseEvent(combo, MouseEvent.MOUSE_RELEASED, 0L, 0, 5, y, 1, false));
        shows(2);
        assertEquals(2, thumbnails.getSelectedIndex());
        assertFalse(item.getLabel().isSelected());

        // an index that names no scene does nothing
        viewer.switchToScene(3);
        viewer.switchToScene(-1);
        Thread.sleep(300);
        assertEquals(2, ViewerCore.getCurrentPage(core));
    }

    @Test
    public void commandsGoToScenesStepThroughThemAndTheHistoryAndOpenDocuments() throws Exception {
        for (int i = 0; i < 3; i++) {
            TWViewer.getModel(viewer).pages.getPage(i).transitionTime = 0;  // no transition time: a short test
        }
        String[] commands = {"C.PNG", "previous", "back", "back", "forward", "forward", "next", "next"};
        int[] scenes = {2, 1, 2, 0, 2, 1, 2, 2};
        for (int i = 0; i < commands.length; i++) {
            viewer.handleAction(commands[i]);
            shows(scenes[i]);
        }

        viewer.handleAction("info/page.html");
        assertEquals(new URL(base, "info/page.html"), documents.lastElement());
        // a command with no meaning: no document, no error
        viewer.handleAction("nothing:here");
        assertEquals(new URL(base, "info/page.html"), documents.lastElement());

        // the page is left and shown again: the view still changes scenes
        viewer.stop();
        viewer.start();
        viewer.handleAction("a.png");
        shows(0);
    }

    @Test
    public void aPopupTriggerOpensTheMenuAndAPressClosesTheDropDown() throws Exception {
        ControlHost dropDown = new ControlHost();
        dropDown.setContent(new Panel());
        dropDown.setBounds(250, 10, 100, 20);
        viewer.add(dropDown.getPopup(), 0);
        viewer.add(dropDown);
        TWViewer.applyView(viewer, dropDown);
        dropDown.setPanelVisible(true);

        // a right click's release shows the menu, on the applet, the view and a control: as the
        // platform's popup trigger, or with the right button's modifier 4 where the trigger came
        // with the press (X11); the middle and the left button show none. The view, a control
        // too, shows it through its own handler and through the control's.
        viewer.dispatchEvent(new MouseEvent(viewer, MouseEvent.MOUSE_RELEASED, 0L, 0, 100, 150, 1, true, MouseEvent.BUTTON3));
        viewer.dispatchEvent(new MouseEvent(viewer, MouseEvent.MOUSE_RELEASED, 0L, InputEvent.BUTTON3_MASK, 120, 160, 1, false));
        core.dispatchEvent(new MouseEvent(core, MouseEvent.MOUSE_RELEASED, 0L, InputEvent.BUTTON3_MASK, 30, 40, 1, false));
        viewer.add(combo);
        combo.dispatchEvent(new MouseEvent(combo, MouseEvent.MOUSE_RELEASED, 0L, InputEvent.BUTTON3_MASK, 5, 6, 1, false));
        viewer.dispatchEvent(new MouseEvent(viewer, MouseEvent.MOUSE_RELEASED, 0L, InputEvent.BUTTON2_MASK, 130, 165, 1, false));
        viewer.dispatchEvent(new MouseEvent(viewer, MouseEvent.MOUSE_RELEASED, 0L, InputEvent.BUTTON1_MASK, 140, 170, 1, false));
        assertEquals(Arrays.asList("100,150", "120,160", "30,40", "30,40", "5,6"), shown);
        // its items as a click on them arrives: Refresh lays out the applet again, the fixed
        // command (the hidden string reads "") opens the page itself
        viewer.invalidate();
        menu.getItem(0).dispatchEvent(new ActionEvent(menu.getItem(0), ActionEvent.ACTION_PERFORMED, ""));
        assertTrue(viewer.isValid());
        menu.getItem(1).dispatchEvent(new ActionEvent(menu.getItem(1), ActionEvent.ACTION_PERFORMED, ""));
        assertEquals(base, documents.lastElement());

        assertTrue(dropDown.getPopup().isVisible());
        viewer.dispatchEvent(new MouseEvent(viewer, MouseEvent.MOUSE_PRESSED, 0L, InputEvent.BUTTON1_DOWN_MASK, 50, 250, 1, false, MouseEvent.BUTTON1));
        assertFalse(dropDown.getPopup().isVisible());
    }

    private static String label(int scene) {
        return (char) ('a' + scene) + ".png";
    }

    /**
     * Waits until the view shows the scene and the controls that follow it (the combo box, and
     * the thumbnails where the test has them) mark it: the control the user chose marks it at
     * once, the others once the view has announced the scene.
     */
    private void shows(int scene) throws Exception {
        assertTrue("scene " + scene, waitFor(() -> ViewerCore.getCurrentPage(core) == scene
                && ViewerCore.isInteractive(core) && combo.getModel().getFocusIndex() == scene
                && (thumbnails == null || thumbnails.getSelectedIndex() == scene)));
    }
}
