/*
 * Makes a LinearLayout Checkable by forwarding isChecked, setChecked and toggle to its child
 * CheckedTextView with id android.R.id.text1.
 */
package org.zenvavo.mobeedo.android.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

public class CheckedLinearLayout extends LinearLayout implements Checkable {

	public CheckedLinearLayout(Context context) {
		super(context);
	}

	public CheckedLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isChecked() {
		CheckedTextView tv;
		// The child is looked up on every call. The layout must hold a CheckedTextView with this
		// id, or the cast or the call fails.
		tv = (CheckedTextView) findViewById(android.R.id.text1);
		return tv.isChecked();
	}

	@Override
	public void setChecked(boolean checked) {
		CheckedTextView tv;
		tv = (CheckedTextView) findViewById(android.R.id.text1);
		tv.setChecked(checked);
	}

	@Override
	public void toggle() {
		CheckedTextView tv;
		tv = (CheckedTextView) findViewById(android.R.id.text1);
		tv.toggle();		
	}

}
