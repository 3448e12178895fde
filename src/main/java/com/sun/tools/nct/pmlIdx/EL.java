/*
 * Translates between PML tags or category attributes and flag bits. getFlags classifies an element
 * by tag and passes typeDef elements to getTypeDefFlags, which reads the category attribute and,
 * for modifiers, inspects the first nested element through getModifierFlags. getPrintedType turns
 * a flag set back into a readable name for debug output.
 */
package com.sun.tools.nct.pmlIdx;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class EL
{
    // element names
    static final String ALL         = "*";
    static final String ARR         = "array";
    static final String CONST       = "const";
    static final String DISCR13D    = "discriminated";
    static final String DISCR13R    = "discriminator";
    static final String ENUM        = "enum";
    static final String FR_CLASS    = "friendClass";
    static final String FR_METHOD   = "friendMethod";
    static final String FUNC        = "function";
    static final String INHERITS    = "inherits";
    static final String MEMBER      = "member";
    static final String METHOD      = "method";
    static final String MODULE      = "module";
    static final String NS          = "namespace";
    static final String NONDISCR    = "nonDiscriminated";
    static final String PARM        = "parm";
    static final String PTR         = "ptr";
    static final String REF         = "ref";
    static final String STRUCT      = "struct";
    /**
     * Differs from TYPEDEF only in case. Tags are compared with String.equals, so "typedef" and
     * "typeDef" are distinct tags handled by different cases.
     */
    static final String TDEF        = "typedef";
    static final String THROWN      = "thrown";
    static final String TPL_ARG     = "templateArgument";
    static final String TPL_FORMAL  = "templateFormal";
    static final String TYPEDEF     = "typeDef";
    static final String TYPE        = "type";
    static final String UNION       = "union";
    static final String UNSPEC      = "unspecified";
    static final String VALUE       = "value";
    static final String VAR         = "variable";
    static final String VOL         = "volatile";
    // PMLIdx tag names
    static final String IDX_ROOT    = "index";
    /**
     * Tag of every element that DepElement.createIdxItem appends to the index document.
     */
    static final String IDX_ITEM    = "item";

//-------------------------------------------------------------------------------------------------
    public static String getPrintedType( int flags )
        {
        // Returns the name of the first bit found in this fixed order, so a combined set prints
        // one name. For example, flags with both the TY.CONST and TY.PTR bits print "const", and 0
        // prints "UNDEFined".
        if( 0 != ( flags & TY.ARR ) )   
            return EL.ARR;
        if( 0 != ( flags & TY.BASE ) )
            return "baseType";
        if( 0 != ( flags & TY.CONST ) )
            return EL.CONST;
        if( 0 != ( flags & TY.ENUM ) )
            return EL.ENUM;
        if( 0 != ( flags & TY.IDX_ITEM ) )
            return EL.IDX_ITEM;
        if( 0 != ( flags & TY.IDX_ROOT ) )
            return EL.IDX_ROOT;
        if( 0 != ( flags & TY.FUNC ) )
            return EL.FUNC;
        if( 0 != ( flags & TY.MEMBER ) )
            return EL.MEMBER;
        if( 0 != ( flags & TY.METHOD ) )
            return EL.METHOD;
        if( 0 != ( flags & TY.NS ) )
            return EL.NS;
        if( 0 != ( flags & TY.REF ) )
            return EL.REF;
        if( 0 != ( flags & TY.PTR ) )
            return EL.PTR;
        if( 0 != ( flags & TY.STRUCT ) )
            return EL.STRUCT;
        if( 0 != ( flags & TY.TDEF ) )
            return EL.TDEF;
        if( 0 != ( flags & TY.UNDEF ) )
            return "UNDEFType";
        if( 0 != ( flags & TY.UNION ) )
            return EL.UNION;
        if( 0 != ( flags & TY.UNSPEC))
            return EL.UNSPEC;
        if( 0 != ( flags & TY.VAR ) )
            return EL.VAR;
        if( 0 != ( flags & TY.VOL ) )
            return EL.VOL;
        return "UNDEFined";
        }
//-------------------------------------------------------------------------------------------------
    public static int getModifierFlags( Element elem )
        {
        // elem must contain at least one nested element: item(0) is the first in document order,
        // and on an empty list it is null, so getTagName would throw NullPointerException.
        NodeList list = elem.getElementsByTagName( EL.ALL );
        Element  typeElem = (Element)list.item(0);
        String tag = typeElem.getTagName();
        if( tag.equals( EL.CONST  ) )
            return TY.CONST;
        if( tag.equals( EL.PTR    ) )
            return TY.PTR;
        if( tag.equals( EL.REF    ) )
            return TY.REF;
        if( tag.equals( EL.TDEF   ) )
            return TY.TDEF;
        if( tag.equals( EL.VOL    ) )
            return TY.VOL;
        // Any other first tag, such as array, gives 0.
        return 0;
        }
//-------------------------------------------------------------------------------------------------
    public static int getTypeDefFlags( Element elem )
        {
        String category = elem.getAttribute( AT.CATEGORY );
    
        // The void, boolean, int and real categories all map to TY.BASE, which
        // DepElement.processRefElem ignores. A missing or unknown category gives 0.
        if( category.equals( AT.CTG_VOID ) )
            return TY.BASE;
        if( category.equals( AT.CTG_BOOL ) )
            return TY.BASE;
        if( category.equals( AT.CTG_INT  ) )
            return TY.BASE;
        if( category.equals( AT.CTG_REAL ) )
            return TY.BASE;
        if( category.equals( AT.CTG_MOD  ) )
            return getModifierFlags( elem );
        if( category.equals( AT.CTG_ARR  ) )
            return TY.ARR;
        if( category.equals( AT.CTG_ENUM ) )
            return TY.ENUM;
        // A method category becomes TY.FUNC, which DepElement.setDepsForElement checks before it
        // walks a nested method element.
        if( category.equals( AT.CTG_METHOD ) )
            return TY.FUNC;
        if( category.equals( AT.CTG_STRUCT ) )
            return TY.STRUCT;
        if( category.equals( AT.CTG_UNSPEC ) )
            return TY.UNSPEC;
        if( category.equals( AT.CTG_UNION ) )
            return TY.UNION;
    
        return 0;
    }
//-------------------------------------------------------------------------------------------------
    public static int getFlags( Element elem )
        {
        // Only member, method, namespace, variable and typeDef tags yield flags, and any other tag
        // gives 0, so struct, union and similar kinds are recognised only through a typeDef
        // element's category.
        String tag = elem.getTagName();
        if( tag.equals( EL.MEMBER ) )
            {
            return TY.MEMBER;
            }
        if( tag.equals( EL.METHOD ) )
            {
            return TY.METHOD;
            }
        if( tag.equals( EL.NS ) )
            {
            return TY.NS;
            }
        if( tag.equals( EL.VAR ) )
            {
            return TY.VAR;
            }
        if( tag.equals( EL.TYPEDEF ) )
            {
            return getTypeDefFlags( elem );
            }
        return 0;
        }
//-------------------------------------------------------------------------------------------------
}
