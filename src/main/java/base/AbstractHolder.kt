package base

import Nh.T0_2
import kg.a_2
import kg.g_2

/**
 * The constructor is protected, so only subclasses can create instances, and each one passes null
 * to the a_2 constructor.
 */
abstract class AbstractHolder protected constructor() : a_2(null), T0_2 {

    companion object : g_2.c_2
}
