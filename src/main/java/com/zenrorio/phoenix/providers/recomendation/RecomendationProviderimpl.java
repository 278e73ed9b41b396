/*
 * Implements the recommendation provider by passing both calls to the shared MDSInteractor
 * instance and returning its observables as they are, with no caching, threading or error handling
 * added here.
 */
package com.zenrorio.phoenix.providers.recomendation;

import com.zenrorio.core.mds.api.MDSInteractor;
import com.zenrorio.core.mds.models.RestFeeds;
import com.zenrorio.core.mds.models.RestPromotion;

import io.reactivex.Observable;

public class RecomendationProviderimpl implements RecomendationProvider {
    @Override
    public Observable<RestFeeds> loadRecomendations() {
        return MDSInteractor.Companion.getInstance().loadRecomendations();
    }

    @Override
    public Observable<RestPromotion> loadPromotion(String promotionId) {
        return MDSInteractor.Companion.getInstance().loadPromotion(promotionId);
    }

}
