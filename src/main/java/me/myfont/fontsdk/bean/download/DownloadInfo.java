/*
 * Tracks one font download: the file name and address, the folder it is written to, the total
 * length, the bytes written so far, progress, status, and whether ranges are accepted. dir has no
 * setter, so only the three-argument constructor fixes it, and the no-argument constructor leaves
 * it null.
 */
package me.myfont.fontsdk.bean.download;

import java.io.File;

/**
 * The state of one font download: the file it writes, how much of it is done, and its status.
 */
public class DownloadInfo {

    private String name;
    private String uri;
    private File dir;
    /**
     * The total size in bytes. DownloadTask treats length - 1 as the file's last byte when
     * deciding whether a range is done.
     */
    private long length;
    /**
     * DownloadTask adds each range's bytes here under its listener's lock, so the value is the sum
     * across all ranges.
     */
    private long finished;
    private int progress;
    private int status;
    /**
     * Whether the server serves byte ranges, as learned when connecting.
     */
    private boolean acceptRanges;

    public DownloadInfo() {
    }

    public DownloadInfo(String name, String uri, File dir) {
        this.name = name;
        this.uri = uri;
        this.dir = dir;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public File getDir() {
        return dir;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public long getFinished() {
        return finished;
    }

    public void setFinished(long finished) {
        this.finished = finished;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isAcceptRanges() {
        return acceptRanges;
    }

    public void setAcceptRanges(boolean acceptRanges) {
        this.acceptRanges = acceptRanges;
    }

    @Override
    public String toString() {
        return "DownloadInfo{name='" + name + "', uri='" + uri + "', dir=" + dir + ", length=" + length
                + ", finished=" + finished + ", progress=" + progress + ", status=" + status
                + ", acceptRanges=" + acceptRanges + "}";
    }
}
