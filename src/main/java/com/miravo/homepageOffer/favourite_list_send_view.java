/*
 * Lists the current user's favourites and sends the ride offer query, received as the dataPass1
 * extra, to the ticked ones. onCreate reads user_id from the shared preferences, fetches the
 * favourites through webServiceCall and copies each id and name into arrayList_send_view. It then
 * shows either the list or the no-record layout and binds favourite_list_send_viewAdapter. The
 * button takes the ids ticked in the adapter's static arrayList2, appends them as fav_id to
 * dataPass1 and sends the result with a blocking GET; a success value of "1" returns to HomePage.
 */
package com.miravo.homepageOffer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.miravo.vikasproject.HomePage;
import com.miravo.vikasproject.R;
import com.miravo.webServiceCall.webServiceCall;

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

public class favourite_list_send_view extends Activity{

	public static final String MyPREFERENCES = "registration_form_value";
	
	private static String urlOffer = null;
	private static webServiceCall webServicecall = null;
   	public  LinearLayout Layoutno_recordfound;
	public  LinearLayout ListViewLayout;
	
	public ArrayList<HashMap<String, String>> arrayList_send_view;
	private ListView listview;
	public Button button1;
	favourite_list_send_viewAdapter favourite_list_send_viewAdapter1= null;
	SimpleAdapter adapter ;  
	JSONArray jsonArray = null;  
	JSONObject jsonObject1= null; 
	public String  user_id = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favourite_list_send_view);
		arrayList_send_view = new ArrayList<HashMap<String,String>>();
	    SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
	    listview =(ListView) findViewById(R.id.listView_Fav);
	    button1 = (Button) findViewById(R.id.button1);
	    Layoutno_recordfound = (LinearLayout) findViewById(R.id.Layoutno_recordfound);
	    ListViewLayout = (LinearLayout) findViewById(R.id.ListViewLayout);
	    
	    user_id = sharedpreferences.getString("user_id", null);
		
		// user_id comes from the same preference file that ToKharghar reads, and is appended
		// unescaped.
		urlOffer ="http://www.rideshare-portal.example/mobileapi/favourite_list_send_view.php?user_id="+user_id.toString();
		
		webServicecall = new webServiceCall();

		// This local jsonArray hides the field of the same name. If the call returns null,
		// length() below throws into the outer catch, so neither the list adapter nor the button
		// listener is set.
		JSONArray jsonArray =  webServicecall.webServiceCall1(getApplicationContext(), urlOffer);
		 Log.e("Favaourite_send View", String.valueOf(jsonArray));
		try {

			
			// Each element must have id and name keys; a missing key throws and skips everything
			// after the loop.
			for (int i = 0; i < jsonArray.length(); i++) {
				
				HashMap<String, String> map = new HashMap<String, String>();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				map.put("id", jsonObject.getString("id").toString());
				map.put("name", jsonObject.getString("name").toString());
				addHashmap(map);
			
				
			}
			Log.e("Notification Result", arrayList_send_view.toString());
			
			
			Integer RecordLenght = jsonArray.length();
			
			

			  // Zero favourites shows the no-record layout; INVISIBLE hides the list but keeps its
			  // space in the layout.
			  if (RecordLenght.equals(0)){
				 
				  ListViewLayout.setVisibility(View.INVISIBLE);
				  Layoutno_recordfound.setVisibility(View.VISIBLE);
				  Toast.makeText(getApplicationContext(), "inside If"+RecordLenght.toString(), Toast.LENGTH_LONG).show();
				}
			  else{
				  Layoutno_recordfound.setVisibility(View.INVISIBLE);
				  ListViewLayout.setVisibility(View.VISIBLE);
				  
				  Toast.makeText(getApplicationContext(), "inside else "+RecordLenght.toString(), Toast.LENGTH_LONG).show();
			  }
			  
			
				 // Building the adapter also clears its static tick list, so ids ticked on an
				 // earlier visit do not carry over.
				 favourite_list_send_viewAdapter1 = new favourite_list_send_viewAdapter(getApplicationContext(),
							R.layout.favourite_list_send_listview, arrayList_send_view);
					
				 listview.setAdapter(favourite_list_send_viewAdapter1);
				 
				 button1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// This is the adapter's static list, holding ticked ids as strings in the
						// order they were ticked.
						ArrayList<String> arrayList_new = favourite_list_send_viewAdapter.arrayList2;
						// ArrayList.toString gives "[3, 7]", and removing the brackets leaves "3,
						// 7"; the last replace changes nothing.
						String implode_array = arrayList_new.toString().replace("[", "").replace("]", "").replace(",", ",");
						
						// With nothing ticked, the click does nothing.
						if(arrayList_new.size()>0){
							
							Bundle bundle = getIntent().getExtras();
				    		
				    	    String dataPass1 = bundle.getString("dataPass1");
				    	  // dataPass1 already has its spaces escaped by ToKharghar, so the
				    	  // replaceAll below only escapes the spaces from the id list, for example
				    	  // fav_id=3,%207.
				    	  dataPass1 += "&"; 
				    	  dataPass1 += "fav_id=";
				    	  dataPass1 += implode_array;
				    	  
				    	  String SendToall = "http://www.rideshare-portal.example/mobileapi/send_request_to_all_fav.php?";
				    	  Log.e("SendToall URL", dataPass1);
						    String dataPass2 = dataPass1.replaceAll(" ", "%20");
						      String SendToall1 = SendToall+dataPass2;
						     sendtoFravaourite(SendToall1);
						     Log.e("userType", dataPass1);
						}
					
						
						
					}

					// Blocking GET on the UI thread; a success value whose text is "1" opens
					// HomePage, and any other value, a parse error or a network error shows a
					// toast.
					private void sendtoFravaourite(String url) {
						Log.e("url", url);
						 // network call is made on the main thread
						 if (Build.VERSION.SDK_INT > 9) {
					            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
					            StrictMode.setThreadPolicy(policy);
					        }
						
						 HttpClient http = new DefaultHttpClient();
					     HttpGet http_get = new HttpGet(url);
					     HttpResponse http_response;
						 try {
							http_response = http.execute(http_get);

							 
							 HttpEntity http_entity = http_response.getEntity();
							 BufferedReader readline = new BufferedReader(
							 new InputStreamReader(http_entity.getContent()));
							 StringBuffer sb = new StringBuffer();
							 String line = "";
							
							 while ((line = readline.readLine()) != null) {
							 sb.append(line);
							 }
							 String result_from = sb.toString();
							  Log.e("result_fromUrljSONArray", result_from);
							  
							  try{
								   JSONObject jsonObject = new JSONObject(result_from);
								   if(jsonObject.get("success").toString().equals("1")){
								    	Intent intent = new Intent(favourite_list_send_view.this,HomePage.class);
								   	 	startActivity(intent);
								   	 
								    }else{
								   		Toast.makeText(getApplicationContext(),"Something happen wrong please try again", Toast.LENGTH_LONG).show();  
								    }
							   }
							   catch(Exception e){
								   Toast.makeText(getApplicationContext(),e.toString(), Toast.LENGTH_LONG).show(); 
							   }
						} catch (Exception e1) {
							Log.e("Exception", e1.toString());
							Toast.makeText(getApplicationContext(),"Exception is" + e1, Toast.LENGTH_LONG).show();
						}
					}
				});
		} catch (Exception e) {
			e.printStackTrace();
		}
               
  
		
		
	}
	/**
	 * Appends rows in the order the server returned them, which is the order the list shows.
	 */
	private void addHashmap(HashMap<String, String> map) {
		Log.e("Hash map", map.toString());
		arrayList_send_view.add(map);
	}
	


}
