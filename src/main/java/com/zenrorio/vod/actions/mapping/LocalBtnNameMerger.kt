package com.zenrorio.vod.actions.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.vod.actions.model.actionsv2.Action

interface LocalBtnNameMerger : Mapper<LocalBtnNameMerger.Param, String> {
    /**
     * isMelneNia picks the continue-watching text where one is configured.
     */
    class Param(val action: Action, val isMelneNia: Boolean = false)
}
