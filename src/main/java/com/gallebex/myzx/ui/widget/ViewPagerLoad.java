/*
 * Tags the image view with the URL as its transition name, then hands the load to the app's
 * ImageLoader singleton; Banner calls it for each page it builds.
 */
package com.gallebex.myzx.ui.widget;

import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.gallebex.myzx.util.ImageLoader;

/**
 * Loads a Banner page. The URL is also the page's transition name, as the image viewer that a
 * click opens matches shared elements by URL.
 */
public class ViewPagerLoad {

    public void displayImage(String url, ImageView imageView) {
        ViewCompat.setTransitionName(imageView, url);
        ImageLoader.getInstance().loadImage(imageView, url, 0);
    }
}
