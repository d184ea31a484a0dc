/*
 * Request builder that keeps returning GlideRequestBuilder, so chains need no casts. placeholder,
 * override, diskCacheStrategy and noTransition change the options through GlideOptions. They reuse
 * the builder's mutable options when these already are GlideOptions; otherwise a new GlideOptions
 * is filled from the current options with apply. The result is stored back in requestOptions for
 * later calls. The other methods call the base method and cast, relying on it returning this
 * builder or a clone.
 */
package com.solvoza.androidnews;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    GlideRequestBuilder(Glide glide, RequestManager requestManager,
            Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }


    public GlideRequestBuilder<TranscodeType> placeholder(int resourceId) {
        // For example, if the options are plain RequestOptions, their settings are first copied
        // into a new GlideOptions, and only then is the placeholder set, so no earlier setting is
        // lost.
        requestOptions = (getMutableOptions() instanceof GlideOptions ?
                (GlideOptions) getMutableOptions() :
                new GlideOptions().apply(requestOptions))
                .placeholder(resourceId);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> override(int width, int height) {
        requestOptions = (getMutableOptions() instanceof GlideOptions ?
                (GlideOptions) getMutableOptions() :
                new GlideOptions().apply(requestOptions))
                .override(width, height);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy requestOption) {
        requestOptions = (getMutableOptions() instanceof GlideOptions ?
                (GlideOptions) getMutableOptions() :
                new GlideOptions().apply(requestOptions))
                .diskCacheStrategy(requestOption);
        return this;
    }

    /**
     * Turns off animation by calling dontAnimate on the options.
     */
    public GlideRequestBuilder<TranscodeType> noTransition() {
        requestOptions = (getMutableOptions() instanceof GlideOptions ?
                (GlideOptions) getMutableOptions() :
                new GlideOptions().apply(requestOptions))
                .dontAnimate();
        return this;
    }


    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return cloneRequest();
    }

    public GlideRequestBuilder<TranscodeType> cloneRequest() {
        // super.clone keeps the runtime class, so the cast holds.
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    public GlideRequestBuilder<TranscodeType> apply(RequestOptions requestOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    public GlideRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> l) {
        return (GlideRequestBuilder<TranscodeType>) super.transition(l);
    }

    public GlideRequestBuilder<TranscodeType> load(Object o) {
        return (GlideRequestBuilder<TranscodeType>) super.load(o);
    }

    /**
     * Same as load, but takes only a String.
     */
    public GlideRequestBuilder<TranscodeType> loadString(String s) {
        return (GlideRequestBuilder<TranscodeType>) super.load(s);
    }

}
