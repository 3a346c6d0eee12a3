package app.patient.ui;

/**
 * Row data for HistorialAdapter, which reads only date, time and detail through the getters.
 */
public class HistorialItem {
    public String title, date, detail, time;
    public int type, fileType;

    // Only title, time, date and type are taken from the arguments.
    public HistorialItem(String title, int icon, int url, String time, String date, int folderId, String detail, int type, int fileType) {
        this.title = title;
        this.time = time;
        this.date = date;
        this.type = type;
        // detail always starts as an empty string, so the agenda line is empty unless the public
        // field is set later.
        this.detail = "";
        this.fileType = 0;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getDetail() {
        return detail;
    }
}
