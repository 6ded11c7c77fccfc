/*
 * Drives the download flow against a local HTTP server. Each test opens ImagesActivity with one
 * thumbnail URL and one video URL, taps the first grid cell, runs the queued background task and
 * drains the main looper. It then checks the saved file, the notification's view intent or the
 * failure toast. The server answers .mp4 paths with the video bytes and other paths with the
 * thumbnail bytes. The /missing and /cut prefixes give a 404 or a cut-off body, and a last test
 * lists a prepared download folder in ImageListActivity.
 */
package com.video.downloader.for_.fb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Refilled with 7s before each test, so a saved video must match 5000 such bytes.
     */
    static final byte[] VIDEO_BYTES = new byte[5000];
    static final byte[] THUMB_BYTES = "thumbnail jpeg".getBytes();

    HttpServer server;
    String base;
    PausedExecutorService executor = new PausedExecutorService();

    @Before
    public void serve() throws Exception {
        Arrays.fill(VIDEO_BYTES, (byte) 7);
        // Port 0 lets the system pick a free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.endsWith(".mp4") ? VIDEO_BYTES : THUMB_BYTES;
            // Length 0 below selects chunked transfer, so the client cannot tell the body is short
            // until the handler's exception ends the exchange without a final chunk.
            if (path.startsWith("/cut")) {
                // The connection drops after 100 bytes
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().write(body, 0, 100);
                exchange.getResponseBody().flush();
                throw new IOException("dropped");
            }
            // A 404 still sends the full body, so that failure has to come from the status and not
            // from missing bytes.
            exchange.sendResponseHeaders(path.startsWith("/missing") ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // AsyncTasks now queue on this executor and run only when runAll is called.
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    @After
    public void stop() {
        server.stop(0);
        executor.shutdown();
    }

    /**
     * Returns the notification posted with id 0, or null when the tap produced none.
     */
    Notification tapFirstCell(String thumb, String video) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagesActivity.class)
                .putExtra("keyim", new ArrayList<>(Arrays.asList(thumb)))
                .putExtra("keyimvideo", new ArrayList<>(Arrays.asList(video)));
        ImagesActivity activity = Robolectric.buildActivity(ImagesActivity.class, intent).setup().get();
        GridView grid = activity.findViewById(R.id.grid_view);
        grid.performItemClick(null, 0, 0);
        // Runs the download queued by the tap; idle() then delivers the task's main-thread
        // completion, which is where the notification or toast appears.
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(0);
        // The title is checked only when a notification exists, so the failure test can expect
        // null.
        if (notification != null)
            assertEquals("Successful image or video downloads !", notification.extras.getString(Notification.EXTRA_TITLE));
        return notification;
    }

    @Test
    public void videoTapDownloadsTheVideoIntoTheSharedFolder() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String video = base + "/v/dailymotion/x8abcde-H264-1280x720.mp4";
        Notification notification = tapFirstCell(base + "/t/x8abcde.jpg", video);

        // The expected name is the URL's last 16 characters plus .mp4: here "264-1280x720.mp4", so
        // the file is 264-1280x720.mp4.mp4.
        File file = new File(Environment.getExternalStorageDirectory(), "InstaForInstagram/" + video.substring(video.length() - 16) + ".mp4");
        assertArrayEquals(VIDEO_BYTES, Files.readAllBytes(file.toPath()));
        Intent view = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("file://" + file.getPath(), view.getDataString());
        assertEquals("video/mp4", view.getType());
    }

    @Test
    public void tapWithoutMp4DownloadsTheThumbnailIntoAppFiles() throws Exception {
        // With storage removed, the expected location is the app's private files directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // The last 16 characters hold a slash, which a file name cannot
        Notification notification = tapFirstCell(base + "/t/p640x640/42/thumbnail.jpg", base + "/watch?v=x8abcde");

        // The video URL has no .mp4, so the thumbnail is expected; its last 16 characters are
        // "42/thumbnail.jpg", and the expected name has the slash turned into an underscore.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "InstaForInstagram/42_thumbnail.jpg");
        assertArrayEquals(THUMB_BYTES, Files.readAllBytes(file.toPath()));
        assertEquals("image/jpg", shadowOf(notification.contentIntent).getSavedIntent().getType());
    }

    @Test
    public void failedDownloadShowsNoSuccess() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // One URL gets a 404, the other a body cut after 100 bytes; each runs in a fresh activity.
        for (String video : new String[]{base + "/missing/clip-0123456789.mp4", base + "/cut/clip-0123456789.mp4"}) {
            assertNull(video, tapFirstCell(base + "/t/clip.jpg", video));
            assertEquals("Download failed !", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void folderShowsEveryDownloadAndViewsEachWithItsType() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Files are written straight into the shared folder the downloads use, without the server.
        File folder = new File(Environment.getExternalStorageDirectory(), "InstaForInstagram");
        folder.mkdirs();
        Files.write(new File(folder, "clip-0001.mp4").toPath(), VIDEO_BYTES);
        Files.write(new File(folder, "photo-0002.jpg").toPath(), THUMB_BYTES);

        ImageListActivity activity = Robolectric.buildActivity(ImageListActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.grid_view);
        assertEquals(2, grid.getAdapter().getCount());
        Map<String, String> types = new HashMap<>();
        // Grid order is not assumed: each click's viewed file name is mapped to its MIME type and
        // the map is compared whole.
        for (int position = 0; position < 2; position++) {
            grid.performItemClick(null, position, position);
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            types.put(view.getData().getLastPathSegment(), view.getType());
        }
        Map<String, String> expected = new HashMap<>();
        expected.put("clip-0001.mp4", "video/mp4");
        expected.put("photo-0002.jpg", "image/jpg");
        assertEquals(expected, types);

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
