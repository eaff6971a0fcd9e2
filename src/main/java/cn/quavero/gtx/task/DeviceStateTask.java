/*
 * Keeps one process-wide list of OnDeviceStateListener objects and passes Bluetooth and printer
 * state to each of them in the order they were registered. getInstance creates that single
 * instance on first use.
 */
package cn.quavero.gtx.task;

import cn.quavero.gtx.listener.OnDeviceStateListener;

import java.util.ArrayList;
import java.util.List;

public class DeviceStateTask {
	
	private static DeviceStateTask mDeviceStateTask;
	
	private List<OnDeviceStateListener> mStateListeners;
	
	{
		mStateListeners = new ArrayList<OnDeviceStateListener>();
	}
	
	public static DeviceStateTask getInstance() {
		if (null == mDeviceStateTask) {
			mDeviceStateTask = new DeviceStateTask();
		}
		
		return mDeviceStateTask;
	}
	
	public void sendBlueToothState(int state) {
		if (null != mStateListeners) {
			int size = mStateListeners.size();
			for (int i = 0; i < size; ++i) {
				mStateListeners.get(i).onBlueToothStateChanged(state);
			}
		}
	}
	
	/**
	 * powerVoltage is divided by 10 as a float before it becomes text, so 37 reaches listeners as
	 * "3.7".
	 */
	public void sendPrinterState(int state, int power, int powerVoltage) {
		if (null != mStateListeners) {
			int size = mStateListeners.size();
			for (int i = 0; i < size; ++i) {
				if (null != mStateListeners.get(i))
					mStateListeners.get(i).onPrinterStateChanged(state, power, String.valueOf((float)powerVoltage/10));
			}
		}
	}
	
	/**
	 * A null listener clears every registration instead of being added, and adding the same
	 * listener twice makes it fire twice.
	 */
	public void setListener(OnDeviceStateListener listener) {
		if (null != mStateListeners) {
			if (null != listener) {
				mStateListeners.add(listener);
			} else {
				mStateListeners.clear();
			}
		}
	}
	
	public void unRegisterListener(OnDeviceStateListener listener) {
		if (null != mStateListeners) {
			int size = mStateListeners.size();
			// Walks backward so removing an entry does not shift entries not yet visited; every
			// copy of the listener, compared by reference, is dropped.
			for (int i = size-1; i >= 0; --i) {
				if (mStateListeners.get(i) == listener) {
					mStateListeners.remove(i);
				}
			}
		}
	}
	
}
