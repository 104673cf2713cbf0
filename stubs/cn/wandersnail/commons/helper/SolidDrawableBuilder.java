// Stands in for cn.wandersnail.commons.helper.SolidDrawableBuilder: builds a solid-colour drawable with rounded corners.
package cn.wandersnail.commons.helper;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Builds a GradientDrawable of one colour; round sets all four corners, the others one corner, and
 * build copies the radii.
 */
public class SolidDrawableBuilder {
    private int normalColor;
    // x/y radii of the corners: top-left, top-right, bottom-right, bottom-left
    private final float[] radii = new float[8];

    public SolidDrawableBuilder setNormalColor(int color) {
        normalColor = color;
        return this;
    }

    public SolidDrawableBuilder round(float radius) {
        return round(radius, radius);
    }

    public SolidDrawableBuilder round(float rx, float ry) {
        for (int i = 0; i < 8; i += 2) {
            radii[i] = rx;
            radii[i + 1] = ry;
        }
        return this;
    }

    public SolidDrawableBuilder roundRightBottom(float rx, float ry) {
        radii[4] = rx;
        radii[5] = ry;
        return this;
    }

    public SolidDrawableBuilder roundLeftBottom(float rx, float ry) {
        radii[6] = rx;
        radii[7] = ry;
        return this;
    }

    public Drawable build() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(normalColor);
        drawable.setCornerRadii(radii.clone());
        return drawable;
    }
}
