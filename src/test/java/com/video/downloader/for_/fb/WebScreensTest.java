/*
 * Exercises the two browsing screens without a network: page HTML is written as strings and passed
 * straight to each activity's HTMLOUT JavaScript bridge. The download menu item is then expected
 * to start ImagesActivity with the found video URLs under keyimvideo and the thumbnail URLs under
 * keyim, or to start nothing when none were found. The Facebook tests build posts with two pairs
 * of class selectors, and the Dailymotion tests build player boxes. The remaining tests cover the
 * search box and the back button.
 */
package com.video.downloader.for_.fb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    static final String VIDEO = "https://video.xx.fbcdn.net/v/clip-0123456789.mp4?x=1";
    static final String THUMB = "https://scontent.xx.fbcdn.net/v/thumb-0123456789.jpg";

    /**
     * Builds one post: the video URL sits JSON-escaped, each / written as \/, in the div's
     * data-store src, and the thumbnail URL sits inside the i element's background url(...); the
     * test expects both back in plain form.
     */
    static String facebookPost(String divClass, String iClass) {
        return "<div class='" + divClass + "' data-store='{\"src\":\"" + VIDEO.replace("/", "\\/")
                + "\",\"width\":320}'><i class='" + iClass + "' style='background: url(\"" + THUMB + "\");'></i></div>";
    }

    // A post whose data-store and style lack the link: skipped
    static String postWithoutLinks(String divClass, String iClass) {
        return "<div class='" + divClass + "' data-store='{}'><i class='" + iClass + "' style='background: none;'></i></div>";
    }

    static WebView webView(Activity activity) {
        return activity.findViewById(R.id.webView);
    }

    /**
     * Clicks a menu item and returns the intent it started, or null when it started none.
     */
    static Intent download(Activity activity) {
        shadowOf(activity).clickMenuItem(R.id.download);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void facebookPageGivesVideosAndThumbnailsToTheGrid() {
        FaceActivity activity = Robolectric.buildActivity(FaceActivity.class).setup().get();
        // The page-finished callback is fired by hand, and the client is expected to answer by
        // loading a javascript: URL that hands the page's HTML to the HTMLOUT bridge.
        webView(activity).getWebViewClient().onPageFinished(webView(activity), "https://m.facebook.com/");
        assertEquals("javascript:HTMLOUT.processHTML(document.documentElement.outerHTML);",
                shadowOf(webView(activity)).getLastLoadedUrl());

        FaceActivity.MyJavaScriptInterface bridge =
                (FaceActivity.MyJavaScriptInterface) shadowOf(webView(activity)).getJavascriptInterface("HTMLOUT");
        // The link-less post sits before the real one, and exactly one entry per list is expected.
        bridge.processHTML("<html><body>" + postWithoutLinks("_53mw _4gbu", "img _lt3") + facebookPost("_53mw _4gbu", "img _lt3") + "</body></html>");
        Intent images = download(activity);
        assertEquals(ImagesActivity.class.getName(), images.getComponent().getClassName());
        assertEquals(Collections.singletonList(VIDEO), images.getStringArrayListExtra("keyimvideo"));
        assertEquals(Collections.singletonList(THUMB), images.getStringArrayListExtra("keyim"));

        // Other markup: the second pair of selectors
        bridge.processHTML("<html><body>" + postWithoutLinks("_53mw", "img _4s0y") + facebookPost("_53mw", "img _4s0y") + "</body></html>");
        // Each processHTML result replaces the previous one: the lists hold one entry, not two.
        images = download(activity);
        assertEquals(Collections.singletonList(VIDEO), images.getStringArrayListExtra("keyimvideo"));
        assertEquals(Collections.singletonList(THUMB), images.getStringArrayListExtra("keyim"));

        // No video: a toast, and no screen
        bridge.processHTML("<html><body><p>feed</p></body></html>");
        // Getting null here also shows that the new processHTML call cleared the previous page's
        // results.
        assertNull(download(activity));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please stop if you are scrolling"));

        shadowOf(activity).clickMenuItem(R.id.folder);
        assertEquals(ImageListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dailymotionSearchLoadsWhatIsTyped() {
        DailyActivity activity = Robolectric.buildActivity(DailyActivity.class).setup().get();
        EditText search = activity.findViewById(R.id.edtsearch);
        for (String[] typedAndLoaded : new String[][]{
                {"  ", "http://m.dailymotion.com/"},
                {"http://127.0.0.1:8080/videos", "http://127.0.0.1:8080/videos"},
                {"https://www.dailymotion.com/video/x8abcde", "https://www.dailymotion.com/video/x8abcde"},
                {"www.dailymotion.com/search/cats", "http://www.dailymotion.com/search/cats"}}) {
            search.setText(typedAndLoaded[0]);
            activity.findViewById(R.id.imagebtn).performClick();
            assertEquals(typedAndLoaded[1], shadowOf(webView(activity)).getLastLoadedUrl());
        }
    }

    @Test
    public void dailymotionBoxGivesItsOwnVideo() {
        DailyActivity activity = Robolectric.buildActivity(DailyActivity.class).setup().get();
        DailyActivity.MyJavaScriptInterface bridge =
                (DailyActivity.MyJavaScriptInterface) shadowOf(webView(activity)).getJavascriptInterface("HTMLOUT");
        String src = "https://www.dailymotion.com/cdn/H264-512x288/video/x8abcde.mp4";
        // Only the first box holds a video, and the second, marked as an ad, adds nothing; the one
        // src is expected under both keys.
        bridge.processHTML("<div class='playerv5_box'><video src='" + src + "'></video></div>"
                + "<div class='playerv5_box'><p class='video-ad'>ad</p></div>");
        assertEquals("Lütfen 5 sn video izleyin durdurun.", ShadowToast.getTextOfLatestToast());
        Intent images = download(activity);
        assertEquals(Arrays.asList(src), images.getStringArrayListExtra("keyimvideo"));
        assertEquals(Arrays.asList(src), images.getStringArrayListExtra("keyim"));

        // A page holding only an ad box yields no video, so download starts nothing.
        bridge.processHTML("<div class='playerv5_box'><p>ad</p></div>");
        assertNull(download(activity));
    }

    @Test
    public void backGoesToThePageBeforeThenCloses() {
        DailyActivity activity = Robolectric.buildActivity(DailyActivity.class).setup().get();
        // Two history entries: the first back steps to the earlier page, and the second finds no
        // history and closes the activity.
        shadowOf(webView(activity)).pushEntryToHistory("http://m.dailymotion.com/");
        shadowOf(webView(activity)).pushEntryToHistory("http://m.dailymotion.com/video/x8abcde");

        activity.onBackPressed();
        assertEquals("http://m.dailymotion.com/", webView(activity).getUrl());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
