/*
 * Handles a player's click on a placed crate by running a chain of checks before a key is used.
 * The location must hold a crate, clicks within 500 ms of the last are dropped, and the player's
 * data must be loaded. Disabled multi-crates and the plugin-wide limit on concurrent openings are
 * reported by message, multi-crates open their own handler, and creative players are refused
 * unless a setting allows it. Every exit returns true except the missing-crate case, which returns
 * false. A permission and a settings key come from a static initializer that XOR-decodes segments
 * of a packed string.
 */
package me.PM2.customcrates.crates.crateaction;

import me.PM2.customcrates.Message;
import me.PM2.customcrates.SettingsValue;
import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.crates.PlacedCrate;
import me.PM2.customcrates.players.PlayerManager;
import me.PM2.customcrates.utils.CrateUtils;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class AttemptKeyUseAction extends CrateAction {
	/**
	 * Index 0 is the settings key checked for creative use; index 1 is the permission checked for
	 * the admin disabled-crate notice.
	 */
	private static final String[] lookupNames;

	static {
		String[] decoded = new String[2];
		int index = 0;
		String packed = "";
		int packedLength = "".length();
		char partLength = '\r';
		int position = -1;
		while (true) {
			position++;
			// Each segment's length is read from the character just after the previous segment,
			// and the position increment skips that length character before the next substring is
			// taken.
			String part = decode(25, toChars(packed.substring(position, position + partLength)));
			decoded[index++] = part;
			if ((position += partLength) >= packedLength) {
				break;
			}
			partLength = packed.charAt(position);
		}
		lookupNames = decoded;
	}

	public AttemptKeyUseAction(SpecializedCrates plugin, Player player, Location location) {
		super(plugin, player, location);
	}

	@Override
	public boolean execute() {
		PlayerManager playerManager = PlayerManager.get(crates, player);
		if (!PlacedCrate.crateExists(location)) {
			return false;
		}
		// ignore clicks that follow the previous one within 500 ms
		if (System.currentTimeMillis() - playerManager.getLastClickTime() < 500L) {
			return true;
		}
		// The click time is stored before the loading check, so a click made while data loads
		// still starts a new 500 ms window.
		playerManager.setLastClickTime(System.currentTimeMillis());
		if (!playerManager.getDataHandler().isLoaded()) {
			Message.LOADING_FROM_DATABASE.send(crates, player);
			return true;
		}
		final PlacedCrate placedCrate = PlacedCrate.getPlacedCrate(crates, location);
		final Crate crate = placedCrate.getCrate();
		if (crate.isMultiCrate() && !CrateUtils.isUsablePlacedCrate(placedCrate)) {
			Message.CRATE_DISABLED.send(crates, player);
			if (player.hasPermission(lookupNames[1]) || player.isOp()) {
				Message.CRATE_DISABLED_ADMIN.send(crates, player);
			}
			return true;
		}
		// This compares against openings counted across the whole plugin, not per player; the
		// setting is cast to Integer and unboxed before the comparison.
		if (crates.getOpeningCount() >= (Integer) SettingsValue.MAX_OPENING_SAME_TIME.getValue(crates)) {
			Message.MAX_CRATE_OPENING_SAME_TIME.send(crates, player);
			return true;
		}
		if (crate.isMultiCrate()) {
			// A multi-crate is not opened again while this player already has an opening in
			// progress.
			if (playerManager.isOpening()) {
				return true;
			}
			crate.getSettings().getMultiCrateSettings().openFor(player, placedCrate);
			return true;
		}
		// creative players are denied unless the config allows it
		if (player.getGameMode().equals(GameMode.CREATIVE)
				&& !crates.getSettings().getObjectValues().get(lookupNames[0]).equals(Boolean.TRUE)) {
			crate.playFailure(player, false, true);
			Message.DENY_CREATIVE_MODE.send(crates, player);
			return true;
		}
		// Sneaking opens all keys only when the shift-click setting is on; otherwise a single key
		// is used.
		boolean openAll = player.isSneaking() && (Boolean) SettingsValue.SHIFT_CLICK_OPEN_ALL.getValue(crates);
		useKey(placedCrate, openAll);
		return true;
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x27;
		}
		return chars;
	}

	/**
	 * Each char is XORed with seed ^ key, where key cycles through seven constants by index modulo
	 * 7, and the resulting string is interned.
	 */
	private static String decode(int seed, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 7) {
				case 0:
					key = 45;
					break;
				case 1:
					key = 11;
					break;
				case 2:
					key = 73;
					break;
				case 3:
					key = 114;
					break;
				case 4:
					key = 29;
					break;
				case 5:
					key = 74;
					break;
				default:
					key = 39;
					break;
			}
			chars[i] = (char) (chars[i] ^ (seed ^ key));
		}
		return new String(chars).intern();
	}
}
