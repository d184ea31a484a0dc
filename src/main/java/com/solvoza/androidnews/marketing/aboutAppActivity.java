/*
 * Builds an about screen with the app version, a promotional image card, rate and share buttons, a
 * website link and three social icons; the toolbar's back arrow closes it. Every clickable view is
 * routed to the single onClick, which either calls Marketing directly or builds a URL that it
 * opens at the end. The options menu offers share, suggestions and rating through the same
 * Marketing helpers.
 */
package com.solvoza.androidnews.marketing;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvoza.androidnews.MyApplication;
import com.solvoza.rssreader.R;

public class aboutAppActivity extends AppCompatActivity implements View.OnClickListener {	
    ImageView adImage;    
    CardView adCard;
    ImageView facebookIcon;
    ImageView twitterIcon;
    ImageView gplusIcon;
    TextView websiteText;
    Button rateUsButton;
    Button shareButton;
    @Override
    public void onClick(View v) {
    // Stays empty only on paths that return before openUrl; every case that breaks must assign it.
    String url = "";
        switch (v.getId()) {
            case R.id.imgAd1:
            // The image and the card share one action, opening a fixed package in the store.
            case R.id.viewAd1:
                Marketing.openAppInStore("com.solvoza.appssales",this);
                return;
            case R.id.btnRateUs:
            	Marketing.rateApp(this);
                return;            	
            case R.id.txtYogeshDama:
                url = "http://www.newsapps-dev.example";
                break;
            case R.id.btnShare:
                Marketing.shareApp(this);
                return;
            case R.id.imgFB:
                // Each social URL is a string resource prefix followed by this app's package name.
                url =  getString(R.string.txt_url_facebook) + getPackageName();
                break;
            case R.id.imgTweeter:
                url = getString(R.string.txt_url_tweeter)+ getPackageName();
                break;
            case R.id.imgGPlus:
                url = getString(R.string.txt_url_gplus)+getPackageName();
                break;
            // Unknown ids return without opening anything.
            default:
                return;
        }
        Marketing.openUrl(url, this);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {    	    	
    	// Defaults to the dark theme when the preference has never been set.
    	// setTheme must run before super.onCreate and setContentView to affect the inflated views.
    	if (MyApplication.preferences.getBoolean("isDarkTheme", true))
    		setTheme(R.style.ThemeBaseDark);
    	
        super.onCreate(savedInstanceState);        
		// Status and navigation bar colors can only be set from API 21 on.
		// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be added for these colors to take effect.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			int color = getResources().getColor(R.color.colorPrimaryDark);
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);			
			window.setStatusBarColor(color);
			window.setNavigationBarColor(color);
		}		
        setContentView(R.layout.aboutapp_layout);

        //region Initialize Toolbar
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);         
    	setSupportActionBar(mToolbar);
    	// getSupportActionBar returns the toolbar only after setSupportActionBar, so these calls
    	// must follow that call.
    	getSupportActionBar().setDisplayHomeAsUpEnabled(true);    		    	
    	getSupportActionBar().setHomeButtonEnabled(true);
        // The back arrow simply finishes the activity instead of navigating to a parent screen.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
        });
        //endregion

        adImage = (ImageView) findViewById(R.id.imgAd1);  // Ad Image
        adImage.setOnClickListener(this);
        // Glide loads the image asynchronously; the click listener set above already works before
        // the image arrives.
        Glide.with(this).load("https://i.imgur.com/qjXOTru.png").into(adImage);        

        adCard = (CardView) findViewById(R.id.viewAd1);   // Ad Card View
        adCard.setOnClickListener(this);       

        rateUsButton = (Button) findViewById(R.id.btnRateUs);
        rateUsButton.setOnClickListener(this);

        shareButton = (Button) findViewById(R.id.btnShare);
        shareButton.setOnClickListener(this);

        websiteText = (TextView) findViewById(R.id.txtYogeshDama);
        websiteText.setOnClickListener(this);

        facebookIcon = (ImageView) findViewById(R.id.imgFB);
        facebookIcon.setOnClickListener(this);

        twitterIcon = (ImageView) findViewById(R.id.imgTweeter);        
        twitterIcon.setOnClickListener(this);

        gplusIcon = (ImageView) findViewById(R.id.imgGPlus);
        gplusIcon.setOnClickListener(this);

        TextView versionText = (TextView) findViewById(R.id.txtVersion); //Version Name
        try {
            // versionName comes from the installed package's info. If the package cannot be found,
            // the label falls back to a question mark.
            String packageName = getApplicationContext().getPackageName();
            versionText.setText( "Version: "+  getPackageManager().getPackageInfo(packageName, 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            versionText.setText( "Version: ?");
        }

    }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
      // Inflate the menu; this adds items to the action bar if it is present.
      getMenuInflater().inflate(R.menu.menu_main, menu);
      // Returning true makes the inflated menu visible.
      return true;
  }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Each handled id returns true to mark the selection as consumed.
        if (id == R.id.menuItem_BhanuFamily) {
        	Marketing.shareApp(this);            
            return true;
        } else  if (id == R.id.menuItemSuggestion) {           
        	Marketing.sendSuggestions(this);
            return true;
        }else if (id == R.id.menuItem_RateUs) {
            Marketing.rateApp(this);            
            return true;
        }        
        // Unhandled ids, including home, go to the default handling.
        return super.onOptionsItemSelected(item);
    }    
}
