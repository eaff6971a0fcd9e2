package cn.quavero.XGWangYi.camera;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;

/**
 * Turns accelerometer readings into the phone's turn angle in degrees (0 upright, growing
 * clockwise) and sends it to the handler as message 888 with the angle in arg1.
 */
public class OrientationListener implements SensorEventListener {

    private final Handler handler;

    public OrientationListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = -event.values[0];
        float y = -event.values[1];
        float z = event.values[2];
        // Lying flat gives no direction.
        if (4 * (x * x + y * y) < z * z) {
            return;
        }
        int angle = 90 - (int) Math.round(Math.toDegrees(Math.atan2(-y, x)));
        while (angle >= 360) {
            angle -= 360;
        }
        while (angle < 0) {
            angle += 360;
        }
        handler.obtainMessage(888, angle, 0).sendToTarget();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
