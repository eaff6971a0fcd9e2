package cn.quavero.XGWangYi.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the screens that set their own toolbar as the support action bar (MileageActivity).
 * Like BaseActivity, a subclass sets its content view and then runs init and setListener.
 */
public abstract class BaseCompatActivity extends AppCompatActivity {

    protected Context mContext = null;

    /**
     * Reads the data and sets up the views; runs after setContentView.
     */
    protected abstract void init();

    /**
     * Sets the listeners; runs after init.
     */
    protected abstract void setListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }
}
