/*
 * Stand-in for the augmented-reality viewer SDK, which no registry serves: just the members that
 * this app calls, with RentatixViewerActivity in place of the SDK's viewer.
 */
package com.rentatix.rentatix;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;

import com.rentatix.rentatix.application.RentatixSetupCallback;

public class RentatixIntentFactory {

    static final String EXTRA_OVERLAY = "rentatix.overlay";

    /** Sets the layout that the viewer shows over its camera picture. */
    public static void setCustomOverlayResource(Intent intent, int layout) {
        intent.putExtra(EXTRA_OVERLAY, layout);
    }

    /** Loads the overlay: onLoaded when its layout inflates, onLoadFail otherwise. */
    public static void startRentatixPreload(Context context, Intent intent,
            RentatixSetupCallback callback) {
        try {
            LayoutInflater.from(context).inflate(intent.getIntExtra(EXTRA_OVERLAY, 0), null);
        } catch (Exception x) {
            callback.onLoadFail(0);
            return;
        }
        callback.onLoaded();
    }
}
