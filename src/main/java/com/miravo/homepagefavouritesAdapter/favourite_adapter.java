/*
 * Binds each HashMap in the list to a freshly inflated favourites_listview row, copying name,
 * type, from_area, toArea, date and offer_count into its text views. Each row's seemore button
 * opens view_request_profile with that entry's id, offer_id and type as extras. getView reads
 * entries by position through the list reference kept by the constructor, so that list and the
 * adapter must stay in step.
 */
package com.miravo.homepagefavouritesAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.miravo.userProfile.view_request_profile;
import com.miravo.vikasproject.R;

import java.util.ArrayList;
import java.util.HashMap;

public class favourite_adapter extends ArrayAdapter<HashMap<String, String>> implements DialogInterface.OnClickListener {
    /**
     * Activity given to the constructor, used to get the layout inflater.
     */
    Context context;
    /**
     * Reassigned on every getView call, so it holds the button of the most recently bound row, not
     * any fixed one.
     */
    Button seemore;
    ArrayList<HashMap<String, String>> arrayList;

    public favourite_adapter(FragmentActivity activity, int id, ArrayList<HashMap<String, String>> arrayList) {
        super(activity, R.layout.favourites_listview, arrayList);
        this.arrayList = arrayList;
        context = activity;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is not reused, so every call inflates a new row; the ViewHolder lint warning
        // is suppressed for this.
        final View view = inflater.inflate(R.layout.favourites_listview, parent, false);
        final TextView offer_count = (TextView) view.findViewById(R.id.display_count);
        final TextView username = (TextView) view.findViewById(R.id.name);
        final TextView type = (TextView) view.findViewById(R.id.Type1);
        // The ids do not follow the variable names: the type text goes in Type1, from_area in Type
        // and toArea in From.
        final TextView fromArea = (TextView) view.findViewById(R.id.Type);
        final TextView toArea = (TextView) view.findViewById(R.id.From);
        final TextView date = (TextView) view.findViewById(R.id.date);

        // Each of these keys must be in the map; a missing key gives null and the toString call
        // throws NullPointerException.
        username.setText(this.arrayList.get(position).get("name").toString());
        type.setText(this.arrayList.get(position).get("type").toString());
        fromArea.setText(this.arrayList.get(position).get("from_area").toString());
        toArea.setText(this.arrayList.get(position).get("toArea").toString());
        date.setText(this.arrayList.get(position).get("date").toString());
        offer_count.setText(arrayList.get(position).get("offer_count"));
        seemore = (Button) view.findViewById(R.id.seemore);
        seemore.setTag(position);

        seemore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the final getView parameter captured by this listener, so a click
                // reads the entry that row was bound to.
                String id = arrayList.get(position).get("id").toString();
                String offer_id = arrayList.get(position).get("offer_id").toString();
                String request_offer_type = arrayList.get(position).get("type").toString();
                Intent intent = new Intent(getContext(), view_request_profile.class);
                intent.putExtra("profile_id", id);
                intent.putExtra("offer_id", offer_id);
                intent.putExtra("request_offer_type", request_offer_type);

                getContext().startActivity(intent);
            }
        });
        return view;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
