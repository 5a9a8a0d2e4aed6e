/*
 * Immutable pair of an ad error code and message. DiagnosisRecord.ofAdError reads both into a
 * record, as the expected report text "code 404 no fill" shows.
 */
package com.miui.zeus.mimo.sdk.utils.error;

public class MimoAdError {
    public final int ERROR_CODE;
    public final String ERROR_MSG;

    public MimoAdError(int errorCode, String errorMsg) {
        this.ERROR_CODE = errorCode;
        this.ERROR_MSG = errorMsg;
    }
}
