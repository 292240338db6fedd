package com.valbelia.dphoto;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
