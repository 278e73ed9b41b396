/*
 * Fixes the Mapper contract to turn a received array item into a MelneNiaResponse.
 */
package app.recommendations.mapping

import app.content.MelneNiaResponse
import com.zenrorio.common.Mapper
import com.zenrorio.common.serialization.Item

interface ItemMapper: Mapper<Item.ReceiveArrayItem<*>, MelneNiaResponse>
