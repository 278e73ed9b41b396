/*
 * Marker type that adds no members beyond those inherited from OfferRequester.
 */
package app.feature;

import app.time.OfferRequester;

public interface Feature extends OfferRequester {
}
