package me.PM2.customcrates.crates.options;

import com.cryptomorin.xseries.XSound;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.crates.CrateSettingsBuilder;
import me.PM2.customcrates.crates.CrateState;
import me.PM2.customcrates.crates.options.sounds.SoundData;
import me.PM2.customcrates.interfaces.logging.StatusLoggerEvent;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

// The sounds of a crate, per tier (a crate state, played when the crate reaches it), kept in its crate file under
// "sounds.<tier>.<id>" with the sound, its volume and its pitch
public class CSound extends CSetting {
    private final Map<String, List<SoundData>> sounds = new HashMap<>();

    public CSound(Crate crate) {
        super(crate);
    }

    @Override
    public void load(CrateSettingsBuilder builder, CrateState state) {
        sounds.clear();
        FileConfiguration config = getSettingsFile().getConfig();
        ConfigurationSection section = config.getConfigurationSection("sounds");
        if (section == null) return;
        for (String tier : section.getKeys(false)) {
            ConfigurationSection tierSection = section.getConfigurationSection(tier);
            for (String id : tierSection == null ? new ArrayList<String>() : tierSection.getKeys(false)) {
                String path = "sounds." + tier + "." + id;
                Optional<XSound> sound = XSound.matchXSound(config.getString(path + ".sound", ""));
                if (!sound.isPresent()) {
                    StatusLoggerEvent.SETTINGS_OPTION_INVALID.log(crate, path + ".sound", config.getString(path + ".sound"));
                    continue;
                }
                SoundData data = new SoundData(sound.get());
                data.setVolume((float) config.getDouble(path + ".volume", 1));
                data.setPitch((float) config.getDouble(path + ".pitch", 1));
                addSound(tier, data);
            }
        }
    }

    @Override
    public void save() {
        FileConfiguration config = getSettingsFile().getConfig();
        config.set("sounds", null);
        for (Map.Entry<String, List<SoundData>> entry : sounds.entrySet()) {
            for (int i = 0; i < entry.getValue().size(); i++) {
                SoundData data = entry.getValue().get(i);
                String path = "sounds." + entry.getKey() + "." + i;
                config.set(path + ".sound", data.getSound().name());
                config.set(path + ".volume", (double) data.getVolume());
                config.set(path + ".pitch", (double) data.getPitch());
            }
        }
    }

    public Map<String, List<SoundData>> getSounds() {
        return sounds;
    }

    public void addSound(String tier, SoundData sound) {
        sounds.computeIfAbsent(tier, key -> new ArrayList<>()).add(sound);
    }

    // Plays the sounds of the tier, its name in any case, for the player at the location
    public void play(Player player, Location location, String tier) {
        for (Map.Entry<String, List<SoundData>> entry : sounds.entrySet()) {
            if (!entry.getKey().equalsIgnoreCase(tier)) continue;
            for (SoundData sound : entry.getValue()) {
                sound.play(player, location);
            }
        }
    }
}
