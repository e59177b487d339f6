/*
 * Keeps per-UUID queues of QueuedCommand objects in memory and mirrors them into the FileHandler's
 * configuration. loadQueue fills the map from the stored section, and enqueue adds to it.
 * saveQueue writes every list back and saves the file, while runQueue executes and discards one
 * UUID's list after a delay. Most steps also read SpecializedCrates.getFlowFlag() and take their
 * usual path when it is zero.
 */
package me.PM2.customcrates;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.PM2.customcrates.commands.QueuedCommand;
import me.PM2.customcrates.interfaces.files.FileHandler;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public class DataHandler {

	private final static String sectionName;
	private final static int taskDelay = 20; //How many ticks to wait before running a queued task

	private final SpecializedCrates plugin;
	private final FileHandler fileHandler;

	/**
	 * Shared by every method here; a UUID is absent until enqueue or loadQueue adds a list for it.
	 */
	private final Map<UUID, List<QueuedCommand>> queuedCommands = new HashMap<>();

	private static final String[] keys;

	static {
		String[] decoded = new String[2];
		int index = 0;
		// Packed chunks, each prefixed by its length, decoded one by one
		String packed = "";
		int length = "".length();
		char chunkLength = '\u0017';
		int offset = -1;
		while (true) {
			offset++;
			decoded[index++] = decrypt(57, unmask(packed.substring(offset, offset + chunkLength)));
			if ((offset += chunkLength) >= length) {
				break;
			}
			chunkLength = packed.charAt(offset);
		}
		keys = decoded;
		sectionName = keys[1];
	}

	public DataHandler(SpecializedCrates plugin, FileHandler fileHandler){
		this.plugin = plugin;
		this.fileHandler = fileHandler;
	}

	public void loadQueue(){
		FileConfiguration dataConfig = fileHandler.getConfig();
		int flag = SpecializedCrates.getFlowFlag();
		ConfigurationSection section = dataConfig.getConfigurationSection(sectionName);
		if (flag == 0){
			if (section == null){
				return;
			}
		}
		// Each key must parse as a UUID or UUID.fromString throws; commands reporting themselves
		// invalid are dropped, and a key with no valid command still gets an empty list.
		for (String key : section.getKeys(false)){
			UUID uuid = UUID.fromString(key);
			List<QueuedCommand> toQueue = new ArrayList<>();
			for (String command : section.getStringList(key)){
				QueuedCommand queuedCommand = new QueuedCommand(plugin, command);
				boolean valid = queuedCommand.isValid();
				if (flag != 0){
					break;
				}
				if (valid){ // Only keep commands that are still valid
					toQueue.add(queuedCommand);
				}
			}
			queuedCommands.put(uuid, toQueue);
			if (flag != 0){
				return;
			}
		}
	}

	public void saveQueue(){
		int flag = SpecializedCrates.getFlowFlag();
		FileConfiguration dataConfig = fileHandler.getConfig();
		for (Map.Entry<UUID, List<QueuedCommand>> entry: queuedCommands.entrySet()){
			List<String> toSave = new ArrayList<>();
			if (flag != 0){
				return;
			}
			for (QueuedCommand command : entry.getValue()){
				toSave.add(command.toString());
			}
			// Stored as an array of each command's toString form, under the keys[0] prefix
			// followed by the UUID.
			dataConfig.set(keys[0] + entry.getKey().toString(), toSave.toArray());
		}
		fileHandler.save();
	}

	public void enqueue(QueuedCommand command){
		UUID uuid = command.getUuid();
		// The put below is needed because a list created by getOrDefault is not yet in the map.
		List<QueuedCommand> commands = queuedCommands.getOrDefault(uuid, new ArrayList<>());
		commands.add(command);
		queuedCommands.put(uuid, commands);
	}

	public void runQueue(UUID uuid){
		// Runs on the server scheduler taskDelay ticks later, so the queue may change between this
		// call and the run.
		Bukkit.getScheduler().runTaskLater(plugin, () -> {
			int flag = SpecializedCrates.getFlowFlag();
			if (flag == 0 && !queuedCommands.containsKey(uuid)){
				return;
			}
			for (QueuedCommand command: queuedCommands.get(uuid)){
				command.execute();
				if (flag != 0){
					break;
				}
			}
			queuedCommands.remove(uuid);
			// Clears the stored copy so a later saveQueue, which only writes entries still in the
			// map, leaves no executed commands in the file; the change reaches disk only on the
			// next save.
			fileHandler.getConfig().set(keys[0] + uuid.toString(), null);
		}, taskDelay);

	}

	public Map<UUID, List<QueuedCommand>> getQueuedCommands() {
		// Returns the live map, so changes made by callers affect what is saved and run.
		return queuedCommands;
	}

	// Single characters get an extra mask before decoding
	private static char[] unmask(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x60;
		}
		return chars;
	}

	// XORs every character with the key and a position-dependent value
	private static String decrypt(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 18;
					break;
				case 1:
					mask = 113;
					break;
				case 2:
					mask = 52;
					break;
				case 3:
					mask = 64;
					break;
				case 4:
					mask = 59;
					break;
				case 5:
					mask = 117;
					break;
				default:
					mask = 96;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

}
