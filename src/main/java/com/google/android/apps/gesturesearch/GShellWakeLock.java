package com.google.android.apps.gesturesearch;

import android.content.Context;
import android.os.PowerManager;

/**
 * A utility class to handle the creation and destruction of a CPU wake lock.
 */
public class GShellWakeLock {    
    
    private GShellWakeLock() {
        
    }
    
    /**
     * One process-wide lock; null means no lock is held.
     */
    private static PowerManager.WakeLock sCpuWakeLock;
    
    /**
     * Acquires the CPU wake lock. Does nothing if the wake lock is already held.
     */
    public static void acquireCpuWakeLock(Context context) {
        // Repeat acquires do nothing, so a single release() frees the lock however many times
        // acquire was called.
        if (sCpuWakeLock == null) {
            PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            sCpuWakeLock = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "GShell");
            sCpuWakeLock.acquire();
        }
    }

    /**
     * Releases the wake lock.
     */
    public static void release() {
        if (sCpuWakeLock != null) {
            sCpuWakeLock.release();
            // Cleared so the next acquire creates and takes a new lock.
            sCpuWakeLock = null;
        }
    }
}
