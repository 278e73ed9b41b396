/*
 * Singleton setter for a color's red channel, built on ColorRedMutableProperty and named
 * setColorRed.
 */
package app.color;

public final class ColorRedSetter extends ColorSetter {
    public static final ColorRedSetter INSTANCE;
    private static final String propertyName;

    private ColorRedSetter() {
        super(ColorRedMutableProperty.INSTANCE);
    }

    static {
        // This is the only instance, because the constructor is private.
        ColorRedSetter colorRedSetter = new ColorRedSetter();
        INSTANCE = colorRedSetter;
        propertyName = "setColorRed";
    }

    @Override
    public String getPropertyName() {
        return propertyName;
    }
}
