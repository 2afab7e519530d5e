/*
 * Exercises ZGSDK as application start-up runs it: one worker thread, one cache-folder watcher and
 * one package receiver, followed by the install, download, record and query paths. ZGSDK's state
 * is static and outlives a single test, so setUp initializes again only when the stored context
 * belongs to another application. Fields are read by reflection. Results are judged from the lines
 * logged under the AppConversion tag. A task posted to the worker and then awaited shows that the
 * tasks queued before it have finished.
 */
package com.eldedor.android.mediation.impl.zhuiguang.monitor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;

import com.daltedex.smartdialer.TestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The install-monitor SDK as TPApplication starts it. Its SQL and names are hidden strings, so
 * it stores nothing: what it does shows in the conversion log (AppConversionCollection).
 */
@RunWith(RobolectricTestRunner.class)
public class ZGSDKTest {
    /**
     * A built APK, copied in wherever a real .apk file is needed; the download log names
     * com.game.matrix_crazygame for it.
     */
    private static final String APK = "target/resources.ap_";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // ZGSDK lives once per JVM: after the first test, start it for this test's application
        if (get(ZGSDK.class, "mContext") != app) {
            // Resetting initState lets initialize run again for this application; without the
            // reset, a repeat call changes nothing, as the first test checks.
            TestSupport.resetStatic(ZGSDK.class, "initState", false);
            ZGSDK.initialize(app);
        }
    }

    /**
     * Reads a private static field by name; passing null as the receiver works only because every
     * field read here is static.
     */
    private static Object get(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /**
     * Counts only PackageChangeReceiver registrations, so other receivers the app registers don't
     * affect the once-only check.
     */
    private List<ShadowApplication.Wrapper> receivers() {
        return shadowOf(app).getRegisteredReceivers().stream()
                .filter(w -> w.broadcastReceiver instanceof PackageMonitor.PackageChangeReceiver)
                .collect(Collectors.toList());
    }

    /**
     * Messages logged under AppConversion, in the order they were logged.
     */
    private static List<String> conversions() {
        return ShadowLog.getLogsForTag("AppConversion").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void applicationStartsWorkerWatcherAndReceiverOnce() throws Exception {
        Handler worker = (Handler) get(ZGSDK.class, "mWorkHandler");
        Object observer = get(CacheDirWatcher.class, "observer");
        // A second initialize must reuse the worker handler and the observer, and must register no
        // second receiver.
        ZGSDK.initialize(app);
        assertSame(worker, get(ZGSDK.class, "mWorkHandler"));
        // The worker has its own live looper thread, separate from the main one.
        assertNotSame(Looper.getMainLooper(), worker.getLooper());
        assertTrue(worker.getLooper().getThread().isAlive());
        assertSame(observer, get(CacheDirWatcher.class, "observer"));
        // The observer watches the application's external cache folder.
        assertEquals(app.getExternalCacheDir(), ((LogFileObserver) observer).file);
        assertEquals(1, receivers().size());
    }

    @Test
    public void packageBroadcastRunsThatPackagesInstallListenersOnce() {
        // runs[0] counts calls of the game listener and runs[1] calls of the other one; the
        // expected {1, 0} shows that two broadcasts reach only the named package, and only once.
        int[] runs = new int[2];
        PackageMonitor.INSTANCE.addInstallListener("com.example.game", () -> {
            runs[0]++;
            return Unit.INSTANCE;
        });
        PackageMonitor.INSTANCE.addInstallListener("com.example.other", () -> {
            runs[1]++;
            return Unit.INSTANCE;
        });
        TestSupport.installPackage("com.example.game");
        IntentFilter filter = receivers().get(0).intentFilter;
        // The intent is built from the receiver's own filter, its first action and data scheme,
        // with the package as the scheme-specific part, so it matches what the receiver listens
        // for.
        Intent intent = new Intent(filter.getAction(0), Uri.fromParts(filter.getDataScheme(0), "com.example.game", null));
        app.sendBroadcast(intent);
        app.sendBroadcast(intent);
        // Handling finishes asynchronously, so the test polls for the install line.
        TestSupport.waitFor(() -> conversions().contains("onAdInstalled com.example.game "));
        assertArrayEquals(new int[] {1, 0}, runs);
    }

    @Test
    public void closedApkInTheWatchedFolderIsHandedOnAsADownload() throws Exception {
        LogFileObserver observer = (LogFileObserver) get(CacheDirWatcher.class, "observer");
        // hasCacheFile looks in the watched folder: it is true only after the copy, and false for
        // a blank name.
        assertFalse(CacheDirWatcher.INSTANCE.hasCacheFile("game.apk"));
        Files.copy(Paths.get(APK), new File(observer.file, "game.apk").toPath());
        Files.write(new File(observer.file, "note.txt").toPath(), new byte[] {1});
        assertTrue(CacheDirWatcher.INSTANCE.hasCacheFile("game.apk"));
        assertFalse(CacheDirWatcher.INSTANCE.hasCacheFile(" "));

        // Three events reach the observer, but exactly one download for game.apk is logged.
        observer.onEvent(FileObserver.MODIFY, "game.apk");
        observer.onEvent(FileObserver.CLOSE_WRITE, "note.txt");
        observer.onEvent(FileObserver.CLOSE_WRITE, "game.apk");
        boolean[] done = {false};
        // An empty task queued behind the observer's work; once it has run, that work is done.
        ZGSDK.INSTANCE.runOnWorkerThread$zhuiguang_release(() -> {
            done[0] = true;
            return Unit.INSTANCE;
        });
        TestSupport.waitFor(() -> done[0]);
        assertEquals(1, Collections.frequency(conversions(), "onAdDownloaded com.game.matrix_crazygame "));
    }

    @Test
    public void recordAndQueryCallsRunOnTheWorkerAndAnswerOnTheMainThread() throws Exception {
        File apk = new File(app.getFilesDir(), "game.apk");
        Files.copy(Paths.get(APK), apk.toPath());
        TestSupport.installPackage("com.example.game");
        JSONObject extra = new JSONObject().put("", new JSONObject().put("", "com.example.game"));
        // The latch holds the worker, so every call below queues behind it instead of running.
        CountDownLatch hold = new CountDownLatch(1);
        ZGSDK.INSTANCE.runOnWorkerThread$zhuiguang_release(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return Unit.INSTANCE;
        });
        // Only lines logged after this size belong to this test.
        int logged = conversions().size();
        ZGSDK.recordAdClick(1, 2, 101, "p1", 1, 5, extra);
        ZGSDK.recordApkDownloadFinish(1, 2, 101, "p1", 1, 5, apk.getPath(), "com.game.matrix_crazygame", extra);
        ZGSDK.updateAppInstallState(101, null, null, extra);
        ZGSDK.onActivateApp("com.example.game");
        ZGSDK.onGuideInstallApk("com.example.game");
        List<List<ZGRecord>> answers = new ArrayList<>();
        List<Boolean> onMain = new ArrayList<>();
        // Notes for each answer whether it ran on the main looper.
        Function1<List<ZGRecord>, Unit> answer = records -> {
            onMain.add(Looper.myLooper() == Looper.getMainLooper());
            answers.add(records);
            return Unit.INSTANCE;
        };
        ZGSDK.queryActivateRecord(answer);
        ZGSDK.queryAllAvailableRecord(answer);
        ZGSDK.queryInstallRecord(answer);
        // Nothing is logged and nothing is answered while the worker is held, so none of the calls
        // ran on the calling thread.
        assertEquals(logged, conversions().size());
        assertTrue(answers.isEmpty());

        // Releasing the latch lets the queued calls run; their answers then reach the main thread.
        hold.countDown();
        TestSupport.waitFor(() -> answers.size() == 3);
        assertEquals(Arrays.asList(true, true, true), onMain);
        // Each of the three queries answers an empty list.
        assertEquals(Collections.nCopies(3, Collections.emptyList()), answers);
        // Lines follow the call order; the click adds no line, and the download names the APK's
        // package followed by p1.
        assertEquals(Arrays.asList("onAdDownloaded com.game.matrix_crazygame p1", "onAdInstalled com.example.game ",
                "onAppActivated com.example.game ", "onGuildInstall com.example.game "),
                conversions().subList(logged, conversions().size()));
    }
}
