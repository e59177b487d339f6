/*
 * Separator constants used when splitting and rewriting configuration values.
 */
package me.PM2.customcrates.interfaces.files;

public class FileSettings {
	
	private FileSettings() {
		
	}
	
	public static final String COMMA = ",";
	public static final String SEMICOLON = ";";

}
