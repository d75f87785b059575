/* Stand-in for the forked Matisse media picker (not served): its data-binding variable ids. */
package com.zhihu.matisse;

public class BR {
  /**
   * Id 0 stands for every bindable property at once.
   */
  public static final int _all = 0;

  public static final int activity = 1;
}
