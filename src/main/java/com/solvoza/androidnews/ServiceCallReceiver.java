package com.solvoza.androidnews;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

public class ServiceCallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent callingIntent) {
        // Explicitly specify that notificationActionService will handle the intent.
        Intent myIntent = new Intent(context, notificationActionService.class);

        // Pass the original intent's action to the service.
        myIntent.setAction(callingIntent.getAction());

        // Pass the original intent's extras, if any, to the service.
        Bundle extras = callingIntent.getExtras();
        if (extras != null) {
            myIntent.putExtras(extras);
        }

        // Start the service to handle the intent.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(myIntent);
        }
        else {
            context.startService(myIntent);
        }
    }
}
