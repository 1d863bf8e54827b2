package com.jalromex.expensemanager;

import android.app.WallpaperManager;

import org.robolectric.annotation.Implements;

/**
 * Robolectric's own WallpaperManager shadow names a class android-all 15 lacks, so under SDK 35
 * any wallpaper call ends in NoClassDefFoundError. This empty shadow takes its place and leaves
 * the framework's code to run. Registered in robolectric.properties.
 */
@Implements(WallpaperManager.class)
public class HostWallpaperManager {
}
