/*
 * Collects per-ad-slot diagnosis records while the SDK is in debug mode, and on printReport writes
 * one error-level log entry and reports a success or failure event. Records go into two
 * insertion-ordered maps, primary and secondary, keyed by slot id. Each slot's list keeps at most
 * one record per DiagnosisStep, because a newer record replaces the old one. A DiagnosisContext
 * set through setDiagnosis, when it yields a description, ends the report before any collected
 * records are looked at. The anomaly and warning flags decide whether the maps are examined at
 * all. Every public mutator does nothing unless isDebugOn is true, and the single instance is
 * shared through SingletonHolder.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;
import android.util.Log;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;
import com.miui.zeus.mimo.sdk.utils.MimoSdkInitHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mimo_1011.support.security.StringDecoder;

/**
 * 可以收集发生的所有异常
 * 在fail的时候上报收集到的异常
 */

public class DiagnosisReporter {

    private static final String LOG_TAG = StringDecoder.decode(new byte[]{}, "");

    private DiagnosisContext diagnosis;
    /**
     * The insertion order of these maps sets the order in which slots are listed in the report.
     * For the same slot, primary records are shown in preference to secondary ones.
     */
    private final Map<String, List<DiagnosisRecord>> primaryErrors = new LinkedHashMap<>();
    private final Map<String, List<DiagnosisRecord>> secondaryErrors = new LinkedHashMap<>();


    /**
     * These flags are only ever set to true here and never cleared, so once set they stay set for
     * the life of the singleton.
     */
    private boolean warningMarked;
    private boolean anomalyMarked;

    private static boolean enabled;

    public static DiagnosisReporter getInstance() {
        return SingletonHolder.get();
    }

    /**
     * Ignored outside debug mode, so an earlier context (or null) stays in place.
     */
    public void setDiagnosis(DiagnosisContext diagnosis) {
        if (isDebugOn()) {
            this.diagnosis = diagnosis;
        }
    }

    private DiagnosisReporter() {
    }

    /**
     * Debug mode needs both a context from ContextHolder and the SDK's debug switch; every
     * recording method and printReport check this first.
     */
    public boolean isDebugOn(){
        return ContextHolder.getContext() != null && MimoSdkInitHolder.isDebugOn();
    }

    public void markAnomaly() {
        if(!isDebugOn()){
            return;
        }
        this.anomalyMarked = true;
    }

    public void markWarning() {
        if(!isDebugOn()){
            return;
        }
        this.warningMarked = true;
    }

    /**
     * Builds the report in three exclusive branches. A diagnosis description ends it as a failure.
     * Otherwise, with neither flag set, it ends as a success without reading the maps. Otherwise
     * the merged slot keys are described, and the result is a success only when no slot had
     * records. Example: anomalyMarked true, one primary record for slot A and no context gives one
     * numbered section for A and reportResult(false).
     */
    public void printReport() {
        if(!isDebugOn()){
            return;
        }
        StringBuilder builder = new StringBuilder();
        // add a new line
        builder.append(" ").append("\n");

        builder.append(StringDecoder.decode(new byte[]{}, "")).append(MimoSdkInitHolder.getVersionName())
                .append(StringDecoder.decode(new byte[]{}, ""));
        builder.append("\n");
        // describe maybe direct failure
        builder.append(StringDecoder.decode(new byte[]{}, ""));
        // This is null both when no context was set and when the context has no step, so either
        // case falls through to the flag checks.
        String diagnosis = describeDiagnosis();
        if (diagnosis == null) {
            builder.append(StringDecoder.decode(new byte[]{}, ""));
        } else {
            builder.append(StringDecoder.decode(new byte[]{}, "")).append(diagnosis).append("\n")
                    .append(StringDecoder.decode(new byte[]{}, "")).append(StringDecoder.decode(new byte[]{}, ""));
        }

        // case when diagnosis is specified
        if (diagnosis != null) {
            Log.e(LOG_TAG, builder.toString());
            reportResult(false);
            return;
        }

        // case when no anomaly
        if (!(anomalyMarked || warningMarked)) {
            builder.append("\n").append(StringDecoder.decode(new byte[]{}, ""))
                    .append(StringDecoder.decode(new byte[]{}, ""));
            Log.e(LOG_TAG, builder.toString());
            reportResult(true);
            return;
        }

        // describe error reasons when recorded

        builder.append(StringDecoder.decode(new byte[]{}, ""));
        // The keys come from mergeKeys, so keysContent is null exactly when no slot has a
        // non-empty record list.
        List<String> keys = mergeKeys();
        String keysContent = describeKeys(keys);
        if(keysContent == null) {
            builder.append(StringDecoder.decode(new byte[]{}, "")).append("\n");
            builder.append("\n").append(StringDecoder.decode(new byte[]{}, ""))
                    .append(StringDecoder.decode(new byte[]{}, ""));
        }else{
            builder.append(StringDecoder.decode(new byte[]{}, "")).append(keys.size())
                    .append(StringDecoder.decode(new byte[]{}, ""));
            builder.append(keysContent);
            builder.append("\n\n").append(StringDecoder.decode(new byte[]{}, ""))
                    .append(StringDecoder.decode(new byte[]{}, ""));
        }

        Log.e(LOG_TAG, builder.toString());
        // Success is reported only when a flag was set yet no slot had records.
        reportResult(keysContent == null);
    }

    /**
     * Sends a timestamped event whose outcome value is chosen by succ.
     */
    private void reportResult(boolean succ) {
        EventReporter.report(StringDecoder.decode(new byte[]{}, ""),
                succ ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, ""), System.currentTimeMillis());
    }

    /**
     * Numbers slots from 1 in key order and, for each slot, uses its primary records if there are
     * any, otherwise its secondary ones. A slot with neither still gets its numbered heading and a
     * fixed notice before moving on. Returns null only for an empty key list.
     */
    private String describeKeys(List<String> keys) {
        if (keys.isEmpty()) {
            return null;
        } else {
            StringBuilder detailBuilder = new StringBuilder();
            for (int index = 0; index < keys.size(); index++) {
                String key = keys.get(index);
                detailBuilder.append("\n").append(index + 1).append(StringDecoder.decode(new byte[]{}, "")).append(key).append("\n");
                List<DiagnosisRecord> records = primaryErrors.get(key);
                if (records == null || records.isEmpty()) {
                    detailBuilder.append(StringDecoder.decode(new byte[]{}, ""));
                    records = secondaryErrors.get(key);
                    if (records == null || records.isEmpty()) {
                        detailBuilder.append(StringDecoder.decode(new byte[]{}, ""));
                        continue;
                    } else {
                        detailBuilder.append(StringDecoder.decode(new byte[]{}, ""));
                        detailBuilder.append(describeSteps(records));
                    }
                } else {
                    detailBuilder.append(StringDecoder.decode(new byte[]{}, ""));
                    detailBuilder.append(describeSteps(records));
                }
            }
            return detailBuilder.toString();
        }
    }

    /**
     * Primary keys come first in map order, followed by each secondary key not already among them,
     * in secondary map order. With no primary keys the secondary list is taken whole. Example:
     * primary [A, B] and secondary [B, C] give [A, B, C].
     */
    private List<String> mergeKeys() {
        List<String> primaryKeys = keysWithEntries(primaryErrors);
        List<String> secondaryKeys = keysWithEntries(secondaryErrors);
        List<String> mergedKeys = new ArrayList<>();
        if (primaryKeys.isEmpty()) {
            mergedKeys.addAll(secondaryKeys);
        } else {
            mergedKeys.addAll(primaryKeys);
            for (String secKey : secondaryKeys) {
                if (!TextUtils.isEmpty(secKey)) {
                    boolean found = false;
                    for (String priKey : primaryKeys) {
                        if (TextUtils.equals(priKey, secKey)) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        mergedKeys.add(secKey);
                    }
                }
            }
        }
        return mergedKeys;
    }

    /**
     * Keeps only keys that are non-empty and map to a non-empty list, so a slot whose list is
     * empty is left out of the report. A null or empty map yields a new empty list rather than
     * null.
     */
    private List<String> keysWithEntries(Map<String, List<DiagnosisRecord>> map) {
        if (map != null && !map.isEmpty()) {
            List<String> keys = new ArrayList<>();
            Iterator<Map.Entry<String, List<DiagnosisRecord>>> it = map.entrySet().iterator();

            while (it.hasNext()) {
                Map.Entry<String, List<DiagnosisRecord>> entry = it.next();
                if (entry != null) {
                    String key = entry.getKey();
                    if (!TextUtils.isEmpty(key)) {
                        List<DiagnosisRecord> value = entry.getValue();
                        if (value != null && !value.isEmpty()) {
                            keys.add(key);
                        }
                    }
                }
            }

            return keys;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Uses only the context's step and record. Reason level 1 adds the throwable reason from the
     * record's message, any other level adds no reason, and the step's general suggestion is
     * always appended.
     */
    private String describeDiagnosis() {
        if (diagnosis == null) {
            return null;
        } else {
            StringBuilder detailBuilder = new StringBuilder();
            DiagnosisStep step = diagnosis.getStep();
            if (step == null) {
                return null;
            } else {
                detailBuilder.append(StringDecoder.decode(new byte[]{}, ""));
                DiagnosisRecord record = diagnosis.getRecord();
                int level = step.getReasonLevel();
                if (level == 1) {
                    detailBuilder.append(step.getThrowableReason(record.getMessage()));
                }
                detailBuilder.append("\n").append(StringDecoder.decode(new byte[]{}, ""))
                        .append(step.getSuggest()).append("\n");
                return detailBuilder.toString();
            }
        }
    }

    /**
     * Numbers steps from 1, counting only non-null records with a non-null step, so skipped
     * entries leave no gaps in the numbering. Reason level 1 uses the record's message, level 2
     * the error code and message, and level 3 a fixed step reason; any other level prints no
     * reason. Only level 2 passes the error code to the suggestion. Returns null for a null or
     * empty list.
     */
    private String describeSteps(List<DiagnosisRecord> records) {
        if (records != null && !records.isEmpty()) {
            StringBuilder detailBuilder = new StringBuilder();
            int stepNumber = 0;
            Iterator<DiagnosisRecord> iterator = records.iterator();

            while (iterator.hasNext()) {
                DiagnosisRecord record = iterator.next();
                if (record != null) {

                    DiagnosisStep step = record.getStep();
                    if (step != null) {
                        ++stepNumber;
                        if (stepNumber > 1) {
                            detailBuilder.append("\n");
                        }

                        detailBuilder.append(StringDecoder.decode(new byte[]{}, "")).append(stepNumber)
                                .append(StringDecoder.decode(new byte[]{}, ""));
                        int level = step.getReasonLevel();
                        if (level == 1) {
                            detailBuilder.append(step.getThrowableReason(record.getMessage()));
                        } else if (level == 2) {
                            detailBuilder.append(step.getErrorReason(record.getErrorCode(), record.getErrorMessage()));
                        } else if (level == 3) {
                            detailBuilder.append(step.getErrorReason());
                        }

                        detailBuilder.append("\n");
                        detailBuilder.append(StringDecoder.decode(new byte[]{}, ""))
                                .append(stepNumber).append(StringDecoder.decode(new byte[]{}, ""));
                        if (level == 2) {
                            detailBuilder.append(step.getSuggest(record.getErrorCode()));
                        } else {
                            detailBuilder.append(step.getSuggest());
                        }
                    }
                }
            }

            return detailBuilder.toString();
        } else {
            return null;
        }
    }


    /**
     * Blank slot ids are dropped. Any existing record for the same step is removed before the new
     * one is appended, so the latest record for a step moves to the end. The list is put back into
     * the map so that a newly created list gets stored.
     */
    public void addSecondaryError(String adSlotId, DiagnosisRecord record) {
        if (!isDebugOn()) {
            return;
        }
        if (TextUtils.isEmpty(adSlotId)) {
            return;
        }
        List<DiagnosisRecord> records = secondaryErrors.get(adSlotId);
        if (records == null) {
            records = new ArrayList<>();
        }
        int index = indexOfStep(records, record);
        if(index >= 0){
            records.remove(index);
        }
        records.add(record);
        secondaryErrors.put(adSlotId, records);
    }

    /**
     * Applies the same replace-then-append rule as addSecondaryError, this time to the primary
     * map.
     */
    public void addPrimaryError(String adSlotId, DiagnosisRecord record) {
        if (!isDebugOn()) {
            return;
        }
        if (TextUtils.isEmpty(adSlotId)) {
            return;
        }
        List<DiagnosisRecord> records = primaryErrors.get(adSlotId);
        if (records == null) {
            records = new ArrayList<>();
        }
        int index = indexOfStep(records, record);
        if(index >= 0){
            records.remove(index);
        }
        records.add(record);
        primaryErrors.put(adSlotId, records);
    }

    /**
     * Removing the key also drops its position in the map order, so records added again for this
     * slot are listed after every other slot.
     */
    public void removeSecondaryError(String adSlotId) {
        if(!isDebugOn()){
            return;
        }
        secondaryErrors.remove(adSlotId);
    }

    public void removePrimaryError(String adSlotId) {
        if(!isDebugOn()){
            return;
        }
        primaryErrors.remove(adSlotId);
    }

    /**
     * Matches by step identity (==) rather than equals, skipping null entries, and returns the
     * first match or -1.
     */
    private <T extends DiagnosisRecord> int indexOfStep(List<T> records, T target) {
        for(int index = 0; index < records.size(); index++){
            T record = records.get(index);
            if(record != null && record.getStep() == target.getStep()){
                return index;
            }
        }
        return -1;
    }

    /**
     * The instance is created when this nested class is first initialized, which the JVM does once
     * and thread-safely.
     */
    public static class SingletonHolder {
        private static final DiagnosisReporter instance = new DiagnosisReporter();

        public static DiagnosisReporter get() {
            return instance;
        }

        private SingletonHolder() {
        }
    }
}
