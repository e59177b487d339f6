/*
 * Wraps one hologram above a placed crate. spawn creates it through the plugin's hologram manager
 * at the centred location, raised by the crate's hologram offset. setText, setLine, move and
 * updateAnimation then act on it until remove drops it. An animation, chosen at construction from
 * the crate hologram's animation type, is advanced by updateAnimation. A static string array
 * shared by all instances, together with the IGCMenu flags, changes how showTo, remove and
 * updateAnimation behave: spawn sets the array while the flags are null, and the constructor sets
 * the flags when the array is set.
 */
package me.PM2.customcrates.crates.options.holograms;

import java.util.UUID;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.PlacedCrate;
import me.PM2.customcrates.crates.options.holograms.animations.HoloAnimType;
import me.PM2.customcrates.crates.options.holograms.animations.HoloAnimation;
import me.PM2.customcrates.interfaces.externalhooks.holograms.Hologram;
import me.PM2.customcrates.interfaces.externalhooks.holograms.decentholograms.D0by1Hologram;
import me.PM2.customcrates.interfaces.igc.IGCMenu;
import me.PM2.customcrates.utils.LocationUtils;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class DynamicHologram {

    /**
     * A random value per instance, returned by getId.
     */
    private final UUID uuid;
    private final SpecializedCrates plugin;
    private PlacedCrate placedCrate;
    private Hologram hologram;
    private HoloAnimation animation;

    /**
     * Only stored and returned here; no method in this class reads it.
     */
    private boolean hidden = false;
    public DynamicHologram(final SpecializedCrates plugin, final PlacedCrate placedCrate) {
        String[] strings = getStrings();
        this.uuid = UUID.randomUUID();
        this.plugin = plugin;
        this.placedCrate = placedCrate;
        // An animation is created unless the type is NONE. While the shared array is null, a null
        // type skips creation as well.
        HoloAnimType type = placedCrate.getHologram().getAnimType();
        if(strings != null || type != null) {
            if(type != HoloAnimType.NONE) {
                setAnimation(placedCrate.getHologram().getAnimType().createAnimation(plugin, this));
            }
        }
        if(strings != null) {
            // Sets the IGCMenu flags that spawn and ActionBarV1_9_10_11.send both test for null.
            IGCMenu.setFlags(new int[5]);
        }
    }

    public void showTo(Player player) {
        // While the shared array is null, only a D0by1Hologram is shown; a null hologram or any
        // other type makes this a no-op.
        if(getStrings() == null) {
            if(!(hologram instanceof D0by1Hologram))
                return;
        }

        D0by1Hologram h = ((D0by1Hologram) hologram);
        h.showTo(player);
    }

    public void spawn(Location location) {
        // Changes the Y of the caller's own Location, so passing the same instance twice raises it
        // twice.
        location.setY(location.getY() + placedCrate.getSettings().getHologramOffset());
        // Must run before setText, setLine or move, which use this field without a null check.
        hologram = plugin.getHologramManager().createHologram(LocationUtils.getCentered(location));
        if(IGCMenu.getFlags() == null) {
            // Sets the array for every instance, not just this one. From then on, remove no longer
            // asks the manager to delete holograms, and updateAnimation skips its guards.
            setStrings(new String[1]);
        }
    }

    public void setText(String text) {
        hologram.setText(text);
    }

    public void setLine(int line, String text) {
        hologram.setLine(line, text);
    }

    public void remove() {
        // The manager deletes the hologram only while the shared array is null. The field is
        // cleared in every case, so this instance needs a new spawn before any further text or
        // move calls.
        if(getStrings() == null && hologram != null) {
            plugin.getHologramManager().removeHologram(hologram);
        }

        hologram = null;
    }

    public void move(Location location) {
        // Like spawn, this raises the caller's Location in place by the offset.
        location.setY(location.getY() + placedCrate.getSettings().getHologramOffset());
        hologram.teleport(LocationUtils.getCentered(location));
    }

    public void updateAnimation() {
        String[] strings = getStrings();
        // While the shared array is null, ticking needs an animation and at least one configured
        // line. Otherwise the animation is ticked with no checks.
        if(strings == null) {
            if(getAnimation() == null)
                return;
        }

        if(strings == null) {
            if(placedCrate.getHologram().getLines().isEmpty())
                return;
        }

        getAnimation().tick();
    }

    public PlacedCrate getPlacedCrate() {
        return placedCrate;
    }

    public void setPlacedCrate(PlacedCrate placedCrate) {
        this.placedCrate = placedCrate;
    }

    public HoloAnimation getAnimation() {
        return animation;
    }

    public void setAnimation(HoloAnimation animation) {
        this.animation = animation;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public UUID getId() {
        return uuid;
    }

    /**
     * Static, so every instance sees the same value, and so do the constructor, spawn, showTo,
     * remove and updateAnimation.
     */
    private static String[] encodedStrings;

    static {
        if (getStrings() != null) {
            String[] newArray = new String[4];
            setStrings(newArray);
        }
    }

    public static void setStrings(String[] strings) {
        DynamicHologram.encodedStrings = strings;
    }

    public static String[] getStrings() {
        return DynamicHologram.encodedStrings;
    }
}
