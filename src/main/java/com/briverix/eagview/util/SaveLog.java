/*
 * saveLogToFile overwrites the file with the preference's current text. readLogFromFile reads the
 * whole file back and shows it in an AlertClass dialog, so a read shows what the last save wrote.
 * Both steps use UTF-8 and the app-private files dir.
 */
package com.briverix.eagview.util;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Copies the "save_log" preference to a file in the app's files dir and shows it from there.
 */
public class SaveLog {
    private static final String FILE_NAME = "save_log.txt";

    public static void saveLogToFile(Context context) {
        String log = PreferenceManager.getDefaultSharedPreferences(context).getString(PreferenceKey.SAVE_LOG, "");
        try {
            // MODE_PRIVATE replaces any earlier contents rather than appending to them.
            FileOutputStream out = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
            out.write(log.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void readLogFromFile(Context context) {
        StringBuilder sb = new StringBuilder();
        try {
            InputStreamReader in = new InputStreamReader(context.openFileInput(FILE_NAME), "UTF-8");
            int read;
            char[] buff = new char[1024];
            while ((read = in.read(buff)) != -1) {
                sb.append(buff, 0, read);
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // This runs even when reading failed, so a missing file gives a dialog with whatever was
        // read, possibly nothing.
        new AlertClass(context, sb.toString());
    }
}
