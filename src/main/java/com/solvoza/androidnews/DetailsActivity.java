/*
 * Shows one news item from Intent extras: heading, date, source logo, a cover image loaded twice
 * at different sizes, and a body that is either inline HTML from the "content" extra or the page
 * at the "urlofnews" extra. The body first appears in a small web view inside a card, and a
 * second, full web view is filled only when the move-up button is pressed. newsUrl and newsContent
 * are set in onCreate and read again by loadContent and the share and source buttons. Two
 * WebViewClient inner classes show and hide one progress bar each while their web view loads.
 */
package com.solvoza.androidnews;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvoza.androidnews.marketing.Marketing;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;
import com.solvoza.rssreader.R;

public class DetailsActivity extends android.support.v7.app.AppCompatActivity implements View.OnClickListener {
    private ProgressBar plotProgressBar;
    private WebView plotWebView;
    private WebView mainWebView;
    private FrameLayout webviewHolder;
    private ImageView moveUpButton;
    private ImageView moveDownButton;
    private ImageView shareButton;
    private ImageView shareBottomButton;
    private ImageView shareFullButton;
    private ImageView closeButton;
    private ImageView closeBottomButton;
    private ImageView closeFullButton;
    private LinearLayout controlsLayout;
    private LinearLayout controlsBottomLayout;
    private ProgressBar headerProgressBar;
    private ImageView sourceButton;

    /**
     * Holds the "content" extra once onCreate runs; a value of 10 or more characters counts as an
     * inline article body.
     */
    private String newsContent="";
    /**
     * Shared by both move buttons and by onCreate: true hides the cover background and shows the
     * bottom controls, and false does the reverse. It is not saved, so a recreated activity starts
     * collapsed again.
     */
    private boolean isExpanded=false;
    private CardView cardView;
    private TextView pubDateText;
    private String newsUrl="";
    private ImageView coverImage,coverBackground;
    private TextView headingText;


    /**
     * Fills the full web view with the same rule onCreate uses for the small one. Inline content
     * gets no WebViewClient here, so the header progress bar is only driven by the URL branch.
     */
    private void loadContent(){
        // Null or very short content falls back to the URL. For example "<p></p>" is 7 characters,
        // fails the check and loads newsUrl instead.
        if(newsContent!=null && newsContent.length()>=10){
            mainWebView.getSettings().setLoadWithOverviewMode(true);
            mainWebView.getSettings().setJavaScriptEnabled(true); // enable javascript
            mainWebView.setHorizontalScrollBarEnabled(false);
            mainWebView.setWebChromeClient(new WebChromeClient());
            // A null base URL and null MIME type are passed, which WebView treats as text/html.
            // The two style blocks go in front of the body so images shrink to the view width and
            // iframes size themselves.
            mainWebView.loadDataWithBaseURL(null, "<style>img{display: inline; height: auto; max-width: 100%;} </style>\n" +
                    "<style>iframe{ height: auto; width: auto;}</style>\n" + newsContent, null, "utf-8", null);
        }else{
        WebSettings webSettings = mainWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // getFilesDir() is the app's files folder, so its parent is the app data folder and web
        // databases are stored in its databases subfolder.
        webSettings.setDatabasePath(this.getFilesDir().getParentFile().getPath() + "/databases");
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        // A fresh client is installed before the load so the header progress bar follows this
        // page.
        mainWebView.setWebViewClient(new MainWebViewClient());
        mainWebView.loadUrl(newsUrl);
        }
    }

    @Override
    public void onClick(View v) {
        // All three close buttons and all three share buttons act the same, so one handler serves
        // every copy of each button.
        switch (v.getId()){
            case R.id.imgClose:
            case R.id.imgCloseBottom:
            case R.id.imgCloseFull:
                this.onBackPressed();
                break;
            case R.id.imgMoveDown:
                // Move-down only flips the expanded state; it never touches either web view.
                isExpanded=!isExpanded;
                if(isExpanded){
                    coverBackground.setVisibility(View.GONE);
                    controlsBottomLayout.setVisibility(View.VISIBLE);
                }else{
                    coverBackground.setVisibility(View.VISIBLE);
                    controlsBottomLayout.setVisibility(View.GONE);
                }
                break;
                // Move-up flips the same state, reveals the full web view and header progress bar,
                // and hides the card and source button. The loadUrl call runs first, then
                // loadContent either replaces it with inline content or loads newsUrl again.
                case R.id.imgMoveUp:
                    isExpanded=!isExpanded;
                    if(isExpanded){
                        coverBackground.setVisibility(View.GONE);
                        controlsBottomLayout.setVisibility(View.VISIBLE);
                    }else{
                        coverBackground.setVisibility(View.VISIBLE);
                        controlsBottomLayout.setVisibility(View.GONE);
                    }
                headerProgressBar.setVisibility(View.VISIBLE);
                webviewHolder.setVisibility(View.VISIBLE);
                mainWebView.setVisibility(View.VISIBLE);

                        mainWebView.loadUrl(newsUrl);


                cardView.setVisibility(View.GONE);
                sourceButton.setVisibility(View.GONE);
                loadContent();
                break;
            case R.id.imgShare:
            case R.id.imgShareBottom:
            case R.id.imgShareFull:
                // Both marketing calls receive newsUrl as read from the Intent, so sharing and
                // opening the source use the article link even when the body is inline content.
                Marketing.shareLink(this,newsUrl);
                break;
            case R.id.imgSource:
                Marketing.openUrl(newsUrl,this);
                break;
        }
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView so the views inflate
        // with it. The default of true means dark unless the preference is stored as false.
        if(MyApplication.preferences.getBoolean("isDarkTheme",true)){
            setTheme(R.style.ThemeBaseDark);
        }
        super.onCreate(savedInstanceState);
        // setStatusBarColor and setNavigationBarColor exist only from API 21, so older devices
        // keep the theme's bar colors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            window.setNavigationBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        setContentView(R.layout.activity_details);
        final Intent data = getIntent();
        this.webviewHolder=(FrameLayout)findViewById(R.id.viewWebviewHolder);

        mainWebView=(WebView)findViewById(R.id.mainWebView);
    this.controlsLayout=(LinearLayout)findViewById(R.id.viewControls);

        this.controlsBottomLayout=(LinearLayout)findViewById(R.id.viewControlsBottom);

    moveUpButton=(ImageView)findViewById(R.id.imgMoveUp);
    moveUpButton.setOnClickListener(this);

        moveDownButton=(ImageView)findViewById(R.id.imgMoveDown);
        moveDownButton.setOnClickListener(this);

    shareButton=(ImageView)findViewById(R.id.imgShare);
    shareButton.setOnClickListener(this);

        shareBottomButton=(ImageView)findViewById(R.id.imgShareBottom);
        shareBottomButton.setOnClickListener(this);

    closeButton=(ImageView)findViewById(R.id.imgClose);
    closeButton.setOnClickListener(this);

        closeBottomButton=(ImageView)findViewById(R.id.imgCloseBottom);
        closeBottomButton.setOnClickListener(this);

        shareFullButton=(ImageView)findViewById(R.id.imgShareFull);
        shareFullButton.setOnClickListener(this);

        closeFullButton=(ImageView)findViewById(R.id.imgCloseFull);
        closeFullButton.setOnClickListener(this);

        headerProgressBar=(ProgressBar)findViewById(R.id.progressbarHeader);
        // Both bars use an indeterminate smooth drawable; the header one is gray and the other
        // takes its color from a resource.
        headerProgressBar.setIndeterminateDrawable(new SmoothProgressDrawable.Builder(this).interpolator(new AccelerateInterpolator()).color(Color.GRAY)
                .build());

        plotProgressBar=(ProgressBar)findViewById(R.id.progressbarHeader2);
        plotProgressBar.setIndeterminateDrawable(new SmoothProgressDrawable.Builder(this).interpolator(new AccelerateInterpolator()).color(this.getResources().getColor(R.color.gplus_color_2))
                .build());

        // The full web view is set up here even though nothing is loaded into it until the move-up
        // button is pressed.
        WebSettings webSettings = mainWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDatabasePath(this.getFilesDir().getParentFile().getPath() + "/databases");
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        mainWebView.setWebViewClient(new MainWebViewClient());


        cardView=(CardView)findViewById(R.id.card_view);
                    this.coverImage=(ImageView) this.findViewById(R.id.cover_details);
                    this.headingText=(TextView)findViewById(R.id.txt_movie_details);
                    this.coverBackground=(ImageView) this.findViewById(R.id.cover_bg_details);
                    this.plotWebView =(WebView) this.findViewById(R.id.txt_plot_details);
                    pubDateText=(TextView)findViewById(R.id.pubDate);
                    sourceButton=(ImageView) this.findViewById(R.id.imgSource);
                    // getIntExtra returns the launcher icon when the caller passed no logo id.
                    sourceButton.setImageResource(data.getIntExtra("logoDrawableId",R.mipmap.ic_launcher));
                    sourceButton.setOnClickListener(this);

                    pubDateText.setText(data.getStringExtra("pubDateInString"));

        // The same image URL is requested twice: 540x300 for the background and 250x400 for the
        // cover. DiskCacheStrategy.ALL caches both the source and the resized result, so the
        // second request can reuse the downloaded source.
        GlideHelper.with(this).loadString(data.getStringExtra("urlofnewsimage")).override(540, 300)
                .noTransition()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .placeholder(R.drawable.placeholder)
                .into(coverBackground);

                GlideHelper.with(this).loadString(data.getStringExtra("urlofnewsimage")).override(250, 400)
                .noTransition()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .placeholder(R.drawable.placeholder)
                .into(coverImage);

        headingText.setText(data.getStringExtra("heading"));
        // These two extras decide how the body is shown, both here and later in loadContent.
        newsUrl=data.getStringExtra("urlofnews");
        newsContent=data.getStringExtra("content");
        // Same 10-character rule as loadContent, applied to the small web view. Only the URL
        // branch attaches PlotWebViewClient, so the plot progress bar reacts only to URL loads.
        if(newsContent!=null && newsContent.length()>=10){
            plotWebView.getSettings().setLoadWithOverviewMode(true);
            plotWebView.getSettings().setJavaScriptEnabled(true); // enable javascript
            plotWebView.setHorizontalScrollBarEnabled(false);
            plotWebView.setWebChromeClient(new WebChromeClient());
            plotWebView.loadDataWithBaseURL(null, "<style>img{display: inline; height: auto; max-width: 100%;} </style>\n" +
                    "<style>iframe{ height: auto; width: auto;}</style>\n" + newsContent, null, "utf-8", null);
        }else{
            WebSettings webSettings2 = plotWebView.getSettings();
            webSettings2.setJavaScriptEnabled(true);
            webSettings2.setDomStorageEnabled(true);
            webSettings2.setDatabaseEnabled(true);
            webSettings2.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webSettings2.setDatabasePath(this.getFilesDir().getParentFile().getPath() + "/databases");
            webSettings2.setSupportZoom(true);
            webSettings2.setBuiltInZoomControls(true);
            webSettings2.setDisplayZoomControls(false);

            plotWebView.setWebViewClient(new PlotWebViewClient());
            plotWebView.loadUrl(newsUrl);
        }


    // On a new instance isExpanded is still false, so this always takes the collapsed branch:
    // cover background visible and bottom controls hidden.
    if(isExpanded){
        coverBackground.setVisibility(View.GONE);
        controlsBottomLayout.setVisibility(View.VISIBLE);
    }else{
        coverBackground.setVisibility(View.VISIBLE);
        controlsBottomLayout.setVisibility(View.GONE);
    }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Drives plotProgressBar from the small web view's load events.
     */
    private class PlotWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false keeps link navigation inside this web view instead of passing it to
            // another app.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            plotProgressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            plotProgressBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // The bar is hidden on an error so it does not keep spinning. This overload is only
            // called from API 23, and it can also fire for failed subresources, not just the main
            // page.
            plotProgressBar.setVisibility(View.GONE);
            super.onReceivedError(view, request, error);
        }
    }

    /**
     * Same pattern as PlotWebViewClient, but for the full web view and headerProgressBar.
     */
    private class MainWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            headerProgressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            headerProgressBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            headerProgressBar.setVisibility(View.GONE);
            super.onReceivedError(view, request, error);
        }
    }

}
