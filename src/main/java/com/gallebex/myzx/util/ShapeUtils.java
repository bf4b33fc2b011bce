/*
 * Builds a GradientDrawable per call and sets it as the view's background, replacing any earlier
 * one. Every path ends in apply or in setRoundCorner's own steps. Those convert dp to px through
 * ScreenUtils.dp2px and resolve colour ids through StringUtils.getColor.
 */
package com.gallebex.myzx.util;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Sets a GradientDrawable background. Colours are colour resource ids (0 = none), sizes are dp,
 * corners run top-left, top-right, bottom-right, bottom-left.
 */
public class ShapeUtils {

    public static void setCornerShape(View view, float strokeWidth, int strokeColor,
                                      float topLeft, float topRight, float bottomRight, float bottomLeft, int fillColor) {
        GradientDrawable drawable = new GradientDrawable();
        // A fill id of 0 skips setColor, leaving the shape unfilled.
        if (fillColor != 0) {
            drawable.setColor(StringUtils.getColor(fillColor));
        }
        apply(view, drawable, strokeWidth, strokeColor, topLeft, topRight, bottomRight, bottomLeft);
    }

    public static void setGradientBackground(View view, float strokeWidth, int strokeColor,
                                             float topLeft, float topRight, float bottomRight, float bottomLeft,
                                             int startColor, int centerColor, int endColor, GradientDrawable.Orientation orientation) {
        // All three gradient colours are resolved, so each must be a valid colour resource id.
        apply(view, gradient(startColor, centerColor, endColor, orientation), strokeWidth, strokeColor,
                topLeft, topRight, bottomRight, bottomLeft);
    }

    public static void setGradientBackground(View view, float strokeWidth, int strokeColor, int radius, int gradientType,
                                             int startColor, int centerColor, int endColor, GradientDrawable.Orientation orientation) {
        GradientDrawable drawable = gradient(startColor, centerColor, endColor, orientation);
        // The gradient type is set after the colours and orientation, and overrides the default
        // linear type.
        drawable.setGradientType(gradientType);
        apply(view, drawable, strokeWidth, strokeColor, radius, radius, radius, radius);
    }

    /**
     * Corners of radiusX by radiusY dp.
     */
    public static void setRoundCorner(View view, int radiusX, int radiusY, int fillColor) {
        // x and y become separate horizontal and vertical radii, so unequal values give elliptical
        // corners.
        float x = ScreenUtils.dp2px(radiusX);
        float y = ScreenUtils.dp2px(radiusY);
        GradientDrawable drawable = new GradientDrawable();
        // Unlike the other methods, this one has no 0 check, so fillColor must always be a valid
        // colour id.
        drawable.setColor(StringUtils.getColor(fillColor));
        drawable.setCornerRadii(new float[]{x, y, x, y, x, y, x, y});
        view.setBackground(drawable);
    }

    private static GradientDrawable gradient(int startColor, int centerColor, int endColor, GradientDrawable.Orientation orientation) {
        return new GradientDrawable(orientation, new int[]{StringUtils.getColor(startColor),
                StringUtils.getColor(centerColor), StringUtils.getColor(endColor)});
    }

    private static void apply(View view, GradientDrawable drawable, float strokeWidth, int strokeColor,
                              float topLeft, float topRight, float bottomRight, float bottomLeft) {
        // A stroke colour of 0 means no stroke, and strokeWidth is then ignored.
        if (strokeColor != 0) {
            drawable.setStroke(ScreenUtils.dp2px(strokeWidth), StringUtils.getColor(strokeColor));
        }
        float tl = ScreenUtils.dp2px(topLeft);
        float tr = ScreenUtils.dp2px(topRight);
        float br = ScreenUtils.dp2px(bottomRight);
        float bl = ScreenUtils.dp2px(bottomLeft);
        // setCornerRadii takes an x,y pair per corner, clockwise from top-left, so each corner
        // gets equal x and y. For example topLeft 4 dp at density 3 becomes 12 px.
        drawable.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
        view.setBackground(drawable);
    }

    public static void setShape(View view, float strokeWidth, int strokeColor, int radius, int fillColor) {
        setCornerShape(view, strokeWidth, strokeColor, radius, radius, radius, radius, fillColor);
    }
}
