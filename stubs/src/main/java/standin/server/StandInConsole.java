// Stand-in host: the console as a command sender; it prints to standard output and holds every permission.
package standin.server;

import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;

final class StandInConsole implements ConsoleCommandSender {
    private final Server server;

    StandInConsole(Server server) {
        this.server = server;
    }

    @Override
    public void sendMessage(String message) {
        // A terminal shows colour codes as colours; plain output drops them.
        System.out.println(message == null ? "null" : message.replaceAll("(?i)\u00a7[0-9a-fk-orx]", ""));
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

    @Override
    public Server getServer() {
        return server;
    }
}
