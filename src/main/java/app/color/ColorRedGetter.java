/*
 * Singleton getter for a color's red channel, built on ColorRedProperty and named getColorRed.
 */
package app.color;

public final class ColorRedGetter extends ColorGetter {
    public static final ColorRedGetter INSTANCE;
    private static final String propertyName;

    private ColorRedGetter() {
        super(ColorRedProperty.INSTANCE);
    }

    static {
        // This is the only instance, because the constructor is private.
        ColorRedGetter colorRedGetter = new ColorRedGetter();
        INSTANCE = colorRedGetter;
        propertyName = "getColorRed";
    }

    @Override
    public String getPropertyName() {
        return propertyName;
    }
}
