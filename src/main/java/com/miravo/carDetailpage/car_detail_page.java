/*
 * Collects a driver's car details and sends them to the server. onCreate starts dropDownList,
 * which fetches a JSON object whose "toResult" and "viaResult" strings hold the make and colour
 * options, and fills the two spinners from them. The Next button stays inert until the colour
 * adapter exists. It then checks the fields in a fixed order, and the first empty field or "Select
 * Option" choice shows an alert. When all pass, it builds a GET query and runs updateRegistration.
 * A status of "1" stores carStatus "Y" in preferences and opens HomePage, and any other reply
 * shows a toast.
 */
package com.miravo.carDetailpage;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.miravo.vikasproject.HomePage;
import com.miravo.vikasproject.R;
import com.miravo.webServiceCall.jsonobjectWebservice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class car_detail_page extends Activity {
	String user_id;
	public ArrayAdapter<String> MakeSpinner;
	public ArrayAdapter<String> CarColorSpinner;
    ActionBar actionBarActivity;
    /**
     * Ends with "?" and carries no parameters, so the whole URL is sent as it is.
     */
    public String getDropDown="http://www.carpool-app.example/carleftAndroid/getCar_Color_dropdown.php?";
    public JSONArray jsonArray = null;
    public JSONArray jsonArray1 = null;
	private EditText driving_lience;
	private EditText insurance_policy;
	public Button nextButton;
	public EditText registrationNo;
	public EditText carNo;
	public EditText adhar_card;
	public Spinner makeCars;
	public Spinner carColor;
	public String[] makeCarsArrayValue;
	public String[] carColorArrayValue;
	SharedPreferences preferences;
    public static final String MyPREFERENCES = "registration_form_value"; 
    /**
     * The query built in the Next handler is appended straight after this trailing "?".
     */
    public String urlUprgrade="http://www.carpool-app.example/carleftAndroid/upgradeCarstatus.php?";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_detail_page);
		// Starting the fetch before the views are looked up works because onPostExecute runs on
		// the UI thread only after onCreate has returned.
		new dropDownList().execute(getDropDown);
		preferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        preferences = getSharedPreferences(MyPREFERENCES,MODE_PRIVATE);
		// A single space is used when no id is stored and is sent in the query like any other
		// value.
		user_id = preferences.getString("user_id", " ");
		driving_lience = (EditText) findViewById(R.id.driving_lience_yes);
		insurance_policy = (EditText) findViewById(R.id.insurance_policy);
		adhar_card = (EditText) findViewById(R.id.adhar_card);
		registrationNo = (EditText) findViewById(R.id.registrationNo);
		carNo = (EditText) findViewById(R.id.carNo);
		makeCars = (Spinner) findViewById(R.id.make);
		carColor = (Spinner) findViewById(R.id.carcolor);
		nextButton = (Button) findViewById(R.id.nextButton);
		actionBarActivity = getActionBar();
		actionBarActivity.setHomeButtonEnabled(true);
		actionBarActivity.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.textcolor)));
		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// CarColorSpinner is set only after MakeSpinner in the same successful load, so a
				// non-null value here means both spinners have adapters.
				if (CarColorSpinner == null) {
					return;
				}

				String l, a, i, registration_no, car_no;;
				l = driving_lience.getText().toString();
				i = insurance_policy.getText().toString();
				a = adhar_card.getText().toString();
				car_no = carNo.getText().toString();
				registration_no = registrationNo.getText().toString();
				String makecar=makeCars.getSelectedItem().toString();
				String car_color=carColor.getSelectedItem().toString();

					AlertDialog.Builder builder = new AlertDialog.Builder(car_detail_page.this);
					// One builder serves every branch below; each branch sets its own message,
					// then creates and shows the alert.
					builder.setCancelable(false);

					builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
				// Only the first failing check in this chain shows an alert. For example, with
				// both licence and car number blank, only the licence message appears.
				if (l.equals("")) {

					// set message
					builder.setMessage("Please enter driving lience number");

					// create and show the alert dialog
					AlertDialog alert = builder.create();
					alert.show();
					driving_lience.requestFocus();
				} else if (i.equals("")) {

					// set message
					builder.setMessage("Please enter insurance policy number");

					// create and show the alert dialog
					AlertDialog alert = builder.create();
					alert.show();
					insurance_policy.requestFocus();
				}
				else if (car_no.equals("")) {

					// set message
					builder.setMessage("Please enter car number");

					// create and show the alert dialog
					AlertDialog alert = builder.create();
					alert.show();
					carNo.requestFocus();
				}
				else if (registration_no.equals("")) {

					// set message
					builder.setMessage("Please enter registration number");

					// create and show the alert dialog
					AlertDialog alert = builder.create();
					alert.show();
					registrationNo.requestFocus();
				}
				else if (makecar.equals("Select Option")) {

					// set message
					builder.setMessage("Please select option");

					// create and show the alert dialog
					AlertDialog alert = builder.create();
					alert.show();
				}
				else if(car_color.equals("Select Option")){
					// set message
					builder.setMessage("Please select option");

					// create and show the alert dialog
					AlertDialog alert = builder.create();
					alert.show();
					carColor.requestFocus();
				}
				else {
					String urlUprgrade1="user_id="+user_id+"&DrivingLience="+l+"&InsurancePolicy="+i+"&age="+i+"&AdharCard="+a+"&registrationNo="+registration_no+"&makecar="+makecar+"&carColor="+car_color;
					// Only spaces are encoded; for example "KA 01" becomes "KA%2001", while any
					// other character such as "&" or "#" is sent as typed.
					urlUprgrade1=urlUprgrade1.replaceAll(" ", "%20");
					
					// The full request is the upgrade base URL followed by the query string built
					// above.
					new updateRegistration().execute(urlUprgrade+urlUprgrade1);
				}
						

					
				}

			
		});

	}
	/**
	 * Fetches the dropdown options on a background thread and fills the make and colour spinners
	 * on the UI thread, showing a progress dialog meanwhile.
	 */
	class dropDownList extends AsyncTask<String, Void, JSONObject> {
		 
 		//PRogress Dialog
 	   private ProgressDialog Dialog = new ProgressDialog(car_detail_page.this);
 		        
 	   protected void onPreExecute() 
 	   	{
 	       super.onPreExecute();
 	       Dialog.show();
 	    }
 		 
 	  //after done in background
 	  @Override 
 	  protected void onPostExecute(JSONObject result) {
 	  super.onPostExecute(result);
 	  
 	 Dialog.dismiss();
 	 if (result == null) {
 		 return;
 	 }
 	 Log.e("Result",result.toString());
 	  
 	 try {

			// Each value is itself JSON text that is parsed into an array. If either key is
			// missing, the exception is printed and that array keeps its earlier value, which is
			// null on the first load.
			jsonArray = new JSONArray(result.getString("toResult"));
			jsonArray1 = new JSONArray(result.getString("viaResult"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
 		try
 		{ 
 			// A null array makes these calls throw, and the outer catch then leaves both spinners
 			// without adapters, so the Next button does nothing.
 			Integer length_value = jsonArray.length();
 			Integer length_value1 = jsonArray1.length();
 			makeCarsArrayValue = new String[length_value];
 			carColorArrayValue = new String[length_value1];
 	   for(Integer i = 0; i < length_value; i++) 
 					{
 		 try 
 						{
 						 // An element that cannot be read leaves a null in its slot while the loop
 						 // goes on.
 						 makeCarsArrayValue[i] = jsonArray.getString(i).toString();
 					    } 
 		 catch (JSONException e) 
 						{
 			              e.printStackTrace();
 		                }
 					 }
 			for(Integer i = 0; i < length_value1; i++) 
				{
	 try 
					{
					 carColorArrayValue[i] = jsonArray1.getString(i).toString();
				    } 
	 catch (JSONException e) 
					{
		              e.printStackTrace();
	                }
				 }
 	   
 		// Adapters are only created when absent, so a later load would not replace the lists
 		// already shown.
 		if (MakeSpinner == null) 
 		    	{
 		    	  MakeSpinner = new ArrayAdapter<String>(car_detail_page.this, android.R.layout.simple_spinner_item, makeCarsArrayValue);
 		    	  MakeSpinner.setDropDownViewResource(
 	 	 	 			android.support.v7.appcompat.R.layout.support_simple_spinner_dropdown_item
 	 		    		);
 	 		    	
 		    	  makeCars.setAdapter(MakeSpinner);
 		    	 }
 		if (CarColorSpinner == null) 
            {
 		    	CarColorSpinner = new ArrayAdapter<String>(car_detail_page.this, android.R.layout.simple_spinner_item, carColorArrayValue);
 		    	CarColorSpinner.setDropDownViewResource(
 	 		    			android.support.v7.appcompat.R.layout.support_simple_spinner_dropdown_item
 	 		    		);
 		    	carColor.setAdapter(CarColorSpinner);
             }
 		 
    	}
 		catch (Exception e)
    	{
           }
 }
 		  //doing some thing in backend
 		  @Override
 		  protected JSONObject doInBackground(String... param) {
   			String url = param[0];
   			// A new jsonobjectWebservice is created for each call, and its result goes to
   			// onPostExecute, which returns early on null.
   			return new jsonobjectWebservice().jsonobjectWebserviceCall(url);
 		  
 		  }
 	  }
	
	/**
	 * Sends the car-detail query and acts on the "status" field of the JSON reply.
	 */
	class updateRegistration extends AsyncTask<String, Void, JSONObject> {
		 		
		 	 			private ProgressDialog Dialog = new ProgressDialog(car_detail_page.this);
		 	 				   protected void onPreExecute() 
		 	 		    		{
		 	 					 super.onPreExecute();
		 	 					 Dialog.show();
		 	 				 	}		    		
	     // after done in background
		 			 		  @Override 
		 			 		  protected void onPostExecute(JSONObject result)
		 			 		   {
		 			 		   super.onPostExecute(result);	  
		 			 		   Dialog.dismiss();	  
		 			 		   if (result == null) {
		 			 			   return;
		 			 		   }
		 			 		   Log.e("result",""+ result.toString());
		 			 	 		   try{  		   
		 			 	 		   // A missing "status" key throws JSONException, which is only
		 			 	 		   // printed, so the user sees no toast.
		 			 	 		   String carStatus = result.getString("status").toString();
		 			 	 		  Log.e("carStatus", ""+carStatus);
		 			 	 		  if (carStatus.equals("1")) {
		 			 	 	     	 // Writes to the same preferences file that user_id was read
		 			 	 	     	 // from, so other screens can check carStatus.
		 			 	 	     	 SharedPreferences.Editor edit = preferences.edit();
		 			 	 	     	edit.putString("carStatus", "Y");
		 			 	 	        edit.commit();
		 			 	 	        // HomePage is started without finishing this activity, so this
		 			 	 	        // screen stays on the back stack.
		 			 	 	        Intent intent=new Intent(getApplicationContext(),HomePage.class);
		 			 	 	        startActivity(intent);
		 			 	 		  } else {
		 			 	 			  Toast.makeText(getApplicationContext(), "There is some problem please try again", Toast.LENGTH_LONG).show();
		 			 	 		  }
		 			 		       }
		 			             catch (JSONException e1) 
		 			             {
		 			              e1.printStackTrace();
		 			             }
		 			 		  }
	    // doing some thing in backend
		 			 		  @Override
		 			 		  protected JSONObject doInBackground(String... param) {
		 			 			String urlUprgrade=param[0];
		 			 			Log.e("urlUprgrade FromDo", urlUprgrade);
		 			 			return new jsonobjectWebservice().jsonobjectWebserviceCall(urlUprgrade);
		 			 		  
		 			 		  }
    }
	}
