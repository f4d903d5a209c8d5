/*
 * Only the path is set by the constructor, so url starts null and upload false until the upload
 * step sets them.
 */
package com.lanvalor.busineeslib.base;

/** One photo of a form: where it is shown from, its address once uploaded, whether it is. */
public class MediaEntity {
    /**
     * The value AddFixPhotoAdapter loads to show the photo.
     */
    private String path;
    private String url;
    private boolean upload;

    public MediaEntity(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }
}
