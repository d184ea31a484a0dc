package com.solvoza.androidnews;

import android.app.AlarmManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvoza.rssreader.R;

import java.util.ArrayList;

public class ScheduleAdapter extends RecyclerView.Adapter {
    /**
     * Using this inflater, we can inflate XML into our Views
     */
    LayoutInflater inflater;
    private Context context;

    /**
     * Local storage for the user's saved schedule entries
     */
    ArrayList<String> scheduleTexts;

    /**
     * Constructs a new ScheduleAdapter
     * @param context Interface to application's global information
     */
    public ScheduleAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        String savedSchedule = MyApplication.preferences.getString("scheduletext", "");
        scheduleTexts = new ArrayList<>();
        if (savedSchedule.length() > 0) {
            for (String s : savedSchedule.split(",")) {
                scheduleTexts.add(s);
            }
        }
    }

    /**
     * Stores the schedule entries as a comma-separated string
     */
    private void saveScheduleTimers() {
        String timerString = "";
        for (String s : scheduleTexts) {
            timerString += s + ",";
        }
        MyApplication.preferences.edit().putString("scheduletext", timerString).commit();
    }

    /**
     * Creates a View Holder class from the note_item layout's root View
     * @param parent The View that the ViewHolder will be attached to
     * @param viewType There are no different views so we don't need to know this
     * @return A new ScheduleViewHolder instance
     */
    public ScheduleViewHolder createNoteView(ViewGroup parent, int viewType) {
        View noteView = inflater.inflate(R.layout.note_item, parent, false);
        return new ScheduleViewHolder(noteView);
    }

    /**
     * Connects a schedule entry to the ScheduleViewHolder instance
     * @param viewHolder A ScheduleViewHolder instance
     * @param position The index in the schedule list to use for this instance
     */
    public void bindNoteView(ScheduleViewHolder viewHolder, final int position) {
        viewHolder.textView.setText(scheduleTexts.get(position));
        viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cancel the alarm of this entry, then remove the entry
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                String scheduleText = scheduleTexts.get(position);
                int scheduleNo = SettingActivity.scheduleNo(scheduleText);
                alarmManager.cancel(SettingActivity.createAlarmIntent(context, scheduleNo));
                scheduleTexts.remove(position);
                saveScheduleTimers();
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Return the number of schedule entries in the list
     * @return The size of the list
     */
    @Override
    public int getItemCount() {
        return scheduleTexts.size();
    }

    /**
     * Binds information from a ScheduleViewHolder to the appropriate position
     * @param viewHolder ViewHolder containing the View references that need populating
     * @param position The index in the list that the ViewHolder needs to use
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        this.bindNoteView((ScheduleViewHolder) viewHolder, position);
    }

    /**
     * Creates a new ViewHolder to populate
     * @param parent The View that the ViewHolder will be created from
     * @param viewType The application uses only a single view type
     * @return A ScheduleViewHolder object
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createNoteView(parent, viewType);
    }

    /**
     * ViewHolder that keeps track of the delete icon
     * and the TextView of a schedule entry.
     */
    class ScheduleViewHolder extends RecyclerView.ViewHolder {
        /**
         * A viewHolder consists of a delete ImageView and a TextView
         */
        ImageView deleteView;
        TextView textView;

        /**
         * Constructs a new ViewHolder from a View
         * @param noteView A View that is inflated from note_item layout
         */
        public ScheduleViewHolder(View noteView) {
            super(noteView);
            this.deleteView = (ImageView) noteView.findViewById(R.id.viewDeleteNote);
            this.textView = (TextView) noteView.findViewById(R.id.txtNoteText);
        }
    }

}
