/*
 * Builds JavaTypeAttributes for this usage with INFLEXIBLE flexibility and no default type; a
 * given type parameter becomes the only visited one, otherwise the visited set stays null.
 */
package app.javatypes

import descriptors.TypeParameter
import types.TypeUsage

fun TypeUsage.createJavaTypeAttributes(
    isForAnnotationParameter: Boolean = false,
    isRaw: Boolean = false,
    typeParameter: TypeParameter? = null,
): JavaTypeAttributes {
    return JavaTypeAttributes(
        this,
        isRaw = isRaw,
        isForAnnotationParameter = isForAnnotationParameter,
        visitedTypeParameters = typeParameter?.let { setOf(it) }
    )
}
