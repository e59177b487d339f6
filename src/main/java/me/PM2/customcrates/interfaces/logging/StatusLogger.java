package me.PM2.customcrates.interfaces.logging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.PM2.customcrates.SettingsValue;
import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.utils.ChatUtils;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;

public class StatusLogger {

	private final SpecializedCrates plugin;

	private Map<String, List<String>> successes = new HashMap<>();
	private Map<String, List<String>> failures = new HashMap<>();

	private int count;

	private static final String[] messages;

	// Decodes the string table used by this class.
	static {
		String[] decoded = new String[9];
		int index = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u0002';
		int position = -1;
		outer: while (true) {
			int key = 110;
			position++;
			String chunk = encoded.substring(position, position + chunkLength);
			int stage = -1;
			while (true) {
				String plain = decrypt(key, toChars(chunk));
				switch (stage) {
					case 0:
						decoded[index++] = plain;
						if ((position += chunkLength) < encodedLength) {
							chunkLength = encoded.charAt(position);
							break;
						}
						messages = decoded;
						break outer;
					default:
						decoded[index++] = plain;
						if ((position += chunkLength) < encodedLength) {
							chunkLength = encoded.charAt(position);
							continue outer;
						}
						encoded = "";
						encodedLength = "".length();
						chunkLength = '\b';
						position = -1;
						break;
				}
				key = 106;
				position++;
				chunk = encoded.substring(position, position + chunkLength);
				stage = 0;
			}
		}
	}

	public StatusLogger(SpecializedCrates plugin) {
		this.plugin = plugin;
	}

	public void addEntry(boolean success, String tag, String message, String stackTrace) {
		count += success ? 0 : 1;
		Map<String, List<String>> entries = success ? getSuccesses() : getFailures();
		List<String> entriesByTag = entries.getOrDefault(tag, new ArrayList<>());
		entriesByTag.add(message + messages[8] + stackTrace);
		entries.put(tag, entriesByTag);
	}

	public void logToConsole() {
		sendLogs(Bukkit.getConsoleSender(), false);
	}

	public void sendLogs(CommandSender sender, boolean failuresOnly) {
		List<String> tagsSent = new ArrayList<>();

		for (String tag : getSuccesses().keySet()) {
			if (!tagsSent.contains(tag.toUpperCase())) {
				sendEntries(sender, tag, failuresOnly);
				tagsSent.add(tag.toUpperCase());
			}
		}

		for (String tag : getFailures().keySet()) {
			if (!tagsSent.contains(tag.toUpperCase())) {
				sendEntries(sender, tag, failuresOnly);
				tagsSent.add(tag.toUpperCase());
			}
		}

		if (getFailures().isEmpty() && SettingsValue.LOG_SUCCESSES.getValue(plugin).toString().equalsIgnoreCase(messages[7])) {
			ChatUtils.logToConsole(messages[1]);
		}
	}

	public void sendEntries(CommandSender sender, String tag, boolean failuresOnly) {
		String logSuccesses = SettingsValue.LOG_SUCCESSES.getValue(plugin).toString();

		if (logSuccesses.equalsIgnoreCase(messages[6]) && !failuresOnly) {
			return;
		}

		boolean displayTitle = false;

		if (!logSuccesses.equalsIgnoreCase(messages[7]) && !failuresOnly) {
			sendMessage(sender, messages[0] + tag);
			displayTitle = true;

			for (String successTag : getSuccesses().keySet()) {
				if (successTag.equalsIgnoreCase(tag)) {
					for (String message : getSuccesses().get(successTag)) {
						sendMessage(sender, messages[3] + message.split(messages[8])[0]);
					}
				}
			}
		}

		for (String failureTag : getFailures().keySet()) {
			if (failureTag.equalsIgnoreCase(tag)) {
				if (!displayTitle) {
					sendMessage(sender, messages[0] + tag);
					displayTitle = true;
				}

				for (String message : getFailures().get(failureTag)) {
					String[] data = message.split(messages[8]);

					sendMessage(sender, messages[2] + data[0]);
					boolean stackTrace = !data[1].equalsIgnoreCase(messages[4]);

					if (stackTrace) {
						sendMessage(sender, messages[5] + data[1]);
					}
				}
			}
		}
	}

	public void sendMessage(CommandSender sender, String message) {
		if (sender instanceof ConsoleCommandSender)
			ChatUtils.logToConsole(message);
		else
			sender.sendMessage(ChatUtils.colorize(message));
	}

	public Map<String, List<String>> getSuccesses() {
		return successes;
	}

	public void setSuccesses(Map<String, List<String>> successes) {
		this.successes = successes;
	}

	public Map<String, List<String>> getFailures() {
		return failures;
	}

	public void setFailures(Map<String, List<String>> failures) {
		this.failures = failures;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	private static char[] toChars(String chunk) {
		char[] chars = chunk.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x34;
		}
		return chars;
	}

	private static String decrypt(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 98;
					break;
				case 1:
					mask = 64;
					break;
				case 2:
					mask = 100;
					break;
				case 3:
					mask = 78;
					break;
				case 4:
					mask = 106;
					break;
				case 5:
					mask = 60;
					break;
				default:
					mask = 52;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
