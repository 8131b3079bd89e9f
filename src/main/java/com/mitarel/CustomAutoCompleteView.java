/*
 * An AutoCompleteTextView whose dropdown filter always runs on empty text, so every item the
 * adapter holds is shown unfiltered; the three constructors only pass their arguments to the
 * superclass.
 */
package com.mitarel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * CustomAutoCompleteTextChangedListener already fills the adapter with the words that match, so
 * the dropdown shows the adapter's items as they are.
 */
public class CustomAutoCompleteView extends AutoCompleteTextView {

	public CustomAutoCompleteView(Context context) {
		super(context);
	}

	public CustomAutoCompleteView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomAutoCompleteView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// An empty filter text lets every item of the adapter through.
	@Override
	protected void performFiltering(CharSequence text, int keyCode) {
		// The typed text is dropped here, and keyCode is still passed on.
		super.performFiltering("", keyCode);
	}
}
