package me.PM2.customcrates.crates.options;

import com.cryptomorin.xseries.XMaterial;

import de.tr7zw.specializedcrates.nbtapi.NBTItem;

import me.PM2.customcrates.SettingsValue;
import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.crates.CrateSettingsBuilder;
import me.PM2.customcrates.crates.CrateState;
import me.PM2.customcrates.interfaces.items.SaveableItemBuilder;
import me.PM2.customcrates.interfaces.logging.StatusLoggerEvent;
import me.PM2.customcrates.players.PlayerDataManager;
import me.PM2.customcrates.players.PlayerManager;
import me.PM2.customcrates.utils.Utils;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class KeyItemHandler extends CSetting{
    
    private SaveableItemBuilder keyItem;

    public KeyItemHandler(Crate crate) {
        super(crate);
        this.keyItem = new SaveableItemBuilder(XMaterial.REDSTONE_TORCH, 1);
        this.keyItem.setDisplayName(lookupStrings[4]);
    }
    
    @Override
    public void load(CrateSettingsBuilder configBuilder, CrateState state) {
        configBuilder.prepare();
        boolean keyLoaded = keyItem.loadFrom(this.getCrate().getSettings().getFileHandler(),
                                        lookupStrings[3],
                                        configBuilder.getStatusLogger(),
                                        StatusLoggerEvent.SETTINGS_KEY_FAILURE,
                                        StatusLoggerEvent.SETTINGS_KEY_ENCHANTMENT_ADD_FAILURE, 
                                        StatusLoggerEvent.SETTINGS_KEY_POTION_ADD_FAILURE,
                                        StatusLoggerEvent.SETTINGS_KEY_GLOW_FAILURE,
                                        StatusLoggerEvent.SETTINGS_KEY_AMOUNT_FAILURE,
                                        StatusLoggerEvent.SETTINGS_KEY_FLAG_FAILURE,
                                        StatusLoggerEvent.SETTINGS_KEY_UNBREAKABLE_FAILURE);
        if(!keyLoaded && !getCrate().isKeyless()) {
            StatusLoggerEvent.SETTINGS_KEY_FAILURE_DISABLE.log(configBuilder.getStatusLogger());
            getCrate().setEnabled(false);
            getCrate().setBroken(true);
        }
    }

    @Override
    public void save() {
        if(getCrate().isKeyless()) return;
        this.keyItem.saveTo(this.getCrate().getSettings().getFileHandler(), lookupStrings[3], false);
    }
    
    public ItemStack createKeyItem(int amount) {
        ItemStack returnItem = this.keyItem.getItemStack().clone();
        returnItem.setAmount(amount);
        return returnItem;
    }
    
    public boolean matchesKey(ItemStack item, boolean checkLore, boolean checkEnchants, boolean checkNBT) {
        if(item == null || item.getType() == Material.AIR) return false;
        ItemStack keyItem = createKeyItem(1);
        if(!Utils.isValidItem(item)) return false;
        
        boolean hasName = false;
        if(keyItem.getType() == item.getType()) {
            hasName = keyItem.getItemMeta().getDisplayName().equals(item.getItemMeta().getDisplayName());
        }
        
        boolean enforceLore = true;
        if(checkLore) enforceLore = matchesLore(item);
        
        boolean enforceEnchants = true;
        if(checkEnchants) enforceEnchants = matchesEnchants(item);
        
        boolean enforceNBT = true;
        if(checkNBT) enforceNBT = matchesNbt(item);
        
        if(!hasName) return false;
        if(!enforceLore) return false;
        if(!enforceEnchants) return false;
        if(!enforceNBT) return false;
        return true;
    }
    
    public boolean hasKeyInInventory(Player player) {
        for(ItemStack item : player.getInventory().getContents()) {
            if(matchesKey(item, true, true, true)) {
                this.plugin.getDebugUtils().logClassDebug(lookupStrings[5], getClass());
                return true;
            }
        }
        return false;
    }
    
    private boolean matchesLore(ItemStack item) {
        boolean hasLore = false;
        
        if(!createKeyItem(1).hasItemMeta()) hasLore = true;
        else if(!createKeyItem(1).getItemMeta().hasLore()) hasLore = true;
        
        if(!hasLore) {
            if(SettingsValue.REQUIRE_KEY_LORE.getValue(this.plugin).equals(false)) hasLore = true;
        }
        if(hasLore) return true;
        
        // The key's lore is required, so the item has to carry lore as well
        if(!item.hasItemMeta()) return false;
        if(!item.getItemMeta().hasLore()) return false;
        
        for(int i = 0; i < createKeyItem(1).getItemMeta().getLore().size(); i++) {
            try {
                String itemLore = item.getItemMeta().getLore().get(i);
                String keyLore = createKeyItem(1).getItemMeta().getLore().get(i);
                if(!itemLore.equalsIgnoreCase(keyLore)) return false;
            } catch(Exception e) {
                return false; // The item has fewer lore lines than the key.
            }
        }
        return true;
    }
    
    private boolean matchesEnchants(ItemStack item) {
        boolean hasEnchants = false;
        
        if(!createKeyItem(1).hasItemMeta()) hasEnchants = true;
        else if(!createKeyItem(1).getItemMeta().hasEnchants()) hasEnchants = true;
        
        if(!hasEnchants) {
            if(SettingsValue.REQUIRE_KEY_ENCHANTS.getValue(this.plugin).equals(false)) hasEnchants = true;
        }
        if(hasEnchants) return true;
        
        // The key's enchantments are required, so the item has to be enchanted as well
        if(!item.hasItemMeta()) return false;
        if(!item.getItemMeta().hasEnchants()) return false;
        
        hasEnchants = true;
        
        for(Enchantment enchantment : createKeyItem(1).getEnchantments().keySet()) {
            if(!(item.getEnchantments().containsKey(enchantment) && 
                    item.getEnchantments().get(enchantment) == createKeyItem(1).getEnchantments().get(enchantment))) {
                hasEnchants = false;
            }
        }
        
        return hasEnchants;
    }
    
    private boolean matchesNbt(ItemStack item) {
        if(SettingsValue.REQUIRE_KEY_NBT.getValue(plugin).equals(false)) return true;
        
        NBTItem sItem = new NBTItem(item);
        boolean hasTag = sItem.hasKey(lookupStrings[6]);
        if(!hasTag) return false;
        return sItem.getString(lookupStrings[6]).equals(lookupStrings[0]);
    }
    
    public boolean isKeyInHand(Player player, boolean mainHand) {
        if(player.getItemInHand() == null) return false;
        boolean matchesKey = true;
        if(!getCrate().isKeyless()) {
            matchesKey = mainHand ? matchesKey(player.getItemInHand(), true, true, true) :
                                    hasKeyInInventory(player);
            // Fall back to the player's virtual keys
            if(!matchesKey) {
                int count = PlayerManager.get(this.plugin, player).getPlayerDataManager().getVirtualCrateData(this.getCrate()).getAmount();
                matchesKey = count > 0;
            }
        }
        this.plugin.getDebugUtils().logDebug(lookupStrings[1] + matchesKey);
        return matchesKey;
    }
    
    public void useKey(Player player, boolean fromInventory) {
        boolean physicalFirst = (Boolean) this.plugin.getSettings().getObjectValues().get(lookupStrings[2]);
        
        // Try the preferred key source first, then the other one
        if(consumeKey(player, fromInventory, physicalFirst)) return;
        consumeKey(player, fromInventory, !physicalFirst);
    }
    
    public boolean consumeKey(Player player, boolean fromInventory, boolean usePhysicalKey) {
        if(!usePhysicalKey) {
            PlayerDataManager dataManager = PlayerManager.get(this.plugin, player).getPlayerDataManager();
            int balance = dataManager.getVirtualCrateData(getCrate()).getAmount();
            if(balance > 0) {
                dataManager.setVirtualKeys(getCrate(), dataManager.getVirtualCrateData(getCrate()).getAmount() - 1);
                return true;
            }
            return false;
        }
        
        if(fromInventory) {
            ItemStack[] contents = player.getInventory().getContents();
            for(int slot = 0; slot < contents.length; slot++) {
                ItemStack item = contents[slot];
                if(item == null) continue;
                if(matchesKey(item, true, true, true)) {
                    if(item.getAmount() == 1) player.getInventory().setItem(slot, null);
                    else item.setAmount(item.getAmount() - 1);
                    return true;
                }
            }
            return false;
        }
        
        ItemStack item = null;
        if(getCrate().getSettings().getKeyItemHandler().matchesKey(player.getItemInHand(), true, true, true)) item = player.getItemInHand();
        else return false;
        
        if(item.getAmount() == 1) player.setItemInHand(null);
        else {
            item.setAmount(item.getAmount() - 1);
            player.setItemInHand(item);
        }
        return true;
    }
    
    public SaveableItemBuilder getKeyItem() {
        return keyItem;
    }
    
    public void setKeyItem(SaveableItemBuilder keyItem) {
        this.keyItem = keyItem;
    }
    
    private static final String[] lookupStrings;
    static {
        String[] strings = new String[7];
        int index = 0;
        String s = "";
        int length = "".length();
        char partLength = '\u0003';
        int position = -1;
        // Two encoded tables: the first is decoded with seed 83, the second with seed 28
        outer:
        while (true) {
            int seed = 83;
            ++position;
            String substring = s.substring(position, position + partLength);
            int stage = -1;
            while (true) {
                String decoded = decodeString(seed, toCharArray(substring));
                switch (stage) {
                    case 0:
                        strings[index++] = decoded;
                        if ((position += partLength) < length) {
                            partLength = s.charAt(position);
                            break;
                        }
                        lookupStrings = strings;
                        break outer;
                    default:
                        strings[index++] = decoded;
                        if ((position += partLength) < length) {
                            partLength = s.charAt(position);
                            continue outer;
                        }
                        s = "";
                        length = "".length();
                        partLength = '!';
                        position = -1;
                        break;
                }
                seed = 28;
                ++position;
                substring = s.substring(position, position + partLength);
                stage = 0;
            }
        }
    }
    
    private static char[] toCharArray(String s) {
        final char[] charArray;
        final int length = (charArray = s.toCharArray()).length;
        if (length >= 2) {
            return charArray;
        }
        charArray[0] ^= '\u0075';
        return charArray;
    }
    
    private static String decodeString(final int seed, final char[] chars) {
        final int length = chars.length;
        for (int i = 0; i < length; ++i) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 23;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 41;
                    break;
                case 4:
                    key = 58;
                    break;
                case 5:
                    key = 91;
                    break;
                default:
                    key = 117;
                    break;
            }
            chars[i] ^= (char) (seed ^ key);
        }
        return new String(chars).intern();
    }
}
