/*
 * Browses a mobile video site in a WebView and collects video source URLs from each loaded page.
 * Every finished page load runs injected JavaScript that hands the full page HTML to the HTMLOUT
 * bridge, where Jsoup picks video src attributes into two lists kept as activity fields. The
 * download menu item passes those lists to ImagesActivity, and the folder item opens the
 * saved-files gallery. The search box either loads a typed address or falls back to the site's
 * home page.
 */
package com.video.downloader.for_.fb;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class DailyActivity extends AppCompatActivity {
    private WebView webView;
    private ProgressDialog prg;
    /**
     * Video source URLs found on the last page processed by the bridge; replaced by a fresh list
     * on each processHTML call and null until the first call runs.
     */
    private ArrayList<String> list;
    /**
     * Filled with exactly the same entries as list; both are sent to ImagesActivity as separate
     * extras.
     */
    private ArrayList<String> videolist;

    private ImageButton searchweb;
    private EditText edt;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_orj);


        // Lifts all StrictMode thread checks, so blocking work such as network or disk access on
        // the main thread is not flagged.
        final StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        searchweb=findViewById(R.id.imagebtn);
        edt=findViewById(R.id.edtsearch);

        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Exposes MyJavaScriptInterface to page scripts under the name HTMLOUT, which the
        // javascript URL in getHtmlContent calls.
        webView.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
        getWebview("http://m.dailymotion.com/");


       searchweb.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               String edttemp=edt.getText().toString().trim();
               if(!edttemp.isEmpty()){
               if(edttemp.contains("http://") || edttemp.contains("https://")){
                   getWebview(edttemp);}
               else {
                   getWebview("http://" +edttemp); }
               }
               else
                   getWebview("http://m.dailymotion.com/");
           }
       });
    }

    /**
     * Shows a new progress dialog, installs a client, then starts the load. The client reads the
     * prg field, so its callbacks act on the most recently created dialog.
     */
    public void getWebview(final String myurl) {

        prg = ProgressDialog.show(this, "Dailymation", "Yükleniyor", true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Re-shows the dialog for links followed inside the page; returning the super
                // result lets the WebView load the URL itself.
                prg.show();
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // When a page finishes, the dialog is hidden and the page HTML is pushed through
                // the bridge, so the URL lists are rebuilt for every page shown.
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
        // Loading a javascript: URL runs the script in the current page instead of navigating; it
        // passes the serialized DOM to processHTML.
        view.loadUrl("javascript:HTMLOUT.processHTML(document.documentElement.outerHTML);");

    }



    /**
     * Receives page HTML from JavaScript; the WebView calls its annotated method on a background
     * bridge thread, not the UI thread.
     */
    class MyJavaScriptInterface {
        @SuppressWarnings("unused")
        @JavascriptInterface
        public void processHTML(String html) {
            // Both lists start empty on each call, so results never accumulate across pages.
            list = new ArrayList<>();
            videolist = new ArrayList<>();
            Document doc = Jsoup.parse(html);
            Elements elm_video_url = doc.select("div.playerv5_box");
            Toast.makeText(DailyActivity.this,elm_video_url.toString(),Toast.LENGTH_SHORT).show();
            Log.v("TAG",elm_video_url.toString());

            for (Element link_video_url : elm_video_url) {
                String t = link_video_url.toString();
                // attr on the selection gives the src of the first nested video element that has
                // one, or an empty string when none does.
                String src = link_video_url.select("video").attr("src");
                // Only boxes with a non-empty src are collected; a box without one produces a
                // toast instead.
                if (!src.isEmpty()) {
                    list.add(src);
                    videolist.add(src);
                    Toast.makeText(DailyActivity.this,t,Toast.LENGTH_SHORT).show();
                    Log.v("TAG",t);
                } else
                    Toast.makeText(DailyActivity.this, "Lütfen 5 sn video izleyin durdurun.", Toast.LENGTH_SHORT).show();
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
            // The injected script runs asynchronously, so the check below sees the lists built by
            // the most recently completed bridge call, normally the one triggered by
            // onPageFinished.
            getHtmlContent(webView);
            // Nothing is launched while list is null, meaning no page has been processed yet, or
            // while it is empty.
            if(list != null && !list.isEmpty())
            {
                Intent i = new Intent(DailyActivity.this, ImagesActivity. class);
                i.putExtra("keyim",list);
                i.putExtra("keyimvideo",videolist);
                startActivity(i);
            }

        } else if (id == R.id.folder) {
            Intent i = new Intent(DailyActivity.this, ImageListActivity. class);
            startActivity(i);
        } else
            b = super.onOptionsItemSelected(item);
        return b;
    }

    /**
     * Steps back through WebView history before leaving the activity.
     */
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }


}
