/*
 * Holds three public flags saying which language sets a keyword belongs to.
 */
package com.sun.tools.nct.utility;

public class KeywordFlag {
  public boolean isJava;
  public boolean isCxx;
  public boolean isNCT;

  public KeywordFlag(boolean isJava, boolean isCxx, boolean isNCT) {
    this.isJava = isJava;
    this.isCxx = isCxx;
    this.isNCT = isNCT;
  }

  /**
   * The codes 1, 2 and 3 each set one flag, and any other value does nothing. No flag is ever
   * cleared here.
   */
  public void setKeywordFlag(int i) {
    if ( i == 1) this.isJava = true;
    else if (i == 2) this.isCxx = true;
    else if (i == 3) this.isNCT = true;
  }
}
