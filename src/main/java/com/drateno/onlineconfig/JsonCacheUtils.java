/*
 * Saves and loads JSON text as UTF-8 files named name + ".json" in the app's files directory, and
 * logs I/O errors instead of throwing them.
 */
package com.drateno.onlineconfig;

import android.content.Context;

import com.drateno.sdk.kit.YLog;

import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * JSON cache files: name + ".json" in the app's files dir.
 */
public class JsonCacheUtils {

    /** The file's text, "" when absent or unreadable. */
    public static String readJson(Context context, String name) {
        File file = new File(context.getFilesDir(), name + ".json");
        if (!file.exists()) {
            return "";
        }
        try {
            // The buffer is sized from file.length() cast to int, and readFully throws if the file
            // shrinks during the read; that case ends in the catch and returns "".
            byte[] bytes = new byte[(int) file.length()];
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            try {
                in.readFully(bytes);
            } finally {
                in.close();
            }
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (IOException e) {
            YLog.e("JsonCacheUtils readJson " + e);
            return "";
        }
    }

    public static void writeJson(Context context, JSONObject json, String name) {
        try {
            // FileOutputStream truncates an existing file, so each write replaces the cache; a
            // failed write only logs.
            FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), name + ".json"));
            try {
                out.write(json.toString().getBytes(StandardCharsets.UTF_8));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            YLog.e("JsonCacheUtils writeJson " + e);
        }
    }
}
