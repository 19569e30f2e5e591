/*
 * Drives the combo box and the drop-down control host with synthetic mouse and key events. It
 * checks which row ends up selected and focused and how many item or action events fire. It also
 * checks that a component watcher shows a control's tip in its popup once the pointer rests on the
 * control. The helpers build a three-row list tall enough to show every row, click two pixels into
 * a given row, and call key listeners directly.
 */
package com.ixnelix.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import org.junit.Test;

public class ListControlsTest {

    /**
     * The bounds are exactly three rows high, so every row lies inside the box and a click chosen
     * by row index lands on that row.
     */
    private static ComboBox list(ComboBox box) {
        box.setFont(new Font("Dialog", Font.PLAIN, 12));
        box.getModel().addItem("first");
        box.getModel().addItem("second");
        box.getModel().addItem("third");
        box.setBounds(0, 0, 100, 3 * box.getRowHeight());
        return box;
    }

    private static void click(ComboBox box, int row) {
        // Two pixels below the row's top; for example, row 1 with a 16-pixel row height gives y =
        // 18.
        int y = row * box.getRowHeight() + 2;
        box.dispatchEvent(new MouseEvent(box, MouseEvent.MOUSE_PRESSED, 0L, 0, 5, y, 1, false));
        box.dispatchEvent(new MouseEvent(box, MouseEvent.MOUSE_RELEASED, 0L, 0, 5, y, 1, false));
    }

    private static void key(Component c, int code) {
        KeyEvent event = new KeyEvent(c, KeyEvent.KEY_PRESSED, 0L, 0, code, KeyEvent.CHAR_UNDEFINED);
        // Listeners are called directly, so the keys take effect without the component needing
        // keyboard focus.
        KeyListener[] listeners = c.getKeyListeners();
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].keyPressed(event);
        }
    }

    @Test
    public void comboBoxChoosesRowByMouseAndByKeys() {
        final int[] events = {0};
        final Object[] item = {null};
        ComboBox box = list(new ComboBox());
        box.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                events[0]++;
                item[0] = e.getItem();
            }
        });

        click(box, 1);
        assertEquals(1, events[0]);
        // The item event carries the row index as an Integer, not the row's text.
        assertEquals(Integer.valueOf(1), item[0]);

        // From row 1, Down moves focus to row 2 and Enter selects it, firing the second item
        // event.
        key(box, KeyEvent.VK_DOWN);
        key(box, KeyEvent.VK_ENTER);
        assertEquals(2, events[0]);
        assertEquals(2, box.getModel().getFocusIndex());
    }

    @Test
    public void keysPastTheLastRowStayOnIt() {
        ComboBox box = list(new ComboBox());
        // More Downs than there are rows: focus stops on the last row, index 2, and Enter selects
        // that row.
        for (int i = 0; i < 5; i++) {
            key(box, KeyEvent.VK_DOWN);
        }
        key(box, KeyEvent.VK_ENTER);
        assertEquals(2, box.getModel().getSelectedIndex());
        assertEquals(2, box.getModel().getFocusIndex());
    }

    @Test
    public void dropDownChoosesRowByMouseAndByKeys() {
        final int[] actions = {0};
        ControlHost dropDown = new ControlHost();
        list(dropDown.getCombo());
        dropDown.setContent(new Panel());
        dropDown.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                actions[0]++;
            }
        });

        click(dropDown.getCombo(), 2);
        assertEquals(1, actions[0]);
        // Choosing row 2 fires one action and copies the row's text into the field's label.
        assertEquals("third", dropDown.getTextField().getLabel().getTitle());

        // A click on the field opens the popup.
        dropDown.setBounds(0, 0, 100, 20);
        dropDown.doLayout();
        ViewHost field = dropDown.getTextField();
        field.dispatchEvent(new MouseEvent(field, MouseEvent.MOUSE_RELEASED, 0L, 0, 5, 5, 1, false));
        assertEquals(true, dropDown.getPopup().isVisible());
        // Up moves from the selected row 2 to row 1; Enter then selects it, fires an action and
        // closes the popup.
        key(dropDown.getTextField(), KeyEvent.VK_UP);
        key(dropDown.getTextField(), KeyEvent.VK_ENTER);
        assertEquals(2, actions[0]);
        assertEquals(1, dropDown.getCombo().getModel().getSelectedIndex());
        assertEquals(false, dropDown.getPopup().isVisible());
    }

    @Test
    public void pointerRestingOnAControlShowsItsTip() throws Exception {
        Frame frame = new Frame();
        frame.setLayout(null);
        frame.setBounds(0, 0, 300, 200);
        Control control = new Control();
        control.setBounds(20, 40, 60, 20);
        frame.add(control);
        ComponentWatcher watcher = new ComponentWatcher();
        watcher.setContainer(frame);
        control.setText("tip");
        control.setWatcher(watcher);
        frame.setVisible(true);
        watcher.start();
        try {
            control.dispatchEvent(new MouseEvent(control, MouseEvent.MOUSE_MOVED, 0L, 0, 5, 5, 0, false));
            // After the watcher's delay its popup shows the tip, sized to the tip's text.
            Control tip = control.tip;
            // The watcher shows the tip after a delay on its own thread, so the test polls until
            // the tip has a width.
            assertTrue(TestHost.waitFor(() -> tip.getWidth() != 0));
            assertEquals(ComponentWatcher.getPopup(watcher), tip.getParent());
            assertEquals(tip.getPreferredSize(), tip.getSize());
            assertEquals(tip.getSize(), tip.getParent().getSize());
        } finally {
            // The watcher is stopped and the frame disposed even when an assertion fails, so no
            // watcher or window outlives the test.
            watcher.stopWatch();
            frame.dispose();
        }
    }
}
