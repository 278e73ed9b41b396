/*
 * Builds Koin parameter holders, either empty or from the given values.
 */
package parameters

import org.koin.core.parameter.ParametersHolder

object ParameterFactory {
    fun createEmpty() = ParametersHolder()
    fun fromParameters(vararg parameters: Any?) = ParametersHolder(parameters.toMutableList())
}
