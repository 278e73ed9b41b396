/*
 * Adapts FavoriteChannelsApi to the FavoriteChannelsGateway contract, turning thrown errors into
 * CoroutineResult values. Each method calls the API in one try block and maps the DTO in a second,
 * so both network and mapping errors become Failure. CancellationException is rethrown in every
 * catch chain, so coroutine cancellation still propagates instead of being reported as a failure.
 */
package com.zenrorio.tv.channels.favorites.api

import com.zenrorio.channels.favorites.api.FavoriteChannelsGateway
import com.zenrorio.channels.favorites.model.AddToFavoritesResponse
import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.meta.MetaPage
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.tv.channels.DTOChannel
import com.zenrorio.tv.channels.favorites.mapping.AddToFavoritesResponseFromNetworkMapper
import com.zenrorio.tv.channels.favorites.mapping.FavoriteChannelsFromNetworkMapper
import com.zenrorio.tv.channels.favorites.models.DTOAddChannelToFavoriteResponse
import com.zenrorio.tv.channels.favorites.models.ToggleChannelInFavoritesRequestBody
import com.zenrorio.tv.model.Channel
import com.zenrorio.watch.model.Page
import com.zenrorio.watch.model.PagedItem
import com.zenrorio.watch.model.PagedItemImpl
import java.util.concurrent.CancellationException

internal class FavoriteChannelsGatewayImpl(
	private val api: FavoriteChannelsApi,
	private val mapFavoriteChannelsFromNetwork: FavoriteChannelsFromNetworkMapper,
	private val mapAddToFavoritesResponseFromNetwork: AddToFavoritesResponseFromNetworkMapper,
) : FavoriteChannelsGateway {

	override suspend fun loadFavoriteChannels(
		pageAfter: String?,
		pageBefore: String?,
	): CoroutineResult<PagedItem<List<Channel>>> {
		// Network errors become Failure; cancellation is always rethrown
		val result: CoroutineResult<Item.ReceiveArrayItem<DTOChannel>> = try {
			CoroutineResult.Success(api.loadFavoriteChannels(pageAfter, pageBefore))
		} catch (e: CancellationException) {
			throw e
		} catch (e: Throwable) {
			CoroutineResult.Failure(e)
		}
		// Mapping runs in its own try, so a malformed payload yields Failure rather than escaping
		// to the caller.
		return when (result) {
			is CoroutineResult.Success -> try {
				val receiveArrayItem = result.value
				// Pagination is taken only when meta is a MetaPage. Any other or null meta gives a
				// null page, while links and items are still returned.
				val page: Page? = (receiveArrayItem.meta as? MetaPage)?.page
				CoroutineResult.Success(
					PagedItemImpl(
						pagination = page,
						links = receiveArrayItem.links,
						item = mapFavoriteChannelsFromNetwork(receiveArrayItem),
					)
				)
			} catch (e: CancellationException) {
				throw e
			} catch (e: Throwable) {
				CoroutineResult.Failure(e)
			}
			is CoroutineResult.Failure -> CoroutineResult.Failure(result.value)
		}
	}

	override suspend fun addChannelToFavorites(channelId: String): CoroutineResult<AddToFavoritesResponse> {
		val result: CoroutineResult<DTOAddChannelToFavoriteResponse> = try {
			// The channel ID is wrapped in the same request body type that removal uses.
			CoroutineResult.Success(api.addChannelToFavorites(ToggleChannelInFavoritesRequestBody(channelId)))
		} catch (e: CancellationException) {
			throw e
		} catch (e: Throwable) {
			CoroutineResult.Failure(e)
		}
		return when (result) {
			is CoroutineResult.Success -> try {
				CoroutineResult.Success(mapAddToFavoritesResponseFromNetwork(result.value))
			} catch (e: CancellationException) {
				throw e
			} catch (e: Throwable) {
				CoroutineResult.Failure(e)
			}
			is CoroutineResult.Failure -> CoroutineResult.Failure(result.value)
		}
	}

	override suspend fun removeChannelFromFavorites(channelId: String): CoroutineResult<Unit> {
		// There is no mapping step here: success only means the delete call returned without
		// throwing, and Unit is reported.
		return try {
			api.removeChannelFromFavorites(ToggleChannelInFavoritesRequestBody(channelId))
			CoroutineResult.Success(Unit)
		} catch (e: CancellationException) {
			throw e
		} catch (e: Throwable) {
			CoroutineResult.Failure(e)
		}
	}

}
