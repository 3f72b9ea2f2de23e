/*
 * Stores one Java-serialized object per file under the entity directory from ProjectPathUtil, and
 * reads it back. Both methods first resolve the given relative name against that directory, so
 * writing and then reading the same name returns one object.
 */
package com.prinolia.app.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Describe:Object Cache on Disk
 */

public class ObjectCacheUtil {

    /**
     * Any existing file is deleted and recreated before writing, so the file holds only this
     * object. An IOException is printed and swallowed, so the caller gets no failure signal.
     */
    public static void writeObject(String diskPath,Object data) {
        try {
            diskPath = ProjectPathUtil.getInstance().getEntityPath() + File.separator +diskPath;
            if(FileTools.isExists(diskPath)){
                FileTools.delete(diskPath);
            }
            FileTools.createNewFile(diskPath);
            try (FileOutputStream fout = new FileOutputStream(diskPath);
                 ObjectOutputStream objOut = new ObjectOutputStream(fout)) {
                objOut.writeObject(data);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Object readObject(String diskPath) throws IOException, ClassNotFoundException {
        diskPath = ProjectPathUtil.getInstance().getEntityPath() + File.separator +diskPath;
        // A missing file gives null rather than an exception. An unreadable or incompatible file
        // reaches the caller as IOException or ClassNotFoundException.
        if(!FileTools.isExists(diskPath)) return null;
        try (FileInputStream fin = new FileInputStream(new File(diskPath));
             ObjectInputStream ois = new ObjectInputStream(fin)) {
            return ois.readObject();
        }
    }
}
