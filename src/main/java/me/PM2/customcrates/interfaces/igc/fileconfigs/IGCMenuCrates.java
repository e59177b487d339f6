package me.PM2.customcrates.interfaces.igc.fileconfigs;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.Collections;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.interfaces.InventoryBuilder;
import me.PM2.customcrates.interfaces.InventoryUtils;
import me.PM2.customcrates.interfaces.igc.IGCDefaultItems;
import me.PM2.customcrates.interfaces.igc.IGCMenu;
import me.PM2.customcrates.interfaces.igc.crates.IGCCratesMain;
import me.PM2.customcrates.interfaces.items.ItemBuilder;
import me.PM2.customcrates.utils.ChatUtils;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

public class IGCMenuCrates extends IGCMenu {
    private int page;
    private static final String[] labels;

    static {
        // Decrypts the packed label table; each part is prefixed by its length
        String[] decoded = new String[15];
        int count = 0;
        String data = "";
        int length = ""
                .length();
        char partLength = '\u0013';
        int index = -1;
        outer:
        while (true) {
            int key = 5;
            index++;
            String part = data.substring(index, index + partLength);
            int stage = -1;
            while (true) {
                String value = decrypt(key, prepareChars(part));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((index += partLength) < length) {
                            partLength = data.charAt(index);
                            break;
                        }
                        labels = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((index += partLength) < length) {
                            partLength = data.charAt(index);
                            continue outer;
                        }
                        data = "";
                        length = "".length();
                        partLength = '\u0002';
                        index = -1;
                        break;
                }
                key = 73;
                index++;
                part = data.substring(index, index + partLength);
                stage = 0;
            }
        }
    }

    public IGCMenuCrates(SpecializedCrates plugin, Player player, IGCMenu back) {
        this(plugin, player, back, 1);
    }

    public IGCMenuCrates(SpecializedCrates plugin, Player player, IGCMenu back, int page) {
        super(plugin, player, back, labels[4] + page);
        this.page = page;
    }

    @Override
    public void buildInventory() {
        int amountOfCrates = Crate.getLoadedCrates().keySet().size();
        int amountOfCratesNeededForThisPage = amountOfCrates - ((page - 1) * 30);
        int counter = IGCMenuSQL.getCounter();
        int rowsNeededForItems = InventoryUtils.getRowsFor(4, amountOfCrates, page);
        InventoryBuilder inventory = createInventory(rowsNeededForItems * 9, 18);
        inventory.setItem(0, IGCDefaultItems.EXIT_BUTTON.getItemBuilder());
        ItemBuilder infoItem = new ItemBuilder(XMaterial.PAPER)
                .setDisplayName(labels[2])
                .setLore(labels[12])
                .addLore(labels[7])
                .addLore(labels[10]);
        inventory.setItem(8, infoItem);
        ItemBuilder nextPage = new ItemBuilder(XMaterial.ARROW);
        nextPage.setDisplayName(labels[8]);
        nextPage.addLore("").addAutomaticLore(labels[9], 30, labels[6]);
        ItemBuilder previousPage = new ItemBuilder(XMaterial.ARROW);
        previousPage.setDisplayName(labels[3]);
        previousPage.addLore("").addAutomaticLore(labels[9], 30, labels[11]);
        if (counter == 0) {
            if (page != 1) {
                inventory.setItem(9, previousPage);
            }
            if (amountOfCratesNeededForThisPage > 30) {
                inventory.setItem(18, nextPage);
            }
        } else if (page > 1) {
            inventory.setItem(18, nextPage);
        }
        ArrayList<String> cratesList = new ArrayList<>(Crate.getLoadedCrates().keySet());
        Collections.sort(cratesList);
        int slot = 2;
        int toSkip = (page - 1) * 30;
        int s = 0;
        for (String cratename : cratesList) {
            if (counter != 0) {
                return;
            }
            // crates fill columns 2 to 6 of each row
            if (slot % 9 == 7) {
                slot += 4;
            }
            if (slot > 54) {
                break;
            }
            // crates shown on earlier pages are skipped
            if (s < toSkip) {
                s++;
                continue;
            }
            Crate crate = Crate.getLoadedCrates().get(cratename);
            ItemBuilder crateItem = new ItemBuilder(XMaterial.CHEST).setDisplayName((crate.isMultiCrate() ? labels[5] : labels[1]) + cratename)
                    .setLore((labels[0] + crate.getSettings().getAnimationType())).addLore(labels[14] + (crate.getSettings().getRewardSettings().getCrateRewards().size() != 0 ? labels[1] : labels[13]) + crate.getSettings().getRewardSettings().getCrateRewards().size());
            inventory.setItem(slot, crateItem);
            slot++;
        }
        openAndTrack(getInventoryBuilder());
    }

    @Override
    public void onClick(int slot, ClickType clickType) {
        int counter = IGCMenuSQL.getCounter();
        if (counter == 0) {
            if (slot == 0) {
                goBack();
                return;
            }
            if (slot == 8) {
                new IGCMenuCrateOrMulticrate(getPlugin(), getPlayer(), this).open();
                return;
            }
            if (slot == 9) {
                new IGCMenuCrates(getPlugin(), getPlayer(), getPreviousMenu(), page - 1).open();
                return;
            }
            if (slot == 18) {
                new IGCMenuCrates(getPlugin(), getPlayer(), getPreviousMenu(), page + 1).open();
                return;
            }
            if (getInventoryBuilder().getInventory().getItem(slot) == null || !XMaterial.CHEST.isSimilar(getInventoryBuilder().getInventory().getItem(slot))) {
                return;
            }
            String cratename = ChatUtils.stripColorCodes(getInventoryBuilder().getInventory().getItem(slot).getItemMeta().getDisplayName());
            new IGCCratesMain(getPlugin(), getPlayer(), this, Crate.getCrate(getPlugin(), cratename)).open();
        }
    }

    @Override
    public boolean handleInput(String inputId, String input) {
        return false;
    }

    private static char[] prepareChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x41;
        }
        return chars;
    }

    private static String decrypt(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 77;
                    break;
                case 1:
                    mask = 19;
                    break;
                case 2:
                    mask = 99;
                    break;
                case 3:
                    mask = 69;
                    break;
                case 4:
                    mask = 89;
                    break;
                case 5:
                    mask = 13;
                    break;
                default:
                    mask = 65;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
