/*
 * Holds a menu entry's display title and int thumbnail through plain setters and getters. The
 * title is null and the thumbnail zero until set.
 */
package com.example.lenovo.tektayapoint;

public class menu_recycle {
    private String title;
    private int thumbnail;

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public int getThumbnail() {
        return thumbnail;
    }
    public void setThumbnail(int thumbnail) {
        this.thumbnail = thumbnail;
    }
}
