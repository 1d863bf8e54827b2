/*
 * Shows an app-open ad when the whole app comes to the foreground on selected screens, loading one
 * ad ahead and loading again after each use. The constructor registers the instance for both
 * per-activity callbacks and process-wide lifecycle events. The activity callbacks keep
 * currentActivity pointing at the latest started or resumed activity, and onStart uses it to read
 * preferences and show the ad. loadAd fills appOpenAd through its asynchronous callback, and
 * onStart clears it after showing, so a later start loads a fresh one. Ads are skipped once the
 * pro purchase preference holds a value, and shows are spaced at least 150000 ms apart.
 */
package com.jalromex.expensemanager.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.al;
import com.google.android.gms.internal.ads.ft;
import com.google.android.gms.internal.ads.gj;
import com.google.android.gms.internal.ads.h20;
import com.google.android.gms.internal.ads.jf;
import com.google.android.gms.internal.ads.q20;
import com.google.android.gms.internal.ads.sj;

import app.data.AppUtils;

import p4.b_2;

import u4.c4_2;
import u4.d4_2;
import u4.g_2;
import u4.l0_2;
import u4.l2_2;
import u4.p;

/** Inspects {@link Activity} lifecycle callbacks to show an {@link AppOpenAd}. */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

  /**
   * Set by a successful load and cleared once shown; while non-null, loadAd does nothing and
   * onStart may show this ad.
   */
  public AppOpenAd appOpenAd = null;
  public final Application application;
  /**
   * Holds the last activity started or resumed and is set to null after any activity is destroyed.
   * onStart dereferences it, so an activity callback must have set it before a process start event
   * arrives.
   */
  public Activity currentActivity;
  /**
   * Static flag that onStart checks before showing; this class only reads it.
   */
  public static boolean isAdShowing;

  /**
   * Registering here ties the instance to the application for its whole life; each new instance
   * adds another set of callbacks and another observer.
   */
  public AppOpenManager(Application application) {
    this.application = application;
    this.application.registerActivityLifecycleCallbacks(this);
    ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
  }

  /** Request an ad. */
  public final void loadAd() {
    // Do not load ad if there is an unused ad.
    if (appOpenAd != null) {
      // Keeps a single loaded ad until onStart shows it.
      return;
    }

    // The load finishes asynchronously. A failure only logs, leaving appOpenAd null, so the next
    // start that finds no ad calls loadAd again.
    AppOpenAd.AppOpenAdLoadCallback loadCallback =
            new AppOpenAd.AppOpenAdLoadCallback() {
              @Override
              public final void onAdLoaded(final Object ad) {
                appOpenAd = (AppOpenAd) ad;
              }
              @Override
              public final void onAdFailedToLoad(final LoadAdError loadAdError) {
                Log.d("AppOpenManager", "error in loading");
              }
            };
    AdRequest request = new AdRequest(new AdRequest.Builder());
    // The request needs a non-null context and must be made on the main thread; onStart, the
    // caller here, is a lifecycle callback.
    Preconditions.checkNotNull(application, "Context cannot be null.");
    Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
    sj.a(application);
    // Optionally load on a background executor
    if ((Boolean) al.d.e()) {
      gj flag = sj.R8;
      if ((Boolean) u4.r_2.d.c.a(flag)) {
        h20.b.execute(new b_2(application, "ca-app-pub-0000000000000000/0000000000", request, loadCallback, 0));
        return;
      }
    }
    l2_2 requestData = request.a;
    ft adapterCreator = new ft();
    try {
      // keeps the catch clause valid for the remote calls below
      if (false) {
        throw (RemoteException) null;
      }
      d4_2 adSize = d4_2.d();
      // When this yields null, no request is sent and the load callback is never attached.
      l0_2 adManager = (l0_2) new g_2(p.f.b, application, adSize, "ca-app-pub-0000000000000000/0000000000", adapterCreator).d(application, false);
      if (adManager != null) {
        // The callback is attached before the request is sent, so the result can reach onAdLoaded.
        adManager.C3(new jf(loadCallback, "ca-app-pub-0000000000000000/0000000000"));
        adManager.w2(c4_2.a(application, requestData));
      }
    } catch (RemoteException e) {
      // Remote failures are logged and not rethrown, and appOpenAd stays null.
      q20.i("#007 Could not call remote method.", e);
    }
  }

  /** Shows the ad if one isn't already showing. */
  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public void onStart() {
      // An empty stored value means no purchase is recorded; any non-empty value turns off both
      // showing and loading.
      if (AppUtils.getStringPref(currentActivity, "pref_pro_app_purchased", "").equals("")) {
          // Matched by substring of the local class name, so only these two screens show or load
          // ads.
          if (currentActivity.getLocalClassName().contains("MainActivity")
                  || currentActivity.getLocalClassName().contains("TransactionAddActivity")) {

              if (!isAdShowing && appOpenAd != null) {
                  Log.d("AppOpenManager", "Will show ad.");

                  // With no saved time, the default is now minus 150001 ms, so a first show passes
                  // the 150000 ms check below. If the last show was 100000 ms ago, the check fails
                  // and the loaded ad is kept for a later start.
                  long lastAdOpenTime =
                          currentActivity
                                  .getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE)
                                  .getLong("pref_ads_open_time", System.currentTimeMillis() - 150001L);

                  if (System.currentTimeMillis() - lastAdOpenTime >= 150000L) {
                      // Saved before showing, so the next gap is measured from this show.
                      AppUtils.putLongPref(currentActivity, "pref_ads_open_time", System.currentTimeMillis());
                      appOpenAd.show(currentActivity);
                      // Cleared so the next start without an ad takes the else branch and loads a
                      // new one.
                      appOpenAd = null;
                  }
              } else {
                  Log.d("AppOpenManager", "Can not show ad.");
                  // Reached when an ad is showing or none is loaded. loadAd returns at once if an
                  // ad is already held, so a request is sent only when appOpenAd is null.
                  loadAd();
              }
          }
      }
      Log.d("AppOpenManager", "onStart");
  }
  /** ActivityLifecycleCallback methods. */
  @Override
  public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

  @Override
  public final void onActivityStarted(Activity activity) {
    currentActivity = activity;
  }

  @Override
  public final void onActivityResumed(Activity activity) {
    currentActivity = activity;
  }

  @Override
  public final void onActivityStopped(Activity activity) {}

  @Override
  public final void onActivityPaused(Activity activity) {}

  @Override
  public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

  @Override
  public final void onActivityDestroyed(Activity activity) {
    // Cleared on any destroy, even when another activity is still in front.
    currentActivity = null;
  }
}
