package com.zaltano.common;

import java.io.Serializable;

/**
 * One resource pack of an addon: its display name, its zip under assets/files/ and the colour
 * of its row in the chooser ("#RRGGBB"). Travels inside MapObject through Gson.
 */
public class ResourceModel implements Serializable {
    private String name;
    private String fileName;
    /**
     * A "#RRGGBB" value carries no alpha, so "#37474F" shows as the opaque 0xFF37474F.
     */
    private String color;

    public ResourceModel(String name, String fileName, String color) {
        this.name = name;
        this.fileName = fileName;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public String getFileName() {
        return fileName;
    }

    public String getColor() {
        return color;
    }
}
