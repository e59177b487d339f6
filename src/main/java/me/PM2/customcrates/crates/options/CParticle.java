package me.PM2.customcrates.crates.options;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.crates.CrateSettingsBuilder;
import me.PM2.customcrates.crates.CrateState;
import me.PM2.customcrates.crates.options.particles.ParticleData;
import me.PM2.customcrates.crates.options.rewards.Reward;
import me.PM2.customcrates.interfaces.logging.StatusLoggerEvent;
import me.PM2.customcrates.utils.LocationUtils;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

// The particles of a crate, per state, kept in its crate file under "particles.<state>.<id>"
public class CParticle extends CSetting {
    private final Map<CrateState, List<ParticleData>> particles = new EnumMap<>(CrateState.class);

    public CParticle(Crate crate) {
        super(crate);
    }

    @Override
    public void load(CrateSettingsBuilder builder, CrateState state) {
        particles.clear();
        for (CrateState crateState : CrateState.values()) {
            String path = "particles." + crateState.name().toLowerCase();
            if (!builder.hasValue(path)) continue;
            ConfigurationSection section = getSettingsFile().getConfig().getConfigurationSection(path);
            if (section == null) continue;
            for (String id : section.getKeys(false)) {
                ConfigurationSection particle = section.getConfigurationSection(id);
                ParticleData data = particle == null ? null : ParticleData.load(plugin, particle);
                if (data == null) {
                    StatusLoggerEvent.SETTINGS_OPTION_INVALID.log(crate, path + "." + id, particle == null ? section.getString(id) : particle.getString("particle"));
                    continue;
                }
                particles.computeIfAbsent(crateState, key -> new ArrayList<>()).add(data);
            }
        }
    }

    @Override
    public void save() {
        FileConfiguration config = getSettingsFile().getConfig();
        config.set("particles", null);
        for (Map.Entry<CrateState, List<ParticleData>> entry : particles.entrySet()) {
            for (int i = 0; i < entry.getValue().size(); i++) {
                entry.getValue().get(i).save(config.createSection("particles." + entry.getKey().name().toLowerCase() + "." + i));
            }
        }
    }

    public Map<CrateState, List<ParticleData>> getParticles() {
        return particles;
    }

    // Shows the particles of the state once, around the middle of the block at the location
    public void play(Location location, CrateState state, List<Reward> rewards) {
        List<ParticleData> stateParticles = particles.get(state);
        if (stateParticles == null || !plugin.isParticlesEnabled()) return;
        Location center = LocationUtils.getCentered(location);
        for (ParticleData data : stateParticles) {
            data.display(center);
        }
    }
}
