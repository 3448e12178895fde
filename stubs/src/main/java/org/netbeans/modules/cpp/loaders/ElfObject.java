/* Stand-in for the IDE's API (org.netbeans): a plain replacement so the plug-in's code runs without the IDE. */
package org.netbeans.modules.cpp.loaders;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.MultiFileLoader;

/** An ELF file. */
public class ElfObject extends MultiDataObject {
    public static final int ET_REL = 1;
    public static final int ET_EXEC = 2;
    public static final int ET_DYN = 3;

    public ElfObject(FileObject fo, MultiFileLoader loader) throws DataObjectExistsException { super(fo, loader); }

    @Override public String getName() { return getPrimaryFile().getNameExt(); }

    /** The ELF type (e_type) of the file, or -1 if it is not an ELF file. */
    public static int elfType(File f) {
        if (!f.isFile() || f.length() < 20) {
            return -1;
        }
        try (RandomAccessFile r = new RandomAccessFile(f, "r")) {
            byte[] h = new byte[18];
            r.readFully(h);
            if (h[0] != 0x7f || h[1] != 'E' || h[2] != 'L' || h[3] != 'F') {
                return -1;
            }
            boolean little = h[5] == 1;
            return little ? (h[16] & 0xff) | (h[17] & 0xff) << 8 : (h[17] & 0xff) | (h[16] & 0xff) << 8;
        } catch (IOException e) {
            return -1;
        }
    }
}
