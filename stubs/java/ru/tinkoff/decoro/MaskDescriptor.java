/*
 * Stand-in for ru.tinkoff.decoro (not served): what a mask is made of. A mask of slots takes no more
 * input than its slots; the empty mask takes any text as it is.
 */
package ru.tinkoff.decoro;

import java.util.Arrays;

import ru.tinkoff.decoro.slots.Slot;

public class MaskDescriptor {
    private final Slot[] slots;
    private final boolean terminated;
    private String initialValue;
    private boolean hideHardcodedHead;
    private boolean forbidInputWhenFilled;

    private MaskDescriptor(Slot[] slots, boolean terminated) {
        this.slots = slots;
        this.terminated = terminated;
    }

    public static MaskDescriptor ofSlots(Slot... slots) {
        return new MaskDescriptor(slots, true);
    }

    public static MaskDescriptor emptyMask() {
        return new MaskDescriptor(new Slot[0], false);
    }

    public Slot[] getSlots() {
        return slots;
    }

    public boolean isTerminated() {
        return terminated;
    }

    public String getInitialValue() {
        return initialValue;
    }

    public void setInitialValue(String initialValue) {
        this.initialValue = initialValue;
    }

    /** While no input slot is filled, the leading hardcoded slots aren't shown either. */
    public boolean isHideHardcodedHead() {
        return hideHardcodedHead;
    }

    public void setHideHardcodedHead(boolean hideHardcodedHead) {
        this.hideHardcodedHead = hideHardcodedHead;
    }

    /** Once every input slot is filled, input that would add characters is refused. */
    public boolean isForbidInputWhenFilled() {
        return forbidInputWhenFilled;
    }

    public void setForbidInputWhenFilled(boolean forbidInputWhenFilled) {
        this.forbidInputWhenFilled = forbidInputWhenFilled;
    }

    @Override
    public String toString() {
        return "MaskDescriptor" + Arrays.toString(slots) + (terminated ? "" : "...");
    }
}
