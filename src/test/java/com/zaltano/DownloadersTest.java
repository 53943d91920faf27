/*
 * Robolectric tests of three background tasks against real files under TestHost storage.
 * DownloadSkin writes a skin into the game folder, DownloadFromNet fetches zips from a local HTTP
 * server and unpacks them, and BehaviorDownloader unpacks a pack by name. Each task is waited on
 * and the main looper idled, so its finishing work runs before the files are checked. The network
 * case counts server requests to tell fetched files from ones already in Download.
 */
package com.zaltano;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zaltano.common.BehaviorDownloader;
import com.zaltano.common.DownloadFromNet;
import com.zaltano.common.DownloadSkin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowProgressDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadersTest {
    private Activity activity;

    @Before
    public void device() {
        // A bare activity is enough to serve as the tasks' context and dialog owner.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TestHost.storage("Download").mkdirs();
    }

    /**
     * get blocks until the background part ends; idling then runs the work posted back to the main
     * thread.
     */
    private static void finish(AsyncTask<String, ?, ?> task) throws Exception {
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private byte[] asset(String path) throws Exception {
        try (InputStream in = activity.getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void aSkinIsAppliedOnlyWhereTheGameHasItsOptions() throws Exception {
        File game = TestHost.storage("games/com.mojang/minecraftpe");
        game.mkdirs();
        final boolean[] finished = {false};
        DownloadSkin skin = new DownloadSkin(activity, new ProgressDialog(activity), game.getPath());
        skin.setListener(() -> finished[0] = true);
        // Without options.txt, the skin is neither written as custom.png nor copied under its own
        // name.
        finish(skin.execute("blue_knight.png"));
        assertFalse(new File(game, "custom.png").exists());
        assertFalse(new File(game, "blue_knight.png").exists());

        File options = new File(game, "options.txt");
        // Only the two skin keys are expected to change to Standard_Custom; the fov line must pass
        // through untouched.
        Files.write(options.toPath(), "gfx_fov:70\ngame_skintypefull:Standard_Steve\ngame_lastcustomskinnew:Old\n".getBytes(StandardCharsets.UTF_8));
        finished[0] = false;
        skin = new DownloadSkin(activity, new ProgressDialog(activity), game.getPath());
        skin.setListener(() -> finished[0] = true);
        finish(skin.execute("blue_knight.png"));
        assertEquals("Applying....", shadowOf((ProgressDialog) ShadowProgressDialog.getLatestDialog()).getMessage().toString());
        // The options file and custom.png are checked only after the listener has been called.
        TestHost.waitFor(() -> finished[0]);
        assertEquals(List.of("gfx_fov:70", "game_skintypefull:Standard_Custom", "game_lastcustomskinnew:Standard_Custom"),
                Files.readAllLines(options.toPath()));
        assertArrayEquals(asset("skins/blue_knight.png"), Files.readAllBytes(new File(game, "custom.png").toPath()));
    }

    @Test
    public void aPackFromTheNetLandsUnpackedAndOnlyZipsAreFetched() throws Exception {
        final byte[] pack = asset("files/racing_bikes_rp.zip");
        final AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // cut.zip announces a chunked body and sends half the pack, then the handler throws,
            // which breaks off the response midway.
            if (exchange.getRequestURI().getPath().endsWith("/cut.zip")) {
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().write(pack, 0, pack.length / 2);
                exchange.getResponseBody().flush();
                throw new IOException("connection lost");
            }
            // pack.zip returns the real pack; any other path returns a short text body that is not
            // a zip.
            byte[] body = exchange.getRequestURI().getPath().endsWith("/pack.zip") ? pack : "not a zip".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/packs/";
        String location = TestHost.storage("Download").getPath() + "/";
        File destination = TestHost.storage("games/com.mojang/resource_packs");
        try {
            DownloadFromNet download = new DownloadFromNet();
            // Each task is set up by its DownloadFromNet call, with the dialog and both folders,
            // before execute, and a new task is made for each case.
            download.DownloadFromNet(activity, new ProgressDialog(activity), location, destination.getPath());
            finish(download.execute(url + "pack.zip"));
            assertTrue(new File(destination, "Racing Bikes RP/manifest.json").isFile());
            assertFalse(new File(location, "pack.zip").exists());

            Files.write(new File(location, "present.zip").toPath(), asset("files/sky_island.zip"));
            int before = requests.get();
            download = new DownloadFromNet();
            download.DownloadFromNet(activity, new ProgressDialog(activity), location, destination.getPath());
            finish(download.execute(url + "present.zip"));
            assertTrue(new File(destination, "Sky Island/levelname.txt").isFile());
            // An unchanged request count shows that the zip already in Download was used without
            // fetching, and the wake lock is released afterwards.
            assertEquals(before, requests.get());
            assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

            download = new DownloadFromNet();
            download.DownloadFromNet(activity, new ProgressDialog(activity), location, destination.getPath());
            // A URL not ending in .zip makes no request at all.
            finish(download.execute(url + "readme.txt"));
            assertEquals(before, requests.get());

            download = new DownloadFromNet();
            download.DownloadFromNet(activity, new ProgressDialog(activity), location, destination.getPath());
            finish(download.execute(url + "broken.zip"));
            // A body that is not a zip stays in Download and adds nothing to destination, which
            // still holds just the two earlier packs.
            assertTrue(new File(location, "broken.zip").isFile());
            assertEquals(2, destination.list().length);

            download = new DownloadFromNet();
            download.DownloadFromNet(activity, new ProgressDialog(activity), location, destination.getPath());
            finish(download.execute(url + "cut.zip"));
            // A download cut off midway leaves no partial file behind.
            assertFalse(new File(location, "cut.zip").exists());
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server running.
            server.stop(0);
        }
    }

    @Test
    public void aBehaviorPackIsUnpackedSilently() throws Exception {
        File destination = TestHost.storage("games/com.mojang/behavior_packs");
        // Given only the zip's name and no dialog, the task unpacks the pack into destination and
        // leaves no zip of that name in Download.
        finish(new BehaviorDownloader(activity, TestHost.storage("Download").getPath() + "/", destination.getPath()).execute("castle_mobs_bp.zip"));
        assertTrue(new File(destination, "Castle Mobs BP/manifest.json").isFile());
        assertFalse(TestHost.storage("Download/castle_mobs_bp.zip").exists());
    }
}
