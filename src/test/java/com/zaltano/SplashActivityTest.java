/*
 * Runs the splash screen until it finishes and checks that it stored the three parsed catalogue
 * entries in the application's static list before starting the catalogue screen. The second test
 * drives JsonFileLoader directly with a file that does not exist and records which callback runs
 * and on which thread.
 */
package com.zaltano;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zaltano.activities.MapsIntroActivity;
import com.zaltano.activities.SplashActivity;
import com.zaltano.common.JsonFileLoader;
import com.zaltano.common.MapObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void loadsTheCatalogueAndOpensItsScreen() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Loading happens off the main thread, so the test waits for the splash to finish instead
        // of asserting right after setup.
        TestHost.waitFor(() -> splash.isFinishing());

        assertEquals(3, MapApplication.getMapObjectList().size());
        assertEquals("Racing Bikes", MapApplication.getMapObjectList().get(0).getName());
        assertTrue(MapApplication.getMapObjectList().get(1).isPremium());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MapsIntroActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aCatalogueThatCannotBeReadIsReportedAsAFailureOnTheMainThread() throws Exception {
        final List<String> heard = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new JsonFileLoader(activity, new JsonFileLoader.OnFileLoadListener() {
            @Override
            public void onFileLoaded(ArrayList<MapObject> list) {
                heard.add("loaded");
            }

            @Override
            public void onFailedToLoad() {
                heard.add(Looper.myLooper() == Looper.getMainLooper() ? "failed" : "failed off the main thread");
            }
        }, false).execute("missing.json").get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("failed"), heard);
    }
}
