/*
 * Shows each favourite as a name with a checkbox and records the ids of ticked rows in the static
 * arrayList2, which favourite_list_send_view reads when sending. Both lists are static, so every
 * instance shares them, and the constructor resets arrayList2.
 */
package com.miravo.homepageOffer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.miravo.vikasproject.R;

import java.util.ArrayList;
import java.util.HashMap;

public class favourite_list_send_viewAdapter extends ArrayAdapter<HashMap<String, String>> {
	Context context;
	public static ArrayList<HashMap<String, String>> arrayList;
	/**
	 * Ticked ids as strings; remove drops the first equal entry, and contains drives the checkbox
	 * state when a row is rebuilt.
	 */
	public static ArrayList<String> arrayList2 = new ArrayList<String>();


		public favourite_list_send_viewAdapter(Context applicationContext, int resourceId,
				ArrayList<HashMap<String, String>> arrayList) {
			super(applicationContext, R.layout.favourite_list_send_listview, arrayList);
			context = applicationContext;
			// Assigns the static field, so the most recently built adapter's rows are the ones
			// every instance reads.
			this.arrayList =  arrayList;
			// each opening of the send screen starts with no favourite ticked
			arrayList2.clear();
			
		}
		@Override
		@SuppressLint("ViewHolder") 
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			   LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			    // A fresh row is inflated on every call and convertView is ignored, so the tick
			    // state must be restored from arrayList2 each time.
			    View vi= inflater.inflate(R.layout.favourite_list_send_listview, parent, false);
			    TextView Textview = (TextView) vi.findViewById(R.id.textView1);
			    Textview.setText(arrayList.get(position).get("name").toString());
			    
			    CheckBox checkbox = (CheckBox) vi.findViewById(R.id.checkBox1);
			    checkbox.setTag(position);
			    // The check is by id, so a row rebuilt after scrolling shows the same tick the
			    // user set.
			    checkbox.setChecked(arrayList2.contains(arrayList.get(position).get("id")));
			    checkbox.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						CheckBox cb = (CheckBox) v;
						// The click listener fires after the box toggles, so isChecked gives the
						// new state.
						if (cb.isChecked()) {

                            // checked: remember the favourite's id
							arrayList2.add(arrayList.get(position).get("id"));
                        } else {

                            // unchecked: forget the favourite's id
                        	arrayList2.remove(arrayList.get(position).get("id"));
                        }
                        
						
					}
				});
			
		    
			return vi;
		}

}
