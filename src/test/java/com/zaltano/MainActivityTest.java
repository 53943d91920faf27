/*
 * Opens the map detail screen with a catalogue entry and walks the install flow against
 * Robolectric's external storage and package manager. The install button copies the world in the
 * background and reports through an AlertDialog, whose neutral button then tries to launch the
 * game. The first test runs that path before and after the game package is registered, and the
 * second forces each of two ways the install can fail.
 */
package com.zaltano;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltano.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void installsTheWorldAndPlaysTheGame() throws Exception {
        // The Download folder is made before the screen opens. The second test plants a directory
        // at Download/sky_island.zip to break the install, which shows the install reads from this
        // folder.
        TestHost.storage("Download").mkdirs();
        MainActivity map = TestHost.open(MainActivity.class, TestHost.entry("Sky Island"));
        TextView title = (TextView) map.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_textview);
        assertEquals("Sky Island", title.getText().toString());
        assertEquals("Sky Island", ((TextView) map.findViewById(R.id.desc_title)).getText().toString());
        assertNotNull(((ImageView) map.findViewById(R.id.map_image)).getDrawable());

        map.findViewById(R.id.btn_install).performClick();
        // The copy runs off the main thread, so the test polls until the result dialog appears,
        // then checks that the world folder was written under minecraftWorlds.
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(new File(TestHost.storage("games/com.mojang/minecraftWorlds"), "Sky Island/levelname.txt").isFile());
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(map.getString(R.string.item_complete_msg), ((TextView) done.findViewById(android.R.id.message)).getText().toString());

        // Tapped before the game package exists, the neutral button leads to the game-missing
        // error dialog instead of a launch.
        done.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog missing = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(map.getString(R.string.app_mcpe_error), ((TextView) missing.findViewById(android.R.id.message)).getText().toString());

        // Once the game is registered with a launcher activity, the same button on the same dialog
        // starts an activity in the game's package.
        TestHost.installGame();
        done.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TestHost.GAME, shadowOf(map).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void aWorldThatCannotBeCopiedOrPlacedLeavesNoDialogUp() throws Exception {
        // A directory sitting where the zip file should be makes the first install fail. The wait
        // needs only the progress dialog to be gone.
        File earlier = TestHost.storage("Download/sky_island.zip");
        assertTrue(earlier.mkdirs());
        MainActivity map = TestHost.open(MainActivity.class, TestHost.entry("Sky Island"));
        map.findViewById(R.id.btn_install).performClick();
        TestHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // The latest toast is cleared first so that only this attempt's error text can satisfy the
        // wait.
        ShadowToast.reset();
        // The directory is then removed and a plain file is made where the worlds folder belongs,
        // so placing the world fails instead of reading it.
        assertTrue(earlier.delete() && TestHost.storage("games/com.mojang").mkdirs());
        assertTrue(TestHost.storage("games/com.mojang/minecraftWorlds").createNewFile());
        map.findViewById(R.id.btn_install).performClick();
        TestHost.waitFor(() -> "Error! Try Again".equals(ShadowToast.getTextOfLatestToast()));
        // In both failures no dialog is left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
