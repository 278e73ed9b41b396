package app.showcase

import app.time.ContentRepository
import app.vod.feed.ContentApi

class VodFeedUseCase(private val vodApiGateway: ContentApi) : ContentRepository {
     /**
      * A null request is accepted; any other request type throws ClassCastException.
      */
     override suspend fun load(request: ContentRepository.Request?) = loadVodFeed(request as FeedIdParams?)
     /**
      * Page is passed as the offset and size as the limit; both are null when params is null.
      */
     suspend fun loadVodFeed(params: FeedIdParams?) = vodApiGateway.getVodFeed(
         id = params?.feedId ?: "",
         offset = params?.pagination?.page,
         limit = params?.pagination?.size
     )
 }
