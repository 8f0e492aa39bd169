/*
 * Stand-in for the augmented-reality viewer SDK, which no registry serves: the launch error.
 */
package com.rentatix.rentatix.exceptions;

public class RentatixLaunchException extends Exception {

    public RentatixLaunchException(String message, Throwable cause) {
        super(message, cause);
    }
}
