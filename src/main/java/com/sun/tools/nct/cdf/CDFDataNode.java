/*
 * The node of one .cdf file. Its values come from the file (folder and name) and from the file's
 * primary ResourceNode (package, properties); its badge tells whether the connector has been
 * generated and whether that is still up to date.
 */
package com.sun.tools.nct.cdf;

import com.sun.tools.nct.WorkSet;
import com.sun.tools.nct.WorkSetException;
import com.sun.tools.nct.designer.DesignerDataObject;
import com.sun.tools.nct.utility.Debug;
import com.sun.tools.nct.utility.JanusFileFilter;

import java.awt.Component;
import java.awt.Image;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.function.Function;

import org.openide.cookies.SaveCookie;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;

public class CDFDataNode extends DataNode {

    private static final int BADGE_NONE = 0;
    private static final int BADGE_STALE = 1;
    private static final int BADGE_GENERATED = 2;

    private int badgeState = BADGE_NONE;

    public CDFDataNode(CDFDataObject dataObject, Children children) {
        super(dataObject, children);
        setIconBase("com/sun/tools/nct/cdf/CDFDataIcon");
        getCookieSet().add(new CDFDataNodeCookie(this));
    }

    private CDFDataObject getCDFDataObject() {
        return (CDFDataObject) getDataObject();
    }

    /** The folder holding the .cdf file, ending with a separator. */
    public String getTargetDir() {
        FileObject fo = getDataObject().getPrimaryFile();
        try {
            File dir = new File(fo.getFileSystem().getDisplayName(), fo.getParent().getPath());
            return dir.getPath() + File.separator;
        } catch (Exception e) {
            Debug.dump(e);
            return "";
        }
    }

    /** The connector's name: that of the .cdf file. */
    public String getConnectorName() {
        return getDataObject().getName();
    }

    public String getComponentConnectorName() {
        return getConnectorName() + "Connector";
    }

    /** The connector's folder, relative to the target dir. */
    public String getConnectorTargetDir() {
        return "_generated_" + getConnectorName() + "_nc";
    }

    /** The work set of the .cdf file, the one the designer uses; null where it can't be read. */
    public WorkSet getWorkSet() {
        return ((DesignerDataObject) getDataObject()).getWorkSet();
    }

    /** Drops the work set unless the designer shows it, so that the next use reads the file again. */
    public void releaseWorkSetIfNotOpen() {
        DesignerDataObject dataObject = (DesignerDataObject) getDataObject();
        if (dataObject.getComponentDesigner() == null) {
            dataObject.release();
        }
    }

    /** Records the package name in the primary resource. */
    public void setPackageName(String name) {
        try {
            getWorkSet().getCDF().getPrimaryResourceNode().setPackageNameNoCheck(name);
        } catch (Exception e) {
            Debug.dump(e);
        }
    }

    /** Marks the file modified and offers to save it. */
    public void addSaveCookie() {
        CDFDataObject dataObject = getCDFDataObject();
        if (dataObject.myGetCookie(SaveCookie.class) == null) {
            dataObject.myAddCookie(new SaveCookie() {
                public void save() throws IOException {
                    try {
                        getWorkSet().getCDF().writeCDF();
                    } catch (WorkSetException e) {
                        throw new IOException(e.getMessage());
                    }
                    getCDFDataObject().setModified(false);
                }
            });
        }
        dataObject.setModified(true);
    }

    /** Rebuilds the explorer tree child and the badge. */
    public void checkExplorer() {
        getCDFDataObject().checkExplorer();
    }

    /** Shows whether the connector has been generated, and whether it is up to date. */
    public void updateBadgeState() {
        CDFDataObject dataObject = getCDFDataObject();
        if (dataObject.hasConnectorBeenGenerated() == 0) {
            badgeState = BADGE_NONE;
        } else {
            badgeState = dataObject.isUpToDate() ? BADGE_GENERATED : BADGE_STALE;
        }
        fireIconChange();
    }

    public Image getIcon(int type) {
        Image icon = super.getIcon(type);
        if (badgeState == BADGE_GENERATED) {
            return Utilities.mergeImages(icon, Utilities.loadImage("com/sun/tools/nct/resources/AddedBadge.gif"), 8, 8);
        }
        if (badgeState == BADGE_STALE) {
            return Utilities.mergeImages(icon, Utilities.loadImage("com/sun/tools/nct/resources/PartiallyAddedBadge.gif"), 8, 8);
        }
        return icon;
    }

    /** The properties of the primary resource; the user include file has its custom editor. */
    protected Sheet createSheet() {
        Sheet sheet = Sheet.createDefault();
        Sheet.Set set = sheet.get(Sheet.PROPERTIES);
        set.put(prop("LBL_Resource", String.class, ResourceNode::getResourcePath, null));
        set.put(prop("PROP_PackageName", String.class, ResourceNode::getPackageName,
                (r, v) -> r.setPackageName((String) v)));
        set.put(prop("PROP_TargetType", String.class, ResourceNode::getTargetType, null));
        set.put(prop("PROP_JdkHome", String.class, ResourceNode::getJdkHome, (r, v) -> r.setJdkHome((String) v)));
        set.put(prop("PROP_UserIncludeFile", CustomHeader.class,
                r -> new CustomHeader(r.getUserIncludeFileEnabled().booleanValue(), r.getUserIncludeFile()), (r, v) -> {
                    r.setUserIncludeFileEnabled(Boolean.valueOf(((CustomHeader) v).getEnabled()));
                    r.setUserIncludeFile(((CustomHeader) v).getHeaderPath());
                }));
        set.put(prop("PROP_CompilerOptions", String.class, ResourceNode::getUserCompilerOptions,
                (r, v) -> r.setUserCompilerOptions((String) v)));
        set.put(prop("PROP_LinkerOptions", String.class, ResourceNode::getUserLinkerOptions,
                (r, v) -> r.setUserLinkerOptions((String) v)));
        return sheet;
    }

    private interface Setter {
        void set(ResourceNode resource, Object value) throws Exception;
    }

    /** A property of the primary resource; a change marks the file modified. */
    private Node.Property prop(String key, Class type, Function<ResourceNode, Object> getter, Setter setter) {
        return new PropertySupport(key, type, NbBundle.getMessage(CDFDataNode.class, key), null, true, setter != null) {
            public Object getValue() throws InvocationTargetException {
                try {
                    return getter.apply(getWorkSet().getCDF().getPrimaryResourceNode());
                } catch (Exception e) {
                    throw new InvocationTargetException(e);
                }
            }

            public void setValue(Object value) throws InvocationTargetException {
                try {
                    setter.set(getWorkSet().getCDF().getPrimaryResourceNode(), value);
                } catch (PropertyVetoException e) {
                    return; // the listener that refused the value has told the user why
                } catch (Exception e) {
                    throw new InvocationTargetException(e, e.getMessage());
                }
                addSaveCookie();
            }

            public PropertyEditor getPropertyEditor() {
                return type != CustomHeader.class ? super.getPropertyEditor() : new PropertyEditorSupport() {
                    public String getAsText() { return ((CustomHeader) getValue()).getDisplayName(); }

                    public boolean supportsCustomEditor() { return true; }

                    public Component getCustomEditor() {
                        return new CustomHeaderEditor((CustomHeader) getValue(), getTargetDir(),
                                JanusFileFilter.headerFileFilter, false);
                    }
                };
            }
        };
    }
}
