// Stand-in host: the plain inventory the stand-in server creates, its items held in an array; written for this project.
package standin.server;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class StandInInventory implements Inventory {
    // the owner and title a server shows; the stand-in has no screen to show them on
    private final InventoryHolder holder;
    private final String title;
    private final ItemStack[] items;

    public StandInInventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.title = title;
        this.items = new ItemStack[size];
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    @Override
    public ItemStack[] getContents() {
        return Arrays.copyOf(items, items.length);
    }

    /** Fills stacks of the same item up to their size first, then empty slots. */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... toAdd) {
        HashMap<Integer, ItemStack> leftOver = new HashMap<>();
        for (int i = 0; i < toAdd.length; i++) {
            ItemStack item = toAdd[i];
            if (item == null) continue;
            int remaining = item.getAmount();
            for (int slot = 0; slot < items.length && remaining > 0; slot++) {
                ItemStack present = items[slot];
                if (present == null || !sameItem(present, item)) continue;
                int moved = Math.min(remaining, item.getMaxStackSize() - present.getAmount());
                if (moved <= 0) continue;
                present.setAmount(present.getAmount() + moved);
                remaining -= moved;
            }
            for (int slot = 0; slot < items.length && remaining > 0; slot++) {
                if (items[slot] != null) continue;
                ItemStack placed = item.clone();
                placed.setAmount(Math.min(remaining, item.getMaxStackSize()));
                items[slot] = placed;
                remaining -= placed.getAmount();
            }
            if (remaining > 0) {
                ItemStack left = item.clone();
                left.setAmount(remaining);
                leftOver.put(i, left);
            }
        }
        return leftOver;
    }

    private static boolean sameItem(ItemStack a, ItemStack b) {
        return a.getType() == b.getType() && a.getItemMeta().equals(b.getItemMeta());
    }

    @Override
    public void clear() {
        Arrays.fill(items, null);
    }
}
