/*
 * Turns a list of fetched news items into cards built from a layout the caller picks. Each card
 * shows the title, the formatted date, the same image at two sizes and the feed's logo, and fades
 * a dark overlay. A tap opens DetailsActivity with the item's fields, using a shared-element
 * animation where the platform supports it. The adapter keeps the caller's list, so clearItems
 * empties that list.
 */
package com.solvoza.androidnews;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvoza.rssreader.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {

    /**
     * This is the list passed in, not a copy; clearing it here also clears it for the caller.
     */
    private ArrayList<com.rss.parser.NewsItem> items;
    private Activity activity;
    private int layoutResId;
    private String feedTitle="";
    /**
     * The constructor always overwrites these initial values.
     */
    private int logoResId= R.drawable.icn_nav_about;

    public NewsAdapter(ArrayList<com.rss.parser.NewsItem> parsedItems, int layout, Activity a, String feedname, int logoid) {
        items = parsedItems;
        layoutResId = layout;
        activity = a;
        feedTitle=feedname;
        logoResId=logoid;
    }

    class NewsViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView pubDate;
        RoundedImageView image;
        TextView categories;
        View blackLayer;
        ImageView logo;

        ImageView background;


        public NewsViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            pubDate = (TextView) itemView.findViewById(R.id.pubDate);
            image = (RoundedImageView) itemView.findViewById(R.id.image);
            categories = (TextView) itemView.findViewById(R.id.categories);
            blackLayer=itemView.findViewById(R.id.vw_blacklayer);

            background = (ImageView)itemView.findViewById(R.id.img_background);
            logo=(ImageView)itemView.findViewById(R.id.imgFeedLogo);
        }
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The layout is the one given to the constructor, so the caller decides the card's look.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);

        return new NewsViewHolder(itemView);
    }

    /**
     * Clears without notifying; the caller must call notifyDataSetChanged afterwards.
     */
    public void clearItems(){
        if(items!=null)
            items.clear();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero cards.
        return (null != items ? items.size() : 0);
    }

    @Override
    public void onBindViewHolder(final NewsViewHolder holder, int position) {
        // Get current item
        final com.rss.parser.NewsItem item = items.get(position);

        // Format the publication date
        Locale.setDefault(Locale.getDefault());
         Date dt=item.getPubDate();
         // For example, 5 March 2019 becomes "05 March 2019", with the month name in the default
         // locale. The string is also passed to the details screen.
         final String pubDateInString= new SimpleDateFormat("dd MMMM yyyy").format(dt);

        holder.title.setText(item.getTitle());

        // The same URL is loaded twice: 250x400 with no transition into the rounded image, and
        // 540x300 with a cross-fade into the background. DiskCacheStrategy.ALL lets both sizes
        // come from the disk cache.
        GlideHelper.with(activity).loadString(item.getImageUrl()).override(250, 400).noTransition()
    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).placeholder(R.drawable.placeholder).into(holder.image);
        GlideHelper.with(activity).loadString(item.getImageUrl()).override(540, 300).noTransition()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).placeholder(R.drawable.placeholder).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(holder.background);

        holder.pubDate.setText(pubDateInString);
        holder.logo.setImageResource(logoResId);
        holder.categories.setText(item.getTitle());

        // A tap sends the item's image URL, title, content, link, date string and logo id to
        // DetailsActivity under string keys.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle options=null;
                // On Lollipop and later, the background view is paired with the transition name
                // "selectedMovie" for a shared-element animation; older versions get an empty
                // bundle.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                   options = ActivityOptions
                            .makeSceneTransitionAnimation(activity,new Pair<View, String>(holder.background,"selectedMovie"))
                            .toBundle();}
                else
               options = new Bundle();
                Intent intent = new Intent(activity,
                        DetailsActivity.class);
                intent.putExtra("urlofnewsimage", item.getImageUrl());
                intent.putExtra("urlofnewsimage", item.getImageUrl());
                intent.putExtra("heading",item.getTitle());
                intent.putExtra("content",item.getContent());
                intent.putExtra("urlofnews", item.getLink());
                intent.putExtra("pubDateInString", pubDateInString);
                intent.putExtra("logoDrawableId",logoResId);

                activity.startActivity(intent, options);
            }
        });

        // Fades the overlay linearly from opaque to half alpha over 1.5 s. Because it restarts on
        // every bind, a recycled card fades again.
        ObjectAnimator dim=ObjectAnimator.ofFloat(holder.blackLayer, View.ALPHA, 1, 0.5f);
        dim.setDuration(1500);
        dim.setInterpolator(new LinearInterpolator());
        dim.start();
    }


}
