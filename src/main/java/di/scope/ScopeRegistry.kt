package di.scope

class ScopeRegistry(private val _koin: Oi.a_2) {


    /**
     * Initialised before init runs because property initializers run top to bottom.
     */
    val rootScope = aj.a_2(rootQualifier, "_root_", true, _koin)

    private val registeredKeys: HashSet<Any> = HashSet()
    private val scopes: MutableMap<Any, Any> = ej.b_2.f()

    // The root scope is registered as soon as the registry is created.
    init {
        // This block must stay below registeredKeys and scopes; placed above them, both would
        // still be null.
        val koinScopeId = rootScope.f()
        registeredKeys.add(koinScopeId)

        val koinScopeDefinitionId = rootScope.d()
        scopes[koinScopeDefinitionId] = rootScope
    }

    private fun registerModule(module: Vi.a_2) {
        val koinScopeDefinitionIds = module.d()
        // HashSet drops repeated ids, so registering a module twice adds nothing.
        registeredKeys.addAll(koinScopeDefinitionIds)
    }

    fun registerModules(modules: Set<Vi.a_2>) {
        modules.forEach { module ->
            registerModule(module)
        }
    }

    companion object {
        val rootQualifier: Yi.c_2 = Yi.a("_root_")

    }
}
