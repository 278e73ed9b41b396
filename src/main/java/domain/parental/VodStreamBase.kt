/*
 * Empty sealed class; its subclasses must share its package and module.
 */
package domain.parental

sealed class VodStreamBase
