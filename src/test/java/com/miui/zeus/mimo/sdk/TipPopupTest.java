/*
 * Shows a TipPopup over a set-up activity and idles the main looper so the window work runs. It
 * then checks that the content is attached and that the root's layout params carry the built size.
 * Finally it checks that dismiss detaches the content.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TipPopupTest {

    @Test
    public void popupShowsOverActivityAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView content = new TextView(activity);
        TipPopup popup = new TipPopup.Builder().setContentView(content).setGravity(Gravity.CENTER)
                .setSize(300, 120).build();

        popup.show();
        // Runs the work queued on the main looper before attachment is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(content.isAttachedToWindow());
        // PopupWindow places the content inside its own root view, so the size is read from the
        // root's layout params, not the content's.
        ViewGroup.LayoutParams params = content.getRootView().getLayoutParams();
        assertEquals(300, params.width);
        assertEquals(120, params.height);
        popup.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(content.isAttachedToWindow());
    }
}
