/*
 * Extracts the naming strings from a TrueType font file. load opens the file, walks the table
 * directory to find the 'name' table, and decodes each name record as UTF-16 into a map keyed by
 * name ID. getPreferredName, getName and describe only read that map, so load must run first. Each
 * load clears earlier results, and a later record with the same ID replaces an earlier one. Files
 * whose header is not version 1.0 leave the map empty.
 */
package me.myfont.fontsdk.util;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class FontNameReader {

    public static int FAMILY_NAME_ID = 1;

    public static int FULL_NAME_ID = 4;

    private Map<Integer, String> names = new HashMap<Integer, String>();

    /**
     * The full name (ID 4) wins over the family name (ID 1); null when neither was read.
     */
    public String getPreferredName() {
        if (names.containsKey(FULL_NAME_ID)) {
            return names.get(FULL_NAME_ID);
        } else if (names.containsKey(FAMILY_NAME_ID)) {
            return names.get(FAMILY_NAME_ID);
        }
        return null;
    }

    public String getName(int id) {
        if (names.containsKey(id)) {
            return names.get(id);
        }
        return null;
    }

    /**
     * Returns the live map, so changes made by the caller alter what the getters see.
     */
    public Map<Integer, String> getNames() {
        return names;
    }

    /**
     * structures
     */
    private static class TableEntry {
        String tag;

        int checksum;

        int offset;

        int length;
    }

    private static class NameHeader {
        int format;

        int count;

        int stringOffset;
    }

    private static class NameRecord {
        int platformId;

        int encodingId;

        int languageId;

        int nameId;

        int length;

        int offset;
    }

    /**
     * load data
     * 
     * @param fontFilePath
     * @throws IOException
     */
    public void load(String fontFilePath) throws IOException {
        // Cleared first so that a file which fails or has no name table leaves nothing from a
        // previous load.
        names.clear();
        RandomAccessFile in = null;
        try {
            in = new RandomAccessFile(fontFilePath, "r");
            readNameTable(in);
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (Exception e) {
            }
        }

    }

    private void readNameTable(RandomAccessFile in) throws IOException {
        // The sfnt version is read as two 16-bit halves; 1 followed by 0 is version 0x00010000.
        int version = in.readShort();
        int subversion = in.readShort();
        int tableCount = in.readShort();

        if (version != 1 || subversion != 0) {
            return;
        }

        // The table directory begins at byte 12, after the 4-byte version, the table count and
        // three 16-bit search fields.
        in.seek(12);
        TableEntry table = new TableEntry();
        boolean found = false;
        byte[] tableName = new byte[4];
        // Each directory entry is 16 bytes: a 4-byte tag, then checksum, offset and length in that
        // order.
        for (int ii = 0; ii < tableCount; ++ii) {
            in.read(tableName);
            table.tag = new String(tableName);
            table.checksum = in.readInt();
            table.offset = in.readInt();
            table.length = in.readInt();
            // The tag comparison ignores case; the loop stops at the first match, so table still
            // holds that entry's offset.
            if ("name".equalsIgnoreCase(table.tag)) {
                found = true;
                break;
            } else if (table.tag == null || table.tag.length() == 0) {
                break;
            }
        }

        if (found == false) {
            return;
        }

        in.seek(table.offset);

        NameHeader nameHeader = new NameHeader();
        nameHeader.format = in.readShort();
        nameHeader.count = in.readShort();
        nameHeader.stringOffset = in.readUnsignedShort();

        NameRecord record = new NameRecord();

        // Each record is six 16-bit fields. The reader saves its place, jumps to the string, reads
        // it, then seeks back so the next record starts at the right byte.
        for (int ii = 0; ii < nameHeader.count; ++ii) {
            record.platformId = in.readShort();
            record.encodingId = in.readShort();
            record.languageId = in.readShort();
            record.nameId = in.readShort();
            record.length = in.readUnsignedShort();
            record.offset = in.readUnsignedShort();
            long filePointer = in.getFilePointer();
            byte[] buffer = new byte[record.length];
            // String position = table offset + string storage offset + record offset; for example,
            // a table at 1000 with storage at 200 and a record offset of 30 gives byte 1230.
            in.seek(table.offset + record.offset + nameHeader.stringOffset);
            in.read(buffer);
            // Decoded as UTF-16 whatever the platform and encoding IDs say; without a byte-order
            // mark, Java reads it big-endian.
            String name = new String(buffer, Charset.forName("utf-16"));
            names.put(record.nameId, name);
            in.seek(filePointer);
        }

    }

    public String describe() {
        return names.toString();
    }

}
