package com.zenbevio.lifecycle;

import android.content.Context;

/**
 * Holds a single static hook; instances carry no state, so callers use the class directly.
 */
public class AppLifecycle {

    // Does nothing; the context is ignored.
    public static void terminate(Context appContext) {
    }
}
