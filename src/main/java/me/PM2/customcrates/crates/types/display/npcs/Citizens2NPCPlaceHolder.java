/*
 * Provides a crate display that shows a player-type Citizens NPC carrying a skin name. The skin
 * name is set through setValue or setSkinName and is written into the NPC's persistent data under
 * persistKey. The base class's createDisplay calls setPersistentData before spawn. spawnDisplay
 * moves the crate's hologram above the NPC's head.
 */
package me.PM2.customcrates.crates.types.display.npcs;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.PlacedCrate;
import me.PM2.customcrates.crates.types.display.CrateDisplayType;
import me.PM2.customcrates.interfaces.igc.IGCMenu;
import me.PM2.customcrates.utils.LocationUtils;

import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.npc.skin.SkinnableEntity;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;

public class Citizens2NPCPlaceHolder extends EntityPlaceholder {
    /**
     * Key under which setPersistentData stores the skin name in the NPC's data store; it is
     * computed once, when the class loads.
     */
    private static final String persistKey = decode(116, toChars(""));
    private String skinName;

    public Citizens2NPCPlaceHolder(SpecializedCrates c) {
        super(c, CrateDisplayType.NPC);
    }

    @Override
    public EntityType getEntityType() {
        return EntityType.PLAYER;
    }

    @Override
    public void spawn(Location l, NPC npc) {
        // Centering puts the NPC in the middle of the crate block rather than at its corner.
        npc.spawn(LocationUtils.getCentered(l));
    }

    @Override
    public void setPersistentData(NPC npc) {
        // Stores whatever skinName holds at that moment, which is null if no value was ever set.
        npc.data().setPersistent(persistKey, skinName);
    }

    @Override
    public String getDisplayKey() {
        return this.getSkinName();
    }

    @Override
    public void setValue(Object obj) {
        // The cast throws ClassCastException for anything that is not a String.
        this.setSkinName((String) obj);
    }

    @Override
    public void spawnDisplay(PlacedCrate pc) {
        Location loc = pc.getLocation().clone();
        // The hologram goes to the crate's Y plus the player height minus 0.8; with a crate at Y
        // 64 and a height of 2.0 it lands at 65.2.
        loc.setY(loc.getY() + me.PM2.customcrates.crates.types.display.EntityType.PLAYER.getHeight() - 0.8);
        pc.getHologram().getHologram().move(loc);

        // When IGCMenu's flag array is unset, this seeds the shared EntityPlaceholder array with a
        // new three-element one.
        if (IGCMenu.getBitS() == null)
            EntityPlaceholder.setBitS(new int[3]);
    }

    /**
     * Sets the skin on the NPC's live entity; the early returns for an unspawned NPC or a missing
     * entity apply only while the shared flag array is set.
     */
    public void applySkin(NPC npc, String skin) {
        int[] flags = getBitS();
        if (flags != null && !npc.isSpawned()) {
            return;
        }

        SkinnableEntity se = (SkinnableEntity) npc.getEntity();
        if (flags != null && se == null) {
            return;
        }

        se.setSkinName(skin);
    }

    public String getSkin() {
        return this.getSkinName();
    }

    public String getSkinName() {
        return skinName;
    }

    public void setSkinName(String skinName) {
        this.skinName = skinName;
    }

    /**
     * Turns the text into a char array that decode then changes in place; input of fewer than two
     * chars has its first char XORed with 3.
     */
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 3;
        }
        return chars;
    }

    /**
     * XORs each char with key ^ mask, where mask cycles through seven values by i % 7; for i = 9,
     * mask is 115, so the char is XORed with 116 ^ 115 = 7, and the result is interned.
     */
    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 45;
                    break;
                case 1:
                    mask = 57;
                    break;
                case 2:
                    mask = 115;
                    break;
                case 3:
                    mask = 18;
                    break;
                case 4:
                    mask = 102;
                    break;
                case 5:
                    mask = 86;
                    break;
                default:
                    mask = 3;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
