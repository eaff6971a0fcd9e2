/*
 * An ImageView that acts as a press-and-hold repeat button. A touch down starts a thread that
 * posts messages to a Handler, and each message calls the listener's onDone on the handler's
 * thread. Releasing or cancelling the touch clears the pressed flag, which ends the loop.
 */
package cn.quavero.XGWangYi.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import cn.quavero.XGWangYi.listener2.SimpleCallback;

@SuppressLint("AppCompatCustomView")
public class ButtonNumber extends ImageView {

	boolean pressed = false;

	/**
	 * Only the newest thread keeps looping; a thread from an earlier press no longer matches this
	 * field and stops.
	 */
	volatile Thread repeatThread;

	public ButtonNumber(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ButtonNumber(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ButtonNumber(Context context) {
		super(context);
	}

	// Fires once immediately, then repeatedly while the button stays pressed
	private void startRepeat() {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					handler.sendEmptyMessage(-1);
					// If the button is held for one second, messages go out at 0, 600, 750 and 900
					// ms, and the check at 1050 ms sees the release.
					Thread.sleep(600);
					while (pressed && Thread.currentThread() == repeatThread) {
						handler.sendEmptyMessage(-1);
						Thread.sleep(150);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		repeatThread = thread;
		thread.start();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			notifyListener();
		};
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressed = true;
			startRepeat();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pressed = false;
			break;
		default:
			break;
		}

		// Returning true claims the gesture, so the later UP or CANCEL reaches this method.
		return true;
	}

	SimpleCallback listener;

	public void setOnButtonListener(SimpleCallback listener) {
		this.listener = listener;
	}

	private void notifyListener() {
		if (this.listener != null)
			this.listener.onDone();
	}
}
