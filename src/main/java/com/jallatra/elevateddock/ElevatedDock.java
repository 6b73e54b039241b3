/*
 * Shows one popup view at a time above a full-size cover view that dims what is behind it and
 * catches taps. setPopupRouter must run before setCurrentPopup. setCurrentPopup takes the router's
 * view by name, adds it if it has no parent and waits for a layout pass through
 * DockLayoutListener. onContentLaidOut then places the view within the gap margins and fades the
 * cover and the content in. dismiss fades both out, hands the outgoing view to anchorView for
 * hideListener and asks popupHelper to animate colours, while each listener object gets this dock
 * in the constructor and shares its public fields.
 */
package com.jallatra.elevateddock;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import app.ui.animation.SystemBarTinter;
import app.dock.listeners.DockClickListener;
import app.dock.listeners.DockHideListener;
import app.dock.listeners.DockLayoutListener;
import app.dock.listeners.DockShowListener;
import app.ui.dock.PopupRouter;

import com.jallatra.calculator.R;

import base.util.Utils;

public class ElevatedDock extends FrameLayout {
    public OnClickListener clickListener;

    public View contentView = null;
    public View anchorView = null;
    public SystemBarTinter popupHelper;
    public Animator.AnimatorListener showListener,hideListener;

    /**
     * True from setCurrentPopup until dismiss, and dismiss returns at once while it is false.
     */
    public boolean isShowing = false;
    public boolean isDismissing = false;

    public int state = 0;

    public View coverView;

    public DecelerateInterpolator interpolator = new DecelerateInterpolator();

    public int animationDuration;

    ////////////gap attributes
    public int gapTop,gapRight,gapBottom,gapLeft,gapFromWindow;
    public int contentCoverColor;

    /**
     * With no attribute set, initAttributes skips its attrs block, so animationDuration and
     * contentCoverColor stay 0: animations take no time and the cover is fully transparent.
     */
    public ElevatedDock(Context context) {
        super(context);

        clickListener = new DockClickListener(this);
        showListener = new DockShowListener(this);
        hideListener = new DockHideListener(this);
        initAttributes(context, null,0,0);
    }

    public ElevatedDock(Context context, AttributeSet attrs) {
        super(context, attrs);

        showListener = new DockShowListener(this);
        hideListener = new DockHideListener(this);

        clickListener = new DockClickListener(this);

        initAttributes(context, attrs, 0,0);
    }

    public ElevatedDock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        clickListener = new DockClickListener(this);
        showListener = new DockShowListener(this);
        hideListener = new DockHideListener(this);

        initAttributes(context, attrs, defStyle, 0);
    }

    public ElevatedDock(Context context, AttributeSet attrs, int defStyleAttr,int defStyleRes) {
        super(context, attrs, defStyleAttr,defStyleRes);

        clickListener = new DockClickListener(this);
        showListener = new DockShowListener(this);
        hideListener = new DockHideListener(this);

        initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){

        if(attrs!=null) {
            final TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.ElevatedDock);
            // 180 ms when the attribute is missing.
            animationDuration = attr.getInteger(R.styleable.ElevatedDock_animationDuration, 180);
            contentCoverColor = attr.getColor(R.styleable.ElevatedDock_contentCoverBackground, 0x77000000);
            attr.recycle();
        }

        // Pixel gap from the dock's edges, used in place of the side gaps when content doesn't fit
        // between them; a fifth value in setGap replaces it.
        gapFromWindow = getResources().getDimensionPixelSize(R.dimen.default_gap_from_window);

        // Added before any popup, so FrameLayout draws it beneath every content view added later.
        // It starts transparent and not clickable, so touches reach the views behind it until a
        // popup is laid out.
        coverView = new View(getContext());
        {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            coverView.setLayoutParams(params);
            coverView.setAlpha(0);
            coverView.setBackgroundColor(contentCoverColor);
            coverView.setClickable(false);

            addView(coverView);
        }

        // The cast requires the dock to be created with an Activity context; any other context
        // throws ClassCastException here.
        popupHelper = new SystemBarTinter((Activity) getContext());
        popupHelper.animationDuration = animationDuration;
    }

    public PopupRouter popupRouter;

    public void setPopupRouter(PopupRouter router){
        popupRouter = router;
    }

    /**
     * Order is left, top, right, bottom, with an optional fifth value for gapFromWindow, and fewer
     * than four values throws. In right-to-left layout the horizontal values swap, so {8, 16, 24,
     * 32} gives gapLeft 24 and gapRight 8.
     */
    public void setGap(int[] gaps){
        gapLeft = gaps[0];
        gapTop = gaps[1];
        gapRight = gaps[2];
        gapBottom = gaps[3];

        if(ViewCompat.getLayoutDirection(this)== View.LAYOUT_DIRECTION_RTL) {
            gapLeft = gaps[2];
            gapRight = gaps[0];
        }

        gapFromWindow = gaps.length==4?gapFromWindow:gaps[4];

    }

    // Static accessors for the dock's state.
    public static View getContentView(ElevatedDock dock) {
        return dock.contentView;
    }

    public static View setAnchorView(ElevatedDock dock, View anchor) {
        dock.anchorView = anchor;
        return anchor;
    }

    // Does nothing.
    public static void noOp(ElevatedDock dock) {
    }

    public static View getCoverView(ElevatedDock dock) {
        return dock.coverView;
    }

    public static OnClickListener getClickListener(ElevatedDock dock) {
        return dock.clickListener;
    }

    public static boolean isDismissing(ElevatedDock dock) {
        return dock.isDismissing;
    }

    public static View getAnchorView(ElevatedDock dock) {
        return dock.anchorView;
    }

    /**
     * Shows the router's view for the popup name. A popup already showing leaves through
     * hideListener while isDismissing keeps the dock visible for the new one.
     */
    public void setCurrentPopup(String currentPopup) {
        View content = popupRouter.getPopupView(currentPopup);
        if (isShowing) {
            isDismissing = true;
            // Kept in anchorView because contentView is replaced just below and hideListener needs
            // the outgoing view.
            anchorView = contentView;
            anchorView.animate().setDuration(animationDuration).alpha(0).setInterpolator(interpolator).setListener(hideListener);
        }
        isShowing = true;
        contentView = content;
        // A view reused from an earlier show is still a child, and adding it again would throw
        // IllegalStateException.
        if (content.getParent() == null) {
            addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        // Kept transparent during the layout pass so it doesn't appear before onContentLaidOut
        // places it.
        content.setAlpha(0);
        content.setVisibility(View.VISIBLE);
        // Undoes the disabling done by dismiss when the same view comes back.
        Utils.setEnabledRecursively(content, true);
        setVisibility(View.VISIBLE);
        // Placement needs the measured size, so it waits for the next layout, and requestLayout
        // makes sure one happens even when the view is already attached.
        content.getViewTreeObserver().addOnGlobalLayoutListener(new DockLayoutListener(this));
        content.requestLayout();
    }

    /**
     * Runs once the content has its size: places it within the gaps, then fades the cover and the
     * content in. The cover takes clicks from here, and showListener hands it clickListener.
     */
    public static void onContentLaidOut(ElevatedDock dock) {
        dock.setLocation(Gravity.CENTER);
        dock.coverView.setClickable(true);
        dock.coverView.animate().alpha(1).setDuration(dock.animationDuration).setInterpolator(dock.interpolator);
        // Starts at 90% and grows to full size while fading in, the reverse of the shrink in
        // dismiss.
        dock.contentView.setScaleX(.9f);
        dock.contentView.setScaleY(.9f);
        dock.contentView.animate().setDuration(dock.animationDuration).alpha(1).scaleX(1).scaleY(1).setInterpolator(dock.interpolator).setListener(dock.showListener);
    }

    /**
     * Each axis is checked on its own. If the content is larger than the space between its two
     * gaps, both gaps become gapFromWindow, and if it still overflows, the size is clamped. For a
     * 1000 px tall dock with gaps of 100 and a gapFromWindow of 16, 900 px of content fits once
     * the gaps shrink (968 px), while 1000 px is clamped to 968. The narrowed gaps stay in the
     * fields until setGap runs again.
     */
    private void setLocation(int gravity){
        FrameLayout.LayoutParams params = (LayoutParams) contentView.getLayoutParams();

        if(contentView.getHeight() > getHeight() - gapTop - gapBottom){
            gapTop = gapFromWindow;
            gapBottom = gapFromWindow;
            if(contentView.getHeight() > getHeight() - gapTop - gapBottom) {
                params.height = getHeight() - gapTop - gapBottom;
            }
        }

        if(contentView.getWidth() > getWidth() - gapLeft - gapRight){
            gapLeft = gapFromWindow;
            gapRight = gapFromWindow;
            if(contentView.getWidth() > getWidth() - gapLeft - gapRight) {
                params.width = getWidth() - gapLeft - gapRight;
            }
        }

        params.leftMargin = gapLeft;
        params.topMargin = gapTop;
        params.rightMargin = gapRight;
        params.bottomMargin = gapBottom;

        params.gravity = gravity;
        contentView.setLayoutParams(params);
    }

    /**
     * Places the content next to relativeTo instead of by gravity, after the same size checks as
     * setLocation(int).
     */
    private void setLocation(View relativeTo){
        int x,y,h,w;
        FrameLayout.LayoutParams params = (LayoutParams) contentView.getLayoutParams();
        h = contentView.getHeight();
        w = contentView.getWidth();

        if(contentView.getHeight() > getHeight() - gapTop - gapBottom){
            gapTop = gapFromWindow;
            gapBottom = gapFromWindow;
            if(contentView.getHeight() > getHeight() - gapTop - gapBottom) {
                h=getHeight() - gapTop - gapBottom;
                params.height = h;
            }
        }

        if(contentView.getWidth() > getWidth() - gapLeft - gapRight){
            gapLeft = gapFromWindow;
            gapRight = gapFromWindow;
            if(contentView.getWidth() > getWidth() - gapLeft - gapRight) {
                w=getWidth() - gapLeft - gapRight;
                params.width = w;
            }
        }

        // wrect is the dock's visible area on screen, and y is taken relative to its top so it can
        // serve as a top margin.
        Rect wrect = new Rect();
        getGlobalVisibleRect(wrect);

        Rect rect = new Rect();
        relativeTo.getGlobalVisibleRect(rect);

        x = rect.left;
        y = rect.top-wrect.top;

        int ex = rect.centerX(),dx=w>>1;

        // Centres the content on the anchor's centre when its right half stays left of the dock's
        // right edge, and otherwise keeps the anchor's left edge. With the dock ending at 1080, an
        // anchor centred at 1000 and content 400 wide, 1000 + 200 exceeds 1080, so x stays at the
        // anchor's left.
        x = ex+dx<wrect.right?ex-dx:x ;
        if(x<gapLeft){
            x=gapLeft;
        }

        y = y<gapTop?gapTop:y;

        // Pulls the content back inside the right gap, which overrides the left clamp above when
        // the content is wider than the room.
        if(wrect.right < x+w+gapRight) {
            x = wrect.right - w - gapRight;
        }

        // The bottom clamp works the same way: y becomes the dock height minus the content height
        // minus gapBottom.
        if(wrect.height()<y+h+gapBottom){
            y = wrect.bottom - h - wrect.top-gapBottom;
        }

        params.leftMargin = x;
        params.topMargin = y;

        // Cleared so margins from a gravity placement don't shrink the view; with gravity 0 the
        // margins are offsets from the top left.
        params.rightMargin = 0;
        params.bottomMargin = 0;

        params.gravity = 0;
        contentView.setLayoutParams(params);
    }


    public void dismiss(){

        // A second call, or one before any popup, does nothing.
        if (!isShowing){
            return;
        }

        isShowing = false;
        // Cleared here, while the swap in setCurrentPopup sets it, so a full close is told apart
        // from a swap.
        isDismissing = false;

        // Removes the listener and clickability so taps pass through the fading cover.
        coverView.setOnClickListener(null);
        coverView.setClickable(false);

        // Controls in the fading content ignore taps; setCurrentPopup enables them again.
        Utils.setEnabledRecursively(contentView,false);

        coverView.animate().alpha(0).setDuration(animationDuration).setInterpolator(interpolator);

        // contentView is cleared below, so anchorView holds the dock's only reference to the
        // outgoing view for hideListener.
        anchorView = contentView;
        anchorView.animate().setDuration(animationDuration).alpha(0).scaleX(.9f).scaleY(.9f).setInterpolator(interpolator).setListener(hideListener);

        contentView = null;

        popupHelper.animateColors(contentCoverColor);
    }




}
