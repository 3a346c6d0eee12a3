/*
 * Completes the Firebase token fetch for MainActivity. On success the token is kept in the
 * activity's pendingGcm field and saved under "token" through PrefsHelper, so later code can read
 * it from either place.
 */
package app.main;

import com.evnoro.evnoro.MainActivity;

import app.account.types.PrefsHelper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class FcmTokenListener implements OnCompleteListener<String>
{
    public final MainActivity activity;

    public FcmTokenListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<String> task)
    {
        // A failed task changes neither the field nor the preference, so an earlier saved token
        // stays.
        if (!task.isSuccessful())
        {
            String logTag = activity.logTag;
            task.getException();
        }
        else
        {
            activity.pendingGcm = task.getResult();
            PrefsHelper.setString(activity.getApplicationContext(), "token", activity.pendingGcm);
            String logTag = activity.logTag;
            String token = activity.pendingGcm;
        }
    }
}
