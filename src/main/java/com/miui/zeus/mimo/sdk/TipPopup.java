/*
 * Copies a Builder's content view, gravity and size into a PopupWindow, then shows that window
 * over the decor view of the activity owning the content view. build reads the Builder's values at
 * that moment, so setter calls made afterwards do not change a popup already built. show needs the
 * content view's context to be an Activity whose window is ready.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup window of the given content and size, shown at the given gravity over the
 * window of the activity that the content view belongs to
 */
public class TipPopup {
    private final PopupWindow popupWindow;
    private final int gravity;

    private TipPopup(Builder builder) {
        this.gravity = builder.gravity;
        // Width and height stay 0 if setSize is never called. TipPopupTest shows that the size
        // becomes the popup root's layout params.
        this.popupWindow = new PopupWindow(builder.contentView, builder.width, builder.height);
    }

    public void show() {
        // The cast throws ClassCastException if the content view was created with a context that
        // is not an Activity, such as the application context.
        View anchor = ((Activity) popupWindow.getContentView().getContext()).getWindow().getDecorView();
        // With offsets of 0 the gravity alone places the popup, e.g. Gravity.CENTER centres it on
        // the window.
        popupWindow.showAtLocation(anchor, gravity, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public static class Builder {
        private View contentView;
        /**
         * Stays 0, which is Gravity.NO_GRAVITY, unless setGravity is called.
         */
        private int gravity;
        private int width;
        private int height;

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public TipPopup build() {
            return new TipPopup(this);
        }
    }
}
