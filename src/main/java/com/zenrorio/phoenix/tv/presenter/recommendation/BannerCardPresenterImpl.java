/*
 * Presents full-width banner cards in a Leanback row, each a non-focusable main-only ImageCardView
 * sized to the display width and a banner-height dimension. On bind, a banner's poster string is
 * taken as a drawable resource id if it is numeric, or else loaded through Glide with preset
 * options. On unbind the Glide request, badge and main image are cleared so a recycled card starts
 * empty.
 */
package com.zenrorio.phoenix.tv.presenter.recommendation;

import android.annotation.SuppressLint;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.Presenter;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenrorio.phoenix.App;
import com.zenrorio.phoenix.helpers.ResourceHelper;
import com.zenrorio.phoenix.tv.view.recommendation.interfaces.BannerObject;
import com.zenrorio.phoenix.util.GlideApp;
import com.zenrorio.tricoloronline.R;

public class BannerCardPresenterImpl extends Presenter {
    private static final String TAG = "BannerCardPresenterImpl";
    /**
     * Static and overwritten by each constructor, so the most recently built presenter sets the
     * card size for all of them.
     */
    private static int CARD_WIDTH;
    private static int CARD_HEIGHT;
    private RequestOptions options;

    public BannerCardPresenterImpl(DisplayMetrics mDisplayMetrics) {

        CARD_HEIGHT = ResourceHelper.getPixeDimension(R.dimen.banner_height);
        CARD_WIDTH = mDisplayMetrics.widthPixels;
        // Built after the card size is known so the override uses the current dimensions
        options = new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(false).override(CARD_WIDTH, CARD_HEIGHT).priority(Priority.HIGH);
    }

    @SuppressLint("NewApi")
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        ImageCardView cardView = new ImageCardView(parent.getContext());
        cardView.setCardType(ImageCardView.CARD_TYPE_MAIN_ONLY);
        cardView.setBackgroundColor(parent.getResources().getColor(R.color.black));
        ViewHolder holder = new ViewHolder(cardView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        ImageCardView cardView = (ImageCardView) viewHolder.view;
        // Set again on every bind, so banner cards never take D-pad focus.
        cardView.setFocusable(false);

        cardView.setMainImageDimensions(CARD_WIDTH, CARD_HEIGHT);
        int res = -1;
        boolean isRes = false;

        try {
            // A purely numeric poster string is used as a drawable resource id; anything else,
            // including a URL or null, throws and leaves isRes false.
            res = Integer.parseInt(((BannerObject) item).getPosterUrl());
            isRes = true;
        } catch (NumberFormatException e) {
            // not a drawable resource id, loaded as an image URL below
        }


        if (isRes)
            cardView.setMainImage(ResourceHelper.getDrawable(res));
        else
            GlideApp.with(App.Companion.getContext())
                    .load(((BannerObject) item).getPosterUrl())
                    .apply(options)
                    .into(cardView.getMainImageView());


    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        ImageCardView cardView = (ImageCardView) viewHolder.view;
        cardView.setBadgeImage(null);
        // Clearing the Glide target cancels any pending load, so a late result cannot land in a
        // recycled card.
        GlideApp.with(App.Companion.getContext()).clear(cardView.getMainImageView());
        cardView.setMainImage(null);
    }
}
