// Stand-in for net.gotev:uploadservice (v4) data.UploadNotificationConfig (library not served):
// the channel and the notification of each upload state.
package net.gotev.uploadservice.data;

public class UploadNotificationConfig {
    private final String notificationChannelId;
    private final boolean ringToneEnabled;
    private final UploadNotificationStatusConfig progress, success, error;

    public UploadNotificationConfig(String notificationChannelId, boolean isRingToneEnabled,
                                    UploadNotificationStatusConfig progress,
                                    UploadNotificationStatusConfig success,
                                    UploadNotificationStatusConfig error,
                                    UploadNotificationStatusConfig cancelled) {
        // cancelled is dropped here with no getter, while the library keeps it for a cancelled
        // upload's notification.
        this.notificationChannelId = notificationChannelId;
        this.ringToneEnabled = isRingToneEnabled;
        this.progress = progress;
        this.success = success;
        this.error = error;
    }

    public String getNotificationChannelId() {
        return notificationChannelId;
    }

    public boolean isRingToneEnabled() {
        return ringToneEnabled;
    }

    public UploadNotificationStatusConfig getProgress() {
        return progress;
    }

    public UploadNotificationStatusConfig getSuccess() {
        return success;
    }

    public UploadNotificationStatusConfig getError() {
        return error;
    }
}
