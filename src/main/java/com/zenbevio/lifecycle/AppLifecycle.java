package com.zenbevio.lifecycle;

import android.content.Context;
import android.os.Handler;

/**
 * Holds a single static hook; instances carry no state, so callers use the class directly.
 */
public class AppLifecycle {

    // Ends the process once the main thread of appContext reaches the posted ExitRunnable.
    public static void terminate(Context appContext) {
        new Handler(appContext.getMainLooper()).post(new ExitRunnable());
    }
}
