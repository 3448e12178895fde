/*
 * Registers the IDE loader for files with the cdf extension and wraps each matching file in a
 * CDFDataObject. The framework calls initialize to set the extension list, defaultActions for the
 * context menu and createMultiObject when a matching file is found.
 */
package com.sun.tools.nct.cdf;

import java.io.IOException;

import com.sun.tools.nct.designer.DesignerDataObject;
import com.sun.tools.nct.designer.DesignerFileEntry;

import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.ExtensionList;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.UniFileLoader;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

public class CDFDataLoader extends UniFileLoader {

    static final long serialVersionUID =-5269798267264308083L;

  /** Default constructor which references the CDFDataObject */
  public CDFDataLoader() {
    // Passes CDFDataObject's fully qualified name as the representation class; subclasses can name
    // another class through the protected constructor.
    this("com.sun.tools.nct.cdf.CDFDataObject");
  }

  /** Extension constructor
   * @param representationClassName name of the CDFDataObject
   */
  protected CDFDataLoader(String representationClassName){
    super(representationClassName);
  }

  /** Gets the default display name of this loader, which is
   * LBL_LoaderName in the bundle of this package */
  protected String defaultDisplayName() {
    return NbBundle.getMessage(CDFDataLoader.class, "LBL_LoaderName");
  }

  /** Initialize the loader and set the list of file extensions */
  protected void initialize() {
    // The base initialization runs first; then the extension list is replaced by one that holds
    // only "cdf".
    super.initialize();
    // ExtensionList is a DataLoader util class
    ExtensionList extensions = new ExtensionList();
    extensions.addExtension("cdf");
    setExtensions(extensions);
  }

  /** Return the default actions for this type of data loader */
  protected SystemAction[] defaultActions() {
    // Each null entry marks a separator between groups of actions in the menu.
    return new SystemAction[] {
      SystemAction.get(org.openide.actions.OpenAction.class),
      SystemAction.get(com.sun.tools.nct.actions.GenerateAction.class),
      SystemAction.get(org.openide.actions.FileSystemAction.class),
      null,
      SystemAction.get(org.openide.actions.CutAction.class),
      SystemAction.get(org.openide.actions.CopyAction.class),
      SystemAction.get(org.openide.actions.PasteAction.class),
      null,
      SystemAction.get(org.openide.actions.DeleteAction.class),
      SystemAction.get(org.openide.actions.RenameAction.class),
      null,
      SystemAction.get(org.openide.actions.SaveAsTemplateAction.class),
      null,
      SystemAction.get(org.openide.actions.ToolsAction.class),
      SystemAction.get(org.openide.actions.PropertiesAction.class),
    };
  }

  /** Create the CDFDataObject for the CDF file */
  protected MultiDataObject createMultiObject(FileObject primaryFile)
  throws DataObjectExistsException, IOException {
      // Each matching primary file gets its own CDFDataObject bound to this loader; a
      // DataObjectExistsException from the constructor is passed to the caller.
      return new DesignerDataObject(primaryFile, this);
  }

  /** The primary entry gives the designer's save cookie */
  protected MultiDataObject.Entry createPrimaryEntry(MultiDataObject obj, FileObject primaryFile) {
      return new DesignerFileEntry(obj, primaryFile);
  }
}
