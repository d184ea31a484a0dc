/*
 * Glide's app module for this app: it hands option setup, component registration and the
 * manifest-parsing choice to one MyAppGlideModule, excludes no modules, and supplies a factory so
 * each request manager Glide builds is a GlideRequestManager. Glide applies options to its builder
 * before it registers components, so both calls reach the same wrapped module in that order.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.solvoza.androidnews.GlideRequestManager;
import com.solvoza.androidnews.MyAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * The module Glide looks up by this name: it wraps MyAppGlideModule and makes every request
 * manager a GlideRequestManager.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * One instance receives every delegated call, so any state it keeps carries over from
     * applyOptions into registerComponents.
     */
    private final MyAppGlideModule appGlideModule = new MyAppGlideModule();

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no module found in the manifest is skipped.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return new RequestManagerRetriever.RequestManagerFactory() {
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                    @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                // Each call gives a new manager tied to the given lifecycle and tree node, so the
                // managers Glide returns are GlideRequestManager instances.
                return new GlideRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
