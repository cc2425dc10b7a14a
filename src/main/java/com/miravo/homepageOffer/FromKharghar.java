/*
 * Screen where a user offers a ride that starts from a fixed origin. On creation it makes one
 * blocking GET for the destination and via area lists and fills three spinners with them: to, via,
 * and a fixed three-entry send option list. It also wires a date picker and a time picker into two
 * text fields. On submit it reads the selections, the "usertype" extra and the stored user id and
 * car status, builds an encoded query string, and checks the fields in a fixed order. A favourites
 * choice hands the query string to another screen, while any other passing choice sends it to the
 * offer endpoint. The calendar and the hour and minute fields are shared between each picker and
 * its listener, so a picker reopens at the last value chosen.
 */
package com.miravo.homepageOffer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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
import org.json.JSONObject;

public class FromKharghar extends Activity {

private Spinner sendOption;
private Spinner viaSpiner;
private Spinner toSpinner;
/**
 * Filled from the dropdown response in the same order as its JSON arrays; they back the to and via
 * spinner adapters.
 */
String to[],via[];
/**
 * The submit handler compares the selected text against these exact labels, so renaming an entry
 * changes which branch runs.
 */
String send_option[];
Button button;
EditText label,edit_timeFrom;
// Variable for storing selected time
int hour_x, minute_x;

// Constant for identifying the dialog
static final int DIALOG_ID = 0;

/**
 * Its key listener is removed below, so the keyboard cannot edit it.
 */
private EditText edit_from;

//Variable Decalration for date picker
DateFormat fmt_Date = DateFormat.getDateInstance();
/**
 * Holds the last picked date: setDate opens the picker at it and update formats it into the date
 * field.
 */
Calendar calendar = Calendar.getInstance();

/**
 * Name of the preferences file that the submit handler reads user_id and carStatus from.
 */
public static final String MyPREFERENCES = "registration_form_value";

/**
 * Ends with "?" so that callWebservice can append the query string directly.
 */
public String urlOffer ="http://www.rideshare.example/androidapi/offer.php?";
/**
 * Reassigned inside callWebserviceForDropdown to the URL it is given, which is this same value
 * when called from onCreate.
 */
public String getDropdownurl="http://www.rideshare.example/androidapi/fetch_area.php?";
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.fromkharghar);

    // allow network calls on the main thread
    if (Build.VERSION.SDK_INT > 9) {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }
    //to and via area spinner data from database
    JSONObject toResult= callWebserviceForDropdown(getDropdownurl);
    // If the dropdown call failed it returned null, so the first getString throws and the catch
    // below ends onCreate early. The response must carry the keys "toResult" and "viaResult", each
    // parsed as an array.
    try {
          JSONArray jsonArray=new JSONArray(toResult.getString("toResult"));
          JSONArray jsonArray1=new JSONArray(toResult.getString("viaResult"));

          //from related information stored in array named to and via

        Integer length_value=jsonArray.length();
        Integer Vialength=jsonArray1.length();
        // Arrays are sized exactly to the response lists, so an empty list gives an empty spinner.
        to=new String[length_value];
        via=new String[Vialength];

        Log.e("ToResultArray",Integer.valueOf(jsonArray.length()).toString());
        for(int i=0;i<length_value;i++){
              to[i]=jsonArray.getString(i).toString();
              Log.e("JSONOBJECT",to[i].toString());
          
          }
    //for via option in via adaptor

        Log.e("ViaResultArray",jsonArray1.toString());
        for(int i=0;i<Vialength;i++){
              via[i]=jsonArray1.getString(i).toString();
              Log.e("JSONOBJECT",via[i].toString());
              
          }
      // for send option to all or to favourites
        send_option=new String[3];
        // Entry 0 is the placeholder that the submit handler rejects.
        send_option[0]="Select Option";
	send_option[1]="Send To All";
	send_option[2]="Send To Favaourite";

        
        
    } catch (Exception e) {
        // Any failure in fetching or parsing lands here, before widgets, adapters or listeners are
        // set up.
        e.printStackTrace();
        Log.e("JSONOBJECT",e.toString());
        // without the areas there is nothing to offer: the form stays empty
        return;
    }

   
   
   // Get reference of widgets from XML layout
    label = (EditText) findViewById(R.id.edit_Date);
    edit_from=(EditText)findViewById(R.id.edit_from);
    edit_timeFrom=(EditText)findViewById(R.id.edit_timeFrom);
   
    toSpinner=(Spinner)findViewById(R.id.edit_toArea);
   
    sendOption=(Spinner)findViewById(R.id.SendOption_right);
    viaSpiner=(Spinner)findViewById(R.id.edit_viaFrom);
    button=(Button)findViewById(R.id.buttom);
    //for by default keyboard setting off
    edit_from.setKeyListener(null);
    // Focus goes to this read-only field, so no editable field takes focus on start.
    edit_from.requestFocus();
    
    
    //for to spinner 
   
    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,to);
    adapter.setDropDownViewResource(android.support.v7.appcompat.R.layout.support_simple_spinner_dropdown_item);
    toSpinner.setAdapter(adapter);
    //for via spinner 
    viaSpiner=(Spinner)findViewById(R.id.edit_viaFrom);
    ArrayAdapter<String> arrayAdapterVia=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,via);
    arrayAdapterVia.setDropDownViewResource(android.support.v7.appcompat.R.layout.support_simple_spinner_dropdown_item);
    viaSpiner.setAdapter(arrayAdapterVia);
    //for send option spinner
    ArrayAdapter<String> arrayAdapterSendOption=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,send_option);
    arrayAdapterSendOption.setDropDownViewResource(android.support.v7.appcompat.R.layout.support_simple_spinner_dropdown_item);
    sendOption.setAdapter(arrayAdapterSendOption);
    
   
    //choose date
    label.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                setDate();
            }
        });
    //choose time for from to time
    edit_timeFrom.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			showTimePickerDialog();
			
		}
	});
 


//when clicking on submit button store all information in variables

 button.setOnClickListener(new View.OnClickListener() {
	
	@Override
	public void onClick(View v) {
		
		  
		
		String FromAreaValue="From Kharghar";
		// Each spinner value is read as the label text itself.
		String toArea=toSpinner.getSelectedItem().toString();
		String fromViaArea=viaSpiner.getSelectedItem().toString();
		String Send_Option=sendOption.getSelectedItem().toString();
		String dateCurrent=label.getText().toString();
		String timeCurrent=edit_timeFrom.getText().toString();
		Bundle bundle=getIntent().getExtras();
		// The user type comes from the launching screen and is sent as offer_type.
		String userType=bundle.getString("usertype");
		
		SharedPreferences preferences=getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
		// Falls back to a single space when nothing is stored; encodeParam turns that into "%20".
		String user_id=preferences.getString("user_id"," ");
		String carStatus=preferences.getString("carStatus"," ");
		Log.e("preferences",user_id);
			// Every value passes through encodeParam, and the to area gets a "To " prefix first,
			// so an area named "Area 1" is sent as "toArea=To%20Area%201".
			String  dataPass="from="+encodeParam(FromAreaValue)+"&toArea="+encodeParam("To "+toArea)+"&fromViaArea="+encodeParam(fromViaArea)+"&dateCurrent="+encodeParam(dateCurrent.toString())+"&timeCurrent="+encodeParam(timeCurrent)+"&car_status="+encodeParam(carStatus)+"&Send_Option="+encodeParam(Send_Option)+"&offer_type="+encodeParam(userType)+"&user_id="+encodeParam(user_id);
		
		
		String dataPass1 = dataPass.replaceAll(" ","%20");
		Log.e("dataPass1",dataPass1);
		
		// One builder serves every validation branch; only the message and the field that gets
		// focus differ.
		AlertDialog.Builder alert_box=new AlertDialog.Builder(FromKharghar.this);
		
		alert_box.setCancelable(true);
		// The Ok button does nothing beyond closing the dialog.
		alert_box.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				
			}
		});
		// Checks run in order and only the first failing field shows an alert. This one matches
		// only an entry spelled exactly "Select option".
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
		else if(Send_Option.equals("Select Option"))
		{
		 
		alert_box.setMessage("Please select option");
		alert_box.create().show();
		
		}
		
		else if(dateCurrent.equals(""))
		{
		  
		alert_box.setMessage("Please enter date");
		alert_box.create().show();
		label.requestFocus();
		}
		else if(timeCurrent.equals(""))
		{
		 
		alert_box.setMessage("Please enter time");
		alert_box.create().show();
		edit_timeFrom.requestFocus();
		}
		else if(Send_Option.equals("Send To Favaourite"))
		{
			// For favourites, the finished query string is passed under "dataPass1" and this
			// screen sends nothing itself.
			Intent intent=new Intent(FromKharghar.this,favourite_list_send_view.class);
			
			intent.putExtra("dataPass1",dataPass1);
			startActivity(intent);
		}
		else
		{
		// Reached only when every check passes and the send option is "Send To All", the one label
		// left.
		callWebservice(urlOffer,dataPass1);
	    } 
		
		
	}
//function for sending data to the database after clicking on button
	private void callWebservice(String url,String dataPass) {
	     String url1 = url + dataPass;

	     HttpClient http = new DefaultHttpClient();
	     HttpGet http_get = new HttpGet(url1);
	     try {
	      // Blocks the thread running the click handler until the server replies.
	      HttpResponse http_response = http.execute(http_get);
	   HttpEntity http_entity = http_response.getEntity();
	   BufferedReader readline = new BufferedReader(new InputStreamReader(
	     http_entity.getContent()));
	   StringBuffer sb = new StringBuffer();
	   String line="";
	   // Lines are joined without separators, which is enough for parsing a JSON body.
	   while ((line = readline.readLine()) != null) {
	    sb.append(line);
	   }
	   String result = sb.toString();
	   Log.e("Offers Result",result);
	   JSONObject obj=new JSONObject(result);
	  
	      
	   HashMap<String, String> map = new HashMap<String, String>();
	   map.put("success", obj.getString("success").toString());
	   
	   // Only the string "1" counts as success and opens the home page. Any other value, such as
	   // "0", keeps the user here with a toast.
	   if(obj.getString("success").toString().equals("1"))
	   {
		  
		   Intent intent=new Intent(FromKharghar.this,HomePage.class);
		   startActivity(intent);
		   
	   }
	   else
	   {
		   Log.e("ResultFroSuccess",obj.toString());
		   Toast.makeText(getApplicationContext(), "There is some problem please try again",Toast.LENGTH_LONG).show();
		   
		 
	   }
	   
	  } catch (Exception e) {
	   // A missing "success" key, bad JSON or a network error lands here and shows the exception
	   // text.
	   Toast.makeText(getApplicationContext(), "Exception is" + e,
	     Toast.LENGTH_LONG).show();

	  }
	 }
    
	
});

    
}
//encodes a single query parameter value, spaces as %20
 private static String encodeParam(String value) {
	 // A null value, such as an absent extra, becomes an empty parameter instead of the text
	 // "null".
	 if (value == null) {
		 return "";
	 }
	 try {
		 // URLEncoder writes spaces as "+", so they are rewritten as "%20". A literal plus was
		 // already encoded as "%2B", so the two stay distinct; "Send To All" becomes
		 // "Send%20To%20All".
		 return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
	 } catch (UnsupportedEncodingException e) {
		 // UTF-8 is always available on Java, so this raw fallback is not expected to run.
		 return value;
	 }
 }
//for to an via spinner option retrive from database
 private JSONObject callWebserviceForDropdown(String url) {
	   getDropdownurl = url;
	     

	    HttpClient http = new DefaultHttpClient();
	    HttpGet http_get = new HttpGet(getDropdownurl);
	    try {
	     HttpResponse http_response = http.execute(http_get);
	  HttpEntity http_entity = http_response.getEntity();
	  BufferedReader readline = new BufferedReader(new InputStreamReader(
	    http_entity.getContent()));
	  StringBuffer sb = new StringBuffer();
	  String line="";
	  while ((line = readline.readLine()) != null) {
	   sb.append(line);
	  }
	  String result = sb.toString();
	  Log.e("result",result);
	  
	  // Throws if the body is not a JSON object, which sends control to the catch below.
	  JSONObject obj = new JSONObject(result);
	 
	    return obj;   
	    
	 } catch (Exception e) {
	  Toast.makeText(getApplicationContext(), "Exception is" + e,
	    Toast.LENGTH_LONG).show();
	  // Returning null after the toast makes onCreate's parsing fail and skip the form setup.
	  return null;
	 }

	
	}
//date picker listeners
 DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() 
       {

        @Override
        public void onDateSet(DatePicker view, int year, 
                              int monthOfYear, int dayOfMsonth) {
            // The picker's month is zero-based like Calendar.MONTH, so it is stored unchanged.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMsonth);
          
            update();

        }
    };
  //update the date in the text view

    public void update(){
    	// Gives a four-digit year with two-digit month and day, separated by hyphens.
    	String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
      
        label.setText(sdf.format(calendar.getTime()));
    }
    public void setDate(){
                                           
    // Opens at the calendar's date, which is today until the user picks one.
    new DatePickerDialog(FromKharghar.this, dateSetListener,
                             calendar.get(Calendar.YEAR),
                             calendar.get(Calendar.MONTH),
                             calendar.get(Calendar.DAY_OF_MONTH)).show();

    }
 // formats the picked time as h:mm AM/PM
    protected TimePickerDialog.OnTimeSetListener kTimePickerListner =
    	new TimePickerDialog.OnTimeSetListener(){
    		@Override
    		public void onTimeSet(TimePicker view, int hourofDay,int munite){
    			
    			
    			// Converts the 24-hour value to a 12-hour label: 18:05 becomes "6:05 PM", 0:30
    			// becomes "12:30 AM", and 12:00 stays "12:00 PM".
    			minute_x=munite;
    			hour_x=hourofDay;
    			String time_format=null;
    			if(hour_x>12)
    			{
    				hour_x = hour_x - 12;
    				time_format="PM";
    			}
    			else if(hour_x==0)
    			{
    				hour_x = hour_x + 12;
    				time_format="AM";
    			}
    			else if(hour_x==12)
    	    		   time_format="PM";
    	    	   else
    	    		   time_format="AM"; 
    			String minutes = null;
    			// Pads single-digit minutes, so 7 shows as "07".
    			if(minute_x < 10)
    				 minutes = "0" + minute_x;
                else
                	minutes = String.valueOf(minute_x);
    			String aTime = new StringBuilder().append(hour_x).append(':').append(minutes).append(" ").append(time_format).toString();
    			edit_timeFrom.setText(aTime);
    			// the picker opens again at the picked hour of the day
    			hour_x=hourofDay;
    		}
    	};
   
    public void showTimePickerDialog(){
    	    	   
    			// The false flag opens the picker in 12-hour mode. Before any pick, both fields
    			// are at their default of 0, so it first shows midnight.
    			new TimePickerDialog(FromKharghar.this,kTimePickerListner,hour_x,minute_x,false).show();
    		}
       
}
