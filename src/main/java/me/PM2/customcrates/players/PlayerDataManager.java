package me.PM2.customcrates.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.players.data.DataHandler;
import me.PM2.customcrates.players.data.VirtualCrateData;
import me.PM2.customcrates.players.data.events.HistoryEvent;

import org.bukkit.Bukkit;

// A player's kept data: opening history, virtual keys and crates, the lucky-crate toggle
public class PlayerDataManager {
	// Keys of the values in the player's data handler
	private static final String HISTORY_KEY = "history";
	private static final String VIRTUAL_CRATES_KEY = "virtualcrates";
	private static final String LUCKY_CRATE_KEY = "luckycrate";

	private final PlayerManager playerManager;
	private final List<HistoryEvent> history = new ArrayList<>();
	// By crate name: /crate reload replaces the Crate objects
	private final Map<String, VirtualCrateData> virtualCrates = new HashMap<>();
	private boolean luckyCrateEnabled = true;
	private boolean loaded;
	private boolean waiting;

	public PlayerDataManager(PlayerManager playerManager) {
		this.playerManager = playerManager;
	}

	// Reads the player's values from the data handler once; waits while the handler is still connecting
	public void load() {
		if (loaded || waiting) {
			return;
		}
		DataHandler handler = playerManager.getDataHandler();
		if (!handler.isLoaded()) {
			waiting = true;
			Bukkit.getScheduler().runTaskLater(playerManager.getPlugin(), () -> {
				waiting = false;
				load();
			}, 20L);
			return;
		}
		history.clear();
		Object value = handler.getData(HISTORY_KEY);
		if (value != null && !value.toString().isEmpty()) {
			for (String entry : value.toString().split("\n")) {
				HistoryEvent event = HistoryEvent.fromString(entry);
				if (event != null) {
					history.add(event);
				}
			}
		}
		virtualCrates.clear();
		value = handler.getData(VIRTUAL_CRATES_KEY);
		if (value != null && !value.toString().isEmpty()) {
			for (String entry : value.toString().split(",")) {
				String[] parts = entry.split(";");
				if (parts.length == 3 && Crate.exists(parts[0])) {
					try {
						Crate crate = Crate.getCrate(playerManager.getPlugin(), parts[0]);
						virtualCrates.put(crate.getName(), new VirtualCrateData(crate, Integer.parseInt(parts[1]), Integer.parseInt(parts[2])));
					} catch (NumberFormatException ignored) {
					}
				}
			}
		}
		value = handler.getData(LUCKY_CRATE_KEY);
		luckyCrateEnabled = value == null || Boolean.parseBoolean(value.toString());
		loaded = true;
	}

	// Writes the player's values to the data handler
	public void save() {
		if (!loaded) {
			return;
		}
		DataHandler handler = playerManager.getDataHandler();
		List<String> entries = new ArrayList<>();
		for (HistoryEvent event : history) {
			entries.add(event.toString());
		}
		handler.setData(HISTORY_KEY, String.join("\n", entries));
		entries.clear();
		for (VirtualCrateData data : virtualCrates.values()) {
			entries.add(data.toString());
		}
		handler.setData(VIRTUAL_CRATES_KEY, String.join(",", entries));
		handler.setData(LUCKY_CRATE_KEY, String.valueOf(luckyCrateEnabled));
	}

	public PlayerManager getPlayerManager() {
		return playerManager;
	}

	public List<HistoryEvent> getHistory() {
		return history;
	}

	// Adds an opening of the crate with the names of its rewards to the history
	public void addHistory(Crate crate, List<String> rewardNames) {
		history.add(new HistoryEvent(System.currentTimeMillis(), crate.getName(), new ArrayList<>(rewardNames)));
		save();
	}

	// The player's virtual keys (amount) and crates (capacity) of the crate, none when the player has no entry
	public VirtualCrateData getVirtualCrateData(Crate crate) {
		return virtualCrates.computeIfAbsent(crate.getName(), name -> new VirtualCrateData(crate, 0, 0));
	}

	public void setVirtualKeys(Crate crate, int keys) {
		getVirtualCrateData(crate).setAmount(keys);
		save();
	}

	public boolean isLuckyCrateEnabled() {
		return luckyCrateEnabled;
	}

	public void setLuckyCrateEnabled(boolean luckyCrateEnabled) {
		this.luckyCrateEnabled = luckyCrateEnabled;
		save();
	}
}
