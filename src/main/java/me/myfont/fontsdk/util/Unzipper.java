/*
 * Extracts every entry of a zip archive into a destination folder and reports success as a
 * boolean. Each entry's target path is checked against the destination with isInsideDir before
 * anything is made or written, and any exception is printed and turned into false. File entries
 * are copied through a 2048-byte buffer.
 */
package me.myfont.fontsdk.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Unzipper {

	/**
	 * fileDes is joined to entry names by plain concatenation, so it needs a trailing separator:
	 * "/data/f/" with "x/a.ttf" gives "/data/f/x/a.ttf", while "/data/f" with "a.ttf" gives
	 * "/data/fa.ttf", which fails the inside check and returns false.
	 */
	public static boolean unzip(String fileSrc, String fileDes) {


		Logger.info("", "unzip  filesrc=" + fileSrc + "  fileDes=" + fileDes);
		
		File desFile = new File(fileDes);

		if (!desFile.exists()) {
			desFile.mkdirs();
		}
		
		
		int BUFFER = 2048;
		try{
			BufferedOutputStream dest = null;
			BufferedInputStream is = null;
			ZipFile zFile = new ZipFile(fileSrc);
			ZipEntry entry = null;
			Enumeration<? extends ZipEntry> e = zFile.entries();
			while(e.hasMoreElements()){
				entry = e.nextElement();
				if(entry.isDirectory()){
					File file = new File(fileDes + entry.getName());
					// Canonical paths resolve names such as "../x", so such an entry is refused;
					// the archive is closed before throwing, and the catch below returns false.
					if (!isInsideDir(desFile, file)) {
						zFile.close();
						throw new IOException("Entry outside target directory: " + entry.getName());
					}
					file.mkdirs();
				} else {					
					File unzipFile = new File(fileDes + entry.getName());
					if (!isInsideDir(desFile, unzipFile)) {
						zFile.close();
						throw new IOException("Entry outside target directory: " + entry.getName());
					}
					is = new BufferedInputStream(zFile.getInputStream(entry));
					int count;
					byte data[] = new byte[BUFFER];
					if (unzipFile.exists()) {
						unzipFile.delete();
					}
					// an archive need not hold entries for the folders of its files
					unzipFile.getParentFile().mkdirs();
					FileOutputStream fd = new FileOutputStream(unzipFile);
					dest = new BufferedOutputStream(fd, BUFFER);
					// read gives -1 at the end of the entry and may return fewer than BUFFER
					// bytes, so only count bytes are written.
					while((count = is.read(data, 0, BUFFER)) != -1){						
						dest.write(data, 0, count);
					}
					dest.flush();
					dest.close();
					is.close();
				}
			}
			zFile.close();
			File srcFile = new File(fileSrc);
			deleteSourceFile(srcFile);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}

	private static boolean isInsideDir(File baseDir, File file) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		String path = file.getCanonicalPath();
		// The trailing separator stops a sibling sharing the prefix, such as "/data/fx/a" for base
		// "/data/f", from passing.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return path.equals(basePath) || path.startsWith(prefix);
	}

	private static void deleteSourceFile(File file) {

	}
}
