/*
 * Stand-in for the augmented-reality viewer SDK, which no registry serves: just the members that
 * this app calls, with RentatixViewerActivity in place of the SDK's viewer.
 */
package com.rentatix.rentatix;

import android.content.Context;
import android.content.Intent;

import com.rentatix.rentatix.exceptions.RentatixLaunchException;

import java.io.InputStream;

public class RentatixCustomIntentFactory {

    /**
     * Builds the intent that opens the viewer for the given experience. Throws when the raw
     * resource that holds the experience's data cannot be opened.
     */
    public static Intent getRentatixLaunchIntent(Context context, String name, String version,
            int rawResource) throws RentatixLaunchException {
        try {
            InputStream data = context.getResources().openRawResource(rawResource);
            data.close();
        } catch (Exception x) {
            throw new RentatixLaunchException("cannot open raw resource " + rawResource, x);
        }
        return new Intent(context, RentatixViewerActivity.class);
    }
}
