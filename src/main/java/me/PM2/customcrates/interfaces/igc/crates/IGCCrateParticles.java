package me.PM2.customcrates.interfaces.igc.crates;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.crates.options.particles.ParticleData;
import me.PM2.customcrates.crates.options.particles.ParticleEffect;
import me.PM2.customcrates.interfaces.InventoryBuilder;
import me.PM2.customcrates.interfaces.igc.IGCDefaultItems;
import me.PM2.customcrates.interfaces.igc.IGCListSelector;
import me.PM2.customcrates.interfaces.igc.IGCMenu;
import me.PM2.customcrates.interfaces.items.ItemBuilder;

import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

// The particles of a tier (a crate state): add one from the list of particles, click one to remove it
public class IGCCrateParticles extends IGCTierMenu {

    public IGCCrateParticles(SpecializedCrates plugin, Player player, IGCMenu previousMenu, Crate crate, String tier) {
        super(plugin, player, previousMenu, "&7&lParticles", crate, tier);
    }

    private List<ParticleData> getParticles() {
        return settings.getParticle().getParticles().computeIfAbsent(getState(), state -> new ArrayList<>());
    }

    @Override
    public void buildInventory() {
        List<ParticleData> particles = getParticles();
        InventoryBuilder inventory = createInventory(9 + (particles.size() + 8) / 9 * 9, 18);
        inventory.setItem(0, IGCDefaultItems.EXIT_BUTTON.getItemBuilder());
        inventory.setItem(8, new ItemBuilder(XMaterial.PAPER).setDisplayName("&a&lAdd a particle").setLore("&7Tier: " + tier));
        for (int i = 0; i < particles.size() && i < 45; i++) {
            ParticleData particle = particles.get(i);
            inventory.setItem(9 + i, new ItemBuilder(XMaterial.NETHER_STAR).setDisplayName("&f" + particle.getParticle().name())
                    .setLore("&7Amount: " + particle.getCount()).addLore("&7Speed: " + particle.getSpeed()).addLore("").addLore("&cClick to remove."));
        }
        openAndTrack(inventory);
    }

    @Override
    public void onClick(int slot, ClickType clickType) {
        if (slot == 0) {
            goBack();
        } else if (slot == 8) {
            new IGCListSelector(getPlugin(), getPlayer(), this, "Particle", Arrays.asList(Particle.values()), XMaterial.NETHER_STAR, 1, null).open();
        } else if (slot >= 9 && slot - 9 < getParticles().size()) {
            getParticles().remove(slot - 9);
            open();
        }
    }

    @Override
    public boolean handleInput(String inputId, String input) {
        Particle particle = Particle.valueOf(input.toUpperCase());
        getParticles().add(new ParticleData(getPlugin(), particle, ParticleEffect.NONE, 0.5, 0.5, 0.5, 0f, 5, 0, 0, 0));
        return true;
    }
}
