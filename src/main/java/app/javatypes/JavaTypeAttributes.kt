/*
 * Holds the attributes used while resolving a Java type, adding flexibility, raw and
 * annotation-parameter flags to TypeAttributes. Instances never change: each with* method builds a
 * new one through copyWithOptions. equals and hashCode leave out visitedTypeParameters, so
 * instances that differ only in that set are equal.
 */
package app.javatypes

import descriptors.TypeParameter
import types.HeaderBinding
import types.TypeAttributes
import types.TypeUsage

class JavaTypeAttributes(
    override val howThisTypeIsUsed: TypeUsage,
    val flexibility: TypeFlexibility = TypeFlexibility.INFLEXIBLE,
    val isRaw: Boolean = false,
    val isForAnnotationParameter: Boolean = false,
    override val visitedTypeParameters: Set<TypeParameter>? = null,
    override val defaultType: HeaderBinding? = null
) : TypeAttributes(
    howThisTypeIsUsed,
    visitedTypeParameters,
    defaultType
) {
    /**
     * Each parameter defaults to the receiver's current value, so a caller names only the fields
     * it wants changed.
     */
    fun copyWithOptions(
        howThisTypeIsUsed: TypeUsage = this.howThisTypeIsUsed,
        flexibility: TypeFlexibility = this.flexibility,
        isRaw: Boolean = this.isRaw,
        isForAnnotationParameter: Boolean = this.isForAnnotationParameter,
        visitedTypeParameters: Set<TypeParameter>? = this.visitedTypeParameters,
        defaultType: HeaderBinding? = this.defaultType
    ): JavaTypeAttributes {
        return JavaTypeAttributes(
            howThisTypeIsUsed,
            flexibility,
            isRaw,
            isForAnnotationParameter,
            visitedTypeParameters,
            defaultType
        )
    }

    override fun equals(other: Any?): Boolean {
        // howThisTypeIsUsed and flexibility are compared by identity, defaultType by equals, and
        // visitedTypeParameters not at all.
        return other is JavaTypeAttributes
                && other.defaultType == defaultType
                && other.howThisTypeIsUsed === howThisTypeIsUsed
                && other.flexibility === flexibility
                && other.isRaw == isRaw
                && other.isForAnnotationParameter == isForAnnotationParameter
    }

    override fun hashCode(): Int {
        var result = defaultType?.hashCode() ?: 0
        // result + result * 31 equals result * 32, so each step multiplies by 32 before adding the
        // next field; overflow wraps silently. With a null defaultType the first step gives just
        // the usage's hash.
        result = result + result * 31 + howThisTypeIsUsed.hashCode()
        result = result + result * 31 + flexibility.hashCode()
        // Booleans add 1 for true and 0 for false.
        result = result + result * 31 + (if (isRaw) 1 else 0)
        result = result + result * 31 + (if (isForAnnotationParameter) 1 else 0)

        return result
    }

    fun withIsRaw(isRaw: Boolean) = copyWithOptions(isRaw = isRaw)

    override fun withDefaultType(defaultType: HeaderBinding?) = copyWithOptions(defaultType = defaultType)

    fun withFlexibility(flexibility: TypeFlexibility) = copyWithOptions(flexibility = flexibility)

    /**
     * Set.plus returns a new set, so the receiver's set is not changed; a null set starts as a
     * one-element set holding typeParameter.
     */
    override fun withTypeParameter(typeParameter: TypeParameter): JavaTypeAttributes {
        return copyWithOptions(
            visitedTypeParameters = visitedTypeParameters?.plus(typeParameter)
                ?: setOf(typeParameter)
        )
    }
    
    override fun toString(): String {
        return "JavaTypeAttributes(howThisTypeIsUsed=$howThisTypeIsUsed, flexibility=$flexibility, isRaw=$isRaw, isForAnnotationParameter=$isForAnnotationParameter, visitedTypeParameters=$visitedTypeParameters, defaultType=$defaultType)"
    }
}
