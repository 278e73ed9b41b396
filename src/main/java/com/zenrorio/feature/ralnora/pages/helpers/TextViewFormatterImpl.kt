/*
 * Instantiable TextViewFormatter that relies only on the interface's default bodies.
 */
package com.zenrorio.feature.ralnora.pages.helpers

class TextViewFormatterImpl: TextViewFormatter
