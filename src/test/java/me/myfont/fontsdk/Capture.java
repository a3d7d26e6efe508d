/*
 * Test callback that stores the value or exception it hears and whether it ran on the main looper,
 * then sets done. until() is the shared wait loop: it drains the Robolectric main looper, where
 * posted deliveries wait, polls every 5 ms for up to 30 s, and fails with "timed out" if the
 * condition never holds.
 */
package me.myfont.fontsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import me.myfont.fontsdk.callback.FontHttpCallback;

/** Records what a callback hears, and on which thread; await() idles the main looper until then. */
public class Capture<T> implements FontHttpCallback<T> {

    public volatile T value;
    public volatile Exception error;
    public volatile boolean onMainThread;
    private volatile boolean done;

    @Override
    public void onSuccess(T t) {
        value = t;
        heard();
    }

    @Override
    public void onFailed(Exception e) {
        error = e;
        heard();
    }

    private void heard() {
        // Set before done, so once await sees done its reader also sees this flag through the
        // volatile ordering.
        onMainThread = Looper.myLooper() == Looper.getMainLooper();
        done = true;
    }

    public Capture<T> await() {
        until(() -> done);
        return this;
    }

    public static void until(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last drain and check after the loop, so a condition met on the final pass still
        // succeeds.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
