package cn.quavero.XGWangYi.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's fragments: the context it is attached to, the root view the subclass inflates,
 * and the toast and start helpers the subclasses call.
 */
public class BaseFragment extends Fragment {

    /** The context the fragment is attached to (the same object under each name). */
    protected Context mContext;
    protected Context context;
    protected Context hostContext;
    protected Activity mActivity;
    protected FragmentActivity activity;
    protected FragmentActivity hostActivity;

    /** The view the subclass inflates in onCreateView; findView looks in rootView. */
    protected View rootView;
    protected View mRootView;
    protected View contentView;
    protected View layoutView;
    protected View mContextView;

    public BaseFragment() {
    }

    /** Made by the host before it is attached: the contexts are known from the start. */
    public BaseFragment(Application application, Activity activity, Context context) {
        this.mContext = context;
        this.context = context;
        this.mActivity = activity;
    }

    /**
     * True until the subclass has set up the view it keeps across view recreations; read as
     * firstLoad or isFirstLoad.
     */
    protected boolean firstLoad = true;

    protected boolean isFirstLoad() {
        return firstLoad;
    }

    protected void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        this.context = context;
        this.hostContext = context;
        this.mActivity = getActivity();
        this.activity = getActivity();
        this.hostActivity = getActivity();
    }

    protected View findView(int id) {
        return rootView.findViewById(id);
    }

    protected void openActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    protected void startActivity(Class<?> cls) {
        openActivity(cls);
    }

    protected void launchActivity(Class<?> cls) {
        openActivity(cls);
    }

    protected void showToast(String msg) {
        Context c = getContext();
        if (c != null) {
            Toast.makeText(c, msg, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showToast(int resId) {
        Context c = getContext();
        if (c != null) {
            showToast(c.getString(resId));
        }
    }

    protected void showMessage(String msg) {
        showToast(msg);
    }

    protected void showMessage(int resId) {
        showToast(resId);
    }

    protected void showTip(String msg) {
        showToast(msg);
    }

    protected void showTip(int resId) {
        showToast(resId);
    }

    protected void showHint(String msg) {
        showToast(msg);
    }

    protected void showHint(int resId) {
        showToast(resId);
    }

    protected void showShortToast(String msg) {
        showToast(msg);
    }

    protected void showShortToast(int resId) {
        showToast(resId);
    }

    protected void showErrorToast(String msg) {
        showToast(msg);
    }

    protected void showErrorToast(int resId) {
        showToast(resId);
    }

    protected void showErrorMessage(String msg) {
        showToast(msg);
    }

    protected void showToastResId(int resId) {
        showToast(resId);
    }

    protected void showToastRes(int resId) {
        showToast(resId);
    }

    protected void showMessageRes(int resId) {
        showToast(resId);
    }

    protected void showResToast(int resId) {
        showToast(resId);
    }

    protected void showStringRes(int resId) {
        showToast(resId);
    }
}
