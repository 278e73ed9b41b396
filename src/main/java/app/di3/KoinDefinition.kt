/*
 * Pairs a module with the bean factory that was declared in it.
 */
package app.di3

import app.di.instance.BeanFactory
import app.di.module.Module

data class KoinDefinition(
    val module: Module,
    val factory: BeanFactory<*>
)
