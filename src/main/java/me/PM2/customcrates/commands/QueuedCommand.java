package me.PM2.customcrates.commands;

import java.util.UUID;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.interfaces.files.FileSettings;

import org.bukkit.Bukkit;

/**
 * A command waiting to be run for a player, kept in the data file as "uuid;command".
 */
public class QueuedCommand {

	private UUID uuid;
	private String command;

	public QueuedCommand(SpecializedCrates plugin, String serialized) {
		if (serialized == null) {
			return;
		}
		String[] parts = serialized.split(FileSettings.SEMICOLON, 2);
		if (parts.length < 2) {
			return;
		}
		try {
			this.uuid = UUID.fromString(parts[0].trim());
		} catch (IllegalArgumentException e) {
			return;
		}
		this.command = parts[1];
	}

	public boolean isValid() {
		return uuid != null && command != null && !command.trim().isEmpty();
	}

	public UUID getUuid() {
		return uuid;
	}

	public void execute() {
		String line = command.trim();
		Bukkit.dispatchCommand(Bukkit.getConsoleSender(), line.startsWith("/") ? line.substring(1) : line);
	}

	@Override
	public String toString() {
		return uuid + FileSettings.SEMICOLON + command;
	}

}
