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
     * @param persistence Status logger used while loading
     * @param databaseToLogSpecification Status logger event reported while loading
     * @param notAllowedInDatabaseLog Status logger event reported while loading
     * @param notAllowedInFileLog Status logger event reported while loading
     * @param persistenceTypeNotFoundLog Status logger event reported while loading
     * @param unabletoSetupConfigLog Status logger event reported while loading
     * @param savingToConfigurationLog Status logger event reported while loading
     * @param errorWhileParsingPathLog Status logger event reported while loading
     * @return True if the data was successfully loaded. False if any error occurred in the process
     */
    boolean loadFrom(FileHandler fh , String path ,StatusLogger persistence , me.PM2.customcrates.interfaces.logging.StatusLoggerEvent databaseToLogSpecification, me.PM2.customcrates.interfaces.logging.StatusLoggerEvent notAllowedInDatabaseLog , me.PM2.customcrates.interfaces.logging.StatusLoggerEvent notAllowedInFileLog , me.PM2.customcrates.interfaces.logging.StatusLoggerEvent persistenceTypeNotFoundLog , me.PM2.customcrates.interfaces.logging.StatusLoggerEvent unabletoSetupConfigLog , me.PM2.customcrates.interfaces.logging.StatusLoggerEvent savingToConfigurationLog , me.PM2.customcrates.interfaces.logging.StatusLoggerEvent errorWhileParsingPathLog);

}
