/*
 * Second step of a registration form. On creation it fetches one JSON object in the background
 * from a fixed URL, then fills the country, state, city and district spinners from paired name and
 * id arrays in that response. After that it fills the qualification, mother-tongue and
 * multi-select language lists from fixed local arrays. The Next button reads every field and shows
 * an OK-only dialog for the first check that fails; otherwise it writes all values to a private
 * preferences file, opens the third registration screen and finishes this one. The language
 * spinner and the state spinner are only looked up after the response arrives, so the button does
 * nothing before then.
 */
package com.miravo.registrationFile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.miravo.vikasproject.R;
import com.miravo.webServiceCall.jsonobjectWebservice;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Registration_two extends Activity implements View.OnClickListener,AdapterView.OnItemSelectedListener{
	private Button button; 
	private Spinner qualification,mother_tounge,country,city,districts,language;
	/**
	 * Stays null until onPostExecute looks it up, unlike the other spinners, which onCreate binds.
	 */
	private Spinner states = null;
	private EditText addressOne,addressTwo,Email;
	public  EditText pincode;
	 /**
	  * Multi-select language list, assigned only in onPostExecute; the Next handler returns early
	  * while it is still null.
	  */
	 public MultiSelectionSpinner spinner;
	public SharedPreferences preferences;
	/**
	 * The first entry of each fixed array is a placeholder prompt, and the Next handler compares
	 * the selection against that exact text, so editing one of these strings means editing the
	 * matching check too.
	 */
	private String[] qualification_value = {"Select Qualification","SSC", "HSC", "Graduate","Post Graduate","Engineer","Doctor","Advocate"};
	private String[] mother_tounge_value = {"Select Mother Tounge","Marthi", "Hindi"};
	private String[] language_value = {"Select Language Spoken","English", "Marthi", "Hindi"};
	/**
	 * Display names from the response; each sits at the same index as its id in the matching list
	 * below.
	 */
	private String[] country_value;
	private String[] state_value;
	private String[] district_value;
	private String cuntry="http://api.example/mobile/country.php?id=country";
	public ArrayAdapter<String> adapter_qualification;
	public  ArrayAdapter<String> countryAdapter;
	public static final String MyPREFERENCES = "registration_form_value";
	public ArrayAdapter<String> statesAdapter=null;
	/**
	 * Static id lists, rebuilt on every response, kept index-aligned with the name arrays that
	 * back the spinners.
	 */
	private static ArrayList<String> country_list = null;
	private static ArrayList<String> state_list = null;
	private ArrayAdapter<String> districtAdapter,cityAdapter;
	private String[] city_value=null;
	private ArrayList<String> city_list = null;
	private ArrayList<String> district_list=null;
	/**
	 * Arrays from the last response; each name array is read alongside the id array of the same
	 * entity, position by position.
	 */
	public JSONArray countryjsonArray = null;public JSONArray countryIdjsonArray = null;
	public JSONArray statejsonArray = null;public JSONArray stateIdjsonArray = null;
	public JSONArray cityjsonArray = null;  public JSONArray cityIdjsonArray = null;
	public JSONArray districtjsonArray=null;
	public JSONArray  districtIdjsonArray=null;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.registration_two);
		this.qualification=(Spinner) findViewById(R.id.qualification);
		this.mother_tounge=(Spinner) findViewById(R.id.mother_tounge);
		this.country=(Spinner) findViewById(R.id.country);
		this.city=(Spinner) findViewById(R.id.city);
		this.districts=(Spinner) findViewById(R.id.districs);
		this.addressOne=(EditText) findViewById(R.id.addressOne);
		this.addressTwo=(EditText) findViewById(R.id.addressTwo);
		this.Email=(EditText) findViewById(R.id.emailId);
		this.pincode=(EditText) findViewById(R.id.pincode);
		// The fetch starts before the button is wired, so a click can arrive before the response
		// has been handled; the null check in the handler covers that.
		new registationDropdwon().execute(cuntry);
		this.button=(Button) findViewById(R.id.nextButton);
		this.button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			// Both this spinner and states are assigned in onPostExecute, states first. A click
			// before the response, or after a null response, is ignored rather than reaching
			// states.getSelectedItem() on a null field.
			if (spinner == null) {
				return;
			}
			String Language=spinner.getSelectedItemsAsString();
			Log.e("Lanaguage_spokenValue", Language.toString());
			String Qualification=qualification.getSelectedItem().toString();
			String Mother_tounge=mother_tounge.getSelectedItem().toString();
			String AddressOne=addressOne.getText().toString();String AddressTwo=addressTwo.getText().toString();
			String EmailValue=Email.getText().toString();
			String CountryName=country.getSelectedItem().toString();
			String StateName=states.getSelectedItem().toString();
			String CityName=city.getSelectedItem().toString();
			String DistrictName=districts.getSelectedItem().toString();
			String pincodeValue=pincode.getText().toString();
			// One builder serves every check; only the message changes, and the OK button just
			// closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(Registration_two.this);
			builder.setCancelable(false);
  		    builder.setPositiveButton("Ok",
              new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which)
              {
		dialog.cancel();
		}
		
		
				});

			// Checks run in this fixed order and only the first failure is shown. For example, an
			// empty email together with an unselected qualification reports only the qualification
			// message.
			if(Qualification.equals("Select Qualification"))
			{
				 builder.setMessage("Please select qualification");
				 AlertDialog alert11 = builder.create();
			    alert11.show();
			}
			else if(Mother_tounge.equals("Select Mother Tounge"))
			{
				 builder.setMessage("Please select mother Tounge");
				 AlertDialog alert11 = builder.create();
			    alert11.show();
			}
			else if(Language.equals("Select Language Spoken"))
			{
				 builder.setMessage("Please select language");
				 AlertDialog alert11 = builder.create();
			    alert11.show();
			}
			else if(EmailValue.equals(""))
			{
				 builder.setMessage("Please enter email");
				 AlertDialog alert11 = builder.create();
			    alert11.show();
			}
			else if(!isValidEmail(EmailValue))
			{
				 builder.setMessage("Please enter valid email");
				 AlertDialog alert11 = builder.create();
			    alert11.show();
			}
			else if(AddressOne.equals("") )
			{
				 builder.setMessage("Please fill in all fields");
				 AlertDialog alert11 = builder.create();
			    alert11.show();
			}
			else if( AddressTwo.equals("") )
			{
				 builder.setMessage("Please fill in all fields");
				 AlertDialog alert11 = builder.create();
			    alert11.show();
			}	
			else if( CountryName.equals("select country") )
			{
				 builder.setMessage("Please select option");
				 AlertDialog alert11 = builder.create();
			    alert11.show();
			}	
			else if( StateName.equals("select state") )
			{
				 builder.setMessage("Please select option");
				 AlertDialog alert11 = builder.create();
			    alert11.show();
			}	
			else if( CityName.equals("select city") )
			{
				 builder.setMessage("Please select option");
				 AlertDialog alert11 = builder.create();
			    alert11.show();
			}	
			else if( DistrictName.equals("select district") )
			{
				 builder.setMessage("Please select option");
				 AlertDialog alert11 = builder.create();
			    alert11.show();
			}	
			else if( pincodeValue.equals("") )
			{
				 builder.setMessage("Please enter pincode");
				 AlertDialog alert11 = builder.create();
			    alert11.show();
			}	
			else
			{
				// The file is MODE_PRIVATE to this app, and commit writes synchronously, so the
				// values are stored before the next activity is started.
				preferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("Qualification", Qualification);
				editor.putString( "Mother_tounge", Mother_tounge);
				editor.putString("Language", Language);
				editor.putString( "AddresOne", AddressOne);
				editor.putString( "AddressTwo", AddressTwo);
				// The email key is the constant defined in registration_one rather than a literal,
				// so both screens share the same key name.
				editor.putString(registration_one.Email, EmailValue);
				editor.putString("country_id", CountryName);
				editor.putString( "state_id", StateName);
				editor.putString( "city_id", CityName);
				editor.putString( "district_id", DistrictName);
				editor.putString( "pincodeValue", pincodeValue);
				editor.commit();
				preferences.getString("nameKey", null);
			    Intent intent=new Intent(Registration_two.this,Registration_three.class);
				startActivity(intent);
				// Finishing removes this screen from the back stack, so pressing Back on the next
				// screen does not return here.
				finish();
			}
			
			}
		} );
       
		

}

	
	/**
	 * Takes one URL and calls jsonobjectWebservice on a background thread. onPreExecute shows a
	 * progress dialog, and onPostExecute fills the spinners on the UI thread.
	 */
	public class registationDropdwon extends AsyncTask<String, Void, JSONObject> {
		
		/**
		 * Created when the task is constructed, using this activity as its context.
		 */
		private ProgressDialog Dialog = new ProgressDialog(Registration_two.this);
	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
	
			Dialog.show();
		}

		

		// Fills the country, state, city and district spinners from the response, then the fixed lists.
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);

		
			Dialog.dismiss();
			// The progress dialog is dismissed before this check, so a null response leaves every
			// spinner empty and the Next button inert.
			if (result == null) {
				return;
			}
			try {
				countryjsonArray = result.getJSONArray("countryresult");
				countryIdjsonArray=result.getJSONArray("countryId");
				  Log.e("jsonArray", countryjsonArray.toString());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// The name and id at index i stay together. For example, if countryresult is ["select
			// country","India"] and countryId is ["0","1"], spinner position 1 shows India and
			// country_list.get(1) is "1".
			country_list = new ArrayList<String>();
			country_value = new String[countryjsonArray.length()];
			for (Integer i = 0; i < countryjsonArray.length(); i++) {
				try {
					
		                
					country_value[i] = countryjsonArray.getString(i).toString();
					
					country_list.add(i, countryIdjsonArray.getString(i).toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// The adapter is created only while still null, so it keeps the array from the first
			// response handled by this activity instance.
			if (countryAdapter == null) {

				countryAdapter = new ArrayAdapter<String>(Registration_two.this,
						android.R.layout.simple_spinner_item, country_value);
				countryAdapter
						.setDropDownViewResource(android.support.v7.appcompat.R.layout.support_simple_spinner_dropdown_item);
				country.setAdapter(countryAdapter);
			             country.setFocusable(true);
			             country.setFocusableInTouchMode(true);
			             // Gives the country spinner focus once it has entries, because it is the
			             // first location choice.
			             country.requestFocus();
			}
			try {
				statejsonArray = result.getJSONArray("stateresult");
				
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				stateIdjsonArray=result.getJSONArray("stateId");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			   Log.e("jsonArray", stateIdjsonArray.toString());
			Log.e("jsonArray", statejsonArray.toString());
			state_list = new ArrayList<String>();
			state_value = new String[statejsonArray.length()];
			for (Integer i = 0; i < statejsonArray.length(); i++) {
				try {
					
		                
					state_value[i] = statejsonArray.getString(i).toString();
					state_list.add(i, stateIdjsonArray.getString(i).toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
            if (statesAdapter == null) {
            // The only place the state spinner is looked up, which is why the field stays null
            // until a response is handled.
            states = (Spinner) findViewById(R.id.state);
				statesAdapter = new ArrayAdapter<String>(Registration_two.this,
				android.R.layout.simple_spinner_item, state_value);
		        statesAdapter.setDropDownViewResource(android.support.v7.appcompat.R.layout.support_simple_spinner_dropdown_item);
		        states.setAdapter(statesAdapter); 
		      
               statesAdapter.notifyDataSetChanged();
            }
           
          
    		try {
				cityjsonArray = result.getJSONArray("cityresult");
				
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				cityIdjsonArray=result.getJSONArray("cityId");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			city_list = new ArrayList<String>();
			// Same pairing as countries: cityresult supplies the shown names and cityId supplies
			// the ids at matching positions.
			city_value = new String[cityjsonArray.length()];
			for (Integer i = 0; i < cityjsonArray.length(); i++) {
				try {
					
		                
					city_value[i] = cityjsonArray.getString(i).toString();
					
					city_list.add(i, cityIdjsonArray.getString(i).toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
    	    if (cityAdapter == null) {

    	    	cityAdapter = new ArrayAdapter<String>(Registration_two.this,
						android.R.layout.simple_spinner_item, city_value);
    	    	cityAdapter
						.setDropDownViewResource(android.support.v7.appcompat.R.layout.support_simple_spinner_dropdown_item);
    	    	city.setAdapter(cityAdapter);
    	    	cityAdapter.notifyDataSetChanged();
			}
    		try {
				districtjsonArray = result.getJSONArray("districtresult");
				
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				districtIdjsonArray=result.getJSONArray("districtId");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			Log.e("jsonArray", districtjsonArray.toString());
			 Log.e("jsonArray", districtIdjsonArray.toString());
			
			district_list = new ArrayList<String>();
			// The district names and ids follow the same index pairing as the three lists above.
			district_value = new String[districtjsonArray.length()];
			for (Integer i = 0; i < districtjsonArray.length(); i++) {
				try {
					
		                
					district_value[i] = districtjsonArray.getString(i).toString();
					
					district_list.add(i, districtIdjsonArray.getString(i).toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
    	    if (districtAdapter == null) {

    	    	districtAdapter = new ArrayAdapter<String>(Registration_two.this,
						android.R.layout.simple_spinner_item, district_value);
    	    	districtAdapter
						.setDropDownViewResource(android.support.v7.appcompat.R.layout.support_simple_spinner_dropdown_item);
    	    	districts.setAdapter(districtAdapter);
    	    	districtAdapter.notifyDataSetChanged();
			}
       
    		
    		// The local lists are set up inside this one-time block, so the qualification,
    		// mother-tongue and language spinners also stay empty until a non-null response
    		// arrives.
    		if (adapter_qualification == null) {

    	    	adapter_qualification = new ArrayAdapter<String>(Registration_two.this,
						android.R.layout.simple_spinner_item, qualification_value);
			    final ArrayAdapter<String> adapter_mohter_tounge = new ArrayAdapter<String>(Registration_two.this,
			    android.R.layout.simple_spinner_item, mother_tounge_value);
			    // Assigning this field is what enables the Next button, since the handler returns
			    // while it is null.
			    spinner = (MultiSelectionSpinner)findViewById(R.id.mySpinner1);
		        spinner.setItems(language_value); 
			     adapter_qualification
						.setDropDownViewResource(android.support.v7.appcompat.R.layout.support_simple_spinner_dropdown_item);
			     adapter_mohter_tounge
						.setDropDownViewResource(android.support.v7.appcompat.R.layout.support_simple_spinner_dropdown_item);
			     qualification.setAdapter(adapter_qualification);
			     mother_tounge.setAdapter(adapter_mohter_tounge);
    	    	
			}
			
    		
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			
			// Only the first argument is used; execute is called with just the country URL.
			String url = params[0];
			return new jsonobjectWebservice().jsonobjectWebserviceCall(url);}   
}

	private boolean isValidEmail(String email) {
		String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
				+ "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

		    Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		    Matcher matcher = pattern.matcher(email);
		    // matches() requires the whole string to fit the pattern, not just a part of it.
		    return matcher.matches();
	}


	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		
	}


	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}


	@Override
	public void onClick(View arg0) {
		
	}
}
