package com.veltelix.travel2.ui;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
