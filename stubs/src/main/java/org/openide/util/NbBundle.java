/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** Reads the Bundle.properties of a class's package and formats its messages. */
public final class NbBundle {
    private NbBundle() { }

    /** The bundle "Bundle" of the package of the class. */
    public static ResourceBundle getBundle(Class<?> clazz) {
        String name = clazz.getName();
        int dot = name.lastIndexOf('.');
        String base = (dot < 0 ? "" : name.substring(0, dot + 1)) + "Bundle";
        ClassLoader loader = clazz.getClassLoader();
        if (loader == null) {
            loader = ClassLoader.getSystemClassLoader();
        }
        return ResourceBundle.getBundle(base, Locale.getDefault(), loader);
    }

    /** The bundle of the given base name (dotted or slashed). */
    public static ResourceBundle getBundle(String baseName) {
        return ResourceBundle.getBundle(baseName.replace('/', '.'), Locale.getDefault(),
                NbBundle.class.getClassLoader());
    }

    /** The value of the key; a missing key throws MissingResourceException. */
    public static String getMessage(Class<?> clazz, String key) throws MissingResourceException {
        return getBundle(clazz).getString(key);
    }

    public static String getMessage(Class<?> clazz, String key, Object arg1) {
        return getMessage(clazz, key, new Object[] {arg1});
    }

    public static String getMessage(Class<?> clazz, String key, Object arg1, Object arg2) {
        return getMessage(clazz, key, new Object[] {arg1, arg2});
    }

    public static String getMessage(Class<?> clazz, String key, Object arg1, Object arg2, Object arg3) {
        return getMessage(clazz, key, new Object[] {arg1, arg2, arg3});
    }

    /** The value of the key formatted with MessageFormat and the arguments. */
    public static String getMessage(Class<?> clazz, String key, Object[] args) {
        return MessageFormat.format(getBundle(clazz).getString(key), args);
    }
}
