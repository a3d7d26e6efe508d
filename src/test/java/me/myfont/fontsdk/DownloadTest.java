/*
 * Runs FounderFont downloads end to end against the stub font store. Each test fetches font
 * metadata through getFontDetail, starts downloadFont with an Events recorder, and waits on the
 * main looper for a named event. It then checks the saved file's MD5, the stored download record
 * and the local font list. JUnit runs the base class's key setup before init(), which resets
 * shared state: throttle off, font and thread-info tables emptied, a fresh save folder.
 * downloadSlowly throttles the store so pause, resume and cancel land mid-transfer.
 */
package me.myfont.fontsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import me.myfont.fontsdk.bean.Font;
import me.myfont.fontsdk.bean.download.DownloadInfo;
import me.myfont.fontsdk.bean.open.prase.ModelFontDetail;
import me.myfont.fontsdk.bean.open.prase.ModelRankProductList;
import me.myfont.fontsdk.callback.FontDownloadCallback;
import me.myfont.fontsdk.database.FontStore;
import me.myfont.fontsdk.manager.FontDataManager;
import me.myfont.fontsdk.util.FileUtils;

/** Jobs 23-28: downloads against the font store stand-in, through FounderFont. */
public class DownloadTest extends BehindKeyCheck {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Per-test save folder inside the TemporaryFolder, given with a trailing slash.
     */
    private String folder;

    @Before
    public void init() {
        // The store is static and shared, and a previous test's downloadSlowly may have left it
        // throttled.
        store.setThrottleMillis(0);
        FontStore db = FontStore.getInstance(RuntimeEnvironment.getApplication());
        // With both tables empty, no earlier test's fonts or partial-download records carry over,
        // so get(0) of the local list below is this test's font.
        db.clearFonts();
        db.clearThreadInfos();
        folder = temp.getRoot().getPath() + "/fonts/";
        sdk().setFontSaveFolderPath(folder);
    }

    /**
     * Blocks until getFontDetail answers. If the lookup fails, value stays null and this throws
     * NullPointerException rather than returning null.
     */
    private static Font font(String fontId) {
        Capture<ModelFontDetail> detail = new Capture<>();
        sdk().getFontDetail(fontId, detail);
        return detail.await().value.responseData;
    }

    /** What the app's callback hears, in order. */
    static class Events implements FontDownloadCallback {
        /**
         * Callbacks append while the waiting loop reads, possibly from different threads; a
         * copy-on-write list lets both happen without locking.
         */
        final List<String> heard = new CopyOnWriteArrayList<>();
        /**
         * Starts true and is only ever and-ed, so one callback off the main looper makes it false
         * for good.
         */
        volatile boolean allOnMainThread = true;
        volatile long total = -1;
        volatile boolean ranges;
        /**
         * Stays -1 until the first onProgress. The pause test compares it with the stored offset
         * to show that the resumed download began past it.
         */
        volatile long firstFinished = -1;
        volatile Exception error;

        private void heard(String event) {
            allOnMainThread &= Looper.myLooper() == Looper.getMainLooper();
            heard.add(event);
        }

        public void onStarted() {
            heard("started");
        }

        public void onConnecting() {
            heard("connecting");
        }

        public void onConnected(long total, boolean isRangeSupported) {
            this.total = total;
            ranges = isRangeSupported;
            heard("connected");
        }

        public void onProgress(long finished, long length, int progress) {
            if (firstFinished < 0) {
                firstFinished = finished;
            }
            // Only the first onProgress is recorded, however many arrive, so heard stays a fixed
            // sequence that can be compared with List.of.
            if (!heard.contains("progress")) {
                heard("progress");
            }
        }

        public void onCompleted() {
            heard("completed");
        }

        public void onDownloadPaused() {
            heard("paused");
        }

        public void onDownloadCanceled() {
            heard("canceled");
        }

        public void onFailed(Exception e) {
            error = e;
            heard("failed");
        }

        Events await(String event) {
            Capture.until(() -> heard.contains(event));
            return this;
        }
    }

    /**
     * Ids of the store's rank list in rank order; each call waits on its own Capture, so it can
     * run inside an until() condition.
     */
    private static List<String> rankedIds() {
        Capture<ModelRankProductList> ranking = new Capture<>();
        sdk().getOpenFontRankList(ranking);
        List<String> ids = new ArrayList<>();
        for (Font font : ranking.await().value.responseData) {
            ids.add(font.fontId);
        }
        return ids;
    }

    @Test
    public void rangedDownloadCompletesAndStoresTheFont() throws Exception {
        Font font = font("1003");
        // an older, longer file of the same name is there
        Files.write(new File(folder, "song.ttf").toPath(), new byte[400000]);
        Events events = new Events();
        sdk().downloadFont(font, events);
        events.await("completed");

        // Exactly this order with nothing else, and "progress" appears once because Events records
        // it only once.
        assertEquals(List.of("started", "connecting", "connected", "progress", "completed"), events.heard);
        assertTrue(events.allOnMainThread);
        assertTrue(events.ranges);
        assertEquals(346544, events.total);
        File file = new File(folder, "song.ttf");
        assertEquals(font.md5, FileUtils.getFileMd5(file));
        // A completed download leaves no download record behind for the font.
        assertNull("stored ranges are cleared", FontDataManager.getInstance().getDownloadInfo(font));

        Capture<ArrayList<Font>> local = new Capture<>();
        sdk().getLocalFontList(local);
        Font stored = local.await().value.get(0);
        assertEquals("1003", stored.getFontId());
        assertTrue(stored.isLocal());
        assertEquals(file.getPath(), stored.getFontLocalPath());
        assertEquals("书法", stored.getFontLabelList().get(0).labelName);
    }

    @Test
    public void wholeFileDownloadIsReportedToTheStore() throws Exception {
        List<String> before = rankedIds();
        // Before the download 1006 ranks above 1004. The wait below re-queries the ranking until
        // 1004 passes it, and the test takes that reordering as the sign that the download was
        // reported.
        assertTrue(before.indexOf("1006") < before.indexOf("1004"));

        Font font = font("1004");
        // an older, longer file of the same name is there
        Files.write(new File(folder, "kai.ttf").toPath(), new byte[400000]);
        Events events = new Events();
        sdk().downloadFont(font, events);
        events.await("completed");
        // False means the probe got 200 rather than 206 for this file.
        assertFalse(events.ranges);
        assertEquals(font.md5, FileUtils.getFileMd5(new File(folder, "kai.ttf")));

        Capture.until(() -> {
            List<String> after = rankedIds();
            return after.indexOf("1004") < after.indexOf("1006");
        });
    }

    @Test
    public void zipPackageIsUnpackedAndItsTtfStored() {
        Events events = new Events();
        sdk().downloadFont(font("1006"), events);
        events.await("completed");
        // The package's font is expected at li/li.ttf under the save folder, and the local list
        // points at that ttf, not at the archive.
        File ttf = new File(folder, "li/li.ttf");
        assertTrue(ttf.isFile());
        Capture<ArrayList<Font>> local = new Capture<>();
        sdk().getLocalFontList(local);
        assertEquals(ttf.getPath(), local.await().value.get(0).getFontLocalPath());

        // a URL whose part after the last slash has no dot
        Font font = font("1003");
        // After the last slash the URL now reads "list", which has no dot, so the file is expected
        // under the name "list" rather than song.ttf as in the ranged test.
        font.fontTTFDownUrl += "?from=store/list";
        Events plain = new Events();
        sdk().downloadFont(font, plain);
        plain.await("completed");
        assertEquals(font.md5, FileUtils.getFileMd5(new File(folder, "list")));
    }

    @Test
    public void downloadsLandInTheFontFolder() {
        String other = temp.getRoot().getPath() + "/other/";
        sdk().setFontSaveFolderPath(other);
        assertEquals(other, sdk().getFontSaveFolderPath());
        // an empty path is ignored
        sdk().setFontSaveFolderPath("");
        assertEquals(other, sdk().getFontSaveFolderPath());

        Events events = new Events();
        sdk().downloadFont(font("1002"), events);
        events.await("completed");
        assertTrue(new File(other, "hei_bold.ttf").isFile());
        // The font is absent from the folder set in init, so the setter changed where the download
        // went, not only what the getter returns.
        assertFalse(new File(folder, "hei_bold.ttf").exists());
    }

    @Test
    public void downloadErrorPaths() {
        Events none = new Events();
        sdk().downloadFont(null, none);
        // No await: a null font is reported through onFailed before downloadFont returns.
        assertEquals("font is null", none.error.getMessage());

        Events noUrl = new Events();
        sdk().downloadFont(font("1005"), noUrl);
        assertEquals("font download url is null!", noUrl.error.getMessage());

        Font missing = font("1001");
        // The stub has no such file, so the probe gets a 404, which is neither 200 nor 206, and
        // the failure message carries the code.
        missing.fontTTFDownUrl = "http://api.fontstore.example/fontstore/font/missing.ttf";
        Events failed = new Events();
        sdk().downloadFont(missing, failed);
        failed.await("failed");
        assertEquals("UnSupported response code:404", failed.error.getMessage());

        // the failed download has left, so the font can be downloaded again
        Events again = new Events();
        // A fresh Font with its original URL; completing it shows the failed attempt did not leave
        // the font blocked.
        sdk().downloadFont(font("1001"), again);
        again.await("completed");
    }

    /** Starts a download that the stand-in slows, so that a pause or cancel lands in its middle. */
    private static Events downloadSlowly(Font font) {
        // Stays throttled until the next test's init resets it. The wait for "progress" returns
        // only once bytes are flowing, so the caller's pause or cancel meets a running transfer.
        store.setThrottleMillis(20);
        Events events = new Events();
        sdk().downloadFont(font, events);
        return events.await("progress");
    }

    @Test
    public void pauseThenGoOnFromTheStoredRanges() {
        Font font = font("1001");
        Events first = downloadSlowly(font);
        sdk().pauseDownloadFont(font);
        first.await("paused");
        assertFalse(first.heard.contains("completed"));

        DownloadInfo stored = FontDataManager.getInstance().getDownloadInfo(font);
        // The record holds the full file length and an integer percentage. For example, 100000 of
        // 253448 bytes gives 100000 * 100 / 253448 = 39.
        assertEquals(253448, stored.getLength());
        assertTrue(stored.getFinished() > 0 && stored.getFinished() < stored.getLength());
        assertEquals(stored.getFinished() * 100 / stored.getLength(), stored.getProgress());

        Events second = new Events();
        sdk().downloadFont(font, second);
        second.await("completed");
        // The resumed download's first progress already exceeds the paused offset, so it did not
        // restart from byte 0.
        assertTrue(second.firstFinished > stored.getFinished());
        assertEquals(font.md5, FileUtils.getFileMd5(new File(folder, "hei_regular.ttf")));
    }

    @Test
    public void goingOnAtOnceAfterAPauseCanBePausedAgain() {
        Font font = font("1001");
        Events first = downloadSlowly(font);
        sdk().pauseDownloadFont(font);
        Events second = new Events();
        // Started again before the first download has reported its pause, so the new download must
        // stay pausable after the old one winds down.
        sdk().downloadFont(font, second);
        first.await("paused");
        second.await("progress");
        sdk().pauseDownloadFont(font);
        // Waits for either outcome, so a second download that completes too fast fails on the
        // assert below instead of timing out.
        Capture.until(() -> second.heard.contains("paused") || second.heard.contains("completed"));
        assertTrue(second.heard.contains("paused"));
    }

    @Test
    public void pauseAllPausesTheDownload() {
        Font font = font("1002");
        Events events = downloadSlowly(font);
        sdk().pauseAllDownloadFont();
        events.await("paused");
        // A paused download keeps a record of the bytes it finished.
        assertTrue(FontDataManager.getInstance().getDownloadInfo(font).getFinished() > 0);
    }

    @Test
    public void cancelClearsTheStoredRanges() {
        Font font = font("1003");
        Events events = downloadSlowly(font);
        sdk().cancelDownloadFont(font);
        events.await("canceled");
        assertFalse(events.heard.contains("completed"));
        // Unlike a pause, a cancel removes the font's download record.
        assertNull(FontDataManager.getInstance().getDownloadInfo(font));
    }

    @Test
    public void localFontsDropThoseWhoseFileIsGone() throws Exception {
        FontStore db = FontStore.getInstance(RuntimeEnvironment.getApplication());
        File kept = temp.newFile("kept.ttf");
        for (String id : new String[]{"1", "2", "3"}) {
            Font font = new Font();
            font.setFontId(id);
            font.setLocal(true);
            // Three rows: font 1 points at an existing file, font 2 at a missing one, and font 3
            // has an empty path.
            font.setFontLocalPath(id.equals("1") ? kept.getPath() : id.equals("2") ? kept.getPath() + ".gone" : "");
            db.insertFont(font);
        }

        Capture<ArrayList<Font>> local = new Capture<>();
        sdk().getLocalFontList(local);
        assertEquals(1, local.await().value.size());
        assertEquals("1", local.value.get(0).getFontId());
        // The table shrinks to one row as well, so listing local fonts also deletes the rows it
        // drops.
        assertEquals(1, db.getLocalFonts().size());
    }
}
