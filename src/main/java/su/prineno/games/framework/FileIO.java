/*
 * Contract for file access that keeps read-only bundled assets apart from files that can be read
 * or written. It also reports a file's size by name.
 */
package su.prineno.games.framework;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface FileIO {

    public InputStream readAsset(String file) throws IOException;

    public InputStream readFile(String file) throws IOException;

    public OutputStream writeFile(String file) throws IOException;

    public long getSizeFile(String file);

}
