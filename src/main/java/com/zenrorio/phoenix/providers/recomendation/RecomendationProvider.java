/*
 * Contract for loading recommendation feeds, and a single promotion by its id, as observables.
 */
package com.zenrorio.phoenix.providers.recomendation;

import com.zenrorio.core.mds.models.RestFeeds;
import com.zenrorio.core.mds.models.RestPromotion;

import io.reactivex.Observable;

public interface RecomendationProvider {
    Observable<RestFeeds> loadRecomendations();
    Observable<RestPromotion> loadPromotion(String promotionId);
}
