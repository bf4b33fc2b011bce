/*
 * Wraps Glide requests for ImageViews and for a bare Bitmap behind one shared instance. Each view
 * method builds RequestOptions that use one placeholder for both loading and error, adds a
 * transform, and sends them through load. Radii and sizes go through ScreenUtils.dp2px first.
 */
package com.gallebex.myzx.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gallebex.myzx.app.AMTApplication;

/**
 * Glide behind one instance. Placeholders are drawable or colour resource ids (0 = none), sizes
 * are dp.
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public interface ImageLoadListener {
        /**
         * Gets the Bitmap, or null when loading failed.
         */
        void onLoaded(Object bitmap);
    }

    private void load(ImageView view, String url, RequestOptions options) {
        // Glide.with(view) ties the request to the view's lifecycle and cancels any earlier
        // request into the same view.
        Glide.with(view).load(url).apply(options).into(view);
    }

    public void loadImage(ImageView view, String url, int placeholder) {
        load(view, url, new RequestOptions().placeholder(placeholder).error(placeholder));
    }

    public void loadRoundImage(ImageView view, String url, int placeholder, int radius) {
        load(view, url, new RequestOptions().placeholder(placeholder).error(placeholder)
                .transform(new CenterCrop(), new RoundedCorners(ScreenUtils.dp2px(radius))));
    }

    public void loadRounded(ImageView view, String url, int radius) {
        loadRoundImage(view, url, 0, radius);
    }

    /**
     * Rounds by radius only the corners whose flag (top-left, top-right, bottom-right,
     * bottom-left) is 1.
     */
    public void loadWithCorners(ImageView view, String url, int topLeft, int topRight, int bottomRight, int bottomLeft,
                                int radius, int placeholder) {
        float px = ScreenUtils.dp2px(radius);
        // Each flag multiplies the radius in px. With radius 8 dp at density 2, px is 16, and
        // flags 1,1,0,0 give 16 px top corners and square bottom ones. A flag of 2 would double
        // that corner.
        load(view, url, new RequestOptions().placeholder(placeholder).error(placeholder).transform(new CenterCrop(),
                new GranularRoundedCorners(topLeft * px, topRight * px, bottomRight * px, bottomLeft * px)));
    }

    public void loadAvatar(ImageView view, String url, int placeholder) {
        load(view, url, new RequestOptions().placeholder(placeholder).error(placeholder).circleCrop());
    }

    /**
     * A circle, size dp across (0 = the view's size), inside a ring of borderWidth dp in the
     * resolved colour borderColor.
     */
    public void loadCircleImage(ImageView view, int size, String url, int placeholder, int borderColor, int borderWidth,
                                RequestListener<Drawable> listener) {
        // Oval background filled with borderColor; this fill shows as the ring around the image.
        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        ring.setColor(borderColor);
        view.setBackground(ring);
        int border = ScreenUtils.dp2px(borderWidth);
        // Padding of the border width on every side insets the circular image, so a ring exactly
        // borderWidth thick stays visible.
        view.setPadding(border, border, border, border);
        RequestOptions options = new RequestOptions().placeholder(placeholder).error(placeholder).circleCrop();
        if (size > 0) {
            // A single value overrides width and height alike, giving a square target.
            options = options.override(ScreenUtils.dp2px(size));
        }
        Glide.with(view).load(url).apply(options).listener(listener).into(view);
    }

    public void loadBitmap(String url, final ImageLoadListener listener) {
        // Uses the application context, so the request is not tied to any view or activity and
        // runs until it finishes or fails.
        Glide.with(AMTApplication.getAppContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                listener.onLoaded(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // Failure reaches the same callback with null, so the listener must check for
                // null.
                listener.onLoaded(null);
            }

            // Nothing to release here, because the bitmap has already been handed to the listener.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
