/*
 * Shows another user's profile for an offer, along with the signed-in user's request state toward
 * it. onCreate reads profile_id, offer_id and request_offer_type from the launching intent and the
 * signed-in user_id from shared preferences. It then starts showProfileAsychronize, which fetches
 * the profile JSON in the background; its onPostExecute fills the text views and starts the photo
 * download. Meanwhile onCreate makes a blocking call to send_request.php, and the reply decides
 * which status row and buttons are visible. Both requests go through a show_profile helper that
 * returns the parsed JSONArray, or null on failure, and the Accept button sends the acceptance and
 * opens HomePage on success.
 */
package com.miravo.userProfile;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miravo.ImageDownloader.ImageDownloader;
import com.miravo.accepteduserRequest.accepted_user_request;
import com.miravo.pendinguserRequest.pending_user_request;
import com.miravo.vikasproject.HomePage;
import com.miravo.vikasproject.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class show_user_profile extends Activity
{
	private ActionBar actionBar;
	String image_name;
	/**
	 * Both are read from intent extras in onCreate; offer_id is part of every server query and is
	 * passed on to the pending and accepted request lists.
	 */
	public String offer_id,request_offer_type;
	private TextView right_mobile;
	private TextView right_carStatus;
	private TextView right_pincode;
	private TextView right_InsurancePolicy;
	private TextView right_adharCard;
	private TextView right_drivingLience;
	private TextView right_addresOne;
	private TextView right_mother_tongue;
	public TextView right_country_id;
	public TextView right_state_id;
	public TextView right_city_id;
	public TextView right_district_id;
	public TextView right_rank;
	public TextView right_title;
	/**
	 * Id of the user being shown, taken from the intent and compared with user_id to detect the
	 * signed-in user's own profile.
	 */
	public String profile_id;
	/**
	 * Signed-in user, read from preferences; it is a single space when nothing is stored, which
	 * the space encoding turns into %20 in the URLs.
	 */
	public String user_id;
	public TextView right_profession;
	public TextView name;
	public TextView to;
	public TextView via;
	public TextView From;
	public TextView Time;
	public TextView Date;
	public TextView Age;
	public TextView Sex;
	public TextView Mother_tongue;
	public TextView Language_spoken;
	private LinearLayout MyofferLayout;
	public LinearLayout statusLayout;
	public Button Accept_button;
	public TextView Right_Status;
	Button Right_AcceptedStatus;
	private RelativeLayout showProfile;
	public  ArrayList<HashMap<String, String>> arrayList;
	public SharedPreferences preferences;
	/**
	 * Name of the private preferences file that holds the signed-in user_id.
	 */
	public static final String MyPREFERENCES = "registration_form_value";
	private LinearLayout rowTenLayout;
	Bitmap bitmap;
	public Button Request_button;
	public LinearLayout Pending_fron_login_user,accepted_request_seemore;
	private LinearLayout rowNew;
	public Button accepted_seemore_button,Accept_button_from_user;
	public ImageView userimageView;
	/**
	 * Sets up the views, starts the asynchronous profile load, then synchronously fetches the
	 * request state; the two requests run side by side, so the status row may be set before the
	 * profile fields arrive.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_user_profile);
		name=(TextView)findViewById(R.id.right_name);
		right_title=(TextView)findViewById(R.id.right_title);
		right_rank=(TextView)findViewById(R.id.right_rank);
		right_profession=(TextView)findViewById(R.id.right_profession);
       	right_country_id=(TextView)findViewById(R.id.right_country_id);
		right_state_id=(TextView)findViewById(R.id.right_state_id);
		right_city_id=(TextView)findViewById(R.id.right_city_id);
		right_district_id=(TextView)findViewById(R.id.right_district_id);
		From=(TextView)findViewById(R.id.rightFrom);
		Date=(TextView)findViewById(R.id.right_date);
		Time=(TextView)findViewById(R.id.right_time);
		Age=(TextView)findViewById(R.id.right_Agee);
		Sex=(TextView)findViewById(R.id.right_edu);
		to=(TextView)findViewById(R.id.rightTo);
		via=(TextView)findViewById(R.id.rightVia);
		Mother_tongue=(TextView)findViewById(R.id.right_mother_tongue);
		Language_spoken=(TextView)findViewById(R.id.right_langspoken);
		right_addresOne=(TextView)findViewById(R.id.right_addresOne);
		right_drivingLience=(TextView)findViewById(R.id.right_drivingLience);
		right_adharCard=(TextView)findViewById(R.id.right_adharCard);
		right_InsurancePolicy=(TextView)findViewById(R.id.right_InsurancePolicy);
		
		right_pincode=(TextView)findViewById(R.id.right_pincode);
		right_carStatus=(TextView)findViewById(R.id.right_carStatus);
		right_mobile=(TextView)findViewById(R.id.right_mobile);
		Accept_button=(Button)findViewById(R.id.Accept_button);
		Right_AcceptedStatus=(Button)findViewById(R.id.Right_AcceptedStatus);
		showProfile=(RelativeLayout)findViewById(R.id.showProfile);
		statusLayout=(LinearLayout)findViewById(R.id.rowNine);
		rowNew=(LinearLayout)findViewById(R.id.rowNew);
		Pending_fron_login_user=(LinearLayout)findViewById(R.id.Pending_fron_login_user);
		accepted_request_seemore=(LinearLayout)findViewById(R.id.accepted_request_seemore);
		accepted_seemore_button=(Button)findViewById(R.id.accepted_seemore_button);
		Accept_button_from_user=(Button)findViewById(R.id.Accept_button_from_user);
		Right_Status=(TextView)findViewById(R.id.Right_Status);
		MyofferLayout=(LinearLayout)findViewById(R.id.Myoffer);
		userimageView=(ImageView)findViewById(R.id.userimageView);
		// A missing extra yields null, which string concatenation writes into the URLs as the text
		// null.
		Intent mIntent = getIntent();
		profile_id = mIntent.getStringExtra("profile_id"); 	
		offer_id = mIntent.getStringExtra("offer_id"); 
		rowTenLayout=(LinearLayout)findViewById(R.id.rowTen);
		request_offer_type= mIntent.getStringExtra("request_offer_type");
		String dataPass="http://www.rideshare.example/carleftAndroid/user_profile.php?user_id="+profile_id+"&offer_id="+offer_id;
		
		SharedPreferences preferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
		user_id = preferences.getString("user_id", " ").toString();
		// The hidden showProfile block is revealed when the viewer is looking at their own
		// profile; the Accepted branch below also reveals it.
		if(user_id.equals(profile_id))
		{
			showProfile.setVisibility(View.VISIBLE);
		}
			// Only spaces are encoded, e.g. user_id=" " gives user_id=%20; other characters go out
			// as they are.
			String dataPass1=dataPass.replaceAll(" ", "%20");
			new showProfileAsychronize().execute(dataPass1);
			
			
		 // permitAll lifts the thread policy so that the blocking HTTP call below can run on the
		 // main thread, which newer API levels would otherwise reject with
		 // NetworkOnMainThreadException.
		 if (android.os.Build.VERSION.SDK_INT > 9)
		      {
		             StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		             StrictMode.setThreadPolicy(policy);
		      }  
//////////////////////////////Send Request Posting in Show Profile/////////////////		
		String send_request="http://www.rideshare.example/carleftAndroid/send_request.php"+"?"+"user_id="+user_id+"&request_id="+profile_id+"&offer_id="+offer_id+"&submit="+"checked";
		
		Log.e("send_request",send_request);
		String send_request_trim=send_request.replaceAll(" ", "%20");
		// With submit=checked this call only asks for the current relation between the two users
		// and this offer; the first object of the reply drives the branches below.
		JSONArray array_request = show_profile(send_request_trim);

		try 
		{
			// Every key read here must be present in the first object, or getString throws and no
			// branch runs; a null array from show_profile also ends up in the catch.
			String request_pending=array_request.getJSONObject(0).getString("request_pending").toString();
			String request_accepted=array_request.getJSONObject(0).getString("request_accepted").toString();
			String all_ready_friend=array_request.getJSONObject(0).getString("all_ready_friend").toString();
			String success=array_request.getJSONObject(0).getString("success").toString();
			String pending=array_request.getJSONObject(0).getString("pending");
			String status=array_request.getJSONObject(0).getString("status");
			
			Log.e("pending", pending);
			if(all_ready_friend.equals("Y"))
            {
				
			}
			// "my offer" means the offer belongs to the viewer, so the request row is swapped for
			// counts, e.g. request_pending "3" shows "Pending request 3".
			if(success.equals("my offer"))
			{
				Log.e("Log.e(profile_id", profile_id);
				Log.e("user_id", user_id);
				rowTenLayout.setVisibility(View.GONE);
				statusLayout.setVisibility(View.VISIBLE);
				rowNew.setVisibility(View.VISIBLE);
				Right_Status.setText("Pending request "+request_pending);
				Right_AcceptedStatus.setText("Accepted Offer"+request_accepted);
				if(!request_accepted.equals("0"))
				{
					// The accepted and pending labels only become clickable when their count is
					// not the string "0", so an empty list is never opened.
					Right_AcceptedStatus.setOnClickListener(new View.OnClickListener() 
					{
					public void onClick(View v)
					{
						Intent intent = new Intent(show_user_profile.this,accepted_user_request.class);
						intent.putExtra("offer_id", offer_id);
						startActivity(intent);							
					}
					});
				}
				if(!request_pending.equals("0"))
				{
				Right_Status.setOnClickListener(new View.OnClickListener() 
				{
					public void onClick(View v) 
					{
						Intent intent = new Intent(show_user_profile.this,pending_user_request.class);
						intent.putExtra("offer_id", offer_id);
						startActivity(intent);										
					}
				});
				}
			}
///////////For Pending Request from Other offer ID//////////			
			else if(pending.equals("Pending") && status.equals("Request Pending from you"))
			{
				
				// For "Request Pending from you" the Accept button is shown so the viewer can
				// answer; for "Request Pending from offer" below it stays hidden and only the
				// label changes.
				Accept_button.setVisibility(View.VISIBLE);
				statusLayout.setVisibility(View.VISIBLE);
				Right_Status.setText("Request Pending from you");
				}				
			else if(pending.equals("Pending") && status.equals("Request Pending from offer"))
			{
					
				Accept_button.setVisibility(View.GONE);
				statusLayout.setVisibility(View.VISIBLE);
				Right_Status.setText("Pending from offer");
					}
				
			else if(status.equals("Accepted"))
			{
				// Once accepted, the full profile block is shown and the label takes the server's
				// pending value.
				Accept_button.setVisibility(View.GONE);
				statusLayout.setVisibility(View.VISIBLE);
				showProfile.setVisibility(View.VISIBLE);				
				Right_Status.setText(pending);
			}
		} 
		catch (Exception e)
		{
				e.printStackTrace();
		}
			
	// Accept sends a second request, this time with request_offer_type and submit_from_login_user,
	// and hides the pending row straight away, before the reply is known.
	Accept_button.setOnClickListener(new View.OnClickListener() 
	{
		@Override
		public void onClick(View arg0) 
		{
			statusLayout.setVisibility(View.VISIBLE);
			Pending_fron_login_user.setVisibility(View.GONE);
			// profile_id is read again from the same intent, so it keeps the value set in onCreate
			// unless the activity's intent has been replaced.
			Intent mIntent = getIntent();
			profile_id = mIntent.getStringExtra("profile_id");
			String send_request_trim1="http://www.rideshare.example/carleftAndroid/send_request.php"+"?"+"user_id="+user_id+"&request_id="+profile_id+"&offer_id="+offer_id+"&request_offer_type="+request_offer_type+"&submit="+"submit_from_login_user";
			send_request_trim1=send_request_trim1.replaceAll(" ", "%20");
		
			// Inside this anonymous class the call binds to the listener's own show_profile below,
			// not to the activity's helper.
			JSONArray array_request = show_profile(send_request_trim1);
			
			try 
			{
			// get(...).toString() accepts a numeric 1 as well as the string "1"; any other value,
			// or a missing key, takes the toast or catch path.
			String status_request_accepted= array_request.getJSONObject(0).get("success").toString();
			if(status_request_accepted.equals("1"))
			{
				Right_Status.setText("Accepted");
					Intent intent = new Intent(show_user_profile.this,HomePage.class);
					startActivity(intent);
			}
			else
			{
				Toast.makeText(getApplicationContext(), "Some thing happen wrong please try again", Toast.LENGTH_LONG).show();
				Log.e("Favaourite Data Return Send_request Exception", array_request.toString());
			}
			
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
	    	}
			
		}
		// Same fetch-and-parse logic as the activity helper, but it shows toasts directly, because
		// it is only called from onClick on the main thread.
		private JSONArray show_profile(String url) 
		{
			JSONArray array_request_accepted = null;
			HttpClient http = new DefaultHttpClient();
			HttpGet http_get = new HttpGet(url);
			
			try
				{
					HttpResponse http_response = http.execute(http_get);
						HttpEntity http_entity = http_response.getEntity();
						BufferedReader readline = new BufferedReader(new InputStreamReader(http_entity.getContent()));
						StringBuffer sb = new StringBuffer();
						String line = "";
							while ((line = readline.readLine()) != null)
							{
								sb.append(line);
							}
						// readLine drops line breaks, so a multi-line body is joined into one
						// string before parsing; whitespace between JSON tokens is ignored, so
						// this still parses.
						String result_from = sb.toString();
						try 
						{
							array_request_accepted = new JSONArray(result_from);
						} 
						catch (Exception e) 
						{
						Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
						}
			} 
			catch (Exception e)
			{
			Log.e("Exception",e.toString());
			Toast.makeText(getApplicationContext(), "Exception is"+e, Toast.LENGTH_LONG).show();
			}
		return array_request_accepted;
		
		}
	});
		
}
	
/////////////////////////////////////////PROFILE DATA////////////////////////////////////////////
	private class showProfileAsychronize extends AsyncTask<String,Void,JSONArray>
	{
		
		/**
		 * Created when the task is constructed on the main thread in onCreate; onPreExecute shows
		 * it and onPostExecute dismisses it.
		 */
		ProgressDialog Dialog =new ProgressDialog(show_user_profile.this);
		 @Override
		protected void onPreExecute() {
			super.onPreExecute();
		 Dialog.show();
		}
		

		@Override
		protected void onPostExecute(JSONArray result) 
		{
			super.onPostExecute(result);
	    // The dialog is dismissed before parsing, so it closes even when the result is null or a
	    // key is missing and the catch shows a toast.
	    Dialog.dismiss();
			try
			{
////////////////////////////ImageView from service//////////////////////////////////////////////	
				for(int i=0;i<result.length();i++)
				{
				JSONObject jsonObject2 = result.getJSONObject(i);
				image_name=jsonObject2.getString("image").toString();
				// The server's image field is appended to the uploads path, e.g. image "a.jpg"
				// becomes uploadedimages/a.jpg.
				final String image_URL= "http://www.rideshare.example/carleftAndroid/uploadedimages/"+image_name;
		        final ImageDownloader imageDownloader = new ImageDownloader(userimageView,100,100);
		        
		        // The ImageDownloader for userimageView is started from a new thread rather than
		        // from this callback.
		        Runnable runable = new Runnable() 
		        {
					
					@Override
					public void run() 
					{
							imageDownloader.execute(image_URL);
					}


				};
				new Thread(runable).start(); 
			name.setText(jsonObject2.getString("name").toString());
			right_title.setText(jsonObject2.getString("right_title").toString());
			right_rank.setText(jsonObject2.getString("right_rank").toString());
			right_profession.setText(jsonObject2.getString("right_profession").toString());
			right_country_id.setText(jsonObject2.getString("right_country_id").toString());
			right_state_id.setText(jsonObject2.getString("right_state_id").toString());
			right_city_id.setText(jsonObject2.getString("right_city_id").toString());
			right_district_id.setText(jsonObject2.getString("right_district_id").toString());
			From.setText(jsonObject2.getString("from").toString());
			to.setText(jsonObject2.getString("to").toString());
			via.setText(jsonObject2.getString("via").toString());
			Date.setText(jsonObject2.getString("Date").toString());
			Time.setText(jsonObject2.getString("Time").toString());
			Age.setText(jsonObject2.getString("Age").toString());
			Sex.setText(jsonObject2.getString("Sex").toString());
			Mother_tongue.setText(jsonObject2.getString("Mother_tongue").toString());
			Language_spoken.setText(jsonObject2.getString("Language_spoken").toString());
			
			right_addresOne.setText(jsonObject2.getString("addresOne").toString());
			right_drivingLience.setText(jsonObject2.getString("drivingLience").toString());
			right_adharCard.setText(jsonObject2.getString("adharCard").toString());
			right_InsurancePolicy.setText(jsonObject2.getString("InsurancePolicy").toString());
			right_pincode.setText(jsonObject2.getString("pincode").toString());
			right_carStatus.setText(jsonObject2.getString("carStatus").toString());
			right_mobile.setText(jsonObject2.getString("mobile").toString());
				}
		
			}
			catch (Exception e) 
			{
			Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
			}
		
		}
	
		/**
		 * Runs on the worker thread and passes the reply (or null) straight to onPostExecute.
		 */
		@Override
		protected JSONArray doInBackground(String... params) 
		{
			String url=params[0];
		return show_profile(url);
		}
		
	}
	
/**
 * Performs a blocking GET and returns the whole body parsed as a JSONArray, or null when the
 * request or the parse fails; it is called from both the worker thread and onCreate's main thread.
 */
private JSONArray show_profile(String url) 
{		
JSONArray arrayofUserSignInfo = null;
	
	HttpClient http = new DefaultHttpClient();
	HttpGet http_get = new HttpGet(url);
	
	try
		{
			HttpResponse http_response = http.execute(http_get);
				HttpEntity http_entity = http_response.getEntity();
				BufferedReader readline = new BufferedReader(new InputStreamReader(http_entity.getContent()));
				StringBuffer sb = new StringBuffer();
				String line = "";
					while ((line = readline.readLine()) != null)
					{
						sb.append(line);
					}
				String result_from = sb.toString();
				try {
				arrayofUserSignInfo = new JSONArray(result_from);
					}
					
				 catch (final Exception e) {
				// Toasts are posted through runOnUiThread because this helper may be running on
				// the AsyncTask worker thread.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
					}
				});
				}
	} 
	catch (final Exception e)
	{
	Log.e("Exception",e.toString());
	runOnUiThread(new Runnable() {
		public void run() {
			Toast.makeText(getApplicationContext(), "Exception is"+e, Toast.LENGTH_LONG).show();
		}
	});
	}
// Stays null after either failure, so callers must cope with a null array.
return arrayofUserSignInfo;

}

}
