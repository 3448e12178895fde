/*
 * Represents one CDF file in the IDE and builds the node tree shown for it. createNodeDelegate
 * calls init, which makes the CDFDataNode once, with a child list that adds a CDFExplorerTree the
 * first time its children are asked for. The explorer tree is given whether the connector has been
 * generated, shown by an OK marker file in the connector target directory, and whether the file is
 * up to date. checkExplorer rebuilds that child and refreshes the badge. Methods that read
 * dataNode or children need createNodeDelegate to have run first, or they meet null.
 */
package com.sun.tools.nct.cdf;

import java.io.File;

import org.openide.cookies.SaveCookie;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.MultiFileLoader;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;

import com.sun.tools.nct.metadata.MetadataChildren;

public class CDFDataObject extends MultiDataObject {

    static final long serialVersionUID =-4431045919808840163L;
    private CDFDataNode dataNode = null;
    private Children children;
    /**
     * Set by addNotify so the explorer tree is added only once, even if addNotify is called again.
     */
    boolean childrenAdded = false;

  /** Create a new CDFDataObject. */
  public CDFDataObject(FileObject fo, MultiFileLoader loader) throws DataObjectExistsException {
    super(fo, loader);
  }

    /** Return the handle to the CDF data node */
	public CDFDataNode getRootNode() {
	    return dataNode;
	}

  private void init(){
    // The node and its children are made only once; later calls keep the same objects.
    if (dataNode == null) {
      children = new MetadataChildren() {
	    protected void addNotify() {
	        if (!childrenAdded) {
		        addExplorerTree();
		        childrenAdded = true;
	        }
	    }
      };
      dataNode = new CDFDataNode(this, children);
      dataNode.updateBadgeState();
    }
  }

    /** Add the explorer tree node to the children of the data node */
    public void addExplorerTree() {
		children.add(new Node[] { new CDFExplorerTree(dataNode,
						hasConnectorBeenGenerated() > 0,
						isUpToDate()) });
    }

    /**
     * Returns the modification time of the marker file (OK) in the
     * connector directory, or 0 if it does not exist.
     */
    public long hasConnectorBeenGenerated() {

		// The marker path is the target dir and the connector target dir joined directly, then a
		// separator and "OK".
		File fileRef = new File(dataNode.getTargetDir()
                            		  + dataNode.getConnectorTargetDir()
                            		  + File.separator
                            		  + "OK");
		// A result of 0 means not generated; callers test for a value above 0.
		return fileRef.exists() ? fileRef.lastModified() : 0;
    }

    // We need to check if a CDF is up to date or otherwise
    public boolean isUpToDate() {

		boolean noNeedForRegen = false;
		long connectorRegenTimeStamp = hasConnectorBeenGenerated();
		if (connectorRegenTimeStamp > 0) {
			String fsystemDisplayName = null, pathName = null;
			FileObject fo = getPrimaryFile();
			try {
				// If either call throws, the name stays null and the path built below starts with
				// or ends in "null"; if no such file exists, the branch further down reports up to
				// date.
				fsystemDisplayName = fo.getFileSystem().getDisplayName();
				pathName = fo.getPath();
			} catch (Exception e) {}

			// create Java File object from FileSystem display name and path
			File fileRef = new File(fsystemDisplayName + File.separatorChar + pathName);
			if (fileRef.exists()) {
				// Example: marker modified at 2000 and CDF at 1500 gives true; CDF at 2500 gives
				// false and a regeneration is needed.
				noNeedForRegen = (fileRef.lastModified() <= connectorRegenTimeStamp);
			}
			else {
				// A source file that cannot be found on disk is treated as up to date.
				noNeedForRegen = true;
			}
	 	}
	 	else {
			noNeedForRegen = false;
		}

		return noNeedForRegen;
	}

    public void checkExplorer() {

	// All current children are removed and a fresh explorer tree is added, so its generated and
	// up-to-date state is read again.
	Node[] n = children.getNodes();
	children.remove(n);
	addExplorerTree();
	dataNode.updateBadgeState();
    }


    /** Help context for this object.
     * @return help context
     */
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /** Provides node that visualizes this data object.
     *  @return the node delegate
     */
    protected Node createNodeDelegate() {
        // Guarantees dataNode is built before it is handed out.
        init();
        return dataNode;
    }

  /** Public access to the protected cookie set lookup. */
    public org.openide.nodes.Node.Cookie myGetCookie(Class type) {
        // Gives other classes access to the cookie set, which MultiDataObject keeps protected.
        return getCookieSet().getCookie(type);
    }

    public void myAddCookie(Node.Cookie cookie) {
        getCookieSet().add(cookie);
    }

    public void myRemoveCookie(Node.Cookie cookie) {
        getCookieSet().remove(cookie);
    }

    /** Sets the modified flag; when cleared, any SaveCookie is removed.
     * @param modified True if modified
     */
    public void setModified(boolean modified) {

        // Clearing the flag also removes any SaveCookie so saving is no longer offered; setting it
        // leaves the cookies as they are.
        if (!modified) {
            Node.Cookie cookie = getCookie(SaveCookie.class);
            if (cookie != null)
                myRemoveCookie(cookie);
        }
        super.setModified(modified);
    }

}
