package me.myfont.fontsdk.util;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * ZIP压缩工具类
 */
public class ZipUtils {
    /**
     * Buffer used by zipFiles, zipFilesWithComment, addToZip and extractEntries; each call
     * allocates a fresh 1 MB array.
     */
    private static final int BUFFER_SIZE = 1024 * 1024; //buffer size
    /**
     * Path of the font file, relative to the folder that unzipInto extracts each archive into.
     * unzipInto moves this file out after every file entry it writes.
     */
    public static final String FONT_PATH = "/assets/fonts/pre4Q21Zxkc.ttf";


    /**
     * 压缩文件
     *
     * @param srcFiles 需要压缩的文件列表
     * @param zipFile  压缩后的文件
     */
    public static void zipFiles(Collection<File> srcFiles, File zipFile) throws IOException {
        //create the output stream to zip file result
        OutputStream os = new BufferedOutputStream(new FileOutputStream(zipFile), BUFFER_SIZE);
        ZipOutputStream zos = new ZipOutputStream(os);
        //list the file in the list
        for (File srcFile : srcFiles) {
            // An empty prefix puts every source file or folder at the top level of the archive.
            addToZip(srcFile, zos, "");
        }
        // Closing writes the central directory; without it the archive cannot be read.
        zos.close();
    }


    private long copyCount = 0;




    /**
     * 压缩文件
     *
     * @param srcFiles 需要压缩的文件列表
     * @param zipFile  压缩后的文件
     * @param locale   压缩包注释
     */
    public static void zipFilesWithComment(Collection<File> srcFiles, File zipFile, String locale) throws IOException {

        //create the output stream to zip file result
        OutputStream os = new BufferedOutputStream(new FileOutputStream(zipFile), BUFFER_SIZE);
        ZipOutputStream zos = new ZipOutputStream(os);
        //list the file in the list
        for (File srcFile : srcFiles) {
            addToZip(srcFile, zos, "");
        }
        // Must come before close, because the comment is written into the end record when the
        // stream finishes. ZipOutputStream rejects a comment longer than 0xFFFF bytes.
        zos.setComment(locale);
        zos.close();
    }




    /**
     * 解压文件，并将解压出的字体文件移动到目标目录
     *
     * @param zipFile   源文件
     * @param targetDir 目标目录
     * @throws ZipException
     * @throws IOException
     */
    public static int unzipInto(File zipFile, String targetDir) throws ZipException, IOException {
        int BUFFER = 1024;

        String strEntry; //保存每个zip的条目名称

        InputStream is = null;
        //创建zip文件对象
        ZipFile zip = new ZipFile(zipFile);

        Enumeration<? extends ZipEntry> e = zip.entries();//创建zip条目
        ZipEntry entry = null;

        int i = 0;
        while (e.hasMoreElements()) {

            entry = e.nextElement();
            String fileNameSrc = zipFile.getName();

            // Every entry goes under targetDir plus the archive name without its extension. For
            // example, "a.zip" with "/x" gives "/x/a". An archive name with no "." makes substring
            // throw.
            strEntry = targetDir + File.separator + fileNameSrc.substring(0, fileNameSrc.lastIndexOf("."));

            if (entry.isDirectory()) {
                // 转码为系统默认格式
                strEntry = new String(strEntry.getBytes("8859_1"), "GB2312");
                File f = new File(strEntry);
                f.mkdir(); //目录不存在，则创建目录
            } else {

                int count;
                byte data[] = new byte[BUFFER]; //创建缓冲区
                //写出文件

                File entryFile = createEntryFile(strEntry, entry.getName());
                // The check runs against the per-archive folder, not targetDir, so entries may not
                // leave that folder either.
                if (!isInsideDir(new File(strEntry), entryFile)) {
                    zip.close();
                    throw new IOException("Entry outside target directory: " + entry.getName());
                }
                OutputStream os = new BufferedOutputStream(new FileOutputStream(entryFile));
                is = new BufferedInputStream(zip.getInputStream(entry));
                while ((count = is.read(data, 0, BUFFER)) != -1) {
                    os.write(data, 0, count);
                }

                is.close();
                os.close();
                i++;
                // The font is looked up at a fixed path, not by the entry's name, so every file
                // entry triggers a move attempt. Its boolean result is ignored.
                File ttfFile = new File((strEntry + FONT_PATH));
                moveFileUnique(ttfFile, targetDir);


            }
        }
        zip.close();
        return i;
    }


    public static File createEntryFile(String targetDir, String entryName) {
        // Entry names always use "/", whatever the platform separator is. Each part is used as the
        // archive names it.
        String[] dirstr = entryName.split("/");
        File ret = new File(targetDir);
        String substr = null;
        if (dirstr.length > 0) {
            for (int i = 0; i < dirstr.length - 1; i++) {
                substr = dirstr[i];
                ret = new File(ret, substr);
            }
            Log.d("upZipFile", "1ret = " + ret);
            if (!ret.exists())
                ret.mkdirs();
            substr = dirstr[dirstr.length - 1];
            Log.d("upZipFile", "substr = " + substr);
            ret = new File(ret, substr);

            Log.d("upZipFile", "2ret = " + ret);

            return ret;
        }
        // With an empty entryName, the result is targetDir itself and nothing is created.
        return ret;
    }

    /**
     * 解压zip文件中名称包含过滤字符串的文件
     *
     * @param zipFile       压缩包文件
     * @param targetDir     解压目标目录
     * @param entryNameFilt 文件名包含过滤字符串
     * @return 解压出的文件列表
     */
    public static ArrayList<File> extractEntries(File zipFile, String targetDir, String entryNameFilt) throws ZipException,
            IOException {
        ArrayList<File> entries = new ArrayList<File>();
        InputStream is;
        byte[] buffer = new byte[BUFFER_SIZE];
        int length = 0;
        //解压文件到指定目录
        File file = new File(targetDir);
        if (!file.exists()) {
            // mkdir creates only the last level, so the parent of targetDir must already exist.
            file.mkdir();
        }

        ZipFile zip = new ZipFile(zipFile);
        Enumeration<? extends ZipEntry> entriesEnum = zip.entries();
        ZipEntry entry;
        while (entriesEnum.hasMoreElements()) {
            entry = entriesEnum.nextElement();
            // Plain substring match on file entries; an empty filter selects every file. Folders are
            // made for the files in them.
            if (!entry.isDirectory() && entry.getName().contains(entryNameFilt)) {
                //read the zip source file
                is = zip.getInputStream(entry);
                String strEntry = targetDir + File.separator + entry.getName();

                file = new File(strEntry);
                // Canonical paths resolve ".." and symlinks, so a name like "../x" is rejected
                // before anything is written.
                if (!isInsideDir(new File(targetDir), file)) {
                    is.close();
                    zip.close();
                    throw new IOException("Entry outside target directory: " + entry.getName());
                }
                if (!file.exists()) {
                    File parent = file.getParentFile();
                    // 判断文件夹是否存在，不存在就创建文件夹
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    file.createNewFile();
                }
                //目标源文件
                OutputStream os = new FileOutputStream(file);

                //将压缩文件内容写入到这个文件中
                while ((length = is.read(buffer)) > 0) {
                    os.write(buffer, 0, length);
                }
                //关闭流
                is.close();
                os.close();

                entries.add(file);
            }
        }
        zip.close();

        return entries;
    }

    /**
     * 返回zip文件中的所有文件名
     *
     * @param zipFile 压缩包文件
     * @return 文件名列表
     */
    public static ArrayList<String> listEntryNames(File zipFile) throws ZipException, IOException {
        ArrayList<String> entries = new ArrayList<String>();
        ZipEntry entry;
        Enumeration<?> entriesEnum = getEntries(zipFile);

        while (entriesEnum.hasMoreElements()) {
            entry = (ZipEntry) entriesEnum.nextElement();
            // Names are written as they are, so they are listed as the archive holds them.
            entries.add(getEntryName(entry));
        }

        return entries;
    }

    /**
     * 返回zip文件中的所有文件
     *
     * @param zipFile 压缩文件
     * @return 返回压缩包中的文件Enumeration
     * @throws ZipException
     * @throws IOException
     */
    public static Enumeration<?> getEntries(File zipFile) throws ZipException, IOException {
        ZipFile zip = new ZipFile(zipFile);
        // The entries are copied, so that the file is closed before they are read.
        Enumeration<?> entries = Collections.enumeration(Collections.list(zip.entries()));
        zip.close();
        return entries;
    }

    /**
     * 获取zip条目的注释
     *
     * @param entry 压缩包中的条目
     * @return 返回注释, null when the entry has none
     * @throws UnsupportedEncodingException
     */
    public static String getEntryComment(ZipEntry entry) throws UnsupportedEncodingException {
        return entry.getComment();
    }

    /**
     * 获取zip文件内的目录名
     *
     * @param entry 压缩包中的目录
     * @return 返回目录名
     * @throws UnsupportedEncodingException
     */
    public static String getEntryName(ZipEntry entry) throws UnsupportedEncodingException {
        return entry.getName();
    }

    /**
     * 向zip文件内添加文件
     *
     * @param srcFile    源目录
     * @param zos        ZipOutputStream
     * @param entryName  压缩包内文件名
     * @throws FileNotFoundException
     * @throws IOException
     */
    private static void addToZip(File srcFile, ZipOutputStream zos, String entryName) throws FileNotFoundException, IOException {


        // Nested names are joined with File.separator, so entry names follow the local separator.
        // On Android this is "/".
        entryName += (entryName.trim().length() == 0 ? "" : File.separator) + srcFile.getName();

        // Only files become entries, so an empty folder leaves no trace in the archive.
        if (srcFile.isDirectory()) {
            for (File file : srcFile.listFiles()) {
                addToZip(file, zos, entryName);
            }
        } else {
            byte[] buffer = new byte[BUFFER_SIZE];
            BufferedInputStream is = new BufferedInputStream(new FileInputStream(srcFile), BUFFER_SIZE);
            zos.putNextEntry(new ZipEntry(entryName));
            int length = 0;
            while ((length = is.read(buffer)) != -1) {
                zos.write(buffer, 0, length);
            }
            is.close();
            zos.flush();
            zos.closeEntry();
        }
    }


    private void copyFile(File sFile, File tFile) throws Exception {
        FileInputStream is = null;
        FileOutputStream os = null;
        try {
            is = new FileInputStream(sFile);
            os = new FileOutputStream(tFile);
            FileChannel in = is.getChannel();//得到对应的文件通道
            FileChannel out = os.getChannel();
            // For a freshly opened file, available() is the number of remaining bytes, so this
            // copies the whole file starting at position 0.
            out.transferFrom(in, 0, is.available());//连接两个通道，并且从in通道读取，然后写入out通道
            // copyCount is per instance, which is why copyFile is not static.
            copyCount++;
            String str = String.format("\ncopy:%s size:%s to: %s complate: %s", sFile, sFile.length(), tFile, copyCount);
            System.out.print(str);
        } catch (Exception e) {
            throw e;
        } finally {
            os.flush();
            os.close();
            is.close();
        }
    }

    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String path = file.getCanonicalPath();
        // The trailing separator stops "/a/bc" counting as inside "/a/b".
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return path.equals(basePath) || path.startsWith(prefix);
    }

    public static boolean moveFileUnique(File oldFile, String dest) {

        File dir = new File(dest);
        // A timestamp is inserted before the extension so repeated moves do not collide. For
        // example, "f.ttf" becomes "f_123456.ttf". A name with no "." makes insert throw.
        String destName = new StringBuffer(oldFile.getName()).insert(oldFile.getName().lastIndexOf("."), "_" + System.nanoTime()).toString();
        return oldFile.renameTo(new File(dir, destName));
    }


}
