package com.zenrorio.phoenix.tv.utils;

/**
 * The DRM library's sign-in errors, by the number in brackets of its message with the dots
 * dropped: "(7.1)" is 71.
 */
public enum DRM_AUTH_ERRORS {
    DRM_ANOTHER_ERROR(0),
    DRM_ERROR_AUTH_1_2(12),
    DRM_ERROR_AUTH_3_2(32),
    DRM_ERROR_AUTH_7_1(71),
    DRM_ERROR_AUTH_7_2(72),
    DRM_ERROR_AUTH_8(8),
    DRM_ERROR_AUTH_9(9),
    DRM_ERROR_AUTH_10(10);

    private final int value;

    DRM_AUTH_ERRORS(int value) {
        this.value = value;
    }

    /** The error with this number, or null when there is none. */
    public static DRM_AUTH_ERRORS getByValue(int value) {
        for (DRM_AUTH_ERRORS error : values()) {
            if (error.value == value) {
                return error;
            }
        }
        return null;
    }
}
