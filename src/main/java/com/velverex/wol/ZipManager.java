/*
 * Static helpers for zip archives. zip packs a list of files into flat entries, and zipFolder
 * packs the top-level files of one folder. unzip extracts an archive below a target directory,
 * checking through entryFile that each entry resolves inside it and creating folders through
 * dirChecker.
 */
package com.velverex.wol;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipManager {
    /**
     * Сжимаем несколько файлов в zip-архив.
     *
     * @param _files список сжимаемых файлов (полные пути)
     * @param _zipFile куда сжимаем (полный путь + имя)
     * @throws IOException
     */
    public static void zip(String[] _files, String _zipFile) throws IOException {
        // Closed in the outer finally, so the archive is closed even if a source file fails.
        ZipOutputStream zipOutputStream = new ZipOutputStream(
                new BufferedOutputStream(new FileOutputStream(_zipFile))
        );
        String name;
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            for (int i = 0; i < _files.length; i++) {
                FileInputStream in = new FileInputStream(_files[i]);
                BufferedInputStream bufferedInputStream = new BufferedInputStream(in, BUFFER_SIZE);
                try {
                    name = _files[i].substring(_files[i].lastIndexOf("/") + 1);
                    zipOutputStream.putNextEntry(new ZipEntry(name));
                    int count;
                    while ((count = bufferedInputStream.read(buffer, 0, BUFFER_SIZE)) != -1) {
                        zipOutputStream.write(buffer, 0, count);
                    }

                } finally {
                    bufferedInputStream.close();
                }
            }
        } finally {
            zipOutputStream.close();
        }
    }

    /**
     * Packs only the direct children of srcFolder under their bare names. IOExceptions are logged
     * and not rethrown, so the caller cannot tell whether the archive is complete.
     */
    public static void zipFolder( String srcFolder, String destZipFile) {

        try  {
            // create the ZipOutputStream
            FileOutputStream fileWriter = new FileOutputStream(destZipFile);
            ZipOutputStream zip = new ZipOutputStream(fileWriter);

            // path to the folder to be zipped
            File folder = new File(srcFolder);

            // get the list of files in the folder
            File[] files = folder.listFiles();

            for( int i = 0 ; i < files.length ; i++ ) {
                // this buffer size can be adjusted
                byte[] buffer = new byte[1024];

                FileInputStream fis = new FileInputStream(files[i]);

                zip.putNextEntry(new ZipEntry(files[i].getName()));

                int length;
                while( ( length = fis.read(buffer)) > 0 ) {
                    zip.write(buffer, 0, length);
                }

                zip.closeEntry();
                fis.close();
            }

            zip.close();

        } catch( IOException ioe ) {
            Log.e( "" , ioe.getMessage() );
        }
    }

    /**
     * Every exception is logged and reaches the caller as an IOException.
     */
    public static void unzip(String _zipFile, String _targetLocation) throws IOException {
        try {
            //create target location folder if not exist
            dirChecker(_targetLocation,"");
            ZipInputStream zin = new ZipInputStream(new FileInputStream(_zipFile));
            try {
                ZipEntry ze;
                // Directory entries only create folders; file entries are checked by entryFile
                // before anything is written.
                while ((ze = zin.getNextEntry()) != null) {

                    //create dir if required while unzipping
                    if (ze.isDirectory()) {
                        entryFile(_targetLocation, ze.getName());
                        dirChecker(_targetLocation, ze.getName());
                    } else {

                        File fPath = entryFile(_targetLocation, ze.getName());
                        // Parent folders are created because an entry may name a nested path
                        // without an earlier directory entry.
                        fPath.getParentFile().mkdirs();
                        // With append false, an existing file is overwritten.
                        FileOutputStream fout = new FileOutputStream(fPath, false);
                        try {
                            for (int c = zin.read(); c != -1; c = zin.read()) {
                                fout.write(c);
                            }
                            zin.closeEntry();
                        }
                        finally {
                            fout.close();
                        }
                    }
                }
            }
            finally {
                zin.close();
            }
        }
        catch(Exception e) {
            e.printStackTrace();
            Log.e("ContentValues","Unzip exception", e);
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }


    /**
     * Rejects entry names that escape targetLocation by comparing canonical paths, so .. and
     * symbolic links are resolved first. The prefix adds a separator, so a sibling such as
     * /data/outx is not taken as inside /data/out. For example, entry ../x.txt under /data/out
     * resolves to /data/x.txt and throws. The returned File keeps the path before
     * canonicalization.
     */
    private static File entryFile(String targetLocation, String entryName) throws IOException {
        String basePath = new File(targetLocation + File.separator).getCanonicalPath();
        File f = new File(targetLocation + File.separator + entryName);
        String path = f.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!path.equals(basePath) && !path.startsWith(prefix)) {
            throw new IOException("Entry is outside of the target dir: " + entryName);
        }
        return f;
    }


    /**
     * Creates the folder and any parents when the path is not yet a directory; the result of
     * mkdirs is not checked.
     */
    private static void dirChecker(String targetLocation, String dirName) {
        String file = targetLocation + File.separator + dirName;
        File f = new File(file);

        if(!f.isDirectory()) {
            f.mkdirs();
        }
    }


    /**
     * 3 * 2048 = 6144 bytes, used by zip for both the read buffer and the BufferedInputStream.
     */
    private static int BUFFER_SIZE = 3 * 2048;
}
