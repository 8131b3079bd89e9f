/*
 * Activity for looking up words held in an SQLite table. The user picks a word from an
 * autocomplete field or from a grid of all words in a sliding drawer. formList then queries the
 * matching rows into cursorF, and AsyncTaskLoadCards streams them as cards into a list. Tapping a
 * card opens a three-choice feedback dialog whose answer becomes numwatch 0, 1000 or 2000.
 * feedBack writes that value to the table and repaints both the grid and the cards. onCreate must
 * run first: it opens the database, builds both adapters, fills wordList and only then starts the
 * grid loader that reads it.
 */
package com.mitarel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.SlidingDrawer.OnDrawerCloseListener;
import android.widget.SlidingDrawer.OnDrawerOpenListener;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The Submit and Clear buttons are routed through onClick below. The grid, the card list and the
 * autocomplete dropdown use anonymous listeners registered in onCreate.
 */
public class ParentActivity_1 extends Activity implements OnClickListener
{
	
     static AutoCompleteTextView textView; 
     
     static Button clearBtn;
     static Button submitBtn;
     static LinearLayout rootL1,parLay;
     /**
      * Card list; formList gives it a fresh ListAdapter on every search, so cards from an earlier
      * search are not mixed in.
      */
     static ListView listContainer;
     static LinearLayout expListContainer;
     static LinearLayout forBanner;
     static ImageView imgResp;
     static Button shot;
 	static Resources res;
 	static String [] temp; 

    /**
     * Pairs with activityStop in onStop so the analytics session covers the time the activity is
     * visible.
     */
    @Override
    public void onStart() {
    	super.onStart();
    	// Google Analytics    	
        EasyTracker.getInstance(this).activityStart(this);
    	}
    
    @Override
	public void onStop() {
	  super.onStop();
	  // Google Analytics
        EasyTracker.getInstance(this).activityStop(this);
	}
	
      @Override
      public void onPause(){
    	super.onPause();
      };
      
      @Override
      public void onResume(){
    	super.onResume();
      };

    /**
     * Scales sp by the display's pixel height over a 320 reference, divided by density. Example:
     * heightPixels 1920 and density 3.0 give 1920/320/3 = 2, so sp 12 returns 24. The result is
     * truncated to int and callers pass it as a dip size.
     */
    public int getFontSize(float sp) {
    	DisplayMetrics dMetrics = new DisplayMetrics();
        int dinMaxHeight = 320;
        ParentActivity_1.this.getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
        float valueWide = getResources().getDisplayMetrics().heightPixels/(float)dinMaxHeight/dMetrics.density;
        return (int)(valueWide * sp);
    }
     
    /**
     * cursorF stays null until the first search runs formCursor, hence the null check before
     * closing it.
     */
    @Override
    public void onDestroy() {
    	if (cursorF != null) cursorF.close();
    	dbHelper.close();
    	super.onDestroy();
    }
	
     /**
      * createDataBase's IOException is rethrown as an unchecked Error, so onCreate stops instead
      * of continuing without a database.
      */
     public void openDB(DBHelper myDbHelper){
         try {  myDbHelper.createDataBase(); } 
         catch (IOException ioe) { throw new Error("Unable to create database"); }
         }
     
     	 int spaceDetGlobal = 0;
     
     @Override
	protected void onCreate(Bundle savedInstanceState) {
    	 // requestWindowFeature has to be called before setContentView adds content, which is why
    	 // it precedes super.onCreate and the layout.
    	 requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parentactivity_1);
                
                        // get the screen dimensions
                        DisplayMetrics dm = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(dm);
            
                        // width is the shorter side and height the longer, whatever the
                        // orientation. Example: 1080x1920 and 1920x1080 both give width 1080 and
                        // height 1920.
                        width= Math.min(dm.widthPixels, dm.heightPixels);
                        height= Math.max(dm.widthPixels, dm.heightPixels);
            
                // dbHelper is the static helper that formCursor, feedBack, itemList and onDestroy
                // use; databaseH below is a second helper that is opened but not used again here.
                dbHelper= new DBHelper(this);
                openDB(dbHelper);

                forBanner = (LinearLayout) findViewById(R.id.forBanner);
                LinearLayout.LayoutParams adViewParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                
		databaseH = new DBHelper(this);
                
		openDB(databaseH);
		
		myAutoComplete = (CustomAutoCompleteView) findViewById(R.id.myautocomplete);
		myAutoComplete.setTextColor(Color.parseColor("#720606"));
                myAutoComplete.addTextChangedListener(new CustomAutoCompleteTextChangedListener(this));
		
		// With threshold 1, suggestions appear after the first typed character.
		myAutoComplete.setThreshold(threshold);
                
                // The adapter starts with an empty array; nothing in this activity adds
                // suggestions to it directly.
                MyObject[] ObjectItemData = new MyObject[0];
                        
                myAdapter = new AutocompleteCustomArrayAdapter(this, R.layout.autotext, ObjectItemData);
                myAutoComplete.setAdapter(myAdapter); // enable AutoComplete
                Log.d("TEST1", "step2.adds");
                
                listContainer = (ListView)findViewById(R.id.listContainer);
                popupListView = (GridView)findViewById(R.id.popupListView);
                slidingPanel = (SlidingDrawer)findViewById(R.id.slidingPanel);
                words_handle = (Button)findViewById(R.id.handle);
                handleFrame = (FrameLayout)findViewById(R.id.handleFrame);
                
                		myAdapter2 = new MyAdapter(this);
                		popupListView.setAdapter(myAdapter2);

                		// The task reads wordList only in doInBackground, so it can be built
                		// before wordList is set. itemList must finish on the UI thread before
                		// execute, which it does here.
                		myAsyncTaskLoadFiles = new AsyncTaskLoadFiles(myAdapter2);
                		
                		wordList = itemList();
                		
                		myAsyncTaskLoadFiles.execute();
                		
			popupListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The grid cell's root is a LinearLayout whose first child is the word's TextView;
				// a different popup_item layout would break this cast.
				LinearLayout ll = (LinearLayout)view;
				TextView tv = (TextView)ll.getChildAt(0);

				// A threshold of 1000 stops setText from opening the suggestion dropdown, because
				// the word is shorter than 1000 characters.
				myAutoComplete.setThreshold(1000);
                                myAutoComplete.setText(tv.getText().toString());

				// Runs the search for the chosen word at once, just as the Submit button does.
				formList(true);
                                
                                // restore the normal threshold once the user touches the field again
                                myAutoComplete.setOnTouchListener(new OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						 myAutoComplete.setThreshold(threshold);									                	 
						// Returning false lets the touch still reach the view, so the field keeps
						// its normal focus and cursor handling.
						return false;
					}
				});	
			}
		});

		// Each card tap asks for feedback. The dialog item index (0, 1 or 2) times 1000 becomes
		// numwatch, e.g. "Learnt" gives 2000 and a green background.
		listContainer.setOnItemClickListener(new OnItemClickListener() {
        class MyOnChecked implements android.content.DialogInterface.OnClickListener{
                
        	@Override
			public void onClick(DialogInterface dialog, int which) {
				feedBack(1000*which, pos);
			}
		}
		
		// Shared with MyOnChecked, because the dialog answers after onItemClick has returned; each
		// tap overwrites it with the latest position.
		int pos;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		pos=position;
		
		// contextH is assigned later in onCreate, but before any tap can reach this listener.
		AlertDialog.Builder builder = new AlertDialog.Builder(contextH);
        builder.setTitle("Feedback");
		String feedResp[] = new String[]{"Not learnt", "Nearly learnt", "Learnt"};
        builder.setItems(feedResp, new MyOnChecked()
        );
        AlertDialog alert = builder.create();
        alert.show();

	}
		});
                
                // While the drawer is open the handle gets the "up" drawable and the frame gets
                // the popup background; onDrawerClosed puts both back, with resource 0 removing
                // the frame's background.
                slidingPanel.setOnDrawerOpenListener(new OnDrawerOpenListener(){

			@Override
			public void onDrawerOpened() {
                                words_handle.setBackgroundResource(R.drawable.words_handle_up);
                                handleFrame.setBackgroundResource(R.drawable.popuplayout);
			}
                	
                });
                
                slidingPanel.setOnDrawerCloseListener(new OnDrawerCloseListener(){

			@Override
			public void onDrawerClosed() {
                                words_handle.setBackgroundResource(R.drawable.words_handle);
                                handleFrame.setBackgroundResource(0);
			}
                	
                });
                
		contextH=this;

		clearBtn=(Button)findViewById(R.id.clearBtn);
		submitBtn=(Button)findViewById(R.id.submitBtn);
		
		tf = Typeface.createFromAsset(getAssets(), "monotype.ttf");
		clearBtn.setTypeface(tf);
		submitBtn.setTypeface(tf);
		
		submitBtn.setOnClickListener(this);
		clearBtn.setOnClickListener(this);
		
		// Sizes go through getFontSize, so text grows with screen height; e.g. on the 1920 px,
		// density 3.0 screen Submit gets 24 and Clear 30.
		submitBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getFontSize(12));
		clearBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getFontSize(15));
		myAutoComplete.setTextSize(TypedValue.COMPLEX_UNIT_DIP,getFontSize(15));
		
		// Same flow as a grid tap, but the keyboard is hidden and focus cleared before searching,
		// since the user was typing.
		myAutoComplete.setOnItemClickListener(new OnItemClickListener() { 

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				LinearLayout ll = (LinearLayout)view;
				
				TextView tv = (TextView)ll.getChildAt(0);
				
				 myAutoComplete.setThreshold(1000);
				 myAutoComplete.setText(tv.getText().toString());

				 // restore the normal threshold once the user touches the field again
				 myAutoComplete.setOnTouchListener(new OnTouchListener() {
						
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							 myAutoComplete.setThreshold(threshold);									                	 
							return false;
						}
					});	
				 
	   				InputMethodManager inputManager = (InputMethodManager)
	   						getSystemService(Context.INPUT_METHOD_SERVICE); 
	   				               inputManager.hideSoftInputFromWindow(myAutoComplete.getWindowToken(), 
	   				                             InputMethodManager.HIDE_NOT_ALWAYS);
	   				               
	   				myAutoComplete.clearFocus();
				formList(true);
			}
         });
	}    

	Button words_handle;
	FrameLayout handleFrame;

    /**
     * Context for the feedback dialog; set in onCreate.
     */
    private static Context contextH;
    
    /**
     * Normal suggestion threshold; the item-click handlers raise it to 1000 and their touch
     * listeners set it back.
     */
    final int threshold = 1;

	 /**
	  * Reassigned by formCursor, feedBack and itemList each time they need the database.
	  */
	 static SQLiteDatabase db; 
         DBHelper databaseH;
         
         ArrayAdapter<MyObject> myAdapter;
         
         CustomAutoCompleteView myAutoComplete;
         	/**
         	 * Current search result; formCursor replaces it, AsyncTaskLoadCards reads it,
         	 * onDestroy closes it.
         	 */
         	Cursor cursorF;
         	
         	ListAdapter myAdapter1;
         	MyAdapter myAdapter2;
	int dim;
    int height;
	Typeface tf;
    SlidingDrawer slidingPanel;
    private ProgressDialog progress;
         
    int width;  
    AsyncTaskLoadCards myAsyncTaskLoadList;
    AsyncTaskLoadFiles myAsyncTaskLoadFiles;
    GridView popupListView;
    final int numPict = 1;
    List<Card> cardList;
    List<Item> wordList;

  final String ATTRIBUTE_NAME_TEXT = "text"; 
  final String ATTRIBUTE_NAME_CNT = "cnt"; 
  final String ATTRIBUTE_NAME_NUM = "num"; 

  /**
   * Header colours for parts of speech, passed to containers_colour by showWrd.
   */
  final String red="#FFCCCC";
final String blue="#99CCFF";
final String green="#99FF99";
final String yellow="#FFFF99";
final String gray="#DDCC99";

    /**
     * Submit hides the keyboard, clears focus and searches the typed text. Clear only empties the
     * field and hides the keyboard, so the cards already shown stay.
     */
    @Override
    public void onClick(View v) {

        if (v.getId()==R.id.submitBtn) {
    		InputMethodManager inputManager = (InputMethodManager)
					getSystemService(Context.INPUT_METHOD_SERVICE); 
					               inputManager.hideSoftInputFromWindow(myAutoComplete.getWindowToken(), 
					                             InputMethodManager.HIDE_NOT_ALWAYS);
					               
					myAutoComplete.clearFocus();
					
			formList(true);
        } else if(v.getId()==R.id.clearBtn) {
   			myAutoComplete.setText("");
   			InputMethodManager inputManager = (InputMethodManager)
					getSystemService(Context.INPUT_METHOD_SERVICE); 
					               inputManager.hideSoftInputFromWindow(myAutoComplete.getWindowToken(), 
					                             InputMethodManager.HIDE_NOT_ALWAYS);
        }
        
	}
	
	/**
	 * With empty text every row with separ<>1 is selected in id order. Otherwise only rows whose
	 * normalized myword equals the normalized input are selected. Example: " Café " becomes CAFE
	 * and matches myword "cafe".
	 */
	public void formCursor(){
		
    	db = dbHelper.getReadableDatabase();
		
		String query1 = "SELECT t.id as _id, t.* FROM wordsAD t where separ<>1 ORDER BY id";
		String query2 = "SELECT t.id as _id, t.* FROM wordsAD t where separ<>1 ORDER BY id";

		// The input goes through the same steps as the column: é to e, upper case, trim. The
		// replace comes first because SQLite's upper() only changes ASCII letters. Single quotes
		// are doubled for the SQL literal, e.g. o'clock becomes 'O''CLOCK'.
		if (((myAutoComplete!=null)  & (myAutoComplete.getText().toString().length()!=0))){
		// compare ignoring case, surrounding spaces and the accent on e
		query2 = "SELECT t.id as _id, t.* FROM wordsAD t WHERE separ<>1 and trim(upper(replace(myword, 'é', 'e'))) = '"+
		myAutoComplete.getText().toString().replace("é", "e").replace("'", "''")
		.toUpperCase().trim()+"' ORDER BY id";
		}  
		
		// The text is read again here; when it is empty query2 still equals query1, so both
		// branches agree.
		String query = (myAutoComplete.getText().length()==0) ? query1 : query2;
		
		// cursorF is shared with AsyncTaskLoadCards. Nothing may move it between here and that
		// task's doInBackground, which walks it from before the first row. The previous search's
		// cursor is closed first.
		if (cursorF != null) cursorF.close();
		cursorF = db.rawQuery(query, null);								
	}

	    	
	 /**
	  * The deprecation warning comes from AlertDialog.setButton(CharSequence, OnClickListener)
	  * below.
	  */
	 @SuppressWarnings("deprecation")
    public void formList(Boolean reload) {
               // reload false only detaches the card list's adapter; true runs a full search.
               if (reload==false){
                   listContainer.setAdapter(null);
               } else {
                    formCursor();
                    
                    // With no rows the dialog is shown, but a new adapter and task are still
                    // created, so the list ends up empty. The dialog is not cancelable, so only OK
                    // closes it.
                    if (cursorF.getCount()==0){
                                AlertDialog ad = new AlertDialog.Builder(this).create();  
                                ad.setCancelable(false); 
                                ad.setMessage("Sorry, this word is not here. If you need information on this word, please email us on contact@mail.example");
                                ad.setButton("OK", new DialogInterface.OnClickListener() {  
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {  
                                        dialog.dismiss();                        
                        } }); 
                        ad.show();
                   }
                   
                    cardList = cardList(cursorF);
    	
                    // A new adapter per search means the list shows only this search's cards.
                    myAdapter1 = new ListAdapter(this);
                    listContainer.setAdapter(myAdapter1);
                
                    myAsyncTaskLoadList = new AsyncTaskLoadCards(myAdapter1);
                    myAsyncTaskLoadList.execute();
               }
	    	}
		
	    	 	/**
	    	 	 * This task streams rows from cursorF into the card adapter. Each row is added on
	    	 	 * the UI thread through publishProgress, and the list is told of each one.
	    	 	 */
	    	 	public class AsyncTaskLoadCards extends AsyncTask<Void, Card, Void> { 
	    	 		
	    	 		 /**
	    	 		  * Shown in onPreExecute and dismissed in onPostExecute, so it covers the
	    	 		  * whole load.
	    	 		  */
	    	 		 ProgressDialog ringProgressDialog;

	    	 		 ListAdapter myTaskAdapter;
		    	
    			 public AsyncTaskLoadCards(ListAdapter adapter2) {
                               myTaskAdapter = adapter2;
                       }
		
                       @Override 
                       protected void onPreExecute() {
                    	    ringProgressDialog = new ProgressDialog(ParentActivity_1.this);
                    	       ringProgressDialog.setMessage("Preparing cards...");
                    	       ringProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    	       ringProgressDialog.setIndeterminate(true);
                    	       ringProgressDialog.show();
       		
                               // Runs on the UI thread before doInBackground starts adding cards.
                               myTaskAdapter.clear();
                               super.onPreExecute();
                       }
              
                       @Override
                       protected Void doInBackground(Void... params) {
               
                            // Walks cursorF on the background thread from before its first row.
                            // Column indexes are looked up by name on each row.
                            while (cursorF.moveToNext()) { 
                                 String title = cursorF.getString(cursorF.getColumnIndex("myword"));
                                 String wrdprep = cursorF.getString(cursorF.getColumnIndex("wrdprep"));
                                 String pos = cursorF.getString(cursorF.getColumnIndex("pos"));
                                 String prepred = cursorF.getString(cursorF.getColumnIndex("prepred"));
                                 String prep = cursorF.getString(cursorF.getColumnIndex("prep"));
                                 String expred = cursorF.getString(cursorF.getColumnIndex("expred"));
                                 String expr = cursorF.getString(cursorF.getColumnIndex("expr"));
                                 String examred = cursorF.getString(cursorF.getColumnIndex("examred"));
                                 String exampl = cursorF.getString(cursorF.getColumnIndex("exampl"));
                                 String explan = cursorF.getString(cursorF.getColumnIndex("explan"));
                                 
                                 int numwatch = cursorF.getInt(cursorF.getColumnIndex("numwatch"));
                                 
                                 // publishProgress hands each card to onProgressUpdate on the UI
                                 // thread, so the adapter's list is only changed there.
                                 publishProgress(new Card(title, prep, pos, wrdprep, expr, prepred, exampl, examred, expred, explan, numwatch));
                                 
                                 // Cancellation is checked after each row, so at most the current
                                 // row is still published after cancel.
                                 if (isCancelled())
                                     break;
                            }
                            return null;
                       }
       		
                       @Override
                       protected void onProgressUpdate(Card... values) {
                           myTaskAdapter.add(values[0]);
                           myTaskAdapter.notifyDataSetChanged();
                           super.onProgressUpdate(values);
                       }
       		
                       @Override
                       protected void onPostExecute(Void result) {
                           myTaskAdapter.notifyDataSetChanged();
                           ringProgressDialog.dismiss();
                           super.onPostExecute(result);
                       }
	    	}
		
		/**
		 * Replays the prebuilt wordList into the grid adapter one item at a time; the background
		 * thread does no database work.
		 */
		public class AsyncTaskLoadFiles extends AsyncTask<Void, Item, Void> { 
	    	
	    	 MyAdapter myTaskAdapter;
	    	
			 public AsyncTaskLoadFiles(MyAdapter adapter2) {
                               myTaskAdapter = adapter2;
                       }
		
                       @Override 
                       protected void onPreExecute() {
                    	   
                               myTaskAdapter.clear();
                               super.onPreExecute();
                       }
              
                       @Override
                       protected Void doInBackground(Void... params) {
               
                            for (int j=0; j<wordList.size(); j++) {
                                 publishProgress(wordList.get(j));
                                 
                                 if (isCancelled())
                                     break;
                            }
                            
                            return null;
                       }
       		
                       @Override
                       protected void onProgressUpdate(Item... values) {
                    	   myTaskAdapter.add(values[0]);
                    	   myTaskAdapter.notifyDataSetChanged();
                           super.onProgressUpdate(values);
                       }
       		
                       @Override
                       protected void onPostExecute(Void result) {
                    	   myTaskAdapter.notifyDataSetChanged();
                           super.onPostExecute(result);
                       }
	    	}
	    	 
    /**
     * Saves feedback for the card at pos. The new numwatch goes to every table row with that word,
     * then to the matching grid item and to every card of the word.
     */
    public void feedBack(int numwatch, int pos){
		// The word is taken from the card adapter, so pos must be a position in the list that was
		// tapped.
		String word = ((Card)myAdapter1.getItem(pos)).word;
    	db = dbHelper.getWritableDatabase();
    	
    	ContentValues cv = new ContentValues();
		cv.put("numwatch",numwatch);
		// The table is named wordsAd here and wordsAD elsewhere; SQLite table names ignore case,
		// so both mean the same table.
		db.update("wordsAd", cv, "myword = ?", new String[]{word});
		
		// position of the word in the word grid
		Cursor c1 = db.rawQuery("select place from (select myword, row_number() over (ORDER BY myword COLLATE NOCASE) as place from (select distinct myword,numwatch from wordsAD where myword is not null and separ<>1)) where myword=?", new String[]{word});
  		int index1=0;
  		if (c1.moveToFirst()){
  		   // place is 1-based and the adapter index is 0-based. If the word is not found, index1
  		   // stays 0.
  		   index1 =c1.getInt(0)-1;
  		}
              
  		// The cursor is closed before the adapters are changed; only the int read from it is kept.
  		c1.close();
          
		((Item)myAdapter2.getItem(index1)).numwatch = numwatch;
  		 myAdapter2.notifyDataSetChanged();
  		 
  			// Every card of the word is updated, wherever it sits in the card list.
            	for (int i=0; i<myAdapter1.getCount(); i++){
            	if (((Card)myAdapter1.getItem(i)).word.equals(word)) myAdapter1.update(i, numwatch);
            	}
              
            	myAdapter1.notifyDataSetChanged();
    }
	
	/**
	 * Builds one Item per distinct (myword, numwatch) pair, sorted ignoring case. A word whose
	 * rows have different numwatch values therefore appears more than once. The constant "1 as
	 * _id" column is not read here.
	 */
	public ArrayList<Item> itemList() {
		ArrayList<Item> items = new ArrayList<Item>();
		
		db = dbHelper.getReadableDatabase();
		Cursor c1 = db.rawQuery("select distinct myword,numwatch, 1 as _id from wordsAD where myword is not null and separ<>1 ORDER BY myword COLLATE NOCASE", null);

		while (c1.moveToNext()){ 
			String title = c1.getString(c1.getColumnIndex("myword"));
            
            int numwatch = c1.getInt(c1.getColumnIndex("numwatch"));

                        items.add(new Item(title, numwatch));
                    } 
 		c1.close();
 		return items;
	}
	
	public ArrayList<Card> cardList(Cursor cursorF) {
		ArrayList<Card> items = new ArrayList<Card>();
		return items;
	}
	

	/**
	 * Grid adapter over Item objects. add, clear, remove and update change the list only; callers
	 * must call notifyDataSetChanged afterwards, as the loader and feedBack do.
	 */
	public class MyAdapter extends BaseAdapter {
	 
		ArrayList<Item> itemList = new ArrayList<Item>();
		private LayoutInflater inflater;
		private Context mContext;
	 
		public MyAdapter(Context c){
			mContext = c;
			inflater = LayoutInflater.from(c);
		}
	 
		void add(Item i){
			itemList.add(i);
		}
	 
		void clear(){
			itemList.clear();
		}
	 
		void remove(int index){
			itemList.remove(index);
		}
                
                void update(int index, int numwatch){
			itemList.get(index).numwatch = numwatch;
		}
	 
		@Override
		public int getCount() {
			return itemList.size();
		}
	 
		@Override
		public Object getItem(int position) {
			return itemList.get(position);
		}
	 
		@Override
		public long getItemId(int pos) {
			return 0;
		}
	 
		/**
		 * Views are inflated only when none is recycled. The word text and background are set on
		 * every call, so a recycled cell never keeps the previous word's text or colour.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.popup_item, parent, false);
	 
				TextView name = (TextView) convertView.findViewById(R.id.popupWord);
				 				 
				name.setText(itemList.get(position).word);
                                 
                                LinearLayout popupLay = (LinearLayout) convertView.findViewById(R.id.popupLay);
                                
                                // Stores the TextView under its own key. The holder below goes in
                                // the view's default tag slot, which is what the recycle branch
                                // reads.
                                convertView.setTag(R.id.popupWord, name);
                                
                                holder = new ViewHolder();
                                
                                holder.name = name;
                                holder.name.setSingleLine(true);
                                holder.name.setGravity(Gravity.CENTER);
                                holder.popupLay = popupLay;
	 
				convertView.setTag(holder);
			}
			else{
				holder = (ViewHolder)convertView.getTag();
			}
                        
                            fillTV(holder.name, itemList.get(position).word, 9);

                        holder.numwatch = itemList.get(position).numwatch;
                        
                        // 1000 = nearly learnt, 2000 = learnt
                        if (holder.numwatch==1000) holder.popupLay.setBackgroundResource(R.drawable.popupback_yellow);
                        else if (holder.numwatch==2000) holder.popupLay.setBackgroundResource(R.drawable.popupback_green);
                        else holder.popupLay.setBackgroundResource(R.drawable.popupback);
                        	
			return convertView;
		}
		
		public void fillTV(TextView tv, String txt, int size){
			tv.setText(txt);
		  	tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,getFontSize((Activity)mContext, size));
	 }
	 
	 /**
	  * Same formula as the activity's getFontSize but takes the activity as a parameter. mContext
	  * must be an Activity, otherwise the cast in fillTV throws ClassCastException.
	  */
	 public int getFontSize(Activity activity, float sp) {
		DisplayMetrics dMetrics = new DisplayMetrics();
		int dinMaxHeight = 320;
		activity.getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
		float valueWide = activity.getResources().getDisplayMetrics().heightPixels/(float)dinMaxHeight/dMetrics.density;
		return (int)(valueWide * sp);
	}
	
	class ViewHolder{
	TextView name;
        /**
         * Copied from the item on each getView and used only to pick the background.
         */
        int numwatch;
        LinearLayout popupLay;
	}
	}
	
    /**
     * Card list adapter. As with MyAdapter, its mutators change only the backing list and rely on
     * callers to notify.
     */
    public class ListAdapter extends BaseAdapter {
		 
            ArrayList<Card> cardList = new ArrayList<Card>();
            private LayoutInflater inflater;
            private Context mContext;

            public ListAdapter(Context c){
                    mContext = c;
                    inflater = LayoutInflater.from(c);
            }

            void add(Card i){
                    cardList.add(i);
            }

            void clear(){
                    cardList.clear();
            }

            void remove(int index){
                    cardList.remove(index);
            }
                
            void update(int index, int numwatch){
                    cardList.get(index).numwatch = numwatch;
            }

            @Override
            public int getCount() {
                    return cardList.size();
            }

            @Override
            public Object getItem(int position) {
                    return cardList.get(position);
            }

            @Override
            public long getItemId(int pos) {
                    return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                    ViewHolder viewHolder;
                    if (convertView == null) {
                            convertView = inflater.inflate(R.layout.respon, parent, false);
                                 
                            viewHolder = new ViewHolder();

                            viewHolder.word = (TextView) convertView.findViewById(R.id.rWord);
                            viewHolder.word.setSingleLine(true);
                            viewHolder.word.setGravity(Gravity.CENTER);
                                 
                            viewHolder.POS = (TextView) convertView.findViewById(R.id.rPos);
                            viewHolder.POS.setSingleLine(true);
                            viewHolder.POS.setGravity(Gravity.CENTER);
                                 
                            viewHolder.PREP = (TextView) convertView.findViewById(R.id.rWrdPrep);
                            viewHolder.PREP.setSingleLine(true);
                            viewHolder.PREP.setGravity(Gravity.CENTER);
                                 
                            viewHolder.frame = (TextView) convertView.findViewById(R.id.rExpr);
                            viewHolder.explan = (TextView) convertView.findViewById(R.id.rExpl);
                            viewHolder.example = (TextView) convertView.findViewById(R.id.rExampl);
                             
                            viewHolder.frameWord = (FrameLayout) convertView.findViewById(R.id.frameWrd);
                            viewHolder.framePOS = (FrameLayout) convertView.findViewById(R.id.framePOS);
                            viewHolder.framePREP = (FrameLayout) convertView.findViewById(R.id.framePrep);
                            
                            viewHolder.cardBase = (LinearLayout) convertView.findViewById(R.id.cardBase);

                            convertView.setTag(viewHolder);
                    }
                    else{
                            viewHolder = (ViewHolder)convertView.getTag();
                    }

                    showWrd(position, viewHolder);
                        
                    return convertView;
            }

            /**
             * Fills one card. It sets the background from numwatch, then the word, the preposition
             * ("no preposition" shown as "-") and the part of speech with its header colour. It
             * then builds three texts with highlighted words, taken from prepred, expred and
             * examred.
             */
            public void showWrd(int position, ViewHolder viewHolder) {
                        // 1000 = nearly learnt, 2000 = learnt
                        int learnt = cardList.get(position).numwatch;
                        
                        if (learnt==1000) viewHolder.cardBase.setBackgroundResource(R.drawable.cardback_yellow);
                        else if (learnt==2000) viewHolder.cardBase.setBackgroundResource(R.drawable.cardback_green);
                        else viewHolder.cardBase.setBackgroundResource(R.drawable.cardback);        

                        fillTV(viewHolder.word, cardList.get(position).word, 12);

                        String prep = cardList.get(position).PREP;
                        if (prep.equals("no preposition")) {
                            prep = "-";
                        }
                        fillTV(viewHolder.PREP, prep, 9);
                        
                        String POS;
                        String shortPOS = cardList.get(position).POS;
                        // Abbreviations map to a full name and a colour, e.g. "adj" gives
                        // "Adjective" on #99FF99. Any value not listed gives a blank name on
                        // white.
                        if (shortPOS.equals("n")){
                            POS = "Noun";
                            containers_colour(viewHolder, blue);
                        } else if (shortPOS.equals("adj")){
                            POS = "Adjective";
                            containers_colour(viewHolder, green);
                        } else if (shortPOS.equals("adv")){
                            POS = "Adverb";
                            containers_colour(viewHolder, yellow);
                        } else if (shortPOS.equals("v")){
                            POS = "Verb";
                            containers_colour(viewHolder, red);
                        } else if (shortPOS.equals("pron")) {
                            POS = "Pronoun";
                            containers_colour(viewHolder, gray);
                        }else if (shortPOS.equals("prep")) {
                            POS = "Preposition";
                            containers_colour(viewHolder, gray);
                        }else if (shortPOS.equals("conj")) {
                            POS = "Conjunction";
                            containers_colour(viewHolder, gray);
                        }else if (shortPOS.equals("p. p.")) {
                            POS = "Past Participle";
                            containers_colour(viewHolder, gray);
                        }
                        else {
                            POS = "";
                            containers_colour(viewHolder, "#FFFFFF");
                        }

                        fillTV(viewHolder.POS, POS, 10);
                        
                        // highlighted words are given as 1-based word numbers separated by ';'
                        String red1 = cardList.get(position).prepred;
                        
                        // split drops trailing empty pieces, so "" gives one empty piece and ";"
                        // gives none. The else branch handles the no-piece case, and the check at
                        // the loop skips empty pieces.
                        String[] red_num = red1.split(";");
                        
                        int[] red;
                        if (red_num.length>0) {
                        red = new int[red_num.length];
                        ForegroundColorSpan[] style = new ForegroundColorSpan[red_num.length];
						// Spans run from the space before word n to the space after it. Example:
						// "get on with " with prepred "2" gives start nthOccurrence(1)=3 and end
						// nthOccurrence(2)=6, colouring " on".
						SpannableStringBuilder sb = new SpannableStringBuilder(cardList.get(position).frame+" ");
						
                                      for (int kk=0; kk<=red_num.length-1; kk++) {
                                      	String loc_str = red_num[kk];
                                      	if (! loc_str.equals(""))  {
	                                          // Spaces are removed before parsing; any other
	                                          // non-digit text makes parseInt throw
	                                          // NumberFormatException, which ends getView.
	                                          red[kk] = Integer.parseInt(loc_str.replace(" ", ""));
	                                          style[kk] = new ForegroundColorSpan(Color.RED);
	                                          // A number larger than the word count sets both ends
	                                          // to the string length, leaving an empty span.
	                                          sb.setSpan(style[kk], nthOccurrence(sb.toString(), red[kk]-1), nthOccurrence(sb.toString(), red[kk]), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                      	}
                                      }
                                      fillTVspan(viewHolder.frame, sb, 13);
                        } else {
                        	fillTV(viewHolder.frame, "", 1);
                        }
                        
                        String red2 = cardList.get(position).expred;
                        
                        String[] red_num2 = red2.split(";");
                        
                        int[] red3;
                        if (red_num2.length>0) {
                        red3 = new int[red_num2.length];
                        ForegroundColorSpan[] style3 = new ForegroundColorSpan[red_num2.length];
                        StyleSpan[] spans3B = new StyleSpan[red_num2.length];
						// expr is used without a trailing space; nthOccurrence returns the length
						// for the last word, so the last word can still be highlighted.
						SpannableStringBuilder sb2 = new SpannableStringBuilder(cardList.get(position).expr);
						
                                      for (int kk=0; kk<=red_num2.length-1; kk++) {
                                      	String loc_str = red_num2[kk];
                                      	if (! loc_str.equals("")) {
	                                          red3[kk] = Integer.parseInt(loc_str.replace(" ", ""));
	                                          style3[kk] = new ForegroundColorSpan(Color.RED);
	                                          spans3B[kk] = new StyleSpan(Typeface.BOLD);
	                                          // The same range gets two spans, red and bold, so
	                                          // the word is shown in both styles.
	                                          sb2.setSpan(style3[kk], nthOccurrence(sb2.toString(), red3[kk]-1), nthOccurrence(sb2.toString(), red3[kk]), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
	                                          sb2.setSpan(spans3B[kk], nthOccurrence(sb2.toString(), red3[kk]-1), nthOccurrence(sb2.toString(), red3[kk]), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                      	}
                                      }
                                      fillTVspan(viewHolder.example, sb2, 13);
                        } else {
							fillTV(viewHolder.example, "", 1);
	                        }
                        
                        String red4 = cardList.get(position).examred;
                        
                        // Spaces are removed from the whole list once here, so the replace calls
                        // inside the loop change nothing more.
                        red4 = red4.replace(" ", "");
                        String[] red_num3 = red4.split(";");
                        
                        int[] red5;
                        if (red_num3.length>0) {
                        red5 = new int[red_num3.length];
                        ForegroundColorSpan[] style3B = new ForegroundColorSpan[red_num3.length];
                        StyleSpan[] spans3BB = new StyleSpan[red_num3.length];
						String explanat = cardList.get(position).example;
						SpannableStringBuilder sb5 = new SpannableStringBuilder("For example: " + explanat + " " + cardList.get(position).explan);
						
                                      for (int kk=0; kk<=red_num3.length-1; kk++) {
                                      	String loc_str = red_num3[kk];
                                      	  loc_str = loc_str.replace(" ", "");
                                      	// explanat is used only for this emptiness test; the text
                                      	// in sb5 keeps its spaces.
                                      	explanat = explanat.replace(" ", "");
                                      	
                                      	// An example with no non-space text empties sb5, so no
                                      	// bare "For example:" line appears. This happens only when
                                      	// the split gave at least one piece.
                                      	if (explanat.equals("")) sb5.clear();
                                      	
                                      	  if (! loc_str.equals("")) {
		                                      // +2 skips the leading words "For example:"
		                                      red5[kk] = Integer.parseInt(loc_str.replace(" ", ""))+2;
		                                      
		                                      style3B[kk] = new ForegroundColorSpan(Color.RED);
		                                      spans3BB[kk] = new StyleSpan(Typeface.BOLD);
		                                      // Example: "For example: he ran ..." with examred
		                                      // "2" gives red5 4. The span then runs from the
		                                      // third space to the fourth, over " ran".
		                                      sb5.setSpan(style3B[kk], nthOccurrence(sb5.toString(), red5[kk]-1), nthOccurrence(sb5.toString(), red5[kk]), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		                                      // Bolds the prefix up to the second space, i.e. "For
		                                      // example:". It is applied again for each
		                                      // highlighted word.
		                                      sb5.setSpan(spans3BB[kk], 0, nthOccurrence(sb5.toString(), 2), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                      	  }
                                      }
                                      fillTVspan(viewHolder.explan, sb5, 13);
                        } else {
                        	fillTV(viewHolder.explan, "", 1);
                        }
            }
            
			 public void fillTV(TextView tv, String txt, int size){
                    tv.setText(txt);
				  	tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,MainActivity.getFontSize(size));
		 }
			 
		
				/**
				 * Passing the builder keeps its spans in the TextView, which setText with a plain
				 * String would drop.
				 */
				public void fillTVspan(TextView tv, SpannableStringBuilder txt, int size){
				    tv.setText(txt);
					  	tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MainActivity.getFontSize(size));
			    }
			 
            /**
             * Colours all three header frames the same. parseColor throws IllegalArgumentException
             * on a malformed string; showWrd passes only the fixed constants and "#FFFFFF".
             */
            public void containers_colour(ViewHolder viewHolder, String colour) {
                viewHolder.framePOS.setBackgroundColor(Color.parseColor(colour));
                viewHolder.framePREP.setBackgroundColor(Color.parseColor(colour));
                viewHolder.frameWord.setBackgroundColor(Color.parseColor(colour));
            }
            
            class ViewHolder{
            TextView word, POS, PREP;
            LinearLayout cardBase;
            public FrameLayout frameWord;
			public FrameLayout framePOS;
			public FrameLayout framePREP;
			public TextView example;
			public TextView explan;
			public TextView frame;
            }
            
            // index of the n-th space, 0 for n == 0, the string length if there are fewer spaces
            public int nthOccurrence(String str, int n) {
		      if (n == 0) return 0;
		
		      int pos = str.indexOf(" ", 0);
		      while (--n > 0 && pos != -1)
		          pos = str.indexOf(" ", pos+1);
		
		      if (pos == -1) return str.length(); 
		      else return pos;
    		}
            
	}
    
    /**
     * Created in onCreate and shared by every method that reaches the database.
     */
    static DBHelper dbHelper;
    static int[] pict = new int[200];
}
