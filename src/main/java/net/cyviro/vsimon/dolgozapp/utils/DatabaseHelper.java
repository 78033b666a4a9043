/*
 * Stores exams, homework and per-subject default icons in one SQLite file through
 * SQLiteOpenHelper. onCreate builds the three tables from the column constants in the nested table
 * classes and then seeds the icon table. The insert, update and delete methods map model objects
 * to rows, and the query methods read rows back by column position. Icons are saved as drawable
 * entry names and turned back into resource ids by getResourceIdFromName, so every write and read
 * goes through the shared context. The query methods append a caller-supplied ordering clause,
 * normally one of the ORDER_BY constants.
 */
package net.cyviro.vsimon.dolgozapp.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import net.cyviro.vsimon.dolgozapp.R;
import net.cyviro.vsimon.dolgozapp.model.DefaultIcon;
import net.cyviro.vsimon.dolgozapp.model.Exam;
import net.cyviro.vsimon.dolgozapp.model.Homework;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "dolgozapp.db";
    public static final int DATABASE_VERSION = 1;

    /**
     * Supplies the resources for icon name conversion and the localized subject names used when
     * seeding.
     */
    Context context;

    /**
     * The column order here fixes the cursor indexes read by getRemainingExams, getPastExams and
     * getExam: id 0, subject 1, title 2, description 3, icon 4, color 5, date 6, day of week 7.
     * The icon column is TEXT because it holds a drawable entry name.
     */
    private static final String CREATE_EXAMS_TABLE = String.format(
            "CREATE TABLE %s (" +
                    "%s INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "%s VARCHAR(25), " +
                    "%s VARCHAR(30), " +
                    "%s TEXT, " +
                    "%s TEXT, " +
                    "%s INTEGER, " +
                    "%s TEXT, " +
                    "%s INTEGER );",
            ExamsTable.TABLE_NAME,
            ExamsTable.COLUMN_ID,
            ExamsTable.COLUMN_SUBJECT,
            ExamsTable.COLUMN_TITLE,
            ExamsTable.COLUMN_DESCRIPTION,
            ExamsTable.COLUMN_ICON,
            ExamsTable.COLUMN_COLOR,
            ExamsTable.COLUMN_DATE,
            ExamsTable.COLUMN_DAY_OF_WEEK);

    /**
     * Fixes the homework cursor indexes: id 0, subject 1, description 2, icon 3, color 4, date 5,
     * day of week 6, done 7. The done column holds 0 or 1.
     */
    private static final String CREATE_HOMEWORK_TABLE = String.format(
            "CREATE TABLE %s (" +
                    "%s INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "%s VARCHAR(25), " +
                    "%s TEXT, " +
                    "%s TEXT, " +
                    "%s INTEGER, " +
                    "%s TEXT, " +
                    "%s INTEGER, " +
                    "%s SMALLINT );",
            HomeworkTable.TABLE_NAME,
            HomeworkTable.COLUMN_ID,
            HomeworkTable.COLUMN_SUBJECT,
            HomeworkTable.COLUMN_DESCRIPTION,
            HomeworkTable.COLUMN_ICON,
            HomeworkTable.COLUMN_COLOR,
            HomeworkTable.COLUMN_DATE,
            HomeworkTable.COLUMN_DAY_OF_WEEK,
            HomeworkTable.COLUMN_DONE);

    /**
     * Fixes the icon cursor indexes read by getDefaultIcons: id 0, subject 1, icon entry name 2,
     * color 3.
     */
    private static final String CREATE_DEFAULT_ICONS_TABLE = String.format(
            "CREATE TABLE %s (" +
                    "%s INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "%s VARCHAR(25), " +
                    "%s TEXT, " +
                    "%s INTEGER ); ",
            DefaultIconsTable.TABLE_NAME,
            DefaultIconsTable.COLUMN_ID,
            DefaultIconsTable.COLUMN_SUBJECT,
            DefaultIconsTable.COLUMN_ICON,
            DefaultIconsTable.COLUMN_COLOR);

    public DatabaseHelper(Context context){
        // SQLiteOpenHelper compares DATABASE_VERSION with the version stored in the file to decide
        // whether to call onCreate on first open.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The tables must exist before defaultIconsOnCreate inserts into default_icons. Every
        // statement runs on the db passed in, because calling getWritableDatabase from inside
        // onCreate is not allowed by SQLiteOpenHelper.
        db.execSQL(CREATE_EXAMS_TABLE);
        db.execSQL(CREATE_HOMEWORK_TABLE);
        db.execSQL(CREATE_DEFAULT_ICONS_TABLE);
        defaultIconsOnCreate(db);
    }

    /**
     * Seeds 17 subjects, once, when the database file is created. The names come from string
     * resources, so they are stored in the device language of that moment and stay unchanged after
     * a later locale change. Several subjects share one drawable, and Color.parseColor turns each
     * hex string into an ARGB int.
     */
    private void defaultIconsOnCreate(SQLiteDatabase db){
        db.execSQL(getDefaultIconRawSQL(new DefaultIcon(context.getString(R.string.subject_english), R.drawable.subject_man_talking, Color.parseColor("#e53935"))));
        db.execSQL(getDefaultIconRawSQL(new DefaultIcon(context.getString(R.string.subject_biology), R.drawable.subject_dna_strand, Color.parseColor("#5e35b1"))));
        db.execSQL(getDefaultIconRawSQL(new DefaultIcon(context.getString(R.string.subject_music), R.drawable.subject_musical_note, Color.parseColor("#d81b60"))));
        db.execSQL(getDefaultIconRawSQL(new DefaultIcon(context.getString(R.string.subject_physics), R.drawable.subject_atomic_structure, Color.parseColor("#ffb300"))));
        db.execSQL(getDefaultIconRawSQL(new DefaultIcon(context.getString(R.string.subject_geography), R.drawable.subject_planet_saturn, Color.parseColor("#43a047"))));
        db.execSQL(getDefaultIconRawSQL(new DefaultIcon(context.getString(R.string.subject_it), R.drawable.subject_monitor_and_computer_mouse, Color.parseColor("#1e88e5"))));
        db.execSQL(getDefaultIconRawSQL(new DefaultIcon(context.getString(R.string.subject_literature), R.drawable.subject_book_with_bookmark, Color.parseColor("#fb8c00"))));
        db.execSQL(getDefaultIconRawSQL(new DefaultIcon(context.getString(R.string.subject_chemistry), R.drawable.subject_molecular_configuration, Color.parseColor("#8e24aa"))));
        db.execSQL(getDefaultIconRawSQL(new DefaultIcon(context.getString(R.string.subject_maths), R.drawable.subject_drawing_compass, Color.parseColor("#e53935"))));
        db.execSQL(getDefaultIconRawSQL(new DefaultIcon(context.getString(R.string.subject_media), R.drawable.subject_conference_hall, Color.parseColor("#546e7a"))));
        db.execSQL(getDefaultIconRawSQL(new DefaultIcon(context.getString(R.string.subject_german), R.drawable.subject_man_talking, Color.parseColor("#00897b"))));
        db.execSQL(getDefaultIconRawSQL(new DefaultIcon(context.getString(R.string.subject_grammar), R.drawable.subject_quill, Color.parseColor("#3949ab"))));
        db.execSQL(getDefaultIconRawSQL(new DefaultIcon(context.getString(R.string.subject_italian), R.drawable.subject_man_talking, Color.parseColor("#7cb342"))));
        db.execSQL(getDefaultIconRawSQL(new DefaultIcon(context.getString(R.string.subject_finance), R.drawable.subject_bank_symbol, Color.parseColor("#546e7a"))));
        db.execSQL(getDefaultIconRawSQL(new DefaultIcon(context.getString(R.string.subject_art), R.drawable.subject_pencil_and_ruler, Color.parseColor("#f4511e"))));
        db.execSQL(getDefaultIconRawSQL(new DefaultIcon(context.getString(R.string.subject_spanish), R.drawable.subject_man_talking, Color.parseColor("#fb8c00"))));
        db.execSQL(getDefaultIconRawSQL(new DefaultIcon(context.getString(R.string.subject_history), R.drawable.subject_greek_column, Color.parseColor("#6d4c41"))));
    }

    /**
     * Builds a literal INSERT so that onCreate can seed through its raw db rather than through
     * insert(DefaultIcon), which opens the database itself. The icon is written as its entry name,
     * so R.drawable.subject_quill becomes 'subject_quill'. Opaque colors have the alpha byte set,
     * so %d writes a negative number.
     */
    private String getDefaultIconRawSQL(DefaultIcon defaultIcon){
        String subject = defaultIcon.getSubject();
        // Double single quotes so the subject stays inside its SQL string literal
        String escapedSubject = subject == null ? null : subject.replace("'", "''");
        // Like insert(DefaultIcon), this stores the entry name that getResourceIdFromName reads.
        return String.format("INSERT INTO %s (%s, %s, %s) VALUES ('%s', '%s', %d)",
                DefaultIconsTable.TABLE_NAME,
                DefaultIconsTable.COLUMN_SUBJECT,
                DefaultIconsTable.COLUMN_ICON,
                DefaultIconsTable.COLUMN_COLOR,
                escapedSubject,
                context.getResources().getResourceEntryName(defaultIcon.getIconId()),
                defaultIcon.getColor());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1 if the insert fails. The exam's own
     * id is not written, because the AUTOINCREMENT key assigns it.
     */
    public long insert(Exam exam){
        ContentValues values = new ContentValues();
        values.put(ExamsTable.COLUMN_SUBJECT, exam.getSubject());
        values.put(ExamsTable.COLUMN_TITLE, exam.getTitle());
        values.put(ExamsTable.COLUMN_DESCRIPTION, exam.getDescription());
        // Stores the entry name, such as "subject_quill", instead of the numeric id;
        // getResourceIdFromName reverses this on read.
        values.put(ExamsTable.COLUMN_ICON, context.getResources().getResourceEntryName(exam.getIconId()));
        values.put(ExamsTable.COLUMN_COLOR, exam.getIconColor());
        values.put(ExamsTable.COLUMN_DATE, exam.getDate());
        values.put(ExamsTable.COLUMN_DAY_OF_WEEK, exam.getDayOfWeek());
        return getWritableDatabase().insert(ExamsTable.TABLE_NAME, null, values);
    }

    public long insert(Homework homework){
        ContentValues values = new ContentValues();
        values.put(HomeworkTable.COLUMN_SUBJECT, homework.getSubject());
        values.put(HomeworkTable.COLUMN_DESCRIPTION, homework.getDescription());
        values.put(HomeworkTable.COLUMN_ICON, context.getResources().getResourceEntryName(homework.getIconId()));
        values.put(HomeworkTable.COLUMN_COLOR, homework.getIconColor());
        values.put(HomeworkTable.COLUMN_DATE, homework.getDate());
        values.put(HomeworkTable.COLUMN_DAY_OF_WEEK, homework.getDayOfWeek());
        // A new homework always starts as not done, whatever the object's done flag holds.
        values.put(HomeworkTable.COLUMN_DONE, 0);
        return getWritableDatabase().insert(HomeworkTable.TABLE_NAME, null, values);
    }

    /**
     * Returns the new row id, or -1 on failure; the object's id is not written.
     */
    public long insert(DefaultIcon defaultIcon){
        ContentValues values = new ContentValues();
        values.put(DefaultIconsTable.COLUMN_SUBJECT, defaultIcon.getSubject());
        values.put(DefaultIconsTable.COLUMN_ICON, context.getResources().getResourceEntryName(defaultIcon.getIconId()));
        values.put(DefaultIconsTable.COLUMN_COLOR, defaultIcon.getColor());
        return getWritableDatabase().insert(DefaultIconsTable.TABLE_NAME, null, values);
    }

    /**
     * Rewrites every column except id in the row with the exam's id. It returns true only when
     * exactly one row changed, so an exam with id -1 or an already deleted id yields false.
     */
    public boolean update(Exam exam){
        ContentValues values = new ContentValues();
        values.put(ExamsTable.COLUMN_SUBJECT, exam.getSubject());
        values.put(ExamsTable.COLUMN_TITLE, exam.getTitle());
        values.put(ExamsTable.COLUMN_DESCRIPTION, exam.getDescription());
        values.put(ExamsTable.COLUMN_ICON, context.getResources().getResourceEntryName(exam.getIconId()));
        values.put(ExamsTable.COLUMN_COLOR, exam.getIconColor());
        values.put(ExamsTable.COLUMN_DATE, exam.getDate());
        values.put(ExamsTable.COLUMN_DAY_OF_WEEK, exam.getDayOfWeek());
        // The id is the primary key, so at most one row can match.
        int affectedRows =  getWritableDatabase().update(ExamsTable.TABLE_NAME, values, ExamsTable.COLUMN_ID+"="+exam.getId(), null);
        return affectedRows == 1;
    }

    public boolean update(Homework homework){
        ContentValues values = new ContentValues();
        values.put(HomeworkTable.COLUMN_SUBJECT, homework.getSubject());
        values.put(HomeworkTable.COLUMN_DESCRIPTION, homework.getDescription());
        values.put(HomeworkTable.COLUMN_ICON, context.getResources().getResourceEntryName(homework.getIconId()));
        values.put(HomeworkTable.COLUMN_COLOR, homework.getIconColor());
        values.put(HomeworkTable.COLUMN_DATE, homework.getDate());
        values.put(HomeworkTable.COLUMN_DAY_OF_WEEK, homework.getDayOfWeek());
        int affectedRows = getWritableDatabase().update(HomeworkTable.TABLE_NAME, values, HomeworkTable.COLUMN_ID+"="+homework.getId(), null);
        return affectedRows == 1;
    }

    /**
     * Writes only the icon and the color; the subject column keeps its stored value.
     */
    public boolean update(DefaultIcon defaultIcon){
        ContentValues values = new ContentValues();
        values.put(DefaultIconsTable.COLUMN_ICON, context.getResources().getResourceEntryName(defaultIcon.getIconId()));
        values.put(DefaultIconsTable.COLUMN_COLOR, defaultIcon.getColor());
        int affectedRows = getWritableDatabase().update(DefaultIconsTable.TABLE_NAME, values, DefaultIconsTable.COLUMN_ID+"="+defaultIcon.getId(), null);
        return affectedRows == 1;
    }

    /**
     * Writes done as 1 or 0, the values that getRemainingHomework and getPastHomework filter on.
     */
    public boolean setHomeworkStatus(long id, boolean done){
        ContentValues values = new ContentValues();
        values.put(HomeworkTable.COLUMN_DONE, done ? 1 : 0);
        int affectedRows = getWritableDatabase().update(HomeworkTable.TABLE_NAME, values, HomeworkTable.COLUMN_ID+"="+id, null);
        return affectedRows == 1;
    }

    /**
     * Returns true only when a row with this id existed and was removed.
     */
    public boolean deleteExam(long id){
        int affectedRows = getWritableDatabase().delete(ExamsTable.TABLE_NAME, ExamsTable.COLUMN_ID+"="+id, null);
        return affectedRows == 1;
    }

    public boolean deleteHomework(long id){
        int affectedRows = getWritableDatabase().delete(HomeworkTable.TABLE_NAME, HomeworkTable.COLUMN_ID+"="+id, null);
        return affectedRows == 1;
    }

    public boolean deleteDefaultIcon(long id){
        int affectedRows = getWritableDatabase().delete(DefaultIconsTable.TABLE_NAME, DefaultIconsTable.COLUMN_ID+"="+id, null);
        return affectedRows == 1;
    }

    /**
     * Returns exams dated today or later. date('now','localtime') yields the local date as
     * YYYY-MM-DD text and the date column is TEXT, so the match follows string order. That agrees
     * with calendar order only when dates are stored in the same form. An exam dated today counts
     * as remaining, not past.
     */
    public List<Exam> getRemainingExams(String orderBy){
        Cursor cursor = getReadableDatabase().rawQuery(String.format("SELECT * FROM %s WHERE %s >= date('now', 'localtime') %s", ExamsTable.TABLE_NAME, ExamsTable.COLUMN_DATE, orderBy), null);
        List<Exam> exams = new ArrayList<>();
        // An empty result gives an empty list; the cursor is closed after the loop.
        while(cursor.moveToNext()){
            // The indexes follow CREATE_EXAMS_TABLE, and the icon name at index 4 is turned back
            // into a resource id.
            exams.add(new Exam(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    getResourceIdFromName(cursor.getString(4)), cursor.getInt(5), cursor.getString(6), cursor.getInt(7)));
        }
        cursor.close();
        return exams;
    }

    /**
     * Selects homework whose done is 0, whatever its date. The orderBy text is appended after the
     * WHERE clause, so HomeworkTable.ORDER_BY_DATE_DESC yields "... WHERE done == 0 order by date
     * DESC, subject ASC, description ASC".
     */
    public List<Homework> getRemainingHomework(String orderBy){
        Cursor cursor = getReadableDatabase().rawQuery(String.format("SELECT * FROM %s WHERE %s == 0 %s", HomeworkTable.TABLE_NAME, HomeworkTable.COLUMN_DONE, orderBy), null);
        List<Homework> homeworkList = new ArrayList<>();
        while(cursor.moveToNext()){
            // Reads only columns 0 to 6 and uses the constructor without done, so each returned
            // entry has done false.
            homeworkList.add(new Homework(cursor.getLong(0), cursor.getString(1), cursor.getString(2), getResourceIdFromName(cursor.getString(3)),
                    cursor.getInt(4), cursor.getString(5), cursor.getInt(6)));
        }
        cursor.close();
        return homeworkList;
    }

    /**
     * The complement of getRemainingExams: exams dated strictly before today's local date.
     */
    public List<Exam> getPastExams(String orderBy){
        Cursor cursor = getReadableDatabase().rawQuery(String.format("SELECT * FROM %s WHERE %s < date('now', 'localtime') %s", ExamsTable.TABLE_NAME, ExamsTable.COLUMN_DATE, orderBy), null);
        List<Exam> exams = new ArrayList<>();
        while(cursor.moveToNext()){
            exams.add(new Exam(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    getResourceIdFromName(cursor.getString(4)), cursor.getInt(5), cursor.getString(6), cursor.getInt(7)));
        }
        cursor.close();
        return exams;
    }

    public List<Homework> getPastHomework(String orderBy){
        // Any nonzero done value counts as finished.
        Cursor cursor = getReadableDatabase().rawQuery(String.format("SELECT * FROM %s WHERE %s != 0 %s", HomeworkTable.TABLE_NAME, HomeworkTable.COLUMN_DONE, orderBy), null);

        List<Homework> homeworkList = new ArrayList<>();
        while(cursor.moveToNext()){
            homeworkList.add(new Homework(cursor.getLong(0), cursor.getString(1), cursor.getString(2), getResourceIdFromName(cursor.getString(3)),
                    cursor.getInt(4), cursor.getString(5), cursor.getInt(6)));
        }
        cursor.close();
        return homeworkList;
    }

    public Exam getExam(long id){
        // The id is formatted inside quotes; the INTEGER affinity of the id column makes SQLite
        // compare it as a number. Only the first row is read.
        Cursor cursor = getReadableDatabase().rawQuery(String.format("SELECT * FROM %s WHERE %s = '%d'", ExamsTable.TABLE_NAME, ExamsTable.COLUMN_ID, id), null);
        cursor.moveToNext();
        Exam exam = new Exam(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                getResourceIdFromName(cursor.getString(4)), cursor.getInt(5), cursor.getString(6), cursor.getInt(7));
        cursor.close();
        return exam;
    }

    public Homework getHomework(long id){
        Cursor cursor = getReadableDatabase().rawQuery(String.format("SELECT * FROM %s WHERE %s = '%d'", HomeworkTable.TABLE_NAME, HomeworkTable.COLUMN_ID, id), null);
        cursor.moveToNext();
        // Unlike the list queries, this reads done at index 7 and maps any nonzero value to true.
        Homework homework = new Homework(cursor.getLong(0), cursor.getString(1), cursor.getString(2), getResourceIdFromName(cursor.getString(3)),
                cursor.getInt(4), cursor.getString(5), cursor.getInt(6), cursor.getInt(7) != 0);
        cursor.close();
        return homework;
    }

    public List<String> getExamSubjects(String orderBy){
        // Returns one entry per distinct stored subject, and null appears once if any row has a
        // null subject. Pass ExamsTable.ORDER_BY_SUBJECT to sort the entries.
        Cursor cursor = getReadableDatabase().rawQuery(String.format("SELECT DISTINCT %s FROM %s %s", ExamsTable.COLUMN_SUBJECT,  ExamsTable.TABLE_NAME, orderBy), null);
        List<String> subjects = new ArrayList<>();
        while (cursor.moveToNext()){
            subjects.add(cursor.getString(0));
        }
        cursor.close();
        return subjects;
    }

    public List<String> getHomeworkSubjects(String orderBy){
        // Same as getExamSubjects, but over the homework table.
        Cursor cursor = getReadableDatabase().rawQuery(String.format("SELECT DISTINCT %s FROM %s %s", HomeworkTable.COLUMN_SUBJECT,  HomeworkTable.TABLE_NAME, orderBy), null);
        List<String> subjects = new ArrayList<>();
        while (cursor.moveToNext()){
            subjects.add(cursor.getString(0));
        }
        cursor.close();
        return subjects;
    }

    public List<DefaultIcon> getDefaultIcons(String orderBy){
        // Each DefaultIcon keeps its stored id, so later update and deleteDefaultIcon calls match
        // its row. Pass DefaultIconsTable.ORDER_BY_NAME to sort by subject.
        Cursor cursor = getReadableDatabase().rawQuery(String.format("SELECT * FROM %s %s", DefaultIconsTable.TABLE_NAME, orderBy), null);
        List<DefaultIcon> subjects = new ArrayList<>();
        while (cursor.moveToNext()){
            subjects.add(new DefaultIcon(cursor.getLong(0), cursor.getString(1), getResourceIdFromName(cursor.getString(2)), cursor.getInt(3)));
        }
        cursor.close();
        return subjects;
    }

    public static class ExamsTable {

        /**
         * These names must match the CREATE_EXAMS_TABLE column order, because rows are read back
         * by index.
         */
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_SUBJECT = "subject";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_DESCRIPTION = "description";
        public static final String COLUMN_ICON = "icon";
        public static final String COLUMN_COLOR = "color";
        public static final String COLUMN_DATE = "date";
        public static final String COLUMN_DAY_OF_WEEK = "day_of_week";

        public static String TABLE_NAME = "exams";

        /**
         * These clauses are pasted verbatim after the WHERE clause; equal dates are sorted by
         * subject, then by title.
         */
        public static final String ORDER_BY_DATE = "order by date ASC, subject ASC, title ASC";
        public static final String ORDER_BY_DATE_DESC = "order by date DESC, subject ASC, title ASC";
        public static final String ORDER_BY_SUBJECT = "order by subject ASC";
    }

    public static class HomeworkTable {
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_SUBJECT = "subject";
        public static final String COLUMN_DESCRIPTION = "description";
        public static final String COLUMN_ICON = "icon";
        public static final String COLUMN_COLOR = "color";
        public static final String COLUMN_DATE = "date";
        public static final String COLUMN_DONE = "done";
        public static final String COLUMN_DAY_OF_WEEK = "day_of_week";

        public static String TABLE_NAME = "homework";

        /**
         * Sorts the newest date first, and equal dates by subject and then by description.
         */
        public static final String ORDER_BY_DATE_DESC = "order by date DESC, subject ASC, description ASC";
        public static final String ORDER_BY_SUBJECT = "order by subject ASC";
    }

    public static class DefaultIconsTable {
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_SUBJECT = "subject";
        public static final String COLUMN_ICON = "icon";
        public static final String COLUMN_COLOR = "color";

        public static String TABLE_NAME = "default_icons";

        /**
         * Sorts icons by subject name.
         */
        public static final String ORDER_BY_NAME = "order by subject ASC";
    }

    /**
     * Reverses getResourceEntryName by looking the name up among this package's drawables. Android
     * returns 0 when no drawable has that name, for example after one is renamed.
     */
    private int getResourceIdFromName(String name){
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

}
