/*
 * Rebuilds the suggestion list on every edit of the autocomplete box. It asks the host
 * ParentActivity_1's databaseH for the MyObject array matching the typed text, wraps it in a new
 * AutocompleteCustomArrayAdapter and installs that on myAutoComplete. It then relabels the static
 * submit button "Show All" for empty input and "Show" otherwise. The context passed to the
 * constructor must be a ParentActivity_1, since both formList and onTextChanged cast it.
 */
package com.mitarel;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;

/**
 * This handler is responsible for implementing onTextChanged event
 * */
public class CustomAutoCompleteTextChangedListener implements TextWatcher{

	public static final String TAG = "TEST";
	Context context;

	public CustomAutoCompleteTextChangedListener(Context context){
		this.context = context;

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}
	public void formList() {
		ParentActivity_1 mainActivity = (ParentActivity_1)context;
		SQLiteDatabase db = mainActivity.databaseH.getReadableDatabase();
		String strSQL = "SELECT t.id as _id, t.* FROM wordsAD t ORDER BY id";
		String strSQL2 = "SELECT t.id as _id, t.* FROM wordsAD t WHERE UPPER(myword) LIKE ? and separ<>1 ORDER BY id";
		
		db.rawQuery(strSQL, null).close();
		// The input is upper-cased and "%" is appended, so LIKE against UPPER(myword) becomes a
		// case-insensitive prefix match; for example "ab" becomes "AB%".
		Cursor cursor2 = db.rawQuery(strSQL2, new String[]{(mainActivity.myAutoComplete.getText().toString()).toUpperCase()+"%"});
		if ((cursor2.getCount()!=0)&&(!mainActivity.myAutoComplete.getText().toString().equals(""))){
			
		}
		cursor2.close();

	}


	@Override
	public void onTextChanged(CharSequence userInput, int start, int before,
			int count) {

		try {
			
			ParentActivity_1 mainActivity = (ParentActivity_1)context;

			mainActivity.myAdapter.notifyDataSetChanged();
			MyObject[] myObjs =mainActivity.databaseH.read(userInput.toString());
			// A new adapter is built for each change, and the activity's myAdapter field is
			// repointed so it always holds the current suggestions.
			mainActivity.myAdapter = new AutocompleteCustomArrayAdapter(mainActivity,R.layout.autotext,myObjs);
			mainActivity.myAutoComplete.setAdapter(mainActivity.myAdapter);
			
			// The longer label "Show All" gets the smaller base size, 12 against 15, once scaled
			// by getFontSize.
			if (userInput.length() == 0) {
				ParentActivity_1.submitBtn.setText("Show All");
				ParentActivity_1.submitBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP,mainActivity.getFontSize(12));
				
			}
			else {
				ParentActivity_1.submitBtn.setText("Show");
				ParentActivity_1.submitBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP,mainActivity.getFontSize(15));
				
			}

		}catch(NullPointerException e) {
			e.printStackTrace();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}





}
