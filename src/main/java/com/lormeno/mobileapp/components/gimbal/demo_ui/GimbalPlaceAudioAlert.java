/*
 * Shows a non-cancellable event dialog with a message and a time while playing the device's
 * default ringtone once on the ring stream. showAlert starts the sound before showing the dialog,
 * and the OK button stops and releases the player, then dismisses. Playback is skipped when the
 * ring stream volume is 0. Failures to set the source or to prepare are only logged, so the dialog
 * still appears.
 */
package com.lormeno.mobileapp.components.gimbal.demo_ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.activities.ActivityBase;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

public class GimbalPlaceAudioAlert extends GimbalAlertBase
{
    private TextView mMsg = null;
    private TextView mTime = null;

    /**
     * Created by playDefaultAlarm and set back to null by stopAlarm once released.
     */
    private MediaPlayer mPlayer = null;
    private ActivityBase mActivity = null;


    public GimbalPlaceAudioAlert(ActivityBase parent)
    {
        super(parent);
        mActivity = parent;

        // Inflate layout:
        View layout = mInflater.inflate(R.layout.gimbal_place_audio_alert, null);
        mMsg = (TextView) layout.findViewById(R.id.gimbalAtPlace_msg);
        mTime = (TextView) layout.findViewById(R.id.gimbalAtPlace_time);

        // Replaces the base builder with a new one for the same activity.
        mBuilder = new AlertDialog.Builder(parent);
        mBuilder.setView(layout)
                .setCancelable(false)
                .setTitle(R.string.Gimbal_Place_Event)
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        // The sound is stopped first, so it does not outlive the dialog.
                        stopAlarm();
                        mAlertDlg.dismiss();
                    }
                });

        mAlertDlg = mBuilder.create();
    }

    public void showAlert(String msg, String time)
    {
        // The sound starts before the text is set and the dialog is shown.
        playDefaultAlarm();
        mMsg.setText(msg);
        mTime.setText(time);
        mAlertDlg.show();
    }

    // Audio alert stuff:
    private void playDefaultAlarm()
    {
        // The ringtone default is used, not the alarm or notification sound.
        Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        mPlayer = new MediaPlayer();
        try
        {
            mPlayer.setDataSource(mActivity, alert);
        }
        catch (Exception e)
        {
            DebugLog.e(e);
        }
        AudioManager audioMgr = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        // At volume 0 the player is created but never started; stopAlarm still releases it later.
        if (audioMgr.getStreamVolume(AudioManager.STREAM_RING) != 0)
        {
            mPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            mPlayer.setLooping(false);
            // An unprepared player, as with no ringtone, is not started.
            try
            {
                mPlayer.prepare();
                mPlayer.start();
            }
            catch (Exception e)
            {
                DebugLog.e(e);
            }
        }
    }

    private void stopAlarm()
    {
        // After a release the field is null, so a repeated call does nothing.
        if (mPlayer != null)
        {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }
}
