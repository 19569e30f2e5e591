package com.ixnelix.tw;

import java.awt.Component;
import java.awt.Container;

public class ComponentWatcher
{
  public static int frameDelay = 1000 / 60;

  private volatile PopupHostPanel resource = new PopupHostPanel();
  private volatile Control state = null;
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

      if (resource != null)
      {
        resource.destroyResource();
        resource = null;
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

    if (anOldContainer != null)
      container.remove(resource);

    theContainer.add(resource, 0);

    container = theContainer;
  }

  public void show(Component theComponent, Control aState,
                   int theX, int theY)
  {
    if (theComponent == component)
    {
      if (resource.isVisible())
      {
        if (aState == null)
        {
          resource.setVisible(false);
          return;
        }

        if (state == aState)
          return;

        state = aState;
        resource.setContent(aState);
        return;
      }
    }

    hitCount = 0;
    x = theX;
    y = theY;

    if (component == theComponent && state == aState)
    {
      lastTime = System.currentTimeMillis();
      return;
    }

    component = theComponent;
    hiddenComponent = null;
    state = aState;

    resource.setContent(aState);
    lastTime = System.currentTimeMillis();
  }

  public void hide(Component theComponent)
  {
    if (theComponent.equals(component))
    {
      resource.setVisible(false);
      hitCount = 0;
      lastTime = System.currentTimeMillis();
      hiddenComponent = theComponent;
    }
  }

  static void setTimestamp(ComponentWatcher x, long y)
  {
    x.timestamp = y;
  }

  static int getHitCount(ComponentWatcher x)
  {
    return x.hitCount;
  }

  static long getTimestamp(ComponentWatcher x)
  {
    return x.timestamp;
  }

  static long getLastTime(ComponentWatcher x)
  {
    return x.lastTime;
  }

  static void setHitCount(ComponentWatcher x, int y)
  {
    x.hitCount = y;
  }

  static void setLastTime(ComponentWatcher x, long y)
  {
    x.lastTime = y;
  }

  static int getDelay(ComponentWatcher x)
  {
    return x.delay;
  }

  static PopupHostPanel getResource(ComponentWatcher x)
  {
    return x.resource;
  }

  static Component getComponent(ComponentWatcher x)
  {
    return x.component;
  }

  static Container getContainer(ComponentWatcher x)
  {
    return x.container;
  }

  static Component getHiddenComponent(ComponentWatcher x)
  {
    return x.hiddenComponent;
  }

  static int getX(ComponentWatcher x)
  {
    return x.x;
  }

  static int getY(ComponentWatcher x)
  {
    return x.y;
  }
}
