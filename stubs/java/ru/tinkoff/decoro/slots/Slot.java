/*
 * Stand-in for ru.tinkoff.decoro (not served): one position of a mask. A hardcoded slot holds a
 * fixed character; an input slot takes one character that its rule accepts.
 */
package ru.tinkoff.decoro.slots;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class Slot {
    /** Decides whether an input slot takes a character. */
    interface Rule {
        boolean accepts(char c);
    }

    private final Character hardcodedValue;
    private final Rule rule;
    private final Set<Integer> tags = new HashSet<>();

    Slot(Character hardcodedValue, Rule rule) {
        this.hardcodedValue = hardcodedValue;
        this.rule = rule;
    }

    public Slot withTags(Integer... tags) {
        this.tags.addAll(Arrays.asList(tags));
        return this;
    }

    public Set<Integer> getTags() {
        return Collections.unmodifiableSet(tags);
    }

    public boolean isHardcoded() {
        return hardcodedValue != null;
    }

    /** The fixed character of a hardcoded slot. */
    public char getHardcodedValue() {
        return hardcodedValue;
    }

    public boolean accepts(char c) {
        return hardcodedValue == null && rule.accepts(c);
    }

    @Override
    public String toString() {
        return hardcodedValue != null ? String.valueOf(hardcodedValue) : "_";
    }
}
