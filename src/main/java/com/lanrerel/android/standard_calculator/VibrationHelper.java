/*
 * Wraps the system Vibrator service to play short one-shot buzzes chosen by a length code, and to
 * cancel any running vibration. Both calls do nothing on a device without a vibrator.
 */
package com.lanrerel.android.standard_calculator;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class VibrationHelper {

    private Vibrator vibrator;

    VibrationHelper(Context context){
        vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
    }

    public void stop (){
        if(vibrator.hasVibrator()) {
            vibrator.cancel();
        }
    }


    /**
     *
     * @param length 1 = 15ms, 2 = 30ms, 3 = 50ms
     */
    public void vibrate(int length){
        if(vibrator.hasVibrator()){
            switch (length){
                case 1:
                    // From API 26 a one-shot VibrationEffect at default amplitude is used; older
                    // versions use the plain millisecond overload.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                        vibrator.vibrate(VibrationEffect.createOneShot(15, VibrationEffect.DEFAULT_AMPLITUDE));
                    }else{
                        vibrator.vibrate(15);
                    }
                    break;
                case 2:
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                        vibrator.vibrate(VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE));
                    }else{
                        vibrator.vibrate(30L);
                    }
                    break;
                case 3:
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                        vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
                    }else{
                        vibrator.vibrate(50L);
                    }
                    // Codes other than 1, 2 and 3 match no case and produce no vibration.
                    break;
            }
        }
    }
}
