// Stand-in of the Bukkit API (org.bukkit.entity.Player), written for this project.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.EntityEffect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

public interface Player extends CommandSender, OfflinePlayer, Entity {
    Location getLocation();

    World getWorld();

    void closeInventory();

    void chat(String message);

    boolean performCommand(String command);

    GameMode getGameMode();

    boolean isSneaking();

    PlayerInventory getInventory();

    Block getTargetBlock(Set<Material> transparent, int maxDistance);

    void openInventory(Inventory inventory);

    ItemStack getItemInHand();

    void setItemInHand(ItemStack item);

    boolean addPotionEffect(PotionEffect effect);

    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);

    void playSound(Location location, Sound sound, float volume, float pitch);

    void playEffect(EntityEffect effect);

    Spigot spigot();

    // The Spigot part of the player: chat components.
    class Spigot {
        public void sendMessage(ChatMessageType position, BaseComponent... components) {
        }
    }
}
