package net.cyviro.vsimon.dolgozapp.model;

/**
 * One exam; the date is kept as yyyy-MM-dd text and the weekday as a Calendar day constant.
 */
public class Exam {
    long id;
    String subject;
    String title;
    String description;
    int iconId;
    int iconColor;
    String date;
    int dayOfWeek;

    public Exam(long id, String subject, String title, String description, int iconId, int iconColor, String date, int dayOfWeek){
        this.id = id;
        this.subject = subject;
        this.title = title;
        this.description = description;
        this.iconId = iconId;
        this.iconColor = iconColor;
        this.date = date;
        this.dayOfWeek = dayOfWeek;
    }

    public Exam(String subject, String title, String description, int iconId, int iconColor, String date, int dayOfWeek){
        // An id of -1 marks an exam not yet stored; insert lets the table assign the id.
        this(-1, subject, title, description, iconId, iconColor, date, dayOfWeek);
    }

    public long getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public String getTitle() {
        return title;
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
}
