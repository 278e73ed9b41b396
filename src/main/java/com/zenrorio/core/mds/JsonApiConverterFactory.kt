package com.zenrorio.core.mds

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type
import moe.banana.jsonapi2.Document
import moe.banana.jsonapi2.Resource
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Reads the MDS answers that are JSON:API documents (a document, a resource or an array of
 * resources) with the Moshi adapters of the JSON:API factory; other types go to the next converter.
 */
class JsonApiConverterFactory private constructor(private val moshi: Moshi) : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        val raw = Types.getRawType(type)
        val isJsonApi = Document::class.java.isAssignableFrom(raw) || Resource::class.java.isAssignableFrom(raw) ||
            (raw.isArray && Resource::class.java.isAssignableFrom(raw.componentType))
        if (!isJsonApi) return null
        val adapter = moshi.adapter<Any>(type)
        return Converter<ResponseBody, Any> { body -> body.use { adapter.fromJson(it.source()) } }
    }

    companion object {
        @JvmStatic
        fun create(moshi: Moshi): JsonApiConverterFactory = JsonApiConverterFactory(moshi)
    }
}
