/*
 * Runs the final guest registration step: it validates the user id, password, password
 * confirmation and card number fields in a fixed order, then requires the terms checkbox. On
 * success it reads profile values stored under the same shared preferences file by other code,
 * joins them with the typed fields into a URL query string, and sends it in a blocking HTTP GET.
 * The JSON reply gives a record id, which is saved back to preferences, and a one-time code. That
 * code is posted as a notification and must be typed into a dialog before HomePage opens. Two
 * radio buttons swap the fragment in the fragment_layout container.
 */
package com.miravo.registrationFile;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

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
import org.json.JSONObject;

public class no_fragment extends Fragment {
	Button register_me;
	private RadioButton radioButton,radioButton1;
	private CheckBox box;
	private EditText ConfirmPassword,Password,UserId,adhar_card_no;
	/**
	 * The base URL ends in "?", so the encoded query string is appended straight after it with no
	 * separator.
	 */
	public String url="http://www.rideshare.example/carleftAndroid/guest_login.php?";
	public NotificationManager notificationManager;
	public SharedPreferences preferences;
    public EditText otpText;
    /**
     * Badge count shown on the notification. It is raised once per posted code and lives only as
     * long as this fragment instance.
     */
    public Integer nomessageCount=0 ;
    /**
     * Fixed notification id, also passed to the opened screen as an extra. Reusing one id makes
     * each new code notification replace the previous one rather than stack.
     */
    public Integer messageNumberId=111 ;
	public static final String MyPREFERENCES = "registration_form_value" ;
	public static final String Name1 = "nameKey";
    public static final String Age1 = "ageKey";
    public static final String Sex1 = "sexKey";
    /**
     * Shares registration_one's key, so the surname read here is whatever that class stored under
     * it.
     */
    public static final String Last1 = registration_one.Last;
    public static final String Mobile1 = "mobileKey";
    public static final String Email1 = "emailKey";
    
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.no_fragment, container, false); 
		register_me=(Button) view.findViewById(R.id.register_me);
		box=(CheckBox) view.findViewById(R.id.termCondition);
		//declaration of field--------------------------------------------------
		UserId=(EditText) view.findViewById(R.id.UserId);
		Password=(EditText) view.findViewById(R.id.Password);
		ConfirmPassword=(EditText) view.findViewById(R.id.ConfirmPassword);
		adhar_card_no=(EditText) view.findViewById(R.id.adhar_card_no);
		//-----------------------------------------------------------------------
		radioButton=(RadioButton) view.findViewById(R.id.radioButton);
		radioButton1=(RadioButton) view.findViewById(R.id.radioButton2);
		// The form starts with the second option checked, the one whose click reloads this same
		// fragment.
		radioButton1.setChecked(true);
		//define event on button--------------------------------------------
		radioButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View clickedView) {
				// The pair is checked and unchecked by hand so only one shows as selected, then
				// the container switches to yes_fragment.
				radioButton1.setChecked(false);
                radioButton.setChecked(true); 
                display_view(0);
			}
		});
		radioButton1.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View clickedView) {
				radioButton1.setChecked(true);
				radioButton.setChecked(false); 
				// Replaces this screen with a fresh no_fragment, so the new form's fields start
				// out empty.
				display_view(1);
			}
		});
		register_me.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// One builder serves every validation branch; only its message changes,
						// and its button just closes the alert.
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					    builder.setCancelable(false);
					    builder.setPositiveButton("Ok",
					    new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int which) {
					    dialog.cancel();
					    }
					    });
						String password=Password.getText().toString();
						String confirmpaassword=ConfirmPassword.getText().toString();
						String userid=UserId.getText().toString();
						final String adhar_card_noValue=adhar_card_no.getText().toString();
						// Only the first failing check is reported. For example, with both user id
						// and password empty, only "Please enter user id" appears. The test is
						// equals(""), so input made only of spaces passes.
						if(userid.equals(""))
						{
							builder.setMessage("Please enter user id");
							builder.create().show();
						}
						else if(password.equals(""))
						{
							builder.setMessage("Please enter password");
							builder.create().show();
						}
						else if(confirmpaassword.equals(""))
						{
							builder.setMessage("Please enter confirm password");
							builder.create().show();
						}
						else if(!password.equals(confirmpaassword))
						{
							builder.setMessage("Password does not match please try again");
							builder.create().show();
						}
						else if(adhar_card_noValue.equals(""))
						{
							builder.setMessage("Please enter adhar card no");
							builder.create().show();
						}
						else if(box.isChecked())
						{	
							// A key that was never stored comes back as "", and that empty value
							// is still sent as a parameter.
							preferences=getActivity().getSharedPreferences(MyPREFERENCES, getActivity().MODE_PRIVATE);
							String Name= preferences.getString(Name1, "");
							String Age= preferences.getString(Age1, "");
							String Sex= preferences.getString(Sex1, "");
							String Last =preferences.getString(Last1, "");
							String Mobile= preferences.getString(Mobile1, "");
							String title= preferences.getString("title", "");
							String profesion_Title= preferences.getString("profesion_Title", "");
							String Rank= preferences.getString("Rank", "");
							String Email= preferences.getString(Email1, "");
							String Qualification= preferences.getString("Qualification", "");
							String Mother_tounge= preferences.getString("Mother_tounge", "");
							String Language= preferences.getString("Language", "");
							String AddresOne= preferences.getString("AddresOne", "");
							String AddressTwo= preferences.getString("AddressTwo", "");
							String DrivingLience= preferences.getString("DrivingLience", "");
							String AdharCard= preferences.getString("AdharCard", "");
							String country_id= preferences.getString("country_id", "");
							String state_id= preferences.getString("state_id", "");
							String city_id= preferences.getString("city_id", "");
							String district_id= preferences.getString("district_id", "");
							ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
							HashMap<String, String>hashMap = new HashMap<String, String>();
							hashMap.put("name",Name);
							hashMap.put("age",Age);
							hashMap.put("sex",Sex);
							hashMap.put("lastname",Last);
							hashMap.put("mobile",Mobile);
							hashMap.put("email",Email);
							hashMap.put("qualification",Qualification);
							hashMap.put("mother_tounge",Mother_tounge);
							hashMap.put("language",Language);
							hashMap.put("addresOne",AddresOne);
							hashMap.put("addressTwo",AddressTwo);
							hashMap.put("drivingLience",DrivingLience);
							hashMap.put("adharCard",AdharCard);
							hashMap.put("carStatus","N");
						     builder.setCancelable(false);
						      builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						      public void onClick(DialogInterface dialog, int which) {
						      dialog.cancel();
						    }
						    });
							hashMap.put("userid",userid);
							hashMap.put("password",password);
							hashMap.put("confirmpaassword",confirmpaassword);
							hashMap.put("adhar_card_noValue",adhar_card_noValue);
							arrayList.add(hashMap);
							// The parameter names here are exactly what the server receives, for
							// example AddresOne with a capital A and adhar_card_noValue_no for the
							// typed card number. carStatus is always "N". Uri.encode
							// percent-escapes each value so that "&" or "=" inside a field cannot
							// split a parameter.
							String dataPass= "name="+Uri.encode(Name)+"&age="+Uri.encode(Age)+"&sex="+Uri.encode(Sex)+"&lastname="+Uri.encode(Last)+"&mobile="+Uri.encode(Mobile)+"&email="+Uri.encode(Email)+"&qualification="+Uri.encode(Qualification)+"&mother_tounge="+Uri.encode(Mother_tounge)+"&language="+Uri.encode(Language)+
									"&AddresOne="+Uri.encode(AddresOne)+"&AddressTwo="+Uri.encode(AddressTwo)+"&drivingLience="+Uri.encode(DrivingLience)+"&adharCard="+Uri.encode(AdharCard)+"&carStatus="+"N"+"&userid="+Uri.encode(userid)+"&password="+Uri.encode(password)+"&confirmpaassword="+Uri.encode(confirmpaassword)+"&adhar_card_noValue_no="+Uri.encode(adhar_card_noValue)
									+"&Rank="+Uri.encode(Rank)+"&title="+Uri.encode(title)+"&profesion_Title="+Uri.encode(profesion_Title)+"&country_id="+Uri.encode(country_id)+"&state_id="+Uri.encode(state_id)+"&city_id="+Uri.encode(city_id)+"&district_id="+Uri.encode(district_id);
							String dataPass1=dataPass.replaceAll(" ", "%20");
							// Called directly inside the click handler, so the request, the
							// notification and the code dialog all happen before onClick returns.
							callWebservice(url, dataPass1);
						}
						else
						{
							builder.setMessage("Please select term and conditions");
							builder.create().show();
						}
					}
						// The body is read line by line and joined without newlines, then parsed
						// as a single JSON object. The keys success, otp and last_id must all be
						// present, because getString throws on a missing key. Any exception, from
						// the network or from parsing, ends in a toast showing the exception text,
						// and no notification follows.
						private void callWebservice(String url, String dataPass1) {
							String url1=url+dataPass1;
							HttpClient http_client = new DefaultHttpClient();
							HttpGet http_get = new HttpGet(url1);
							try {
								HttpResponse http_response = http_client.execute(http_get);
								HttpEntity http_entity = http_response.getEntity();
								BufferedReader reader = new BufferedReader(new InputStreamReader(http_entity.getContent()));
								StringBuffer sb = new StringBuffer();
								String line_value = null;
								while((line_value = reader.readLine()) != null)
								{
									sb.append(line_value);
								}
								String result = sb.toString();
								Log.e("result", result);
								JSONObject root_object = new JSONObject(result);
								HashMap<String, String> hash = new HashMap<String, String>();
								// success and otp are read before the editor opens, so a reply
								// missing either key leaves the stored user_id unchanged.
								hash.put("success",root_object.getString("success").toString());
								hash.put("otp",root_object.getString("otp").toString());
								preferences=getActivity().getSharedPreferences(MyPREFERENCES, getActivity().MODE_PRIVATE);
								SharedPreferences.Editor editor = preferences.edit();
								// The server's last_id is stored as user_id, and carStatus is
								// stored as "N" to match the value just sent. commit() writes
								// synchronously before the code is shown.
								editor.putString("user_id",root_object.getString("last_id").toString());
								editor.putString("carStatus","N");
								editor.commit();
								displaynotification(root_object.getString("otp").toString());
								}
							catch(Exception e)
							{
								Toast.makeText(getActivity(),"Exception is"+ e,Toast.LENGTH_LONG).show();
							}
						}
	                  // Posts the code as a notification whose tap opens Notification_Intent with
	                  // the code as an extra, then opens a non-cancelable dialog that checks what
	                  // the user types against otp_message.
	                  private void displaynotification(final String otp_message) {
                           NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getActivity());
	                       mBuilder.setContentTitle("New login otp code");
	                       mBuilder.setContentText("New OTP message "+otp_message);
	                       mBuilder.setTicker("Otp");
	                       mBuilder.setSmallIcon(R.drawable.ic_launcher);
	                       // The pre-increment makes the first notification show 1, the second 2,
	                       // and so on.
	                       mBuilder.setNumber(++nomessageCount);
	                       // Creates an Intent for the Activity
	                       Intent notifyIntent = new Intent(getActivity(),Notification_Intent.class);
	                       notifyIntent.putExtra("messageNumberId",messageNumberId);
	                       notifyIntent.putExtra("OTP", otp_message);
	                       // Creates the PendingIntent
	                       TaskStackBuilder notifyPendingIntent = TaskStackBuilder.create(getActivity());
	 
	                       // Adding the parent stack makes Back from Notification_Intent go to its
	                       // declared parent screen rather than leave the app. FLAG_ONE_SHOT lets
	                       // the pending intent fire only once.
	                       notifyPendingIntent.addParentStack(Notification_Intent.class);
	                       notifyPendingIntent.addNextIntent(notifyIntent);
	                       PendingIntent resultPendingIntent = notifyPendingIntent.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT);

	                       mBuilder.setContentIntent(resultPendingIntent);
	                       notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
	                       // Because the id is always messageNumberId, a second registration
	                       // attempt overwrites the earlier notification.
	                       notificationManager.notify(messageNumberId, mBuilder.build());
	                       
	                       // Inflated with no parent because the dialog supplies its own
	                       // container.
	                       View otp_view=LayoutInflater.from(getActivity()).inflate(R.layout.user_input,null);
	                       AlertDialog.Builder alertbuilder = new AlertDialog.Builder(getActivity());
	                       alertbuilder.setView(otp_view);
	                       otpText = (EditText) otp_view.findViewById(R.id.otp_input);
	                       alertbuilder.setCancelable(false);
	                       // An empty listener is registered only so the dialog creates a positive
	                       // button. The real check is attached to that button after show().
	                       alertbuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	                       public void onClick(DialogInterface dialog, int which) {
	                       }
	                    });
	                       AlertDialog dialog = alertbuilder.create();
	          			   dialog.show();
	          			   // getButton returns the button only once the dialog has been shown, so
	          			   // this must come after dialog.show(). Setting the button's own click
	          			   // listener overrides the dialog's default dismiss, so a wrong code
	          			   // leaves the entry dialog open for another try.
	          			   Button ok_button=dialog.getButton(DialogInterface.BUTTON_POSITIVE);
	          			   ok_button.setOnClickListener(new View.OnClickListener() {
	          				Intent HomePage;
	          				public void onClick(View clickedView) 
	          				{
	          					// An exact string comparison with no trimming, so a stray space
	          					// makes a correct code fail. For example, "1234 " does not equal
	          					// "1234".
	          					if(!otp_message.toString().equals(otpText.getText().toString()))
	          					{
	          						AlertDialog.Builder alert_box=new AlertDialog.Builder(getActivity());
	          						alert_box.setMessage("Please enter correct otp");
	          						alert_box.setCancelable(true);
	          						alert_box.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
	          							public void onClick(DialogInterface dialog, int which) {
	          								
	          							}
	          						});
	          						Dialog  dialog=alert_box.create();
	          						dialog.show();
	          					}
	          					else
	          					{
	          						// A correct code starts HomePage. Nothing here dismisses the
	          						// entry dialog.
	          						HomePage=new Intent(getActivity(),HomePage.class);
	          						startActivity(HomePage);
	          					}
	          				}
	          			});
					}
				});
				return view;
			}
			/**
			 * Position 0 shows yes_fragment and 1 shows a new no_fragment; any other value leaves
			 * the screen unchanged. The replace is committed without addToBackStack, so Back does
			 * not return to the replaced form.
			 */
			private void display_view(int position)
			{
				android.app.Fragment fragment = null;
				switch (position) {
                case 0:
                    fragment = new yes_fragment();
                    break;
                case 1:
                	fragment = new no_fragment();
                    break;
				default:
					break;
			}
				if(fragment!=null)
				{
					 android.app.FragmentManager fragmentManager =getFragmentManager();
					 fragmentManager.addOnBackStackChangedListener(null);
					 fragmentManager.beginTransaction().replace(R.id.fragment_layout, fragment).commit();
				}
			}
}
