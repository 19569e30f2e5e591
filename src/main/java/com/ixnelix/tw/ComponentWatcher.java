/*
 * Tracks which component the pointer is over and which tip control it should show, and holds one
 * popup panel that is added on top of a container. show() and hide() record the component, the
 * pointer position and the time. start() launches a watch thread that is given this object, and
 * the fields it shares are volatile so that writes are visible across threads. The static
 * accessors give other classes in the package access to this state, and stopWatch() stops the
 * thread and drops the popup and the references.
 */
package com.ixnelix.tw;

import java.awt.Component;
import java.awt.Container;

public class ComponentWatcher
{
  /**
   * Integer division, so 1000 / 60 yields 16, not 16.67.
   */
  public static int frameDelay = 1000 / 60;

  private volatile PopupHostPanel popup = new PopupHostPanel();
  private volatile Control tip = null;
  private volatile Container container = null;
  private volatile Component component = null;
  private volatile Component hiddenComponent = null;
  private volatile int delay = 500;
  private volatile int hitCount = 0;
  private volatile int x = 0;
  private volatile int y = 0;
  private WatchThread watchThread = null;
  private volatile long lastTime = 0;
  private volatile long timestamp = 0;

  public void start()
  {
    watchThread = new WatchThreadImpl(this);
    watchThread.start();
  }

  public void stopWatch()
  {
    try
    {
      if (watchThread != null)
      {
        watchThread.stopWatch();
        watchThread = null;
      }

      if (popup != null)
      {
        popup.destroyResource();
        popup = null;
      }

      container = null;
      component = null;
      hiddenComponent = null;
    }
    catch (Exception x)
    {
    }
  }

  public void setContainer(Container theContainer)
  {
    Container anOldContainer = container;

    // The popup can be in only one container, so it is removed from the old one before it moves.
    if (anOldContainer != null)
      container.remove(popup);

    // Index 0 puts the popup first in the child list, which AWT paints on top of its siblings.
    theContainer.add(popup, 0);

    container = theContainer;
  }

  public void show(Component theComponent, Control aTip,
                   int theX, int theY)
  {
    // Over the same component with the popup showing, a null tip hides it, the same tip changes
    // nothing, and a new tip replaces the content at once without touching the position or the
    // timer.
    if (theComponent == component)
    {
      if (popup.isVisible())
      {
        if (aTip == null)
        {
          popup.setVisible(false);
          return;
        }

        if (tip == aTip)
          return;

        tip = aTip;
        popup.setContent(aTip);
        return;
      }
    }

    // Otherwise the pointer position is recorded and hitCount is reset, so the count restarts from
    // this move.
    hitCount = 0;
    x = theX;
    y = theY;

    // The same component and tip while the popup is hidden only restart the timer.
    if (component == theComponent && tip == aTip)
    {
      lastTime = System.currentTimeMillis();
      return;
    }

    // A new component clears hiddenComponent, so a component hidden earlier is no longer marked.
    component = theComponent;
    hiddenComponent = null;
    tip = aTip;

    popup.setContent(aTip);
    lastTime = System.currentTimeMillis();
  }

  public void hide(Component theComponent)
  {
    // Only the current component can hide the popup. hiddenComponent then remembers it, and
    // lastTime records when.
    if (theComponent.equals(component))
    {
      popup.setVisible(false);
      hitCount = 0;
      lastTime = System.currentTimeMillis();
      hiddenComponent = theComponent;
    }
  }

  static void setTimestamp(ComponentWatcher watcher, long value)
  {
    watcher.timestamp = value;
  }

  static int getHitCount(ComponentWatcher watcher)
  {
    return watcher.hitCount;
  }

  static long getTimestamp(ComponentWatcher watcher)
  {
    return watcher.timestamp;
  }

  static long getLastTime(ComponentWatcher watcher)
  {
    return watcher.lastTime;
  }

  static void setHitCount(ComponentWatcher watcher, int value)
  {
    watcher.hitCount = value;
  }

  static void setLastTime(ComponentWatcher watcher, long value)
  {
    watcher.lastTime = value;
  }

  static int getDelay(ComponentWatcher watcher)
  {
    return watcher.delay;
  }

  static PopupHostPanel getPopup(ComponentWatcher watcher)
  {
    return watcher.popup;
  }

  static Component getComponent(ComponentWatcher watcher)
  {
    return watcher.component;
  }

  static Container getContainer(ComponentWatcher watcher)
  {
    return watcher.container;
  }

  static Component getHiddenComponent(ComponentWatcher watcher)
  {
    return watcher.hiddenComponent;
  }

  static int getX(ComponentWatcher watcher)
  {
    return watcher.x;
  }

  static int getY(ComponentWatcher watcher)
  {
    return watcher.y;
  }
}
