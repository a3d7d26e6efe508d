package me.myfont.fontsdk.config;

/**
 * How many ranges one font download is split into, and how many threads the SDK may run.
 */
public class FontConfig {

    private static final int MAX_THREAD_NUM = 10;

    /**
     * Defaults to three. The setter takes any value and does not cap it at MAX_THREAD_NUM.
     */
    private int threadCount = 3;

    public int getThreadCount() {
        return threadCount;
    }

    /**
     * Returns this so calls can be chained.
     */
    public FontConfig setThreadCount(int threadCount) {
        this.threadCount = threadCount;
        return this;
    }

    public int getMaxThreadNum() {
        return MAX_THREAD_NUM;
    }
}
