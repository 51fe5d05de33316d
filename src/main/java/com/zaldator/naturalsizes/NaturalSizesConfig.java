package com.zaldator.naturalsizes;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The size range, read from config/naturalsizes.json under the game folder when that file exists.
 * A key the file leaves out keeps its default.
 */
public class NaturalSizesConfig {

    public static NaturalSizesConfig INSTANCE = new NaturalSizesConfig();

    public double minScale = 0.5;
    public double maxScale = 1.5;

    public static void load() {
        Path file = Path.of("config", "naturalsizes.json");
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                INSTANCE = new Gson().fromJson(reader, NaturalSizesConfig.class);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
