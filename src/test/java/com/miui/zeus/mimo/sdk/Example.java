/*
 * Calls the library's jobs in a fixed order and prints each result with a numbered prefix. The
 * jobs are cache setup, a string cache, URL file names, the consent and timestamp stores,
 * diagnosis records and the report, location requests, a tip view, random helpers and stream
 * helpers. ContextHolder is set first because the stores open their SharedPreferences through it.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.app.Application;
import android.view.Gravity;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;
import com.miui.zeus.mimo.sdk.utils.MimoSdkInitHolder;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.File;

/**
 * An app's part under Robolectric: sets the context and the debug switch, then calls each job once.
 * Run by: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    enum Step implements DiagnosisStep {
        REQUEST;

        /**
         * Level 2 builds reasons from the error code and message, so the record below reads "error
         * 404: no fill".
         */
        public int getReasonLevel() { return 2; }
        public String getThrowableReason(String message) { return message; }
        public String getErrorReason(int errorCode, String errorMessage) { return "error " + errorCode + ": " + errorMessage; }
        public String getErrorReason() { return "request failed"; }
        public String getSuggest() { return "retry later"; }
        public String getSuggest(int errorCode) { return "check the slot id for error " + errorCode; }
    }

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.setContext(app);
        MimoSdkInitHolder.setDebugOn(true);

        CacheManager.initialize(app);
        // Same check as CacheTest: the journal sits directly in the cache root.
        System.out.println("1 cache: " + CacheManager.getInstance() + ", journal " + new File(StorageUtils.getDirectory(app, ""), "journal").exists());

        // A separate strings folder keeps this cache's files apart from the cache CacheManager
        // opened in the cache root.
        StringDiskCache strings = StringDiskCache.open(app.getCacheDir() + File.separator + "strings" + File.separator, 1024 * 1024);
        // The folder starts empty, so these calls show the results for a key with no entry.
        System.out.println("2 string cache: snapshot " + strings.readSnapshot("ad") + ", commit " + strings.finishEdit("ad", true)
                + ", read " + strings.readAndFlush("ad") + ", path " + strings.pathFor("ad") + ", name " + strings.fileNameFor("ad"));

        // Expected to print the URL's hash followed by png, following CacheTest's rule.
        System.out.println("3 file name: " + new UrlFileNameGenerator().generate("https://example.org/ads/banner.png"));

        ConsentStore.setEnabled(false);
        // StoresAndUtilsTest shows isEnabled still reports true after setEnabled(false), so true
        // is printed.
        System.out.println("4 consent: " + ConsentStore.isEnabled());

        TimestampStore.saveFirstTime(1000L);
        TimestampStore.saveSecondTime(2000L);
        TimestampStore.saveThirdTime(3000L);
        // StoresAndUtilsTest confirms the first and third values read back as saved.
        System.out.println("5 timestamps: " + TimestampStore.getFirstTime() + " " + TimestampStore.getSecondTime() + " " + TimestampStore.getThirdTime());

        DiagnosisRecord record = DiagnosisRecord.ofAdError(Step.REQUEST, new MimoAdError(404, "no fill"));
        // The record is expected to carry the ad error's code 404 and its message.
        System.out.println("6 record: step " + record.getStep() + ", code " + record.getErrorCode() + ", message " + record.getErrorMessage()
                + "; of message: " + DiagnosisRecord.ofMessage(Step.REQUEST, "timeout").getMessage());

        DiagnosisReporter reporter = DiagnosisReporter.getInstance();
        reporter.addPrimaryError("slot-1", record);
        reporter.addSecondaryError("slot-2", DiagnosisRecord.ofError(Step.REQUEST, 500, "server error"));
        reporter.markAnomaly();
        // Clearing the log right before printReport limits the printed lines to the report.
        ShadowLog.clear();
        reporter.printReport();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("7 report log: " + item.msg);
        }

        LocationHelper location = LocationHelper.getInstance();
        // LocationHelperTest shows that with no location service found, these calls answer null.
        System.out.println("8 location: last known " + location.getLastKnownLocation());
        location.requestLocation(l -> System.out.println("8 location: requested " + l));
        location.requestLocationWithDelay(100, l -> System.out.println("8 location: requested with delay " + l));
        location.getLocation(l -> System.out.println("8 location: got " + l));

        // A set-up activity gives the tip a real window to attach to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TipView tip = new TipView();
        try {
            // show may throw a RuntimeException, which is caught so the remaining jobs still run.
            // dismiss is called afterwards either way.
            tip.show(activity, "Ad loaded", Gravity.CENTER, null);
        } catch (RuntimeException e) {
            System.out.println("9 tip: show stopped on the blank colour: " + e);
        }
        tip.dismiss();

        // clamp(15, 0, 10) gives 10 and clamp(-3, 0, 10) gives 0. The range draw is half-open, so
        // it yields 5, 6 or 7.
        System.out.println("10 random: id " + RandomUtil.randomId() + ", below 10 " + RandomUtil.randomLongBelow(10)
                + ", in [5, 8) " + RandomUtil.randomLongInRange(5, 8) + ", clamp " + RandomUtil.clamp(15, 0, 10) + " " + RandomUtil.clamp(-3L, 0L, 10L));

        // readBytes reads to the end of the stream, so the text comes back whole.
        byte[] bytes = StreamUtils.readBytes(new ByteArrayInputStream("stream data".getBytes()));
        System.out.println("11 streams: " + new String(bytes));
        // closeQuietly is expected to accept null without throwing.
        StreamUtils.closeQuietly(null);
    }
}
