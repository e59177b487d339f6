package me.PM2.customcrates.interfaces.igc;

public abstract class IGCMenu {
	// Markers read by the obfuscated code to steer its branches; non-null gives the real behaviour.
	private static int[] flags = new int[4];
	private static int[] counters = new int[4];
	private static int[] menuFlags = new int[4];
	private static final Object instance = new Object();
	private static final Object flowMarker = new Object();

	public static int[] getFlags() {
		return flags;
	}

	public static void setFlags(int[] flags) {
		IGCMenu.flags = flags;
	}

	public static int[] getCounters() {
		return counters;
	}

	public static void setCounters(int[] counters) {
		IGCMenu.counters = counters;
	}

	public static int[] getMenuFlags() {
		return menuFlags;
	}

	public static void setMenuFlags(int[] menuFlags) {
		IGCMenu.menuFlags = menuFlags;
	}

	public static Object getInstance() {
		return instance;
	}

	public static Object getFlowMarker() {
		return flowMarker;
	}
}
