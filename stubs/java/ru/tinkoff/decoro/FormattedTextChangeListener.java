/*
 * Stand-in for ru.tinkoff.decoro (not served): hears a format watcher's edits. beforeFormatting
 * returning true leaves the new text unformatted.
 */
package ru.tinkoff.decoro;

import ru.tinkoff.decoro.watchers.FormatWatcher;

public interface FormattedTextChangeListener {
    boolean beforeFormatting(String oldValue, String newValue);

    void onTextFormatted(FormatWatcher formatter, String newFormattedText);
}
