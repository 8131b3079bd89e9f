/*
 * Renders each autocomplete suggestion row. getView reuses the recycled row, or inflates the given
 * layout with the host ParentActivity_1's inflater. It then fills the TextView with the MyObject's
 * name, a fixed background and text colour, one line, and a size from MainActivity.getFontSize.
 * Rows are read straight from the array passed to the constructor, indexed by position. Any
 * exception is printed and the row is returned as it stands, which is null if inflation itself
 * failed.
 */
package com.mitarel;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * This is the Adapter that holds the list of autocomplete suggestions.
 * */

public class AutocompleteCustomArrayAdapter extends ArrayAdapter<MyObject> {
	
	final String TAG = "AutocompleteCustomArrayAdapter.java";

	
	final String red = "#FFCCCC"; 
	final String blue = "#99CCFF"; 
	final String green = "#99FF99"; 
	final String yellow = "#FFFF99";
	final String gray = "#DDCC99";	
	final String pearch = "#99cebb9e";
	
	Context mContext; 

	int layoutResourceId;    
	MyObject data[] = null;
	
	public AutocompleteCustomArrayAdapter(Context mContext, int layoutResourceId, MyObject[] data) {

		super(mContext, layoutResourceId, data);

		this.layoutResourceId = layoutResourceId;
		this.mContext = mContext;
		this.data = data;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View row = convertView;
		
		try {
				
				if(row == null)
				{

					// The context must be a ParentActivity_1. Any other context makes this cast
					// throw, which is caught below and leaves row null.
					LayoutInflater inflater = ((ParentActivity_1) mContext).getLayoutInflater();
			        row = inflater.inflate(layoutResourceId, parent, false);
					
			        
			        
				}
			
				MyObject objectItem = data[position];
				
				TextView textViewItem = (TextView) row.findViewById(R.id.textViewItem);
				
				textViewItem.setBackgroundColor(Color.parseColor(pearch));
				
				textViewItem.setText(objectItem.objectName);
				// getFontSize reads MainActivity's static activity reference, so MainActivity must
				// have been created before any row is drawn.
				textViewItem.setTextSize(TypedValue.COMPLEX_UNIT_DIP,MainActivity.getFontSize(13));
				textViewItem.setSingleLine(true);
				textViewItem.setTextColor(Color.parseColor("#3f2a15"));
			       
		}catch(NullPointerException e) {
			  e.printStackTrace();	
		}catch(Exception e) {
			  e.printStackTrace();	
		}
		
		
		
		
		return row;
	}
}
