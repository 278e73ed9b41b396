/*
 * Stand-in for ru.tinkoff.decoro (not served): the kinds of slot that the masks are built from.
 */
package ru.tinkoff.decoro.slots;

public final class PredefinedSlots {
    private PredefinedSlots() {
    }

    public static Slot digit() {
        return new Slot(null, Character::isDigit);
    }

    public static Slot any() {
        return new Slot(null, c -> true);
    }

    public static Slot hardcodedSlot(char value) {
        return new Slot(value, null);
    }
}
