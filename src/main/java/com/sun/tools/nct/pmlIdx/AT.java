/*
 * Collects, as shared string constants, the attribute names and the category values that
 * DepElement and EL read from PML elements and write onto PMLIdx index items.
 */
package com.sun.tools.nct.pmlIdx;

class AT
{
// Attribute names and values for PML document types
    static final String ARTIFICIAL      = "artificial";
    static final String BYTESIZE        = "byteSize";
    static final String CATEGORY        = "category";
    static final String CONT_REF        = "containerRef";
    static final String DEFAULTCONSTRUCTOR = "defaultConstructor";
    static final String MEMBERID        = "memberID";
    static final String MEMBERREF       = "memberRef";
    static final String METHODID        = "methodID";
    static final String METHODREF       = "methodRef";
    static final String NAME            = "name";
    static final String SCOPEREF        = "scopeRef";
    /**
     * Read from templateArgument elements by DepElement.getDepElemByTplBase to find the entry the
     * argument is based on.
     */
    static final String TPL_BASE        = "templateBase";
    static final String TYPEID          = "typeID";
    /**
     * Besides being read, this attribute is overwritten by processTypeRefDepSet when typedef
     * targeting is on, and the old value is kept in tdefRef.
     */
    static final String TYPEREF         = "typeRef";
    static final String VAR_ID          = "variableID";
    static final String VAR_REF         = "variableRef";
// Attribute names for PMLIdx document
    static final String FORWARD         = "forward";
    /**
     * Holds nsLev + suLev, written by createIdxItem.
     */
    static final String IDX_LEVEL       = "level";
// Attribute values for "category"
    static final String CTG_ARR         = "array";
    static final String CTG_BOOL        = "boolean";
    static final String CTG_INT         = "int";
    static final String CTG_ENUM        = "enum";
    static final String CTG_METHOD      = "method";
    static final String CTG_MOD         = "modifier";
    static final String CTG_REAL        = "real";
    static final String CTG_STRUCT      = "struct";
    static final String CTG_UNION       = "union";
    static final String CTG_UNSPEC      = "unspecified";
    static final String CTG_VOID        = "void";
}
