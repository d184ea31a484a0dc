/*
 * Binds a list of promoted apps into a RecyclerView, with a header slideshow above them and a
 * contact footer below, and relies on the base adapter to map positions to these three row kinds.
 * App rows show name, description and icon loaded with Glide, and both the row and its install
 * button open the app's store page. Binding the header starts a repeating timer task that cycles
 * the header image through each app's first header image. The slide index and the current task
 * live on the adapter, while the Timer itself is kept on the activity.
 */
package com.solvoza.androidnews.marketing;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvoza.rssreader.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AppListAdapter extends HeaderFooterAdapter<AppInfo> {

    /**
     * The same list passed to the base class; the slideshow indexes it directly instead of through
     * getItem, so the header and footer offsets do not apply there.
     */
    private List<AppInfo> apps;

    private BhanuFamilyActivity activity;

    public AppListAdapter(List<AppInfo> apps, BhanuFamilyActivity activity) {
        super(apps, true, true);
        this.apps = apps;
        this.activity = activity;
    }

    @Override
    protected RecyclerView.ViewHolder createAppViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new AppViewHolder(inflater.inflate(R.layout.lib_bhanu_app_item,
                parent, false));
    }

    /**
     * Position of the next slide. It persists across header rebinds, so a rebind continues the
     * cycle instead of restarting at the first app.
     */
    int slideIndex = 0;
    private TimerTask slideshowTask;
    public void startSlideshow(final ImageView imageView){
        final Handler handler = new Handler();
        // Posted to a handler created on the binding thread, so the Glide call runs there and not
        // on the Timer's background thread.
        final Runnable Update = new Runnable() {
            public void run() {
                // Wraps before reading, so with three apps the images shown are those at index 0,
                // 1, 2, 0, 1 and so on.
                if (slideIndex == apps.size()) {
                    slideIndex = 0;
                }

                String imgUrl = apps.get(slideIndex++).getHeaderImage1();

                Glide.with(activity)
                        .load(imgUrl)
                        .transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade())
                        .into(imageView);
            }
        };

        // One Timer is shared through the activity. A header bind replaces the task of the bind before.
        if (activity.slideshowTimer==null) activity.slideshowTimer = new Timer(); // This will create a new Thread
        if (slideshowTask != null) slideshowTask.cancel();

        // The first slide appears after 6000 ms and each later one 6000 ms after that. The task
        // only posts to the handler because views must not be touched from the timer thread.
        activity.slideshowTimer.schedule(slideshowTask = new TimerTask() { // task to be scheduled

            @Override
            public void run() {
                handler.post(Update);
            }
        }, 6000, 6000);
    }

    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new HeaderViewHolder(inflater.inflate(R.layout.lib_item_header,
                parent, false));
    }

    @Override
    protected RecyclerView.ViewHolder createFooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new FooterViewHolder(inflater.inflate(R.layout.lib_item_footer,
                parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AppViewHolder) {
            AppViewHolder appViewHolder = (AppViewHolder) holder;
            // getItem shifts the position past the header, so position 1 gives the first app.
            AppInfo app = getItem(position);

            appViewHolder.nameView.setText(app.getName());
            appViewHolder.descriptionView.setText(app.getDesc());

            Glide.with(activity)
                    .load(app.getIconUrl())
                    .into(appViewHolder.iconView);

            // Captured as final so both click listeners below open the same store page.
            final String domain = app.getDomainName();

            appViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Marketing.openAppInStore(domain, activity);                    
                }
            });

            appViewHolder.installButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Marketing.openAppInStore(domain, activity);                
                }
            });
        }else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            startSlideshow(headerViewHolder.headerImage);

        }else if (holder instanceof  FooterViewHolder){
            final String website = "www.newsapps-dev.example";
            SpannableString contentwebsite = new SpannableString(website);
            // The underline spans from 0 to the string's length, so the whole text is underlined
            // like a link.
            contentwebsite.setSpan(new UnderlineSpan(), 0, website.length(), 0);
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            footerViewHolder.websiteView.setText(contentwebsite);
            footerViewHolder.websiteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The scheme is added here because the displayed text has none.
                    Marketing.openUrl("http://"+website, activity);
                }
            });

            final  String email = "support@newsapps-dev.example";
            SpannableString contentemail = new SpannableString(email);
            contentemail.setSpan(new UnderlineSpan(), 0, email.length(), 0);
            footerViewHolder.emailView.setText(contentemail);
            footerViewHolder.emailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The email text is not passed on; the click only calls sendSuggestions with
                    // the activity.
                    Marketing.sendSuggestions(activity);
                }
            });
        }
    }

    /**
     * Finds each row view once in the constructor so that binding does not search the layout
     * again.
     */
    class AppViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView descriptionView;
        ImageView iconView;
        Button installButton;
        LinearLayout itemLayout;

        public AppViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.txtItemAppName);
            descriptionView = (TextView) itemView.findViewById(R.id.txtItemAppDescription);
            iconView = (ImageView) itemView.findViewById(R.id.imgItemAppIcon);
            installButton = (Button) itemView.findViewById(R.id.imgItemInstall);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.viewItem);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        ImageView headerImage;

        public HeaderViewHolder(View view) {
            super(view);
            headerImage = (ImageView) view.findViewById(R.id.imgHeader);

        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        TextView emailView;
        TextView websiteView;

        public FooterViewHolder(View view) {
            super(view);

            emailView = (TextView) view.findViewById(R.id.txtEmail);
            websiteView = (TextView) view.findViewById(R.id.txtWebsiteLink);
        }
    }

}
