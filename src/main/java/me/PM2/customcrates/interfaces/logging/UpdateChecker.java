/*
 * Checks for a newer plugin release in the background and tells the console when one exists. The
 * constructor starts the check only if a settings flag is on; the fetch sends a request on a
 * scheduler worker thread, stores the short version string it reads back, then calls the
 * comparison, which logs a message and sets a flag when that version is higher. The two volatile
 * fields carry these results from the worker thread to any thread that reads them through the
 * getters.
 */
package me.PM2.customcrates.interfaces.logging;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.utils.ChatUtils;

import org.bukkit.Bukkit;

public class UpdateChecker {

    private final SpecializedCrates plugin;
    private volatile String latestVersion;
    private volatile boolean updateAvailable = false;

    public UpdateChecker(SpecializedCrates plugin) {
        this.plugin = plugin;
        // Boolean.parseBoolean treats only a case-insensitive "true" as on, so any other value
        // skips the network check entirely.
        if (!Boolean.parseBoolean(plugin.getSettings().getObjectValues().get(strings[4]).toString())) {
            return;
        }
        fetchLatestVersion();
    }

    public void fetchLatestVersion() {
        // Runs off the main server thread so the blocking HTTP round trip cannot stall the game
        // tick.
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(strings[3]).openConnection();
                // Output must be enabled before getOutputStream, which is needed to send the
                // request body.
                connection.setDoOutput(true);
                connection.setRequestMethod(strings[5]);
                try (OutputStream output = connection.getOutputStream()) {
                    output.write(strings[0].getBytes(StandardCharsets.UTF_8));
                }
                String fetchedVersion;
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                    // Only the first line of the reply is used; an empty reply gives null, which
                    // throws at the length check and lands in the catch below.
                    fetchedVersion = reader.readLine();
                }
                connection.disconnect();
                // Replies longer than seven characters are ignored, so the previous latestVersion
                // stays and is still compared.
                if (fetchedVersion.length() <= 7) {
                    latestVersion = fetchedVersion;
                }
                notifyIfOutdated();
            } catch (Exception e) {
                // Any failure, including a non-numeric version part thrown from the comparison, is
                // reported here and never reaches the scheduler.
                e.printStackTrace();
                ChatUtils.logToConsole(strings[8]);
            }
        });
    }

    public void notifyIfOutdated() {
        String currentVersion = plugin.getDescription().getVersion();
        // Requires latestVersion to have been set by a fetch or setLatestVersion. The separator is
        // passed to split, so it is read as a regular expression.
        String[] latestVersionParts = latestVersion.split(strings[2]);
        String[] currentVersionParts = currentVersion.split(strings[2]);
        int maxLength = 4;
        // Compares at most four numeric parts, padding missing ones with zero, and the first
        // unequal part decides. For example latest "1.2" against current "1.1.5" gives 1 = 1, then
        // 2 > 1, so the message is sent.
        for (int i = 0; i < maxLength; i++) {
            int latestPart = i < latestVersionParts.length ? Integer.parseInt(latestVersionParts[i]) : 0;
            int currentPart = i < currentVersionParts.length ? Integer.parseInt(currentVersionParts[i]) : 0;
            if (latestPart > currentPart) {
                ChatUtils.sendConsoleMessages(new String[]{
                        strings[6] +
                                currentVersion +
                                strings[7] +
                                latestVersion +
                                strings[1]
                });
                updateAvailable = true;
                return;
            } else if (latestPart < currentPart) {
                // Current is ahead, so later parts must not be compared.
                return;
            }
        }
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public boolean isUpdateAvailable() {
        return updateAvailable;
    }

    public void setUpdateAvailable(boolean updateAvailable) {
        this.updateAvailable = updateAvailable;
    }

    /**
     * Nine-entry text table supplying the settings key, request URL, method, body, version
     * separator and console message parts; filled once by the static block below.
     */
    private static final String[] strings;

    static {
        String[] decoded = new String[9];
        int index = 0;
        String encoded = "";
        int encodedLength = "".length();
        // Each chunk's length is taken from the character just before it, starting from this
        // initial value.
        char chunkLength = 'R';
        int position = -1;
        outer:
        while (true) {
            int key = 45;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int pass = -1;
            while (true) {
                String value = decode(key, toChars(chunk));
                switch (pass) {
                    case 0:
                        decoded[index++] = value;
                        if ((position += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(position);
                            break;
                        }
                        break outer;
                    default:
                        decoded[index++] = value;
                        if ((position += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(position);
                            continue outer;
                        }
                        encoded = "";
                        encodedLength = "".length();
                        chunkLength = '\u001b';
                        position = -1;
                        break;
                }
                // After the first source is consumed, the second source is read with a different
                // key.
                key = 69;
                position++;
                chunk = encoded.substring(position, position + chunkLength);
                pass = 0;
            }
        }
        strings = decoded;
    }

    private static char[] toChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            // Single-character chunks get an extra XOR before the shared decode step.
            chars[0] ^= 0xb;
        }
        return chars;
    }

    // XORs each character with the key combined with a position-dependent mask
    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 30;
                    break;
                case 1:
                    mask = 55;
                    break;
                case 2:
                    mask = 92;
                    break;
                case 3:
                    mask = 18;
                    break;
                case 4:
                    mask = 20;
                    break;
                case 5:
                    mask = 70;
                    break;
                default:
                    mask = 11;
                    break;
            }
            // Key and mask are combined first; with key 45 and i = 0 the character is XORed with
            // 45 ^ 30 = 51.
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
