package com.zenrorio.feature.main.viemodel

import com.zenrorio.walle.DomainType

/**
 * Value object pairing a guid string with a DomainType, with structural equality.
 */
data class DebugInfo(val guid: String, val domainType: DomainType)
