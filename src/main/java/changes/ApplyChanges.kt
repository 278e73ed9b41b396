/*
 * Runs an optional block on the bean definition behind a Koin definition, then refreshes the
 * module's indexes to match the edits; a null block changes nothing.
 */
package changes

import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.SingleInstanceFactory

fun <T> KoinDefinition<T>.applyChanges(block: (org.koin.core.definition.BeanDefinition<T>.() -> Unit)?): KoinDefinition<T> {
    block?.let {
        val beanDefinition: org.koin.core.definition.BeanDefinition<T> = factory.beanDefinition
        // Saved before the block runs so that a changed qualifier can be detected and the primary
        // type indexed again.
        val qualifier: org.koin.core.qualifier.Qualifier? = beanDefinition.qualifier
        beanDefinition.it()
        if (beanDefinition.qualifier != qualifier) {
            module.indexPrimaryType(factory)
        }
        if (beanDefinition.secondaryTypes.isNotEmpty()) {
            module.indexSecondaryTypes(factory)
        }
        if (beanDefinition._createdAtStart && factory is SingleInstanceFactory<*>) {
            module.prepareForCreationAtStart(factory as SingleInstanceFactory<*>)
        }
    }
    return this
}
