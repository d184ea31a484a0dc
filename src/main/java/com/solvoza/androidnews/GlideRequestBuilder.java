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
        b = (a() instanceof GlideOptions ?
                (GlideOptions) a() :
                new GlideOptions().apply(b))
                .placeholder(resourceId);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> override(int resourceId, int y) {
        b = (a() instanceof GlideOptions ?
                (GlideOptions) a() :
                new GlideOptions().apply(b))
                .override(resourceId, y);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy requestOption) {
        b = (a() instanceof GlideOptions ?
                (GlideOptions) a() :
                new GlideOptions().apply(b))
                .diskCacheStrategy(requestOption);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> noTransition() {
        b = (a() instanceof GlideOptions ?
                (GlideOptions) a() :
                new GlideOptions().apply(b))
                .copyOption3();
        return this;
    }


    @Override
    public RequestBuilder b() {
        return cloneRequest();
    }

    @Override
    public Object clone() {
        return cloneRequest();
    }

    public GlideRequestBuilder<TranscodeType> cloneRequest() {
        return (GlideRequestBuilder<TranscodeType>) super.b();
    }

    @Override
    public RequestBuilder a(RequestOptions requestOptions) {
        return apply(requestOptions);
    }

    @Override
    public RequestBuilder a(TransitionOptions l) {
        return transition(l);
    }

    @Override
    public RequestBuilder a(Object o) {
        return load(o);
    }

    @Override
    public RequestBuilder a(String s) {
        return loadString(s);
    }

    public GlideRequestBuilder<TranscodeType> apply(RequestOptions requestOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.a(requestOptions);
    }

    public GlideRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> l) {
        return (GlideRequestBuilder<TranscodeType>) super.a(l);
    }

    public GlideRequestBuilder<TranscodeType> load(Object o) {
        return (GlideRequestBuilder<TranscodeType>) super.a(o);
    }

    public GlideRequestBuilder<TranscodeType> loadString(String s) {
        return (GlideRequestBuilder<TranscodeType>) super.a(s);
    }

}
