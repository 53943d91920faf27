package com.zaltano;

import android.content.Intent;

import com.zaltano.activities.MapsIntroActivity;
import com.zaltano.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void loadsTheCatalogueAndOpensItsScreen() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestHost.waitFor(() -> splash.isFinishing());

        assertEquals(3, MapApplication.getMapObjectList().size());
        assertEquals("Racing Bikes", MapApplication.getMapObjectList().get(0).getName());
        assertTrue(MapApplication.getMapObjectList().get(1).isPremium());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MapsIntroActivity.class.getName(), next.getComponent().getClassName());
    }
}
