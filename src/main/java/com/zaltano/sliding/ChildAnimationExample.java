/*
 * Hides a slide's description layout when the slide is about to leave or enter the screen, then
 * fades it back in once the new slide has appeared. Slides with no such layout are left untouched.
 */
package com.zaltano.sliding;

import android.view.View;

import com.daimajia.slider.library.Animations.BaseAnimationInterface;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Slider animation: a slide's description area is hidden as the slide leaves and fades in as it
 * appears.
 */
public class ChildAnimationExample implements BaseAnimationInterface {

    @Override
    public void onPrepareCurrentItemLeaveScreen(View current) {
        hideDescription(current);
    }

    @Override
    public void onPrepareNextItemShowInScreen(View next) {
        hideDescription(next);
    }

    @Override
    public void onCurrentItemDisappear(View view) {
    }

    @Override
    public void onNextItemAppear(View view) {
        View descriptionLayout = view.findViewById(com.daimajia.slider.library.R.id.description_layout);
        if (descriptionLayout != null) {
            descriptionLayout.setVisibility(View.VISIBLE);
            // After the view is made visible, its alpha animates from 0 to 1 over 400 ms, so it
            // appears from fully transparent.
            ObjectAnimator.ofFloat(descriptionLayout, "alpha", 0, 1).setDuration(400).start();
        }
    }

    private void hideDescription(View view) {
        View descriptionLayout = view.findViewById(com.daimajia.slider.library.R.id.description_layout);
        if (descriptionLayout != null) {
            descriptionLayout.setVisibility(View.INVISIBLE);
        }
    }
}
