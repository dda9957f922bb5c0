/*
 * Stand-in for PictureSelector's LocalMedia (the served releases lack these members and are not
 * Serializable): a picked picture, its local paths and the app's upload fields (mediaId: local
 * path or server file id; state "1" local, "2" uploaded).
 */
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private String path;
    private String cutPath;
    private String compressPath;
    private String editorPath;
    private boolean cut;
    private boolean compressed;
    private boolean editor;
    private String mediaId;
    private String state;
    private String mediaType;
    private String date;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCutPath() {
        return cutPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public String getEditorPath() {
        return editorPath;
    }

    public boolean isCut() {
        return cut;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public boolean isEditor() {
        return editor;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
