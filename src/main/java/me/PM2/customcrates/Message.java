package me.PM2.customcrates;

import me.PM2.customcrates.utils.ChatUtils;

import org.bukkit.entity.Player;

public enum Message {

	NO_PERMISSIONS,
	TOGGLE_LUCKYCRATE,
	COMMAND_REWARDS_USAGE,
	COMMAND_REWARDS_OPENING,
	COMMAND_REWARDS_INVALID_CRATE,
	OPENING_VIRTUALCRATES,
	LOADING_FROM_DATABASE,
	CRATE_DISABLED,
	CRATE_DISABLED_ADMIN,
	NO_KEY,
	MAX_CRATE_OPENING_SAME_TIME,
	DENY_CREATIVE_MODE,
	DENIED_PLACE_LOCATION,
	DENIED_USE_CRATE,
	BYPASS_BREAK_RESTRICTIONS,
	PLACING_DYNAMIC_CRATE_INCORRECTLY;

	private final String path;

	Message() {
		this.path = name().toLowerCase().replace('_', '-');
	}

	public String getMessage(SpecializedCrates plugin) {
		return ChatUtils.colorize(getRaw(plugin));
	}

	public void send(SpecializedCrates plugin, Player player) {
		send(plugin, player, new String[0], new String[0]);
	}

	public void send(SpecializedCrates plugin, Player player, String[] keys, String[] values) {
		String message = getRaw(plugin);
		if (message.isEmpty()) {
			return; // a blank message in messages.yml turns the message off
		}
		for (int i = 0; i < keys.length && i < values.length; i++) {
			if (keys[i] != null && !keys[i].isEmpty() && values[i] != null) {
				message = message.replace(keys[i], values[i]);
			}
		}
		player.sendMessage(ChatUtils.translateForPlayer(plugin, player, message));
	}

	private String getRaw(SpecializedCrates plugin) {
		String message = plugin.getMessageFile().getConfig().getString(path);
		return message == null ? "" : message;
	}

}
