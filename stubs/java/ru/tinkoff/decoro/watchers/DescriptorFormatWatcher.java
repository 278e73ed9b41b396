/*
 * Stand-in for ru.tinkoff.decoro (not served): a format watcher whose mask is made from a
 * MaskDescriptor.
 */
package ru.tinkoff.decoro.watchers;

import ru.tinkoff.decoro.Mask;
import ru.tinkoff.decoro.MaskDescriptor;

public class DescriptorFormatWatcher extends FormatWatcher {
    private MaskDescriptor descriptor;

    public DescriptorFormatWatcher(MaskDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    protected Mask createMask() {
        return new Mask(descriptor);
    }

    public void changeMask(MaskDescriptor descriptor) {
        this.descriptor = descriptor;
        refreshMask();
    }
}
