package com.zenvivel.rings.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The help pages' names in AppProblem's spinner.
 */
public class ProblemArrayAdapter extends ArrayAdapter<String> {
	public ProblemArrayAdapter(Context context, String[] names) {
		super(context, android.R.layout.simple_spinner_item, names);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
