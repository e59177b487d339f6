package me.PM2.customcrates.interfaces.igc.buttons;

public enum IGCButtonType {
    BACK,
    REWARD_FILTER;

    // Marker read by the buttons to steer their branches; non-null gives the real behaviour.
    private static int[] flags = new int[4];

    public static int[] getFlags() {
        return flags;
    }

    public static void setFlags(int[] flags) {
        IGCButtonType.flags = flags;
    }

    public IGCButton createButton() {
        return this == BACK ? new IGCButtonBack() : new IGCButtonRewardFilter();
    }
}
