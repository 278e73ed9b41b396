/*
 * Defines a single callback that receives the EpgEvent passed to onProgramRestrict.
 */
package com.zenrorio.phoenix.tv.view.player;

import com.zenrorio.phoenix.EpgEvent;

public interface ProgramAgeRatingRestrictListener {
    void onProgramRestrict(EpgEvent event);
}
