package com.free.vpn.proxy.shortcut.utils;

import com.zalvilor.commonlibrary.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Text kept in the app's private files, one file per name.
 */
public class LocalCache {

    /**
     * Replaces what is stored under the name; a write that fails leaves nothing new.
     */
    public static void save(String content, String name) {
        File file = new File(AppContext.getApplication().getFilesDir(), name);
        File tmp = new File(file.getPath() + ".tmp");
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            out.write(content.getBytes(Charset.forName("UTF-8")));
        } catch (IOException e) {
            e.printStackTrace();
            tmp.delete();
            return;
        }
        if (!tmp.renameTo(file)) {
            tmp.delete();
        }
    }
}
