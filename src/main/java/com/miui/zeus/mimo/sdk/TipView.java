/*
 * Shows a single-line, rounded, white text tip in a TipPopup, holding at most one popup and one
 * callback at a time. show sizes the TextView, dismisses any tip already showing, then shows the
 * new popup and calls onShow. dismiss closes the popup and calls onDismiss once.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;

import mimo_1011.support.security.StringDecoder;

public class TipView implements TipDisplay {
    private TipPopup popup;
    private Callback callback;

    @Override
    public void show(Context context, String text, int gravity, Callback listener) {
        // The same 13.1 dp padding on each side also feeds the width calculation below.
        int padding = AndroidUtils.dipToPx(context, 13.1f);
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.1f);
        // Text wider than the final width is cut off with an ellipsis on a single line.
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, "")));
        textView.setPadding(padding, padding, padding, padding);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(AndroidUtils.dipToPx(context, 10.9f));
        gradientDrawable.setColor(Color.WHITE);
        textView.setBackground(gradientDrawable);
        // Width is the measured text plus padding on both sides; if measuring throws, it stays 0.
        float width = 0.0f;
        try {
            width = textView.getPaint().measureText(text) + (padding * 2);
        } catch (Exception ignored) {
        }
        // Caps the tip at the screen width minus 36 dp per side. For example, on a 1080 px screen
        // where 36 dp is 108 px, the cap is 1080 - 216 = 864 px.
        float maxWidth = AndroidUtils.getScreenWidth(context) - (AndroidUtils.dipToPx(context, 36.0f) * 2);
        if (width > maxWidth) {
            width = maxWidth;
        }
        if (this.popup != null) {
            // This fires the previous tip's onDismiss before the new listener is stored.
            dismiss();
        }
        // Height is fixed at 43.6 dp, and the float width is truncated to int.
        this.popup = new TipPopup.Builder().setContentView(textView).setGravity(gravity).setSize((int) width, AndroidUtils.dipToPx(context, 43.6f)).build();
        this.popup.show();
        this.callback = listener;
        if (listener != null) {
            listener.onShow();
        }
    }

    @Override
    public void dismiss() {
        // Both fields are cleared after use, so a second call does nothing and onDismiss fires
        // only once per show.
        if (this.popup != null) {
            this.popup.dismiss();
            this.popup = null;
        }
        if (this.callback != null) {
            this.callback.onDismiss();
            this.callback = null;
        }
    }
}
