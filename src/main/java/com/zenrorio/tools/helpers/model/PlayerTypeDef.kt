/*
 * Parameterless marker annotation that is kept only in source, not in compiled output.
 */
package com.zenrorio.tools.helpers.model

@Retention(AnnotationRetention.SOURCE)
annotation class PlayerTypeDef
