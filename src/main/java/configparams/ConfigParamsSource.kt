/*
 * Contract for loading config parameters, reporting success or an optional error message.
 */
package configparams

interface ConfigParamsSource {
    suspend fun loadConfigParams(): Result

    sealed interface Result {
        data object Success : Result
        @JvmInline
        value class Error(val message: String?) : Result
    }
}
