package app.di.instance

import app.names.Qualifier
import kotlin.reflect.KClass

/** What a module knows of one definition: the types it is bound to and its qualifiers. */
class BeanDefinition<T>(
    val scopeQualifier: Qualifier,
    val primaryType: KClass<*>,
    val qualifier: Qualifier?,
    val secondaryTypes: List<KClass<*>> = emptyList(),
)

/** Makes the instances of one [BeanDefinition]. */
abstract class BeanFactory<T>(val beanDefinition: BeanDefinition<T>)
