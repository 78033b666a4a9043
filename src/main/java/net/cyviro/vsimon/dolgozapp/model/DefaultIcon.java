/*
 * Holds one subject's default icon: the subject name, a drawable resource id, a color int and the
 * database row id. DatabaseHelper seeds, reads and updates these rows, and toString returns the
 * subject so the object can be shown as text.
 */
package net.cyviro.vsimon.dolgozapp.model;

public class DefaultIcon {

    long id;
    String subject;
    int iconId;
    int color;

    public DefaultIcon(long id, String subject, int iconId, int color){
        this.id = id;
        this.subject = subject;
        this.iconId = iconId;
        this.color = color;
    }

    /**
     * Sets id to -1 for an icon not yet stored; insert ignores the id and the database assigns
     * one.
     */
    public DefaultIcon(String subject, int iconId, int color){
        this.id = -1;
        this.subject = subject;
        this.iconId = iconId;
        this.color = color;
    }

    public long getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public int getIconId() {
        return iconId;
    }

    public int getColor() {
        return color;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setSubject(String subject) { this.subject = subject; }

    @Override
    public String toString() {
        return this.subject;
    }
}
