/*
 * Collects a ride offer whose destination is fixed to "To Kharghar" and submits it as one GET
 * query string. onCreate wires the date and time fields to picker dialogs and starts
 * dropDwonClass. Its background call fetches the area lists, and its onPostExecute fills the two
 * area spinners and the send-option spinner. The submit button reads the spinners, the date and
 * time text, user_id and carStatus from the registration_form_value preferences, and the usertype
 * extra. It builds one query from these, then either hands it to favourite_list_send_view or sends
 * it at once through callWebservice. hour_x and minute_x are shared between the time picker and
 * its listener, and calendar is shared between the date picker and update().
 */
package com.miravo.homepageOffer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import com.miravo.vikasproject.HomePage;
import com.miravo.vikasproject.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToKharghar extends Activity {
	  DateFormat dateFormat = DateFormat.getDateInstance();
	  Calendar calendar = Calendar.getInstance();
	  /**
	   * The base URL ends in "?", so callWebservice can append the built query string directly.
	   */
	  public String urlOffer = "http://www.rideshare-portal.example/mobileapi/offer.php?";
	  public String getDropdownurl="http://www.rideshare-portal.example/mobileapi/fetch_area.php?";
	  /**
	   * Preference file name, also read by favourite_list_send_view; the submit handler takes
	   * user_id and carStatus from it.
	   */
	  public static final String MyPREFERENCES = "registration_form_value";
	    Button button;
	    /**
	     * to, via and send_option stay null until dropDwonClass.onPostExecute fills them from the
	     * server response.
	     */
	    String [] to;
	    private String[] via;
	    String[] send_option;
	    private Spinner toSpinner; 
	    private Spinner viaSpiner;
	    private Spinner sendOption;
	    EditText label;  
	    
	    EditText edit_timeFrom;
	    /**
	     * Both start at 0, so the first time picker opens at midnight; after a pick they hold the
	     * last chosen minute and 24-hour hour.
	     */
	    int minute_x, hour_x;
	    private EditText edit_from; 
	    static final int DIALOG_ID = 0;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			
			super.onCreate(savedInstanceState);
			setContentView(R.layout.tokharghar);
			// network calls are made on the main thread
			if (Build.VERSION.SDK_INT > 9) {
	            // permitAll lifts the thread policy, so the synchronous HttpClient call in
	            // callWebservice, made from the click handler, is not rejected with
	            // NetworkOnMainThreadException.
	            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	            StrictMode.setThreadPolicy(policy);
	        }
	  	   
	        // find the controls
	        label = (EditText) findViewById(R.id.edit_Date);
	        edit_from = (EditText) findViewById(R.id.edit_from);
	        edit_timeFrom = (EditText) findViewById(R.id.edit_timeFrom);
	        toSpinner = (Spinner) findViewById(R.id.edit_toArea);
	        viaSpiner = (Spinner) findViewById(R.id.edit_viaFrom);
			button = (Button) findViewById(R.id.buttom);
			sendOption = (Spinner) findViewById(R.id.SendOption_right);
			
			// A null key listener stops keyboard input into this field while it can still take
			// focus.
			edit_from.setKeyListener(null);
			// Focus the From edit box
			edit_from.requestFocus();
			
			  // The fetch runs off the UI thread, and the spinners have no adapters until
			  // onPostExecute runs; the submit handler checks for this.
			  new dropDwonClass().execute(getDropdownurl);
				
		  		label.setOnClickListener(new View.OnClickListener() {

	        @Override
	        public void onClick(View arg0) {
	          setDate();
	        }
	      });
			
			

			edit_timeFrom.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					showTimePickerDialog();
				}
			});
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// the areas and send options come with the dropdown request
					if (sendOption.getAdapter() == null) {
						// With no adapter, getSelectedItem returns null and the toString calls
						// below would throw. A failed fetch leaves sendOption without an adapter,
						// so the button does nothing on this screen.
						return;
					}
					// The fixed destination is sent as toArea, while the value picked in toSpinner
					// is prefixed "From " and sent as from.
					String FromAreaValue = "To Kharghar";
					String toArea = toSpinner.getSelectedItem().toString();
					String fromViaArea = viaSpiner.getSelectedItem().toString();
					String dateCurrent = label.getText().toString();
					String timeCurrent = edit_timeFrom.getText().toString();
					
					String Send_Option = sendOption.getSelectedItem().toString();
					SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
					String user_id = sharedpreferences.getString("user_id", null);
					String carStatus = sharedpreferences.getString("carStatus", null);
				
					// The launching intent must carry a usertype extra; bundle is dereferenced
					// without a check.
					Bundle bundle = getIntent().getExtras();
		    		
		    	    String userType = bundle.getString("usertype");
		    	    // Values are joined raw, so a missing preference appears as the text "null".
		    	    // Example: area Vashi and time "9:05 AM" give "from=From Vashi&toArea=To
		    	    // Kharghar&...&timeCurrent=9:05 AM&...".
		    	    String Url_Add = "from=From "+toArea+"&toArea="+FromAreaValue+"&fromViaArea="+fromViaArea+"&dateCurrent="+dateCurrent+"&timeCurrent="+timeCurrent+"&Send_Option="+Send_Option+"&car_status="+carStatus+"&offer_type="+userType+"&user_id="+user_id;
		    	    // Only spaces are escaped, for example "From Vashi" becomes "From%20Vashi"; no
		    	    // other character is encoded.
		    	    String dataPass1 = Url_Add.replaceAll(" ", "%20");
		    	    Log.e("dataPass1",dataPass1);
		    	 // validation
					
					AlertDialog.Builder alert_box = new AlertDialog.Builder(ToKharghar.this);
					alert_box.setCancelable(true);
					// One builder is reused: each failing branch below sets its own message, and
					// Ok only dismisses the dialog.
					alert_box.setPositiveButton("Ok",new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					// Checks run in order and only the first failing one shows an alert and moves
					// focus, so the user fixes one field per tap.
					if(toArea.equals("Select option"))
			  		{
						alert_box.setMessage("Please select to area");
						alert_box.create().show();
						toSpinner.requestFocus();
						
			  		}
					else if(fromViaArea.equals("Select option"))
			  		{
						alert_box.setMessage("Please select to area");
						alert_box.create().show();
						viaSpiner.requestFocus();
						
			  		}
					else if(Send_Option.equals("Select Option")){
						alert_box.setMessage("Please select option");
						alert_box.create().show();
						
					}
					else if((dateCurrent.equals(""))){
						alert_box.setMessage("Please enter date");
						alert_box.create().show();
						label.requestFocus();
					}
					else if((timeCurrent.equals(""))){
						alert_box.setMessage("Please enter time");
						alert_box.create().show();
						edit_timeFrom.requestFocus();
					}
					else if(Send_Option.equals("Send To Favaourite")){
						
						// The favourites screen receives the escaped query, appends fav_id and
						// sends it to its own endpoint.
						Intent intent = new Intent(ToKharghar.this,favourite_list_send_view.class);
						intent.putExtra("dataPass1", dataPass1);
						startActivity(intent);
						
					}
					else{
						
						// Runs synchronously on the UI thread and moves to HomePage on success.
						callWebservice(urlOffer, dataPass1);	
					}
					
				}
				
			});

		}
		/**
		 * The false argument opens the picker in 12-hour mode, at hour_x:minute_x.
		 */
		public void showTimePickerDialog() {
		      TimePickerDialog timePickerDialog = new TimePickerDialog(
		          this, kTimePickerListner, hour_x, minute_x, false);
		      timePickerDialog.show();
		    }
		 protected TimePickerDialog.OnTimeSetListener kTimePickerListner = new  
				 TimePickerDialog.OnTimeSetListener() {

		        @Override
		        public void onTimeSet(TimePicker view, int hourofDay, int munite) {
		          minute_x= munite;
		          hour_x = hourofDay;
		          String am_pm = "";
		          // Converts the 24-hour pick to 12-hour text. Traces: 13:05 gives "1:05 PM", 0:30
		          // gives "12:30 AM", 12:00 gives "12:00 PM", 9:07 gives "9:07 AM".
		          if (hour_x > 12) {
		            hour_x -= 12;
		            am_pm = "PM";
		          } 
		          else if (hour_x == 0) {
		      hour_x += 12;
		      am_pm = "AM";
		    } else if (hour_x == 12) {
		      am_pm = "PM";
		    }else{
		            am_pm = "AM";
		          }
		          // Pads single-digit minutes, so 5 becomes "05".
		          String minute_string = minute_x < 10 ? "0"+minute_x : ""+minute_x;
		          String aTime = new StringBuilder().append(hour_x).append(':')
		                  .append(minute_string).append(" ").append(am_pm).toString();
		          edit_timeFrom.setText(aTime);
		          // the picker opens again at the picked hour of the day
		          hour_x = hourofDay;
		        }
		      };


		  	  /**
		  	   * Writes calendar as yyyy-MM-dd into the date field, and that text is what the
		  	   * submit handler sends as dateCurrent.
		  	   */
		  	  public void update()
		  	  {
		  	    String myFormat = "yyyy-MM-dd";
		  	    SimpleDateFormat sdf = new SimpleDateFormat(myFormat);

		  	    label.setText(sdf.format(calendar.getTime()));

		  	  }

		  	  DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

		  	    @Override
		  	    public void onDateSet(DatePicker view, int year,
		  	        int monthOfYear, int dayOfMsonth) {
		  	      
		  	      // The picker's month is zero-based, as is Calendar.MONTH, so it is stored
		  	      // unchanged; the formatter turns month 0 into "01".
		  	      calendar.set(Calendar.YEAR, year);
		  	      calendar.set(Calendar.MONTH, monthOfYear);
		  	      calendar.set(Calendar.DAY_OF_MONTH, dayOfMsonth);

		  	      update();
		  	    }
		  	  };

		  	  public void setDate()
		  	  {     
		  	    // Opens at the date held in calendar: today on first use, since calendar starts
		  	    // from Calendar.getInstance, and the last chosen date afterwards.
		  	    new DatePickerDialog(this, dateSetListener,
		  	      calendar.get(Calendar.YEAR), 
		  	      calendar.get(Calendar.MONTH), 
		  	      calendar.get(Calendar.DAY_OF_MONTH)).show();
		  	  }
		  	  
		  	  
		  @Override
		  protected void onDestroy() {
		   super.onDestroy();
		   SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		   sharedpreferences.edit().remove(MyPREFERENCES);
		   sharedpreferences.edit().clear();
		   sharedpreferences.edit().commit();
		   
		  }

		  
		  /**
		   * doInBackground fetches the area lists off the UI thread, and onPostExecute builds the
		   * spinner adapters back on the UI thread.
		   */
		  private class dropDwonClass extends AsyncTask<String, Void, JSONObject> {

               
		        private String Error = null;
		        private ProgressDialog Dialog = new ProgressDialog(ToKharghar.this);


		        @Override
		        protected void onPreExecute() {
		            super.onPreExecute();
		           
		        }

		        // Call after onPreExecute method
		        //below method runs on different thread
		        
		         @Override
		         protected JSONObject doInBackground(String... urls) 
		         {
		        	
		        	 String urlValue = urls[0];
		             
					return callWebserviceForDropdown(urlValue);
				
		        	
		         }
		        
		        @Override 
		        protected void onPostExecute(JSONObject jsonObject) 
		        {
		            super.onPostExecute(jsonObject);
		            // A null result means callWebserviceForDropdown failed and has already shown a
		            // toast; the spinners are left without adapters.
		            if (jsonObject == null) {
		            	return;
		            }
		            JSONArray jsonArray;
		            JSONArray viaResult;
					try {
						// toResult and viaResult are read as strings and parsed as arrays. A
						// missing key or a non-array value throws JSONException, caught below, and
						// then no spinner gets an adapter.
						jsonArray = new JSONArray(jsonObject.getString("toResult"));
						viaResult = new JSONArray(jsonObject.getString("viaResult"));
						
			            Integer length_value = jsonArray.length();
			            Integer Vialength = viaResult.length();
			            to = new String[length_value];
			            via = new String[Vialength];
			           try{
			            for(int i=0;i<=length_value-1;i++){
			            	to[i] = jsonArray.getString(i).toString();
			            	
			            }
			            for(int i=0;i<=Vialength-1;i++){
			            	via[i] = viaResult.getString(i).toString();	
			            }
			            // The send options are fixed here, not taken from the server; entry 0 is
			            // the placeholder the submit handler rejects, and entry 2 routes to the
			            // favourites screen.
			            send_option = new String[3];
			            send_option[0] = "Select Option";
			            send_option[1]= "Send To All";
			            send_option[2] = "Send To Favaourite";
			           }
			           catch(Exception e){
			        	   Log.e("ArrayOutObBounce", e.toString());
			           }
			           
			          ArrayAdapter<String> adapter = new ArrayAdapter<String>(ToKharghar.this, android.R.layout.simple_spinner_item, to);
					  adapter.setDropDownViewResource(android.support.v7.appcompat.R.layout.support_simple_spinner_dropdown_item);
					  toSpinner.setAdapter(adapter);
					  viaSpiner = (Spinner) findViewById(R.id.edit_viaFrom);
					  ArrayAdapter<String> arrayAdapterVia = new ArrayAdapter<String>(ToKharghar.this, android.R.layout.simple_spinner_item, via);
					  arrayAdapterVia.setDropDownViewResource(android.support.v7.appcompat.R.layout.support_simple_spinner_dropdown_item);
					  viaSpiner.setAdapter(arrayAdapterVia);
					  ArrayAdapter<String> arrayAdapterSendOption = new ArrayAdapter<String>(ToKharghar.this, android.R.layout.simple_spinner_item, send_option);
					  arrayAdapterSendOption.setDropDownViewResource(android.support.v7.appcompat.R.layout.support_simple_spinner_dropdown_item);
					  sendOption.setAdapter(arrayAdapterSendOption);
					} catch (JSONException e) {
						e.printStackTrace();
						Log.e("JSONOBJECT", e.toString());
					}
				
					
		        }
		        
}
		
		  
		  /**
		   * Reads the whole body with line breaks dropped and parses it as one JSON object. On any
		   * exception it posts a toast and returns null, which onPostExecute treats as no data. It
		   * also overwrites the getDropdownurl field with its argument.
		   */
		  private JSONObject callWebserviceForDropdown(String url1) {
				getDropdownurl=url1;
				HttpClient http = new DefaultHttpClient();

				HttpGet http_get = new HttpGet(getDropdownurl);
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
					String result = sb.toString();
					Log.e("result", result);

		
					return new JSONObject(result);
					
				}

				catch (final Exception e) {

					// The method runs on the AsyncTask worker thread, so the toast must be posted
					// to the UI thread.
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(),
									"Exception is" + e, Toast.LENGTH_LONG).show();
						}
					});
					
				}
				return null;

			}
		  
		  /**
		   * Sends the offer with a blocking GET on the calling UI thread, which is why it can show
		   * toasts directly. A success value of "1" opens HomePage; any other value, or any
		   * exception, shows a toast and leaves the user on this screen.
		   */
		  private void callWebservice(String url, String dataPass1) {
				
			  	String url_Final = url+dataPass1;
				HttpClient http = new DefaultHttpClient();

				HttpGet http_get = new HttpGet(url_Final);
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
					String result = sb.toString();
					Log.e("result", result);

		
					JSONObject jsonObject = new JSONObject(result);
				
					 HashMap<String, String> resultSuccess = new HashMap<String, String>();
			    	 
			    	 	resultSuccess.put("success",jsonObject.getString("success").toString());
			    	 	
			    	 	
			    	 	// getString coerces the value to text, so both a numeric 1 and the string
			    	 	// "1" count as success.
			    	 	if(jsonObject.getString("success").toString().equals("1")){
			    	 		Intent intent = new Intent(ToKharghar.this,HomePage.class);
			    	 	    startActivity(intent);
			    	 	}
			    	 	else{
			    	 		Log.e("ResultFroSuccess", jsonObject.toString());
			    	 		Toast.makeText(getApplicationContext(),
									"There is some problem please try again", Toast.LENGTH_LONG).show();
			    	 		
			    	 	}
				 	
					
				}

				catch (final Exception e) {

					Toast.makeText(getApplicationContext(),
							"Exception is" + e, Toast.LENGTH_LONG).show();
					
				}

			}
		  


}
