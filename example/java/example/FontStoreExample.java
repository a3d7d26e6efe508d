/*
 * EXAMPLE, not a test: what an app writes to use the SDK, run under Robolectric against the font
 * store stand-in of stubs/. README.md gives the command that runs it and what it prints.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fontstore.stub.FontStoreStub;
import me.myfont.fontsdk.FounderFont;
import me.myfont.fontsdk.bean.Font;
import me.myfont.fontsdk.bean.sdk.prase.Result;
import me.myfont.fontsdk.callback.FontHttpCallback;

@RunWith(RobolectricTestRunner.class)
public class FontStoreExample {

    /**
     * Counts the callbacks heard so far. awaitAnswers compares it with a running total, so each
     * step waits for exactly one more answer than the step before.
     */
    private int answers;

    @Test
    public void run() throws Exception {
        // The stub serves the font store from the stubs folder. It is stopped in the finally block
        // so that a failing step does not leave it running.
        FontStoreStub store = new FontStoreStub(new File("stubs")).start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            FounderFont.init(app, "demo-key");
            FounderFont sdk = FounderFont.getInstance();

            // Each request is followed by a wait for the running total of answers (1, 2, then 3),
            // so the requests run one after another and their lines print in this order.
            sdk.checkAppKeyUseable("demo-key", print("key check"));
            awaitAnswers(1);
            sdk.getOpenFontRankList(print("download ranking"));
            awaitAnswers(2);
            sdk.getLocalFontList(print("local fonts"));
            awaitAnswers(3);
        } finally {
            store.stop();
        }
    }

    /**
     * The callback is generic so that one helper serves both the Result request and the font list
     * requests; describe picks the format at run time.
     */
    private <T> FontHttpCallback<T> print(final String what) {
        return new FontHttpCallback<T>() {
            @Override
            public void onSuccess(T result) {
                say(what + ": " + describe(result));
            }

            @Override
            public void onFailed(Exception e) {
                say(what + " failed: " + e.getMessage());
            }
        };
    }

    private void say(String line) {
        // Prints "main thread" when the callback runs on the main looper and the thread's name
        // otherwise, which shows where the SDK delivered its answer.
        String thread = Looper.myLooper() == Looper.getMainLooper() ? "main thread" : Thread.currentThread().getName();
        System.out.println("[" + thread + "] " + line);
        // The count rises after a failure as well as a success, so a failed request still lets
        // awaitAnswers move on.
        answers++;
    }

    /**
     * A Result prints its code and data, with a note when data is "false". A list is taken as
     * fonts and printed as a count and its names, so fonts A and B give "2 fonts [A, B]". Anything
     * else goes through String.valueOf, so null prints "null".
     */
    private static String describe(Object result) {
        if (result instanceof Result) {
            Result answer = (Result) result;
            return "code " + answer.getCode() + ", data " + answer.getData()
                    + ("false".equals(answer.getData()) ? " (the key is refused)" : "");
        }
        if (result instanceof ArrayList) {
            StringBuilder names = new StringBuilder();
            for (Object font : (ArrayList<?>) result) {
                // A separator is added only once the builder already holds a name, so the first
                // name has none in front of it.
                names.append(names.length() == 0 ? "" : ", ").append(((Font) font).getFontName());
            }
            return ((ArrayList<?>) result).size() + " fonts " + "[" + names + "]";
        }
        return String.valueOf(result);
    }

    /** The SDK answers on the main thread: let its looper run until the answers are in. */
    private void awaitAnswers(int count) throws InterruptedException {
        // After 30 seconds the loop ends without throwing, and run simply goes on to its next
        // step.
        long end = System.currentTimeMillis() + 30000;
        while (answers < count && System.currentTimeMillis() < end) {
            // Runs the tasks posted to the main looper, where the callbacks arrive. Without this,
            // the count would not rise while this thread waits in the loop.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
