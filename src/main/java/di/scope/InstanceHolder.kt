package di.scope

/**
 * _koin is kept for the holder's lifetime; instances starts from org.koin.mp.KoinPlatformTools.safeHashMap().
 */
class InstanceHolder(private val _koin: org.koin.core.Koin) {

    private val instances = org.koin.mp.KoinPlatformTools.safeHashMap<String, org.koin.core.instance.InstanceFactory<*>>()

}
