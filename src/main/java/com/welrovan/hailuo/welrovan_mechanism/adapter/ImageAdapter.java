/*
 * Binds a list of picture paths to 100dp image cells and loads each one with Glide; the type fixed
 * at construction decides whether a path is read as a server path or as a local file. The list is
 * kept by reference, so the owner changes it in place and then notifies the adapter.
 */
package com.welrovan.hailuo.welrovan_mechanism.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welrovan.hailuo.welrovan_mechanism.R;
import com.welrovan.hailuo.welrovan_mechanism.other.Constant;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows pictures: picked local files (type 0), or paths on the server (types 2 and 3).
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
    private Activity activity;
    private ArrayList<String> paths;
    private int type;

    public ImageAdapter(Activity activity, ArrayList<String> paths, int type) {
        this.activity = activity;
        this.paths = paths;
        this.type = type;
    }

    public ImageAdapter(Activity activity, ArrayList<String> paths) {
        // Without a type the adapter uses 0, so paths are read as local files.
        this(activity, paths, 0);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_addpicture_100dp, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String path = paths.get(position);
        // Types 2 and 3 put Constant.SERVER in front of the path; every other type, including 0,
        // loads the path as a file on the device.
        if (type == 2 || type == 3) {
            Glide.with(activity).load(Constant.SERVER + path).into(holder.imageView);
        } else {
            Glide.with(activity).load(new File(path)).into(holder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.picture_item);
        }
    }
}
