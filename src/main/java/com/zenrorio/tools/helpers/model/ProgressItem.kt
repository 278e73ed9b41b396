/*
 * Class with no members or state, so instances differ only by identity.
 */
package com.zenrorio.tools.helpers.model

class ProgressItem
