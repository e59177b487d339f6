package me.PM2.customcrates.crates.options;

import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.crates.CrateSettingsBuilder;
import me.PM2.customcrates.crates.CrateState;
import me.PM2.customcrates.interfaces.logging.StatusLoggerEvent;

// A lucky chest crate (ObtainType.LUCKYCHEST): the chance, in percent, that mining a block turns it up, kept in its
// crate file under "lucky-chest.chance"
public class CLuckyChest extends CSetting {
    private double chance = 1;

    public CLuckyChest(Crate crate) {
        super(crate);
    }

    @Override
    public void load(CrateSettingsBuilder builder, CrateState state) {
        if (!builder.hasValue("lucky-chest.chance")) return;
        String value = getSettingsFile().getConfig().getString("lucky-chest.chance");
        try {
            double read = Double.parseDouble(value);
            if (read < 0 || read > 100) throw new NumberFormatException(value);
            chance = read;
        } catch (NumberFormatException e) {
            StatusLoggerEvent.SETTINGS_OPTION_INVALID.log(crate, "lucky-chest.chance", value);
        }
    }

    @Override
    public void save() {
        getSettingsFile().getConfig().set("lucky-chest.chance", chance);
    }

    public double getChance() {
        return chance;
    }

    public void setChance(double chance) {
        this.chance = chance;
    }
}
