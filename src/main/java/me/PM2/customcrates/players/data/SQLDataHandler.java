package me.PM2.customcrates.players.data;

import me.PM2.customcrates.interfaces.sql.SQL;
import me.PM2.customcrates.players.PlayerManager;
import me.PM2.customcrates.interfaces.igc.IGCMenu;
import me.PM2.customcrates.interfaces.sql.SQLQueryThread;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * DataHandler managing storage using SQL.
 */
public class SQLDataHandler extends DataHandler {
  /**
   * SQL tablename.
   */
  public static final String tableName;
  private static final String[] strings;
  /**
   * Strings used by the asynchronous connection task.
   */
  private static final String[] messages;

  static {
    String[] decoded = new String[9];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    char partLength = '\u0013';
    int offset = -1;
    outer:
    while (true) {
      int key = 14;
      offset++;
      String part = data.substring(offset, offset + partLength);
      int stage = -1;
      while (true) {
        String value = decode(key, prepare(part));
        switch (stage) {
          case 0:
            decoded[count++] = value;
            if ((offset += partLength) < dataLength) {
              partLength = data.charAt(offset);
              break;
            }
            break outer;
          default:
            decoded[count++] = value;
            if ((offset += partLength) < dataLength) {
              partLength = data.charAt(offset);
              continue outer;
            }
            data = "";
            dataLength = "".length();
            partLength = '\r';
            offset = -1;
            break;
        }
        key = 48;
        offset++;
        part = data.substring(offset, offset + partLength);
        stage = 0;
      }
    }
    strings = decoded;
    tableName = strings[8];
    initialized = false;
  }

  static {
    String[] decoded = new String[14];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    char partLength = '\r';
    int offset = -1;
    outer:
    while (true) {
      int key = 92;
      offset++;
      String part = data.substring(offset, offset + partLength);
      int stage = -1;
      while (true) {
        String value = decodeMessage(key, prepareMessage(part));
        switch (stage) {
          case 0:
            decoded[count++] = value;
            if ((offset += partLength) < dataLength) {
              partLength = data.charAt(offset);
              break;
            }
            break outer;
          default:
            decoded[count++] = value;
            if ((offset += partLength) < dataLength) {
              partLength = data.charAt(offset);
              continue outer;
            }
            data = "";
            dataLength = ""
                .length();
            partLength = '\u0003';
            offset = -1;
            break;
        }
        key = 20;
        offset++;
        part = data.substring(offset, offset + partLength);
        stage = 0;
      }
    }
    messages = decoded;
  }

  /**
   * Shared SQL connection.
   */
  static SQL sqlConnection;
  /**
   * Is the handler initialized.
   */
  static boolean initialized;
  /**
   * Is the connection task already scheduled.
   */
  static boolean connecting;

  public SQLDataHandler(PlayerManager manager) {
    super(manager);
    plugin.getDebugUtils().logClassDebug(strings[3], getClass());
    connect();
  }

  public static SQL getSqlConnection() {
    return sqlConnection;
  }

  public static boolean isInitialized() {
    return initialized;
  }

  @Override
  public boolean isLoaded() {
    return initialized;
  }

  @Override
  public boolean connect() {
    if (DataHandler.getMode() != null) return initialized;
    if (initialized || connecting) return false;
    connecting = true;
    Bukkit.getScheduler().runTaskLaterAsynchronously(plugin, new Runnable() {
      public void run() {
        plugin.getDebugUtils().logClassDebug(messages[5], getClass());
        String mode = DataHandler.getMode();
        long startMillis = System.currentTimeMillis();
        FileConfiguration sqlConfig = plugin.getConfig();
        String user = sqlConfig.getString(messages[3]);
        String database = sqlConfig.getString(messages[8]);
        String host = sqlConfig.getString(messages[0]);
        String password = sqlConfig.getString(messages[11]);
        String port = sqlConfig.getString(messages[9]);
        plugin.getDebugUtils().logClassDebug(messages[2], getClass());
        SQLDataHandler.sqlConnection = new SQL(plugin, host, database, user, password, port);
        new SQLQueryThread(SQLDataHandler.sqlConnection);
        plugin.getDebugUtils().logClassDebug(messages[13] + (System.currentTimeMillis() - startMillis) + messages[12], getClass());
        plugin.getDebugUtils().logClassDebug(messages[7], getClass());
        long tableStartMillis = System.currentTimeMillis();
        SQLDataHandler.sqlConnection.executeStatement(messages[4], messages[6], true);
        plugin.getDebugUtils().logClassDebug(messages[10] + (System.currentTimeMillis() - tableStartMillis) + messages[12], getClass());
        plugin.getDebugUtils().logClassDebug(messages[1] + (System.currentTimeMillis() - startMillis) + messages[12], getClass());
        SQLDataHandler.initialized = true;
        if (mode != null) IGCMenu.applyState(new int[1]);
      }
    }, 0L);
    return false;
  }

  /**
   * Gets a value for the current player from the DataHandler.
   * @param key Key.
   * @return Value.
   */
  @Override
  public Object getData(String key) {
    key = mapKey(key);
    return sqlConnection.selectValue(tableName, strings[4], playerManager.getPlayer().getUniqueId().toString(), key);
  }

  /**
   * Adds a string to the datahandler.
   * @param key Key.
   * @param value Value.
   */
  @Override
  public void setData(String key, String value) {
    key = mapKey(key);
    sqlConnection.insertRow(tableName, strings[4], playerManager.getPlayer().getUniqueId().toString(), key, value);
  }

  /**
   * Maps key to datakeys.
   * @param key Key.
   * @return Datakey.
   */
  public String mapKey(String key) {
    String mode = DataHandler.getMode();
    boolean matches = key.equalsIgnoreCase(strings[1]);
    if (mode == null) {
      if (matches)
        return strings[6];
      if (key.equalsIgnoreCase(strings[2]))
        return strings[0];
      matches = key.equalsIgnoreCase(strings[5]);
    }
    if (matches)
      return strings[7];
    return key;
  }

  @Override
  public boolean supportsKey(String key) {
    return true;
  }

  @Override
  public boolean isAvailable() {
    return true;
  }

  private static char[] prepare(String part) {
    char[] chars = part.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x57;
    }
    return chars;
  }

  private static String decode(int key, char[] chars) {
    for (int index = 0; index < chars.length; index++) {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 55;
          break;
        case 1:
          mask = 119;
          break;
        case 2:
          mask = 120;
          break;
        case 3:
          mask = 16;
          break;
        case 4:
          mask = 101;
          break;
        case 5:
          mask = 74;
          break;
        default:
          mask = 87;
          break;
      }
      chars[index] = (char) (chars[index] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }

  private static char[] prepareMessage(String part) {
    char[] chars = part.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 1;
    }
    return chars;
  }

  private static String decodeMessage(int key, char[] chars) {
    for (int index = 0; index < chars.length; index++) {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 48;
          break;
        case 1:
          mask = 52;
          break;
        case 2:
          mask = 108;
          break;
        case 3:
          mask = 23;
          break;
        case 4:
          mask = 70;
          break;
        case 5:
          mask = 31;
          break;
        default:
          mask = 1;
          break;
      }
      chars[index] = (char) (chars[index] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
