/*
 * Maps the three access kinds to indices 0 public, 1 protected and 2 private, which point into the
 * types name array. An instance holds one index; the string constructor finds it by exact name
 * match, and toString turns it back into a name.
 */
package com.sun.tools.nct.metadata;

/**
 *  Represents public, private, or protected attribute.
 *
 */
public class AccessAttribute {
    
    private static String types[] = {
    	new String("public"),
	new String("protected"),
	new String("private")
	};
    private static int PUBLIC = 0;
    private static int PROTECTED = PUBLIC + 1;
    private static int PRIVATE = PROTECTED + 1;
    private static int DEFAULT = PUBLIC;
    /**
     * maxTypes is the highest valid index, 2, which is why the lookup loop uses <=.
     */
    private static int maxTypes = PRIVATE;

    private int accessType = DEFAULT;
    
    /** Creates a new public <code>AccessAttribute</code> instance.
     */
    public AccessAttribute() {
    	this(PUBLIC);
    }
    
    /** Creates a new <code>AccessAttribute</code> instance.
     * @param n the particular access attribute
     */
    public AccessAttribute(int n) {
    	accessType = n;
    }
    
    /** Creates a new <code>AccessAttribute</code> instance.
     * @param s the name of the access attribute (default is public) 
     */
    public AccessAttribute(String s) {
    	// A name that matches nothing, such as "Public" or null, leaves the default public index.
    	accessType = DEFAULT;
	for (int i = 0; i <=maxTypes; i++) {
	     if (types[i].equals(s)) {
	         accessType = i;
	    	 break;
		 }
	}
    }
    	
    /** Yields a textual representation of this object.
     * @return this object as a String
     */    
    public String toString() {
        // Depends on accessType being 0 to 2, which the int constructor takes as given.
        return types[accessType];
    }
    
    /** Yields a textual representation of a particular type.
     * @param type the type of interest
     * @return the type as a String
     */    
    public static String toString(int type) {
    	return types[type];
    }
    
    public static int getDefault() {
    	return DEFAULT;
    }
    
    public final boolean isPublic() {
    	return (this.accessType == PUBLIC);
    }
    
}
