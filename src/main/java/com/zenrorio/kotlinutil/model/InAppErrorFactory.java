/*
 * Contract for building an in-app error from two strings and an int.
 */
package com.zenrorio.kotlinutil.model;

public interface InAppErrorFactory {
    AppException.InAppError createError(String str, int i, String str2);
}
