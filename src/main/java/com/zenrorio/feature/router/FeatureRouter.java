/*
 * Navigation contract that features call to move between screens, passing channel and schedule
 * data or a parental-control result without depending on how navigation is carried out.
 */
package com.zenrorio.feature.router;

import com.zenrorio.feature.profile.pages.parentalcontrol.model.ParentalControlResult;

import app.epg.model.Channel2;
import app.epg.model.ScheduledItem;

public interface FeatureRouter {
    void navigate(String str, Channel2 channel2, ScheduledItem scheduledItem);

    void goBack();

    void openPage(Pages pages);

    void showParentalControl(ParentalControlResult parentalControlResult);
}
