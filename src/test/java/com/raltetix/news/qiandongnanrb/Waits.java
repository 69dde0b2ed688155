/*
 * Polls a condition every 10 ms for up to 10 s, idling the main looper between polls so work
 * posted from background threads gets delivered.
 */
package com.raltetix.news.qiandongnanrb;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Runs the main looper until a condition holds: the app's work runs on background threads. */
public final class Waits {

    private Waits() {
    }

    public static void until(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // fail throws an Error, not an Exception, so a timeout passes straight through; only
            // the condition's own exceptions are wrapped.
            throw new AssertionError(e);
        }
    }
}
