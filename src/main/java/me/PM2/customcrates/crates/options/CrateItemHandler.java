package me.PM2.customcrates.crates.options;

import com.cryptomorin.xseries.XMaterial;

import de.tr7zw.specializedcrates.nbtapi.NBTItem;

import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.crates.CrateSettingsBuilder;
import me.PM2.customcrates.crates.CrateState;
import me.PM2.customcrates.interfaces.items.SaveableItemBuilder;
import me.PM2.customcrates.interfaces.logging.StatusLoggerEvent;
import me.PM2.customcrates.utils.Utils;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class CrateItemHandler extends CSetting {

	private SaveableItemBuilder itemBuilder;

	public CrateItemHandler(Crate crate) {
		super(crate);
		itemBuilder = new SaveableItemBuilder(XMaterial.RED_WOOL, 1);
		itemBuilder.setDisplayName(STRINGS[1]);
	}

	@Override
	public void load(CrateSettingsBuilder csb, CrateState state) {
		if (!itemBuilder.loadFrom(getCrate().getSettings().getFileHandler(), STRINGS[4], csb.getStatusLogger(), StatusLoggerEvent.SETTINGS_CRATE_FAILURE, StatusLoggerEvent.SETTINGS_CRATE_ENCHANTMENT_ADD_FAILURE, StatusLoggerEvent.SETTINGS_CRATE_POTION_ADD_FAILURE, StatusLoggerEvent.SETTINGS_CRATE_GLOW_FAILURE, StatusLoggerEvent.SETTINGS_CRATE_AMOUNT_FAILURE, StatusLoggerEvent.SETTINGS_CRATE_FLAG_FAILURE, StatusLoggerEvent.SETTINGS_CRATE_UNBREAKABLE_FAILURE)) {
			StatusLoggerEvent.SETTINGS_CRATE_FAILURE_DISABLE.log(csb.getStatusLogger());
			getCrate().setEnabled(false);
			getCrate().setBroken(true);
		}
	}

	@Override
	public void save() {
		itemBuilder.saveTo(getCrate().getSettings().getFileHandler(), STRINGS[4], false);
	}

	public boolean matchesItem(ItemStack stack) {
		if (stack == null)
			return false;
		
		if(stack.getType() == Material.AIR)
			return false;
		
		ItemStack itemInCrate = createItem(1);
		
		boolean similar = itemInCrate.getType().equals(stack.getType());
		boolean hasDisplayName = Utils.hasDisplayName(stack);
		
		// Names only have to match when both items carry one
		boolean namesMatch;
		if (hasDisplayName && itemInCrate.hasItemMeta() && itemInCrate.getItemMeta().getDisplayName() != null)
			namesMatch = itemInCrate.getItemMeta().getDisplayName().equals(stack.getItemMeta().getDisplayName());
		else
			namesMatch = true;
		
		boolean tagFound;
		NBTItem nbtItem = new NBTItem(stack);
		
		if (nbtItem.hasKey(STRINGS[2]) && nbtItem.getString(STRINGS[2]).equals(STRINGS[0])) 
			tagFound = true;
		else
			tagFound = false;

		return similar && namesMatch && tagFound;
	}

	public boolean matchesMaterial(Material material) {
		if (material.equals(createItem(1).getType()))
			return true;
		else
			return material.name().equalsIgnoreCase(STRINGS[5]) && createItem(1).getType().name().equalsIgnoreCase(STRINGS[3]);
	}

	public ItemStack createItem(int amount) {
		ItemStack stackToSpawn = itemBuilder.getItemStack().clone();
		stackToSpawn.setAmount(amount);
		return stackToSpawn;
	}

	public ItemStack createTaggedItem(int amount) {
		ItemStack stackToSpawn = createItem(amount);
		NBTItem nbtItem = new NBTItem(stackToSpawn);
		nbtItem.setString(STRINGS[2], STRINGS[0]);
		stackToSpawn = nbtItem.getItem();
		return stackToSpawn;
	}

	public SaveableItemBuilder getItemBuilder() {
		return itemBuilder;
	}

	public void setItemBuilder(SaveableItemBuilder itemBuilder) {
		this.itemBuilder = itemBuilder;
	}

	private static final String[] STRINGS;

	// Decodes the string table used by this class
	static {
		String[] decoded = new String[6];
		int count = 0;
		String data = "";
		int length = "".length();
		char chunkLength = '\u0005';
		int index = -1;
		outer: while (true) {
			int key = 87;
			index++;
			String chunk = data.substring(index, index + chunkLength);
			int pass = -1;
			while (true) {
				String value = decode(key, prepare(chunk));
				switch (pass) {
					case 0:
						decoded[count++] = value;
						if ((index += chunkLength) < length) {
							chunkLength = data.charAt(index);
							break;
						}
						STRINGS = decoded;
						break outer;
					default:
						decoded[count++] = value;
						if ((index += chunkLength) < length) {
							chunkLength = data.charAt(index);
							continue outer;
						}
						data = "";
						length = "".length();
						chunkLength = '\u0005';
						index = -1;
						break;
				}
				key = 68;
				index++;
				chunk = data.substring(index, index + chunkLength);
				pass = 0;
			}
		}
	}

	private static char[] prepare(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x76;
		}
		return chars;
	}

	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 86;
					break;
				case 1:
					mask = 79;
					break;
				case 2:
					mask = 57;
					break;
				case 3:
					mask = 30;
					break;
				case 4:
					mask = 107;
					break;
				case 5:
					mask = 64;
					break;
				default:
					mask = 118;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
