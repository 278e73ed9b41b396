package app.analytics5

/** The device's brand as the statistics and the content server name it (the vendor's id, else the platform's). */
interface BrandProvider {
    fun getBrand(): String
}
