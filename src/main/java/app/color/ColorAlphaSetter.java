/*
 * Singleton setter for a color's alpha channel, built on ColorAlphaMutableProperty and named
 * setColorAlpha.
 */
package app.color;

public final class ColorAlphaSetter extends ColorSetter {
    public static final ColorAlphaSetter INSTANCE;
    private static final String propertyName;

    private ColorAlphaSetter() {
        super(ColorAlphaMutableProperty.INSTANCE);
    }

    static {
        // This is the only instance, because the constructor is private.
        ColorAlphaSetter colorAlphaSetter = new ColorAlphaSetter();
        INSTANCE = colorAlphaSetter;
        propertyName = "setColorAlpha";
    }

    @Override
    public String getPropertyName() {
        return propertyName;
    }
}
