/*
 * A background service that picks one enabled news feed at random, fetches it, and posts the
 * feed's first item as a notification. Each start spawns a worker thread that calls
 * notifyRandomFeed once and then stops the service. notifyRandomFeed throttles itself with a
 * timestamp stored in preferences and resolves the feed URL from resource arrays.
 * fetchFeedAndNotify then notifies from the fetch callback.
 */
package com.solvoza.androidnews;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import com.solvoza.rssreader.R;
import com.rss.parser.FeedFetchTask;
import com.rss.parser.NewsItem;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

public class notificationActionService extends Service {
	private NewsItem currentFeed = null;
	private String feedTitle = "";
	private int feedLogoResId = -1;
	private int feedIndex = 0;
	private String feedUrl = "";
	private String feedTitleKey = "lastSavedFeedTitle";
	private String feedIndexKey = "lastSavedFeedIndex";
	
	private boolean running = true;
	
	public void notifyRandomFeed(Context context, Intent intent) {
		
		// Any run within 120000 ms (two minutes) of the last one is skipped. The timestamp is
		// saved before any work, so a failed fetch still counts as a run.
		long time = MyApplication.preferences.getLong("lastExecutionTimeInMili", 0);		
		long currentTime = System.currentTimeMillis();
		
		if (time+120000>currentTime) {
			return;
		}
		
		MyApplication.preferences.edit().putLong("lastExecutionTimeInMili", System.currentTimeMillis()).commit();
		
		ArrayList<String> activeFeeds = new ArrayList<String>();		
		TypedArray feedLogos 		= getResources().obtainTypedArray(R.array.arrayFeedLogos);
		String[] feeds 				= MyApplication.appContext.getResources().getStringArray(R.array.arrayFeeds);
		String[] feedURLs 			= MyApplication.appContext.getResources().getStringArray(R.array.arrayFeedURLs);
		String feedNames 			= MyApplication.preferences.getString("feedsnames", "");
		String feedsSwitches 		= MyApplication.preferences.getString("feedsSwitches", "");		

		// A saved names string shorter than 2 characters counts as unset, and the resource feed
		// list is used instead.
		if (feedNames.length()<2) {
			for (int i=0;i<feeds.length;i++) {
				// contains is a substring test on the switches string, so a name found anywhere
				// inside it is treated as switched off.
				if (!feedsSwitches.contains(feeds[i])){
					activeFeeds.add(feeds[i]);
				}
			}			
		} else {
			// Names are "~"-separated, and every saved name is read.
			String[] items = feedNames.split("~");
			for (int i=0;i<items.length;i++) {
				if (items[i].length()>0){					
					if (!feedsSwitches.contains(items[i])) {
						activeFeeds.add(items[i]);
					}					
				} 
			}
		}
		
		Random r = new Random();
		// nextInt throws IllegalArgumentException when no feed is active. FeedRunnable catches it
		// and stops the service.
		int random = r.nextInt(activeFeeds.size());
		
		if (random==MyApplication.preferences.getInt(feedIndexKey, -1)) {
			notifyRandomFeed(getApplicationContext(), intent);
			return;
		}
		
		feedTitle = activeFeeds.get(random);
		
		// Maps the chosen title back to its position in the resource arrays, ignoring case. If
		// nothing matches, feedIndex keeps its previous value, which is 0 on the first run.
		for (int i=0;i<feeds.length;i++) {
			if (feedTitle.equalsIgnoreCase(feeds[i])) {
				feedIndex = i;
				break;
			}
		}
		
		feedUrl = feedURLs[feedIndex];
		feedLogoResId = feedLogos.getResourceId(feedIndex, -1);
		// A TypedArray must be recycled once its resource ids have been read.
		feedLogos.recycle();
		
		fetchFeedAndNotify(feedUrl, intent);
	}
		
	public void fetchFeedAndNotify(String feedUrl, final Intent intent) {
		FeedFetchTask task = new FeedFetchTask();
		task.execute(feedUrl);		
		
		task.setFetchListener(new FeedFetchTask.FetchListener() {
			
			@Override
			public void onFetchCompleted(ArrayList<NewsItem> result) {
				// Only the first item of the fetched feed is notified, and an empty result shows
				// nothing.
				if (result.size()>0) {					
					currentFeed = result.get(0);
					
					String title = currentFeed.getTitle();
					
					// A 300-character title is cut to its first 249 characters.
					if (title.length()>250) {
						title = title.substring(0, 249);
					}
					
					String imageUrl = currentFeed.getImageUrl();
					
					if (imageUrl!=null && imageUrl.length()>0) {						
						Thread thread = new Thread(new Runnable() {
						      @Override
						      public void run() {
										String title = currentFeed.getTitle();
										
										if (title.length()>250) {
											title = title.substring(0, 249);
										}
										
										try {										            
										    String imageUrl = currentFeed.getImageUrl();
										    
										    // Prefixes https: to URLs that lack http, which turns
										    // a scheme-relative //host/path into a full URL.
										    if (!imageUrl.contains("http")) {
										    	imageUrl = "https:"+imageUrl;
										    }
										    
										    InputStream in = new URL(imageUrl).openStream();
										    Bitmap image = BitmapFactory.decodeStream(in);
										    in.close();
										            
								        	Notification notification = NotificationHelper.buildNotification(image, getString(R.string.app_name), title, 64451, feedIndex).build();								        	
								        	NotificationHelper.getNotificationManager().notify(64451, notification);
										} catch (Exception e) {									    
								        	Notification notification = NotificationHelper.buildNotificationText(getString(R.string.app_name), title, 64451, feedIndex).build();
								        	NotificationHelper.getNotificationManager().notify(64451, notification);
										}	 								
							  }
						 });		 
						
 					   thread.start(); 
					} else {
			        	Notification notification = NotificationHelper.buildNotificationText(getString(R.string.app_name), title, 64451, feedIndex).build();
			        	NotificationHelper.getNotificationManager().notify(64451, notification);
					}
				}
			}
			
			@Override
			public void onFetchFailed() {
				
			}				
			  
		});			
	}
	
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	public void onCreate() {
	    super.onCreate();
	}

	public void onDestroy() {
	    super.onDestroy();
	    running = false;
	}
	    
	public int onStartCommand(final Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);

		// From API 26 on, the service promotes itself to the foreground with a blank notification
		// on a fixed channel id.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
	        Notification.Builder builder = new Notification.Builder(this, "com.solvoza.androidnews.TIMER");	        	
	        Notification notification = builder.setContentTitle("").setContentText("").build();
	        
	        startForeground(64451, notification);
	    }
		
		running = true;

		Thread thread = new Thread(new FeedRunnable(intent));
		thread.start();
	            
		// START_STICKY asks the system to restart the service if its process is killed; on such a
		// restart, intent may be null.
		return START_STICKY;
	}
	
	private class FeedRunnable implements Runnable {
		
		Intent intent;
		
		FeedRunnable(Intent intent) {
			this.intent = intent;
		}
		
		@Override
		public void run() {
			try {
				 while (running) {					 					  					
			    	  /* Fetch a random feed and show its first item as a notification */	
					 notifyRandomFeed(getApplicationContext(), intent);
					 
					 // Cleared after one pass, so the loop body runs once per start.
					 running = false;
			      }
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs even after an exception, so every start ends by stopping the service.
				stopSelf();
			}			
		}		
	}
}
