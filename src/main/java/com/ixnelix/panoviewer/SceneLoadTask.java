/*
 * Turns load-progress callbacks into the viewer's start-up sequence. Every call moves the progress
 * bar. At 15 it shows a centred loading image. At 100 or more it builds the final layout from the
 * model's builder, adds the sorted components, then header and footer, and removes the progress
 * bar and loading view. It then attaches each page's hotspots to the panorama and picks the first
 * scene. All state lives on the shared TWViewer, read through its static accessors.
 */
package com.ixnelix.panoviewer;

import com.ixnelix.tw.Hotspot2;
import com.ixnelix.tw.ProgressBar;
import com.ixnelix.tw.ResourceLoader;
import com.ixnelix.tw.TWViewer;
import com.ixnelix.tw.TextRenderer;
import com.ixnelix.tw.render2.ImagePanel;
import com.ixnelix.viewer.ProgressListener;
import com.ixnelix.viewer.Track;

import java.awt.Component;
import java.awt.Image;

public class SceneLoadTask implements ProgressListener
{
    final TWViewer viewer;
    ProgressBar progressBar;

    public SceneLoadTask(TWViewer viewer, ProgressBar progressBar)
    {
        this.viewer = viewer;
        this.progressBar = null;
        this.progressBar = progressBar;
    }

    /**
     * Left empty: the finishing work runs from onProgress once the value reaches 100.
     */
    public void onComplete()
    {
    }

    public void onProgress(int i, String message)
    {
        progressBar.setProgress(i);
        // The loading view is built at exactly 15, so a progress sequence that skips 15 never
        // shows it.
        if (i == 15)
        {
            // The image resource is named by a viewer parameter, defaulting to the empty string,
            // and is fetched through the model's downloader.
            Image image = (Image)TWViewer.getModel(viewer).downloader.getResource(viewer.getParameter(decrypt(""), ""), ResourceLoader.TYPE_IMAGE);
            ImagePanel imagePainter = new ImagePanel(TWViewer.getLoadingView(viewer));
            imagePainter.setImage(image);
            imagePainter.setFitMode(31);
            viewer.add(TWViewer.getLoadingView(viewer));
            if (image != null)
            {
                // Centres the loading view on the image's own size; for an 800x600 viewer and a
                // 200x100 image this gives x=(800-200)/2=300, y=(600-100)/2=250.
                TWViewer.getLoadingView(viewer).setBounds((viewer.getBounds().width - image.getWidth(TWViewer.getLoadingView(viewer))) / 2, (viewer.getBounds().height - image.getHeight(TWViewer.getLoadingView(viewer))) / 2, image.getWidth(TWViewer.getLoadingView(viewer)), image.getHeight(TWViewer.getLoadingView(viewer)));
            } else
            {
                // With no image the loading view gets zero bounds, so it stays in the viewer but
                // covers nothing.
                TWViewer.getLoadingView(viewer).setBounds(0, 0, 0, 0);
            }
            TWViewer.getLoadingView(viewer).setPainter(imagePainter);
            image = null;
        }
        if (i >= 100)
        {
            // The watcher is started before any component is added, so text renderers receive a
            // running watcher in the loop below.
            TWViewer.getWatcher(viewer).start();
            // Components are added in the order the builder sorts them; that order sets their
            // stacking within the viewer.
            Object components[] = TWViewer.getModel(viewer).builder.getSortedComponents();
            TWViewer.applyView(viewer, TWViewer.getModel(viewer).builder.getPano());
            TWViewer.applyView(viewer, TWViewer.getModel(viewer).builder.getMap());
            TWViewer.applyView(viewer, TWViewer.getModel(viewer).builder.getMapPanel());
            TWViewer.applyView(viewer, TWViewer.getModel(viewer).builder.getCombo());
            TWViewer.applyView(viewer, TWViewer.getModel(viewer).builder.getDropDown());
            TWViewer.applyView(viewer, TWViewer.getModel(viewer).builder.getThumbnails());
            TWViewer.applyView(viewer, TWViewer.getModel(viewer).builder.getPrimaryField());
            TWViewer.applySecondaryField(viewer, TWViewer.getModel(viewer).builder.getSecondaryField());
            i = 0;
            // Each pass adds one sorted component; the pass where i reaches the array length runs
            // the finishing steps and returns, which is the only way out of this loop.
            do
            {
                Object component = null;
                if (i < components.length)
                {
                    component = components[i];
                } else
                {
                    component = viewer.getHeader();
                    if (component != null)
                    {
                        // Index 0 puts the header at the front of AWT's z-order, above the
                        // components already added; the footer, added next at index 0, goes in
                        // front of it.
                        viewer.add(viewer.getHeader(), 0);
                    }
                    component = viewer.getFooter();
                    if (component != null)
                    {
                        viewer.add(viewer.getFooter(), 0);
                    }
                    viewer.repaint();
                    // Repainting of the loading view is switched off before it and the progress
                    // bar are taken out, then the remaining children are laid out and validated
                    // one by one.
                    TWViewer.getLoadingView(viewer).setRepaintable(false);
                    viewer.remove(progressBar);
                    viewer.remove(TWViewer.getLoadingView(viewer));
                    viewer.relayout();
                    i = 0;
                    while (i < viewer.getComponentCount()) 
                    {
                        viewer.getComponent(i).validate();
                        i++;
                    }
                    // Hotspots are attached only when a panorama exists; every hotspot of every
                    // page is bound to that same panorama.
                    if ((component = TWViewer.getPano(viewer)) != null)
                    {
                        i = 0;
                        do
                        {
                            if (i >= TWViewer.getModel(viewer).pages.getPageCount())
                            {
                                break;
                            }
                            Hotspot2 hotspots[] = TWViewer.getModel(viewer).pages.getPage(i).getHotspots();
                            int j = 0;
                            do
                            {
                                if (j >= hotspots.length)
                                {
                                    break;
                                }
                                hotspots[j].attach(TWViewer.getPano(viewer));
                                j++;
                            } while (true);
                            i++;
                        } while (true);
                        TWViewer.getPano(viewer).setWatcher(TWViewer.getWatcher(viewer));
                        TWViewer.getPano(viewer).repaint();
                    }
                    // The progress bar is dropped both here and in the viewer, and the logo is
                    // applied last.
                    progressBar = null;
                    TWViewer.setProgressBar(viewer, null);
                    TWViewer.applyView(viewer, TWViewer.getModel(viewer).builder.getLogo());
                    viewer.repaint();
                    // Start scene precedence: a looping track plays from its start index;
                    // otherwise the start track's first keyframe page; otherwise page 0. Each path
                    // hands the viewer to the watcher as its container.
                    if (TWViewer.getModel(viewer).tracks.isLooping())
                    {
                        viewer.playPath(TWViewer.getModel(viewer).tracks.getStartIndex());
                        TWViewer.getWatcher(viewer).setContainer(viewer);
                        return;
                    }

                    Track track = TWViewer.getModel(viewer).tracks.trackAt(TWViewer.getModel(viewer).tracks.getStartIndex());
                    if (track != null && track.getKeyframeCount() > 0)
                    {
                        viewer.switchToScene(track.selectKeyframe(0).page);
                        TWViewer.getWatcher(viewer).setContainer(viewer);
                        return;
                    }

                    if (TWViewer.getModel(viewer).pages.getPageCount() > 0)
                    {
                        viewer.switchToScene(0);
                        TWViewer.getWatcher(viewer).setContainer(viewer);
                    } else
                    {
                        // With no pages no scene is shown, and only a message is printed.
                        System.out.println(decrypt(""));
                        TWViewer.getWatcher(viewer).setContainer(viewer);
                    }
                    return;
                }
                if (component instanceof TextRenderer)
                {
                    ((TextRenderer)component).setWatcher(TWViewer.getWatcher(viewer));
                }
                viewer.add((Component)component);
                i++;
            } while (true);
        }
    }
    
    /**
     * XORs each character with a key that cycles every five positions (33, 33, 64, 61, then the
     * default 79); running the result through it again restores the input.
     */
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
