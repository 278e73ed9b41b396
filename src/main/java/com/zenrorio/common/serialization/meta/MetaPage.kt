/*
 * Serializable SerialMeta that wraps a single PageImpl under page.
 */
package com.zenrorio.common.serialization.meta

import kotlinx.serialization.Serializable

@Serializable
class MetaPage(val page: PageImpl) : SerialMeta()
