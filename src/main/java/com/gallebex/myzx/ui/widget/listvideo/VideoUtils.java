/*
 * Picks a scale type for a video from the aspect ratios of the view and the video.
 */
package com.gallebex.myzx.ui.widget.listvideo;

import android.util.Pair;

/**
 * How a video fills its view.
 */
public class VideoUtils {

    public enum ScaleType {
        CENTER_CROP, FIT_CENTER
    }

    /**
     * CENTER_CROP when filling the view crops at most a fifth of the video, else FIT_CENTER.
     * Sizes are (width, height); an unknown (0) size fits.
     */
    public static ScaleType calculateScaleType(Pair<Integer, Integer> viewSize, Pair<Integer, Integer> videoSize) {
        if (viewSize.first == 0 || viewSize.second == 0 || videoSize.first == 0 || videoSize.second == 0) {
            return ScaleType.FIT_CENTER;
        }
        float viewRatio = (float) viewSize.first / viewSize.second;
        float videoRatio = (float) videoSize.first / videoSize.second;
        // The share of the video that cropping keeps on the cropped axis: a 9:16 view with a 9:18
        // video gives 0.5 / 0.5625 ≈ 0.89 and crops, with a 16:9 video about 0.32 and fits.
        float kept = Math.min(viewRatio, videoRatio) / Math.max(viewRatio, videoRatio);
        return kept >= 0.8F ? ScaleType.CENTER_CROP : ScaleType.FIT_CENTER;
    }
}
