// Stand-in of the Bukkit API (org.bukkit.command.CommandSender), written for this project.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    void sendMessage(String[] messages);

    String getName();

    boolean hasPermission(String permission);

    boolean isOp();
}
