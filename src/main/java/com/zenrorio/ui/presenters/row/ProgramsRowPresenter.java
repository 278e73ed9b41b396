/*
 * Marker interface implemented by the program row presenter; it declares no methods.
 */
package com.zenrorio.ui.presenters.row;

interface ProgramsRowPresenter {
}
