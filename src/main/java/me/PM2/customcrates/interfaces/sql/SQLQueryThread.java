/*
 * Runs queued SQL updates and tasks on one background thread, polling every 250 ms. Any thread
 * hands work in through the static queueQuery and queueTask methods, which add to shared
 * concurrent queues that the run loop drains. All queries are drained before any tasks in each
 * cycle, and nothing runs until SQLDataHandler reports it is initialized. The static suspended
 * flag ends the loop, and a static initializer fills the message table used for log text and the
 * thread name.
 */
package me.PM2.customcrates.interfaces.sql;

import java.sql.PreparedStatement;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import me.PM2.customcrates.players.data.SQLDataHandler;

public class SQLQueryThread extends Thread {

    /**
     * Seven log strings filled by the static initializer and read by index throughout the class.
     */
    private static final String[] messages;
    /**
     * Each entry holds the SQL text at index 0 and its parameter array at index 1, which run casts
     * back.
     */
    private static final Queue<Object[]> queryQueue;
    private static final Queue<Runnable> taskQueue;
    /**
     * Volatile so that a change made from another thread is seen by the run loop on its next
     * check.
     */
    private static volatile boolean suspended;
    private final SQL database;

    /**
     * The thread is started at once, but run does no work until SQLDataHandler is initialized. The
     * connect call runs on the caller's thread, and its duration in milliseconds is logged.
     */
    public SQLQueryThread(SQL database) {
        this.database = database;
        this.start();
        this.setName(messages[5]);

        database.getPlugin().getDebugUtils().logClassDebug(messages[0], this.getClass());
        long start = System.currentTimeMillis();
        database.getConnection().connect();
        database.getPlugin().getDebugUtils().logClassDebug(messages[6] + (System.currentTimeMillis() - start) + messages[3], this.getClass());
    }

    // The query's values fill its ? parameters in order
    public static void queueQuery(String query, Object... values) {
        queryQueue.add(new Object[]{query, values});
    }

    /**
     * Checked only at the top of each cycle, so the current cycle's queues finish draining first;
     * once the loop exits, run returns.
     */
    public static void suspendProcessing() {
        suspended = true;
    }

    public static void resumeProcessing() {
        suspended = false;
    }

    /**
     * Pending work that has not yet been taken from the queues is discarded.
     */
    public static void clearQueues() {
        queryQueue.clear();
        taskQueue.clear();
    }

    public static void queueTask(Runnable task) {
        taskQueue.add(task);
    }

    @Override
    public void run() {
        // Set after the first failure of the query at the head, cleared once that query is done with
        boolean retrying = false;
        // The 250 ms sleep sets the poll interval; an interrupt is recorded again on the thread
        // rather than dropped.
        while (!suspended) {
            try {
                sleep(250);
            } catch (InterruptedException ignored) {
                currentThread().interrupt();
            }

            if (!SQLDataHandler.isInitialized()) {
                continue;
            }

            while (!queryQueue.isEmpty()) {
                // Peeked rather than removed, so a failed query stays at the head for one retry.
                Object[] query = queryQueue.peek();
                Object[] values = (Object[]) query[1];

                database.getPlugin().getDebugUtils().logClassDebug(messages[2] + query[0], this.getClass());
                try (PreparedStatement statement = database.getConnection().getConnection().prepareStatement((String) query[0])) {
                    for (int i = 0; i < values.length; i++) {
                        statement.setObject(i + 1, values[i]);
                    }
                    statement.executeUpdate();
                } catch (Exception e) {
                    if (!retrying) {
                        // First failure: reconnect and retry the same query
                        retrying = true;
                        database.getConnection().reconnect();
                        database.getPlugin().getDebugUtils().logDebug(messages[1]);
                        // Continues the inner loop, which peeks the same head query again over the
                        // new connection.
                        continue;
                    } else {
                        database.getPlugin().getDebugUtils().logDebug(messages[4]);
                        e.printStackTrace();
                    }
                }
                // Reached on success or on a second failure; either way the head query is dropped
                // and the flag reset for the next one.
                retrying = false;
                queryQueue.poll();
            }

            // A task that throws is logged with its stack trace, and the remaining tasks still
            // run.
            while (!taskQueue.isEmpty()) {
                Runnable task = taskQueue.remove();

                database.getPlugin().getDebugUtils().logClassDebug(messages[2] + task.toString(), this.getClass());
                try {
                    task.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static {
        // Decodes the message table
        String[] decoded = new String[7];
        int field = 0;
        String target = "";
        int targetLength = target.length();
        char chunkLength = '(';
        int i = -1;
        outer:
        while (true) {
            int key = 15;
            i++;
            String chunk = target.substring(i, i + chunkLength);
            int pass = -1;
            while (true) {
                String value = decryptString(key, toCharArray(chunk));
                if (pass == 0) {
                    decoded[field++] = value;
                    if ((i += chunkLength) >= targetLength) {
                        messages = decoded;

                        queryQueue = new ConcurrentLinkedQueue<>();
                        taskQueue = new ConcurrentLinkedQueue<>();

                        suspended = false;
                        break outer;
                    }
                    chunkLength = target.charAt(i);
                } else {
                    decoded[field++] = value;
                    if ((i += chunkLength) < targetLength) {
                        chunkLength = target.charAt(i);
                        continue outer;
                    }
                    target = "";
                    targetLength = target.length();
                    chunkLength = '\u0015';
                    i = -1;
                }
                key = 45;
                i++;
                chunk = target.substring(i, i + chunkLength);
                pass = 0;
            }
        }
    }

    /**
     * A one-character array gets an extra XOR with 0x23 before decryption.
     */
    private static char[] toCharArray(String value) {
        char[] characters = value.toCharArray();
        if (characters.length < 2) characters[0] ^= 0x23;
        return characters;
    }

    /**
     * Each character is XORed with the key XORed with a mask chosen by its position mod 7. For
     * example, position 8 uses mask 0x1C, and with key 15 that gives 0x13. The result is interned.
     */
    private static String decryptString(int key, char[] characters) {
        for (int i = 0; i < characters.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 0x69;
                    break;
                case 1:
                    mask = 0x1C;
                    break;
                case 2:
                    mask = 0x12;
                    break;
                case 3:
                    mask = 0x21;
                    break;
                case 4:
                    mask = 0x40;
                    break;
                case 5:
                    mask = 0x3B;
                    break;
                default:
                    mask = 0x23;
                    break;
            }
            characters[i] = (char) (characters[i] ^ (key ^ mask));
        }
        return new String(characters).intern();
    }
}
