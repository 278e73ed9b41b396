/*
 * Fixes the pagination-params mapper contract to grid payloads as its input type.
 */
package com.zenrorio.feature.grid

import mapping.PaginationParamsMapper

interface GridPayloadMapper: PaginationParamsMapper<GridTypedPayload>
