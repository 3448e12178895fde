package com.sun.tools.nct.bids;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.ListIterator;

import org.apache.xerces.dom.ElementImpl;

public class DwarfSupport {
    // Return the Language of the specified CTNode
    public static String
    translateLanguage(DwarfNode node) {
        // Get the language field
        Field field;
        Class nodeClass = node.getClass();
        String ret = null;
        try {
            field = nodeClass.getField("nodeLanguage");
        } catch (NoSuchFieldException exception) {
            return ret;
        }
        // Get the value of the language field
        String value;
        try {
            value = (String)field.get(node);
        } catch (IllegalAccessException exception) {
            return ret;
        }
        if (value == null) {
            return ret;
        }
        // Convert String value in image to Integer
        int language = Integer.parseInt(value);
        // Build the language string
        switch (language) {
        case 1:
            ret = "C89";
            break;

        case 2:
            ret = "C";
            break;

        case 3:
            ret = "Ada83";
            break;

        case 4:
        case 26: // DW_LANG_C_plus_plus_11
        case 33: // DW_LANG_C_plus_plus_14
            ret = "C++";
            break;

        case 5:
            ret = "Cobol74";
            break;

        case 6:
            ret = "Cobol85";
            break;

        case 7:
            ret = "Fortran77";
            break;

        case 8:
            ret = "Fortran90";
            break;

        case 9:
            ret = "Pascal83";
            break;

        case 10:
            ret = "Modula2";
            break;

        case 11:
            ret = "Java";
            break;

        case 12:
        case 29: // DW_LANG_C11
            ret = "C99";
            break;

        case 13:
            ret = "Ada95";
            break;

        case 14:
            ret = "Fortran95";
            break;

        default:
            if (language >= 32768 && language <= 65535)
 {
                ret = new StringBuffer().append("Lang").append(language).toString();
            } else
 {
                ret = "LangUnknown";
            }
            break;
        }
        return ret;
    }

    // Return the Language of the specified CTNode in PML format of DTD
    public static String
    translateLanguagePML(DwarfNode node) {
        // Get the language field
        Field field;
        Class nodeClass = node.getClass();
        String ret = null;
        try {
            field = nodeClass.getField("nodeLanguage");
        } catch (NoSuchFieldException exception) {
            return ret;
        }
        // Get the value of the language field
        String value;
        try {
            value = (String)field.get(node);
        } catch (IllegalAccessException exception) {
            return ret;
        }
        if (value == null) {
            return ret;
        }
        // Convert String value in image to Integer
        int language = Integer.parseInt(value);
        // Build the language string
        switch (language) {
        case 1:
        case 2:
            ret = "C";
            break;

        case 4:
        case 26: // DW_LANG_C_plus_plus_11
        case 33: // DW_LANG_C_plus_plus_14
            ret = "CPlus";
            break;

        case 8:
            ret = "Fortran 90";
            break;

        case 11:
            ret = "Java";
            break;

        case 12:
        case 29: // DW_LANG_C11
            ret = "C99";
            break;

        case 14:
            ret = "Fortran 95";
            break;

        default:
            ret = "LangUnknown";
            break;
        }
        return ret;
    }

    // Return the Access specifier of the specified CTNode
    public static String
    translateAccess(DwarfNode node) {
        // Get the access field
        Field field;
        Class nodeClass = node.getClass();
        String ret = null;
        try {
            field = nodeClass.getField("nodeAccess");
        } catch (NoSuchFieldException exception) {
            return ret;
        }
        // Get the value of the access field
        String value;
        try {
            value = (String)field.get(node);
        } catch (IllegalAccessException exception) {
            return ret;
        }
        if (value == null) {
            return ret;
        }
        // Convert String value in image to Integer
        int access = Integer.parseInt(value);
        // Build the access specifier string
        switch (access) {
        case DWARF_H.DW_ACCESS_public:
            ret = "public";
            break;

        case DWARF_H.DW_ACCESS_protected:
            ret = "protected";
            break;

        case DWARF_H.DW_ACCESS_private:
            ret = "private";
            break;

        default:
            break;
        }
        return ret;
    }

    // Return the Virtuality of the specified CTNode
    public static String
    translateVirtuality(DwarfNode node) {
        // Get the Virtuality field
        Field field;
        Class nodeClass = node.getClass();
        String ret = null;
        try {
            field = nodeClass.getField("nodeVirtuality");
        } catch (NoSuchFieldException exception) {
            return ret;
        }
        // Get the value of the virtuality field
        String value;
        try {
            value = (String)field.get(node);
        } catch (IllegalAccessException exception) {
            return ret;
        }
        if (value == null) {
            return ret;
        }
        // Convert String value in image to Integer
        int virt = Integer.parseInt(value);
        // Build the Virtuality string
        switch (virt) {
        case 0:
            break;

        case 1:
            ret = "virtual";
            break;

        case 2:
            ret = "pure virtual";
            break;

        default:
            ret = "Unknown";
            break;
        }
        return ret;
    }

    // Return the Visibility of the specified CTNode
    public static String
    translateVisibility(DwarfNode node) {
        // Get the visibility field
        Field field;
        Class nodeClass = node.getClass();
        String ret = null;
        try {
            field = nodeClass.getField("nodeVisibility");
        } catch (NoSuchFieldException exception) {
            return ret;
        }
        // Get the value of the visibility field
        String value;
        try {
            value = (String)field.get(node);
        } catch (IllegalAccessException exception) {
            return ret;
        }
        if (value == null) {
            return ret;
        }
        // Convert String value in image to Integer
        int vis = Integer.parseInt(value);
        // Build the visibility string
        switch (vis) {
        case 1:
            ret = "local";
            break;

        case 2:
            ret = "exported";
            break;

        case 3:
            ret = "qualified";
            break;

        default:
            break;
        }
        return ret;
    }

    // Return the Inline specifier of the specified CTNode
    public static String
    translateInline(DwarfNode node) {
        // Get the inline field
        Field field;
        Class nodeClass = node.getClass();
        String ret = null;
        try {
            field = nodeClass.getField("nodeInline");
        } catch (NoSuchFieldException exception) {
            return ret;
        }
        // Get the value of the inline field
        String value;
        try {
            value = (String)field.get(node);
        } catch (IllegalAccessException exception) {
            return ret;
        }
        if (value == null) {
            return ret;
        }
        // Convert String value in image to Integer
        int inline = Integer.parseInt(value);
        // Build the inline specifier string
        switch (inline) {
        case 0:
            ret = "not_inlined";
            break;

        case 1:
            ret = "inlined";
            break;

        case 2:
            ret = "declared_not_inlined";
            break;

        case 3:
            ret = "declared_inlined";
            break;

        default:
            break;
        }
        return ret;
    }

    // Build a typedef node that looks like this
    //   <typeDef category="struct">
    //	 <struct type="foobar" />
    //     </typeDef>
    public static ElementImpl
    BuildTypedef(String category, String type, PMLTree pml) {
        // The typeDef element is the root element of the build type
        ElementImpl element = new ElementImpl(pml.doc, "typeDef");
        if (category != null) {
            element.setAttribute("category", category);
            if (type != null) {
                ElementImpl typeElem;
                if (category.compareTo("struct") == 0) {
                    typeElem = new ElementImpl(pml.doc, category);
                    typeElem.setAttribute("type", type);
                } else {
                    typeElem = new ElementImpl(pml.doc, type);
                }
                element.appendChild(typeElem);
            }
        }
        return element;
    }

    // Some nodes cannot be deleted right away because other nodes still
    // refer to them. Deleting one node may release references held on
    // others, so delete is called repeatedly on the remaining nodes until
    // all are gone or a pass makes no progress. Whatever is left is
    // reported on stderr together with its referers.
    public static void
    cleanupDelayed(LinkedList deletes) {
        // Keep calling delete on the list of delayed nodes to be deleted until they all
        // are deleted
        int left = deletes.size();
        if (left > 0) {
            int leftBefore;
            do {
                leftBefore = left;
                ListIterator it = deletes.listIterator(0);
                while (it.hasNext()) {
                    DwarfNode node = (DwarfNode)it.next();
                    if (node.delete() == null) {
                        it.remove();
                    }
                }
                left = deletes.size();
            } while (left > 0 && left < leftBefore);
            if (left > 0) {
                System.err.println("XXX Not all children could be deleted!:");
                ListIterator it = deletes.listIterator(0);
                while (it.hasNext()) {
                    DwarfNode node = (DwarfNode)it.next();
                    System.err.println("=============== Del ===========");
                    node.debugPrintNode(System.err, "");
                    if (node.nodeReferer != null) {
                        ListIterator it2 = node.nodeReferer.listIterator(0);
                        while (it2.hasNext()) {
                            DwarfNode rnode = (DwarfNode)it2.next();
                            System.err.println("=============== Refererer ===========");
                            rnode.debugPrintNode(System.err, "");
                        }
                    }
                }
            }
        }
    }
}
