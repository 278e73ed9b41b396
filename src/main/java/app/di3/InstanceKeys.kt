/*
 * Builds a string key for an instance from its class name, optional qualifier and scope qualifier,
 * joined with colons.
 */
@file:JvmName("InstanceKeys")

package app.di3

import app.names.Qualifier
import name.cache.nameOf
import kotlin.reflect.KClass

fun keyOf(
    clazz: KClass<*>,
    qualifier: Qualifier?,
    scopeQualifier: Qualifier,
): String {
    val qualifierName = qualifier?.value ?: ""
    val className = clazz.nameOf()
    // For example, class name "Foo", a null qualifier and scope "S" give "Foo::S". A missing
    // qualifier leaves an empty middle segment, so the key keeps three parts.
    return "$className:$qualifierName:$scopeQualifier"
}
