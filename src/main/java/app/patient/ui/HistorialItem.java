package app.patient.ui;

/**
 * Row data for HistorialAdapter, which reads date, time, detail and the state code estado.
 */
public class HistorialItem {
    public String title, date, detail, time;
    public int type, fileType, estado;

    // Only title, time, date, estado and type are taken from the arguments.
    public HistorialItem(String title, int icon, int url, String time, String date, int estado, String detail, int type, int fileType) {
        this.title = title;
        this.time = time;
        this.date = date;
        this.type = type;
        this.estado = estado;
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
