/*
 * Singleton setter for a color's blue channel, built on ColorBlueMutableProperty and named
 * setColorBlue.
 */
package app.color;

public final class ColorBlueSetter extends ColorSetter {
    public static final ColorBlueSetter INSTANCE;
    private static final String propertyName;

    private ColorBlueSetter() {
        super(ColorBlueMutableProperty.INSTANCE);
    }

    static {
        // This is the only instance, because the constructor is private.
        ColorBlueSetter colorBlueSetter = new ColorBlueSetter();
        INSTANCE = colorBlueSetter;
        propertyName = "setColorBlue";
    }

    @Override
    public String getPropertyName() {
        return propertyName;
    }
}
