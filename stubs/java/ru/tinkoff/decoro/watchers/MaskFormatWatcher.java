/*
 * Stand-in for ru.tinkoff.decoro (not served): a format watcher for one mask, as the sign-in screens
 * make it from a MaskDescriptor.
 */
package ru.tinkoff.decoro.watchers;

import ru.tinkoff.decoro.MaskDescriptor;

public class MaskFormatWatcher extends DescriptorFormatWatcher {
    public MaskFormatWatcher(MaskDescriptor descriptor) {
        super(descriptor);
    }
}
