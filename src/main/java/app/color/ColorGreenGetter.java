/*
 * Singleton getter for a color's green channel, built on ColorGreenProperty and named
 * getColorGreen.
 */
package app.color;

public final class ColorGreenGetter extends ColorGetter {
    public static final ColorGreenGetter INSTANCE;
    private static final String propertyName;

    private ColorGreenGetter() {
        super(ColorGreenProperty.INSTANCE);
    }

    static {
        // This is the only instance, because the constructor is private.
        ColorGreenGetter colorGreenGetter = new ColorGreenGetter();
        INSTANCE = colorGreenGetter;
        propertyName = "getColorGreen";
    }

    @Override
    public String getPropertyName() {
        return propertyName;
    }
}
