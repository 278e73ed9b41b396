/*
 * Binds Mapper to take any ReceiveArrayItem and return an untyped list.
 */
package channels.favorites

import com.zenrorio.common.Mapper
import com.zenrorio.common.serialization.Item

interface ReceiveArrayMapper:Mapper<Item.ReceiveArrayItem<*>, List<*>>
