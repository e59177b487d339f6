package me.PM2.customcrates.players.data.events;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.players.PlayerManager;
import me.PM2.customcrates.utils.ChatUtils;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

// One crate opening in a player's history: when, which crate and the rewards won
public class HistoryEvent {
	private static final int PAGE_SIZE = 10;

	private final long timestamp;
	private final String crateName;
	private final List<String> rewards;

	public HistoryEvent(long timestamp, String crateName, List<String> rewards) {
		this.timestamp = timestamp;
		this.crateName = crateName;
		this.rewards = rewards;
	}

	// Reads an entry as toString writes it ("timestamp;crate;reward,reward"); null when malformed
	public static HistoryEvent fromString(String value) {
		String[] parts = value.split(";", 3);
		if (parts.length < 2) {
			return null;
		}
		try {
			List<String> rewards = parts.length < 3 || parts[2].isEmpty() ? new ArrayList<>()
					: new ArrayList<>(Arrays.asList(parts[2].split(",")));
			return new HistoryEvent(Long.parseLong(parts[0]), parts[1], rewards);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	// Shows the viewer one page (from 1) of the target's history, newest first
	public static void showHistory(SpecializedCrates plugin, CommandSender viewer, Player target, int page) {
		List<HistoryEvent> history = PlayerManager.get(plugin, target).getPlayerDataManager().getHistory();
		int pages = Math.max(1, (history.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		int shown = Math.min(Math.max(page, 1), pages);
		ChatUtils.sendColored(viewer, "&7" + target.getName() + " &8(" + shown + "/" + pages + ")");
		int first = history.size() - 1 - (shown - 1) * PAGE_SIZE;
		for (int i = first; i > first - PAGE_SIZE && i >= 0; i--) {
			ChatUtils.sendColored(viewer, history.get(i).format());
		}
	}

	private String format() {
		return "&7" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(timestamp)) + " &f" + crateName + " &7"
				+ String.join(", ", rewards);
	}

	@Override
	public String toString() {
		return timestamp + ";" + crateName + ";" + String.join(",", rewards);
	}
}
