/*
 * Shows an invite screen with no title bar and a blank title. The close control finishes the
 * screen. Tapping the image records the tap in preferences and opens a community page through
 * Marketing.
 */
package com.solvoza.androidnews.marketing;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;

import com.solvoza.androidnews.MyApplication;
import com.solvoza.rssreader.R;

public class GoogleCommunityInviteActivity extends AppCompatActivity {	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_google_community);		
		setTitle("");			
		
		findViewById(R.id.invite_friends_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {			
				finish();
			}
		});		
		
		findViewById(R.id.invite_friends_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {			
				// The flag is committed synchronously before the page is opened.
				MyApplication.preferences.edit().putBoolean("isGPlusclicked",true).commit();
				Marketing.openUrl("https://plus.google.com/communities/100000000000000000000",GoogleCommunityInviteActivity.this);
			}
		});
	}	
}
