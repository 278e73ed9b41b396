/*
 * A more-info object that may carry a scheduled program.
 */
package com.zenrorio.feature.moreinfo.model

import app.epg.model.ScheduledItem

interface IMoreInfoProgramObject : IMoreInfoObject {
    val program: ScheduledItem?
}
