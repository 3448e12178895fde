/*
 * Shows another MetadataNode (the original) in a target tree under its alias name, lets the user
 * rename it, and badges its icon while the original reports an automatic rename. Factory.create
 * copies the original's leaf flag, then initialize links the two nodes with cookies: a ToCopy on
 * the original pointing here and a FromCopy here pointing back. A rename runs through setName,
 * which checks the text with NameCheck, shows an error dialog on failure, and then asks the
 * original to take the alias. The editable Name property stays in step with the result. The static
 * Class fields cache lookups by name used for message bundles, actions and cookie queries.
 */
package com.sun.tools.nct.metadata;

import com.sun.tools.nct.NCTMain;
import com.sun.tools.nct.utility.NameCheck;

import java.awt.Image;
import java.util.ArrayList;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.nodes.Node;
import org.openide.nodes.Sheet;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;
import org.openide.util.actions.SystemAction;

public class TargetNode extends MetadataNode
{
	/**
	 * Null until initialize runs; most methods below dereference it, so a node must come from
	 * Factory.create.
	 */
	private MetadataNode origNode = null;
  /**
   * The editable Name property built by the latest getNodeProperties call, or null when the name
   * is read-only or the original is a ContainerNode; setNameProperty writes through it.
   */
  private PropertyReadWrite nameProp = null;
  private boolean initialized = false;
  public static final int BADGE_STATE_NONE = 0;
  public static final int BADGE_STATE_NAME_CHANGED = 1;
  /**
   * Used as an index into getBadgeCache, so its values must stay in range of that array.
   */
  private int badgeState = BADGE_STATE_NONE;
  private Image[] badgeCache = null;
  
  /**
   * Package-private, so Factory.create is the path that also calls initialize.
   */
  TargetNode( boolean leaf ) {
    super(leaf);
  }
  
  /**
   * Fires an icon change only when the state actually differs, so repeated calls after an
   * unchanged original cause no repaint.
   */
  public void updateBadgeState() {
    int orgState = badgeState;
    badgeState = BADGE_STATE_NONE;
    if (origNode.hasBeenAutoRenamed())
      badgeState = BADGE_STATE_NAME_CHANGED;
    if( orgState != badgeState )
      fireIconChange();
  }
  
  /**
   * Unlike updateBadgeState, this fires an icon change even when the state is unchanged.
   */
  public void setBadgeState(int state) {
    badgeState = state;
    fireIconChange();
  }
  
  public int getBadgeState() {
    return badgeState;
  }
  
  // indexed by badge state; no badge for BADGE_STATE_NONE
  public Image[] getBadgeCache() {
    // Built on first use: slot 0 is null and slot 1 holds the renamed badge, matching
    // BADGE_STATE_NONE and BADGE_STATE_NAME_CHANGED.
    if( badgeCache == null ) {
      badgeCache = new Image[] {
        null,
        Utilities.loadImage("com/sun/tools/nct/resources/RenamedBadge.gif")
      };
    }
    return badgeCache;
  }
  
  protected void initialize( MetadataNode orignode )
  {
    // A second call does nothing, so the links and cookies are added only once.
    if(isInitialized()) return;
    super.initialize();
    initialized = true;
    MetadataNode origNode = orignode;
    // The original must be stored and initialized set before the setName call below, so that call
    // takes the validating path and passes the alias to the original with showError and renameMate
    // false.
    this.origNode = origNode;
  	if( NCTMain.toInitIcon() ) {
  		setDisplayName( origNode.composeAliasDisplayName() );
  		setDefaultIconBase( "com/sun/tools/nct/resources/DefaultGray" );
  		setName( origNode.getAliasName(), false, false );
  	}
  	setCanRename( origNode.canUserRename() );
  	// Links in both directions: getToCopyNode(original) yields this node and getFromCopyNode(this)
  	// yields the original.
  	setToCopyNode( origNode, this );
  	setFromCopyNode( this, origNode );
  	
  	if( origNode.hasBeenAutoRenamed() ) setBadgeState( BADGE_STATE_NAME_CHANGED );
  	initialized = true;
  }
  
  public boolean isInitialized() {
    return initialized;
  }
  
  public ArrayList getNodeProperties( boolean composite ) {
    ArrayList propList = new ArrayList();
    // Cleared first so a read-only or container case cannot leave an older editable property to be
    // updated by setNameProperty.
    nameProp = null;
    // A node that mirrors a ContainerNode gets no properties at all, not even the superclass ones.
    if( origNode instanceof ContainerNode ) return propList;
    if( canRename() ) {
      propList.add( nameProp = new PropertyReadWrite( this, MetadataUtil.LBL_Name, getName(), MetadataUtil.HINT_Name, composite ) );
    }
    else {
      // Falls back to the display name when no name has been set.
      propList.add( new PropertyReadOnly( MetadataUtil.LBL_Name, getName()!=null?getName():getDisplayName(), MetadataUtil.HINT_Name, composite ) );
    }
    // A MethodTypeNode's source name joins its qualification with its simple name; any other
    // original uses its full qualified name.
    String sourceName = origNode instanceof MethodTypeNode ? origNode.qualification(nameForCxx, null) + ((MethodTypeNode)origNode).composeSimpleName(nameForCxx, null) : origNode.composeQualifiedName(nameForCxx, null);
    propList.add( new PropertyReadOnly( MetadataUtil.LBL_SourceName, sourceName, MetadataUtil.HINT_SourceName, composite ) );
    // The original adds its own target-side properties before the superclass ones are appended.
    origNode.addNodePropertiesForTargetNode( propList, composite );
    propList.addAll( super.getNodeProperties( composite ) );
    return propList;
  }
  
  public void setName( String name ) {
    // Shows errors and renames the mate, since both flags are passed as true.
    setName( name, true, true );
  }
  
  public boolean setName( String name, boolean showError, boolean renameMate ) {
    // Before initialization, or for a null name, the name is stored directly with no validation
    // and no change to the original's alias.
    if( !isInitialized() || origNode == null || name == null ) {
      super.setName( name );
      return true;
    }
    String oldalias = getName();
    // Re-entering the current name returns false with no dialog; a null current name lets any new
    // name proceed.
    if( oldalias != null && oldalias.equals( name ) ) return false;
	int res;
	// For a node linked by initialize this is the original, so an InterfacesNode original is
	// checked against package-name rules and any other against identifier rules.
	MetadataNode fnode = getFromCopyNode( this );
	if( (fnode != null) && (fnode instanceof InterfacesNode) ) {
		res = NameCheck.checkPackageName( name );
	} else {
		res = NameCheck.checkIdentifier( name );
	}
	
	if( res != NameCheck.OK ) {
  	  // NOT_A_NAME and NOT_A_JAVA_NAME map to NOT_VALID_NAME_ERROR_MSG, NOT_A_PACKAGE_NAME to
  	  // NOT_A_VALID_PACKAGE_NAME_ERROR, the three reserved codes to RESERVED_NAME_ERROR_MSG, and
  	  // any other code back to NOT_VALID_NAME_ERROR_MSG.
  	  String msg = (res == NameCheck.NOT_A_NAME || res == NameCheck.NOT_A_JAVA_NAME) ?
		  NbBundle.getMessage( targetNodeClass == null ? (targetNodeClass = classForName("com.sun.tools.nct.metadata.TargetNode")) : targetNodeClass, "NOT_VALID_NAME_ERROR_MSG", name ) :
		  ((res == NameCheck.NOT_A_PACKAGE_NAME) ?
			  NbBundle.getMessage( targetNodeClass == null ? (targetNodeClass = classForName("com.sun.tools.nct.metadata.TargetNode")) : targetNodeClass, "NOT_A_VALID_PACKAGE_NAME_ERROR", name ) :
  		    ((res == NameCheck.RESERVED_JAVA_NAME || res==NameCheck.RESERVED_CPP_NAME || res==NameCheck.RESERVED_NCT_NAME) ? 
  		      NbBundle.getMessage( targetNodeClass == null ? (targetNodeClass = classForName("com.sun.tools.nct.metadata.TargetNode")) : targetNodeClass, "RESERVED_NAME_ERROR_MSG", name ) :
  		      NbBundle.getMessage( targetNodeClass == null ? (targetNodeClass = classForName("com.sun.tools.nct.metadata.TargetNode")) : targetNodeClass, "NOT_VALID_NAME_ERROR_MSG", name )
  		    )
  		  );
	  NotifyDescriptor.Message notify = new NotifyDescriptor.Message( msg, NotifyDescriptor.ERROR_MESSAGE );
      DialogDisplayer.getDefault().notify( notify );
      return false;
	}
    // A non-null result means the original refused the alias; element 0 is the node reported in
    // the message.
    MetadataNode badNode[] = origNode.setUserAliasName( name, showError, renameMate );
    if( badNode != null ) {
      // something prevented the alias name change
      String newDisplayName = origNode.composeQualifiedAliasDisplayName();
      String oldDisplayName = badNode[0].composeQualifiedAliasDisplayName();
      // Message arguments in order: the old alias, the original's qualified alias display name,
      // the requested name, and the reported node's qualified alias display name.
      String msg = NbBundle.getMessage( targetNodeClass == null ? (targetNodeClass = classForName("com.sun.tools.nct.metadata.TargetNode")) : targetNodeClass, "RENAME_ERROR_MSG", new Object[] { oldalias, newDisplayName, name, oldDisplayName } );
      NotifyDescriptor.Message notify = new NotifyDescriptor.Message( msg, NotifyDescriptor.ERROR_MESSAGE );
      DialogDisplayer.getDefault().notify( notify );
      // Puts the old alias back into the property sheet so the rejected text is not left showing.
      setNameProperty( oldalias );
      return false;
    }
    // Reached only after the original accepted the alias, so this node and its property change
    // together.
    super.setName( name );
    setNameProperty( name );
    return true;
  }
  
  private void setNameProperty( String name ) {
    if( nameProp != null && name != null ) {
      try {
        // Exceptions are printed, not rethrown, so setName still returns its result normally.
        nameProp.setValue( name, false );
      }
      catch( Exception ex ) {
        ex.printStackTrace();
      }
    }
  }
  
  protected SystemAction[] createActions() {
			// Whether rename is enabled or disabled is fixed by canRename at the moment the
			// actions are created.
			return new SystemAction [] 
			{
				SystemAction.get(removeNodeActionClass == null ? (removeNodeActionClass = classForName("com.sun.tools.nct.metadata.RemoveNodeAction")) : removeNodeActionClass),
				canRename() ?
				  SystemAction.get(renameNodeActionEnabledClass == null ? (renameNodeActionEnabledClass = classForName("com.sun.tools.nct.metadata.RenameNodeActionEnabled")) : renameNodeActionEnabledClass) :
				  SystemAction.get(renameNodeActionDisabledClass == null ? (renameNodeActionDisabledClass = classForName("com.sun.tools.nct.metadata.RenameNodeActionDisabled")) : renameNodeActionDisabledClass),
				SystemAction.get(propertiesNodeActionClass == null ? (propertiesNodeActionClass = classForName("com.sun.tools.nct.metadata.PropertiesNodeAction")) : propertiesNodeActionClass)
			};
	}
  
  /**
   * Cookie placed on the original that points to its linked target node.
   */
  static class ToCopy implements Node.Cookie {
    private MetadataNode n;
    ToCopy( MetadataNode n ) { this.n = n; }
    MetadataNode getNode() {
      return n;
    }
  }
  
  /**
   * Cookie placed on a target node that points back to its original.
   */
  static class FromCopy implements Node.Cookie {
    private MetadataNode n;
    FromCopy( MetadataNode n ) { this.n = n; }
    MetadataNode getNode() { return n; }
  }

  public static void setToCopyNode( MetadataNode source, MetadataNode target ) {
      source.myAddCookie( new ToCopy( target ) );
  }
  
  public static void setFromCopyNode( MetadataNode source, MetadataNode master ) {
      source.myAddCookie( new FromCopy( master ) );
  }
  
  public static MetadataNode getToCopyNode( MetadataNode source ) {
    // The nested class is looked up by its binary name with '$'; null comes back when the node has
    // no such cookie.
    ToCopy cookie = (ToCopy)source.myGetCookie( (toCopyClass == null) ? (toCopyClass = classForName("com.sun.tools.nct.metadata.TargetNode$ToCopy")) : toCopyClass);
    return (cookie != null) ? cookie.getNode() : null;
  }
  
  public static MetadataNode getFromCopyNode( MetadataNode source ) {
    FromCopy cookie = (FromCopy)source.myGetCookie( (fromCopyClass == null) ? (fromCopyClass = classForName("com.sun.tools.nct.metadata.TargetNode$FromCopy")) : fromCopyClass);
    return (cookie != null) ? cookie.getNode() : null;
  }
  
  protected Sheet createSheet()
  {
  	// As a side effect this refreshes nameProp through getNodeProperties.
  	return Property.createSheet( getNodeProperties( false ) );
  }
  
  private Image getBadgedIcon( int type ) {
    Image orgIcon = super.getIcon( type );
    if( getBadgeState() != BADGE_STATE_NONE ) {
      // Overlays the badge on the base icon at offset x 16, y 7.
      orgIcon = Utilities.mergeImages( orgIcon, getBadgeCache()[getBadgeState()], 16, 7 );
    }
    return orgIcon;
  }
  
  public Image getIcon (int type)
  {
		return getBadgedIcon(  type);
	}

	public Image getOpenedIcon (int type)
	{
		// Uses the same badged closed icon, so the node looks the same open or closed.
		return getBadgedIcon( type);
	}
	
	public void updateAllAliasName() {
	  // Delegates to the root of the original's tree so every alias there is refreshed, not just
	  // this node's.
	  MetadataNode root = origNode.findRootNode();
	  root.updateAllAliasName();
	}
	
	/**
	 * Filled lazily on first use through classForName and shared by all instances.
	 */
	static Class targetNodeClass = null;
	static Class removeNodeActionClass = null;
	static Class renameNodeActionEnabledClass = null;
	static Class renameNodeActionDisabledClass = null;
	static Class propertiesNodeActionClass = null;

  static Class toCopyClass = null;
  static Class fromCopyClass = null;
  static Class classForName (String name)
  {
    try
    {
      return Class.forName (name);
    }
    catch (ClassNotFoundException ex)
    {
      // Turned into an unchecked error so callers need no throws clause.
      throw new NoClassDefFoundError (ex.getMessage ());
    }
  }
  public static final class Factory
  {
    public static TargetNode create(MetadataNode origNode)
      {
          TargetNode target = null;
          // The leaf flag is copied from the original before initialize links the two nodes.
          target = new TargetNode(origNode.isLeaf());
          target.initialize( origNode );
          return target;
      }
  }

}
