/*
 * Lets an image viewer receive the next-slide broadcast that DlnaMediaManager.next sends. register
 * wraps the callback in a receiver for ACTION_NEXT_SLIDE on the notifier's context, not exported
 * on API 33 and up. A static weak map keeps one receiver per context and unregisters the earlier
 * one when a context registers again. For an Activity, the first registration also hooks its
 * destruction, which unregisters the receiver and removes it from the map.
 */
package com.pelnemex.dlnasdk.util;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import android.os.Build;
import android.os.Bundle;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Tells a registered image viewer that the sender asked for the next slide (AVTransport Next).
 */
public class SlideNotifier {
    public static final String ACTION_NEXT_SLIDE = "com.pelnemex.dlnasdk.action.slide.next";

    public interface Callback {
        void onNextSlide();
    }

    /** One receiver per context: registering again (a viewer's onNewIntent) replaces the earlier one. */
    private static final Map<Context, BroadcastReceiver> RECEIVERS = new WeakHashMap<>();

    private final Context context;

    public SlideNotifier(Context context) {
        this.context = context;
    }

    public void register(final Callback callback) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                callback.onNextSlide();
            }
        };
        synchronized (RECEIVERS) {
            // Only the first registration for an Activity installs the destroy hook; later
            // replacements rely on that same hook, so each Activity gets exactly one.
            BroadcastReceiver previous = RECEIVERS.put(context, receiver);
            if (previous != null) {
                context.unregisterReceiver(previous);
            } else if (context instanceof Activity) {
                releaseOnDestroy((Activity) context);
            }
        }
        IntentFilter filter = new IntentFilter(ACTION_NEXT_SLIDE);
        // The export flag exists from API 33; not exported means only broadcasts from this app
        // reach the receiver, matching the package-scoped sender.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    private static void releaseOnDestroy(final Activity activity) {
        final Application app = activity.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity a) {
                // Lifecycle callbacks are app-wide, so every destroyed Activity arrives here. Only
                // the captured one acts, and the callback then unregisters itself.
                if (a != activity) {
                    return;
                }
                app.unregisterActivityLifecycleCallbacks(this);
                synchronized (RECEIVERS) {
                    BroadcastReceiver receiver = RECEIVERS.remove(a);
                    if (receiver != null) {
                        a.unregisterReceiver(receiver);
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
    }
}
