/*
 * A spinner whose single adapter row always shows the current summary and whose tap opens a
 * multi-choice dialog over items 1 onward. Dialog row which therefore maps to items[which + 1],
 * and selection keeps slot 0 unused. setItems must run before any tap or summary, since items and
 * selection start null.
 */
package com.miravo.registrationFile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.Arrays;

/**
 * A spinner whose tap lets the user tick several items. The first item is the prompt: the spinner
 * shows it, and getSelectedItemsAsString() returns it, while nothing is ticked.
 */
public class MultiSelectionSpinner extends Spinner implements DialogInterface.OnMultiChoiceClickListener {

	private String[] items;
	private boolean[] selection;
	private ArrayAdapter<String> adapter;

	public MultiSelectionSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item);
		super.setAdapter(adapter);
	}

	public void setItems(String[] items) {
		this.items = items;
		selection = new boolean[items.length];
		showSelection();
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		// Dialog rows skip item 0, so row 0 ticks selection[1].
		selection[which + 1] = isChecked;
		showSelection();
	}

	@Override
	public boolean performClick() {
		// The dialog gets copies, so ticks reach selection only through onClick. Ok just closes
		// the dialog.
		new AlertDialog.Builder(getContext())
				.setMultiChoiceItems(Arrays.copyOfRange(items, 1, items.length),
						Arrays.copyOfRange(selection, 1, selection.length), this)
				.setPositiveButton("Ok", null).show();
		return true;
	}

	public String getSelectedItemsAsString() {
		StringBuilder selected = new StringBuilder();
		for (int i = 1; i < items.length; i++) {
			if (selection[i]) {
				selected.append(selected.length() == 0 ? "" : ", ").append(items[i]);
			}
		}
		// For example, items {"Language", "Hindi", "Marathi", "English"} with slots 1 and 3 ticked
		// give "Hindi, English". With nothing ticked the result is "Language".
		return selected.length() == 0 ? items[0] : selected.toString();
	}

	private void showSelection() {
		adapter.clear();
		adapter.add(getSelectedItemsAsString());
	}
}
