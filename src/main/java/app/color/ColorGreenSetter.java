/*
 * Singleton setter for a color's green channel, built on ColorGreenMutableProperty and named
 * setColorGreen.
 */
package app.color;

public final class ColorGreenSetter extends ColorSetter {
    public static final ColorGreenSetter INSTANCE;
    private static final String propertyName;

    private ColorGreenSetter() {
        super(ColorGreenMutableProperty.INSTANCE);
    }

    static {
        // This is the only instance, because the constructor is private.
        ColorGreenSetter colorGreenSetter = new ColorGreenSetter();
        INSTANCE = colorGreenSetter;
        propertyName = "setColorGreen";
    }

    @Override
    public String getPropertyName() {
        return propertyName;
    }
}
