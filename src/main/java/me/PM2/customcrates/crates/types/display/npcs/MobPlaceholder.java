/*
 * Provides a crate display that shows a mob-type NPC whose kind comes from setValue. The plugin's
 * EntityType supplies both the Bukkit type the NPC is created with and the height used to place
 * the hologram. The NPC stands one block below the block's centered point, and no extra data is
 * persisted on it.
 */
package me.PM2.customcrates.crates.types.display.npcs;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.PlacedCrate;
import me.PM2.customcrates.crates.types.display.CrateDisplayType;
import me.PM2.customcrates.crates.types.display.EntityType;
import me.PM2.customcrates.interfaces.igc.IGCMenu;
import me.PM2.customcrates.utils.LocationUtils;

import net.citizensnpcs.api.npc.NPC;

import org.bukkit.Location;

public class MobPlaceholder extends EntityPlaceholder {

    /**
     * Display key that is returned when no mob type has been chosen.
     */
    private static final String defaultName = decode(99, toChars(""));

    private EntityType entityType;

    public MobPlaceholder(SpecializedCrates c) { super(c, CrateDisplayType.MOB); }

    @Override
    public org.bukkit.entity.EntityType getEntityType() {
        return entityType.getBukkitType();
    }

    @Override
    public void spawn(Location l, NPC npc) {
        // Starting from the centered location, the NPC is lowered by one block.
        npc.spawn(LocationUtils.getCentered(l).add(0, -1, 0));
    }

    /**
     * Nothing is persisted here, so the mob type is not stored on the NPC itself.
     */
    @Override
    public void setPersistentData(NPC npc) {

    }

    @Override
    public String getDisplayKey() {
        // defaultName is used only while the shared flag array is set and no mob type has been
        // chosen; otherwise the key is the type's toString.
        return getBitS() != null && entityType == null ? defaultName : entityType.toString();
    }

    @Override
    public void setValue(Object obj) {
        // The cast expects the plugin's own EntityType, not Bukkit's.
        this.setMobType((EntityType) obj);
    }

    @Override
    public void spawnDisplay(PlacedCrate pc) {
        Location loc = pc.getLocation().clone();
        // The offset is mob height minus 0.5; for a crate at Y 64 and a height of 1.0, the
        // hologram sits at 64.5.
        loc.setY(loc.getY() + this.getMobType().getHeight() - 0.5);
        pc.getHologram().getHologram().move(loc);

        // When the shared array is unset, IGCMenu's array is seeded with a new three-element one.
        if (getBitS() == null)
            IGCMenu.setBitS(new int[3]);
   }

    public EntityType getMobType() {
        return entityType;
    }

    public void setMobType(EntityType entityType) {
        this.entityType = entityType;
    }

    /**
     * Input of fewer than two chars has its first char XORed with 3 before decoding.
     */
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 3;
        }
        return chars;
    }

    /**
     * XORs each char with key ^ mask, with mask cycling over seven values by i % 7, and interns
     * the result.
     */
    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 39;
                    break;
                case 1:
                    mask = 16;
                    break;
                case 2:
                    mask = 100;
                    break;
                case 3:
                    mask = 17;
                    break;
                case 4:
                    mask = 22;
                    break;
                case 5:
                    mask = 69;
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
