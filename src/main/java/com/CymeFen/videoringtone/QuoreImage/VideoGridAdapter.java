/*
 * Feeds a grid of videos from the list passed to the constructor: getCount and getItem read that
 * list, and getView builds or recycles one cell per position. Each cell gets the item's name and
 * an image that Glide loads from the item's path and center-crops. Every cell is sized from the
 * screen width captured once in the constructor.
 */
package com.CymeFen.videoringtone.QuoreImage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CymeFen.videoringtone.QuoreUtilize.VideoItem;
import com.CymeFen.videoringtone.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Grid adapter that shows each item's name and a square thumbnail, loaded by Glide from the item's
 * path.
 */
public class VideoGridAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Shared with the caller, not copied, so the grid shows changes to this list the next time it
     * asks for views; it must not be null, or getCount throws.
     */
    private ArrayList<VideoItem> arr;
    private int width;

    public VideoGridAdapter(Context context, ArrayList<VideoItem> arr) {
        this.context = context;
        this.arr = arr;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The screen width is read once. Each thumbnail is half of it on each side: a 1080 px wide
        // screen gives 540×540.
        width = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getCount() {
        return arr.size();
    }

    @Override
    public Object getItem(int pos) {
        return arr.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The position is used as the id, so ids change whenever items are inserted or removed.
        return pos;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView nameView;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Only new rows are inflated and given a ViewHolder. Recycled views already carry one in
        // their tag.
        if (view == null) {
            view = inflater.inflate(R.layout.item_gridview_video, viewGroup, false);

            viewHolder = new ViewHolder();
            viewHolder.imageView = view.findViewById(R.id.img_video);
            viewHolder.nameView = view.findViewById(R.id.tv_name);

            view.setTag(viewHolder);
        }

        // Read back for new and recycled views alike, so the code below runs the same way in both
        // cases.
        viewHolder = (ViewHolder) view.getTag();

        // These are RelativeLayout params, so img_video's parent in item_gridview_video has to be
        // a RelativeLayout.
        viewHolder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(width / 2, width / 2));
        viewHolder.nameView.setText(arr.get(position).getName());
        // Both the name and the image come from the same position, so for position 3 the cell
        // shows item 3's name over item 3's picture.
        Glide.with(context).load(arr.get(position).getPath()).centerCrop().into(viewHolder.imageView);

        return view;
    }

}
