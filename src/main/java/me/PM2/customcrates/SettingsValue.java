package me.PM2.customcrates;

public enum SettingsValue {

	LOG_SUCCESSES("log-successes"),
	MAX_OPENING_SAME_TIME("max-opening-same-time"),
	SHIFT_CLICK_OPEN_ALL("shift-click-open-all"),
	REWARD_DISPLAY_ENABLED("reward-display.enabled"),
	REQUIRE_KEY_LORE("require-key.lore"),
	REQUIRE_KEY_ENCHANTS("require-key.enchants"),
	REQUIRE_KEY_NBT("require-key.nbt"),
	CA_FADE_IN("crate-actions.fade-in"),
	CA_STAY("crate-actions.stay"),
	CA_FADE_OUT("crate-actions.fade-out");

	private final String path;

	SettingsValue(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public Object getValue(SpecializedCrates plugin) {
		return plugin.getSettings().getObjectValues().get(getPath());
	}

}
