/*
 * Glide request options whose builder methods return GlideOptions instead of RequestOptions, so a
 * chain started here keeps the subtype. Each named method calls the base method of the same name
 * and casts the result. The cast relies on the base returning this object or a clone of it, since
 * cloning keeps the runtime class. Every method named a, b, d, e, f, g, h or i returns one named
 * method's result unchanged, typed as RequestOptions. clone and copy both end in the same
 * super.clone call.
 */
package com.solvoza.androidnews;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request options whose setters return this type, so calls can be chained.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
    public GlideOptions() {
    }

    public RequestOptions a(float f) {
        return sizeMultiplier(f);
    }

    public final GlideOptions sizeMultiplier(float f) {
        return (GlideOptions) super.sizeMultiplier(f);
    }

    public RequestOptions a(int i) {
        return placeholder(i);
    }

    public final GlideOptions placeholder(int i) {
        return (GlideOptions) super.placeholder(i);
    }

    public RequestOptions a(int i, int i2) {
        return override(i, i2);
    }

    public final GlideOptions override(int i, int i2) {
        return (GlideOptions) super.override(i, i2);
    }

    public RequestOptions a(RequestOptions requestOptions) {
        return apply(requestOptions);
    }

    public final GlideOptions apply(RequestOptions requestOptions) {
        return (GlideOptions) super.apply(requestOptions);
    }

    public RequestOptions a(Priority priority) {
        return priority(priority);
    }

    public final GlideOptions priority(Priority priority) {
        return (GlideOptions) super.priority(priority);
    }

    public RequestOptions a(DownsampleStrategy downsampleStrategy) {
        return downsample(downsampleStrategy);
    }

    public final GlideOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (GlideOptions) super.downsample(downsampleStrategy);
    }

    /**
     * The raw Option and Object types mean the value's type is not checked against the option at
     * compile time.
     */
    public RequestOptions a(Option option, Object value) {
        return set(option, value);
    }

    /**
     * The type parameter ties the value to the option's type, so a mismatch fails to compile here.
     */
    public final <T> GlideOptions set(Option<T> option, T value) {
        return (GlideOptions) super.set(option, value);
    }

    /**
     * A raw Transformation is passed on to transform, which expects Transformation<Bitmap>; this
     * is accepted with only an unchecked warning.
     */
    public RequestOptions a(Transformation transformation) {
        return transform(transformation);
    }

    public final GlideOptions transform(Transformation<Bitmap> transformation) {
        return (GlideOptions) super.transform(transformation);
    }

    /**
     * b(DiskCacheStrategy), b(Key) and b(Class) are told apart only by parameter type.
     */
    public RequestOptions b(DiskCacheStrategy requestOption) {
        return diskCacheStrategy(requestOption);
    }

    public final GlideOptions diskCacheStrategy(DiskCacheStrategy requestOption) {
        return (GlideOptions) super.diskCacheStrategy(requestOption);
    }

    public RequestOptions b(Key requestOption) {
        return signature(requestOption);
    }

    public final GlideOptions signature(Key requestOption) {
        return (GlideOptions) super.signature(requestOption);
    }

    public RequestOptions b(Class requestOption) {
        return decode(requestOption);
    }

    public final GlideOptions decode(Class<?> requestOption) {
        return (GlideOptions) super.decode(requestOption);
    }

    /**
     * a(boolean) leads to skipMemoryCache while b(boolean) leads to onlyRetrieveFromCache, so the
     * letter, not the parameter type, picks the option.
     */
    public RequestOptions a(boolean requestOption) {
        return skipMemoryCache(requestOption);
    }

    public final GlideOptions skipMemoryCache(boolean requestOption) {
        return (GlideOptions) super.skipMemoryCache(requestOption);
    }

    public RequestOptions b(boolean requestOption) {
        return onlyRetrieveFromCache(requestOption);
    }

    public final GlideOptions onlyRetrieveFromCache(boolean requestOption) {
        return (GlideOptions) super.onlyRetrieveFromCache(requestOption);
    }

    /**
     * With no arguments, a() returns a copy instead of changing this object.
     */
    public RequestOptions a() {
        return copy();
    }

    public final GlideOptions copy() {
        // super.clone returns a copy whose runtime class is GlideOptions, which is why the cast
        // holds.
        return (GlideOptions) super.clone();
    }

    public RequestOptions d() {
        return dontTransform();
    }

    public final GlideOptions dontTransform() {
        return (GlideOptions) super.dontTransform();
    }

    public RequestOptions e() {
        return dontAnimate();
    }

    public final GlideOptions dontAnimate() {
        return (GlideOptions) super.dontAnimate();
    }

    /**
     * Overrides clone with the narrower return type and goes through copy, so both calls give the
     * same kind of copy.
     */
    @Override
    public GlideOptions clone() {
        return copy();
    }

    public RequestOptions f() {
        return centerCrop();
    }

    public final GlideOptions centerCrop() {
        return (GlideOptions) super.centerCrop();
    }

    public RequestOptions g() {
        return fitCenter();
    }

    public final GlideOptions fitCenter() {
        return (GlideOptions) super.fitCenter();
    }

    public RequestOptions h() {
        return centerInside();
    }

    public final GlideOptions centerInside() {
        return (GlideOptions) super.centerInside();
    }

    public RequestOptions i() {
        return circleCrop();
    }

    public final GlideOptions circleCrop() {
        return (GlideOptions) super.circleCrop();
    }
}
