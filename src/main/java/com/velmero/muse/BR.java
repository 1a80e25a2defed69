/*
 * Numbers the bindable variable names. InnerBrLookup in the mapper turns each number back into its
 * name; 0 stands for all.
 */
package com.velmero.muse;

public class BR {
  public static final int _all = 0;

  public static final int exerciseAdapter = 4;

  public static final int handler = 3;

  public static final int listPageState = 1;

  public static final int museAdapter = 7;

  public static final int presenter = 2;

  public static final int shareViewModel = 5;

  public static final int viewModel = 6;
}
