package config.mapper

/** Maps a DTO of the client configuration to its model (the filters' mapper is one). */
interface ConfigMapper<in D, out M> {
    fun transform(value: D): M
}
