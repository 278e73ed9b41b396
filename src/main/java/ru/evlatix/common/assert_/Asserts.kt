package ru.evlatix.common.assert_

import android.os.Looper

/**
 * Класс для валидации кода.
 * Конструкции [enabled] выполняются только если значение true.
 * */
object Asserts {
    /** Признак активности валидации */
    @Volatile
    var enabled: Boolean = false

    /** Проваливает валидацию */
    inline fun fail(message: String? = null) {
        // When disabled nothing is thrown, but callers still evaluate the arguments.
        if (enabled) {
            throw AssertionError(message)
        }
    }

    /** Проваливает валидацию, если [value] равно null */
    inline fun assertNonNull(value: Any?, message: String? = null) {
        if (enabled) {
            if (value == null) {
                throw AssertionError(message)
            }
        }
    }

    /** Проваливает валидацию, если выполняется условие не [value] */
    inline fun assertTrue(value: Boolean?, message: String? = null) {
        if (enabled) {
            // Only an exact true passes; null fails.
            if (value != true) {
                throw AssertionError(message)
            }
        }
    }

    /** Проваливает валидацию, если выполняется условие [value] */
    inline fun assertFalse(value: Boolean?, message: String? = null) {
        if (enabled) {
            // Only an exact false passes; null fails.
            if (value != false) {
                throw AssertionError(message)
            }
        }
    }

    /** Проваливает валидацию, если работа в главном потоке */
    inline fun assertWorkerThread(message: String? = null) {
        if (enabled) {
            // A thread with no looper gets null here, so it counts as a worker thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw AssertionError(message)
            }
        }
    }

    /** Проваливает валидацию, если работа в рабочем потоке */
    inline fun assertMainThread(message: String? = null) {
        if (enabled) {
            // A thread with no looper also fails this check.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw AssertionError(message)
            }
        }
    }
}
