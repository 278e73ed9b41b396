/*
 * Shared constants; interface fields are implicitly public static final, so any class reads them
 * as Constant.NAME.
 */
package com.zenrorio.phoenix.util;

public interface Constant {
    boolean isInfocanalActiveWhenNorAuthorized = false;
    int SMS_CODE_LENGHT = 4;
    String FEED_GROUP = "Smart_TV";
    String MDS_URL = "https://cs1.ott.example";
    int CONNECTION_TIMEOUT = 30000;
    String LAST_SUCCESS_LOGIN = "last_success_login";
    int MAX_LENGTH_OF_PIN = 4;
    String platform = "smarttv";
}
