/*
 * Checks that LocationHelper, when it finds no location service, returns null from
 * getLastKnownLocation and passes null to each request's callback. Answers are collected in a
 * list, and the size check right after the calls shows both arrive synchronously.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {

    @Test
    public void requestsAnswerNullWithoutLocationService() {
        // the service name is a hidden string, blank here, so no LocationManager is found
        ContextHolder.setContext(RuntimeEnvironment.getApplication());
        LocationHelper helper = LocationHelper.getInstance();
        List<MimoLocation> answers = new ArrayList<>();

        assertNull(helper.getLastKnownLocation());
        helper.requestLocation(answers::add);
        helper.getLocation(answers::add);

        assertEquals(2, answers.size());
        assertNull(answers.get(0));
        assertNull(answers.get(1));
    }
}
