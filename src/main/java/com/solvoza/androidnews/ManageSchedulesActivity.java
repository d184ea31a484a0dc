/*
 * Lists the saved notification times and adds new ones. Times are stored as one string preference,
 * "scheduletext", which ScheduleAdapter reads to fill the list. Adding a time appends it, rebuilds
 * the adapter so the list rereads the preference, and reapplies the schedules.
 */
package com.solvoza.androidnews;

import android.app.TimePickerDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import com.solvoza.rssreader.R;

import java.util.Calendar;

public class ManageSchedulesActivity extends android.support.v7.app.AppCompatActivity implements View.OnClickListener{
    private Button closeButton;
    private TextView addNoteText;
    private RecyclerView noteList;
    private ScheduleAdapter adapter;

    /**
     * Opens a 24-hour time picker preset to the current time.
     */
    public void showTimePicker(){
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // The stored format is comma-terminated "HH:mm" entries. Picking 7:05 appends
                // "07:05,", so "" becomes "07:05,". The same time picked twice is stored twice.
                String tempTxt=MyApplication.preferences.getString("scheduletext","");
                String hourtxt=""+selectedHour;
                if(selectedHour<10){

                    hourtxt="0"+selectedHour;
                }
                String minutemin=""+selectedMinute;
                if(selectedMinute<10){
                    minutemin="0"+selectedMinute;
                }
                tempTxt+=hourtxt+":"+minutemin+",";
                MyApplication.preferences.edit().putString("scheduletext",tempTxt).commit();
                // A new adapter is built instead of notifying the old one, so the list reflects
                // the preference that was just written.
                adapter=new ScheduleAdapter(ManageSchedulesActivity.this);
                noteList.setAdapter(adapter);
                // Schedules are reapplied right away so the new time takes effect without a
                // restart.
                SettingActivity.applySchedules(getApplicationContext());
            }
        }, hour, minute, true);//Yes 24 hour time
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnClose:
                finish();
                break;
            case R.id.txtAddNewNote:
                showTimePicker();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            window.setNavigationBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        setContentView(R.layout.activity_manage_notes);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The empty title leaves only the layout's own views showing in the toolbar.
        getSupportActionBar().setTitle("");

        closeButton=(Button)findViewById(R.id.btnClose);
        closeButton.setOnClickListener(this);

        addNoteText=(TextView)findViewById(R.id.txtAddNewNote);
        addNoteText.setOnClickListener(this);

        noteList=(RecyclerView)findViewById(R.id.viewNoteList);
        noteList.setLayoutManager(new LinearLayoutManager(this));
        this.adapter=new ScheduleAdapter(this);
        noteList.setAdapter(adapter);

    }

}
