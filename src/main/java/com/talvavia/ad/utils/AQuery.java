/*
 * Chainable helper: id picks a child of the root, and each later call acts on that pick.
 */
package com.talvavia.ad.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 在根布局中按id选中子View并设置文字、图片和点击
 */
public class AQuery {
    private final View root;
    /**
     * Starts as the root; becomes null when id finds no match.
     */
    public View view;

    public AQuery(View root) {
        this.root = root;
        this.view = root;
    }

    public AQuery id(int id) {
        view = root.findViewById(id);
        return this;
    }

    public AQuery text(CharSequence text) {
        // Views of the wrong type, or null, are skipped without error.
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    public AQuery image(String url) {
        if (view instanceof ImageView) {
            // Network images go through NetImageUtil, so nothing loads until its loader is set.
            NetImageUtil.loadImage((ImageView) view, url);
        }
        return this;
    }

    public AQuery image(int resId) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        }
        return this;
    }

    public AQuery image(Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        }
        return this;
    }

    public AQuery clicked(View.OnClickListener listener) {
        // Any view type accepts a listener; only null is skipped.
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }
}
