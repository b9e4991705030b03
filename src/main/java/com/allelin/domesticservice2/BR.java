/*
 * Holds fixed integer ids, 0 for _all and 1 for bean.
 */
package com.allelin.domesticservice2;

public class BR {
  public static final int _all = 0;
  public static final int bean = 1;
}
