/*
 * Binds each accepted-user map to a row with the name, type and from-area texts, a photo and a
 * "see more" button. The photo is a file name from the map joined to the upload folder URL and
 * loaded by ImageDownloader in the background. Tapping the button opens view_request_profile with
 * that row's id and type as extras. The list is the one given by the activity, read by position at
 * bind time and again at click time.
 */
package com.miravo.accepteduserRequest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.miravo.ImageDownloader.ImageDownloader;
import com.miravo.userProfile.view_request_profile;
import com.miravo.vikasproject.R;

import java.util.ArrayList;
import java.util.HashMap;

public class accepted_user_requestAdapter extends ArrayAdapter<HashMap<String, String>>{
ArrayList<HashMap<String, String>> arrayList;
public static final String MyPREFERENCES = "registration_form_value";
  String offer_id;
  public static String userID;
Button seemore,accept;
Button favorite;
Activity activity;
Context context;
public accepted_user_requestAdapter(Activity context,int view_layout,ArrayList<HashMap<String, String>> arraylist,String offer_id)
   {
	// The list passed here is the one the base adapter counts and returns rows from, so getView's
	// lookups by position stay in range.
	super(context,R.layout.accepted_user_request_listview,arraylist);
	this.arrayList=arraylist;
	this.activity=context;
	this.offer_id=offer_id;
	this.context=context;
    }
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call without reusing convertView, so each bind also
		// starts a fresh image download.
		View view = inflator.inflate(R.layout.accepted_user_request_listview, parent,false);
		ImageView imageView = (ImageView) view.findViewById(R.id.image);
		TextView username = (TextView) view.findViewById(R.id.name);
		TextView type = (TextView) view.findViewById(R.id.From);
		TextView fromArea = (TextView) view.findViewById(R.id.Type);
			// Each key must be present in the map, or toString on the missing value throws; the
			// activity only adds maps that had all six keys.
			username.setText(arrayList.get(position).get("name").toString());
			type.setText(arrayList.get(position).get("type").toString());
			fromArea.setText(arrayList.get(position).get("from_area").toString());
			// The map holds only a file name, which is appended to the folder URL to form the full
			// download address.
			String imageUrlPath=arrayList.get(position).get("image").toString();
				String imageUrl = "http://www.carpool-app.example/carleftAndroid/uploadedimages/"
					+ imageUrlPath;
				// Returns at once; the image appears in this row's view only when the background
				// download finishes.
				new ImageDownloader(imageView).execute(imageUrl);

		seemore = (Button) view.findViewById(R.id.seemore);
		seemore.setTag(position);
		seemore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The values are read when the button is clicked, through the position captured by
				// this listener.
				String Profile_id = arrayList.get(position).get("id").toString();
				String request_offer_type = arrayList.get(position).get("type").toString();
				Intent intent = new Intent(getContext(),view_request_profile.class);
				intent.putExtra("profile_id", Profile_id);
				intent.putExtra("request_offer_type", request_offer_type);
				// FLAG_ACTIVITY_NEW_TASK lets the activity be started from a context that is not
				// an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				v.getContext().startActivity(intent);
			}
		});

			return view;

    }
}
