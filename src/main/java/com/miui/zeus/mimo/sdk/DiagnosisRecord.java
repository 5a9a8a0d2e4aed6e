/*
 * Holds one diagnosis entry tied to a DiagnosisStep. Static factories fill either a free-text
 * message (given directly or built from a throwable) or an error code and message pair.
 * DiagnosisReporter later reads the step and whichever fields that step's reason level uses.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

public class DiagnosisRecord implements StepProvider{

    private String message;
    private int errorCode;
    private String errorMessage;
    private DiagnosisStep step;
    
    public static DiagnosisRecord create(DiagnosisStep step){
        DiagnosisRecord record = new DiagnosisRecord();
        record.step = step;
        return record;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The message comes from describeThrowable, so it is indented and can be null when neither a
     * stack trace nor message text is available; errorCode stays 0.
     */
    public static DiagnosisRecord ofThrowable(DiagnosisStep step, Throwable throwable){
        DiagnosisRecord record = new DiagnosisRecord();
        record.step = step;
        record.message = describeThrowable(throwable);
        return record;
    }
    
    public static DiagnosisRecord ofMessage(DiagnosisStep step, String msg){
        DiagnosisRecord record = new DiagnosisRecord();
        record.step = step;
        record.message = msg;
        return record;
    }
    
    public static DiagnosisRecord ofError(DiagnosisStep step, int code, String errorMsg){
        DiagnosisRecord record = new DiagnosisRecord();
        record.step = step;
        record.errorCode = code;
        record.errorMessage = errorMsg;
        return record;
    }

    public static DiagnosisRecord ofAdError(DiagnosisStep step, MimoAdError error) {
        DiagnosisRecord record = new DiagnosisRecord();
        record.step = step;
        // Copies the public fields of the ad error, so a null error throws NullPointerException
        // here.
        record.errorCode = error.ERROR_CODE;
        record.errorMessage = error.ERROR_MSG;
        return record;
    }

    @Override
    public DiagnosisStep getStep(){
        return step;
    }

    /**
     * Prefers the full stack-trace text and falls back to the throwable's own message only when
     * the trace is empty. A non-empty result gets a four-space indent, while an empty or null
     * result is returned unchanged.
     */
    private static String describeThrowable(Throwable throwable){
        String msg = Logger.getStackTraceString(throwable);
        if(TextUtils.isEmpty(msg)){
            msg = throwable.getMessage();
        }
        if(!TextUtils.isEmpty(msg)){
            msg = "    " + msg;
        }
        return msg;
    }

}
