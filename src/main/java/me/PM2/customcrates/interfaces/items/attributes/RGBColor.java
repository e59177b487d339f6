package me.PM2.customcrates.interfaces.items.attributes;

/**
 * Holds a mutable red, green and blue triple, and also a static string slot that BukkitGlowEffect
 * writes and CompressedEnchantment reads.
 */
public class RGBColor {

    private int red;
    private int green;
    private int blue;

    static { if (RGBColor.getSharedValue() == null) RGBColor.setSharedValue(""); }

    public RGBColor() {
        this(0, 0, 0);
    }

    /**
     * Values are stored exactly as given, with no clamping to the 0 to 255 range.
     */
    public RGBColor(int red, int green, int blue) {
        this.red = red;
        this.blue = blue;
        this.green = green;
    }

    public int getRed() {
        return red;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public int getGreen() {
        return green;
    }

    public void setGreen(int green) {
        this.green = green;
    }

    public int getBlue() {
        return blue;
    }

    public void setBlue(int blue) {
        this.blue = blue;
    }

    public static void setSharedValue(String value) {
        RGBColor.sharedValue__ = value;
    }

    public static String getSharedValue() {
        return RGBColor.sharedValue__;
    }

    private static String sharedValue__;
}
