/*
 * Plain holder for one row of the ThreadInfo table. It carries the tag and id pair that
 * ThreadInfoDao uses to find the row, along with a uri, a start and end pair and a finished count,
 * each with a getter and a setter.
 */
package me.myfont.fontsdk.database;

public class ThreadInfo {
    private int id;
    private String tag;
    private String uri;
    private long start;
    private long end;
    private long finished;

    public ThreadInfo(){}

    /**
     * Leaves start and end at 0.
     */
    public ThreadInfo(int id, String tag, String uri, long finished) {
        this.id = id;
        this.tag = tag;
        this.uri = uri;
        this.finished = finished;
    }

    public ThreadInfo(int id, String tag, String uri, long start, long end, long finished) {
        this.id = id;
        this.tag = tag;
        this.uri = uri;
        this.start = start;
        this.end = end;
        this.finished = finished;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public long getFinished() {
        return finished;
    }

    public void setFinished(long finished) {
        this.finished = finished;
    }

    /**
     * Describes every field in one string; because it is named toString2, it does not override
     * toString.
     */
    public String toString2() {
        return "ThreadInfo{" +
                "id=" + id +
                ", tag=\'" + tag + '\'' +
                ", uri=\'" + uri + '\'' +
                ", start=" + start +
                ", end=" + end +
                ", finished=" + finished +
                '}';
    }
}
