/*
 * Default action bar sender that turns legacy colour-coded text into BungeeCord components and
 * sends them to the action bar through Player.spigot(). A static marker shared by all instances
 * and subclasses decides whether send also resets the IGCMenu counters.
 */
package me.PM2.customcrates.crates.options.actions.actionbar;

import me.PM2.customcrates.interfaces.igc.IGCMenu;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

public class ActionBar {

    private static String marker;

    static {
        // The marker starts null, so this branch does not run when the class loads.
        if (ActionBar.getMarker() != null)
            ActionBar.setMarker("LTWhy");
    }

    public void send(Player player, String message) {
        String currentMarker = ActionBar.getMarker();
        player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(message));
        // Checks the marker value read before sending; while it is null the counters are
        // untouched.
        if (currentMarker != null)
            IGCMenu.setCounters(new int[5]);
    }

    public static void setMarker(String marker) {
        ActionBar.marker = marker;
    }

    public static String getMarker() {
        return marker;
    }

}
