/*
 * Integer codes 1 through 13, one per named place; value carries the number.
 */
package com.zenrorio.proto

enum class ButtonPlace(val value: Int) {
    FILMS(1),
    CONTENT_CARD(2),
    MY_FILMS(3),
    CONTENT_GRID(4),
    PAYMENT(5),
    PLAYER_MANAGE_ROW(6),
    MY_BOUGHT(7),
    SERIALS(8),
    MENU(9),
    PERSON_CARD(10),
    COLLECTION_CONTENT(11),
    MAIN_SCREEN(12),
    KIDS_SCREEN(13),
    ;
}
