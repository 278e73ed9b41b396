package di.scope

/**
 * _koin is kept for the holder's lifetime; instances starts from ej.b_2.f().
 */
class InstanceHolder(private val _koin: Oi.a_2) {

    private val instances = ej.b_2.f()

}
