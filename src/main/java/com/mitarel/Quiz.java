/*
 * Runs a preposition quiz in levels of five rows of the questions table. onCreate opens the
 * database, calcLevel finds the level containing the lowest unpassed id, and getTestData loads
 * that level's unpassed rows into parallel arrays. genNew then picks a random question not yet
 * asked, shows its prompt and three shuffled answer buttons. The button whose image has id 1
 * carries options1, the right answer: tapping it marks the row passed and reveals Next. Ids 2 and
 * 3 record a failure and leave the screen. When a level runs out, Next loads the following level,
 * and gameOver ends the quiz once no unpassed row remains.
 */
package com.mitarel;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class Quiz extends Activity implements View.OnClickListener {

	Resources res;
	Typeface tf;
	
	LinearLayout multiLay;
	LinearLayout nextLay;

	LinearLayout forBanner;
	TextView headTxt;
	TextView mainWrd;
	TextView lesMultId;

	MyImageButton btn1;
	MyImageButton btn2;
	MyImageButton btn3;
	List <MyImageButton> buttons;
	
	Button submit;

	int examSize;
	/**
	 * One more than the number of answers given in the current level; onClick increments it, and
	 * the level change resets it to 1.
	 */
	int cnt = 1;

	/**
	 * Database ids of the loaded questions, parallel with pass, temp and the three options arrays;
	 * a level spans five ids, so five slots suffice.
	 */
	int[] idn = new int[5];

	int levelsPassed = 0;

	List<Integer> generated; 
	int[] pass = new int[5];

	Boolean gameOver;

	/**
	 * Array indexes already asked in this level, so genNew never repeats a question.
	 */
	List<Integer> passed = new ArrayList<Integer>();

	DBHelper dbHelper;
	SQLiteDatabase db;

	String[] temp = new String[5];

	String textColor = "#FF3535";
	int height;
	int width;

	/**
	 * Index of the current question in the parallel arrays; fixCorrect uses it to find the row id.
	 */
	int cor;
	int sublevel;

	int totCor = 0; 
	
	String[] options1 = new String[5];
	String[] options2 = new String[5];
	String[] options3 = new String[5];

	Dialog dialog;
	
	

	/**
	 * Function to calculate level of material
	 * */
	public int calcLevel()
	{	
		db = dbHelper.getReadableDatabase();
		Cursor cursor2 = db.rawQuery("SELECT ifnull(min(id),-1) as last_id_0 FROM questions WHERE passed=0\t", null);
		int level=0;
		if (cursor2.moveToFirst())
		{
			// A level covers five consecutive ids: id 7 gives 6/5+1, which is level 2, covering
			// ids 6 to 10. With no unpassed row, ifnull yields -1, the level comes out as 1, and
			// gameOver is set.
			level = ((cursor2.getInt(0)-1)/5)+1;
			if (cursor2.getInt(0)==-1) gameOver = true;
		}
		cursor2.close();
		dbHelper.close();
		return level;
	}

	/**
	 * Function to indicate correctness
	 * */
	public void fixCorrect(int isCorrect)
	{

		db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("passed",isCorrect); 

		//choose row number to update
		db.update("questions", cv, "ID ="+idn[cor], null);
		dbHelper.close();
	}
	/**
	 * Function to indicate result finally 
	 * */
	public void fixResult()
	{			
		// Flags Tests before returning to it, then leaves the quiz.
		Tests.showAdd = true;
		onBackPressed();
	}

	/**
	 * Function to move to the next question
	 * */	
	public void genNew() {
		multiLay.removeAllViews();
		nextLay.removeAllViews();

		if (!gameOver)
		{
			Random rn = new Random();
			generated = new ArrayList<Integer>();

			if (examSize > 0)
			{
				// Draws random indexes until one not yet asked appears; this ends because a new
				// question is requested only while passed holds fewer than examSize indexes. Once
				// cnt exceeds examSize the loop exits without choosing, leaving cor unchanged.
				for  (;;)
				{
					int n = rn.nextInt(examSize);
					if (cnt>=examSize+1) break;
					if (!generated.contains(n) && !passed.contains(n))
					{
						generated.add(n);
						passed.add(n);
						cor = n;
						break;
					}
				}
			}
		
			mainWrd.setText(temp[cor]);
			
			btn1 = new MyImageButton(this);
			btn2 = new MyImageButton(this);
			btn3 = new MyImageButton(this);
				
			
			// Options of up to five characters get size 12, longer ones size 9. The length is
			// checked before "no preposition" is blanked, so that choice gets the small size but
			// shows empty.
			if (options1[cor].length()<=5)
		        btn1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,MainActivity.getFontSize(12));
			else 
			btn1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,MainActivity.getFontSize(9));
			
			if (options1[cor].equals("no preposition")) options1[cor]="";
			
			if (options2[cor].length()<=5)
		        btn2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,MainActivity.getFontSize(12));
			else 
			btn2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,MainActivity.getFontSize(9));
			
			if (options2[cor].equals("no preposition")) options2[cor]="";
			
			if (options3[cor].length()<=5)
		        btn3.setTextSize(TypedValue.COMPLEX_UNIT_DIP,MainActivity.getFontSize(12));
			else 
			btn3.setTextSize(TypedValue.COMPLEX_UNIT_DIP,MainActivity.getFontSize(9));
			
			if (options3[cor].equals("no preposition")) options3[cor]="";
			
	        
	        btn1.setText(options1[cor]);
	        btn2.setText(options2[cor]);
	        btn3.setText(options3[cor]);
	        
			
			btn1.setTextColor(Color.parseColor("#4e1414"));
			btn2.setTextColor(Color.parseColor("#4e1414"));
			btn3.setTextColor(Color.parseColor("#4e1414"));

			btn1.setBackgroundResource(R.drawable.quiz_btn_norm);
			btn2.setBackgroundResource(R.drawable.quiz_btn_norm);
			btn3.setBackgroundResource(R.drawable.quiz_btn_norm);

			// These ids tell onClick which answer was chosen. They go on the inner img because
			// that is the view receiving taps and the listener.
			btn1.img.setId(1);
			btn2.img.setId(2);
			btn3.img.setId(3);

			buttons = new ArrayList<MyImageButton>();
			buttons.add(btn1);
			buttons.add(btn2);
			buttons.add(btn3);

			// Only the display order changes; each id stays with its button, so correctness
			// follows the button, not its position.
			Collections.shuffle(buttons); // randomly reorder buttons

			// Display the buttons
			LinearLayout MRow = new LinearLayout(this);
		    LinearLayout.LayoutParams mp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
			MRow.setLayoutParams(mp);

			MRow.setOrientation(LinearLayout.HORIZONTAL);
			MRow.setGravity(Gravity.CENTER);
			MRow.addView(buttons.get(0));
			MRow.addView(buttons.get(1));
			MRow.addView(buttons.get(2));

			btn1.img.setOnClickListener(this);
			btn2.img.setOnClickListener(this);
			btn3.img.setOnClickListener(this);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT,1.0f);

			// Equal weights of 1 give the three buttons equal width within the row.
			btn1.setLayoutParams(lp);
			btn2.setLayoutParams(lp);
			btn3.setLayoutParams(lp);
			
			multiLay.addView(MRow);
			
			// A 10 dp spacer below the answer row.
			LinearLayout fl = new LinearLayout(this);
		    LinearLayout.LayoutParams fp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
			fl.setLayoutParams(fp);
			
			multiLay.addView(fl);
		}
			

		// A new Next button is built for each question and kept invisible until a correct answer
		// reveals it.
		submit = new Button(this);
		submit.setBackgroundResource(R.drawable.main_btn_down);

		if (gameOver)
		{
			
			mainWrd.setText("Test finished! Well done! You can take it again after resetting your statistics!");
		}
		else
		{
			
			// While more questions remain in the level, Next simply shows another. For example,
			// with examSize 5, this holds for the first four questions.
			if (cnt<examSize) 
			{
				submit.setText("Next");
				submit.setTextSize(TypedValue.COMPLEX_UNIT_DIP,MainActivity.getFontSize(21));
				submit.setTextColor(Color.parseColor("#FFFFFF"));
				submit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						genNew();
					}
				});
				
			}

			// On the last question, Next advances instead of repeating.
			if (cnt>=examSize)
			{
				submit.setText("Next");
				submit.setTextSize(TypedValue.COMPLEX_UNIT_DIP,MainActivity.getFontSize(21));
				submit.setTextColor(Color.parseColor("#FFFFFF"));
				submit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// calcLevel runs after fixCorrect has marked rows, so it finds the next
						// level and sets gameOver before getTestData and genNew check it. The
						// counters are reset before genNew draws again.
						sublevel =calcLevel();
						getTestData(sublevel);
						totCor = 0; cnt = 1; passed.clear();
						levelsPassed++;
						showDialog();
						genNew();	
					}
				});
			}
		}
		
		LinearLayout left = new LinearLayout(this);
		LinearLayout right = new LinearLayout(this);
		left.setOrientation(LinearLayout.HORIZONTAL);
		right.setOrientation(LinearLayout.HORIZONTAL);
        // Weights 7:5:7 put the Next button in the middle of the row.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,7.0f);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,5.0f);
        left.setLayoutParams(lp1);
        right.setLayoutParams(lp1);
        submit.setLayoutParams(lp2);
		nextLay.addView(left);
		nextLay.addView(submit);
		nextLay.addView(right);
		submit.setVisibility(View.INVISIBLE);	

	}

	/**
	 * Function to load questions from database
	 * */		

	public void getTestData(int sublevel)
	{
		if (!gameOver)
		{
			db = dbHelper.getWritableDatabase();			
			// For sublevel 2 this selects unpassed rows with ids 6 to 10. Column 0 is the id, 1
			// the passed flag, 3 and 4 form the prompt, and 6 to 8 are the options.
			Cursor cursor = db.rawQuery("SELECT * FROM QUESTIONS WHERE passed=0 and id>="+(((sublevel-1)*5)+1)+" and id<="+sublevel*5, null);

			examSize = cursor.getCount();

			int i = 0; 
			headTxt.setText("Level: "+sublevel);

			while (cursor.moveToNext()) {
				idn[i] = cursor.getInt(0);
				pass[i] = cursor.getInt(1); 
				temp[i] = (cursor.getString(3))+"..."+(cursor.getString(4));

				options2[i] = cursor.getString(7);
				options3[i] = cursor.getString(8);
				options1[i] = cursor.getString(6);

				i++;
			}
			cursor.close();  
			dbHelper.close();

		}
		else headTxt.setText("");

	}

	@Override
	public void onBackPressed() {
		// Tells Tests to refresh its statistics on return, including after fixResult.
		Tests.updateStat = true;
		super.onBackPressed();
	}


	/**
	 * Function to watch Click events
	 * */	
	@Override
	public void onClick(View v) {

		// Disabling all three buttons allows only one answer per question.
		cnt++;
		btn1.img.setClickable(false);
		btn2.img.setClickable(false);
		btn3.img.setClickable(false);
		
		switch (v.getId()) {

		case 1: {
			// Correct answer
			ImageButton bttn = (ImageButton) v;
			bttn.setImageResource(R.drawable.quiz_btn_ok);						
			totCor++;
			fixCorrect(1);
			submit.setVisibility(View.VISIBLE);	
			break;
		}
		case 2: {
			// Wrong answer
			ImageButton bttn = (ImageButton) v;
			bttn.setImageResource(R.drawable.quiz_btn_fail);			
			fixCorrect(0);
			// A wrong answer stores 0 and ends the quiz at once.
			fixResult();
			break;
		}
		case 3: {
			// Wrong answer
			ImageButton bttn = (ImageButton) v;
			bttn.setImageResource(R.drawable.quiz_btn_fail);			
			fixCorrect(0);
			fixResult();
			break;
		}		
		}	
	}


	/**
	 * Onstart Code
	 * */		
	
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
		
		requestWindowFeature(Window.FEATURE_NO_TITLE); //will hide the title
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quiz);

		// Must be set before calcLevel and genNew, which test this Boolean and would fail to unbox
		// a null.
		gameOver = false;
		tf=  Typeface.createFromAsset(getAssets(),"monotype.ttf");

		dbHelper = new DBHelper(this);
		// The database must exist before calcLevel queries it below.
		openDB(dbHelper);

		sublevel =calcLevel();

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Screen dimensions 
		width = Math.min(metrics.widthPixels, metrics.heightPixels);
		height = Math.max(metrics.widthPixels, metrics.heightPixels);

		res = getResources();

		multiLay = (LinearLayout) findViewById(R.id.multiLay);
		nextLay = (LinearLayout) findViewById(R.id.nextLay);

		headTxt =	(TextView)findViewById(R.id.headText);
		mainWrd = (TextView)findViewById(R.id.questText);


		headTxt.setTextColor(Color.parseColor("#4e1414"));
		headTxt.setTypeface(tf);
		headTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP,MainActivity.getFontSize(15));

		mainWrd.setTextSize(TypedValue.COMPLEX_UNIT_DIP,MainActivity.getFontSize(13));
		mainWrd.setTextColor(Color.parseColor("#4e1414"));
		mainWrd.setGravity(Gravity.CENTER);




		// Questions must be loaded before genNew reads the arrays.
		getTestData(sublevel);
		genNew();
	}

	/**
	 * Function to open database
	 * */	
	public void openDB( DBHelper dbHelper) {
		try {
			dbHelper.createDataBase();

		} catch (IOException e) {
			// A failure to create the database becomes an Error, stopping the activity.
			throw new Error("Unable to create database");
		}
	}
	
	
	/**
	 * Function to show level raising dialog
	 * */		
	public void showDialog() {		
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		dialog.setContentView(R.layout.dialog);
		TextView titleView = (TextView)dialog.findViewById(R.id.dialogTitle);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,MainActivity.getFontSize(15));
		titleView.setText("Level Up");
		dialog.show();
		
				
		// Dismisses the Level Up dialog after two seconds without user action.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				dialog.dismiss();
				
			}
		}, 2000L);
		
	}

}
