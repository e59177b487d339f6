// Stand-in of the Bukkit API (org.bukkit.configuration): a YAML configuration on SnakeYAML, written for this project.
package org.bukkit.configuration;

/** Thrown when a configuration's text can't be read as a configuration. */
public class InvalidConfigurationException extends Exception {
    private static final long serialVersionUID = 1L;

    public InvalidConfigurationException() {
    }

    public InvalidConfigurationException(String message) {
        super(message);
    }

    public InvalidConfigurationException(Throwable cause) {
        super(cause);
    }

    public InvalidConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
