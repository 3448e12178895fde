package com.sun.tools.nct.pmlIdx;

/**
 Die Type-short-hands
 These constants define various "type" codes. TY class contains UNDEF, BASE, TDEF,
 NS, STRUCT, UNION, ENUM, FUNC, MEMBER, METHOD, VAR, SU
**/

class TY {
    public static final int UNDEF   =0;/* initialized to 0 */
    public static final int BASE    =1;/* base type */
    public static final int NS      =2;/* name space */
    public static final int PTR     =4;
    public static final int REF     =8;
    public static final int PR      =12; /* refrence or pointer */
    public static final int CONST   =16;
    public static final int VOL     =32;
    public static final int CV      =48; /* const or vol */
    public static final int TDEF    =64;
    public static final int MODIFIER=(PTR|REF|CONST|VOL|TDEF);
    public static final int ARR     =128;
    public static final int ENUM    =256;
    public static final int FUNC    =512;
    public static final int STRUCT  =1024;
    public static final int UNION   =2048;
    public static final int SU      =(STRUCT|UNION);
    public static final int METHOD  =4096;
    public static final int MEMBER  =8192;
    public static final int VAR     =16384;/* var or parm */
    public static final int UNSPEC  =32768;
    public static final int IDX_ITEM=65536;
    public static final int IDX_ROOT=131072;
}
