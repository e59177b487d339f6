// Stand-in of the Bukkit API (org.bukkit.configuration): a YAML configuration on SnakeYAML, written for this project.
package org.bukkit.configuration;

/** The root section of a configuration tree. */
public interface Configuration extends ConfigurationSection {
}
