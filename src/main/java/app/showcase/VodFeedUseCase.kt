package app.showcase

import app.time.ContentRepository
import app.vod.feed.ContentApi

class VodFeedUseCase(private val vodApiGateway: ContentApi) : ContentRepository {
     /**
      * A null request is accepted; any other request type throws ClassCastException.
      */
     override suspend fun load(request: ContentRepository.Request?) = loadVodFeed(request as FeedIdParams?)
     /**
      * The pagination's offset and limit are passed on; both are null when params is null. No
      * type, filter or ordering narrows the feed.
      */
     suspend fun loadVodFeed(params: FeedIdParams?) = vodApiGateway.loadVodList(
         id = params?.feedId ?: "",
         offset = params?.pagination?.offset,
         limit = params?.pagination?.limit,
         types = emptyList(),
         filter = null,
         sort = null
     )
 }
