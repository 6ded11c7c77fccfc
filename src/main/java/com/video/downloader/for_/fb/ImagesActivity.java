/*
 * Shows a grid of URLs handed in through the intent extras "keyim" and "keyimvideo" and, on a tap,
 * downloads the file for that position in a background task, then posts a notification that opens
 * it. The grid shows the image list, while the video list is read at the same position and, when
 * its URL contains ".mp4", is downloaded instead. Each DownloadFileAsync shares the activity's
 * progress dialog and path fields: onPreExecute shows the dialog, doInBackground writes the file
 * and records its path, and onPostExecute dismisses the dialog and either notifies or shows a
 * failure toast. The options menu opens ImageListActivity.
 */
package com.video.downloader.for_.fb;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class ImagesActivity extends AppCompatActivity {

    /**
     * Image URLs from the "keyim" extra; their order fixes the grid positions.
     */
    private ArrayList<String> urlList;
    /**
     * URLs from "keyimvideo", indexed by the same grid position as urlList, so a tap past its end
     * throws.
     */
    private ArrayList<String> urlListVideo;
    private GridView gv;
    /**
     * Each download task replaces this field in onPreExecute, and onPostExecute dismisses whatever
     * dialog it holds at that moment.
     */
    private ProgressDialog barProgressDialog;
    /**
     * Set in doInBackground to the full path of the file being written, and returned as the task
     * result.
     */
    private String currentimagepath;
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images);



        // Turns on Picasso's debug logging for the instance tied to the application context.
        Picasso.with(getApplicationContext()).setLoggingEnabled(true);


        // The banner is attached to the window's root view, not to a view of the layout.
        view = getWindow().getDecorView().getRootView();
        FacebookAds.facebookLoadBanner(this,view);

        // getExtras() gives null when the activity is started without extras, and the next line
        // then throws.
        Bundle extras = getIntent().getExtras();
        urlList = extras.getStringArrayList("keyim");
        urlListVideo = extras.getStringArrayList("keyimvideo");
        gv = findViewById(R.id.grid_view);


         // The adapter gets only urlList, so grid positions follow the image list.
         ImageListAdapter adapter = new ImageListAdapter(getApplicationContext(),urlList);
         adapter.notifyDataSetChanged();
         gv.setAdapter(adapter);


         gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             @Override
             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                 // The video URL wins only if it contains ".mp4"; any other position falls back to
                 // the image URL at the same index.
                 if (urlListVideo.get(position).contains(".mp4")) {

                     String filename = urlListVideo.get(position);
                     // The file name is the last 16 characters of the URL, with '/' and '?' made '_',
                     // so any URL shorter than 16 characters throws here, and two URLs with the same
                     // ending write to the same file.
                     filename = filename.substring(filename.length() - 16).replaceAll("[/?]", "_");
                     // The suffix is added per host, so a URL containing both "fbcdn" and
                     // "dailymotion" ends in ".mp4.mp4", and other hosts keep only the
                     // 16-character tail.
                     if (urlListVideo.get(position).contains("fbcdn")) {
                         filename = filename + ".mp4";
                     }
                     if (urlListVideo.get(position).contains("dailymotion")) {
                         filename = filename + ".mp4";
                     }
                     startDownload(urlListVideo.get(position), filename);



                 }
                 else {

                     String filename = urlList.get(position);
                     // Image names get no added extension, so the file keeps whatever extension
                     // sits in the URL tail.
                     filename = filename.substring(filename.length() - 16).replaceAll("[/?]", "_");
                     startDownload(urlList.get(position), filename);


                 }


             }
         });



    }


    /**
     * The URL is passed as aurl[0] and the file name as aurl[1] to a new task on each tap.
     */
    private void startDownload(String url, String filename) {
        new DownloadFileAsync().execute(url, filename);
    }

    class DownloadFileAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            barProgressDialog = new ProgressDialog(ImagesActivity.this);

            barProgressDialog.setTitle("Downloading Image or Video ...");
            barProgressDialog.setMessage("Download in progress ...");
            barProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            barProgressDialog.setProgress(0);
            barProgressDialog.setMax(100);
            barProgressDialog.show();
            // With cancel turned off, the back key does not close the dialog while the download
            // runs.
            barProgressDialog.setCancelable(false);

        }

        @Override
        protected String doInBackground(String...aurl) {
            try {

                URL urli = new URL(aurl[0]);
                URLConnection conexion = urli.openConnection();
                // The content length comes from this connection, while openStream below opens a
                // separate connection for the bytes.
                conexion.connect();
                // this will be useful so that you can show a tipical 0-100% progress bar
                int lenghtOfFile = conexion.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(urli.openStream());

                OutputStream output;

                // Files go to "InstaForInstagram" on external storage when it is mounted, else to
                // the same folder name under the app's private files directory.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){

                   File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "InstaForInstagram");
                    if (!dir.exists()) {
                        // mkdir creates only this last folder and its result is not checked; if
                        // the folder is missing, FileOutputStream throws and the task returns
                        // null.
                        dir.mkdir();
                    }

                    currentimagepath = Environment.getExternalStorageDirectory() + File.separator + "InstaForInstagram/" + aurl[1];
                    // An existing file of the same name is truncated and overwritten.
                    output = new FileOutputStream(currentimagepath);

                }
                else {

                    File dir = new File(getApplication().getFilesDir() + File.separator + "InstaForInstagram");
                    if (!dir.exists()) {
                        dir.mkdir();
                    }
                    currentimagepath = getApplication().getFilesDir() + File.separator + "InstaForInstagram/" + aurl[1];

                    output = new FileOutputStream(currentimagepath);
                }


                byte data[] = new byte[1024];

                long total = 0;

                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // This runs on the background thread. Example: 51200 of 102400 bytes gives 51.
                    // If the content length is unknown, -1 gives negative values, and 0 throws an
                    // ArithmeticException, which the catch below reports as a failed download.
                    barProgressDialog.setProgress((int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                // Any failure, whether a bad URL, an I/O error or the division in the progress
                // step, ends here, and onPostExecute then shows the toast.
                return null;
            }

            // The path of the saved file, or null when the download failed.
            return currentimagepath;

        }

        @Override
        protected void onPostExecute(String filepath) {
            super.onPostExecute(filepath);
            // Runs on the UI thread after doInBackground, whatever its result.
            barProgressDialog.dismiss();

            if (filepath != null)
                showNotification(filepath);
            else
                Toast.makeText(ImagesActivity.this, "Download failed !", Toast.LENGTH_SHORT).show();

        }




    }

    /**
     * Builds a notification whose tap opens the saved file with a viewer chosen by MIME type.
     */
    public void showNotification(String filepath){


        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Intent notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(filepath));

        // The type is picked from the last three characters: "/x/InstaForInstagram/abc.mp4" gives
        // "video/mp4", and any other ending gives "image/jpg".
        if(filepath.substring(filepath.length() - 3).equals("mp4")){
            notificationIntent.setDataAndType(Uri.parse("file://" + filepath), "video/mp4");
        }
        else {
            notificationIntent.setDataAndType(Uri.parse("file://" + filepath), "image/jpg");
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,  notificationIntent, 0);

        // Invoking the default notification service
        Notification mNotification = new Notification.Builder(this)

                .setContentTitle("Successful image or video downloads !")
                .setContentText("Download directory 'InstaForInstagram'. Click to open image or video !")
                .setSmallIcon(android.R.drawable.ic_menu_upload)
                .setContentIntent(pendingIntent)
                .setSound(soundUri)
                .build();



        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Every download uses id 0, so a new notification replaces the previous one.
        mNotificationManager.notify(0, mNotification);

    }

    /**
     * Opens a chooser for the file at filePath, picking video or image type by the same
     * three-character test as showNotification.
     */
    public void openFolder(String filePath){

        File file = new File(filePath);

        // The media-store URI set here is replaced by setDataAndType below.
        Intent intent = new Intent(Intent.ACTION_VIEW, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        if(filePath.substring(filePath.length() - 3).equals("mp4")){
            intent.setDataAndType(Uri.fromFile(file), "video/mp4");
        }
        else {
            intent.setDataAndType(Uri.fromFile(file), "image/jpg");
        }

        startActivity(Intent.createChooser(intent, ""));

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main_imagelist, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean valmenu;
        // The "folder" item opens ImageListActivity, and any other item falls through to the
        // default handling.
        if (item.getItemId() == R.id.folder) {

            Intent i = new Intent(this,
                    ImageListActivity.class);
            startActivity(i);
            valmenu = true;
        } else {
            valmenu = super.onOptionsItemSelected(item);
        }


        return valmenu;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
