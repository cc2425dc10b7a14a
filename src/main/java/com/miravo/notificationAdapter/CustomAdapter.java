/*
 * Binds each notification map to a freshly inflated notification_listview row and wires the row's
 * "see more" button to open show_user_profile. getView reads the entry for its position through
 * getItem and copies six values into the row's text views. The button's listener reads three more
 * values when clicked, so every map needs all of these keys for its row to render and open.
 */
package com.miravo.notificationAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.miravo.userProfile.show_user_profile;
import com.miravo.vikasproject.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomAdapter extends ArrayAdapter<HashMap<String, String>> implements View.OnClickListener{

	 
	/**
	 * Shared by all rows and reassigned on every getView call, so it holds only the button of the
	 * row bound last; each click listener captures position instead.
	 */
	Button seemore;
	Context context;
	ArrayList<HashMap<String, String>> arrayList;
	

	public CustomAdapter(FragmentActivity activity, int resourceId,
			ArrayList<HashMap<String, String>> arrayList2) {
		
		// The layout is always notification_listview, whatever resourceId is passed.
		super(activity, R.layout.notification_listview, arrayList2);
		this.arrayList=arrayList2;
		this.context=activity;
		
	}
	

	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on each call and convertView is not reused, so every scroll
		// rebuilds the row.
		View vi = mInflater.inflate(R.layout.notification_listview, parent,
				false);

		TextView offer_count=(TextView)vi.findViewById(R.id.display_count);
		TextView name=(TextView)vi.findViewById(R.id.name);
		TextView From=(TextView)vi.findViewById(R.id.From);
		TextView Type=(TextView)vi.findViewById(R.id.Type);
		
		TextView Type1=(TextView)vi.findViewById(R.id.Type1);
	
		TextView date=(TextView)vi.findViewById(R.id.date);
		
		// Each toString call here throws NullPointerException if the map lacks that key;
		// offer_count is passed to setText without one.
		name.setText(getItem(position).get("name").toString());
		
		From.setText(getItem(position).get("type").toString());
		Type.setText(getItem(position).get("from_area").toString());
		Type1.setText(getItem(position).get("toArea").toString());
		date.setText(getItem(position).get("date").toString());
		offer_count.setText(getItem(position).get("offer_count"));
		
		seemore=(Button)vi.findViewById(R.id.seemore);
		
		seemore.setTag(position);
		
		seemore.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				
				String profile_id = getItem(position).get("id")
						.toString();
				
				String offer_id = getItem(position).get("offer_id")
						.toString();
				
				String request_offer_type=getItem(position).get("type")
						.toString();
				
				Intent intent = new Intent(getContext(),
						show_user_profile.class);

				
				intent.putExtra("profile_id",profile_id);
				intent.putExtra("offer_id",offer_id);
				intent.putExtra("request_offer_type",request_offer_type);
				// Start Activity
				getContext().startActivity(
						intent);
				
						}
		});
		
		

		return vi;
	}
	
	
	
	@Override
	public void onClick(View v) {
		
	}
}
