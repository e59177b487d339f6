package me.PM2.customcrates.interfaces.items;

import me.PM2.customcrates.interfaces.files.FileHandler;
import me.PM2.customcrates.interfaces.logging.StatusLogger;
import me.PM2.customcrates.interfaces.logging.StatusLoggerEvent;

/**
 * Interface for EditableItems that support loading and saving to configuration files
 */
public interface SaveableItem extends EditableItem {

    /**
     * Saves the data of this item to a string entry path using a FileHandler
     *
     * @param fh FileHandler instance
     * @param path String path to save the data
     * @param overwrite Tells whether to overwrite (or replace) existing properties
     */
    void saveTo(FileHandler fh , String path , boolean overwrite);

    /**
     * Loads data from a string entry path using a FileHandler
     *
     * @param fh FileHandler instance
     * @param path String path to load the data from
     * @param logger Status logger used while loading
     * @param itemFailure Status logger event reported when the item's material is missing or unknown
     * @param enchantmentFailure Status logger event reported for an enchantment that cannot be read
     * @param potionFailure Status logger event reported for a potion effect that cannot be read
     * @param glowFailure Status logger event reported when the glow value is not true or false
     * @param amountFailure Status logger event reported when the amount is not a positive whole number
     * @param flagFailure Status logger event reported for an unknown item flag
     * @param unbreakableFailure Status logger event reported when the unbreakable value is not true or false
     * @return True if the data was successfully loaded. False if any error occurred in the process
     */
    boolean loadFrom(FileHandler fh , String path ,StatusLogger logger , StatusLoggerEvent itemFailure, StatusLoggerEvent enchantmentFailure , StatusLoggerEvent potionFailure , StatusLoggerEvent glowFailure , StatusLoggerEvent amountFailure , StatusLoggerEvent flagFailure , StatusLoggerEvent unbreakableFailure);

}
