package com.melverio.car3d;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
