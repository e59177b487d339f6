package me.PM2.customcrates.players;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.crates.PlacedCrate;
import me.PM2.customcrates.crates.animation.CrateAnimation;
import me.PM2.customcrates.interfaces.igc.IGCMenu;
import me.PM2.customcrates.players.data.DataHandler;

import org.bukkit.Location;
import org.bukkit.entity.Player;

// One for each online player: what the player has open and is doing, and the player's data
public class PlayerManager {

	private static final Map<UUID, PlayerManager> players = new ConcurrentHashMap<>();

	private final SpecializedCrates plugin;
	private final Player player;
	private final DataHandler dataHandler;
	private final PlayerDataManager playerDataManager;
	private boolean opening;
	private Crate openCrate;
	private Location openLocation;
	private PlacedCrate lastOpenCrate;
	private CrateAnimation currentAnimation;
	private IGCMenu lastConfigMenu;
	private boolean deleteCrate;
	private long lastClickTime;
	private boolean inRewardMenu;

	public PlayerManager(SpecializedCrates plugin, Player player) {
		this.plugin = plugin;
		this.player = player;
		this.dataHandler = DataHandler.create(this);
		this.playerDataManager = new PlayerDataManager(this);
	}

	public static PlayerManager get(SpecializedCrates plugin, Player player) {
		return players.computeIfAbsent(player.getUniqueId(), uuid -> new PlayerManager(plugin, player));
	}

	// The player's manager, with the player's data loaded from the data handler
	public static PlayerManager loadPlayer(SpecializedCrates plugin, Player player) {
		PlayerManager manager = get(plugin, player);
		manager.getPlayerDataManager().load();
		return manager;
	}

	// Saves the player's data and forgets the player (on quitting)
	public static void unloadPlayer(Player player) {
		PlayerManager manager = players.remove(player.getUniqueId());
		if (manager != null) {
			manager.getPlayerDataManager().save();
		}
	}

	public SpecializedCrates getPlugin() {
		return plugin;
	}

	public Player getPlayer() {
		return player;
	}

	public DataHandler getDataHandler() {
		return dataHandler;
	}

	public PlayerDataManager getPlayerDataManager() {
		return playerDataManager;
	}

	public boolean isOpening() {
		return opening;
	}

	public void setOpening(boolean opening) {
		this.opening = opening;
	}

	public Crate getOpenCrate() {
		return openCrate;
	}

	public void setOpenCrate(Crate openCrate) {
		this.openCrate = openCrate;
	}

	public Location getOpenLocation() {
		return openLocation;
	}

	public void setOpenLocation(Location openLocation) {
		this.openLocation = openLocation;
	}

	public PlacedCrate getLastOpenCrate() {
		return lastOpenCrate;
	}

	public void setLastOpenCrate(PlacedCrate lastOpenCrate) {
		this.lastOpenCrate = lastOpenCrate;
	}

	public CrateAnimation getCurrentAnimation() {
		return currentAnimation;
	}

	public void setCurrentAnimation(CrateAnimation currentAnimation) {
		this.currentAnimation = currentAnimation;
	}

	public IGCMenu getLastConfigMenu() {
		return lastConfigMenu;
	}

	public void setLastConfigMenu(IGCMenu lastConfigMenu) {
		this.lastConfigMenu = lastConfigMenu;
	}

	public boolean isDeleteCrate() {
		return deleteCrate;
	}

	public void setDeleteCrate(boolean deleteCrate) {
		this.deleteCrate = deleteCrate;
	}

	public long getLastClickTime() {
		return lastClickTime;
	}

	public void setLastClickTime(long lastClickTime) {
		this.lastClickTime = lastClickTime;
	}

	public boolean isInRewardMenu() {
		return inRewardMenu;
	}

	public void setInRewardMenu(boolean inRewardMenu) {
		this.inRewardMenu = inRewardMenu;
	}
}
