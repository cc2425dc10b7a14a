/*
 * Shows the home dashboard with two buttons that send the user onward, using values saved at
 * registration. When the view is built it reads the user id and car status from private shared
 * preferences. The offers button checks the car status and opens either the car details page or
 * SubDashBoard. The accepter button always opens SubDashBoard, and the two SubDashBoard launches
 * differ only in the usertype extra.
 */
package com.miravo.homepageFragment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.miravo.carDetailpage.car_detail_page;
import com.miravo.homepageOffer.SubDashBoard;
import com.miravo.vikasproject.R;
import com.miravo.webServiceCall.webServiceCall;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashBoard extends Fragment
{
    JSONArray jsonArray=null;
    JSONObject jsonObject1=null;
   public ArrayList<HashMap<String,String>>arrayList;
   public static final webServiceCall webservicecall=null;
   public static final String MyPREFERENCES="registration_form_value";
   public SharedPreferences preferences;
   public String user_id=null;
   /**
    * Static, so one value is shared by every DashBoard instance; it is overwritten each time a
    * view is built and read later, when the offers button is clicked.
    */
   private static String carStatus;
    Button offers;
    Button accepter;

    //NotificationCount
    public int numMessagesTwo = 0;
    int notificationIdTwo=0;
    private NotificationManager notificationManager;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
      View view= inflater.inflate(R.layout.dashboard, container,false);
        offers=(Button)view.findViewById(R.id.offerer);
        accepter=(Button)view.findViewById(R.id.accepter);

    // If reading preferences throws, the error is only logged and user_id and carStatus keep their
    // earlier values, so a failure before any value was stored leaves carStatus null and offers
    // clicks go to the car details page.
    try
    {
        preferences=getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        preferences=getActivity().getSharedPreferences(MyPREFERENCES,Context.MODE_PRIVATE);
        user_id=preferences.getString("user_id", null);
        carStatus = preferences.getString("carStatus", null);
    }
    catch (Exception e)
    {
        Log.e("Exception DashBoard", e.toString());
    }
        offers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Without a registered car the user is sent to the car details page first
                if (carStatus == null || carStatus.equals("N")||carStatus.equals("")) {
                    Intent intent = new Intent(getActivity(), car_detail_page.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), SubDashBoard.class);
                    // For example, carStatus "Y" lands here with usertype OFFERS, since only null,
                    // "N" or an empty string divert to car details.
                    intent.putExtra("usertype", "OFFERS");
                    startActivity(intent);
                }
            }
        });
        accepter.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                    // No car status check on this side: every click opens SubDashBoard with
                    // usertype ACCEPTER.
                    Intent intent=new Intent(getActivity(), SubDashBoard.class);
                    intent.putExtra("usertype","ACCEPTER");
                    startActivity(intent);
            }
        });
        return view;
    }
}
