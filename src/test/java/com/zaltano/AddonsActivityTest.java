/*
 * Robolectric tests of the addon screen, opened through TestHost with a catalogue entry. They
 * cover the storage request and its answer, the shown texts and slider, and the header fade on
 * scroll. They cover installing behavior and resource packs with and without a chooser, and the
 * failures when the game, storage, game folder or network is missing. They also cover the reason
 * dialog shown before the request and the links to more apps and the guide. Installs run in the
 * background, so tests wait for the completion dialog before checking files under
 * games/com.mojang.
 */
package com.zaltano;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.zaltano.activities.AddonsActivity;
import com.zaltano.activities.HowToActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddonsActivityTest {
    /**
     * The same pair, in the same order, that PermissionManager asks for.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private AddonsActivity addon;

    @Before
    public void device() {
        // Each test starts with the shared Download folder present.
        TestHost.storage("Download").mkdirs();
    }

    private void open(String name, boolean storageGranted) {
        addon = TestHost.open(AddonsActivity.class, TestHost.entry(name));
        // Opening must have requested storage with code 112. The activity's callback is then fed
        // one answer per permission, both granted or both denied.
        assertEquals(112, shadowOf(addon).getLastRequestedPermission().requestCode);
        assertArrayEquals(STORAGE, shadowOf(addon).getLastRequestedPermission().requestedPermissions);
        int answer = storageGranted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        addon.onRequestPermissionsResult(112, STORAGE, new int[]{answer, answer});
    }

    private String text(int id) {
        return ((TextView) addon.findViewById(id)).getText().toString();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * The looper is idled after the click so that work it posts, such as starting an activity, has
     * run.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void awaitCompletion() throws Exception {
        // The check uses the support AlertDialog class, so a platform dialog such as
        // ProgressDialog does not end the wait.
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    private static boolean installed(String folder, String pack) {
        // A pack counts as installed once its folder under games/com.mojang holds a manifest.json.
        return new File(TestHost.storage("games/com.mojang/" + folder), pack + "/manifest.json").isFile();
    }

    private String nextStartedTarget() {
        Intent intent = shadowOf(addon).getNextStartedActivity();
        // Explicit intents give their package name; others, such as market links, give their data
        // string.
        return intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getDataString();
    }

    @Test
    public void showsTheEntry() {
        open("Racing Bikes", true);
        TextView title = (TextView) addon.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_textview);
        assertEquals("Racing Bikes", title.getText().toString());
        assertEquals("Racing Bikes", text(R.id.desc_title));
        assertTrue(text(R.id.txt_description).startsWith("Racing Bikes adds fast bikes"));
        // Two indicator dots mean the slider holds two slides.
        assertEquals(2, ((SliderLayout) addon.findViewById(R.id.slider)).getPagerIndicator().getChildCount());
    }

    @Test
    public void theHeaderOverlayFadesInAsThePageScrolls() {
        open("Racing Bikes", true);
        ObservableScrollView scroll = (ObservableScrollView) addon.findViewById(R.id.scroll);
        // The overlay fades over a range equal to the header image height minus the action bar
        // height. Halfway through gives a partial alpha, and past the end the alpha stays at 1.
        int flexibleRange = addon.getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height)
                - addon.getSupportActionBar().getHeight();

        scroll.scrollTo(0, flexibleRange / 2);
        float alpha = addon.findViewById(R.id.overlay).getAlpha();
        assertTrue(alpha > 0 && alpha < 1);
        scroll.scrollTo(0, flexibleRange + 10);
        assertEquals(1f, addon.findViewById(R.id.overlay).getAlpha(), 0f);
    }

    @Test
    public void installsTheBehaviorAndResourcePacksAndPlaysTheGame() throws Exception {
        // The game must count as installed before opening, or install stops with the game error.
        TestHost.installGame();
        open("Racing Bikes", true);

        addon.findViewById(R.id.btn_install).performClick();
        awaitCompletion();
        assertTrue(installed("behavior_packs", "Racing Bikes BP"));
        assertTrue(installed("resource_packs", "Racing Bikes RP"));
        assertEquals(addon.getString(R.string.item_complete_msg1), message(dialog()));

        // Earlier started activities are cleared, so the next one read is the one the neutral
        // button starts.
        shadowOf(addon).clearNextStartedActivities();
        click(dialog(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(TestHost.GAME, nextStartedTarget());
    }

    @Test
    public void theChooserInstallsTheTappedResourcePackOrNone() throws Exception {
        TestHost.installGame();
        open("Castle Mobs", true);

        addon.findViewById(R.id.btn_install).performClick();
        RecyclerView rows = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.dialoglist);
        // The chooser rows are laid out only after the looper runs, so they are counted after
        // idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, rows.getChildCount());
        assertEquals("Dark Castle", ((TextView) rows.getChildAt(1).findViewById(R.id.name)).getText().toString());
        assertEquals(0xFF37474F, ((CardView) rows.getChildAt(1)).getCardBackgroundColor().getDefaultColor());
        rows.getChildAt(1).performClick();
        awaitCompletion();
        assertTrue(installed("behavior_packs", "Castle Mobs BP"));
        assertTrue(installed("resource_packs", "Castle Dark RP"));
        assertFalse(installed("resource_packs", "Castle Stone RP"));
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);

        addon.findViewById(R.id.btn_install).performClick();
        rows = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.dialoglist);
        shadowOf(Looper.getMainLooper()).idle();
        // The last row installs the behavior pack with no resource pack, and the completion
        // message then adds the help text.
        rows.getChildAt(2).performClick();
        awaitCompletion();
        assertFalse(installed("resource_packs", "Castle Stone RP"));
        assertEquals(addon.getString(R.string.item_complete_msg1) + addon.getString(R.string.item_complete_msg1_help), message(dialog()));
    }

    @Test
    public void installStopsWithoutTheGameStorageAWritableGameFolderOrTheNetwork() throws Exception {
        // Storage is denied and the game is not installed. Install shows the game error, and its
        // neutral button opens the game's store page.
        open("Racing Bikes", false);
        addon.findViewById(R.id.btn_install).performClick();
        assertEquals(addon.getString(R.string.app_mcpe_error), message(dialog()));
        click(dialog(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals("market://details?id=" + TestHost.GAME, nextStartedTarget());

        TestHost.installGame();
        // With the game present, a tap while storage is still denied must ask for it again, which
        // shows up as a new request object.
        Object firstRequest = shadowOf(addon).getLastRequestedPermission();
        addon.findViewById(R.id.btn_install).performClick();
        assertNotSame(firstRequest, shadowOf(addon).getLastRequestedPermission());

        addon.onRequestPermissionsResult(112, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(TestHost.storage("games/com.mojang").mkdirs());
        // A plain file named behavior_packs blocks the folder the install writes into, so the
        // install ends with the error toast and the dialog closed.
        assertTrue(TestHost.storage("games/com.mojang/behavior_packs").createNewFile());
        addon.findViewById(R.id.btn_install).performClick();
        TestHost.waitFor(() -> "Error! Try Again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The zip left in Download by the failed try is replaced by a folder of the same name, and
        // the install must still end with its dialog closed.
        File earlier = TestHost.storage("Download/racing_bikes_bp.zip");
        assertTrue(earlier.delete() && earlier.mkdir());
        addon.findViewById(R.id.btn_install).performClick();
        TestHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // Offline, install shows the network error dialog.
        TestHost.goOffline();
        addon.findViewById(R.id.btn_install).performClick();
        assertEquals(addon.getString(R.string.app_network_error), message(dialog()));
    }

    @Test
    public void storageIsAskedForAfterTheReasonWhenOneIsDue() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // With a rationale due, opening shows the reason first and requests nothing until its OK
        // is tapped.
        addon = TestHost.open(AddonsActivity.class, TestHost.entry("Racing Bikes"));
        assertNull(shadowOf(addon).getLastRequestedPermission());
        AlertDialog reason = dialog();
        assertTrue(message(reason).startsWith("Public Storage permission allows us"));
        click(reason, DialogInterface.BUTTON_POSITIVE);
        assertArrayEquals(STORAGE, shadowOf(addon).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void moreAppsAndTheMenuOpenTheirPages() {
        open("Racing Bikes", true);
        addon.findViewById(R.id.btn_moreapps).performClick();
        assertEquals("market://search?q=pub:ExampleStudio", nextStartedTarget());

        // The share menu item opens the guide screen with type 1.
        shadowOf(addon).clickMenuItem(R.id.action_share);
        Intent howTo = shadowOf(addon).getNextStartedActivity();
        assertEquals(HowToActivity.class.getName(), howTo.getComponent().getClassName());
        assertEquals(1, howTo.getIntExtra("type", 0));

        TestHost.goOffline();
        addon.findViewById(R.id.btn_moreapps).performClick();
        assertEquals(addon.getString(R.string.app_network_error), message(dialog()));
    }
}
