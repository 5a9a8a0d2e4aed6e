package com.miui.zeus.mimo.sdk.diagnosis;

/**
 * A step that a diagnosis record belongs to; the caller names its steps (an enum, say).
 */
public interface DiagnosisStep {
    /**
     * @return 1: the reason comes from a throwable's message, 2: from an error code and message, 3: a plain reason
     */
    int getReasonLevel();

    /**
     * Level 1 calls this; the diagnosis test shows ofMessage text also passing through here.
     */
    String getThrowableReason(String message);

    String getErrorReason(int errorCode, String errorMessage);

    String getErrorReason();

    String getSuggest();

    String getSuggest(int errorCode);
}
