package com.CymeFen.videoringtone.QuoreUtilize;

/**
 * One video on the phone: its display name and its file path.
 */
public class SDHJHASDFSD {

    private String name, path;

    public SDHJHASDFSD(String name, String path) {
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
