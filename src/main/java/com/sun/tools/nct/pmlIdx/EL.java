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
    static final String IDX_ITEM    = "item";

//-------------------------------------------------------------------------------------------------
    public static String getPrintedType( int flags )
        {
        if( 0 != ( flags & 0x80 ) )   
            return EL.ARR;
        if( 0 != ( flags & 0x1 ) )
            return "baseType";
        if( 0 != ( flags & 0x10 ) )
            return EL.CONST;
        if( 0 != ( flags & 0x100 ) )
            return EL.ENUM;
        if( 0 != ( flags & 0x10000 ) )
            return EL.IDX_ITEM;
        if( 0 != ( flags & 0x20000 ) )
            return EL.IDX_ROOT;
        if( 0 != ( flags & 0x200 ) )
            return EL.FUNC;
        if( 0 != ( flags & 0x2000 ) )
            return EL.MEMBER;
        if( 0 != ( flags & 0x1000 ) )
            return EL.METHOD;
        if( 0 != ( flags & 0x2 ) )
            return EL.NS;
        if( 0 != ( flags & 0x8 ) )
            return EL.REF;
        if( 0 != ( flags & 0x4 ) )
            return EL.PTR;
        if( 0 != ( flags & 0x400 ) )
            return EL.STRUCT;
        if( 0 != ( flags & 0x40 ) )
            return EL.TDEF;
        if( 0 != ( flags & 0 ) )
            return "UNDEFType";
        if( 0 != ( flags & 0x800 ) )
            return EL.UNION;
        if( 0 != ( flags & 0x8000))
            return EL.UNSPEC;
        if( 0 != ( flags & 0x4000 ) )
            return EL.VAR;
        if( 0 != ( flags & 0x20 ) )
            return EL.VOL;
        return "UNDEFined";
        }
//-------------------------------------------------------------------------------------------------
    public static int getModifierFlags( Element elem )
        {
        NodeList list = elem.getElementsByTagName( EL.ALL );
        Element  typeElem = (Element)list.item(0);
        String tag = typeElem.getTagName();
        if( tag.equals( EL.CONST  ) )
            return 0x10;
        if( tag.equals( EL.PTR    ) )
            return 0x4;
        if( tag.equals( EL.REF    ) )
            return 0x8;
        if( tag.equals( EL.TDEF   ) )
            return 0x40;
        if( tag.equals( EL.VOL    ) )
            return 0x20;
        return 0;
        }
//-------------------------------------------------------------------------------------------------
    public static int getTypeDefFlags( Element elem )
        {
        String category = elem.getAttribute( AT.CATEGORY );
    
        if( category.equals( AT.CTG_VOID ) )
            return 0x1;
        if( category.equals( AT.CTG_BOOL ) )
            return 0x1;
        if( category.equals( AT.CTG_INT  ) )
            return 0x1;
        if( category.equals( AT.CTG_REAL ) )
            return 0x1;
        if( category.equals( AT.CTG_MOD  ) )
            return getModifierFlags( elem );
        if( category.equals( AT.CTG_ARR  ) )
            return 0x80;
        if( category.equals( AT.CTG_ENUM ) )
            return 0x100;
        if( category.equals( AT.CTG_METHOD ) )
            return 0x200;
        if( category.equals( AT.CTG_STRUCT ) )
            return 0x400;
        if( category.equals( AT.CTG_UNSPEC ) )
            return 0x8000;
        if( category.equals( AT.CTG_UNION ) )
            return 0x800;
    
        return 0;
    }
//-------------------------------------------------------------------------------------------------
    public static int getFlags( Element elem )
        {
        String tag = elem.getTagName();
        if( tag.equals( EL.MEMBER ) )
            {
            return 0x2000;
            }
        if( tag.equals( EL.METHOD ) )
            {
            return 0x1000;
            }
        if( tag.equals( EL.NS ) )
            {
            return 0x2;
            }
        if( tag.equals( EL.VAR ) )
            {
            return 0x4000;
            }
        if( tag.equals( EL.TYPEDEF ) )
            {
            return getTypeDefFlags( elem );
            }
        return 0;
        }
//-------------------------------------------------------------------------------------------------
}
