/*
 * A text view that reads four drawables from its own XML attributes, tints them with one optional
 * colour and shows them as relative compound drawables. init reads tintColor before the drawables
 * because loadDrawable tints with that field. The setters only store a drawable, untinted, and
 * updateDrawables must run before it shows.
 */
package com.jallatra.viewouts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;

import com.jallatra.calculator.R;

public class TextViewWithDrawables extends AppCompatTextView{

    public Drawable drawableLeft,drawableRight,drawableTop,drawableBottom;
    public int tintColor;

    public TextViewWithDrawables(Context context) {
        super(context, null, 0);

        init(context,null,0);
    }

    public TextViewWithDrawables(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        init(context,attrs,0);
    }

    public TextViewWithDrawables(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context,attrs,defStyleAttr);
    }

    public Drawable loadDrawable(Context context,int attr,TypedArray a){
        int resourceId;
        Drawable drawable = null;
        // From API 21 the TypedArray loads the drawable itself. Older versions go through
        // AppCompatResources by resource id, with -1 meaning the attribute is absent.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            drawable = a.getDrawable(attr);
        }else {
            resourceId = a.getResourceId(attr, -1);
            if (resourceId != -1)
                drawable = AppCompatResources.getDrawable(context, resourceId);
            else return null;
        }

        if(drawable==null)
            return null;

        // mutate gives this view its own drawable state, so the colour filter doesn't tint other
        // users of the same resource.
        drawable = drawable.mutate();
        applyTint(drawable,tintColor);

        return drawable;
    }

    public void init(Context context, AttributeSet attrs, int defStyleAttr){
        if(attrs!=null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextViewWithDrawables, 0, 0);
            // 0 is the no-tint default because applyTint skips a zero colour, so a fully
            // transparent tint can't be set.
            tintColor = a.getColor(R.styleable.TextViewWithDrawables_drawableColor,0x00000000);

            drawableLeft = loadDrawable(context,R.styleable.TextViewWithDrawables_drawableLeftCompat,a);
            drawableRight = loadDrawable(context,R.styleable.TextViewWithDrawables_drawableRightCompat,a);
            drawableTop = loadDrawable(context,R.styleable.TextViewWithDrawables_drawableTopCompat,a);
            drawableBottom = loadDrawable(context,R.styleable.TextViewWithDrawables_drawableBottomCompat,a);

            a.recycle();
        }

        updateDrawables();
    }

    public void applyTint(Drawable drawable,int tint){
        if(tint!=0) {
            drawable.setColorFilter(tint,PorterDuff.Mode.SRC_IN);
        }
    }

    public void updateDrawables(){
        // The relative form puts drawableLeft on the start side and drawableRight on the end side,
        // so they show swapped in right-to-left layout, and intrinsic bounds size each drawable.
        // With no attrs all four are null, which clears them.
        setCompoundDrawablesRelativeWithIntrinsicBounds(drawableLeft,drawableTop,drawableRight,drawableBottom);

    }

    public Drawable getDrawableBottom() {
        return drawableBottom;
    }

    public Drawable getDrawableLeft() {
        return drawableLeft;
    }

    public Drawable getDrawableRight() {
        return drawableRight;
    }

    public Drawable getDrawableTop() {
        return drawableTop;
    }

    /**
     * Only stores the drawable; call applyTint to tint it and updateDrawables to show it.
     */
    public void setDrawableBottom(Drawable drawableBottom) {
        this.drawableBottom = drawableBottom;
    }

    public void setDrawableLeft(Drawable drawableLeft) {
        this.drawableLeft = drawableLeft;
    }

    public void setDrawableRight(Drawable drawableRight) {
        this.drawableRight = drawableRight;
    }

    public void setDrawableTop(Drawable drawableTop) {
        this.drawableTop = drawableTop;
    }
}
