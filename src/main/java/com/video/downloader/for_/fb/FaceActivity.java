/*
 * Browses the mobile Facebook site in a WebView, showing banner and interstitial ads, and scrapes
 * video and image URLs from each loaded page. As pages finish loading, injected JavaScript sends
 * the page HTML to the HTMLOUT bridge, where Jsoup selectors and substring cuts on data-store and
 * style attributes fill videolist and list. The download menu item forwards both lists to
 * ImagesActivity when at least one video was found, and the folder item opens the saved-files
 * gallery.
 */
package com.video.downloader.for_.fb;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class FaceActivity extends AppCompatActivity {
    private WebView webView;
    private ProgressDialog prg;
    /**
     * Image URLs cut from style attributes; rebuilt on each processHTML call.
     */
    private ArrayList<String> list;
    /**
     * Video URLs cut from data-store attributes; the download item proceeds only when this is
     * non-empty.
     */
    private ArrayList<String> videolist;
    private View view;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily);


        // Permits every operation on this thread, so main-thread network or disk access is not
        // flagged.
        final StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // The ad helpers receive the decor view's root as the place to attach the banner.
        view = getWindow().getDecorView().getRootView();
        FacebookAds.facebookLoadBanner(this, view);
        FacebookAds.facebookInterstitialAd(this);

        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
        getWebview("https://m.facebook.com/");


    }

    /**
     * Fresh dialog, then a client that re-shows it on in-page navigation and, when a page
     * finishes, dismisses it and triggers HTML extraction.
     */
    public void getWebview(final String myurl) {

        prg = ProgressDialog.show(this, "Facebook", "Yükleniyor", true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                prg.show();
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                prg.dismiss();
                view.getSettings().setJavaScriptEnabled(true);
                getHtmlContent(view);

                super.onPageFinished(view, url);
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        webView.loadUrl(myurl);
    }


    void getHtmlContent(WebView view) {
        // Passes the page's HTML to the HTMLOUT bridge
        view.getSettings().setJavaScriptEnabled(true);
        view.loadUrl("javascript:HTMLOUT.processHTML(document.documentElement.outerHTML);");

    }

    class MyJavaScriptInterface {
        @SuppressWarnings("unused")
        @JavascriptInterface
        public void processHTML(String html) {
            // Each call discards the previous results.
            list = new ArrayList<>();
            videolist = new ArrayList<>();
            Document doc = Jsoup.parse(html);
            Elements elm_video_url = doc.select("div._53mw._4gbu");
            Elements elm_img_url = doc.select("div._53mw._4gbu > i.img._lt3");
            // When the narrower container selection yields nothing of either kind, broader
            // selectors on div._53mw alone are used; the two loops further down then run over
            // empty collections.
            if ( elm_video_url.isEmpty() && elm_img_url.isEmpty() ) {
                Elements elm_video_dif_url = doc.select("div._53mw");
                Elements elm_image_dif_url= doc.select("div._53mw > i.img._4s0y");
                for (Element e : elm_video_dif_url) {
                    String t =e.attr("data-store");
                    // Skips attributes with no https, or where the cut end falls before the start;
                    // with no width present the end is -1 minus 3, so the entry is skipped.
                    if (t.indexOf("https") < 0 || t.indexOf("width") - 3 < t.indexOf("https"))
                        continue;
                    // For a data-store such as {"src":"https:\/\/h\/v.mp4","width":1}, the end
                    // index stops at the quote just after mp4, three characters before width,
                    // giving https:\/\/h\/v.mp4.
                    t = t.substring(t.indexOf("https"), (t.indexOf("width") - 3));
                    t = t.replaceAll(Pattern.quote("\\"), "");
                    videolist.add(t);

                }
                for (Element e : elm_image_dif_url) {
                    String temp = e.attr("style");
                    // Skips styles without https, or where the first closing sequence of a quote
                    // and parenthesis is missing (-1) or comes before https.
                    if (temp.indexOf("https") < 0 || temp.indexOf("\")") < temp.indexOf("https"))
                        continue;
                    temp = temp.substring(temp.indexOf("https"), (temp.indexOf("\")")));
                    list.add(temp);
                }
            }

            // Main extraction: the same cuts applied to the narrower class selection.
            for (Element e : elm_video_url) {
                String t =e.attr("data-store");
                if (t.indexOf("https") < 0 || t.indexOf("width") - 3 < t.indexOf("https"))
                    continue;
                t = t.substring(t.indexOf("https"), (t.indexOf("width") - 3));
                t = t.replaceAll(Pattern.quote("\\"), "");
                videolist.add(t);

            }
            for (Element e : elm_img_url) {
                String temp = e.attr("style");
                if (temp.indexOf("https") < 0 || temp.indexOf("\")") < temp.indexOf("https"))
                    continue;
                temp = temp.substring(temp.indexOf("https"), (temp.indexOf("\")")));
                list.add(temp);

            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean b = true;
        int id = item.getItemId();
        if (id == R.id.download) {
            // Runs asynchronously; the check below uses the lists from the last completed bridge
            // call.
            getHtmlContent(webView);
            // Gated on videolist, so a page where only images were found still shows the toast.
            if(videolist != null && !videolist.isEmpty())
            {
                Intent i = new Intent(FaceActivity.this, ImagesActivity. class);
                i.putExtra("keyim",list);
                i.putExtra("keyimvideo",videolist);
                startActivity(i);
            }
            else
                Toast.makeText(this,"Please stop if you are scrolling or the video could not be found ....",Toast.LENGTH_SHORT).show();

        } else if (id == R.id.folder) {
            Intent i = new Intent(FaceActivity.this, ImageListActivity. class);
            startActivity(i);
        } else
            b = super.onOptionsItemSelected(item);

        return b;
    }

    @Override
    public void onBackPressed() {

        // Steps back through WebView history before leaving the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }

    }

}
