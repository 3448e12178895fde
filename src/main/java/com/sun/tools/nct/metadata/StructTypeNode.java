/*
 * Models one C++ struct, class or union read from an XML metadata element as a node in the browser
 * tree, and writes the Java wrapper, accessor and optional array classes plus a C++ container
 * source for it. Factory.create reads the "type" attribute and either builds the node here and
 * runs initialize, or hands off to the class or interface factories. initialize sorts the
 * element's children into five folder containers and the template and inheritance lists, then
 * reads the flag attributes. postProcess must come after initialize: it resolves the template base
 * through the workset type map and writes readOnly, abstract and default-constructor data back
 * into the shared element. For a selected top-level node, emitWrapperCode runs checkGenArray and
 * then the Java and C++ emitters, which recurse into selected nested structs.
 */
package com.sun.tools.nct.metadata;

import com.sun.tools.nct.NCTMain;
import com.sun.tools.nct.WorkSet;
import com.sun.tools.nct.processor.CPP2JEnvironment;
import com.sun.tools.nct.utility.Debug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * StructTypeNode.java - metadata type struct node
 * 
 *  Metadata node for struct type.
 */ 
public class StructTypeNode extends TypeNode implements MappableEntry {
	/**
	 * Alias names of this struct's children, kept so add, remove and find of child aliases can
	 * detect clashes inside this scope; the table work is done by the static MetadataNode helpers.
	 */
	private Hashtable childAliasNames = new Hashtable(1);

	//-------Folders for the Browser--------------------------------------------------------------	
	private ContainerNode	typeContainer = null;
	private ContainerNode	ctorContainer = null;
	private ContainerNode	methodContainer = null;
	private ContainerNode	memberContainer = null;
	/**
	 * TemplateArgumentNode entries from a templateArgument child; non-null only for an instance
	 * with explicit arguments, and it drives the "< ... >" C++ suffix and the "_..._" Java alias
	 * suffix.
	 */
	private ArrayList		templateArgumentList = null;
	/**
	 * TemplateFormalNode entries from a templateFormal child; a non-null list goes with isTemplate
	 * being true.
	 */
	private ArrayList		templateFormalList = null;
	private ContainerNode	inheritContainer = null;
	
	/**
	 * Slots of the containers array; getReferencedNodes walks all NUMOFCONTAINER slots, so a new
	 * folder needs a new index, a larger count and a slot filled in the constructor.
	 */
	private static final int TYPECONTAINERINDEX = 0;
	private static final int CTORCONTAINERINDEX = 1;
	private static final int METHODCONTAINERINDEX = 2;	
	private static final int MEMBERCONTAINERINDEX = 3;
	private static final int INHERITCONTAINERINDEX = 4;
	private static final int NUMOFCONTAINER = 5;
	/**
	 * Holds the same five ContainerNode objects as the named fields, in index order, so they can
	 * be walked in a loop.
	 */
	private ContainerNode[] containers = null;
	
	//
	//	Property page stuff
	//
	protected static PropEntry[] entries = {
		new PropEntry("final" ,					"false",						false),
		new PropEntry("abstract",				"false",						false),
		new PropEntry("undefined",				"false",						false),
		new PropEntry("autoDelete",				"false",						false),
		new PropEntry("type",					"class",						false),
		new PropEntry("access",					AccessAttribute.toString(AccessAttribute.getDefault()),	false),
		new PropEntry("wasAnonymous",			"false",						false),
	};

	/**
	 * Indexes into entries in declaration order; reordering entries requires renumbering these,
	 * and TYPE is protected so Factory and subclasses can read the "type" attribute through
	 * entries[TYPE].
	 */
	private static int ISFINAL = 0;
	private static int ISABSTRACT = 1;
	private static int ISUNDEFINED = 2;
	private static int AUTODELETE = 3;
	protected static int TYPE = 4;
	private static int ACCESS = 5;
	private static int WASANONYMOUS = 6;


	/**
	 * Only the first inherits entry, the primary base, is checked: true when it is public, false
	 * when there is no inheritance or it is not public.
	 */
	public boolean hasJavaBaseClass() {
		if (inheritList != null) {
		    InheritTypeNode base = (InheritTypeNode) inheritList.get(0);
			if (base.isPublic()) return true;
		}
		return false;
	}

	// backtrack support
	private boolean isTemplate = false;			// is this a template itself?
	/**
	 * Set by a templateArgument child or, in initialize, by a type name that ends with ">".
	 */
	private boolean isTemplateInstance = false;	// is this an instance of a template class
	/**
	 * Id of the template this instance comes from; postProcess looks it up in the workset type map
	 * to fill templateBase.
	 */
	private String templateBaseID = null;	
	private MetadataNode templateBase = null;	// for template instance, the actual templateBase.
	private boolean hasConstructor = false;
	/**
	 * A compiler-generated constructor element found in initialize, or one built by
	 * addDefaultCtor; when non-null the emitters write a no-argument Java constructor and a native
	 * container factory, and checkGenArray turns on array output.
	 */
	private Element defaultConstructor = null;	// when there is no default constructor
	private boolean hasDefaultConstructor = false;
	private boolean hasUserNewOp = false;
	
	/**
	 * These Boolean wrappers stay null until initialize reads the element's attributes.
	 */
	private Boolean isFinal = null;
	private Boolean isAbstract = null;
	private Boolean isUndefined = null;
	private Boolean autoDelete = null;
	protected String type = null;					// struct, class, union, interface...
	private AccessAttribute access = null;
	private boolean wasAnonymous = false;

	/**
	 * Set by checkGenArray, which emitWrapperCode calls before emitJavaFiles; it decides whether
	 * the Array file and the JNI array functions are written.
	 */
	private boolean genArrayIsNeeded = false;
	/**
	 * Struct whose scope is passed to genJniDefCtor when the default constructor's C++ code is
	 * written; in the shown code it is always this struct.
	 */
	private MetadataNode defaultConstructorParent = null;
	
	/**
	 * InheritTypeNode entries in document order; index 0 is treated as the primary base by every
	 * method that looks at inheritance.
	 */
	private ArrayList inheritList = null; //here this is the base class as primary base

	/**
	 * Unboxes isAbstract, so it needs initialize to have run; setAbstractAttribute can later turn
	 * the value to true in postProcess.
	 */
	public boolean getIsAbstract() {
		return isAbstract;
	}

	/**
	 * Reflects the "undefined" attribute read in initialize.
	 */
	public boolean isIncomplete() {
		return isUndefined;
	}	

	public boolean getHasDefaultConstructor() {
		return hasDefaultConstructor;
	}	

	public boolean getHasUserNewOp() {
		return hasUserNewOp;
	}

	/**
	 * A null value, meaning the attribute was never read, counts as false.
	 */
	public boolean getAutoDelete() {
		return autoDelete!=null?autoDelete.booleanValue():false;
	}

	public void setAutoDelete(boolean value){
		setAutoDelete(value, true);
	}

	//also update the metadata if needed
	public void setAutoDelete(boolean value, boolean fromBrowser){
		// Does nothing when the value does not change; with fromBrowser true the change is written
		// back through updateAttributes, and the one-argument overload always passes true.
		if (getAutoDelete() != value) {				
			autoDelete = new Boolean(value);
			if (fromBrowser) {
			    updateAttributes();
			}
		}	
	}

	/**
	 * Builds the five folders with their labels and hints; only the types folder is forced into
	 * the Java tree and the inherits folder kept out of it, and none of them has children until
	 * initialize runs.
	 */
	protected StructTypeNode(WorkSet ws, Element elem, boolean needToPostprocess) {
		super(ws, elem, needToPostprocess);
		this.containers = new ContainerNode[NUMOFCONTAINER];

		containers [TYPECONTAINERINDEX] = typeContainer = 	ContainerNode.Factory.create(
												MetadataUtil.LBL_types,
												MetadataUtil.LBL_types,
												MetadataUtil.LBL_Classes,
												MetadataUtil.HINT_types);
		typeContainer.setShowInJavaTree(true);
		containers [CTORCONTAINERINDEX] = ctorContainer = 	ContainerNode.Factory.create(
												MetadataUtil.LBL_ctors,
												MetadataUtil.LBL_ctors,
												MetadataUtil.LBL_ctors,
												MetadataUtil.HINT_ctors);
		containers [METHODCONTAINERINDEX] = methodContainer = 	ContainerNode.Factory.create(
												MetadataUtil.LBL_methods,
												MetadataUtil.LBL_methods,
												MetadataUtil.LBL_methods,
												MetadataUtil.HINT_methods);
		containers [MEMBERCONTAINERINDEX] = memberContainer = 	ContainerNode.Factory.create(
												MetadataUtil.LBL_members,
												MetadataUtil.LBL_members,
												MetadataUtil.LBL_FieldAccessors,
												MetadataUtil.HINT_members);
		containers [INHERITCONTAINERINDEX] = inheritContainer = ContainerNode.Factory.create(
												MetadataUtil.LBL_Inherits,
												MetadataUtil.LBL_Inherits,
												MetadataUtil.LBL_Implements,
												MetadataUtil.HINT_Inherits);
		inheritContainer.setShowInJavaTree(false);
	}
	
	public boolean isClassTemplate() {
		return this.isTemplate;
	}

	/**
	 * Walks up the parentType chain while each ancestor is a struct and returns true when one has
	 * the same alias, for example a struct aliased "Node" inside a struct also aliased "Node"; the
	 * walk stops with false at the first ancestor that is not a struct, such as a namespace.
	 */
	public boolean isNestedStructWithSameName() {
		String fullName = getAliasName();

		for (MetadataNode parent = parentType; parent != null; parent = parent.parentType) {
			if (parent instanceof StructTypeNode) {
				if (fullName.equals(parent.getAliasName())) {
					return true;
				}
			} else {
				return false;
			}
		}
		return false;
	}	

	// do it right after the ctor
	protected void initialize() {
		initialize(elem);
	}

	/**
	 * Runs once: the initialized flag is set before the children are built, so any re-entrant call
	 * made while a child is created returns at once; the base class is initialized from the parent
	 * element.
	 */
	protected void initialize(Element elem) {
		if (this.isInitialized() || elem == null)
			return;

		super.initialize(MetadataUtil.getInstance().getParent(elem));

		this.initialized = true;
		
		// The per-kind lists are created only when needed, so a null list later means "no child of
		// this kind" and decides which folders are attached.
		ArrayList children = MetadataUtil.getInstance().getChildren(elem);
		ArrayList structList = null;
		ArrayList ctorList = null;
		ArrayList methodList = null;
		ArrayList fieldList = null;
		Element currentElement;

		if (children.size() > 0) {
			//iterate to create all children
			for (int i=0; i < children.size(); i++) {
				currentElement = (Element)children.get(i);
				// Each child is handled in its own try, so one bad element is dumped and skipped
				// while the rest are still read.
				try {
					String nodeName = currentElement.getTagName();

					//
					// METHODS
					//
					if (nodeName.equals("method")) {
						// Function templates go to the workset template set instead of a folder;
						// compiler-generated constructors and destructors are not listed, and only
						// the first one named "{" with defaultConstructor="true" is kept as the
						// default constructor; other constructors and destructors go to ctorList
						// and all remaining methods to methodList.
						MethodTypeNode node = MethodTypeNode.Factory.create(wset, currentElement, true, false, true);
						if (node.isFunctionTemplate()) {
							wset.getTemplateSet().add(node);	
						} else {

							if (node.isCtorDtor()) {

								if (node.isCompilerGenerated()) {
									if (this.defaultConstructor == null &&
									    currentElement.getAttribute("name").equals("{") && 
									    currentElement.getAttribute("defaultConstructor").equals("true")) {
										this.defaultConstructor = currentElement;
										this.defaultConstructorParent = this;
									}									
								} else {
									if (ctorList == null) ctorList = new ArrayList(1);
									ctorList.add(node);
								}
							} else {
								if (methodList == null) {methodList = new ArrayList(1);}
								methodList.add(node);
							}
						}
						node.parentType = this;
					} else {
						//
						// MEMBERS
						//
						if (nodeName.equals("member")) {
							MemberTypeNode node = MemberTypeNode.Factory.create(wset, currentElement, true);

							if (fieldList == null) {fieldList = new ArrayList(1);}
						
							fieldList.add(node);
	
							node.parentType = this;
						} else {
							// extract template arguments
							if (nodeName.equals("templateArgument")) {	//backtrack
								// A templateArgument child marks an instance and records its
								// template base id; a second such child replaces the argument
								// list, and continue skips the other tag checks.
								this.isTemplateInstance = true;
								ArrayList templateElementList = MetadataUtil.getInstance().getChildren(currentElement);
								this.templateBaseID = currentElement.getAttribute("templateBase");
								this.templateArgumentList = new ArrayList(1);
								
								for (int j=0; j < templateElementList.size(); j++) {
									Element chElement = (Element)templateElementList.get(j);
									templateArgumentList.add(TemplateArgumentNode.Factory.create(wset,chElement));
								}
								continue;
							} 
		
							// extract template formals
							if (nodeName.equals("templateFormal")) {
								// A templateFormal child marks this node as a class template; as
								// with arguments, a repeated child replaces the list.
								this.isTemplate = true;
								ArrayList templateFormalChildren = MetadataUtil.getInstance().getChildren(currentElement);
								this.templateFormalList = new ArrayList(1);
								
								for (int j=0; j < templateFormalChildren.size(); j++) {
									Element chElement = (Element)templateFormalChildren.get(j);
									this.templateFormalList.add(TemplateFormalNode.Factory.create(wset,chElement));
								}
								continue;
							} 
							
		
							// extract inheritance
							if (nodeName.equals("inherits")) {
								// Each inherits child becomes one InheritTypeNode, so the list
								// order is the element order and index 0 is the primary base.
								if (inheritList == null) {inheritList = new ArrayList(1);}
								inheritList.add(InheritTypeNode.Factory.create(wset, currentElement));
							} 
							
							else {
	
								//
								// Type children
								//
								if (nodeName.equals("typeDef")) {				//backtrack
									// A typeDef child is a nested type: class templates go to the
									// template set and are not shown, while all others go to the
									// types folder; parentType is set either way.
									MetadataNode node = TypeNode.Factory.create(wset, currentElement, true);
									if (!node.isClassTemplate()) {
										if (structList == null) {structList = new ArrayList(1);}
										structList.add(node);
									} else {
										wset.getTemplateSet().add(node);	
									}
									
									node.parentType = this;
								}
								
								//
								// We will not wrap these children yet
								//
								if (nodeName.equals("friendClass") ||
									  nodeName.equals("friendMethod")
								) {
								}
							}
						}
					} 
				} catch (Exception ex) {
					// The exception is dumped and the loop moves on to the next child.
					Debug.dump(ex);
				}
			}
			
			methodContainer.addChildNodeList(methodList);
			ctorContainer.addChildNodeList(ctorList);
			typeContainer.addChildNodeList(structList);
			inheritContainer.addChildNodeList(inheritList);
			memberContainer.addChildNodeList(fieldList);
			// Only folders that received children become browser children of this node, always in
			// the order types, constructors, methods, members, inherits; for example, a struct
			// with two members and one base gets exactly [members, inherits].
			int containerUsed = 0;
			if (structList != null) containerUsed++;
			if (ctorList != null) containerUsed++;
			if (methodList != null) containerUsed++;
			if (fieldList != null) containerUsed++;
			if (inheritList != null) containerUsed++;

			if (containerUsed > 0) {
				ContainerNode[] myChildren = new ContainerNode[containerUsed];
				int containerIndex = 0;
				if (structList != null) myChildren[containerIndex++] = typeContainer;
				if (ctorList != null) myChildren[containerIndex++] = ctorContainer;
				if (methodList != null) myChildren[containerIndex++] = methodContainer;
				if (fieldList != null) myChildren[containerIndex++] = memberContainer;
				if (inheritList != null) myChildren[containerIndex++] = inheritContainer;
			
				this.getChildren().add(myChildren);
			}
		}	
		//backtrack: need to test for template instances
		if (this.typeName.endsWith(">")) {
			// A name such as "vector<int>" marks a template instance even when no templateArgument
			// child exists; templateArgumentList then stays null, which checkUnsupportedTypes
			// looks at.
			this.isTemplateInstance = true;
		}
		// Reads the flag attributes through entries; a MetadataException ends the reads at that
		// point and is swallowed, so later fields keep their earlier values.
		try {

			this.isFinal = entries[ISFINAL].getBooleanValue(elem); 
			this.isAbstract = entries[ISABSTRACT].getBooleanValue(elem); 
			this.isUndefined = entries[ISUNDEFINED].getBooleanValue(elem);
			this.autoDelete = entries[AUTODELETE].getBooleanValue(elem);
			this.type = entries[TYPE].getValue(elem);
			this.access = new AccessAttribute(entries[ACCESS].getValue(elem));
			this.wasAnonymous = entries[WASANONYMOUS].getBooleanValue(elem);

		} catch (MetadataException ex) {
		}
		
		// Icon and label are set only when NCTMain.toInitIcon allows it.
		if (NCTMain.toInitIcon()) {
			setDefaultIconBase("com/sun/tools/nct/resources/Node");	
			setName(MetadataUtil.LBL_struct);
		}
		setUserCanRename(true);
	}
	
	public String getShortDescription() {
		return  " " + composeDisplayName(true);
	}
	
	/**
	 * Runs once: template arguments, formals and bases are post-processed first, so the checks
	 * below can query the bases (isConstType, getHasDefaultConstructor); class templates get no
	 * synthesized default constructor, and the display name is refreshed last.
	 */
	public void postProcess() {
		if (this.isPostProcessed()) return;
		super.postProcess();
		if (templateArgumentList != null) {
			for (int i=0; i < templateArgumentList.size(); i++) {   
				((TemplateArgumentNode)templateArgumentList.get(i)).postProcess();//recursivelly performed on children
			}		
		}
		if (this.templateFormalList != null) {
			for (int i=0; i < this.templateFormalList.size(); i++) {   
				((TemplateFormalNode)templateFormalList.get(i)).postProcess();//recursivelly performed on children
			}		
		}
		Node[] inherits = inheritContainer.getActualNodes();
		for (int i=0; i < inherits.length; i++) {
			((InheritTypeNode)inherits[i]).postProcess();//recursivelly performed on children
		}
		if (this.templateBaseID != null) {
			// Stays null when the id is not in the type map.
			this.templateBase = (TypeNode)wset.getTypeMap().get(templateBaseID);
		}
		setReadOnlyAttribute();// look for <embedded> const, reference or static const members
		setAbstractAttribute();
		if (!isTemplate) addCheckDefaultCtorNew();
		updateDisplayName();
	}
	
	/**
	 * Returns early once the struct is already abstract; otherwise the first method in this
	 * struct's own methods folder that reports isAbstractMethod makes it abstract and writes
	 * abstract="true" into the element.
	 */
	private void setAbstractAttribute() {
		if (this.isAbstract) return;//performance saver
		if (methodContainer != null) {
			Node[] methods = methodContainer.getActualNodes();
			if (methods != null) {
				for (int i=0; i < methods.length; i++) {
					if (((MethodTypeNode)methods[i]).isAbstractMethod()) {
						this.isAbstract = new Boolean(true);
						elem.setAttribute("abstract","true");
						return;
					}
				}
			}
		}
	}
	

	/**
	 * Sets readOnly="true" when isConstType holds and removes the attribute otherwise, so the
	 * element always matches the current result.
	 */
	private void setReadOnlyAttribute() {
		if (isConstType()) {
			elem.setAttribute("readOnly", "true");
		} else {
			elem.removeAttribute("readOnly");
		}
	}	
		
	
	//Will add/remove attribute for the default ctor and new-op override if necessary
	private void addCheckDefaultCtorNew() {
		// The default constructor is settled before the operator new check; both read the
		// element's direct children.
		addDefaultCtor();
		checkDefaultNew();
	}
	private void addDefaultCtor() {		
			// Clears hasConstructor and gives up for incomplete or abstract types; otherwise every
			// direct child named "{" counts as a constructor, and the first one with exactly one
			// parm child sets hasDefaultConstructor and ends the scan; for example, constructors
			// with 2 and then 1 parm children set the flag on the second.
			hasConstructor = false;
			
			if (isUndefined || isAbstract) return;
			
			NodeList nodes = elem.getChildNodes();
			int n = nodes.getLength();
			
			
			loop: //analyse the type interface
			for (int i = 0; i < n; i++) {
					org.w3c.dom.Node currentNode = nodes.item(i);
					
					if (currentNode.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
			
						Element currentElem = (Element)currentNode;
						String currentAttr = currentElem.getAttribute("name");
						
						if (currentAttr != null) {
							if (currentElem.getAttribute("name").equals("{")) {//CTOR
								hasConstructor = true;
								NodeList parmNodes = currentElem.getChildNodes();
								int parmCount = 0;
								int parmNodeCount = parmNodes.getLength();
								for (int j = 0; j < parmNodeCount; j++) {
									if (parmNodes.item(j).getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
										if (((Element)parmNodes.item(j)).getTagName().equals("parm")) {
											parmCount++;
										}
									}
								}
								
								if (parmCount == 1){
									this.hasDefaultConstructor = true;
									break loop;
								}
							}
						}
					}
			}

			// Only when no constructor was seen at all is one synthesized, and only if every base
			// reports a default constructor; a struct with no bases passes this check.
			if (hasConstructor == false){
				Node[] bases = inheritContainer.getActualNodes();

				//a default ctor is only added if all the bases have one
				for (int i=0; i < bases.length; i++) {
					if (!((InheritTypeNode)bases[i]).getHasDefaultConstructor()){
						return;
					}
				}
				
				try {
					// The synthesized element gets methodID typeID + "_1", name "{", inline and
					// special flags, the struct's simple alias, and is neither exported nor
					// selected until updateDefaultConstructorAttribute runs; any exception leaves
					// hasDefaultConstructor false.
					this.defaultConstructor = wset.getDocument().createElement("method");
						
					//default scoping for stmp parent
					this.defaultConstructorParent = this;
					
					elem.appendChild(defaultConstructor);
					defaultConstructor.setAttribute("methodID", typeID + "_" + 1);
					defaultConstructor.setAttribute("name", "{");
					defaultConstructor.setAttribute("special", "true");
					defaultConstructor.setAttribute("inline","true");
					defaultConstructor.setAttribute("scopeRef",typeID);
					defaultConstructor.setAttribute("typeRef", "0");
					defaultConstructor.setAttribute("defaultConstructor", "true");
					
					defaultConstructor.setAttribute("aliasName", composeSimpleAliasName());
					
					defaultConstructor.setAttribute("export","false");
					defaultConstructor.setAttribute("userSelected", "false");		
					defaultConstructor.setAttribute("autoSelected", "false");
					this.hasDefaultConstructor = true;
				}catch(Exception ex) {
					this.hasDefaultConstructor = false;
				}
			}
	}
	
	//updates the "noDefaultNew" attribute to signal no-default new if some overridden new have other parms than size_t
	private void checkDefaultNew() {
			// Clears noDefaultNew, then scans direct children named "new": one with exactly one
			// parm child returns with the attribute absent; if only other forms were seen, for
			// example a single new with two parm children, noDefaultNew="true" is written.
			elem.removeAttribute("noDefaultNew");
			
			NodeList nodes = elem.getChildNodes();
			int n = nodes.getLength();
			
			
			loop: //analyse the type interface
			for (int i = 0; i < n; i++) {
					org.w3c.dom.Node currentNode = nodes.item(i);
					
					if (currentNode.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
			
						Element currentElem = (Element)currentNode;
						String currentAttr = currentElem.getAttribute("name");
						
						if (currentAttr != null) {
							if (currentElem.getAttribute("name").equals("new")) {
								hasUserNewOp = true;
								NodeList parmNodes = currentElem.getChildNodes();
								int parmCount = 0;
								int parmNodeCount = parmNodes.getLength();
								for (int j = 0; j < parmNodeCount; j++) {
									if (parmNodes.item(j).getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
										if (((Element)parmNodes.item(j)).getTagName().equals("parm")) {
											parmCount++;
										}
									}
								}
								
								if (parmCount == 1){
										return;
								}
							}
						}
					}
			}
			
			if (hasUserNewOp){
				elem.setAttribute("noDefaultNew", "true");
			}
	}
	
	/**
	 * Prefixes "template " for class templates, then the given keyword, then the qualified or
	 * simple name built from nameForCxx; for example "struct Point".
	 */
	public String composeClassDisplayName(String classDesign, String theClassName, boolean toForceFullyQualified) {
		StringBuffer sb = new StringBuffer();
		
		if (isTemplate) sb.append("template ");
		sb.append(classDesign + " ");

		sb.append(toForceFullyQualified ? composeQualifiedName(nameForCxx,""):composeSimpleName(nameForCxx));

		return sb.toString();
	}
	
	/**
	 * Always uses the keyword "struct" in the display text.
	 */
	public String composeDisplayName(boolean fullQualif) {
		return composeClassDisplayName("struct",typeName,fullQualif);	
	}

	/*
	** cplusnamestyle puts space between ( in templates and puts template args
	** comma separated, otherwise composes qualified name
	*/
	public static String generateCplusTemplateArguments(ArrayList tas, MetadataNode me, boolean cplusnamestyle) {

		// A null list gives "<>". Each argument is post-processed before its name is read. In C++
		// name style two arguments give "< int,double >"; otherwise each qualified name gets a
		// leading space, so A and B give "<  A, B >".
		if (tas == null) return "<>";

		StringBuffer tmpTemplateArgs;
		tmpTemplateArgs = new StringBuffer();		
		
		tmpTemplateArgs.append("< ");
		for (int i=0; i < tas.size(); i++) {
			TemplateArgumentNode tan = (TemplateArgumentNode)tas.get(i);
			tan.postProcess();
			if (cplusnamestyle) {
				tmpTemplateArgs.append(tan.getCplusName());
			} else {
				tmpTemplateArgs.append(" " + tan.composeQualifiedName(nameForCxx,me,""));
			}
			if (i+1 < tas.size()) {
				tmpTemplateArgs.append(',');
			}
		}
		tmpTemplateArgs.append(" >");
		return tmpTemplateArgs.toString();
	}

	/*
	** Emits the template-arguments through iteration
	*/
	public static String generateJavaTemplateArguments(ArrayList tas, MetadataNode me) {
		StringBuffer tmpTemplateArgs;
		// A null list gives "__". Otherwise arguments are joined with underscores inside leading
		// and trailing underscores and dots become underscores: aliases "a.B" and "C" give
		// "_a.B_C_" and then "_a_B_C_".
		if (tas == null) return "__";

		tmpTemplateArgs = new StringBuffer();		
		tmpTemplateArgs.append('_');
		for (int i=0; i < tas.size(); i++) {
			TemplateArgumentNode tan = (TemplateArgumentNode)tas.get(i);
			tan.postProcess();
			tmpTemplateArgs.append(tan.composeQualifiedAliasName(me));
			if (i+1 < tas.size()) {
				tmpTemplateArgs.append('_');
			}
		}
		tmpTemplateArgs.append('_');
		return tmpTemplateArgs.toString().replace('.','_');
	}

	/* The template arguments are passed relative to us */
	public String composeSimpleName(byte style) {
		// An empty type name is shown with the anonymous label; for template instances with
		// arguments, style 1 adds a space and C++-style arguments ("Pair < int,int >"), while
		// other styles use the qualified-name form relative to parentType.
		StringBuffer sbTanName = new StringBuffer();

		if (typeName.equals("")) { // anonymous struct
			sbTanName.append(MetadataUtil.LBL_anonymous);
		} else {
			sbTanName.append(typeName);
		}
		if (isTemplateInstance && templateArgumentList != null) {
			boolean space = (style == 1);
			if (space) {
				sbTanName.append(' ');
			}
			sbTanName.append(generateCplusTemplateArguments(templateArgumentList, parentType, space));
		}
		return sbTanName.toString();
	} 

	public String composeSimpleAliasName(boolean doItOnceAgian) {
		// Keeps the current alias when the user set it or it was auto-renamed, unless a recompute
		// is forced; an anonymous struct gets "__T_" + typeID, and otherwise the filtered name
		// gets the Java template suffix, for example "Pair" + "_int_int_" gives "Pair_int_int_".
		if (!doItOnceAgian && (userAliasName || hasBeenAutoRenamed()) && getAliasName() != null) {
			return getAliasName();
		} else{
			StringBuffer prefix = new StringBuffer();

			if (typeName.equals("")) {
				return "__T_" + typeID;
			} else {
				prefix.append(cppToJavaFilter(typeName));
			}

			if (isTemplateInstance && templateArgumentList != null) {
				prefix.append(generateJavaTemplateArguments(templateArgumentList, parentType));
			}
			return prefix.toString();
		} 
	}
	
	/**
	 * Prefixes the C++ kind read from the "type" attribute, for example "class Foo".
	 */
	public String composeQualifiedAliasDisplayName() {
		return type + " " + composeAliasDisplayName(true);
	}
	
	public HelpCtx getHelpCtx() {
  	return HelpCtx.DEFAULT_HELP;
  }
	
	/**
	 * The copy gets the class icon and a tooltip built from the alias display name instead of the
	 * C++ name.
	 */
	public MetadataNode copyNode() {
		MetadataNode node = super.copyNode();
		node.setDefaultIconBase("com/sun/tools/nct/resources/class");	
		node.setShortDescription(" " + composeAliasDisplayName(true));//real alias
		return node;
	}

	/**
	 * Adds only the autoDelete row, editable according to the flag.
	 */
	public void addNodePropertiesForTargetNode(ArrayList listAlias, boolean editable) {
		listAlias.add(new MetadataNode.PropertyReadWrite(this, MetadataUtil.LBL_autoDelete, autoDelete, MetadataUtil.HINT_autoDelete, editable));
	}
	
	//
	//	Property sheet stuff
	//
	public ArrayList getNodeProperties(boolean editable) {
		// Read-only rows for name, kind, access and the three flags; they depend on initialize
		// having filled type, access and the Boolean fields.
		ArrayList listAlias = new ArrayList();

		listAlias.add(new PropertyReadOnly(MetadataUtil.LBL_Name, getName(), MetadataUtil.HINT_Name, editable));
		
		listAlias.add(new PropertyReadOnly(MetadataUtil.LBL_classtype , type.toString() , MetadataUtil.HINT_classtype , editable));
		listAlias.add(new PropertyReadOnly(MetadataUtil.LBL_TypeAccess , access.toString() , MetadataUtil.HINT_TypeAccess , editable));
		listAlias.add(new PropertyReadOnly(MetadataUtil.LBL_final , isFinal.toString() , MetadataUtil.HINT_final , editable));
		listAlias.add(new PropertyReadOnly(MetadataUtil.LBL_abstract , isAbstract.toString() , MetadataUtil.HINT_abstract , editable));
		listAlias.add(new PropertyReadOnly(MetadataUtil.LBL_undefined , isUndefined.toString() , MetadataUtil.HINT_undefined , editable));
		
		return listAlias;
	}

	/**
	 * Collects referenced nodes from every node of all five folders and from every template
	 * argument; duplicates are kept.
	 */
	public ArrayList getReferencedNodes() {
		ArrayList listAlias = new ArrayList();
		for (int i=0; i < this.NUMOFCONTAINER; i++) {
			Node[] nodes = containers[i].getActualNodes();
			for (int j=0; j < nodes.length; j++) {
				ArrayList _tmp = ((MetadataNode)nodes[j]).getReferencedNodes();
				if (_tmp != null) {
					listAlias.addAll(_tmp);
				}
			}
		}
		if (templateArgumentList != null) {
			for (int i=0; i < templateArgumentList.size(); i++) {
				ArrayList _tmp = ((MetadataNode)(templateArgumentList.get(i))).getReferencedNodes();
				if (_tmp != null) {
					listAlias.addAll(_tmp);
				}
			}		
		}
		
		return listAlias;
	}
	
	public String getName() {
		return typeName;
	}
	
	public String getID() {
		return typeID;
	}

	public boolean isComplete() {
		return true; // StructTypeNode
	}
	
	//generate struct, class, union node
	static public final class Factory {
		/**
		 * This overload passes needToPostprocess as false.
		 */
		public static StructTypeNode create(WorkSet ws, Element elem) {
			return create(ws, elem, false);
		}
		public static StructTypeNode create(WorkSet ws, Element elem, boolean needToPostprocess) {
			StructTypeNode node = null;
			try {
				// Dispatches on the "type" attribute: class and union go to the ClassTypeNode
				// factory, interface to the InterfaceTypeNode factory, and struct or any other
				// value is built and initialized here; needToPostprocess reaches only the last
				// case, and a MetadataException yields null.
				String currentType = entries[TYPE].getValue(elem);
				
				if (currentType.equals("class")) {
					node = ClassTypeNode.Factory.create(ws, elem);
				} else if (currentType.equals("struct")) {
					node = new StructTypeNode(ws, elem, needToPostprocess);
					node.initialize();
				} else if (currentType.equals("interface")) {
					node = InterfaceTypeNode.Factory.create(ws, elem);
				} else if (currentType.equals("union")) {
					node = ClassTypeNode.Factory.create(ws, elem);
				} else {
          node = new StructTypeNode(ws, elem, needToPostprocess);
					node.initialize();
        }
  		}
  		catch (MetadataException ex) {
  		}
  		
  		return node;
		}
	}

	public boolean isStruct() { return true;}
	
/**
 * True when any base is const, any member is a const or reference non-static member, or any method
 * reports a non-public assignment for this struct; setReadOnlyAttribute turns the result into the
 * readOnly attribute.
 */
public boolean isConstType() {//also check if members other than pointers are non assignable: const/references 
		    
	Node[] bases = inheritContainer.getActualNodes();
	for (int i=0; i < bases.length; i++) {
		if (((InheritTypeNode)bases[i]).isConstType()){
			return true;
		}
	}
	
			
	Node[] members = 	memberContainer.getActualNodes();
	for (int i=0; i < members.length; i++) {
		if (((MemberTypeNode)members[i]).isConstOrRefNonStaticMember()){
			return true;
		}
	}
		if (methodContainer != null) {
			Node[] methods = methodContainer.getActualNodes();
			if (methods != null) {
				for (int i=0; i < methods.length; i++) {
					if (((MethodTypeNode)methods[i]).isNonPublicAssignment(this)) {
						return true;
					}
				}
			}
		}

	return false;
}
	
	/**
	 * Only an enclosing struct counts, so a struct inside a namespace is top level and
	 * emitWrapperCode writes its own files.
	 */
	private boolean isNested() {
		return ((parentType != null) && (parentType instanceof StructTypeNode));
	}
	
	/**
	 * Acts only on an anonymous struct: it takes the typedef's name, treats the element's DOM
	 * parent as the typedef element, and marks both elements and this node wasAnonymous, which
	 * makes getStructTag drop the keyword.
	 */
	protected void injectTypedefName(String injectedName) {
		if (this.typeName.equals("")) {
			this.typeName = injectedName;
			Element typedefElem = (Element)elem.getParentNode();	
	
			typedefElem.setAttribute("name", injectedName);
	
			elem.setAttribute("wasAnonymous", "true");
			typedefElem.setAttribute("wasAnonymous", "true");
			this.wasAnonymous = true;
		}
	}	
	//
	//
	//  newAlias: alias name to inject.
	//
	protected void updateDependentAliasName(String newAlias) {
		// The default constructor element takes the new alias directly; each constructor named "{"
		// whose alias differs is renamed, and one in auto-rename mode keeps its suffix from the
		// last underscore, so "Foo_2" with new alias "Bar" becomes "Bar_2", while "Foo" with no
		// underscore becomes plain "Bar".
		if (newAlias == null) return;
		if (defaultConstructor != null) {	
								defaultConstructor.setAttribute("aliasName", newAlias);
		}
		if (ctorContainer != null) {
			Node[] ctors = ctorContainer.getActualNodes();
			if (ctors != null) {
				for (int i=0; i < ctors.length; i++) {
					MetadataNode eachCtor = (MetadataNode)ctors[i];
					if (eachCtor.getName().equals("{")) {
						String oldCtorAlias = eachCtor.getAliasName();
						if (oldCtorAlias == null || !oldCtorAlias.equals(newAlias)) {
							String actualCtorAlias = newAlias; 
							if (eachCtor.withAutoRename && oldCtorAlias != null) {	//only rename if auto rename this time
								//check index of last _
								int justBehindLast_ = oldCtorAlias.lastIndexOf('_');
								if (justBehindLast_ > 0) {
									actualCtorAlias = newAlias + oldCtorAlias.substring(justBehindLast_);
								}
							}
							eachCtor.setAliasName(actualCtorAlias);
							eachCtor.updateAttributes();
						}
					}
				}	
			}
		}
	}
	
	/*
	**
	** Perform check for cannotWrap attribute.  
	**
	*/
	public void checkUnsupportedTypes() {
		// Checks once per node: class templates, anonymous structs, undefined types, the structs
		// named cp_eh_info and __eh_info, and template instances without an argument list are
		// marked cannotWrap; the last case does not apply when header-file or user-include output
		// is enabled. Children are checked next, and the display name is refreshed only for an
		// unwrappable struct.
		if(hasCheckedType) return; 
		hasCheckedType = true;

		setCannotWrap(isTemplate || typeName.equals(""));	
			
		if (!cannotWrap) {
			String undefined = elem.getAttribute("undefined");
			if (undefined != null && undefined.equals("true")) {
				setCannotWrap(true);
			}
		}
		
		if (!cannotWrap && 
			(typeName.equals("cp_eh_info") || typeName.equals("__eh_info"))) {
			setCannotWrap(true);	
		}
		
		if (!cannotWrap && isTemplateInstance) {
			
			// check if has template arguments
			if (templateArgumentList == null) {
				
				// allow user includes, possibly to expose their internals
				if (!NCTMain.getInstance().getIncludeHeaderFile() && !wset.getUserIncludeFileEnabled()) {
					setCannotWrap(true);
				}
			}
		}
		
		checkUnsupportedTypesForChildren();
		// notify the manager to update the display name
		if (cannotWrap)
			updateDisplayName();
	}

	protected MetadataNode[] checkChildAliasName (MetadataNode node, boolean onlyPrim) {
		// Function-type methods are never checked; this struct's own folders are checked first,
		// and after them only the primary base, and only when it is public and virtual;
		// conflicting nodes are returned, or null when there is no clash.
		if (node instanceof MethodTypeNode && ((MethodTypeNode)node).isFunctionType()) { 
			return null; // remote function pointers do not persist in the target namespace
		}
		
		MetadataNode[] dups = checkAliasNameInContainers(node, onlyPrim);
		if (dups != null) {
			return dups;
		}

		if (inheritList != null) {
			InheritTypeNode base = (InheritTypeNode)inheritList.get(0);
			if (base.isPublic() && base.isVirtual()) {
				if ((dups = base.checkChildAliasName(node, false)) != null) {
					return dups;
				}
			}
		}
		return null;		
	}

	protected void checkAndSetAutoSelected(boolean isSelected) {
		// Once this struct is selected, every base is auto-selected too, and the default
		// constructor element is then synchronized with the selection state.
		if (!needCheckAutoSelected(isSelected)) {
			return;
		}
		super.checkAndSetAutoSelected(isSelected);
		
		if (this.hasBeenSelected()) {
			Node[] inherits = inheritContainer.getActualNodes();
			for (int i=0; i < inherits.length; i++) {
				((InheritTypeNode)inherits[i]).checkAndSetAutoSelected(true);
			}
		}
  	updateDefaultConstructorAttribute();
	}
	
	/**
	 * export and autoSelected follow the struct's selection; userSelected is cleared, the alias is
	 * recomputed and userAliasName is set to false so later renames can update it.
	 */
	private void updateDefaultConstructorAttribute(){
		if (defaultConstructor != null) {
			if (this.hasBeenSelected()) {
				defaultConstructor.setAttribute("export",		"true");
				defaultConstructor.setAttribute("autoSelected", "true");
			} else {
				defaultConstructor.setAttribute("export",		"false");
				defaultConstructor.setAttribute("autoSelected",	"false");
			}
			defaultConstructor.setAttribute("userSelected", "false");//should be automaticly off here...
			defaultConstructor.setAttribute("aliasName", composeSimpleAliasName());
			defaultConstructor.setAttribute("userAliasName", "false");//allow dynamic rename

		}
	}

	/**
	 * After the base selection, the default constructor element is updated to match.
	 */
	public void selectAll() {
		super.selectAll();
		updateDefaultConstructorAttribute();
	}		
	
	protected void setImpliedFlag(boolean isImplied) {
		// Returns when already implied or unwrappable; otherwise only the first base is marked
		// implied as well.
		if (impliedItem || cannotWrap) return;

		super.setImpliedFlag(isImplied);
		
		Node[] baseClasses = inheritContainer.getActualNodes();
		if (baseClasses.length > 0) {
			InheritTypeNode base = (InheritTypeNode)baseClasses[0];
			base.setImpliedFlag(true);
		}
	}
	//Get the right list of declarations starting from corresponding Node
	protected void needDeclaration(HashSet table) {
		// The table doubles as a visited set, so each struct is handled once even when types refer
		// to each other; constructors, methods, members, bases, template arguments and formals and
		// the template base are walked, but the nested types folder is not.
		if (table.contains(this)) return;
		
		table.add(this);
		needDeclaration(table, ctorContainer);
		needDeclaration(table, methodContainer);
		needDeclaration(table, memberContainer);
		needDeclaration(table, inheritContainer);
		if (templateArgumentList != null) {
			for (int i=0; i < templateArgumentList.size(); i++) {   
				((TemplateArgumentNode)templateArgumentList.get(i)).needDeclaration(table);//recursivelly performed on children
			}		
		}

		if (this.templateFormalList != null) {
			for (int i=0; i < this.templateFormalList.size(); i++) {   
				((TemplateFormalNode)templateFormalList.get(i)).needDeclaration(table);//recursivelly performed on children
			}		
		}		
		if (this.templateBase != null) {
			this.templateBase.needDeclaration(table);
		}		

	}

	

	
	/**
	 * Overload attributes are worked out over methods and constructors together before the base
	 * class step.
	 */
	public final void setupOverloadedAttributes(){
		MetadataNode.setupOverloadedAttributes(methodContainer, ctorContainer);
		super.setupOverloadedAttributes();
	}	

	protected void removeChildAliasName(String aliasName, MetadataNode node) {
		MetadataNode.removeChildAliasName(childAliasNames, aliasName, node);
	}	

	protected void addChildAliasName(String aliasName, MetadataNode child) {
		MetadataNode.addChildAliasName(childAliasNames, aliasName, child);
	}	

	protected MetadataNode[] findChildAliasName(String aliasName, MetadataNode node) {			
		return MetadataNode.findChildAliasName(childAliasNames, aliasName, node);
	}	

	/**
	 * Returns null when there is no members folder.
	 */
	private Node[] getMyDefinedMembers() {
		return memberContainer == null?null:memberContainer.getActualNodes();
	}

	/**
	 * Follows public primary bases recursively and treats each base type as a struct. When either
	 * side has nothing, the other side's array comes back whole, unselected entries included.
	 * Otherwise only selected entries are kept: inherited members first, each dropped when a
	 * selected own member has the same alias, then own members. For example, base x and y with own
	 * y gives [base x, own y].
	 */
	private Node[]	getAllMyMembers(){	
		Node[] properMembers = getMyDefinedMembers();
		
		if (inheritList == null) {						
			return properMembers;
		}
		
		InheritTypeNode base = (InheritTypeNode)inheritList.get(0);
		if (!base.isPublic()) {
			return properMembers;
		}

		StructTypeNode baseNode = (StructTypeNode)base.getTypeNode();

		Node[] inheritedMembers = baseNode.getAllMyMembers();
		
		if ( properMembers == null) {
			return inheritedMembers;
		}
		if (inheritedMembers == null) {
			return properMembers;
		}
  		ArrayList allList = new ArrayList();
		for(int i=0;i < inheritedMembers.length; i++){

			MemberTypeNode baseMethod = (MemberTypeNode)inheritedMembers[i];
			if (baseMethod.hasBeenSelected()){
				
			  	String baseAlias = baseMethod.getAliasName();


			  	boolean hasDerivedOverload = false;

				for(int j=0;j < properMembers.length; j++){
				  	MemberTypeNode derivedMethod = (MemberTypeNode)properMembers[j];
					if (derivedMethod.hasBeenSelected()){
						if (baseAlias.equals(derivedMethod.getAliasName())){
								// a derived override selected...
								hasDerivedOverload = true;
								break;
						}
					}
				}
				if (!hasDerivedOverload){
				  allList.add(inheritedMembers[i]);
				}
			}
		}
		for(int j=0;j < properMembers.length; j++){
			if (((MemberTypeNode)properMembers[j]).hasBeenSelected()){
				allList.add(properMembers[j]);
			}	
		}	
						 		
		Node[] allMembers = new Node[allList.size()];
		for(int k=0;k < allMembers.length;k++){
			allMembers[k] = (Node)allList.get(k);
		}
		return allMembers;
	}		

	private Node[] getMyDefinedMethods() {
		return methodContainer == null ? null : methodContainer.getActualNodes();
	}

	/**
	 * Works like getAllMyMembers, except that an inherited method is dropped only when a selected
	 * own method with the same alias does not overload it; for example, base f(int) and derived
	 * f(double) both stay when overloadFunction reports true.
	 */
	private Node[]	getAllMyMethods(){	
		Node[] properMethods = getMyDefinedMethods();
		
		if (inheritList == null) {						
			return properMethods;
		}
		
		InheritTypeNode base = (InheritTypeNode)inheritList.get(0);
		if (!base.isPublic()) {
			return properMethods;
		}

		StructTypeNode baseNode = (StructTypeNode)base.getTypeNode();

		Node[] inheritedMethods = baseNode.getAllMyMethods();
		
		if ( properMethods == null) {
			return inheritedMethods;
		}
		if (inheritedMethods == null) {
			return properMethods;
		}
  		ArrayList allList = new ArrayList();
		for(int i=0;i < inheritedMethods.length; i++){

			MethodTypeNode baseMethod = (MethodTypeNode)inheritedMethods[i];
			if (baseMethod.hasBeenSelected()){
				
			  	String baseAlias = baseMethod.getAliasName();


			  	boolean hasDerivedOverload = false;

				for(int j=0;j < properMethods.length; j++){
				  	MethodTypeNode derivedMethod = (MethodTypeNode)properMethods[j];
					if (derivedMethod.hasBeenSelected()){
						if (baseAlias.equals(derivedMethod.getAliasName())){
							// the base method is suppressed unless the derived one is an overload of it
							if (!derivedMethod.overloadFunction(baseMethod,false)){
								hasDerivedOverload = true;
								break;
							}
						}
					}
				}
				if (!hasDerivedOverload){
				  allList.add(inheritedMethods[i]);
				}
			}
		}
		for(int j=0;j < properMethods.length; j++){
			if (((MethodTypeNode)properMethods[j]).hasBeenSelected()){
				allList.add(properMethods[j]);
			}	
		}	
						 		
		Node[] allMethods = new Node[allList.size()];
		for(int k=0;k < allMethods.length;k++){
			allMethods[k] = (Node)allList.get(k);
		}
		return allMethods;
	}
	
	//--------------------------------------------------------------------------------
	//		J A V A    C L A S S    E M I S S I O N 
	//--------------------------------------------------------------------------------

	private void emitNestedClasses(CPP2JEnvironment env, PrintStream os, PrintStream aos, PrintStream artos, Node[] list, String ppad) {

		// Only selected, non-template struct children are emitted, each after a blank line in both
		// streams; the array stream is not passed on, so nested structs get no Array class.
		for (int i=0; i < list.length; i++) {
			TypeNode type = (TypeNode)list[i];
			if (type.hasBeenSelected() && type instanceof StructTypeNode) {
				StructTypeNode structType = (StructTypeNode)type;
				if (!structType.isTemplate) {
					os.println();
					aos.println();
					structType.emitJavaNestedClass(env, os, aos, null, ppad);
				}
			} 
		}
	}

	/**
	 * Writes class <alias>Array extending com.sun.nc.NcArray, one tab deeper than ppad: an
	 * administrative constructor, native address conversion and allocation, constructors for any
	 * rank and for 1 to 3 dimensions that delegate to the int[] form, and typed getAt and setAt;
	 * for alias "Point" the class is "PointArray".
	 */
	private void emitJavaArrayClass(CPP2JEnvironment env, PrintStream os, String ppad) {
		String alias = getAliasName();
		String arrayAlias = alias + "Array";
		String lppad = ppad + "\t";
		os.print(
				"\n" +
				ppad + "public class " + arrayAlias + " extends com.sun.nc.NcArray {\n" +
			"\n"

		);	
		
		os.print(
				lppad + "// Administrative constructor\n" +
				lppad + "public " + arrayAlias + "(java.lang.Class fake, int contArg,\n" + 
				lppad + "\t\tlong flags, int[] sz)\n" +
				lppad + "{\n" +
				lppad + "\tsuper(fake, contArg, flags, sz);\n" +
				lppad + "}\n"+
				"\n" +
				lppad + "// Native conversion to com.sun.nc.Address\n" +
				lppad + "private static native\n" +
				lppad + "long _toAddress(long natRT, long contArg);\n" +
				"\n" +

				lppad + "// Conversion to com.sun.nc.Address type\n" +
				lppad + "public\n" +
				lppad + "com.sun.nc.Address toAddress() {\n" +
				lppad + "\treturn new com.sun.nc.Address(\n" +
				lppad + "\t\tcom.sun.nc.Address.class,\n" +
				lppad + "\t\t_toAddress(com.sun.nc.NcObject.natRT,\n" +
				lppad + "\t\t\tthis.containerRef),\n" +
				lppad + "\t\tthis.flags);\n" +
				lppad + "}\n" +
				"\n" +

				lppad + "// Native 1D constructor\n" +
				lppad + "private static native\n" +
				lppad + "long _" + arrayAlias + "(long natRT, int sz);\n" +
				"\n" +

				lppad + "/**\n" +
				lppad + "** Constructor for multi-dimensional array\n" +
				lppad + "*/\n" +
				lppad + "public " + arrayAlias + "(int[] sz) {\n" +
				lppad + "\tsuper(" + alias + ".class,\n" +
				lppad + "\t\t_" + arrayAlias + "(natRT,\n" +
				lppad + "\t\t\tcom.sun.nc.NcArray.length(sz)),\n" +
				lppad + "\t\tcom.sun.nc.NcObject.MayDelete, sz);\n" +
				lppad + "}\n" +
				"\n" +

				lppad + "/**\n" +
				lppad + "** Constructor for 1D array\n" +
				lppad + "*/\n" +
				lppad + "public " + arrayAlias + "(int sz0) {\n" +
				lppad + "\tthis(new int[] {sz0});\n" +
				lppad + "}\n" +
				"\n" +

				lppad + "/**\n" +
				lppad + "** Constructor for 2D array\n" +
				lppad + "*/\n" +
				lppad + "public " + arrayAlias + "(int sz0, int sz1) {\n" +
				lppad + "\tthis(new int[] {sz0, sz1});\n" +
				lppad + "}\n" +
				"\n" +

				lppad + "/**\n" +
				lppad + "** Constructor for 3D array\n" +
				lppad + "*/\n" +
				lppad + "public " + arrayAlias + "(int sz0, int sz1, int sz2) {\n" +
				lppad + "\tthis(new int[] {sz0, sz1, sz2});\n" +
				lppad + "}\n" +
				"\n"
		);
		
		os.print(
				lppad + "/**\n" +
				lppad + "** Get element for multi-dimensional array\n" +
				lppad + "*/\n" +
				lppad + "public " + alias + " getAt(int[] idx) {\n" +
				lppad + "\treturn (" + alias + ") super.GetAt(idx);\n" +
				lppad + "}\n" +
				"\n" +

				lppad + "/**\n" +
				lppad + "** Get element for 1D array\n" +
				lppad + "*/\n" +
				lppad + "public " + alias + " getAt(int idx0) {\n" +
				lppad + "\treturn (" + alias + ") super.GetAt(idx0);\n" +
				lppad + "}\n" +
				"\n" +

				lppad + "/**\n" +
				lppad + "** Get element for 2D array\n" +
				lppad + "*/\n" +
				lppad + "public " + alias + " getAt(" +
				"int idx0, int idx1) {\n" +
				lppad + "\treturn (" + alias + ") super.GetAt" +
				"(new int[] {idx0, idx1});\n" +
				lppad + "}\n" +
				"\n" +

				lppad + "/**\n" +
				lppad + "** Get element for 3D array\n" +
				lppad + "*/\n" +
				lppad + "public " + alias + " getAt(" +
				"int idx0, int idx1, int idx2) {\n" +
				lppad + "\treturn (" + alias + ") super.GetAt" +
				"(new int[] {idx0, idx1, idx2});\n" +
				lppad + "}\n" +
				"\n"
		);

		os.print(
				lppad + "/**\n" +
				lppad + "** Set element for multi-dimensional array\n" +
				lppad + "*/\n" +
				lppad + "public void setAt(" + alias + " val, int[] idx) {\n" +
				lppad + "\tsuper.SetAt(val, idx);\n" +
				lppad + "}\n" +
				"\n" +

				lppad + "/**\n" +
				lppad + "** Set element for 1D array\n" +
				lppad + "*/\n" +
				lppad + "public void setAt(" + alias + " val, int idx0) {\n" +
				lppad + "\tsuper.SetAt(val, idx0);\n" +
				lppad + "}\n" +
				"\n" +

				lppad + "/**\n" +
				lppad + "** Set element for 2D array\n" +
				lppad + "*/\n" +
				lppad + "public void setAt(" + alias + " val, int idx0, int idx1) {\n" +
				lppad + "\tsuper.SetAt(val, new int[] {idx0, idx1});\n" +
				lppad + "}\n" +
				"\n" +

				lppad + "/**\n" +
				lppad + "** Set element for 3D array\n" +
				lppad + "*/\n" +
				lppad + "public void setAt(" + alias + " val, int idx0, int idx1, int idx2) {\n" +
				lppad + "\tsuper.SetAt(val, new int[] {idx0, idx1, idx2});\n" +
				lppad + "}\n" +
				"\n" 
		);

		os.print(
			ppad + "}\n"
		);
	}

	/**
	 * Writes the wrapper class to os and the accessor class to aos side by side; a non-empty pad
	 * means nested, so both become static. The superclass is NcObject unless the primary base is
	 * public, and a public virtual base switches method and member output to the merged lists.
	 * Output order is array class, headers, accessor static initializer, administrative methods,
	 * default constructor, constructors, methods, fields, nested classes, then closing braces.
	 */
	private void emitJavaNestedClass(CPP2JEnvironment env, PrintStream os, PrintStream aos, PrintStream artos, String ppad) {
		String alias = getAliasName(); 
		String acAlias = alias + "Accessor";
		String acName = getAccessorAliasName();
		String superName = "com.sun.nc.NcObject";
		boolean isNested = false;
		StructTypeNode virtualRoot = null;
		
		if (!ppad.equals("")) {
			isNested = true;
		}
		

		if (inheritList != null) {
			InheritTypeNode base = (InheritTypeNode)inheritList.get(0);
			if (base.isPublic()) {
				if (base.isVirtual()) {
					virtualRoot = (StructTypeNode)base.getTypeNode();
				}
				superName = base.getTypeNode().getJavaNameQualified();
			}
		}
 
		if (artos != null) {
			emitJavaArrayClass(env, artos, ppad);
		}		
		
		
		os.println(
				"\n" +
				ppad + "public " + (isNested ? "static " : "") + "class " + alias + " extends " + superName + " {"
		);
		aos.println(
				"\n" +
				ppad + "public " + (isNested ? "static " : "") + "class " + acAlias + " {" 
		);
		
		aos.print(
			"\n" +
		ppad + "\t// Static initializer\n" +
			"\n" +
		ppad + "\tstatic {\n" +
		ppad + "\t\tcom.sun.nc.NcRuntime.loadLibrary(" + acName + ".class, \"" );
		// The native library component name comes from codegenEnv.
		aos.print(codegenEnv.getComponentName());
		aos.println(			"\");");

		aos.println(
					ppad + "\t}" 
		);
	
			String admMethodHeading = 
				"\n" +
				ppad + "\t// Administrative methods\n" +
				"\n";			
			aos.print(admMethodHeading);				
			os.print(admMethodHeading);

			// emit the default constructor
			if (defaultConstructor != null) {
				
				// Emit prototype for native
				aos.println(
						"\n" + 
						ppad + "\tprivate static native long " + 
						"_" + alias + "Container(long natRT);\n" +
						ppad + "\tpublic static long " + 
						alias + "() {\n" +
						ppad + "\t\treturn _" + alias + "Container(com.sun.nc.NcObject.natRT);\n" +
						ppad + "\t}"
				);
			}
						// This administrative constructor is written for every struct, whether or
						// not a default constructor exists.
						os.print(
				ppad + "\tpublic " + alias + "(java.lang.Class fake, long containerArg, long flags) {\n" +
				ppad + "\t\t" + "super(fake, containerArg, flags);\n" +
				ppad + "\t}\n"
			);		
		

			if (defaultConstructor != null) {				
	
				// The Java default constructor calls the accessor's static <alias>() method, which
				// calls the native _<alias>Container factory written above.
				os.print(
				"\n" +
				ppad + "\t/**\n" +
				ppad + "\t*\tC++ Default Constructor:\n" +
				ppad + "\t*\t" + alias + "();\n" +
				ppad + "\t*/\n" +
				ppad + "\tpublic " + alias + "() {\n"
				);

				os.print(
				ppad + "\t\tsuper(" + alias + ".class, " +
						acName + "." + alias + "(), com.sun.nc.NcObject.MayDelete);\n" +
				ppad + "\t}\n"
				);				

			}
		
		if (ctorContainer != null) {
			Node[] ctors = ctorContainer.getActualNodes();
			if (ctors != null) {
				emitFunctions(env, os, aos, ctors, false, ppad, true);
			}
		}

		String accessorHeading = 
			"\n" +
			ppad + "\t// Access methods";

		os.println(accessorHeading);
		aos.println(accessorHeading);
		
		// Without a public virtual primary base only this struct's own methods are written.
		Node[] abstractMethods = null;
		if (virtualRoot == null) {
			abstractMethods = getMyDefinedMethods();
		} else {//get my definitions and merge w/ inherited ones
			abstractMethods = getAllMyMethods();
		}
		if (abstractMethods != null) {
			emitFunctions(env, os, aos, abstractMethods, false, ppad, false);
		}
		
		Node[] abstractFields = null; 
		if (virtualRoot == null) {
			abstractFields = getMyDefinedMembers();
		} else {//get my definitions and merge w/ inherited ones
			abstractFields = getAllMyMembers();
		}
		if (abstractFields != null) {
			emitVariables(env, os, aos, abstractFields, false, ppad);
		}

		
		
		if (typeContainer != null) {
			Node[] structs = typeContainer.getActualNodes();
			if (structs != null) {
				// Nested classes are written one tab deeper, so the test at the top of this method
				// sees a non-empty pad.
				emitNestedClasses(env, os, aos, artos, structs, ppad + "\t");
			}
		}

		os.println(ppad + "}");
		aos.println(ppad + "}");
	}
		
	/**
	 * File names are appended straight to path, so path must end with a separator; the array
	 * stream exists only when checkGenArray has set genArrayIsNeeded, and every file gets a banner
	 * and package line before the class body with an empty pad.
	 */
	public void emitJavaFiles(CPP2JEnvironment env, String path, String fileName) throws IOException	{
		new File(path).mkdirs();
		
		String filePath = path + fileName + ".java";
		String accessorFilePath = path + fileName + "Accessor.java";
		String arrayFilePath = path + fileName + "Array.java";
		
		PrintStream os = new PrintStream(new FileOutputStream(filePath));
		PrintStream aos = new PrintStream(new FileOutputStream(accessorFilePath));	
		
		PrintStream artos = genArrayIsNeeded ? new PrintStream(new FileOutputStream(arrayFilePath)) : null;
		
		String alias = getAliasName();
		String acAlias = alias + "Accessor";
		
		// output the code
		
		//--- banner stuff and header stuff come first
		
		os.print("// File: " + alias);
		// The banner names the C++ type with C++-style template arguments built without a parent
		// scope.
		os.println(".java - wrapper for C++ class: " + (templateArgumentList != null ? (typeName + " " + generateCplusTemplateArguments(templateArgumentList,null,true)) : typeName));	
		
		aos.print("// File: " + acAlias);
		aos.println(".java - Accessor wrapper for C++ class: " + (templateArgumentList != null ? (typeName + " " + generateCplusTemplateArguments(templateArgumentList,null,true)) : typeName));	
		
		if (genArrayIsNeeded) {
			artos.print("// File: " + alias + "Array");
			artos.println(".java - Array wrapper for C++ class: " + (templateArgumentList != null ? (typeName + " " + generateCplusTemplateArguments(templateArgumentList,null,true)) : typeName));	
		}
		
		String pkgLine =  "package " + getPackageName() + ";";

		os.println(pkgLine);
		aos.println(pkgLine);
		if (genArrayIsNeeded) {
			artos.println(pkgLine);
		}
		
		emitJavaNestedClass(env, os, aos, artos, "");
		
		//closing
		
		os.close();
		aos.close();
		if (artos != null) {
			artos.close();
		}
	}		


	/**
	 * Abstract structs never get arrays; a default constructor element turns arrays on, and
	 * otherwise any constructor with an empty parameter list does; nothing here sets the flag back
	 * to false.
	 */
	public void checkGenArray(){
		if (getIsAbstract()) return;

		if (defaultConstructor != null){
					genArrayIsNeeded= true;
					return;
		}

		if (ctorContainer == null) return;
		Node[] ctors = ctorContainer.getActualNodes();

		for (int i=0; i < ctors.length; i++) {
					MethodTypeNode ctorMth = ((MethodTypeNode)ctors[i]);
					if (ctorMth.isCtor() && ctorMth.hasEmptyParmList()){
						genArrayIsNeeded= true;
					}
		}
	}

	
	// --- wrapper code top level routine ---------------------------------------------------------

	public void emitWrapperCode(CPP2JEnvironment env) {
		// Only selected top-level structs get files of their own; nested ones are written inside
		// their outer struct's files, and an IOException is dumped.
		if (!hasBeenSelected()) return;

		if (isNested()) return;	// Only top level structs

		String alias = getAliasName();
		String javaPath = getJavaFilePath(env);
		String cplusPath = getCplusFilePath(env);

		checkGenArray();
		try {			
			emitJavaFiles(env, javaPath, alias);
			emitCplusFiles(cplusPath, alias);
		}
		catch (IOException ex) {
			Debug.dump(ex);
		}
	}
	
	// --- C++ file generation ---------------------------------------------------------------------
	
	public String getStructTag() {
		// Gives the keyword with a trailing space, such as "struct ", except for template
		// instances and formerly anonymous structs, which get "".
		if (isTemplateInstance || wasAnonymous) {
			return "";
		} else {
			return type + " ";
		}
	}

	public boolean isUserDefinedType() {
		return true;
	}	

	/**
	 * Without a declarator the name is cached; it is built from the qualification plus typeName
	 * with a leading "::", instances add C++-style arguments and no keyword, and others get the
	 * keyword from getStructTag; with a declarator the plain name is followed by a space and the
	 * declarator.
	 */
	public String getCplusName(String declarator) {
		if (cplusName != null && declarator == null) {
			return cplusName;
		} 
		
		if (declarator == null) {
			String spec = qualification(nameForJavaDoc, null) + typeName;

			if (isTemplateInstance) {
				if (templateArgumentList != null) {
					cplusName = "::" + spec + " " + generateCplusTemplateArguments(templateArgumentList, parentType, true);
				} else {
					cplusName = "::" + spec;
				}
			} else {
				cplusName = getStructTag() + "::" + spec;			
			}
			return cplusName;

		} 
		return getCplusName() + " " + declarator;
	}

	// generate nested names
	public String genNestedStructName(String namespaceSuffix, String nestSep, String suffix, boolean jniSource){
		// Walks up through struct and namespace ancestors: namespaces are joined with
		// namespaceSuffix and structs with suffix plus nestSep, and JNI mode escapes "_" as "_1".
		// For Inner in Outer in namespace ns with ("/", "$", "", false), this gives "Outer$Inner"
		// and then "ns/Outer$Inner".
		StringBuffer sb = new StringBuffer();
		String theName = (jniSource?replaceString(getAliasName(),"_","_1"):getAliasName()) + suffix;
		MetadataNode tmpParent = parentType;
		
		while (tmpParent != null && (tmpParent instanceof StructTypeNode || tmpParent instanceof NamespaceTypeNode)) {
			String nodeManglingName = tmpParent.getAliasName();
			String manglingName = (jniSource?replaceString(nodeManglingName,"_","_1"):nodeManglingName);
			if (tmpParent instanceof NamespaceTypeNode){
				theName = manglingName + namespaceSuffix + theName;
			}else{
				theName = manglingName + suffix + nestSep + theName;
			}
			tmpParent = tmpParent.parentType;
		}
	
		sb.append(theName);
		return sb.toString();
	}
	
	// global full package path struct type signature
	public String genFullPathStructName(){
		StringBuffer sb = new StringBuffer();
				
			// The package path with slashes is added in front, for example "com/x/ns/Outer$Inner".
			sb.append(codegenEnv.getPackageName().replace('.','/')).append("/").append(genNestedStructName("/", "$","", false));
		return sb.toString();
	}

	public  String genJniType(){return "jobject";}

	public String genJniParamEncode(){
		// Builds the JNI mangled form of an object type: "L", the package with underscores, the
		// nested name with "$" escaped as "_00024", and "_2" for the closing ";"; a top-level S in
		// package com.x gives "Lcom_x_S_2".
		String fullyQualifiedType_ = genNestedStructName("_", "_00024", "", true);
		return "L" + codegenEnv.getPackageName().replace('.','_') + "_" + fullyQualifiedType_+"_2";
	}


	
	public  String genJniClassType(boolean isStatic){
		return getCplusName();
	}

	/**
	 * Same selection rule as the Java side: selected, non-template struct children only.
	 */
	private void emitCplusNestedClasses(PrintStream os, Node[] list) {

		for (int i=0; i < list.length; i++) {
			TypeNode type = (TypeNode)list[i];
			if (type.hasBeenSelected() && type instanceof StructTypeNode) {
				StructTypeNode structType = (StructTypeNode)type;
				if (!structType.isTemplate) {
					os.println();
					structType.emitCplusNestedClass(os);
				}
			} 
		}
	}
	

	/**
	 * Writes a NcContainer typedef named from the underscore-joined scoped name, then array JNI
	 * functions when this struct needs them, the default constructor, constructors, methods,
	 * fields and nested structs. The accessor name puts "Accessor" on each struct level, so Inner
	 * in Outer in ns gives "ns_OuterAccessor_00024InnerAccessor".
	 */
	private void emitCplusNestedClass(PrintStream os) {
		String cplusName =  getCplusName();
		String scopedClass = genNestedStructName("_","_","", false);
		String acName =  genNestedStructName("_","_00024","Accessor", true);

		os.println("\n\t// Container class functions for " + cplusName);
	
		os.println("\ttypedef Nc::NcContainer< " + cplusName + " > " + scopedClass + "Container;"
		);	

		StructTypeNode virtualRoot = null;
		if (inheritList != null) {
			InheritTypeNode base = (InheritTypeNode)inheritList.get(0);
			if (base.isPublic() && base.isVirtual()) {
				virtualRoot = (StructTypeNode)base.getTypeNode();
			}
		}

		if (genArrayIsNeeded) {
			genJniArrayCtor(os,this, scopedClass);
			genJniArrayConv(os,this, scopedClass);
		}

		if (defaultConstructor != null) {				
			genJniDefCtor(os,(StructTypeNode)defaultConstructorParent, scopedClass, acName);
					
		}	

                if (ctorContainer != null) {
			Node[] ctors = ctorContainer.getActualNodes();
			if (ctors != null) {
				emitCplusFunctions(os, acName, ctors, false);
			}
		}
		
		Node[] abstractMethods = null;
		if (virtualRoot == null) {
			abstractMethods = getMyDefinedMethods();
		} else {//get my definitions and merge w/ inherited ones
			abstractMethods = getAllMyMethods();
		}
		if (abstractMethods != null) {
      emitCplusFunctions(os, acName, abstractMethods, false);
		}		
		
		Node[] abstractFields = null; 
		if (virtualRoot == null) {
			abstractFields = getMyDefinedMembers();
		} else {//get my definitions and merge w/ inherited ones
			abstractFields = getAllMyMembers();
		}
		if (abstractFields != null) {
			emitCplusVariables(os, acName, abstractFields, false);
		}		
		
		if (typeContainer != null) {
			Node[] nestedStructs = typeContainer.getActualNodes();
			if (nestedStructs != null) {emitCplusNestedClasses(os, nestedStructs);}
		}

	}

	/**
	 * Writes <path><fileName>Container.cc: a banner, the user JNI includes, this struct's C++
	 * code, and a final line holding a single closing brace.
	 */
	public void emitCplusFiles(String path, String fileName) throws IOException	{
		new File(path).mkdirs();
		
		String filePath = path + fileName + "Container.cc";
		PrintStream os = new PrintStream(new FileOutputStream(filePath));

		os.print("// File: " + fileName + "Container");
		os.println(".cc - wrapper for C++ class: " + (templateArgumentList != null ? (typeName + " " + generateCplusTemplateArguments(templateArgumentList,null,true)) : typeName));	

		genUserJniIncludes(os);
		emitCplusNestedClass(os);
		os.println("\n}");
	
		os.close();
	}	
}
