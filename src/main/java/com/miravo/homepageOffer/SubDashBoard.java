/*
 * Lets the user pick a ride direction. It shows the user type received under the "usertype" extra
 * and offers two buttons. One opens the FromKharghar screen and the other opens the ToKharghar
 * screen, and each forwards the same user type under the same key.
 */
package com.miravo.homepageOffer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.miravo.vikasproject.R;

public class SubDashBoard extends Activity {
    public static final String USERID = "UserId";
	Button sub_fromkharghar;
   Button sub_toharghar;
   TextView userType;
   public String name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subdashboard);
		sub_fromkharghar=(Button)findViewById(R.id.sub_fromkharghar);
		userType=(TextView)findViewById(R.id.userType);
		
		sub_toharghar=(Button)findViewById(R.id.sub_toharghar);
		 Bundle bundle=getIntent().getExtras();
		 // Kept in a field so both click handlers can forward it.
		 name=bundle.getString("usertype");
		 
		 userType.setText(name);
		sub_fromkharghar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 Intent intent=new Intent(SubDashBoard.this,FromKharghar.class);
				 // FromKharghar reads this extra when the offer is submitted and sends it as the
				 // offer type.
				 intent.putExtra("usertype",name);
				startActivity(intent);
				
			}
		});
		sub_toharghar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 Intent intent=new Intent(SubDashBoard.this,ToKharghar.class);
				 intent.putExtra("usertype",name);
				startActivity(intent);
				
			}
		});
		

	}

}
