package changes

import Ri.e_2
import Ti.d_2

/**
 * If block is null, nothing runs and the receiver comes back unchanged.
 */
fun e_2.applyChanges(block: (Ri.a_2.() -> Unit)?): e_2 {
    block?.let {
        val beanDefinition: Ri.a_2 = a().c()
        // The qualifier is captured before block runs so that a change made by block can be
        // detected afterwards.
        val qualifier: Yi.a_2? = beanDefinition.c()
        beanDefinition.it()
        if (beanDefinition.c() != qualifier) {
            b().f(a())
        }
        if (beanDefinition.e().isNotEmpty()) {
            b().g(a())
        }
        if (beanDefinition.f() && a() is d_2<*>) {
            b().h(a() as d_2<*>)
        }
    }
    return this
}
