/*
 * Shows a star rating popup without a title bar. The stored launch count is reset to zero on open
 * and again on close. Any rating change records the click and finishes the popup.
 */
package com.solvoza.androidnews.marketing;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RatingBar;

import com.solvoza.androidnews.MyApplication;
import com.solvoza.rssreader.R;

public class RatingPopupActivity extends Activity {
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.rating_popup);
		
		MyApplication.preferences.edit().putLong("launch_count", 0).commit();
		
		findViewById(R.id.invite_friends_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {			
				MyApplication.preferences.edit().putLong("launch_count", 0).commit();
				finish();
			}
		});		
		
		((RatingBar)findViewById(R.id.ratingbar)).setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				MyApplication.preferences.edit().putBoolean("isRateclicked",true).commit();
				// Only a user-set rating above 2 goes to the store rating, so 3 stars calls
				// rateApp. A rating of 2, or a change made from code, opens feedback on the app's
				// current activity, since this one finishes next.
				if (fromUser && rating>2){
					Marketing.rateApp(RatingPopupActivity.this);
				}else {
					Marketing.showFeedback(MyApplication.currentActivity);
				}
				finish();
			}
		});
	}	
}
