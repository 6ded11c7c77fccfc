package com.video.downloader.for_.fb;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class ImageListActivity extends Activity {

    private GridView gv;
    private ArrayList<String> listImagespath;
    private String pathfolder;
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images);
        view = getWindow().getDecorView().getRootView();
        FacebookAds.facebookLoadBanner(this,view);

        // With external storage mounted, the folder sits in its root; otherwise the app's private
        // files directory is used.
        boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if(isSDPresent) {
            File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "InstaForInstagram");
            if ( !folder.exists() )
                folder.mkdir();
            pathfolder=Environment.getExternalStorageDirectory() + File.separator + "InstaForInstagram" ;
        } else {
            File folder = new File(getApplication().getFilesDir() + File.separator + "InstaForInstagram/");
            if ( !folder.exists() )
                folder.mkdir();
            pathfolder=getApplication().getFilesDir() + File.separator + "InstaForInstagram/" ;
        }

        Picasso.with(getApplicationContext()).setLoggingEnabled(true);
        gv=findViewById(R.id.grid_view);
        // getAllImages also fills listImagespath, which the click listener below relies on.
        ImageListAdapter adapter = new ImageListAdapter(getApplicationContext(),getAllImages(pathfolder));
        adapter.notifyDataSetChanged();
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // position indexes listImagespath directly because both lists are filled in the
                // same order by the same loop.
                openImage(listImagespath.get(position));

            }
        });


    }

    public ArrayList<String> getAllImages( String path ) {
        ArrayList<String> f=new ArrayList<String>();
        listImagespath = new ArrayList<String>();

        File file = new File(path);

        if (file.isDirectory()) {
            File[] listFile = file.listFiles();

            for (int i = 0; listFile != null && i < listFile.length; i++) {

                f.add("file://"+ listFile[i].getAbsolutePath());
                listImagespath.add(listFile[i].getAbsolutePath());
            }
        }
        return f;
    }

    public void openImage(String filePath) {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Only the last three characters decide the type: a name ending in mp4 opens as video/mp4,
        // and any other file, such as a .png, is offered as image/jpg.
        if (filePath.substring(filePath.length() - 3).equals("mp4")){
            intent.setDataAndType(Uri.fromFile(new File(filePath)), "video/mp4");

        }
        else {
            intent.setDataAndType(Uri.fromFile(new File(filePath)), "image/jpg");

        }
        startActivity(intent);

    }

    @Override
    public void onBackPressed()
    {
        // After the default back handling, an interstitial ad load is started and finish is
        // called.
        super.onBackPressed();
        FacebookAds.facebookInterstitialAd(this);
        finish();

    }
}
