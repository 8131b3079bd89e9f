/*
 * Start screen that hides the title bar, shows the main layout and opens ParentActivity_1 or Tests
 * from its two buttons. It stores itself in the static mainActivity so that the static
 * getFontSize, which other screens also call, can reach display metrics. Because of that,
 * getFontSize works only after this activity's onCreate has run. EasyTracker calls in onStart and
 * onStop bracket the visible lifetime for analytics.
 */
package com.mitarel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

public class MainActivity extends Activity implements View.OnClickListener{
	
	Button toDictAD, toTest;
	
	static Context mainActivity;
	
	TextView title;
	TextView richard;
	
	
	@Override
	public void onStart()
	{
	    super.onStart();
	    EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop()
	{
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); //will hide the title

		
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.main);

	    Typeface.createFromAsset(getAssets(),"monotype.ttf");
	    

	    // Must be set before the getFontSize calls below, which read display metrics through this
	    // reference.
	    mainActivity = this;

	    toDictAD = (Button) findViewById(R.id.toDictAD);
	    toTest = (Button) findViewById(R.id.toTest);
	    
	    toDictAD.setOnClickListener(this);
	    toTest.setOnClickListener(this);
	    
	    
	    toDictAD.setTextSize(TypedValue.COMPLEX_UNIT_DIP,getFontSize(24));
	    toTest.setTextSize(TypedValue.COMPLEX_UNIT_DIP,getFontSize(25));
	    title = (TextView) findViewById(R.id.titleText);
	    richard = (TextView) findViewById(R.id.richardText);
	    richard.setTextSize(TypedValue.COMPLEX_UNIT_DIP,getFontSize(10));
	    title.setTextSize(TypedValue.COMPLEX_UNIT_DIP,getFontSize(11));
	   
	}
	
	/**
	 * Scales a base size by log2(1 + screen height in dp / 320) and truncates the result. For
	 * example, a height of 1280 px at density 2 gives 640 dp, a ratio of 2 and a factor of log2(3)
	 * ≈ 1.585, so 13 becomes 20. A 320 dp-high screen gives a factor of exactly 1.
	 */
	public static int getFontSize(float sp) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mainActivity).getWindowManager().getDefaultDisplay().getMetrics(dm);
        
        DisplayMetrics displaymetrics = mainActivity.getResources().getDisplayMetrics();
        int height = displaymetrics.heightPixels;
        float valueWide = (height / 320f) / dm.density;
        return (int)(float)((Math.log(1 + valueWide) / Math.log(2)) * sp);
	}
	/**
	 * Each button's id selects which activity to start; clicks from any other view do nothing.
	 */
	@Override
	public void onClick(View v) { 
		switch (v.getId()) {
	    case R.id.toDictAD: {
	          Intent intent = new Intent(MainActivity.this, ParentActivity_1.class);
	          startActivity(intent);
	        break;
	      }
	    case R.id.toTest: {
	          Intent intent = new Intent(MainActivity.this, Tests.class);
	          startActivity(intent);
	        break;
	      }
		
		}
	}
	

}
