/*
 * Flattens modules with their includes into one ordered set, and raises the override error for a
 * factory clashing at a key.
 */
package app.di.module

import app.di.instance.BeanFactory
import org.koin.core.error.DefinitionOverrideException

fun flatten(modules: List<Module>): Set<Module> {
    val allModules = LinkedHashSet<Module>()
    collectModules(modules, allModules)
    return allModules
}

private fun collectModules(modules: List<Module>, flatList : MutableSet<Module>) {
    modules.forEach { module ->
        flatList.add(module)
        collectModules(module.includedModules, flatList)
    }
}

fun throwOverride(factory: BeanFactory<*>, mapping: String) {
    throw DefinitionOverrideException("Already existing definition for ${factory.beanDefinition} at $mapping")
}
