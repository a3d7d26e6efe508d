/*
 * Describes one download: a title, an address and a target folder. The constructor is private, so
 * instances come only from Builder. Each setter returns the builder for chaining. build checks
 * nothing, so any value whose setter was never called stays null.
 */
package me.myfont.fontsdk.bean.download;

import java.io.File;

/**
 * What to download and where to: a file name, its address and the folder it lands in.
 */
public class DownloadRequest {

    private CharSequence title;
    private String uri;
    private File folder;

    private DownloadRequest(CharSequence title, String uri, File folder) {
        this.title = title;
        this.uri = uri;
        this.folder = folder;
    }

    public CharSequence getTitle() {
        return title;
    }

    public String getUri() {
        return uri;
    }

    public File getFolder() {
        return folder;
    }

    @Override
    public String toString() {
        return "DownloadRequest{title=" + title + ", uri='" + uri + "', folder=" + folder + "}";
    }

    public static class Builder {

        private CharSequence title;
        private String uri;
        private File folder;

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setUri(String uri) {
            this.uri = uri;
            return this;
        }

        public Builder setFolder(File folder) {
            this.folder = folder;
            return this;
        }

        /**
         * Every call makes a new request from the builder's current values, so one builder can
         * produce several requests.
         */
        public DownloadRequest build() {
            return new DownloadRequest(title, uri, folder);
        }
    }
}
