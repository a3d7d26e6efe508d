/*
 * Closes a Closeable while holding the class lock. A null argument does nothing, and close
 * failures still propagate as IOException.
 */
package me.myfont.fontsdk.util;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {
    
    /**
     * close
     * 
     * @param closeable Closeable
     */
    public static final void closeQuietly(Closeable closeable) throws IOException {
        if (closeable != null) {
            synchronized (IoUtils.class) {
                closeable.close();
            }
        }
    }
    
}
