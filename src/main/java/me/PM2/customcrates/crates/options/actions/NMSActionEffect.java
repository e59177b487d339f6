/*
 * Chooses version-specific action bar and title classes from the server's Minecraft version and
 * the shared ActionEffect flag. prepareTitle must run before setTitle or setSubtitle, because
 * those forward to the Title object it builds and would throw NullPointerException without it.
 * sendTo shows that title once and then drops it, so every send needs a fresh prepareTitle.
 */
package me.PM2.customcrates.crates.options.actions;

import de.tr7zw.specializedcrates.nbtapi.utils.MinecraftVersion;

import me.PM2.customcrates.SettingsValue;
import me.PM2.customcrates.SpecializedCrates;
import me.PM2.customcrates.crates.options.actions.actionbar.ActionBar;
import me.PM2.customcrates.crates.options.actions.actionbar.ActionBarV19;
import me.PM2.customcrates.crates.options.actions.actionbar.ActionBarV1_7_8;
import me.PM2.customcrates.crates.options.actions.actionbar.ActionBarV1_9_10_11;
import me.PM2.customcrates.crates.options.actions.title.Title;
import me.PM2.customcrates.crates.options.actions.title.TitleV1_11;
import me.PM2.customcrates.crates.options.actions.title.TitleV1_7_8_9_10;
import me.PM2.customcrates.interfaces.igc.IGCMenu;

import org.bukkit.entity.Player;

public class NMSActionEffect extends ActionEffect {

    private Title title;

    public NMSActionEffect(SpecializedCrates crates) {
        super(crates);
    }

    @Override
    public ActionBar createActionBar() {
        // While the flag is unset, 1.8_R3 or older gives ActionBarV1_7_8, 1.19_R1 or newer gives
        // ActionBarV19, and anything in between gives ActionBarV1_9_10_11. Once the flag is set,
        // only the at-most-1.8_R3 check decides: older servers get ActionBarV19 and newer ones get
        // ActionBarV1_9_10_11.
        boolean unflagged = ActionEffect.isUninitialized();
        boolean result = MinecraftVersion.isAtMostVersion(MinecraftVersion.MC1_8_R3);
        if (unflagged) {
            if (result) {
                return new ActionBarV1_7_8();
            }
            result = MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_19_R1);
        }
        return result ? new ActionBarV19() : new ActionBarV1_9_10_11();
    }

    @Override
    public void prepareTitle() {
        boolean unflagged = ActionEffect.isUninitialized();
        if (unflagged) {
            // While the flag is unset, servers up to 1.10_R1 get TitleV1_7_8_9_10 and later
            // servers get TitleV1_11. Both start with empty text and the three timing settings
            // parsed as integers.
            if (MinecraftVersion.isAtMostVersion(MinecraftVersion.MC1_10_R1))
                title = new TitleV1_7_8_9_10("", "", Integer.parseInt(SettingsValue.CA_FADE_IN.getValue(crates).toString()), Integer.parseInt(SettingsValue.CA_STAY.getValue(crates).toString()), Integer.parseInt(SettingsValue.CA_FADE_OUT.getValue(crates).toString()));
            else
                title = new TitleV1_11("", "", Integer.parseInt(SettingsValue.CA_FADE_IN.getValue(crates).toString()), Integer.parseInt(SettingsValue.CA_STAY.getValue(crates).toString()), Integer.parseInt(SettingsValue.CA_FADE_OUT.getValue(crates).toString()));
            return;
        }
        // Once the flag is set the 1.7-1.10 title is prepared
        IGCMenu.setCounters(new int[3]);
        // Before this title is built, whatever the server version, the IGCMenu counters are
        // replaced with a new zeroed three-element array.
        title = new TitleV1_7_8_9_10("", "", Integer.parseInt(SettingsValue.CA_FADE_IN.getValue(crates).toString()), Integer.parseInt(SettingsValue.CA_STAY.getValue(crates).toString()), Integer.parseInt(SettingsValue.CA_FADE_OUT.getValue(crates).toString()));
    }

    @Override
    public void sendTo(Player player) {
        // Returns silently when no title has been prepared or it was already sent. Setting it to
        // null after showTo makes each prepared title one-shot.
        if (title == null) {
            return;
        }
        title.showTo(player);
        title = null;
    }

    @Override
    public void setTitle(String title) {
        // Throws NullPointerException if prepareTitle has not run since the last sendTo;
        // setSubtitle has the same precondition.
        this.title.setTitle(title);
    }

    @Override
    public void setSubtitle(String subtitle) {
        this.title.setSubtitle(subtitle);
    }

}
