/*
 * Holds a video's display name and path with no setters; VideoLoader builds these and
 * VideoGridAdapter shows them.
 */
package com.CymeFen.videoringtone.QuoreUtilize;

/**
 * One video on the phone: its display name and its file path.
 */
public class VideoItem {

    private String name, path;

    public VideoItem(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
