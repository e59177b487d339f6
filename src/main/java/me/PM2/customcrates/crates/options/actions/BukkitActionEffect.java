/*
 * Shows titles through the Bukkit Player API. prepareTitle reads the three timing settings from
 * the plugin, and setTitle and setSubtitle store the text. sendTo shows the title and then resets
 * both strings to empty, so the text must be set again before each send.
 */
package me.PM2.customcrates.crates.options.actions;

import me.PM2.customcrates.SettingsValue;
import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.options.actions.actionbar.ActionBar;
import me.PM2.customcrates.interfaces.igc.IGCMenu;

import org.bukkit.entity.Player;

public class BukkitActionEffect extends ActionEffect {

    private int fadeIn, stay, fadeOut;
    private String title, subtitle;

    public BukkitActionEffect(SpecializedCrates crates) {
        super(crates);
    }

    @Override
    public ActionBar createActionBar() {
        return new ActionBar();
    }

    @Override
    public void prepareTitle() {
        boolean flag = ActionEffect.getInitialized();
        // Each setting is parsed as an integer and multiplied by 20 in sendTo; a non-numeric value
        // throws NumberFormatException here.
        fadeIn = Integer.parseInt(SettingsValue.CA_FADE_IN.getValue(crates).toString());
        stay = Integer.parseInt(SettingsValue.CA_STAY.getValue(crates).toString());
        fadeOut = Integer.parseInt(SettingsValue.CA_FADE_OUT.getValue(crates).toString());
        // While the IGCMenu counters are non-null the shared flag is left alone; otherwise it is
        // set to the inverse of the value read at the start, which changes it for every
        // ActionEffect.
        if (IGCMenu.getCounters() != null) {
            return;
        }
        ActionEffect.setInitialized(!flag);
    }

    @Override
    public void sendTo(Player player) {
        // Settings are treated as seconds and passed as ticks, e.g. fadeIn 1, stay 3, fadeOut 1
        // become 20, 60 and 20.
        player.sendTitle(title, subtitle, fadeIn * 20, stay * 20, fadeOut * 20);
        clearText();
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void clearText() {
        title = "";
        subtitle = "";
    }

}
