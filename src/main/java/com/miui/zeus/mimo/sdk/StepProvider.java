/*
 * Anything that can name the DiagnosisStep it concerns, such as DiagnosisContext.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;

public interface StepProvider {
    DiagnosisStep getStep();
}
