package com.zaltano;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import com.zaltano.common.MapObject;
import com.zaltano.utilz.SkinsUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the device does for the tests: the main looper, the game's package, the network, storage.
 */
final class TestHost {
    /**
     * This is the game's package; installGame registers it and the install test expects it as the
     * launched package.
     */
    static final String GAME = "com.mojang.minecraftpe";

    private TestHost() {
    }

    /**
     * Lets background tasks run and the main looper go on (its clock faster than real time)
     * until the condition holds; fails after about 10 s.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // There are at most 500 rounds of 20 ms real sleep, about 10 s; each round also advances
        // the looper 200 ms, so up to 100 s of looper time.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        // The condition is checked again so a timeout fails the test instead of passing.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Registers the game as an installed package with a launcher activity.
     */
    static void installGame() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName game = new ComponentName(GAME, GAME + ".MainActivity");
        // Without a MAIN/LAUNCHER filter, a launch-intent lookup for GAME finds nothing.
        pm.addActivityIfNotPresent(game);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(game, filter);
    }

    static void goOffline() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network is what ConnectivityManager callers see as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static File storage(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    /**
     * The shipped maps.json entry of that name, as the app reads it.
     */
    static MapObject entry(String name) {
        // maps.json is read afresh on each call, and an unknown name fails the test with that
        // name.
        for (MapObject map : SkinsUtils.getJsonList(RuntimeEnvironment.getApplication(), "maps.json")) {
            if (map.getName().equals(name)) {
                return map;
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Starts a screen with the entry as the catalogue hands it on.
     */
    static <T extends Activity> T open(Class<T> screen, MapObject entry) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(MapApplication.MY_OBJ, entry.toJson());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
