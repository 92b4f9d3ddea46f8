/*
 * Reads the config file once, on the first getInstance call, into a Properties map and answers key
 * lookups from that map.
 */
package com.drateno.sdk.kit;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK's settings from the class-path file drateno_sdk_config.properties (the first one found).
 */
public class Yodo1PropertiesUtils {

    private static final String FILE_NAME = "drateno_sdk_config.properties";
    private static Yodo1PropertiesUtils instance;
    private final Properties properties = new Properties();

    private Yodo1PropertiesUtils() {
        InputStream in = Yodo1PropertiesUtils.class.getClassLoader().getResourceAsStream(FILE_NAME);
        // A missing file leaves the map empty, as does a file that cannot be read, so every lookup
        // then returns null instead of failing.
        if (in == null) {
            YLog.e("Yodo1PropertiesUtils " + FILE_NAME + " not found");
            return;
        }
        try {
            properties.load(in);
            in.close();
        } catch (IOException e) {
            YLog.e("Yodo1PropertiesUtils can not read " + FILE_NAME + ": " + e);
        }
    }

    /**
     * synchronized so that two threads cannot both build an instance; the file is read only at
     * that point, so later edits to it are not seen.
     */
    public static synchronized Yodo1PropertiesUtils getInstance() {
        if (instance == null) {
            instance = new Yodo1PropertiesUtils();
        }
        return instance;
    }

    /** The value of the key, null when missing. */
    public String getBasicConfigValue(String key) {
        return properties.getProperty(key);
    }
}
