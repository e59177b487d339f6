package me.PM2.customcrates.interfaces.igc.crates.previeweditor;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.List;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.CRewards;
import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.crates.options.rewards.Reward;
import me.PM2.customcrates.crates.options.rewards.displaymenu.custom.CustomRewardDisplayer;
import me.PM2.customcrates.crates.options.rewards.displaymenu.custom.DisplayPage;
import me.PM2.customcrates.interfaces.InventoryBuilder;
import me.PM2.customcrates.interfaces.InventoryUtils;
import me.PM2.customcrates.interfaces.igc.IGCDefaultItems;
import me.PM2.customcrates.interfaces.igc.IGCMenu;
import me.PM2.customcrates.interfaces.igc.crates.IGCMenuCrate;
import me.PM2.customcrates.interfaces.items.ItemBuilder;
import me.PM2.customcrates.utils.ChatUtils;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

public class IGCCratePreviewRewards extends IGCMenuCrate {
    int page;
    Crate crate2;
    int index;
    CustomRewardDisplayer displayer;
    private static final String[] STRINGS;

    // Decodes the packed string table in two segments, each with its own key
    static {
        String[] strings = new String[6];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u000b';
        int pos = -1;
        outer: while (true) {
            int key = 38;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                String decoded = decode(key, prepare(chunk));
                switch (stage) {
                    case 0:
                        strings[count++] = decoded;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        STRINGS = strings;
                        break outer;
                    default:
                        strings[count++] = decoded;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u0010';
                        pos = -1;
                        break;
                }
                key = 50;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }

    public IGCCratePreviewRewards(SpecializedCrates plugin, Player player, IGCMenu previous, Crate crate, int page,
            int index, CustomRewardDisplayer displayer) {
        super(plugin, player, previous, STRINGS[3] + page, crate);
        this.page = page;
        crate2 = crate;
        this.index = index;
        this.displayer = displayer;
    }

    @Override
    public void buildInventory() {
        List<Reward> rewards = collectRewards();
        int total = 0;
        if (rewards.size() - (page - 1) * 28 >= 28) {
            total += 28;
        } else {
            total += rewards.size() - (page - 1) * 28;
        }
        int size = 9 + InventoryUtils.getInventorySize(2, total);
        setInventoryName(STRINGS[3] + page);
        InventoryBuilder inv = createInventory(size, 27);
        inv.setItem(0, IGCDefaultItems.EXIT_BUTTON.getItemBuilder());
        int slot = 10;
        int k = 0;
        int min = (page - 1) * 28;
        int j = 0;
        for (Reward r : rewards) {
            // Skip rewards of earlier pages and those beyond this page's capacity
            if (k < min || j >= 28) {
                k++;
                continue;
            }
            if (slot % 9 == 8) {
                slot += 2;
            }
            r.load();
            if (r.isIncomplete()) {
                continue;
            }
            ItemBuilder builder = new ItemBuilder(r.getDisplayItem())
                    .setDisplayName(STRINGS[5] + r.getRewardName());
            builder.addLore("").addLore(STRINGS[1]);
            inv.setItem(slot, builder);
            slot++;
            j++;
        }
        if (page != 1) {
            inv.setItem(2, new ItemBuilder(XMaterial.ARROW).setDisplayName(STRINGS[4]));
        }
        int pages = rewards.size() / 28;
        int remaining = rewards.size() % 28;
        if (remaining != 0) {
            pages++;
        }
        if (page < pages) {
            inv.setItem(6, new ItemBuilder(XMaterial.ARROW).setDisplayName(STRINGS[2]));
        }
        openAndTrack(inv);
    }

    @Override
    public void onClick(int slot, ClickType type) {
        if (slot == 2 && XMaterial.ARROW.isSimilar(getInventoryBuilder().getInventory().getItem(slot))) {
            this.page--;
            open();
            return;
        }
        if (slot == 6 && XMaterial.ARROW.isSimilar(getInventoryBuilder().getInventory().getItem(slot))) {
            this.page++;
            open();
            return;
        }
        if (slot == 0) {
            goBack();
            return;
        }
        if (getInventoryBuilder().getInventory().getItem(slot) != null) {
            String id = ChatUtils.stripColorCodes(
                    getInventoryBuilder().getInventory().getItem(slot).getItemMeta().getDisplayName());
            getPreviousMenu().handleInput(STRINGS[0] + this.index, id);
        }
    }

    @Override
    public boolean handleInput(String inputId, String input) {
        return false;
    }

    public List<Reward> collectRewards() {
        CRewards rewards = this.crate2.getSettings().getRewardSettings();
        List<Reward> undisplayed = new ArrayList<>(rewards.getCrateRewards());
        List<Reward> displayed = new ArrayList<>();
        for (DisplayPage p : this.displayer.getPages().values())
            displayed.addAll(p.getDisplayedRewards());
        for (Reward r : displayed) {
            undisplayed.remove(r);
        }
        return undisplayed;
    }

    private static char[] prepare(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 2;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 40;
                    break;
                case 1:
                    mask = 6;
                    break;
                case 2:
                    mask = 4;
                    break;
                case 3:
                    mask = 50;
                    break;
                case 4:
                    mask = 55;
                    break;
                case 5:
                    mask = 43;
                    break;
                default:
                    mask = 2;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
