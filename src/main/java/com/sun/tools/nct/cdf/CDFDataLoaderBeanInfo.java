/*
 * Supplies bean metadata for CDFDataLoader: it adds the bean info of the loader's superclass and
 * serves 16 and 32 pixel icons, each loaded on first request and cached in a static field.
 */
package com.sun.tools.nct.cdf;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.SimpleBeanInfo;

import org.openide.ErrorManager;

public class CDFDataLoaderBeanInfo extends SimpleBeanInfo {

  public BeanInfo[] getAdditionalBeanInfo () {
    try {
      return new BeanInfo[] {
        Introspector.getBeanInfo(CDFDataLoader.class.getSuperclass())
      };
    }
    catch (IntrospectionException e){
      ErrorManager.getDefault().notify(e);
      // After the failure is reported, null means no additional bean info.
      return null;
    }
  }

  private static Image icon, icon32;
  public Image getIcon(int type) {
    switch (type) {
    case BeanInfo.ICON_COLOR_16x16:
    case BeanInfo.ICON_MONO_16x16:
      if (icon == null) {
        icon = loadImage("CDFDataIcon.gif");
      }
      return icon;

    case BeanInfo.ICON_COLOR_32x32:
    case BeanInfo.ICON_MONO_32x32:
    // Any icon type other than the two 16 pixel kinds falls through to the 32 pixel icon.
    default:
      if (icon32 == null) {
        icon32 = loadImage("CDFDataIcon32.gif");
      }
      return icon32;
    }

  }

}
