/*
 * Integer data-binding property IDs: _all is 0, activity is 1.
 */
package com.selvolor.outrovideo.textanimation;

public class BR {
  public static final int _all = 0;

  public static final int activity = 1;
}
