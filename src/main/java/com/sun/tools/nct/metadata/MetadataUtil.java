/*
 * Provides one shared helper for walking DOM element trees and a large set of localized strings
 * that are resolved once, when the class is initialized. The two tree methods, getParent and
 * getChildren, consider only element nodes, and they return null or an empty list instead of
 * failing on null input. Each public string field is filled during static initialization by a
 * NbBundle.getMessage call that takes a Class object and a bundle key. The Class objects come from
 * loadClass the first time an initializer needs one, and they are cached in two static fields that
 * the later initializers reuse. Initializers run in declaration order, so the first use of the
 * class, including a call to getInstance, runs every lookup before anything returns.
 */
package com.sun.tools.nct.metadata;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds no per-instance state, because the two tree methods use only their arguments, so all
 * callers can share one object. The string fields are static and fixed once class initialization
 * finishes. If any string lookup fails, that initialization is aborted, and the whole class
 * becomes unusable for the rest of the run, tree methods included.
 */
public class MetadataUtil {

    /**
     * Private, so getInstance is the only way to obtain an object; nothing else in the class
     * constructs one.
     */
    private MetadataUtil () {
    }

    /**
     * Filled lazily by getInstance. It starts null here and, once set, the shown code never
     * reassigns it, so each later getInstance call returns the same object.
     */
    private static MetadataUtil instance = null;

    /**
     * Cached Class passed to NbBundle.getMessage for every HINT_ and LBL_ field. It starts at the
     * default null and is set by the first initializer that finds it null. It must stay declared
     * above the string fields, because those initializers read it by simple name, and Java rejects
     * such a read in an initializer that comes before the field's declaration.
     */
    static Class metadataNodeClass;
    /**
     * Same caching role as metadataNodeClass, but for the two PropertySupport_ fields at the end
     * of the class; it stays null until the first of those two initializers runs.
     */
    static Class propertySupportClass;

    /**
     * Creates the object on the first call and returns that same object on every later call.
     * Because this is a static method, calling it first forces class initialization if nothing has
     * done so yet. Every string lookup below has therefore already run by the time the first
     * instance exists.
     */
    public static MetadataUtil getInstance() {
        if (instance == null) {
            instance = new MetadataUtil();
        }
        return instance;
    }

    /**
     * Returns the element that directly contains e, or null when there is none. Null comes back in
     * three cases: e is null, e has no parent (for example when it is detached), or the parent is
     * not an element. Under the DOM model the document's root element has the Document node as its
     * parent, so calling this on the root yields null rather than the document.
     */
    public Element getParent(Element e) {
        if (e == null) {
            return null;
        }
        Node p = e.getParentNode();
        if (p == null) {
            return null;
        }
        // The type test guards the cast. Without it, a Document or DocumentFragment parent would
        // raise ClassCastException. Because only ELEMENT_NODE parents are returned, a caller can
        // loop upward until null and stop at the topmost element.
        if (p.getNodeType() == Node.ELEMENT_NODE) {
            return (Element) p;
        } else {
            return null;
        }
    }


    /**
     * Collects the direct element children of e, in the order the DOM lists them, into a new raw
     * ArrayList whose entries are stored as Node. Text, comment and other non-element children are
     * dropped, and grandchildren are never visited. For a parent holding whitespace text, <a>, a
     * comment and <b>, the list is exactly [a, b]. For any x returned this way,
     * getParent(getChildren(x).get(i)) gives back x.
     */
    public ArrayList getChildren(Element e) {
        // Created before the null check so that a null e also gets a fresh, empty list rather than
        // null. Each call builds its own list, so callers may change it freely without affecting
        // the DOM.
        ArrayList al = new ArrayList();
        if (e == null) {
            return al;
        }
        // A DOM NodeList is live, so the length is read once here. The loop only reads nodes and
        // never changes the children, so the snapshot stays valid for the whole loop.
        NodeList nl = e.getChildNodes();
        int l = nl.getLength();
        // Indexes run from 0 to l-1. For an element with no children l is 0, the body never runs,
        // and the list stays empty.
        for (int i=0; i<l; i++) {
            Node n = nl.item(i);
            // Filters by the reported node type, the same test getParent uses. Only nodes whose
            // type is ELEMENT_NODE reach the list, so callers can treat every entry as an Element.
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                al.add(n);
            }
        }
        return al;
    }




    
    /**
     * From here to the end, each field is computed at run time during static initialization, in
     * textual order, from the bundle text stored under its key. For the HINT_ and LBL_ fields the
     * key equals the field name. On this first line metadataNodeClass is still null, so loadClass
     * runs, and its result is stored and passed in the same expression. Because the value comes
     * from a method call, these fields are not compile-time constants. Other classes therefore
     * read them at run time instead of inlining the text, and that read triggers initialization of
     * this class.
     */
    public static final java.lang.String HINT_Access = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_Access");
    /**
     * By now metadataNodeClass is non-null from the line above, so the conditional takes its
     * second branch and no further class loading happens. The same holds for each later HINT_ and
     * LBL_ field, so MetadataNode is loaded only once.
     */
    public static final java.lang.String HINT_Array = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_Array");
    /**
     * NbBundle looks the key up in the bundle it finds for the package of the class passed in,
     * here com.sun.tools.nct.metadata, so each key named in this group must be present in that
     * bundle.
     */
    public static final java.lang.String HINT_Artificial = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_Artificial");
    /**
     * If a key is absent, getMessage throws MissingResourceException. Because this runs inside a
     * static initializer, the JVM wraps that exception in ExceptionInInitializerError on the first
     * use of MetadataUtil. After that, each further use of the class fails with
     * NoClassDefFoundError.
     */
    public static final java.lang.String HINT_ByteSize = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_ByteSize");
    public static final java.lang.String HINT_Container = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_Container");
    public static final java.lang.String HINT_DefaultExpr = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_DefaultExpr");
    public static final java.lang.String HINT_Encoding = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_Encoding");
    public static final java.lang.String HINT_EnumName = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_EnumName");
    public static final java.lang.String HINT_EnumValue = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_EnumValue");
    public static final java.lang.String HINT_Functions = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_Functions");
    /**
     * Keys ending in _selected are separate bundle entries with their own lookup. They share
     * nothing with the plain key on the line above except the class argument, so the bundle needs
     * both entries.
     */
    public static final java.lang.String HINT_Functions_selected = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_Functions_selected");
    public static final java.lang.String HINT_Globals = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_Globals");
    public static final java.lang.String HINT_InheritName = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_InheritName");
    public static final java.lang.String HINT_InheritVirtual = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_InheritVirtual");
    public static final java.lang.String HINT_Inherits = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_Inherits");
    public static final java.lang.String HINT_Interfaces = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_Interfaces");
    public static final java.lang.String HINT_Language = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_Language");
    public static final java.lang.String HINT_LowerBound = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_LowerBound");
    public static final java.lang.String HINT_MemberAccess = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_MemberAccess");
    public static final java.lang.String HINT_MemberBitOffset = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_MemberBitOffset");
    public static final java.lang.String HINT_MemberBitSize = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_MemberBitSize");
    public static final java.lang.String HINT_MemberByteOffset = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_MemberByteOffset");
    public static final java.lang.String HINT_MemberCount = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_MemberCount");
    /**
     * This two-argument form of getMessage passes no arguments for substitution, so the text is
     * stored as the bundle returns it, and any placeholders in it are left as written.
     */
    public static final java.lang.String HINT_MemberID = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_MemberID");
    public static final java.lang.String HINT_MemberMutable = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_MemberMutable");
    public static final java.lang.String HINT_MemberName = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_MemberName");
    public static final java.lang.String HINT_MemberStatic = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_MemberStatic");
    public static final java.lang.String HINT_MethodAbstract = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_MethodAbstract");
    public static final java.lang.String HINT_MethodAccess = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_MethodAccess");
    public static final java.lang.String HINT_MethodCalltype = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_MethodCalltype");
    public static final java.lang.String HINT_MethodExplicit = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_MethodExplicit");
    public static final java.lang.String HINT_MethodID = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_MethodID");
    public static final java.lang.String HINT_MethodInline = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_MethodInline");
    public static final java.lang.String HINT_MethodName = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_MethodName");
    public static final java.lang.String HINT_MethodOverloaded = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_MethodOverloaded");
    public static final java.lang.String HINT_MethodSpecial = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_MethodSpecial");
    public static final java.lang.String HINT_MethodStatic = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_MethodStatic");
    public static final java.lang.String HINT_MethodVirtual = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_MethodVirtual");
    /**
     * The text is fetched once, for the locale NbBundle uses at the moment the class is
     * initialized. These fields are final and never read again from the bundle, so a later change
     * of the default locale does not alter them.
     */
    public static final java.lang.String HINT_Modules = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_Modules");
    public static final java.lang.String HINT_Name = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_Name");
    public static final java.lang.String HINT_NamespaceName = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_NamespaceName");
    public static final java.lang.String HINT_Namespaces = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_Namespaces");
    public static final java.lang.String HINT_NodeType = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_NodeType");
    public static final java.lang.String HINT_ParameterType = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_ParameterType");
    public static final java.lang.String HINT_ParameterTypes = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_ParameterTypes");
    public static final java.lang.String HINT_ParmName = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_ParmName");
    public static final java.lang.String HINT_Restricted = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_Restricted");
    public static final java.lang.String HINT_ReturnType = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_ReturnType");
    public static final java.lang.String HINT_Signed = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_Signed");
    public static final java.lang.String HINT_SourceName = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_SourceName");
    public static final java.lang.String HINT_StartValue = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_StartValue");
    public static final java.lang.String HINT_TemplateArgument = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_TemplateArgument");
    public static final java.lang.String HINT_TemplateArgumentValue = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_TemplateArgumentValue");
    public static final java.lang.String HINT_ThrownTypes = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_ThrownTypes");
    public static final java.lang.String HINT_TypeAccess = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_TypeAccess");
    public static final java.lang.String HINT_TypeCategory = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_TypeCategory");
    public static final java.lang.String HINT_TypeExport = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_TypeExport");
    /**
     * Reading any single one of these fields from another class runs the whole static initializer,
     * not just that one lookup. The first access therefore pays for one bundle lookup per string
     * field in the class.
     */
    public static final java.lang.String HINT_TypeID = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_TypeID");
    public static final java.lang.String HINT_TypeName = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_TypeName");
    public static final java.lang.String HINT_Typedef = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_Typedef");
    public static final java.lang.String HINT_UpperBound = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_UpperBound");
    public static final java.lang.String HINT_VarArgs = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_VarArgs");
    public static final java.lang.String HINT_VariableID = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_VariableID");
    public static final java.lang.String HINT_VariableName = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_VariableName");
    public static final java.lang.String HINT_VariableStatic = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_VariableStatic");
    public static final java.lang.String HINT_Variables = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_Variables");
    public static final java.lang.String HINT_Variables_selected = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_Variables_selected");
    public static final java.lang.String HINT_abstract = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_abstract");
    public static final java.lang.String HINT_autoDelete = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_autoDelete");
    public static final java.lang.String HINT_class = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_class");
    public static final java.lang.String HINT_classtype = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_classtype");
    public static final java.lang.String HINT_ctors = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_ctors");
    public static final java.lang.String HINT_ctors_selected = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_ctors_selected");
    public static final java.lang.String HINT_enum = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_enum");
    public static final java.lang.String HINT_final = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_final");
    public static final java.lang.String HINT_members = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_members");
    public static final java.lang.String HINT_members_selected = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_members_selected");
    public static final java.lang.String HINT_methods = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_methods");
    public static final java.lang.String HINT_methods_selected = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_methods_selected");
    public static final java.lang.String HINT_node = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_node");
    public static final java.lang.String HINT_packed = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_packed");
    public static final java.lang.String HINT_type = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_type");
    public static final java.lang.String HINT_types = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_types");
    public static final java.lang.String HINT_types_selected = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_types_selected");
    public static final java.lang.String HINT_undefined = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_undefined");
    public static final java.lang.String HINT_union = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_union");
    /**
     * Each line depends only on its own key and on the cached class, so the order within the block
     * does not change any result. An entry can move anywhere in the block, as long as it stays
     * below the two Class fields it reads.
     */
    public static final java.lang.String HINT_assembly = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_assembly");
    public static final java.lang.String HINT_namespaces_selected = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_namespaces_selected");
    public static final java.lang.String HINT_Globals_selected = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_Globals_selected");
    public static final java.lang.String HINT_Interfaces_selected = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_Interfaces_selected");
    public static final java.lang.String HINT_MethodsFieldAccessors = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "HINT_MethodsFieldAccessors");
  
    /**
     * The LBL_ group works exactly like the HINT_ group and reuses the same cached class. Several
     * LBL_ keys share a suffix with a HINT_ key, such as Access or Artificial. Each of those keys
     * is still looked up on its own, so a missing entry on either side fails initialization.
     */
    public static final java.lang.String LBL_Access = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_Access");
    public static final java.lang.String LBL_Artificial = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_Artificial");
    public static final java.lang.String LBL_BaseProperties = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_BaseProperties");
    public static final java.lang.String LBL_BooleanType = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_BooleanType");
    public static final java.lang.String LBL_ByteSize = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_ByteSize");
    public static final java.lang.String LBL_Classes = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_Classes");
    public static final java.lang.String LBL_Container = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_Container");
    public static final java.lang.String LBL_ctors = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_ctors");
    public static final java.lang.String LBL_DefaultExpr = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_DefaultExpr");
    public static final java.lang.String LBL_Encoding = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_Encoding");
    public static final java.lang.String LBL_EnumName = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_EnumName");
    public static final java.lang.String LBL_EnumValue = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_EnumValue");
    public static final java.lang.String LBL_Enumerations = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_Enumerations");
    public static final java.lang.String LBL_ExpertProperties = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_ExpertProperties");
    public static final java.lang.String LBL_FieldAccessors = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_FieldAccessors");
    public static final java.lang.String LBL_FunctionType = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_FunctionType");
    public static final java.lang.String LBL_Functions = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_Functions");
    public static final java.lang.String LBL_Globals = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_Globals");
    public static final java.lang.String LBL_GlobalsForJava = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_GlobalsForJava");
    public static final java.lang.String LBL_Implements = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_Implements");
    public static final java.lang.String LBL_InheritName = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_InheritName");
    public static final java.lang.String LBL_InheritVirtual = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_InheritVirtual");
    public static final java.lang.String LBL_Inherits = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_Inherits");
    public static final java.lang.String LBL_Interfaces = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_Interfaces");
    public static final java.lang.String LBL_InternalProperties = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_InternalProperties");
    public static final java.lang.String LBL_JavaInterfaces = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_JavaInterfaces");
    public static final java.lang.String LBL_Language = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_Language");
    public static final java.lang.String LBL_LowerBound = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_LowerBound");
    public static final java.lang.String LBL_MemberAccess = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_MemberAccess");
    public static final java.lang.String LBL_MemberBitOffset = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_MemberBitOffset");
    public static final java.lang.String LBL_MemberBitSize = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_MemberBitSize");
    public static final java.lang.String LBL_MemberByteOffset = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_MemberByteOffset");
    public static final java.lang.String LBL_MemberCount = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_MemberCount");
    public static final java.lang.String LBL_MemberID = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_MemberID");
    public static final java.lang.String LBL_MemberMutable = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_MemberMutable");
    public static final java.lang.String LBL_MemberName = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_MemberName");
    public static final java.lang.String LBL_MemberStatic = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_MemberStatic");
    public static final java.lang.String LBL_MethodAbstract = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_MethodAbstract");
    public static final java.lang.String LBL_MethodAccess = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_MethodAccess");
    public static final java.lang.String LBL_MethodCalltype = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_MethodCalltype");
    public static final java.lang.String LBL_MethodExplicit = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_MethodExplicit");
    public static final java.lang.String LBL_MethodID = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_MethodID");
    public static final java.lang.String LBL_MethodInline = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_MethodInline");
    public static final java.lang.String LBL_MethodName = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_MethodName");
    public static final java.lang.String LBL_MethodOverloaded = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_MethodOverloaded");
    public static final java.lang.String LBL_MethodSpecial = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_MethodSpecial");
    public static final java.lang.String LBL_MethodStatic = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_MethodStatic");
    public static final java.lang.String LBL_MethodVirtual = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_MethodVirtual");
    public static final java.lang.String LBL_Modules = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_Modules");
    public static final java.lang.String LBL_Name = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_Name");
    public static final java.lang.String LBL_NamespaceName = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_NamespaceName");
    public static final java.lang.String LBL_Namespaces = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_Namespaces");
    public static final java.lang.String LBL_NodeType = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_NodeType");
    /**
     * There is no HINT_Parameter above: the hint side has HINT_ParameterType and
     * HINT_ParameterTypes, and HINT_Array has no LBL_ partner. The two groups therefore do not
     * pair off one to one, and code that builds a key from a shared suffix cannot assume a partner
     * exists.
     */
    public static final java.lang.String LBL_Parameter = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_Parameter");
    public static final java.lang.String LBL_ParameterTypes = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_ParameterTypes");
    public static final java.lang.String LBL_ParmName = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_ParmName");
    public static final java.lang.String LBL_Restricted = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_Restricted");
    public static final java.lang.String LBL_ReturnType = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_ReturnType");
    public static final java.lang.String LBL_Signed = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_Signed");
    public static final java.lang.String LBL_SourceName = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_SourceName");
    public static final java.lang.String LBL_StartValue = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_StartValue");
    public static final java.lang.String LBL_TemplateArgument = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_TemplateArgument");
    public static final java.lang.String LBL_TemplateArgumentValue = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_TemplateArgumentValue");
    public static final java.lang.String LBL_ThrownTypes = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_ThrownTypes");
    public static final java.lang.String LBL_TypeAccess = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_TypeAccess");
    public static final java.lang.String LBL_TypeCategory = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_TypeCategory");
    public static final java.lang.String LBL_TypeExport = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_TypeExport");
    public static final java.lang.String LBL_TypeID = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_TypeID");
    public static final java.lang.String LBL_TypeName = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_TypeName");
    public static final java.lang.String LBL_Typedef = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_Typedef");
    public static final java.lang.String LBL_UpperBound = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_UpperBound");
    public static final java.lang.String LBL_VarArgs = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_VarArgs");
    public static final java.lang.String LBL_VariableID = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_VariableID");
    public static final java.lang.String LBL_VariableName = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_VariableName");
    public static final java.lang.String LBL_VariableStatic = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_VariableStatic");
    public static final java.lang.String LBL_Variables = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_Variables");
    public static final java.lang.String LBL_abstract = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_abstract");
    public static final java.lang.String LBL_anonymous = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_anonymous");
    public static final java.lang.String LBL_assembly = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_assembly");
    public static final java.lang.String LBL_autoDelete = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_autoDelete");
    public static final java.lang.String LBL_class = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_class");
    public static final java.lang.String LBL_classtype = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_classtype");
    public static final java.lang.String LBL_component = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_component");
    public static final java.lang.String LBL_const = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_const");
    public static final java.lang.String LBL_enum = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_enum");
    public static final java.lang.String LBL_final = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_final");
    public static final java.lang.String LBL_interface = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_interface");
    public static final java.lang.String LBL_members = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_members");
    public static final java.lang.String LBL_methods = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_methods");
    public static final java.lang.String LBL_module = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_module");
    public static final java.lang.String LBL_node = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_node");
    public static final java.lang.String LBL_packages = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_packages");
    public static final java.lang.String LBL_packed = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_packed");
    public static final java.lang.String LBL_struct = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_struct");
    public static final java.lang.String LBL_type = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_type");
    public static final java.lang.String LBL_types = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_types");
    public static final java.lang.String LBL_undefined = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_undefined");
    public static final java.lang.String LBL_void = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_void");
    public static final java.lang.String LBL_volatile = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_volatile");
    /**
     * Last field that reads metadataNodeClass; after this line, initialization no longer uses that
     * cache.
     */
    public static final java.lang.String LBL_MethodsFieldAccessors = org.openide.util.NbBundle.getMessage(metadataNodeClass == null ? (metadataNodeClass=loadClass("com.sun.tools.nct.metadata.MetadataNode")) : metadataNodeClass, "LBL_MethodsFieldAccessors");
  
    

    /**
     * Switches to the second cache. propertySupportClass is still null here, so loadClass fetches
     * org.openide.nodes.PropertySupport, and the bundle consulted is the one for the
     * org.openide.nodes package. Unlike the fields above, the field name is not the key: the key
     * is CTL_StandardHint, and the field name adds the PropertySupport_ prefix.
     */
    public static final java.lang.String PropertySupport_CTL_StandardHint = org.openide.util.NbBundle.getMessage(propertySupportClass == null ? (propertySupportClass=loadClass("org.openide.nodes.PropertySupport")) : propertySupportClass, "CTL_StandardHint");
    /**
     * This time the conditional takes its second branch and reuses the PropertySupport class
     * loaded on the line above. The key is CTL_StandardName, and the field name follows the same
     * prefix rule as the line above.
     */
    public static final java.lang.String PropertySupport_CTL_StandardName = org.openide.util.NbBundle.getMessage(propertySupportClass == null ? (propertySupportClass=loadClass("org.openide.nodes.PropertySupport")) : propertySupportClass, "CTL_StandardName");

    /**
     * Turns a fully qualified class name into its Class object for the initializers above. The
     * one-argument Class.forName uses the class loader that defined MetadataUtil, so the named
     * class must be visible to that loader. That form also initializes the class it loads, so the
     * loaded class's own static setup runs in the middle of MetadataUtil's initialization. The
     * method is static so that static field initializers, which have no instance, can call it.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // ClassNotFoundException is a checked exception, and a field initializer cannot
            // declare it, so it is rethrown as the unchecked NoClassDefFoundError. Only the
            // message is carried over; the original exception is not attached as a cause. Because
            // the new exception is already an Error, the JVM lets it leave the static initializer
            // without wrapping it, and MetadataUtil fails to initialize.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
