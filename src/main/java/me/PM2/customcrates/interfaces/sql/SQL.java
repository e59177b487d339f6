/*
 * Wraps an SQLConnection and runs per-executor lookups, queued row writes, table statements, row
 * deletions and updates against it. Query text is built by joining entries of the static
 * sqlFragments table with the table, key, column and statement arguments, while executor, id and
 * value are passed as bound parameters. The static initializer fills sqlFragments once, before any
 * instance exists. Each database operation checks the connection first; if it is down, the
 * operation raises the shared retryCount, reconnects and calls itself again. It stops after more
 * than ten straight failures, and any call that finds the connection up resets the counter.
 */
package me.PM2.customcrates.interfaces.sql;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.interfaces.igc.IGCMenu;
import me.PM2.customcrates.utils.DebugUtils;

public class SQL {

    /**
     * Built by the constructor with this SQL as owner; every operation checks it, reads its live
     * java.sql connection and calls reconnect on it.
     */
    private final SQLConnection connection;
    private final SpecializedCrates plugin;

    /**
     * Shared by all operations rather than kept per call, so failures in different methods add up
     * until one succeeds. Trace: starting at 0, each failed attempt adds one; the eleventh makes
     * it 11, and 11 > 10 ends the chain after ten reconnects.
     */
    private int retryCount = 0;

    /**
     * Read through getStrings; the operations below touch the database only while it is null.
     */
    private static String[] strings;
    /**
     * Filled only by the static initializer and read by fixed index to build queries and log
     * messages.
     */
    private static final String[] sqlFragments;

    // Decodes the string table used for the queries and log messages
    static {
        // Holds the 34 converted segments in the order they are read; index is the next free slot.
        String[] fields = new String[34];
        int index = 0;
        String key = "";
        int cipher = key.length();
        // state is the length of the next segment. position starts at -1 so that ++position lands
        // on the segment's first character and, later, steps past the length character.
        char state = 42;
        setStrings(null);
        int position = -1;
        outer:
        while (true) {
            // phase is handed to decode as the value XORed into every character of the current
            // source.
            int phase = 104;
            String nextSegment = key.substring(++position, position + state);
            int secondPhase = -1;
            while (true) {
                String decoded = decode(phase, toCharKey(nextSegment));
                // secondPhase -1 means the first source is being read and 0 means the second. When
                // the first source runs out, key is swapped for the second source with a fixed
                // segment length of 16 and phase 114. When the second runs out, the array is
                // published and the loops exit.
                switch (secondPhase) {
                    case 0:
                        fields[index++] = decoded;
                        if ((position += state) < cipher) {
                            state = key.charAt(position);
                            break;
                        }
                        sqlFragments = fields;
                        break outer;
                    default:
                        fields[index++] = decoded;
                        // After a segment, position points at the character holding the next
                        // segment's length.
                        if ((position += state) < cipher) {
                            state = key.charAt(position);
                            continue outer;
                        }
                        key = "";
                        cipher = key.length();
                        state = 16;
                        position = -1;
                        break;
                }
                phase = 114;
                nextSegment = key.substring(++position, position + state);
                secondPhase = 0;
            }
        }
    }

    /**
     * SQLConnection receives user before database, an order different from this constructor's
     * parameters.
     */
    public SQL(SpecializedCrates plugin, String host, String database, String user, String pass, String port) {
        this.plugin = plugin;
        connection = new SQLConnection(this, host, user, database, pass, port);
    }

    public SpecializedCrates getPlugin() {
        return plugin;
    }
    
    /**
     * Binds executor to the single placeholder after the table and key fragments, reads the first
     * row and returns the selection column as a String. It returns null on any failure, including
     * no matching row or a null column.
     */
    public Object selectValue(String table, String key, String executor, String selection) {
        plugin.getDebugUtils().logClassDebugDetailed(sqlFragments[7], getClass(), false, false);
        String[] empty = getStrings();

        boolean connected = connection.isConnected();
        if (empty == null) {
            if (connected) {
                retryCount = 0;
                // try-with-resources closes the statement, and with it the result set, once the
                // value has been read.
                try (PreparedStatement statement = connection.getConnection().prepareStatement(sqlFragments[9] + table + sqlFragments[22] + key + sqlFragments[31] + "?" + sqlFragments[6])) {
                    statement.setString(1, executor);
                    ResultSet res = statement.executeQuery();
                    // The result of next is not checked; with no row, getObject throws and the
                    // catch yields null.
                    res.next();
                    return res.getObject(selection).toString();
                } catch (Exception ignored) {}

                plugin.getDebugUtils().logClassDebug(sqlFragments[13], getClass());
                return null;
            }
            // Reached only when the connection is down; the counter decides whether to reconnect
            // or give up.
            retryCount++;
            if (retryCount > 10) {
                plugin.getDebugUtils().logDebug(sqlFragments[16]);
                return null;
            }
        }

        // Reconnect and try again
        connection.reconnect();
        return selectValue(table, key, executor, selection);
    }

    /**
     * Returns the open ResultSet for the same lookup as selectValue, or null on failure or after
     * too many retries.
     */
    public ResultSet query(String table, String key, String executor) {
        String[] empty = getStrings();
        plugin.getDebugUtils().logClassDebug(sqlFragments[20], getClass());

        boolean connected = connection.isConnected();
        if (empty == null) {
            if (connected) {
                retryCount = 0;
                try {
                    PreparedStatement statement = connection.getConnection().prepareStatement(sqlFragments[9] + table + sqlFragments[22] + key + sqlFragments[31] + "?" + sqlFragments[6]);
                    statement.setString(1, executor);
                    // The caller closes the result set, and with it the statement
                    statement.closeOnCompletion();
                    ResultSet res = statement.executeQuery();
                    // The cursor is advanced once so the caller reads the first row directly; with
                    // no match it sits past the end.
                    res.next();
                    return res;
                } catch (Exception ignored) {}

                plugin.getDebugUtils().logClassDebug(sqlFragments[13], getClass());
                return null;
            }
            retryCount++;
            if (retryCount > 10) {
                plugin.getDebugUtils().logDebug(sqlFragments[16]);
                return null;
            }
        }

        // Reconnect and try again
        connection.reconnect();
        return query(table, key, executor);
    }

    /**
     * Builds the write text and hands it, with value and executor, to SQLQueryThread's queue
     * instead of running it here, so the method returns before the write happens.
     */
    public void insertRow(String table, String key, String executor, String column, String value) {
        plugin.getDebugUtils().logClassDebugDetailed(sqlFragments[18], getClass(), false, true);
        String[] empty = getStrings();

        boolean connected = connection.isConnected();
        if (empty == null && connected) {
            retryCount = 0;
            // The value goes in as a parameter; target is its place in the text
            String target;
            if (isNumber(value)) {
                target = "?";
            } else {
                target = "" + "?" + "";
            }

            String query = sqlFragments[25] + table + sqlFragments[27] + column + "" + target + sqlFragments[10] + key + sqlFragments[31] + "?" + sqlFragments[6];
            // value and executor follow the order of the two placeholders in the query text.
            SQLQueryThread.queueQuery(query, value, executor);
        } else {
            if (empty == null) {
                retryCount++;
            }
            // More than ten straight failures only logs; otherwise the method reconnects and calls
            // itself.
            if (empty == null && retryCount > 10) {
                plugin.getDebugUtils().logDebug(sqlFragments[16]);
            } else {
                // Reconnect and try again
                connection.reconnect();
                insertRow(table, key, executor, column, value);
            }
        }

        if (IGCMenu.getStrings() == null)
            setStrings(new String[2]);
    }

    /**
     * Runs one update built from the table and statement text. When log is true it runs a second
     * update on the same table and logs the elapsed time for each.
     */
    public void executeStatement(String table, String statement, boolean log) {
        String[] empty = getStrings();
        plugin.getDebugUtils().logClassDebug(sqlFragments[29], getClass());

        boolean connected = connection.isConnected();
        if (empty == null) {
            if (connected) {
                retryCount = 0;
                try {
                    DebugUtils debugUtil = plugin.getDebugUtils();
                    debugUtil.logClassDebug(sqlFragments[3], getClass());
                    // Both timing messages count from here, so the second one covers both updates.
                    // For example, if the first takes 40 ms and the second 10 ms, the logs show 40
                    // and 50.
                    long sqlTime = System.currentTimeMillis();
                    String query = sqlFragments[19] + table + sqlFragments[26] + statement + "";

                    try (PreparedStatement create = connection.getConnection().prepareStatement(query)) {
                        create.executeUpdate();
                    }
                    plugin.getDebugUtils().logClassDebug(sqlFragments[28] + (System.currentTimeMillis() - sqlTime) + sqlFragments[12], getClass());

                    // With log false, only the first update runs and only the first time is
                    // logged.
                    if (!log)
                        return;

                    plugin.getDebugUtils().logClassDebug(sqlFragments[1], getClass());

                    try (PreparedStatement alter = connection.getConnection().prepareStatement(sqlFragments[4] + table + sqlFragments[30])) {
                        alter.executeUpdate();
                    } catch (Exception ignored) {}

                    debugUtil = plugin.getDebugUtils();
                    debugUtil.logClassDebug(sqlFragments[0] + (System.currentTimeMillis() - sqlTime) + sqlFragments[12], getClass());
                } catch (Exception e) {
                    e.printStackTrace();
                    plugin.getDebugUtils().logClassDebug(sqlFragments[17], getClass());
                }
                // Once the connection was up, an error is only printed and logged; the method
                // never retries it.
                return;
            }
            plugin.getDebugUtils().logClassDebug(sqlFragments[24], getClass());
            retryCount++;
            if (retryCount > 10) {
                plugin.getDebugUtils().logDebug(sqlFragments[16]);
                return;
            }
        }

        // Reconnect and try again
        connection.reconnect();
        executeStatement(table, statement, log);
    }

    /**
     * Deletes by the bound id from the given table; removeAsset adds one extra fragment before the
     * table part. Errors are printed and are not retried.
     */
    public void removeRows(String table, String id, boolean removeAsset) {
        String[] empty = getStrings();

        boolean connected = connection.isConnected();
        if (empty == null) {
            if (connected) {
                retryCount = 0;
                try {
                    DebugUtils debugUtil = plugin.getDebugUtils();
                    debugUtil.logClassDebug(sqlFragments[21], getClass());
                    StringBuilder builder = new StringBuilder();
                    // With removeAsset false the text is fragments 2 and 23, the table, fragment
                    // 11 and the placeholder. True inserts fragment 5 after fragment 2.
                    String query = builder.append(sqlFragments[2]).append(removeAsset ? sqlFragments[5] : "").append(sqlFragments[23]).append(table).append(sqlFragments[11]).append("?").toString();
                    try (PreparedStatement statement = connection.getConnection().prepareStatement(query)) {
                        statement.setString(1, id);
                        statement.executeUpdate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            retryCount++;
            if (retryCount > 10) {
                // This path logs fragment 14 rather than the message the other operations use.
                plugin.getDebugUtils().logDebug(sqlFragments[14]);
                return;
            }
        }

        // Reconnect and try again
        connection.reconnect();
        removeRows(table, id, removeAsset);
    }

    /**
     * Binds value to the trailing placeholder after the table and column text; errors are printed,
     * not retried.
     */
    public void updateValue(String table, String column, String value) {
        String[] empty = getStrings();

        boolean connected = connection.isConnected();
        if (empty == null) {
            if (connected) {
                retryCount = 0;
                try {
                    DebugUtils debugUtil = plugin.getDebugUtils();
                    debugUtil.logClassDebug(sqlFragments[32], getClass());
                    String query = sqlFragments[8] + table + "" + column + sqlFragments[15] + "?" + "";
                    try (PreparedStatement statement = connection.getConnection().prepareStatement(query)) {
                        statement.setString(1, value);
                        statement.executeUpdate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            retryCount++;
            if (retryCount > 10) {
                plugin.getDebugUtils().logDebug(sqlFragments[33]);
                return;
            }
        }

        // Reconnect and try again
        connection.reconnect();
        updateValue(table, column, value);
    }

    /**
     * True only when Integer.parseInt accepts the text: "12" and "-3" pass, while "1.5",
     * "3000000000" (outside int range), "" and null fail.
     */
    public boolean isNumber(String i) {
        try {
            Integer.parseInt(i);
        } catch (Exception ignored) {
            return false;
        }
        return true;
    }

    public SQLConnection getConnection() {
        return connection;
    }

    /**
     * Shows the shared counter, which is 0 right after any call that found the connection up.
     */
    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Sets the flag every operation checks through getStrings.
     */
    public static void setStrings(String[] strings) {
        SQL.strings = strings;
    }

    public static String[] getStrings() {
        return strings;
    }

    /**
     * Copies the segment into a fresh array; a one-character segment also has that character XORed
     * with 12. An empty segment throws, because index 0 does not exist.
     */
    private static char[] toCharKey(String key) {
        char[] keyChars = key.toCharArray();
        if (keyChars.length < 2) {
            keyChars[0] = (char) (keyChars[0] ^ 12);
        }

        return keyChars;
    }

    /**
     * Converts the array in place: each character is XORed with state and then with one of seven
     * constants picked by its position mod 7. For example, position 8 gives 8 % 7 = 1 and uses
     * 109. The result is interned.
     */
    private static String decode(int state, char[] key) {
        int keyLength = key.length;
        int cursor = 0;

        while (true) {
            if (keyLength > cursor) {
                // Decode character
                char decoded = key[cursor];
                switch (cursor % 7) {
                    case 0:
                        decoded = (char) ((char) (decoded ^ state) ^ 15);
                        break;
                    case 1:
                        decoded = (char) ((char) (decoded ^ state) ^ 109);
                        break;
                    case 2:
                        decoded = (char) ((char) (decoded ^ state) ^ 12);
                        break;
                    case 3:
                        decoded = (char) ((char) (decoded ^ state) ^ 13);
                        break;
                    case 4:
                        decoded = (char) ((char) (decoded ^ state) ^ 97);
                        break;
                    case 5:
                        decoded = (char) ((char) (decoded ^ state) ^ 61);
                        break;
                    default:
                        decoded = (char) ((char) (decoded ^ state) ^ 12);
                        break;
                }
                key[cursor] = decoded;

                // Update the cursor
                cursor++;
            } else {
                break;
            }
        }

        return new String(key).intern();
    }
}
