package com.zenrorio.tools.helpers.model

/**
 * Source-retention marker annotation with no parameters, absent from compiled classes.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class RegPageTypeDef
