/*
 * Glide RequestManager subclass whose request-building methods return GlideRequest, so callers can
 * chain GlideRequest options without casting. Every typed request starts in as(), which builds a
 * GlideRequest; the inherited asX and load methods route through it, which is what makes the casts
 * in each override hold. Request options passed in are normalised to GlideOptions before being
 * stored.
 */
package com.zenrorio.phoenix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class GlideRequests extends RequestManager {
    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                  @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }


    @CheckResult
    @NonNull
    @Override
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {

        // Single factory point: asBitmap, asGif, asDrawable and the download methods in
        // RequestManager all call as with their resource class.
        return new GlideRequest<>(glide, this, resourceClass, context);

    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions toSet) {
        // Keeps stored options as GlideOptions; a plain RequestOptions is copied into a new
        // GlideOptions via apply, so requests built from them keep that type.
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }

    @NonNull
    @Override
    public GlideRequests applyDefaultRequestOptions(
            @NonNull RequestOptions requestOptions) {

        // The superclass returns this manager after merging the options, so the cast to
        // GlideRequests holds.
        return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);

    }

    @NonNull
    @Override
    public GlideRequests setDefaultRequestOptions(
            @NonNull RequestOptions requestOptions) {

        // Replaces the defaults instead of merging them; the cast holds for the same reason.
        return (GlideRequests) super.setDefaultRequestOptions(requestOptions);

    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Bitmap> asBitmap() {

        // super.asBitmap calls as(Bitmap.class) with bitmap options, so the result is the
        // GlideRequest built above.
        return (GlideRequest<Bitmap>) super.asBitmap();

    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<GifDrawable> asGif() {

        return (GlideRequest<GifDrawable>) super.asGif();

    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> asDrawable() {

        return (GlideRequest<Drawable>) super.asDrawable();

    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {

        // Each load overload delegates to asDrawable().load, so the request is a Drawable
        // GlideRequest whatever the model type.
        return (GlideRequest<Drawable>) super.load(bitmap);

    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable Drawable drawable) {

        return (GlideRequest<Drawable>) super.load(drawable);

    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable String string) {

        return (GlideRequest<Drawable>) super.load(string);

    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable Uri uri) {

        return (GlideRequest<Drawable>) super.load(uri);

    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable File file) {

        return (GlideRequest<Drawable>) super.load(file);

    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(
            @DrawableRes @RawRes @Nullable Integer resourceId) {

        // resourceId may be a drawable or raw resource id, as the annotations allow.
        return (GlideRequest<Drawable>) super.load(resourceId);

    }

    @CheckResult
    @Deprecated
    @Override
    public GlideRequest<Drawable> load(@Nullable URL url) {

        // Overrides the deprecated URL overload so URL models also yield a GlideRequest.
        return (GlideRequest<Drawable>) super.load(url);

    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable byte[] model) {

        return (GlideRequest<Drawable>) super.load(model);

    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable Object model) {

        // Catch-all overload: any model type that Glide has a loader for is accepted here.
        return (GlideRequest<Drawable>) super.load(model);

    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<File> downloadOnly() {

        // downloadOnly and download build an as(File.class) request with download-only options,
        // yielding the cached file rather than a decoded image.
        return (GlideRequest<File>) super.downloadOnly();

    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<File> download(@Nullable Object model) {

        return (GlideRequest<File>) super.download(model);

    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }

}
