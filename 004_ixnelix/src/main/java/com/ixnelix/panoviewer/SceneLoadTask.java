package com.ixnelix.panoviewer;

import com.ixnelix.tw.paint.ImageLayer;

import java.awt.Component;
import java.awt.Image;

class SceneLoadTask implements ProgressListener
{
    final TWViewer viewer;
    SceneLoader loader;

    public SceneLoadTask(TWViewer viewer, SceneLoader loader)
    {
        this.viewer = viewer;
        this.loader = null;
        this.loader = loader;
    }

    public void onComplete()
    {
    }

    public void onProgress(int i, String s)
    {
        loader.setProgress(i);
        if (i == 15)
        {
            Image image = (Image)TWViewer.getModel(viewer).imageLoader.loadImage(viewer.resolvePath(decrypt(""), ""), 1);
            ImageLayer imagelayer = new ImageLayer(TWViewer.getLoadingView(viewer));
            imagelayer.setImage(image);
            imagelayer.setAlpha(31);
            viewer.add(TWViewer.getLoadingView(viewer));
            if (image != null)
            {
                TWViewer.getLoadingView(viewer).setBounds((viewer.getBounds().width - image.getWidth(TWViewer.getLoadingView(viewer))) / 2, (viewer.getBounds().height - image.getHeight(TWViewer.getLoadingView(viewer))) / 2, image.getWidth(TWViewer.getLoadingView(viewer)), image.getHeight(TWViewer.getLoadingView(viewer)));
            } else
            {
                TWViewer.getLoadingView(viewer).setBounds(0, 0, 0, 0);
            }
            TWViewer.getLoadingView(viewer).setPainter(imagelayer);
            image = null;
        }
        if (i >= 100)
        {
            TWViewer.getEventHandler(viewer).reset();
            Object aobj[] = TWViewer.getModel(viewer).sceneData.getItems();
            TWViewer.applyView(viewer, TWViewer.getModel(viewer).sceneData.getLeft());
            TWViewer.applyView(viewer, TWViewer.getModel(viewer).sceneData.getTop());
            TWViewer.applyView(viewer, TWViewer.getModel(viewer).sceneData.getRight());
            TWViewer.applyView(viewer, TWViewer.getModel(viewer).sceneData.getBottom());
            TWViewer.applyView(viewer, TWViewer.getModel(viewer).sceneData.getYaw());
            TWViewer.applyView(viewer, TWViewer.getModel(viewer).sceneData.getPitch());
            TWViewer.applyView(viewer, TWViewer.getModel(viewer).sceneData.getFov());
            TWViewer.applyMode(viewer, TWViewer.getModel(viewer).sceneData.getMode());
            i = 0;
            do
            {
                Object obj = null;
                if (i < aobj.length)
                {
                    obj = aobj[i];
                } else
                {
                    obj = viewer.getHeader();
                    if (obj != null)
                    {
                        viewer.add(viewer.getHeader(), 0);
                    }
                    obj = viewer.getFooter();
                    if (obj != null)
                    {
                        viewer.add(viewer.getFooter(), 0);
                    }
                    viewer.repaint();
                    TWViewer.getLoadingView(viewer).setRepaintEnabled(false);
                    viewer.remove(loader);
                    viewer.remove(TWViewer.getLoadingView(viewer));
                    viewer.relayout();
                    i = 0;
                    while (i < viewer.getComponentCount()) 
                    {
                        viewer.getComponent(i).validate();
                        i++;
                    }
                    if ((obj = TWViewer.getOverlay(viewer)) != null)
                    {
                        i = 0;
                        do
                        {
                            if (i >= TWViewer.getModel(viewer).sceneIndex.getSceneCount())
                            {
                                break;
                            }
                            Hotspot ahotspot[] = TWViewer.getModel(viewer).sceneIndex.getScene(i).getHotspots();
                            int j = 0;
                            do
                            {
                                if (j >= ahotspot.length)
                                {
                                    break;
                                }
                                ahotspot[j].attach(TWViewer.getOverlay(viewer));
                                j++;
                            } while (true);
                            i++;
                        } while (true);
                        TWViewer.getOverlay(viewer).setHandler(TWViewer.getEventHandler(viewer));
                        TWViewer.getOverlay(viewer).repaint();
                    }
                    loader = null;
                    TWViewer.setOverlay(viewer, null);
                    TWViewer.applyView(viewer, TWViewer.getModel(viewer).sceneData.getCamera());
                    viewer.repaint();
                    if (TWViewer.getModel(viewer).playlist.isLooping())
                    {
                        viewer.playPath(TWViewer.getModel(viewer).playlist.getFirstScene());
                        TWViewer.getEventHandler(viewer).attach(viewer);
                        return;
                    }

                    TourPath path = TWViewer.getModel(viewer).playlist.decodeString(TWViewer.getModel(viewer).playlist.getFirstScene());
                    if (path != null && path.getCount() > 0)
                    {
                        viewer.switchToScene(path.getTransition(0L).target);
                        TWViewer.getEventHandler(viewer).attach(viewer);
                        return;
                    }

                    if (TWViewer.getModel(viewer).sceneIndex.getSceneCount() > 0)
                    {
                        viewer.switchToScene(0);
                        TWViewer.getEventHandler(viewer).attach(viewer);
                    } else
                    {
                        System.out.println(decrypt(""));
                        TWViewer.getEventHandler(viewer).attach(viewer);
                    }
                    return;
                }
                if (obj instanceof Renderable)
                {
                    ((Renderable)obj).setHandler(TWViewer.getEventHandler(viewer));
                }
                viewer.add((Component)obj);
                i++;
            } while (true);
        }
    }
    
    private static String decrypt(String s) {
        char ac[] = s.toCharArray();
        int j = ac.length;
        int i = 0;
        boolean first = j == 1;
        while (first || i < j) {
            first = false;
            int k = 79;
            switch(i % 5) {
            case 0:
                k = 33;
                break;

            case 1:
                k = 33;
                break;

            case 2:
                k = 64;
                break;

            case 3:
                k = 61;
                break;
            }
            ac[i] = (char)(ac[i] ^ k);
            i++;
        }
        return new String(ac);
    }
}
