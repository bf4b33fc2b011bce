/*
 * Shows picked TImage entries as equal squares. Each square is sized at creation to the screen
 * width divided by columns, with padding inside and a spacing margin to its right. setImages
 * stores the list and whether to load compressed or original paths. It does not notify, so the
 * caller must. The cancel mark shows only when removable, and a tap on it gives the listener that
 * tile's position.
 */
package com.gallebex.myzx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.ScreenUtils;
import com.gallebex.myzx.util.ViewClickUtils;

import org.devio.takephoto.model.TImage;

import java.util.ArrayList;
import java.util.List;

/**
 * The picked images of a comment: squares of a columns-th of the screen width, each with a cancel
 * mark that reports public_image_view_cancel with its position.
 */
public class ImageGridAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final OnItemClickListener listener;
    private final int size;
    private final int padding;
    private final int spacing;
    private final boolean removable;
    /**
     * Starts empty so getItemCount works before any setImages call. Passing null to setImages
     * would make getItemCount throw.
     */
    private List<TImage> images = new ArrayList<>();
    private boolean compressed;

    public ImageGridAdapter2(Context context, OnItemClickListener listener, int columns, int paddingDp, int spacingDp, boolean removable) {
        this.context = context;
        this.listener = listener;
        // For example, a 1080px screen with 4 columns gives 270px. The spacing is added as a
        // margin outside this size, not taken from it.
        this.size = ScreenUtils.getScreenWidth() / columns;
        this.padding = ScreenUtils.dp2px(paddingDp);
        this.spacing = ScreenUtils.dp2px(spacingDp);
        this.removable = removable;
    }

    /**
     * Keeps the list itself, so removing from it and notifying drops the image here too.
     */
    public void setImages(List<TImage> images, boolean compressed) {
        this.images = images;
        this.compressed = compressed;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_image_grid2, parent, false);
        // The size is applied once per holder, at creation, not on each bind.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.rightMargin = spacing;
        itemView.setLayoutParams(params);
        itemView.setPadding(padding, padding, padding, padding);
        return new ImageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder imageHolder = (ImageViewHolder) holder;
        TImage image = images.get(position);
        // The compressed flag from setImages picks which of the image's two paths to load, for
        // every tile at once.
        ImageLoader.getInstance().loadImage(imageHolder.imageView, compressed ? image.getCompressPath() : image.getOriginalPath(), 0);
        imageHolder.cancelView.setVisibility(removable ? View.VISIBLE : View.GONE);
        // The position is captured at bind time, so after an entry is removed the adapter must be
        // notified, which rebinds the remaining marks with their current indexes.
        ViewClickUtils.setOnClick(imageHolder.cancelView, listener, position);
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView cancelView;

        ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.public_image_view);
            cancelView = itemView.findViewById(R.id.public_image_view_cancel);
        }
    }
}
