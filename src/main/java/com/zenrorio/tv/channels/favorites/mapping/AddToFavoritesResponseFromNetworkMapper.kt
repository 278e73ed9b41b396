/*
 * Declares the contract that turns the network response to an add-to-favorites request into the
 * AddToFavoritesResponse model.
 */
package com.zenrorio.tv.channels.favorites.mapping

import com.zenrorio.channels.favorites.model.AddToFavoritesResponse
import com.zenrorio.common.Mapper
import com.zenrorio.tv.channels.favorites.models.DTOAddChannelToFavoriteResponse

interface AddToFavoritesResponseFromNetworkMapper : Mapper<DTOAddChannelToFavoriteResponse, AddToFavoritesResponse>
