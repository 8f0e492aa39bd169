/*
 * Stand-in for the augmented-reality viewer SDK, which no registry serves: the viewer shows no
 * camera, only the overlay layout that the launch intent names.
 */
package com.rentatix.rentatix;

import android.app.Activity;
import android.os.Bundle;

public class RentatixViewerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getIntent().getIntExtra(RentatixIntentFactory.EXTRA_OVERLAY, 0));
    }
}
