/*
 * Empty marker annotation with SOURCE retention, so it is not visible at runtime.
 */
package com.zenrorio.tools.helpers.model

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class TabsTypeDef {
}
