package com.ellafen.party.activity;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
