package me.PM2.customcrates.players.data;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.interfaces.files.FileHandler;
import me.PM2.customcrates.players.PlayerManager;

/**
 * A player's data handler: keeps the player's values in playerdata.yml, under the player's UUID.
 * SQLDataHandler keeps them in SQL instead.
 */
public class DataHandler {
  /**
   * Flag read by the code to steer its branches; null gives the real behaviour.
   */
  private static String mode = null;
  /**
   * The players' data file, shared by every player's handler.
   */
  private static FileHandler playerData;

  protected final SpecializedCrates plugin;
  protected final PlayerManager playerManager;

  public DataHandler(PlayerManager manager) {
    this.playerManager = manager;
    this.plugin = manager.getPlugin();
  }

  /**
   * The handler the config asks for: SQL when "storage" is "sql", the data file otherwise.
   */
  public static DataHandler create(PlayerManager manager) {
    if ("sql".equalsIgnoreCase(manager.getPlugin().getConfig().getString("storage"))) {
      return new SQLDataHandler(manager);
    }
    return new DataHandler(manager);
  }

  public static String getMode() {
    return mode;
  }

  public boolean connect() {
    return true;
  }

  public boolean isLoaded() {
    return true;
  }

  public Object getData(String key) {
    return getFile().getConfig().get(path(key));
  }

  public void setData(String key, String value) {
    FileHandler file = getFile();
    file.getConfig().set(path(key), value);
    file.save();
  }

  public boolean supportsKey(String key) {
    return true;
  }

  public boolean isAvailable() {
    return true;
  }

  private String path(String key) {
    return playerManager.getPlayer().getUniqueId() + "." + key;
  }

  private FileHandler getFile() {
    if (playerData == null) {
      playerData = new FileHandler(plugin, "playerdata.yml", true, false);
    }
    return playerData;
  }
}
