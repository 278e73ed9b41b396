/*
 * Parameterless annotation whose source-only retention drops it from compiled output.
 */
package com.zenrorio.tools.helpers.model

@Retention(AnnotationRetention.SOURCE)
annotation class RowPresenterTypeDef
