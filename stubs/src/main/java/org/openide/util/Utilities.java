/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.util;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import javax.swing.ImageIcon;

/** Image helpers. */
public final class Utilities {
    private static final Map<String, Image> CACHE = new HashMap<>();

    private Utilities() { }

    /** Loads an image resource (path with or without a leading slash), or null if missing. */
    public static synchronized Image loadImage(String resource) {
        if (resource == null) {
            return null;
        }
        String path = resource.startsWith("/") ? resource.substring(1) : resource;
        if (CACHE.containsKey(path)) {
            return CACHE.get(path);
        }
        URL url = Utilities.class.getClassLoader().getResource(path);
        Image image = null;
        if (url != null) {
            image = new ImageIcon(url).getImage();
            if (image.getWidth(null) <= 0) {
                image = Toolkit.getDefaultToolkit().createImage(url);
            }
        }
        CACHE.put(path, image);
        return image;
    }

    /** Draws the second image over the first at (x, y). */
    public static Image mergeImages(Image image1, Image image2, int x, int y) {
        if (image1 == null) {
            return image2;
        }
        if (image2 == null) {
            return image1;
        }
        int w1 = Math.max(image1.getWidth(null), 1), h1 = Math.max(image1.getHeight(null), 1);
        int w2 = Math.max(image2.getWidth(null), 0), h2 = Math.max(image2.getHeight(null), 0);
        BufferedImage result = new BufferedImage(Math.max(w1, x + w2), Math.max(h1, y + h2),
                BufferedImage.TYPE_INT_ARGB);
        Graphics g = result.getGraphics();
        g.drawImage(image1, 0, 0, null);
        g.drawImage(image2, x, y, null);
        g.dispose();
        return result;
    }
}
