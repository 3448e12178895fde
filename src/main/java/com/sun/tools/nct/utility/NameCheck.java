/*
 * Validates names by returning status codes: checkIdentifier, checkPackageName and
 * checkConnectorName each return OK (0) or one of the nonzero constants for the first rule the
 * input breaks. All three return NOT_A_NAME for null or empty input. The identifier and package
 * checks then consult Keywords for reserved words, while connector names only get a character
 * check. The methods share no state and can be called in any order.
 */
package com.sun.tools.nct.utility;

/**
 *
 * Here we perform a new collision check to ensure that the name is a valid
 * java/cxx name and doesnt collide with the reserved java/cxx/nct keywords.
 */
public class NameCheck {
    
    public static int OK                 =  0;
    public static int NOT_A_NAME         =  1;
    public static int NOT_A_JAVA_NAME    =  2;
    public static int RESERVED_JAVA_NAME =  3;
    public static int RESERVED_CPP_NAME  =  4;
    public static int RESERVED_NCT_NAME  =  5;
    public static int NOT_A_PACKAGE_NAME =  6;
    public static int NOT_A_CONNECTOR_NAME = 7;
    
    public static int checkIdentifier(String name){
        if (name == null ||  name.length() == 0) {
            return NOT_A_NAME;
        }
        // Reserved words are checked before characters, so a keyword gets a RESERVED_* code even
        // though it is also a valid Java name.
        if (Keywords.isKeyword(name)){
            if (Keywords.isJavaKeyword(name)){
                return RESERVED_JAVA_NAME;
            }
            else if (Keywords.isCxxKeyword(name)){
                return RESERVED_CPP_NAME;
            }
            else{
                return RESERVED_NCT_NAME;
            }
        }
        char[] c = name.toCharArray();
        // c[0] exists because empty input returned above; for example "2abc" fails here, while
        // "a$2" also passes the loop below.
        if (!Character.isJavaIdentifierStart(c[0])){
            return NOT_A_JAVA_NAME;
        }
        for (int i = 1; i < c.length; i++) { 
            if (!Character.isJavaIdentifierPart(c[i])){
                return NOT_A_JAVA_NAME;
            }
        }
        return OK;
    }
    
    public static int checkPackageName(String packageName){
        String[] names;
        if (packageName == null || packageName.length() == 0) {
            return NOT_A_NAME;
        }
        char[] c = packageName.toCharArray();
        if ((c[0] == '.') ||(c[packageName.length()-1] == '.')) {
            return NOT_A_PACKAGE_NAME;
        }
        // part is true at the start and after each dot, so the next char must start an identifier:
        // "a..b" fails on the second dot, and "a.1b" on the 1.
        boolean part = true;
        for (int i = 0; i < c.length; i++) {
            if (part && !Character.isJavaIdentifierStart(c[i])){
                return NOT_A_PACKAGE_NAME;
            }
            if (c[i] == '.'){
                part = true;
            }
            else {
                part = false;
                if (!Character.isJavaIdentifierPart(c[i])) {
                    return NOT_A_PACKAGE_NAME;
                }
            }
        }
        names = packageName.split("\\.");
        for (int j = 0; j < names.length; j++){
            // Any keyword segment yields RESERVED_JAVA_NAME, whichever kind of keyword it is.
            if (Keywords.isKeyword(names[j])) {
                return RESERVED_JAVA_NAME;
            }
        }
        return OK;
    }
    public static int checkConnectorName(String connectorName){
        if (connectorName == null || connectorName.length() == 0) {
            return NOT_A_NAME;
        }
        char[] c = connectorName.toCharArray();        
        for (int i = 0; i < c.length; i++) {
            // Letters, digits and . - + _ are allowed anywhere, so "9-conn.x" passes while "a b"
            // does not.
            if (c[i] != '.' && c[i] != '-' && c[i] != '+' && c[i] != '_') {
                if (!Character.isLetterOrDigit(c[i])) {
                    return NOT_A_CONNECTOR_NAME;                              
                }
            }
        }
        return OK;
    }
}
