/*
 * Singleton getter for a color's alpha channel, built on ColorAlphaProperty and named
 * getColorAlpha.
 */
package app.color;

public final class ColorAlphaGetter extends ColorGetter {
    public static final ColorAlphaGetter INSTANCE;
    private static final String propertyName;

    private ColorAlphaGetter() {
        super(ColorAlphaProperty.INSTANCE);
    }

    static {
        // This is the only instance, because the constructor is private.
        ColorAlphaGetter colorAlphaGetter = new ColorAlphaGetter();
        INSTANCE = colorAlphaGetter;
        propertyName = "getColorAlpha";
    }

    @Override
    public String getPropertyName() {
        return propertyName;
    }
}
