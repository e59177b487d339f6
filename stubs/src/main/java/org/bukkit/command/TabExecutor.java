// Stand-in of the Bukkit API (org.bukkit.command.TabExecutor), written for this project.
package org.bukkit.command;

public interface TabExecutor extends CommandExecutor, TabCompleter {
}
