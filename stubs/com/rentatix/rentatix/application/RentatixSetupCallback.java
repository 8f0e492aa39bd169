/*
 * Stand-in for the augmented-reality viewer SDK, which no registry serves: the preload callback.
 */
package com.rentatix.rentatix.application;

public interface RentatixSetupCallback {

    void onLoaded();

    void onLoadWarning(int warning);

    void onLoadFail(int error);
}
