/*
 * Drives the guide screen under Robolectric, where the "type" extra chooses which guide it shows,
 * then reads its RecyclerView rows back. open builds and sets up a fresh activity and caches its
 * list, and step scrolls a row into being before its views are read, so open must run before any
 * step call. Ad fill is switched on inside one test and put back off afterwards, because the fill
 * flag is static and outlives each test.
 */
package com.zaltano;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.zaltano.activities.HowToActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HowToActivityTest {
    private HowToActivity howTo;
    private RecyclerView steps;

    @After
    public void noFill() {
        // Resets the static fill flag so that later tests see every ad load answered as no fill.
        MobileAds.setAdsFill(false);
    }

    private void open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HowToActivity.class).putExtra("type", type);
        howTo = Robolectric.buildActivity(HowToActivity.class, intent).setup().get();
        steps = (RecyclerView) howTo.findViewById(R.id.review);
    }

    private View step(int position) {
        // A RecyclerView binds only rows near what is on screen, so the list scrolls to the row
        // and the main looper is idled until layout has run. Without this,
        // findViewHolderForAdapterPosition can return null for a far row such as position 4.
        steps.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return steps.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theSlideGuideHasFiveStepsFourWithImages() throws Exception {
        open(1);
        assertEquals(5, steps.getAdapter().getItemCount());
        final ImageView first = (ImageView) step(0).findViewById(R.id.person_photo);
        // The first picture is set asynchronously, so the test polls through TestHost.waitFor
        // rather than asserting at once.
        TestHost.waitFor(() -> first.getDrawable() != null);
        // Row 0's text is three strings joined with no separator, so the expected value is built
        // the same way.
        assertEquals(howTo.getString(R.string.guid4) + howTo.getString(R.string.guid5) + howTo.getString(R.string.guid6),
                ((TextView) step(0).findViewById(R.id.person_name)).getText().toString());
        // Row 3 shows a picture and row 4 hides its image view, which fits the five rows with four
        // pictures that the test name describes.
        assertEquals(View.VISIBLE, step(3).findViewById(R.id.person_photo).getVisibility());
        assertEquals(View.GONE, step(4).findViewById(R.id.person_photo).getVisibility());
        assertEquals(howTo.getString(R.string.guid10), ((TextView) step(4).findViewById(R.id.person_name)).getText().toString());
    }

    @Test
    public void theTextGuideHasOneStepAndBackClosesIt() {
        open(0);
        assertEquals(1, steps.getAdapter().getItemCount());
        assertEquals(howTo.getString(R.string.guid1) + howTo.getString(R.string.guid2) + howTo.getString(R.string.guid3),
                ((TextView) step(0).findViewById(R.id.person_name)).getText().toString());
        assertEquals(View.GONE, step(0).findViewById(R.id.person_photo).getVisibility());
        howTo.onBackPressed();
        assertTrue(howTo.isFinishing());
    }

    @Test
    public void backAfterAnInterstitialClosesWhenTheAdCloses() {
        // Each posted load answer reads the fill flag when it runs, so the flag is turned on
        // before the screen opens and asks for its interstitial.
        MobileAds.setAdsFill(true);
        open(0);
        howTo.onBackPressed();
        // With a loaded interstitial, back shows the ad instead of finishing. The screen finishes
        // only from the ad's close callback.
        assertFalse(howTo.isFinishing());
        // close fires onAdClosed only while the ad is showing, so this also confirms that the back
        // press showed it.
        MapApplication.adManager.mInterstitialAd.close();
        assertTrue(howTo.isFinishing());
    }
}
