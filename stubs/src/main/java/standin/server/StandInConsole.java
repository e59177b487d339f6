// Stand-in host: the console as a command sender; it prints to standard output and holds every permission.
package standin.server;

import org.bukkit.ChatColor;
import org.bukkit.command.ConsoleCommandSender;

final class StandInConsole implements ConsoleCommandSender {
    @Override
    public void sendMessage(String message) {
        // A terminal shows colour codes as colours; plain output drops them.
        System.out.println(message == null ? "null" : ChatColor.stripColor(message));
    }

    @Override
    public void sendMessage(String[] messages) {
        for (String message : messages) sendMessage(message);
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }

    @Override
    public boolean isOp() {
        return true;
    }
}
