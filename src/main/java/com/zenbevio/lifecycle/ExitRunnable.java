package com.zenbevio.lifecycle;

// Ends the process when run.
final class ExitRunnable implements Runnable {
    @Override
    public void run() {
        // Status 0 reports a normal exit; code after this call never runs.
        System.exit(0);
    }
}
