/*
 * Contract for a banner row presenter: it registers a listener that receives the clicked banner
 * and selects a position.
 */
package com.zenrorio.phoenix.tv.presenter.recommendation;

import com.zenrorio.phoenix.tv.view.recommendation.BannerObjectImpl;

public interface BannerListRowPresenter {
    void setOnBannerClickListener(OnBannerItemClickedListener listener);

    void setSelect(int position);

    interface OnBannerItemClickedListener {
        void onBannerClicked(BannerObjectImpl object);
    }
}
