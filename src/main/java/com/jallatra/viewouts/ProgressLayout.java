/*
 * A full-size overlay with a large indeterminate spinner, centred and tinted white. It starts
 * invisible, transparent and clickable, so while visible it takes the taps meant for the views
 * behind it. hide returns it to that state and calls helper.restoreColors. The class has no method
 * of its own that shows it.
 */
package com.jallatra.viewouts;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.ui.animation.SystemBarTinter;

public class ProgressLayout extends FrameLayout {

    public SystemBarTinter helper;

    public ProgressLayout(Context context){
        super(context);
        init(context,null);
    }
    public ProgressLayout(Context context,AttributeSet attrs){
        super(context,attrs);
        init(context,attrs);
    }
    public ProgressLayout(Context context,AttributeSet attrs,int styleAttr){
        super(context,attrs,styleAttr);
        init(context,attrs);
    }
    public ProgressLayout(Context context,AttributeSet attrs,int styleAttr,int styleRes){
        super(context,attrs,styleAttr,styleRes);
        init(context,attrs);
    }

    public final void init(Context context,AttributeSet attrs){
        setVisibility(View.INVISIBLE);
        setAlpha(0);
        // Clickable so the overlay consumes touches instead of letting them fall through.
        setClickable(true);


        // The background colour is read but not kept.
        if(getBackground() instanceof ColorDrawable)
            ((ColorDrawable)getBackground()).getColor();

        // The context must be an Activity, or the cast throws ClassCastException; colour changes
        // run for 200 ms.
        helper = new SystemBarTinter((Activity) getContext());
        helper.animationDuration = 200;

        ProgressBar progressBar = new ProgressBar(getContext(),null,android.R.attr.progressBarStyleLarge);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(params);

        addView(progressBar);

        // SRC_IN keeps the spinner's shape and replaces its colours with opaque white.
        progressBar.getIndeterminateDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
    }


    public void hide(){
        setAlpha(0);
        setVisibility(View.INVISIBLE);

        helper.restoreColors();
    }

}
