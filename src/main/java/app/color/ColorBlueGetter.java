/*
 * Singleton getter for a color's blue channel, built on ColorBlueProperty and named getColorBlue.
 */
package app.color;

public final class ColorBlueGetter extends ColorGetter {
    public static final ColorBlueGetter INSTANCE;
    private static final String propertyName;

    private ColorBlueGetter() {
        super(ColorBlueProperty.INSTANCE);
    }

    static {
        // This is the only instance, because the constructor is private.
        ColorBlueGetter colorBlueGetter = new ColorBlueGetter();
        INSTANCE = colorBlueGetter;
        propertyName = "getColorBlue";
    }

    @Override
    public String getPropertyName() {
        return propertyName;
    }
}
