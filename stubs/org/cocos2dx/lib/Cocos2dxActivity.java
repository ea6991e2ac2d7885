/*
 * Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt here): a plain
 * FragmentActivity whose content is a FrameLayout that the game's views are added to.
 */
package org.cocos2dx.lib;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

public class Cocos2dxActivity extends FragmentActivity {

    protected FrameLayout mFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
    }

    public void addView(View view) {
        mFrameLayout.addView(view);
    }
}
