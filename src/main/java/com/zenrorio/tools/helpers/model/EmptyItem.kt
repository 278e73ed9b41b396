/*
 * Stateless marker type; without data class, instances compare by identity.
 */
package com.zenrorio.tools.helpers.model

class EmptyItem
