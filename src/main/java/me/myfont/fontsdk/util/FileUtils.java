package me.myfont.fontsdk.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {
    private static final String TAG = "FileUtils";

    // 最顶级目录
    private static String cacheDirName = "fontpicture_cache";

    public static final String SUB_PATH = "/m";

    /**
     * 
     * getCacheDir
     * 
     * @param context
     * @return
     */
    public static final File getCacheDir(Context context) {
        // Ignores the context; the directory sits under external storage and is named by
        // cacheDirName, which setCacheDirName changes for every later call.
        return new File(Environment.getExternalStorageDirectory().getPath(),
                cacheDirName);
    }

    /**
     * 
     * setCacheDirName
     * 
     * @param newCacheDirName
     */
    public static void setCacheDirName(String newCacheDirName) {
        FileUtils.cacheDirName = newCacheDirName;
    }

    /**
     * 检查SD卡是否存在
     * 
     * @return
     */
    public static boolean isSdCardMounted() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 
     * Get the part of a url before its last ".".
     * 
     * @param url
     *            a url that address a web resource
     * @return String the "url" String without its extension
     */
    public static final String getBaseName(String url) {
        // Throws StringIndexOutOfBoundsException when the url has no ".", since lastIndexOf
        // returns -1.
        return url.substring(0, url.lastIndexOf("."));
    }

    /**
     * 
     * Get the part of a url after its last "." ; if there is no ".", the
     * whole url is returned.
     * 
     * @param url
     *            a url that address a web resource
     * @return String the ext name of the "url" String
     */
    public static final String getExtension(String url) {
        return url.substring(url.lastIndexOf(".") + 1);
    }

    /**
     * 查找指定的文档下字体文件
     */
    public List<String> fileList = new ArrayList<String>();

    public List<String> findTtfFiles(String strPath) {
        File dir = new File(strPath);
        Logger.info(TAG, "getTTFFiles|dir.exists()|" + dir.exists() + "|strPath|" + strPath);
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    String strFileName = files[i].getName();
                    if (files[i].isDirectory()) {
                        findTtfFiles(files[i].getAbsolutePath());
                    } else if (strFileName.endsWith("ttf") || strFileName.endsWith("TTF")) {
                        Logger.info(TAG, "getTTFFiles|strFileName|" + files[i].getAbsolutePath());
                        fileList.add(files[i].getAbsolutePath());
                    }
                }// end for
            }

        } else {
            return fileList;
        }// end if
        Logger.info(TAG, "getTTFFiles|filelist|" + fileList.toString());
        return fileList;
    }
    
    /**
     * 
     * deleteRecursively
     * 
     * @param dirPath
     * @return
     */
    public static boolean deleteRecursively(String dirPath) {
        File dir = new File(dirPath);
        // Renames to a timestamped sibling first so the original path is freed; if the rename
        // fails, true is returned only when there was nothing to delete.
        File renamed = new File(dir.getAbsolutePath() + System.currentTimeMillis());
        dir.renameTo(renamed);
        if (!renamed.exists()) {
            return !dir.exists();
        }
        if (renamed.isDirectory()) {
            String[] list = renamed.list();
            // Stops at the first child that cannot be deleted and leaves the rest in place.
            for (String child : list) {
                boolean success = deleteRecursively(renamed.getAbsolutePath() + "/"+child);
                if (!success) {
                    return false;
                }
            }
        }
        // The directory is now empty or this is a file
        return renamed.delete();
    }
    
    /**
     * 
     * ensureParentDir
     * 
     * @param filePath
     * @return
     */
    public static File ensureParentDir(String filePath) {
        
        // Only the part before the last separator is created; a path with no separator just yields
        // a File for it.
        if(TextUtils.isEmpty(filePath)) {
            return null;
        }
        int lastIndexOf = filePath.lastIndexOf(File.separator);
        if(lastIndexOf != -1) {
            String parentPath = filePath.substring(0, lastIndexOf);
            if (!TextUtils.isEmpty(parentPath)) {
                File parentFile = new File(parentPath);
    
                if (!parentFile.exists() && !parentFile.isDirectory()) {
                    parentFile.mkdirs();
                }
            }
        }
        return new File(filePath);
    }
    
    /**
     * 
     * copy 拷贝文件
     * 
     * @param sourceFile 源文件-文件型
     * @param targetFile 目标文件-文件型
     * @param overwrite 是否覆盖目标文件
     * @return
     */
    public static boolean copyFile(File sourceFile, File targetFile, boolean overwrite) {
        try {
            if(sourceFile.isDirectory() || targetFile.isDirectory()) {//两者都采用文件型
                return false;
            }
            if(!sourceFile.exists()) {//源文件不存在
                return false;
            }
            if(!targetFile.getParentFile().exists()) {//创建目标文件
                targetFile.getParentFile().mkdirs();
            }
            // With overwrite false an existing target is left untouched and the copy reports
            // false.
            if(targetFile.exists()) {
                if(overwrite) {//覆盖目标文件
                    targetFile.delete();
                } else {//不覆盖目标文件
                    return false;
                }
            }
            // Streams are closed on every path; any exception returns false.
            int byteread = 0;
            try (FileInputStream inputStream = new FileInputStream(sourceFile);
                 FileOutputStream outputStream = new FileOutputStream(targetFile)) {
                byte[] buffer = new byte[4096]; //buffer area 
  
                while ((byteread = inputStream.read(buffer)) != -1) { 
                    outputStream.write(buffer, 0, byteread);
                }
                outputStream.flush();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * 获取文件的MD5值
     * @param file
     * @return
     */
    public static String getFileMd5(File file) {
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        byte buffer[] = new byte[1024];
        int len;
        try (FileInputStream in = new FileInputStream(file)) {
            digest = MessageDigest.getInstance("MD5");
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Padded to 32 hex characters, since BigInteger drops leading zeros.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        String md5Str = String.format("%032x", bigInt);
        return md5Str.toLowerCase();
    }
}
