/*
 * Overrides send to delegate to the XSeries ActionBar helper, which bypasses the base class's
 * Spigot call and its marker check.
 */
package me.PM2.customcrates.crates.options.actions.actionbar;

import org.bukkit.entity.Player;

public class ActionBarV19 extends ActionBar {

    @Override
    public void send(Player player, String message) {
        com.cryptomorin.xseries.messages.ActionBar.sendActionBar(player, message);
    }

}
