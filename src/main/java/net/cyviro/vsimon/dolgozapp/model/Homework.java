/*
 * Holds one homework entry as DatabaseHelper reads and writes it: subject, description, icon
 * resource id and color, a date string, a day-of-week number and a done flag. After construction
 * only done can change, through setDone, and DatabaseHelper.setHomeworkStatus stores that flag
 * apart from the other columns.
 */
package net.cyviro.vsimon.dolgozapp.model;

public class Homework {
    long id;
    String subject;
    String description;
    int iconId;
    int iconColor;
    String date;
    int dayOfWeek;
    /**
     * Constructors without this parameter leave it at Java's default, false.
     */
    boolean done;

    public Homework(long id, String subject, String description, int iconId, int iconColor, String date, int dayOfWeek, boolean done){
        this.id = id;
        this.subject = subject;
        this.description = description;
        this.iconId = iconId;
        this.iconColor = iconColor;
        this.date = date;
        this.dayOfWeek = dayOfWeek;
        this.done = done;
    }

    /**
     * Leaves done false; DatabaseHelper's list queries build entries this way, so their done value
     * comes from which query returned them, not from this field.
     */
    public Homework(long id, String subject, String description, int iconId, int iconColor, String date, int dayOfWeek){
        this.id = id;
        this.subject = subject;
        this.description = description;
        this.iconId = iconId;
        this.iconColor = iconColor;
        this.date = date;
        this.dayOfWeek = dayOfWeek;
    }

    /**
     * Sets id to -1 for an entry not yet stored; DatabaseHelper.insert ignores the id, and an
     * update with id -1 matches no row.
     */
    public Homework(String subject, String description, int iconId, int iconColor, String date, int dayOfWeek){
        this.id = -1;
        this.subject = subject;
        this.description = description;
        this.iconId = iconId;
        this.iconColor = iconColor;
        this.date = date;
        this.dayOfWeek = dayOfWeek;
    }

    public long getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public String getDescription() {
        return description;
    }

    public int getIconId() {
        return iconId;
    }

    public int getIconColor() {
        return iconColor;
    }

    public String getDate() {
        return date;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
