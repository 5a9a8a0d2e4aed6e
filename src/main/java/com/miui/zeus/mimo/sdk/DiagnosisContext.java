/*
 * Wraps one DiagnosisRecord and answers getStep from that record. A failure can then be handed on
 * both as a StepProvider and as the full record.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;

/**
 * The step that failed outright, with its record
 */
public class DiagnosisContext implements StepProvider {
    private final DiagnosisRecord record;

    public DiagnosisContext(DiagnosisRecord record) {
        this.record = record;
    }

    @Override
    public DiagnosisStep getStep() {
        // Delegates to the record, so a null record passed to the constructor fails here with
        // NullPointerException.
        return record.getStep();
    }

    public DiagnosisRecord getRecord() {
        return record;
    }
}
