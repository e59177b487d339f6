package me.PM2.customcrates.interfaces.logging;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.PM2.customcrates.crates.Crate;


/**
 * The things that can happen while the settings are loaded. Each one is reported to a {@link StatusLogger}
 * under its tag (the part of the settings it concerns), as a success or a failure. In a message, {0}, {1}, ...
 * stand for the arguments given to {@link #log(StatusLogger, String...)}; arguments without a place of their
 * own are added at the end.
 */
public enum StatusLoggerEvent {

	ANIMATION_CSGO_CLOSESPEED_INVALID("CSGO Animation", false, "The close speed of the CSGO animation is not a valid number, the default is used."),
	ANIMATION_CSGO_CLOSESPEED_SUCCESS("CSGO Animation", true, "Loaded the close speed of the CSGO animation."),
	ANIMATION_CSGO_FILLERBLOCK_ITEM_INVALID("CSGO Animation", false, "The filler block {0} of the CSGO animation could not be read."),
	ANIMATION_CSGO_FILLERBLOCK_MATERIAL_INVALID("CSGO Animation", false, "The filler block {0} of the CSGO animation is not a known material."),
	ANIMATION_CSGO_FILLERBLOCK_MATERIAL_SUCCESS("CSGO Animation", true, "Added the filler block {0} to the CSGO animation."),
	ANIMATION_CSGO_FILLERBLOCK_NONEXISTENT("CSGO Animation", false, "The CSGO animation has no list of filler blocks."),
	ANIMATION_CSGO_FINALTICKLENGTH_INVALID("CSGO Animation", false, "The final tick length of the CSGO animation is not a valid number, the default is used."),
	ANIMATION_CSGO_FINALTICKLENGTH_SUCCESS("CSGO Animation", true, "Loaded the final tick length of the CSGO animation."),
	ANIMATION_CSGO_GLASSUPDATE_INVALID("CSGO Animation", false, "The glass update speed of the CSGO animation is not a valid number, the default is used."),
	ANIMATION_CSGO_GLASSUPDATE_SUCCESS("CSGO Animation", true, "Loaded the glass update speed of the CSGO animation."),
	ANIMATION_CSGO_IDBLOCK_INVALID("CSGO Animation", false, "The identifier block of the CSGO animation is not a known material: {0}. The default is used."),
	ANIMATION_CSGO_INVNAME_SUCCESS("CSGO Animation", true, "Loaded the inventory name of the CSGO animation."),
	ANIMATION_CSGO_TICKSOUND_PITCH_INVALID("CSGO Animation", false, "The pitch of the tick sound of the CSGO animation is not a number: {0}. The default pitch is used."),
	ANIMATION_CSGO_TICKSOUND_PITCH_SUCCESS("CSGO Animation", true, "Loaded the pitch of the tick sound of the CSGO animation."),
	ANIMATION_CSGO_TICKSOUND_SOUND_FAILURE("CSGO Animation", false, "The tick sound of the CSGO animation is not a known sound, it stays silent."),
	ANIMATION_CSGO_TICKSOUND_SOUND_SUCCESS("CSGO Animation", true, "Loaded the tick sound of the CSGO animation."),
	ANIMATION_CSGO_TICKSOUND_VOLUMEPITCH_FAILURE("CSGO Animation", false, "The tick sound of the CSGO animation has no volume and pitch, the default volume and pitch are used."),
	ANIMATION_CSGO_TICKSOUND_VOLUME_INVALID("CSGO Animation", false, "The volume of the tick sound of the CSGO animation is not a number: {0}. The default volume is used."),
	ANIMATION_CSGO_TICKSOUND_VOLUME_SUCCESS("CSGO Animation", true, "Loaded the volume of the tick sound of the CSGO animation."),
	ANIMATION_CSGO_TICKSPEED_INVALID("CSGO Animation", false, "The tick speed of the CSGO animation is not a valid number, the default is used."),
	ANIMATION_CSGO_TICKSPEED_SUCCESS("CSGO Animation", true, "Loaded the tick speed of the CSGO animation."),

	ANIMATION_DISCOVER_CLICKSOUND_PITCHVOL_INVALID("Discover Animation", false, "The click sound of the Discover animation has no volume and pitch, the default volume and pitch are used."),
	ANIMATION_DISCOVER_CLICKSOUND_PITCH_INVALID("Discover Animation", false, "The pitch of the click sound of the Discover animation is not a number: {0}. The default pitch is used."),
	ANIMATION_DISCOVER_CLICKSOUND_PITCH_SUCCESS("Discover Animation", true, "Loaded the pitch of the click sound of the Discover animation."),
	ANIMATION_DISCOVER_CLICKSOUND_SOUND_FAILURE("Discover Animation", false, "The click sound of the Discover animation is not a known sound, it stays silent."),
	ANIMATION_DISCOVER_CLICKSOUND_SOUND_SUCCESS("Discover Animation", true, "Loaded the click sound of the Discover animation."),
	ANIMATION_DISCOVER_CLICKSOUND_VOLUME_INVALID("Discover Animation", false, "The volume of the click sound of the Discover animation is not a number: {0}. The default volume is used."),
	ANIMATION_DISCOVER_CLICKSOUND_VOLUME_SUCCESS("Discover Animation", true, "Loaded the volume of the click sound of the Discover animation."),
	ANIMATION_DISCOVER_COUNT_INVALID("Discover Animation", false, "The count option of the Discover animation is not true or false, the default is used."),
	ANIMATION_DISCOVER_COUNT_SUCCESS("Discover Animation", true, "Loaded the count option of the Discover animation."),
	ANIMATION_DISCOVER_COVERBLOCK_INVALID("Discover Animation", false, "The cover block of the Discover animation is not a known material: {0}. The default is used."),
	ANIMATION_DISCOVER_COVER_BLOCK_LORE_SUCCESS("Discover Animation", true, "Loaded the cover block lore of the Discover animation."),
	ANIMATION_DISCOVER_COVER_BLOCK_NAME_SUCCESS("Discover Animation", true, "Loaded the cover block name of the Discover animation."),
	ANIMATION_DISCOVER_INVROWS_INVALID("Discover Animation", false, "The number of inventory rows of the Discover animation is not a valid number, the default is used."),
	ANIMATION_DISCOVER_INVROWS_SUCCESS("Discover Animation", true, "Loaded the number of inventory rows of the Discover animation."),
	ANIMATION_DISCOVER_MAXREWARDS_INVALID("Discover Animation", false, "The maximum number of rewards of the Discover animation is not a valid number, the default is used."),
	ANIMATION_DISCOVER_MAXREWARDS_SUCCESS("Discover Animation", true, "Loaded the maximum number of rewards of the Discover animation."),
	ANIMATION_DISCOVER_MINREWARDS_INVALID("Discover Animation", false, "The minimum number of rewards of the Discover animation is not a valid number, the default is used."),
	ANIMATION_DISCOVER_MINREWARDS_SUCCESS("Discover Animation", true, "Loaded the minimum number of rewards of the Discover animation."),
	ANIMATION_DISCOVER_RANDDISPLAYLOCATION_INVALID("Discover Animation", false, "The random display location of the Discover animation is not a valid number, the default is used."),
	ANIMATION_DISCOVER_RANDDISPLAYLOCATION_SUCCESS("Discover Animation", true, "Loaded the random display location of the Discover animation."),
	ANIMATION_DISCOVER_REWARDBLOCK_INVALID("Discover Animation", false, "The reward block of the Discover animation is not a known material: {0}. The default is used."),
	ANIMATION_DISCOVER_REWARD_BLOCK_NAME_SUCCESS("Discover Animation", true, "Loaded the reward block name of the Discover animation."),
	ANIMATION_DISCOVER_REWARD_BLOCK_UNBLOCK_NAME_SUCCESS("Discover Animation", true, "Loaded the uncovered reward block name of the Discover animation."),
	ANIMATION_DISCOVER_REWARD_BLOCK_WAITING_NAME_SUCCESS("Discover Animation", true, "Loaded the waiting reward block name of the Discover animation."),
	ANIMATION_DISCOVER_TICKSOUND_PITCHVOL_INVALID("Discover Animation", false, "The tick sound of the Discover animation has no volume and pitch, the default volume and pitch are used."),
	ANIMATION_DISCOVER_TICKSOUND_PITCH_INVALID("Discover Animation", false, "The pitch of the tick sound of the Discover animation is not a number: {0}. The default pitch is used."),
	ANIMATION_DISCOVER_TICKSOUND_PITCH_SUCCESS("Discover Animation", true, "Loaded the pitch of the tick sound of the Discover animation."),
	ANIMATION_DISCOVER_TICKSOUND_SOUND_FAILURE("Discover Animation", false, "The tick sound of the Discover animation is not a known sound, it stays silent."),
	ANIMATION_DISCOVER_TICKSOUND_SOUND_SUCCESS("Discover Animation", true, "Loaded the tick sound of the Discover animation."),
	ANIMATION_DISCOVER_TICKSOUND_VOLUME_INVALID("Discover Animation", false, "The volume of the tick sound of the Discover animation is not a number: {0}. The default volume is used."),
	ANIMATION_DISCOVER_TICKSOUND_VOLUME_SUCCESS("Discover Animation", true, "Loaded the volume of the tick sound of the Discover animation."),
	ANIMATION_DISCOVER_UNCOVERSOUND_PITCHVOL_INVALID("Discover Animation", false, "The uncover sound of the Discover animation has no volume and pitch, the default volume and pitch are used."),
	ANIMATION_DISCOVER_UNCOVERSOUND_PITCH_INVALID("Discover Animation", false, "The pitch of the uncover sound of the Discover animation is not a number: {0}. The default pitch is used."),
	ANIMATION_DISCOVER_UNCOVERSOUND_PITCH_SUCCESS("Discover Animation", true, "Loaded the pitch of the uncover sound of the Discover animation."),
	ANIMATION_DISCOVER_UNCOVERSOUND_SOUND_FAILURE("Discover Animation", false, "The uncover sound of the Discover animation is not a known sound, it stays silent."),
	ANIMATION_DISCOVER_UNCOVERSOUND_SOUND_SUCCESS("Discover Animation", true, "Loaded the uncover sound of the Discover animation."),
	ANIMATION_DISCOVER_UNCOVERSOUND_VOLUME_INVALID("Discover Animation", false, "The volume of the uncover sound of the Discover animation is not a number: {0}. The default volume is used."),
	ANIMATION_DISCOVER_UNCOVERSOUND_VOLUME_SUCCESS("Discover Animation", true, "Loaded the volume of the uncover sound of the Discover animation."),

	ANIMATION_ENCLOSEMENT_FILLBLOCK_INVALID("Enclose Animation", false, "The fill block of the Enclose animation is not a known material: {0}. The default is used."),
	ANIMATION_ENCLOSEMENT_INVNAME_SUCCESS("Enclose Animation", true, "Loaded the inventory name of the Enclose animation."),
	ANIMATION_ENCLOSEMENT_INVROWS_INVALID("Enclose Animation", false, "The number of inventory rows of the Enclose animation is not a valid number, the default is used."),
	ANIMATION_ENCLOSEMENT_INVROWS_SUCCESS("Enclose Animation", true, "Loaded the number of inventory rows of the Enclose animation."),
	ANIMATION_ENCLOSEMENT_REWARDAMOUNT_INVALID("Enclose Animation", false, "The number of rewards of the Enclose animation is not a valid number, the default is used."),
	ANIMATION_ENCLOSEMENT_REWARDAMOUNT_SUCCESS("Enclose Animation", true, "Loaded the number of rewards of the Enclose animation."),
	ANIMATION_ENCLOSEMENT_TICKSOUND_PITCH_INVALID("Enclose Animation", false, "The pitch of the tick sound of the Enclose animation is not a number: {0}. The default pitch is used."),
	ANIMATION_ENCLOSEMENT_TICKSOUND_PITCH_SUCCESS("Enclose Animation", true, "Loaded the pitch of the tick sound of the Enclose animation."),
	ANIMATION_ENCLOSEMENT_TICKSOUND_SOUND_FAILURE("Enclose Animation", false, "The tick sound of the Enclose animation is not a known sound, it stays silent."),
	ANIMATION_ENCLOSEMENT_TICKSOUND_SOUND_SUCCESS("Enclose Animation", true, "Loaded the tick sound of the Enclose animation."),
	ANIMATION_ENCLOSEMENT_TICKSOUND_VOLUMEPITCH_FAILURE("Enclose Animation", false, "The tick sound of the Enclose animation has no volume and pitch, the default volume and pitch are used."),
	ANIMATION_ENCLOSEMENT_TICKSOUND_VOLUME_INVALID("Enclose Animation", false, "The volume of the tick sound of the Enclose animation is not a number: {0}. The default volume is used."),
	ANIMATION_ENCLOSEMENT_TICKSOUND_VOLUME_SUCCESS("Enclose Animation", true, "Loaded the volume of the tick sound of the Enclose animation."),
	ANIMATION_ENCLOSEMENT_UPDATESPEED_INVALID("Enclose Animation", false, "The update speed of the Enclose animation is not a valid number, the default is used."),
	ANIMATION_ENCLOSEMENT_UPDATESPEED_SUCCESS("Enclose Animation", true, "Loaded the update speed of the Enclose animation."),

	ANIMATION_MENU_INVENTORY_ROWS_INVALID("Menu Animation", false, "The number of inventory rows of the Menu animation is not a valid number, the default is used."),
	ANIMATION_MENU_INVENTORY_ROWS_SUCCESS("Menu Animation", true, "Loaded the number of inventory rows of the Menu animation."),
	ANIMATION_MENU_INVNAME_SUCCESS("Menu Animation", true, "Loaded the inventory name of the Menu animation."),
	ANIMATION_MENU_MAXIMUM_REWARDS_INVALID("Menu Animation", false, "The maximum number of rewards of the Menu animation is not a valid number, the default is used."),
	ANIMATION_MENU_MAXIMUM_REWARDS_SUCCESS("Menu Animation", true, "Loaded the maximum number of rewards of the Menu animation."),
	ANIMATION_MENU_MINIMUM_REWARDS_INVALID("Menu Animation", false, "The minimum number of rewards of the Menu animation is not a valid number, the default is used."),
	ANIMATION_MENU_MINIMUM_REWARDS_SUCCESS("Menu Animation", true, "Loaded the minimum number of rewards of the Menu animation."),

	ANIMATION_OPENCHEST_ATTACH_TO_INVALID("Open Chest Animation", false, "The attach-to-chest option of the Open Chest animation is not true or false, the default is used."),
	ANIMATION_OPENCHEST_ATTACH_TO_SUCCESS("Open Chest Animation", true, "Loaded the attach-to-chest option of the Open Chest animation."),
	ANIMATION_OPENCHEST_CHEST_OPEN_DURATION_INVALID("Open Chest Animation", false, "The chest open duration of the Open Chest animation is not a valid number, the default is used."),
	ANIMATION_OPENCHEST_CHEST_OPEN_DURATION_SUCCESS("Open Chest Animation", true, "Loaded the chest open duration of the Open Chest animation."),
	ANIMATION_OPENCHEST_EARLY_OPEN_ACTIONS_INVALID("Open Chest Animation", false, "The early open actions option of the Open Chest animation is not true or false, the default is used."),
	ANIMATION_OPENCHEST_EARLY_OPEN_ACTIONS_SUCCESS("Open Chest Animation", true, "Loaded the early open actions option of the Open Chest animation."),
	ANIMATION_OPENCHEST_EARLY_REWARD_INVALID("Open Chest Animation", false, "The early reward option of the Open Chest animation is not true or false, the default is used."),
	ANIMATION_OPENCHEST_EARLY_REWARD_SUCCESS("Open Chest Animation", true, "Loaded the early reward option of the Open Chest animation."),
	ANIMATION_OPENCHEST_REWARD_HOLO_DELAY_INVALID("Open Chest Animation", false, "The reward hologram delay of the Open Chest animation is not a valid number, the default is used."),
	ANIMATION_OPENCHEST_REWARD_HOLO_DELAY_SUCCESS("Open Chest Animation", true, "Loaded the reward hologram delay of the Open Chest animation."),

	ANIMATION_VALUE_NONEXISTENT("Animation", false, "The animation value {0} is missing, the default is used."),

	FIREWORK_ADD("Fireworks", true, "Added a {0} firework to the {1} fireworks."),

	HOLOGRAM_ADDLINE_FAIL_TOMANY("Hologram", false, "Could not add the hologram line {0}: line {1} is more than the hologram can hold."),
	HOLOGRAM_ANIMATION_PREFIXES_DISABLED("Hologram", false, "The hologram animation is turned off because its prefixes could not be loaded."),
	HOLOGRAM_ANIMATION_PREFIXES_MISFORMATTED("Hologram", false, "The hologram animation prefixes are not a list of lines."),
	HOLOGRAM_ANIMATION_PREFIXES_NONEXISTENT("Hologram", false, "The hologram animation has no prefixes."),
	HOLOGRAM_ANIMATION_SPEED_FAILURE_INVALID("Hologram", false, "The hologram animation speed {0} is not a whole number, the default speed is used."),
	HOLOGRAM_ANIMATION_SPEED_FAILURE_NONEXISTENT("Hologram", false, "The hologram animation has no speed, the default speed is used."),
	HOLOGRAM_ANIMATION_TYPE_FAILURE_INVALID("Hologram", false, "The hologram animation type {0} does not exist."),
	HOLOGRAM_ANIMATION_TYPE_FAILURE_NONEXISTENT("Hologram", false, "The hologram animation has no type."),
	HOLOGRAM_REWARD_HOLOGRAM("Hologram", true, "Set the text of the reward hologram to: {0}"),
	HOLOGRAM_REWARD_HOLOGRAM_DURATION_INVALID("Hologram", false, "The duration of the reward hologram is not a whole number."),
	HOLOGRAM_REWARD_HOLOGRAM_DURATION_SUCCESS("Hologram", true, "Loaded the duration of the reward hologram."),
	HOLOGRAM_REWARD_HOLOGRAM_YOFFSET_INVALID("Hologram", false, "The height offset of the reward hologram is not a number."),
	HOLOGRAM_REWARD_HOLOGRAM_YOFFSET_SUCCESS("Hologram", true, "Loaded the height offset of the reward hologram."),

	REWARD_ADD_SUCCESS("Rewards", true, "Added the reward {0} to the crate {1}."),
	REWARD_CHANCE_INVALID("Rewards", false, "The reward {0} of the crate {1} has no chance above 0 and is not guaranteed, it is never drawn."),
	REWARDS_NONEXISTENT("Rewards", false, "The crate {0} has no rewards."),

	SETTINGS_CRATE_AMOUNT_FAILURE("Crate Item", false, "The amount of the crate item is not a valid number."),
	SETTINGS_CRATE_ENCHANTMENT_ADD_FAILURE("Crate Item", false, "Could not add an enchantment to the crate item."),
	SETTINGS_CRATE_FAILURE("Crate Item", false, "The crate item could not be loaded."),
	SETTINGS_CRATE_FAILURE_DISABLE("Crate Item", false, "The crate is disabled because its crate item could not be loaded."),
	SETTINGS_CRATE_FLAG_FAILURE("Crate Item", false, "Could not add an item flag to the crate item."),
	SETTINGS_CRATE_GLOW_FAILURE("Crate Item", false, "Could not make the crate item glow."),
	SETTINGS_CRATE_POTION_ADD_FAILURE("Crate Item", false, "Could not add a potion effect to the crate item."),
	SETTINGS_CRATE_UNBREAKABLE_FAILURE("Crate Item", false, "Could not make the crate item unbreakable."),

	SETTINGS_KEY_AMOUNT_FAILURE("Key Item", false, "The amount of the key item is not a valid number."),
	SETTINGS_KEY_ENCHANTMENT_ADD_FAILURE("Key Item", false, "Could not add an enchantment to the key item."),
	SETTINGS_KEY_FAILURE("Key Item", false, "The key item could not be loaded."),
	SETTINGS_KEY_FAILURE_DISABLE("Key Item", false, "The key item could not be loaded, the crate cannot be opened with a key until it is fixed."),
	SETTINGS_KEY_FLAG_FAILURE("Key Item", false, "Could not add an item flag to the key item."),
	SETTINGS_KEY_GLOW_FAILURE("Key Item", false, "Could not make the key item glow."),
	SETTINGS_KEY_POTION_ADD_FAILURE("Key Item", false, "Could not add a potion effect to the key item."),
	SETTINGS_KEY_UNBREAKABLE_FAILURE("Key Item", false, "Could not make the key item unbreakable."),

	SETTINGS_OPTION_INVALID("Crate Settings", false, "The option {0} has the invalid value {1}, the default is used."),

	SETTINGS_REWARD_AMOUNT_FAILURE("Reward Item", false, "The amount of a reward item is not a valid number."),
	SETTINGS_REWARD_ENCHANTMENT_ADD_FAILURE("Reward Item", false, "Could not add an enchantment to a reward item."),
	SETTINGS_REWARD_FAILURE("Reward Item", false, "A reward item could not be loaded."),
	SETTINGS_REWARD_FLAG_FAILURE("Reward Item", false, "Could not add an item flag to a reward item."),
	SETTINGS_REWARD_GLOW_FAILURE("Reward Item", false, "Could not make a reward item glow."),
	SETTINGS_REWARD_POTION_ADD_FAILURE("Reward Item", false, "Could not add a potion effect to a reward item."),
	SETTINGS_REWARD_UNBREAKABLE_FAILURE("Reward Item", false, "Could not make a reward item unbreakable."),

	SETTINGS_REWARD_DISPLAYER_AMOUNT_FAILURE("Reward Displayer", false, "The amount of the reward displayer item is not a valid number."),
	SETTINGS_REWARD_DISPLAYER_ENCHANTMENT_ADD_FAILURE("Reward Displayer", false, "Could not add an enchantment to the reward displayer item."),
	SETTINGS_REWARD_DISPLAYER_FLAG_FAILURE("Reward Displayer", false, "Could not add an item flag to the reward displayer item."),
	SETTINGS_REWARD_DISPLAYER_GLOW_FAILURE("Reward Displayer", false, "Could not make the reward displayer item glow."),
	SETTINGS_REWARD_DISPLAYER_ITEM_FAILURE("Reward Displayer", false, "The reward displayer item could not be loaded."),
	SETTINGS_REWARD_DISPLAYER_POTION_ADD_FAILURE("Reward Displayer", false, "Could not add a potion effect to the reward displayer item."),
	SETTINGS_REWARD_DISPLAYER_UNBREAKABLE_FAILURE("Reward Displayer", false, "Could not make the reward displayer item unbreakable.");

	private static final Pattern PLACEHOLDER = Pattern.compile("\\{(\\d+)\\}");

	private final String tag;
	private final boolean success;
	private final String message;

	StatusLoggerEvent(String tag, boolean success, String message) {
		this.tag = tag;
		this.success = success;
		this.message = message;
	}

	public void log(StatusLogger logger, String... args) {
		logger.addEntry(success, tag, format(args), name());
	}

	// Reports to the status logger of the crate's settings.
	public void log(Crate crate, String... args) {
		log(crate.getSettings().getStatusLogger(), args);
	}

	private String format(String[] args) {
		boolean[] used = new boolean[args.length];
		Matcher matcher = PLACEHOLDER.matcher(message);
		StringBuffer text = new StringBuffer();
		while (matcher.find()) {
			int index = Integer.parseInt(matcher.group(1));
			String value = "?"; // no argument was given for it
			if (index < args.length) {
				value = String.valueOf(args[index]);
				used[index] = true;
			}
			matcher.appendReplacement(text, Matcher.quoteReplacement(value));
		}
		matcher.appendTail(text);
		StringBuilder extra = new StringBuilder();
		for (int i = 0; i < args.length; i++) {
			if (!used[i]) {
				extra.append(extra.length() == 0 ? " (" : ", ").append(args[i]);
			}
		}
		if (extra.length() > 0) {
			extra.append(')');
		}
		return text.append(extra).toString();
	}

}
