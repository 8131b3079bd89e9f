/*
 * A FrameLayout that stacks an ImageButton with a centered two-line TextView label drawn over it,
 * so an image serves as the button face with text on top. Only the single-argument constructor
 * creates these two children. setBackgroundResource, setText, setTextSize and setTextColor forward
 * to the children and so need that constructor. Callers attach click listeners to img, the inner
 * button.
 */
package com.mitarel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MyImageButton extends FrameLayout {
    
	TextView tit;
	public  ImageButton img;

    // Constructors used for XML inflation; they don't build the image and the label.
    public MyImageButton(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
    }

    public MyImageButton(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    // Builds an image button with a text label centered on top of it
    public MyImageButton(Context context) {
	super(context);
	
	img = new ImageButton(context);
	
	FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
    			LinearLayout.LayoutParams.FILL_PARENT,
    			LinearLayout.LayoutParams.FILL_PARENT);
        	lp.gravity = Gravity.CENTER;
        img.     setLayoutParams(lp);
        // Removes the button's default background so only the image resource set later is visible.
        img.    setBackgroundDrawable(null);
        img.    setScaleType(ImageView.ScaleType.FIT_CENTER);
        
        tit = new TextView(context);
        
        tit.setLayoutParams(lp);
        tit.setGravity(Gravity.CENTER);
        // The label sits on top of the image, and leaving it non-clickable lets taps reach the
        // ImageButton beneath.
        tit.setClickable(false);
        tit.setPadding(3, 3, 3, 3);
        tit.setSingleLine(false);
        tit.setLines(2);
        
	this.addView(img);
	this.addView(tit);
	this.setDescendantFocusability(FrameLayout.FOCUS_AFTER_DESCENDANTS);
    	this.setOnClickListener(null);
	}
    
    /**
     * Sets the image of the inner button rather than the frame's own background.
     */
    @Override
    public void  setBackgroundResource (int resid )
    {
	img.setImageResource(resid);
    }
    
    
    public void  setText(String text)
    {
	tit.setText(text);
    }
    
    public void  setTextSize (int unit, int size)
    {
	tit.setTextSize(unit,size);
    }
    
    public void  setTextColor(int color)
    {
       tit.setTextColor(color);
    }
    
}
