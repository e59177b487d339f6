// Stand-in of the Bukkit API (org.bukkit.plugin.Plugin), written for this project.
package org.bukkit.plugin;

import java.util.logging.Logger;

public interface Plugin {
    PluginDescriptionFile getDescription();

    boolean isEnabled();

    Logger getLogger();

    String getName();
}
