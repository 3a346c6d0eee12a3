// Stand-in for net.gotev:uploadservice (v4) data.UploadNotificationStatusConfig (library not
// served): the title and message of the notification shown in one upload state.
package net.gotev.uploadservice.data;

public class UploadNotificationStatusConfig {
    private final String title;
    private final String message;

    /**
     * Only title and message exist here; the library also keeps icon and click intent settings.
     */
    public UploadNotificationStatusConfig(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
