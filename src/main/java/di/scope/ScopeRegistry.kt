/*
 * Tracks Koin scope identifiers for one Koin instance. Construction creates the root scope under
 * the "_root_" qualifier and records it. registerModules then adds every scope qualifier that each
 * module declares to the same key set.
 */
package di.scope

class ScopeRegistry(private val _koin: org.koin.core.Koin) {


    val rootScope = org.koin.core.scope.Scope(rootQualifier, "_root_", true, _koin)

    /**
     * Being a set, it keeps a qualifier declared by several modules, or by the root scope and a
     * module, only once.
     */
    private val registeredKeys: HashSet<Any> = HashSet()
    private val scopes: MutableMap<Any, Any> = org.koin.mp.KoinPlatformTools.safeHashMap()

    // The root scope is registered as soon as the registry is created.
    init {
        val koinScopeId = rootScope.scopeQualifier
        registeredKeys.add(koinScopeId)

        val koinScopeDefinitionId = rootScope.id
        scopes[koinScopeDefinitionId] = rootScope
    }

    private fun registerModule(module: org.koin.core.module.Module) {
        // Module.scopes is internal to Koin.
        @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
        val koinScopeDefinitionIds = module.scopes
        registeredKeys.addAll(koinScopeDefinitionIds)
    }

    fun registerModules(modules: Set<org.koin.core.module.Module>) {
        modules.forEach { module ->
            registerModule(module)
        }
    }

    companion object {
        val rootQualifier: org.koin.core.qualifier.StringQualifier = org.koin.core.qualifier._q("_root_")

    }
}
