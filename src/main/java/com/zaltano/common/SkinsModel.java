/*
 * Plain holder of five string fields for a skin entry, each with a getter and setter and no other
 * logic; every field stays null until set.
 */
package com.zaltano.common;

public class SkinsModel {

    private String s_name;
    private String s_preview;
    private String s_skin;
    private String s_type;

    public String getS_name() {
        return s_name;
    }

    public void setS_name(String s_name) {
        this.s_name = s_name;
    }

    public String getS_preview() {
        return s_preview;
    }

    public void setS_preview(String s_preview) {
        this.s_preview = s_preview;
    }

    public String getS_skin() {
        return s_skin;
    }

    public void setS_skin(String s_skin) {
        this.s_skin = s_skin;
    }

    public String getS_type() {
        return s_type;
    }

    public void setS_type(String s_type) {
        this.s_type = s_type;
    }

    public String getS_desc() {
        return s_desc;
    }

    public void setS_desc(String s_desc) {
        this.s_desc = s_desc;
    }

    /**
     * Declared after its accessors, but field order in the class has no effect on how they behave.
     */
    private String s_desc;
}
