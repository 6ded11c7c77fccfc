/*
 * Starts FirstActivity through its full lifecycle and checks what start-up does: a storage
 * permission request with code 2909 and a tracked screen hit. It also checks that its two buttons
 * open FaceActivity and DailyActivity, and that each of those loads its home page into the
 * webView.
 */
package com.video.downloader.for_.fb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    @Test
    public void startRequestsStorageAndTracksTheScreen() {
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2909, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // Only the first Tracker log line is read, so the screen hit must be the first one logged.
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("Login Ekran"));
    }

    @Test
    public void buttonsOpenFacebookAndDailymotion() {
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();

        activity.findViewById(R.id.btnface).performClick();
        Intent face = shadowOf(activity).getNextStartedActivity();
        assertEquals(FaceActivity.class.getName(), face.getComponent().getClassName());
        // The captured intent is fed to a newly built activity, since the click only records it.
        assertEquals("https://m.facebook.com/", lastUrl(Robolectric.buildActivity(FaceActivity.class, face).setup().get()));

        activity.findViewById(R.id.logininsta).performClick();
        Intent daily = shadowOf(activity).getNextStartedActivity();
        assertEquals(DailyActivity.class.getName(), daily.getComponent().getClassName());
        assertEquals("http://m.dailymotion.com/", lastUrl(Robolectric.buildActivity(DailyActivity.class, daily).setup().get()));
    }

    /**
     * Reads the last URL the activity's webView was asked to load.
     */
    static String lastUrl(android.app.Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }
}
