package config.mapper

/** Maps a DTO of the client configuration to its model. */
interface DtoMapper<in D, out M> {
    fun transform(value: D): M
}
