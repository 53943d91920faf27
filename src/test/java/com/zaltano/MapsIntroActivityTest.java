/*
 * Exercises the catalogue screen built from the shipped maps.json. It covers one card per entry,
 * the premium lock, opening an entry through either a timed wait or an interstitial, the offline
 * prompt and the rating dialog on back. Each test loads the catalogue list into the application
 * before building the screen, and cards are looked up by numbered resource names starting at 1.
 * started takes the next launched intent, checks its target class and rebuilds the MapObject
 * passed as JSON, so each call consumes one launch, in order.
 */
package com.zaltano;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.zaltano.activities.AddonsActivity;
import com.zaltano.activities.MainActivity;
import com.zaltano.activities.MapsIntroActivity;
import com.zaltano.common.MapObject;
import com.zaltano.utilz.SkinsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapsIntroActivityTest {
    private MapsIntroActivity catalogue;

    @Before
    public void loadCatalogue() {
        // The list is static application state, so it is set before every test instead of relying
        // on a splash screen having run.
        MapApplication.setMapObjectList(SkinsUtils.getJsonList(RuntimeEnvironment.getApplication(), "maps.json"));
    }

    @After
    public void noFill() {
        MobileAds.setAdsFill(false);
    }

    /**
     * As after the splash: the application's first interstitial load is answered before the
     * catalogue starts, heard by no screen.
     */
    private void startCatalogue() {
        shadowOf(Looper.getMainLooper()).idle();
        catalogue = Robolectric.buildActivity(MapsIntroActivity.class).setup().get();
    }

    private View card(String id) {
        // Card ids are numbered names such as "android3" or "textView1", so they are resolved by
        // name at run time rather than through R.id.
        return catalogue.findViewById(SkinsUtils.getResourceId(catalogue, id, "id"));
    }

    private MapObject started(Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so two calls in a row read two
        // different launches.
        Intent intent = shadowOf(catalogue).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return MapObject.fromJson(intent.getStringExtra(MapApplication.MY_OBJ));
    }

    @Test
    public void showsOneCardPerEntryAndOpensItAfterTheWaitWhenNoAdIsReady() throws Exception {
        startCatalogue();

        String[] names = {"Racing Bikes", "Castle Mobs", "Sky Island"};
        // The three entries fill cards 1 to 3 in file order. Only card 2 shows its lock button,
        // matching Castle Mobs, the premium entry at index 1.
        for (int i = 1; i <= 3; i++) {
            assertEquals(View.VISIBLE, card("android" + i).getVisibility());
            assertEquals(names[i - 1], ((TextView) card("textView" + i)).getText().toString());
            assertNotNull(card("imageView" + i).getBackground());
            assertEquals(i == 2 ? View.VISIBLE : View.GONE, card("button" + i).getVisibility());
        }
        // Cards 4 to 6 stay hidden when there are only three entries, and the ad card is hidden
        // because no ad filled.
        for (int i = 4; i <= 6; i++) {
            assertEquals(View.GONE, card("android" + i).getVisibility());
        }
        assertEquals(View.GONE, card("cardview_ad").getVisibility());

        // With no interstitial loaded, a tap shows a "Loading Map..." progress dialog and starts
        // nothing yet. The entry opens only once the dialog goes away after its wait, which
        // waitFor passes through by advancing the looper clock.
        card("android1").performClick();
        final ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Loading Map...", shadowOf(wait).getMessage().toString());
        assertTrue(wait.isShowing());
        assertNull(shadowOf(catalogue).peekNextStartedActivity());
        TestHost.waitFor(() -> !wait.isShowing());
        assertEquals("Racing Bikes", started(AddonsActivity.class).getName());

        // The third card launches at once with no wait. It opens MainActivity rather than
        // AddonsActivity, and its url is the zip file name.
        card("android3").performClick();
        MapObject map = started(MainActivity.class);
        assertEquals("sky_island.zip", map.getUrl_map());
    }

    @Test
    public void anInterstitialOpensTheEntryWhenClosedAndUnlocksItWhenClickedThrough() throws Exception {
        // With fill on, the ad card and the interstitial load both succeed once startCatalogue
        // idles the looper.
        MobileAds.setAdsFill(true);
        startCatalogue();
        assertEquals(View.VISIBLE, card("cardview_ad").getVisibility());
        // The interstitial sits in a static field on the application's ad manager, so the same
        // object is watched across both taps.
        InterstitialAd interstitial = MapApplication.adManager.mInterstitialAd;

        // When an interstitial is loaded, a tap shows it and holds back the launch until close
        // fires onAdClosed.
        card("android1").performClick();
        assertTrue(interstitial.isShowing());
        assertNull(shadowOf(catalogue).peekNextStartedActivity());
        interstitial.close();
        assertEquals("Racing Bikes", started(AddonsActivity.class).getName());

        // close clears the loaded flag, so the test waits for a new load to be requested and
        // answered before the second tap.
        TestHost.waitFor(() -> interstitial.isLoaded());
        card("android2").performClick();
        // Clicking through fires onAdLeftApplication. For the locked Castle Mobs entry, that
        // stores false under its name in the "locked" preferences, hides its lock button and
        // toasts "Unlocked", all before the ad is closed.
        interstitial.clickThrough();
        assertFalse(catalogue.getSharedPreferences("locked", 0).getBoolean("Castle Mobs", true));
        assertEquals(View.GONE, card("button2").getVisibility());
        assertEquals("Unlocked", ShadowToast.getTextOfLatestToast());
        // Closing afterwards still opens the entry, so unlocking and opening happen on the same
        // ad.
        interstitial.close();
        assertEquals("Castle Mobs", started(AddonsActivity.class).getName());
    }

    @Test
    public void offlineAsksForTheNetwork() {
        // The network is dropped before the screen starts, so its startup check finds no active
        // network.
        TestHost.goOffline();
        startCatalogue();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Turn on Network & Retry...!", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // The positive button sends the user to the Wi-Fi settings screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(catalogue).getNextStartedActivity().getAction());

        // A card tap while offline raises the dialog again, and its negative button finishes the
        // screen without launching anything.
        card("android1").performClick();
        dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(catalogue.isFinishing());
        assertNull(shadowOf(catalogue).getNextStartedActivity());
    }

    @Test
    public void backAsksForARatingThatOpensTheStorePageOrClosesTheScreen() {
        startCatalogue();

        // Back shows the rating dialog instead of finishing. OK opens the store page and keeps the
        // screen open, while cancel on a second prompt finishes it.
        catalogue.onBackPressed();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertEquals("Did you like this Map?", ((TextView) rating.findViewById(R.id.title)).getText().toString());
        rating.findViewById(R.id.dialogButtonOK).performClick();
        assertEquals("market://details?id=com.zaltano", shadowOf(catalogue).getNextStartedActivity().getDataString());
        assertFalse(catalogue.isFinishing());

        catalogue.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonCancel).performClick();
        assertTrue(catalogue.isFinishing());
    }
}
