/*
 * Drives the shared DiagnosisReporter through per-slot primary and secondary errors, anomaly and
 * warning marks, and a diagnosis context. Each test reads the report the reporter logs at error
 * level, captured through ShadowLog. Because the instance is shared, tearDown first switches debug
 * on, since the reporter's calls depend on it. It then clears the diagnosis and both slots before
 * switching debug off.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;
import com.miui.zeus.mimo.sdk.utils.MimoSdkInitHolder;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DiagnosisReporterTest {
    /**
     * LOAD, REQUEST and RENDER each have a different reason level, so each record's reason comes
     * out in a distinct form.
     */
    enum Step implements DiagnosisStep {
        LOAD(1), REQUEST(2), RENDER(3);

        private final int level;

        Step(int level) {
            this.level = level;
        }

        @Override
        public int getReasonLevel() {
            return level;
        }

        @Override
        public String getThrowableReason(String message) {
            return "thrown:" + message;
        }

        @Override
        public String getErrorReason(int errorCode, String errorMessage) {
            return "code " + errorCode + " " + errorMessage;
        }

        @Override
        public String getErrorReason() {
            return "plain " + name();
        }

        @Override
        public String getSuggest() {
            return "suggest " + name();
        }

        @Override
        public String getSuggest(int errorCode) {
            return "suggest code " + errorCode;
        }
    }

    /**
     * Same instance in every test, which is why tearDown clears what each test added.
     */
    private final DiagnosisReporter reporter = DiagnosisReporter.getInstance();

    @Before
    public void setUp() {
        ContextHolder.setContext(RuntimeEnvironment.getApplication());
        // Recording depends on the debug switch, so every test starts with it on.
        MimoSdkInitHolder.setDebugOn(true);
    }

    @After
    public void tearDown() {
        MimoSdkInitHolder.setDebugOn(true);
        reporter.setDiagnosis(null);
        for (String slot : new String[]{"slotA", "slotB"}) {
            reporter.removePrimaryError(slot);
            reporter.removeSecondaryError(slot);
        }
        // Left off, the field's initial value, for tests that run afterwards.
        MimoSdkInitHolder.setDebugOn(false);
    }

    private String printedReport() {
        // Clearing first means only this report's output is scanned. The last error-level message
        // wins, and null means nothing was logged at error level.
        ShadowLog.clear();
        reporter.printReport();
        String report = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type == Log.ERROR) {
                report = item.msg;
            }
        }
        return report;
    }

    @Test
    public void reportNamesSlotsStepsReasonsAndSuggestions() {
        reporter.addPrimaryError("slotA", DiagnosisRecord.ofThrowable(Step.LOAD, new IllegalStateException("boom")));
        reporter.addPrimaryError("slotA", DiagnosisRecord.ofAdError(Step.REQUEST, new MimoAdError(404, "no fill")));
        reporter.addSecondaryError("slotB", DiagnosisRecord.create(Step.RENDER));
        // Marks an anomaly before printing. The diagnosis test marks nothing and expects slot
        // errors to be left out.
        reporter.markAnomaly();

        String report = printedReport();

        assertTrue(report.contains(MimoSdkInitHolder.getVersionName()));
        // The expected text numbers slots and, within each slot, reasons and suggestions: slotA is
        // 1, slotB is 2, and REQUEST's reason is the second entry in slotA.
        assertTrue(report.contains("1slotA"));
        assertTrue(report.contains("2slotB"));
        // The text passed to getThrowableReason is expected to be indented four spaces and then
        // give the exception's class and message.
        assertTrue(report.contains("1thrown:    java.lang.IllegalStateException: boom"));
        assertTrue(report.contains("1suggest LOAD"));
        assertTrue(report.contains("2code 404 no fill"));
        assertTrue(report.contains("2suggest code 404"));
        assertTrue(report.contains("1plain RENDER"));
        assertTrue(report.contains("1suggest RENDER"));
    }

    @Test
    public void debugOffRecordsAndLogsNothing() {
        // With debug off the add is dropped and printReport logs nothing at error level, so the
        // helper returns null.
        MimoSdkInitHolder.setDebugOn(false);
        reporter.addPrimaryError("slotA", DiagnosisRecord.ofMessage(Step.LOAD, "lost"));
        reporter.markAnomaly();
        assertNull(printedReport());

        // Switching debug back on does not restore the record added while it was off.
        MimoSdkInitHolder.setDebugOn(true);
        reporter.markAnomaly();
        assertFalse(printedReport().contains("slotA"));
    }

    @Test
    public void diagnosisDescribesTheFailure() {
        reporter.addPrimaryError("slotA", DiagnosisRecord.create(Step.RENDER));
        // ofMessage under the level-1 LOAD step is rendered through getThrowableReason, giving
        // "thrown:no network".
        reporter.setDiagnosis(new DiagnosisContext(DiagnosisRecord.ofMessage(Step.LOAD, "no network")));

        String report = printedReport();

        assertTrue(report.contains("thrown:no network"));
        assertTrue(report.contains("suggest LOAD"));
        // Once a diagnosis is set, the report leaves slot errors out.
        assertFalse(report.contains("slotA"));
    }

    @Test
    public void recordOfSameStepReplacesTheFirst() {
        reporter.addPrimaryError("slotA", DiagnosisRecord.ofError(Step.REQUEST, 1, "first"));
        // Same slot and same step, so the second record replaces the first and is numbered 1.
        reporter.addPrimaryError("slotA", DiagnosisRecord.ofError(Step.REQUEST, 2, "second"));
        reporter.markAnomaly();

        String report = printedReport();

        assertTrue(report.contains("1code 2 second"));
        assertFalse(report.contains("first"));
    }

    @Test
    public void slotFallsBackToSecondaryErrorsWhenPrimaryRemoved() {
        reporter.addPrimaryError("slotA", DiagnosisRecord.ofError(Step.REQUEST, 500, "server"));
        reporter.addSecondaryError("slotA", DiagnosisRecord.create(Step.RENDER));
        // With the primary errors removed, the secondary error reports slotA, as its first entry.
        reporter.removePrimaryError("slotA");
        // markWarning lets slot errors into the report, just as markAnomaly does.
        reporter.markWarning();

        String report = printedReport();

        assertTrue(report.contains("1slotA"));
        assertTrue(report.contains("1plain RENDER"));
        assertFalse(report.contains("server"));
    }
}
