/*
 * On a network change broadcast, hands off to SettingActivity, then reapplies settings and
 * schedules, in that order.
 */
package com.solvoza.androidnews;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SettingActivity.onNetworkChanged(context);
        SettingActivity.applySettings(context);
        SettingActivity.applySchedules(context);
    }
}
