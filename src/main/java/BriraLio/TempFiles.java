package BriraLio;

import java.io.File;
import java.io.IOException;

/**
 * Creates the temporary files that decoded parts are written to.
 */
final class TempFiles
{
    private TempFiles()
    {
    }

    /**
     * Creates an empty file in dir; an empty dir means the system temporary directory.
     */
    static File create(String dir) throws IOException
    {
        return File.createTempFile("mime", ".tmp", (dir.length() > 0) ? new File(dir) : null);
    }
}
