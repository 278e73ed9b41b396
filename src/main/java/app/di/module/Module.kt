/*
 * Holds one dependency module's registrations: a set of single-instance definitions, a map from
 * string keys to bean factories, scope classes and included modules. indexPrimaryType and
 * indexSecondaryTypes build each key with keyOf from a type plus the definition's qualifier and
 * scope qualifier, so one factory can sit under several keys. Equality and hashing depend only on
 * the id read at construction, never on contents.
 */
package app.di.module

import app.di3.keyOf
import app.di.instance.BeanFactory
import app.di.instance.SingleInstanceFactory
import app.di.platform.KoinApplicationFactory
import kotlin.reflect.KClass

class Module internal constructor(
    /**
     * Whether the instances of this module are created at startup.
     */
    val isCreatedAtStart: Boolean
) {
    private val id: String = KoinApplicationFactory.KoinFactoryHolder.generateId()

    /**
     * Callers can read the set but only this class can replace it; being a HashSet, it keeps one
     * copy of factories that are equal.
     */
    var definitions = HashSet<SingleInstanceFactory<*>>()
        private set

    internal val factories = HashMap<String, BeanFactory<*>>()

    internal val scopes = HashSet<KClass<*>>()

    /**
     * Modules included by this module.
     */
    internal val includedModules: List<Module> = ArrayList()

    /**
     * Adds the factory to [definitions].
     * @param instanceFactory factory to add
     */
    fun addDefinition(instanceFactory: SingleInstanceFactory<*>) {
        definitions.add(instanceFactory)
    }

    /**
     * Saves the factory under the given mapping key.
     */
    fun saveFactory(mapping: String, factory: BeanFactory<*>) {
        // A plain map put: a second factory saved under the same mapping replaces the first.
        factories[mapping] = factory
    }

    fun indexPrimaryType(instanceFactory: BeanFactory<*>) {
        val definition = instanceFactory.beanDefinition
        saveFactory(keyOf(definition.primaryType, definition.qualifier, definition.scopeQualifier), instanceFactory)
    }

    fun indexSecondaryTypes(instanceFactory: BeanFactory<*>) {
        val definition = instanceFactory.beanDefinition
        // Each secondary type gets its own key pointing at the same factory; an empty list saves
        // nothing.
        definition.secondaryTypes.forEach { type ->
            saveFactory(keyOf(type, definition.qualifier, definition.scopeQualifier), instanceFactory)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || Module::class.java != other.javaClass) return false

        val module = other as Module

        // Two modules with identical definitions but different ids are unequal.
        if (id != module.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
