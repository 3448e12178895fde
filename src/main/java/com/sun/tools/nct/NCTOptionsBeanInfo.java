/*
 * Describes the options bean to the bean introspector: a static initializer builds five property
 * descriptors for the options class and labels each with a display name and tooltip from the
 * package resource bundle. It also marks the last two descriptors as expert.
 * getPropertyDescriptors hands out that shared array, and getIcon loads the images on its first
 * call.
 */
package com.sun.tools.nct;

import com.sun.tools.nct.utility.UsageTracking;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.ResourceBundle;

import org.openide.util.NbBundle;

public class NCTOptionsBeanInfo extends SimpleBeanInfo {
    private static Image icon;
    private static Image icon32;
    private static PropertyDescriptor[] desc;
    /**
     * Class objects cached on first use by the ternaries below, so each name is looked up through
     * loadClass only once.
     */
    static Class beanInfoClass;
    static Class optionsClass;

    static {
        try {
            ResourceBundle bundle;

            bundle = NbBundle.getBundle(beanInfoClass == null? beanInfoClass = loadClass("com.sun.tools.nct.NCTOptionsBeanInfo") : beanInfoClass);

            // The setters below address entries by index, so this order must match: 0 rename
            // dialog, 1 cannot-find dialog, 2 progress dialog, 3 debug level, 4 usage tracking. If
            // any descriptor fails to build, desc stays null.
            desc = new PropertyDescriptor[] {
                new PropertyDescriptor("showRenameDialog", optionsClass == null ? optionsClass = loadClass("com.sun.tools.nct.NCTOptions") : optionsClass), // NOI18N
                new PropertyDescriptor("showCannotFindDialog", optionsClass == null ? optionsClass = loadClass("com.sun.tools.nct.NCTOptions") : optionsClass), // NOI18N
                new PropertyDescriptor("closeProgressDialog", optionsClass == null ? optionsClass = loadClass("com.sun.tools.nct.NCTOptions") : optionsClass), // NOI18N
                new PropertyDescriptor("debugLevel", optionsClass == null ? optionsClass = loadClass("com.sun.tools.nct.NCTOptions") : optionsClass), // NOI18N
                new PropertyDescriptor("usageTracking", optionsClass == null ? optionsClass = loadClass("com.sun.tools.nct.NCTOptions") : optionsClass), // NOI18N
            };

            desc[0].setDisplayName(bundle.getString("NCT_OPTION_SHOW"));
            desc[0].setShortDescription(bundle.getString("NCT_OPTION_SHOW_TT"));

            desc[1].setDisplayName(bundle.getString("NCT_OPTION_SHOWCANNOTFIND"));
            desc[1].setShortDescription(bundle.getString("NCT_OPTION_SHOWCANNOTFIND_TT"));

            desc[2].setDisplayName(bundle.getString("NCT_OPTION_CLOSEPROGRESSDIALOG"));
            desc[2].setShortDescription(bundle.getString("NCT_OPTION_CLOSEPROGRESSDIALOG_TT"));

            desc[3].setDisplayName(bundle.getString("NCT_OPTION_DEBUG"));
            desc[3].setShortDescription(bundle.getString("NCT_OPTION_DEBUG_TT"));
            desc[3].setExpert(true);

            desc[4].setDisplayName(bundle.getString("NCT_USAGE_TRACKING"));
            desc[4].setShortDescription(bundle.getString("NCT_USAGE_TRACKING_TT"));
            desc[4].setExpert(true);
            // The usage tracking property is hidden from the editor unless usage tracking is
            // enabled globally.
            desc[4].setHidden(!UsageTracking.isGlobalEnabled());
        } catch (IntrospectionException ex) {
            ex.printStackTrace();
        }
    }

    public NCTOptionsBeanInfo() {
    }

    public Image getIcon(int type) {
        if (icon == null) {
            icon = loadImage("/com/sun/tools/nct/resources/NativeConnector.gif");
            icon32 = loadImage("/com/sun/tools/nct/resources/NativeConnector.gif");
        }
        // Both 16x16 kinds, colour and mono, get the small image; every other type gets icon32.
        if (type == BeanInfo.ICON_COLOR_16x16 || type == BeanInfo.ICON_MONO_16x16) {
            return icon;
        } else {
            return icon32;
        }
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return desc;
    }

    /**
     * Wraps the checked ClassNotFoundException in an unchecked error so that it can be called
     * inside the field-filling ternaries.
     */
    private static Class loadClass (String s) {
        try {
            return Class.forName (s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError (e.getMessage ());
        }
    }

}
