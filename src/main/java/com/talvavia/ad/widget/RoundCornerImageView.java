/*
 * Image view clipped to a rectangle whose four corner radii are set separately through public
 * fields.
 */
package com.talvavia.ad.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 四个角可分别设置圆角半径的图片
 */
public class RoundCornerImageView extends ImageView {
    /**
     * Changes take effect on the next draw.
     */
    public int leftTopR;
    public int leftBottomR;
    public int rightTopR;
    public int rightBottomR;

    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        // Radii go in clockwise pairs from top-left, each used for both x and y.
        path.addRoundRect(rect, new float[]{leftTopR, leftTopR, rightTopR, rightTopR,
                rightBottomR, rightBottomR, leftBottomR, leftBottomR}, Path.Direction.CW);
        // The clip is applied before the image draws and undone afterwards so later drawing is
        // unclipped.
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
