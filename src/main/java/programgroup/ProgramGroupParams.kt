package programgroup

import app.time.ContentRepository
import com.zenrorio.vod.model.GridPagination

/** A page of a search result's programme group, found by its link. */
data class ProgramGroupParams(val pagination: GridPagination?, val groupLink: String) : ContentRepository.Request
