package com.solvoza.androidnews;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    GlideRequestBuilder(Glide requestBuilder, RequestManager requestManager,
            Class<TranscodeType> transcodeClass, Context context) {
        super(requestBuilder, requestManager, transcodeClass, context);
    }


    public GlideRequestBuilder<TranscodeType> placeholder(int resourceId) {
        requestOptions = (getMutableOptions() instanceof GlideOptions ?
                (GlideOptions) getMutableOptions() :
                new GlideOptions().apply(requestOptions))
                .placeholder(resourceId);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> override(int resourceId, int y) {
        requestOptions = (getMutableOptions() instanceof GlideOptions ?
                (GlideOptions) getMutableOptions() :
                new GlideOptions().apply(requestOptions))
                .override(resourceId, y);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy requestOption) {
        requestOptions = (getMutableOptions() instanceof GlideOptions ?
                (GlideOptions) getMutableOptions() :
                new GlideOptions().apply(requestOptions))
                .diskCacheStrategy(requestOption);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> noTransition() {
        requestOptions = (getMutableOptions() instanceof GlideOptions ?
                (GlideOptions) getMutableOptions() :
                new GlideOptions().apply(requestOptions))
                .copyOption3();
        return this;
    }


    public RequestBuilder b() {
        return cloneRequest();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return cloneRequest();
    }

    public GlideRequestBuilder<TranscodeType> cloneRequest() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    public RequestBuilder a(RequestOptions requestOptions) {
        return apply(requestOptions);
    }

    public RequestBuilder a(TransitionOptions l) {
        return transition(l);
    }

    public RequestBuilder a(Object o) {
        return load(o);
    }

    public RequestBuilder a(String s) {
        return loadString(s);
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

    public GlideRequestBuilder<TranscodeType> loadString(String s) {
        return (GlideRequestBuilder<TranscodeType>) super.load(s);
    }

}
