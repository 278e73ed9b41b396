/*
 * Stand-in for ru.tinkoff.decoro (not served): a mask with its input. Text put into it fills the
 * input slots in order: a character that a hardcoded slot holds is taken as that slot, other
 * hardcoded slots are passed over, and a character that the next input slot refuses is dropped.
 */
package ru.tinkoff.decoro;

import ru.tinkoff.decoro.slots.Slot;

public class Mask {
    private final MaskDescriptor descriptor;
    private final Slot[] slots;
    private final Character[] values;
    private final StringBuilder extra = new StringBuilder();
    /** Index of the last slot that holds a value, -1 for none. */
    private int last = -1;

    public Mask(MaskDescriptor descriptor) {
        this.descriptor = descriptor;
        this.slots = descriptor.getSlots();
        this.values = new Character[slots.length];
        setText(descriptor.getInitialValue());
    }

    public void setText(CharSequence text) {
        java.util.Arrays.fill(values, null);
        extra.setLength(0);
        last = -1;
        if (text == null) return;
        int position = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            while (position < slots.length && slots[position].isHardcoded() && slots[position].getHardcodedValue() != c) position++;
            if (position >= slots.length) {
                if (!descriptor.isTerminated()) extra.append(c);
                continue;
            }
            if (slots[position].isHardcoded() || slots[position].accepts(c)) {
                if (!slots[position].isHardcoded()) last = position;
                values[position++] = c;
            }
        }
    }

    /** Whether the mask refuses input that would add characters: it forbids it when filled and is. */
    public boolean refusesInput() {
        if (!descriptor.isForbidInputWhenFilled() || !descriptor.isTerminated()) return false;
        for (int i = 0; i < slots.length; i++) if (!slots[i].isHardcoded() && values[i] == null) return false;
        return true;
    }

    /** The text with the hardcoded slots up to the last input character; the extra input after it. */
    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        if (last < 0 && extra.length() == 0) {
            if (descriptor.isHideHardcodedHead()) return "";
            for (int i = 0; i < slots.length && slots[i].isHardcoded(); i++) out.append(slots[i].getHardcodedValue());
            return out.toString();
        }
        int end = extra.length() > 0 ? slots.length - 1 : last;
        for (int i = 0; i <= end; i++) out.append(slots[i].isHardcoded() ? Character.valueOf(slots[i].getHardcodedValue()) : values[i]);
        return out.append(extra).toString();
    }

    /** Only the characters typed into input slots. */
    public String toUnformattedString() {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < slots.length; i++) if (!slots[i].isHardcoded() && values[i] != null) out.append(values[i]);
        return out.append(extra).toString();
    }
}
