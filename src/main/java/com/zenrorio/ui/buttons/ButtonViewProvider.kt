/*
 * A function type that takes no arguments and yields a ButtonView.
 */
package com.zenrorio.ui.buttons

interface ButtonViewProvider : () -> ButtonView
