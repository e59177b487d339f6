// Stand-in of the Bukkit API (org.bukkit.configuration): a YAML configuration on SnakeYAML, written for this project.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Objects;
import org.bukkit.configuration.Configuration;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemorySection;

/** A configuration that is read from and written to text (files in UTF-8). */
public abstract class FileConfiguration extends MemorySection implements Configuration {

    protected FileConfiguration() {
        super();
    }

    public void save(File file) throws IOException {
        Objects.requireNonNull(file, "file");
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null) {
            Files.createDirectories(dir.toPath());
        }
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }

    public void save(String file) throws IOException {
        save(new File(Objects.requireNonNull(file, "file")));
    }

    public abstract String saveToString();

    public void load(File file) throws FileNotFoundException, IOException, InvalidConfigurationException {
        Objects.requireNonNull(file, "file");
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            load(reader);
        }
    }

    public void load(String file) throws FileNotFoundException, IOException, InvalidConfigurationException {
        load(new File(Objects.requireNonNull(file, "file")));
    }

    public void load(Reader reader) throws IOException, InvalidConfigurationException {
        Objects.requireNonNull(reader, "reader");
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[8192];
        for (int n; (n = reader.read(buffer)) != -1; ) {
            text.append(buffer, 0, n);
        }
        loadFromString(text.toString());
    }

    /** Replaces this configuration's contents with those read from {@code contents}. */
    public abstract void loadFromString(String contents) throws InvalidConfigurationException;
}
