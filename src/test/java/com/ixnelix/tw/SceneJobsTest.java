package com.ixnelix.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixnelix.viewer.SceneSelectListener;
import com.ixnelix.viewer.ThumbnailGrid;
import com.ixnelix.viewer.ViewerCore;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Vector;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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
 * through the fields the load task fills. Calls to the sound clips and the applet context are
 * recorded.
 */
public class SceneJobsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Vector calls = new Vector();
    private TWViewer viewer;
    private Frame frame;
    private ViewerCore core;
    private ComboBox combo;
    private URL base;

    @Before
    public void setUp() throws Exception {
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(folder.newFile("tour.zip")));
        zip.putNextEntry(new ZipEntry("tour.txt"));
        zip.write("=3\n0=a.png\n1=b.png\n2=c.png\n".getBytes());
        zip.close();
        for (int i = 0; i < 3; i++) {
            ImageIO.write(new BufferedImage(360, 180, BufferedImage.TYPE_INT_RGB), "png", folder.newFile(label(i)));
        }
        base = folder.getRoot().toURI().toURL();
        final AudioClip clip = (AudioClip) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {AudioClip.class}, (p, m, a) -> calls.add(m.getName()) ? null : null);
        final AppletContext context = (AppletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {AppletContext.class}, (p, m, a) -> m.getName().equals("getAudioClip") ? clip
                        : calls.add(m.getName() + " " + (a == null ? "" : a[0])) ? null : null);
        viewer = new TWViewer();
        viewer.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return base; }
            public URL getCodeBase() { return base; }
            public String getParameter(String name) { return name.equals("tour") ? "tour.zip" : name.equals("settings") ? "tour.txt" : null; }
            public AppletContext getAppletContext() { return context; }
            public void appletResize(int width, int height) { }
        });
        frame = new Frame();
        frame.add(viewer);
        frame.setBounds(0, 0, 400, 300);
        frame.setVisible(true);
        frame.validate();
        viewer.init();
        viewer.start();
        // loaded when the load task has attached the hover tips, its last step
        assertTrue(waitFor(() -> viewer.getComponentCount() > 0 && viewer.getComponent(0) instanceof PopupHostPanel));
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
        combo.addItemListener(new ItemSceneListener(TWViewer.getModel(viewer).scene));
        TWViewer.applyView(viewer, combo);
        // the start scene, as the load task would have shown it had there been a view
        viewer.switchToScene(0);
        shows(0);
    }

    @After
    public void tearDown() {
        viewer.stop();
        viewer.destroy();
        frame.dispose();
    }

    @Test
    public void aThumbnailOrComboChoiceChangesTheSceneAndTheControlsFollow() throws Exception {
        ThumbnailGrid thumbnails = new ThumbnailGrid();
        for (int i = 0; i < 3; i++) {
            thumbnails.addItem(new Selection(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), label(i)));
        }
        thumbnails.addItemListener(new SceneSelectListener(TWViewer.getModel(viewer).scene));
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
            TWViewer.getModel(viewer).frames.getPage(i).delay = 0;  // no transition time: a short test
        }
        String[] commands = {"C.PNG", "previous", "back", "back", "forward", "forward", "next", "next"};
        int[] scenes = {2, 1, 2, 0, 2, 1, 2, 2};
        for (int i = 0; i < commands.length; i++) {
            viewer.handleAction(commands[i]);
            shows(scenes[i]);
        }

        viewer.getLoader().playIndex(0, true, true);
        viewer.handleAction("mute");
        assertEquals("stop", calls.lastElement());
        viewer.handleAction("mute");
        assertTrue(calls.lastElement().equals("loop") || calls.lastElement().equals("play"));

        viewer.handleAction("info/page.html");
        assertEquals("showDocument " + new URL(base, "info/page.html"), calls.lastElement());
        // a command with no meaning: no document, no error
        viewer.handleAction("nothing:here");
        assertEquals("showDocument " + new URL(base, "info/page.html"), calls.lastElement());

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
        viewer.add(dropDown.getContainer(), 0);
        viewer.add(dropDown);
        TWViewer.applyView(viewer, dropDown);
        dropDown.setPanelVisible(true);

        viewer.dispatchEvent(new MouseEvent(viewer, MouseEvent.MOUSE_RELEASED, 0L, 0, 100, 150, 1, true, MouseEvent.BUTTON3));
        // the menu is native: the keys choose its second item, the fixed command (the hidden
        // string reads "", so it opens the page itself)
        Robot robot = new Robot();
        robot.delay(500);
        for (int key : new int[] {KeyEvent.VK_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_ENTER}) {
            robot.keyPress(key);
            robot.keyRelease(key);
            robot.delay(100);
        }
        assertTrue(waitFor(() -> calls.contains("showDocument " + base)));

        assertTrue(dropDown.getContainer().isVisible());
        viewer.dispatchEvent(new MouseEvent(viewer, MouseEvent.MOUSE_PRESSED, 0L, InputEvent.BUTTON1_DOWN_MASK, 50, 250, 1, false, MouseEvent.BUTTON1));
        assertFalse(dropDown.getContainer().isVisible());
    }

    private static String label(int scene) {
        return (char) ('a' + scene) + ".png";
    }

    /** Waits until the view shows the scene and the combo box marks it. */
    private void shows(int scene) throws Exception {
        assertTrue("scene " + scene, waitFor(() -> ViewerCore.getCurrentPage(core) == scene
                && ViewerCore.isInteractive(core) && combo.getModel().getFocusIndex() == scene));
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }
}
