// Stand-in for libpag's PAGFile (native renderer, cannot run on the JVM): holds the asset's bytes count.
package org.libpag;

import android.content.res.AssetManager;
import java.io.InputStream;

public class PAGFile {
    private final String path;
    private final int byteCount;

    private PAGFile(String path, int byteCount) { this.path = path; this.byteCount = byteCount; }

    public static PAGFile Load(AssetManager manager, String path) {
        if (manager == null || path == null) return null;
        try (InputStream in = manager.open(path)) {
            return new PAGFile(path, in.readAllBytes().length);
        } catch (Exception e) {
            return null;
        }
    }

    @Override public String toString() { return "PAGFile(" + path + ", " + byteCount + " bytes)"; }
}
