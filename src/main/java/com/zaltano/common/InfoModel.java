package com.zaltano.common;

/**
 * One step of the install guide: its text and the drawable shown with it (0 for none). The
 * second text is not shown.
 */
public class InfoModel {
    private String name;
    private int personPhoto;

    /**
     * age is accepted but never stored, so getters cannot return it.
     */
    public InfoModel(String name, String age, int personPhoto) {
        this.name = name;
        this.personPhoto = personPhoto;
    }

    public String getName() {
        return name;
    }

    public int getPersonPhoto() {
        return personPhoto;
    }
}
