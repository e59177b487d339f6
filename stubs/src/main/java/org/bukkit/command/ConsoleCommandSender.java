// Stand-in of the Bukkit API (org.bukkit.command.ConsoleCommandSender), written for this project.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
