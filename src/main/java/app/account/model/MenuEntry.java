/*
 * Plain data holder: the constructor stores kind, drawableid, title and detail unchecked in public
 * fields that callers may change later.
 */
package app.account.model;

/**
 * One row of the settings menu: kind selects the screen ConfigFragment opens.
 */
public class MenuEntry {

    public int kind;
    public int drawableid;
    public String title;
    public String detail;

    public MenuEntry(int kind, int drawableid, String title, String detail) {
        this.kind = kind;
        this.drawableid = drawableid;
        this.title = title;
        this.detail = detail;
    }
}
