/*
 * Holds one catalogue entry, with its name, image, type, URLs, descriptions, slide images and
 * resource entries, plus flags for cached, locked and premium state. Gson turns it to and from
 * JSON, mapping each non-transient field by its field name. It is also Serializable, so Java
 * serialization can write it. compareTo orders entries only by the premium flag.
 */
package com.zaltano.common;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

public class MapObject implements Comparable<MapObject>, Serializable {
    private String name;
    private String img;
    private String type;
    private String url_bp;
    private String url_map;
    private String description;
    private String description_ru;
    /**
     * This field is package-private unlike the others, but Gson still reads and writes it because
     * Gson works on fields, not access modifiers.
     */
    boolean cached;
    private boolean locked;
    /**
     * Because a no-argument constructor exists, Gson runs these initializers, so fields missing
     * from the JSON keep false and empty lists.
     */
    private boolean premium = false;
    private ArrayList<String> slide_images=new ArrayList<>();

    private ArrayList<ResourceModel> urlRps=new ArrayList<>();

    public ArrayList<ResourceModel> getUrlRps() {
        return urlRps;
    }

    public void setUrlRps(ArrayList<ResourceModel> urlRps) {
        this.urlRps = urlRps;
    }

    public String getDescription_ru() {
        return description_ru;
    }

    public void setDescription_ru(String description_ru) {
        this.description_ru = description_ru;
    }

    public MapObject() {
    }

    /**
     * Leaves url_map and description_ru null and the two lists empty.
     */
    public MapObject(String name, String img, String type, String description, String url_bp) {
        this.name = name;
        this.img = img;
        this.url_bp = url_bp;
        this.type = type;
        this.description = description;
    }

    public ArrayList<String> getSlide_images() {
        return slide_images;
    }

    public void setSlide_images(ArrayList<String> slide_images) {
        this.slide_images = slide_images;
    }

    public String getUrl_map() {
        return url_map;
    }

    public void setUrl_map(String url_map) {
        this.url_map = url_map;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public boolean isCached() {
        return cached;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setUrl_bp(String url_bp) {
        this.url_bp = url_bp;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * This uses the same field as setDescription_ru above, so the two spellings are
     * interchangeable.
     */
    public void setDescription_Ru(String description_ru) {
        this.description_ru = description_ru;
    }

    public String getUrl_bp() {
        return url_bp;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getDescription_Ru() {
        return description_ru;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return this.locked;
    }

    /**
     * Non-premium entries sort before premium ones, and entries with equal flags compare as 0. A
     * premium entry compared with a non-premium one gives 1, and the reverse gives -1. With a
     * stable sort such as Collections.sort, entries keep their original order within each group.
     */
    @Override
    public int compareTo(MapObject mapObject) {
        return isPremium() ? (mapObject.isPremium() ? 0 : 1) : (mapObject.isPremium() ? -1 : 0);
    }

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public static MapObject fromJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, MapObject.class);
    }
}
