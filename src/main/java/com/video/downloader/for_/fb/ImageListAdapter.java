/*
 * Grid adapter over image URL strings: each position's cell is an ImageView that Picasso fills
 * from that position's URL, and recycled cells are reused rather than rebuilt.
 */
package com.video.downloader.for_.fb;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ImageListAdapter extends ArrayAdapter<String> {

    public ImageListAdapter(Context context, ArrayList<String> urls) {
        // Layout resource 0, since getView builds its own views instead of inflating one.
        super(context, 0, urls);
    }

    // One cell per URL: an ImageView that Picasso fills with the URL's image.
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        // Only new views need setup; a recycled one already has the full-width, 300-pixel-high
        // cropped cell.
        if (imageView == null) {
            imageView = new ImageView(getContext());
            imageView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, 300));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        Picasso.with(getContext()).load(getItem(position)).into(imageView);
        return imageView;
    }
}
