/*
 * At startup, initializes the Mobile Ads SDK with AppInitCallback and creates an AppOpenManager,
 * but only while the purchase preference reads as empty.
 */
package com.jalromex.expensemanager;

import com.jalromex.expensemanager.utils.AppOpenManager;
import com.google.android.gms.ads.MobileAds;

import android.app.Application;

import app.data.AppUtils;
import app.listeners.AppInitCallback;

public class MyApplication extends Application
{
    @Override
    public final void onCreate()
    {
        super.onCreate();
        if (AppUtils.getStringPref(MyApplication.this, "pref_pro_app_purchased", "").equals(""))
        {
            MobileAds.initialize(MyApplication.this, new AppInitCallback());
            new AppOpenManager(MyApplication.this);
        }
    }
}
