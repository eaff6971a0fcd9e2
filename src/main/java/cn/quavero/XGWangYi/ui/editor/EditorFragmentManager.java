/*
 * Lazily builds the editor's panels as fragments inside the R.id.ll_replace container and switches
 * them on and off. Each public set*Visible call opens its own transaction and asks the matching
 * obtain method for its fragment. On first use only, that method creates the fragment, gives it
 * the listener passed to the constructor and adds it to the same transaction. The setter then
 * shows or hides it and commits, allowing state loss. The instances stay cached in fields for the
 * life of this object, and currentFragment records the last one shown so the is*Showing checks can
 * compare against it.
 */
package cn.quavero.XGWangYi.ui.editor;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.entity.friendsMsg.Friend;
import cn.quavero.XGWangYi.listener.BorderListener;
import cn.quavero.XGWangYi.listener.EditorListener;
import cn.quavero.XGWangYi.listener.FontChangeListener;
import cn.quavero.XGWangYi.listener.ItemActionListener;
import cn.quavero.XGWangYi.listener.LaserTemplateListener;
import cn.quavero.XGWangYi.listener.SelectionListener;
import cn.quavero.XGWangYi.listener.TextSizeListener;
import cn.quavero.XGWangYi.listener.ValueChangeListener;
import cn.quavero.XGWangYi.utils.DebugLog;

/**
 * Fragment 的管理类，主要负责Fragment的显示与隐藏
 */

public class EditorFragmentManager {
    /**
     * Host whose support fragment manager starts every transaction here, so it must be set before
     * any visibility call or getter.
     */
    private FragmentActivity activity;
    /**
     * Turned into JSON only when the QR code fragment is first created, so later changes to this
     * object are not seen by that fragment.
     */
    private Friend friend;

    /**
     * Each listener is only stored here and reaches its fragment at the moment that fragment is
     * created.
     */
    private ItemActionListener qrCodeListener;
    private FontChangeListener wordToolsListener;
    private ValueChangeListener imageFilterListener;
    private EditorBorderFragment borderFragment;
    private EditorListener styleListener;
    private BorderListener borderListener;
    private SelectionListener listListener;
    /**
     * Left null by the nine-argument constructor, so a GetIconFragment built through that path
     * receives a null listener.
     */
    private LaserTemplateListener laserTemplateListener;

    /**
     * Set to whichever fragment was last passed to show; hiding never clears it, so it can still
     * point at a hidden fragment.
     */
    private BaseFragment currentFragment;

    /**
     * Each cached fragment stays null until its obtain method first runs, and the same instance is
     * then reused for every later show or hide.
     */
    private IconPickerFragment styleFragment;
    private TextBoxFragment textBoxFragment;
    private TextBoxInputFragment textBoxInputFragment;
    private QrCodeInputChooseFragment qrCodeInputChooseFragment;
    private WordToolsFragment wordToolsFragment;
    private ImageFilterFragment imageFilterFragment;
    private TextSizeListener textBoxListener;
    private CalendarFragment listFragment;
    private GetIconFragment fontFragment;

    /**
     * Only stores references, so no fragment exists until a visibility call or getter needs one.
     */
    public EditorFragmentManager(FragmentActivity activity, ItemActionListener qrCodeListener,
                                 FontChangeListener wordToolsListener, ValueChangeListener imageFilterListener,
                                 TextSizeListener textBoxListener, EditorListener styleListener,
                                 BorderListener borderListener, Friend friend, SelectionListener listListener, LaserTemplateListener laserTemplateListener) {
        this.activity = activity;
        this.qrCodeListener = qrCodeListener;
        this.wordToolsListener = wordToolsListener;
        this.imageFilterListener = imageFilterListener;
        this.textBoxListener = textBoxListener;
        this.styleListener = styleListener;
        this.borderListener = borderListener;
        this.friend = friend;
        this.listListener = listListener;
        this.laserTemplateListener = laserTemplateListener;
    }

    /**
     * Same as the full constructor without a laser template listener, so the panel built by
     * obtainStyleFragment gets null.
     */
    public EditorFragmentManager(FragmentActivity activity, ItemActionListener qrCodeListener,
                                 FontChangeListener wordToolsListener, ValueChangeListener imageFilterListener,
                                 TextSizeListener textBoxListener, EditorListener styleListener,
                                 BorderListener borderListener, Friend friend, SelectionListener listListener) {
        this.activity = activity;
        this.qrCodeListener = qrCodeListener;
        this.wordToolsListener = wordToolsListener;
        this.imageFilterListener = imageFilterListener;
        this.textBoxListener = textBoxListener;
        this.styleListener = styleListener;
        this.borderListener = borderListener;
        this.friend = friend;
        this.listListener = listListener;
    }

    /**
     * Returns the cached fragment, creating it and adding it to ft only on the first call. The add
     * takes effect only when the caller commits ft.
     */
    private CalendarFragment obtainListFragment(FragmentTransaction ft) {
        if (listFragment == null) {
            listFragment = new CalendarFragment();
            listFragment.setCallBack(listListener);
            ft.add(R.id.ll_replace, listFragment);
        }
        return listFragment;
    }

    private IconPickerFragment obtainFontFragment(FragmentTransaction ft) {
        if (styleFragment == null) {
            styleFragment = new IconPickerFragment();
            ft.add(R.id.ll_replace, styleFragment);
            styleFragment.setIconSelectedListener(styleListener);
        }
        return styleFragment;
    }

    /**
     * The friend_info key is put in both branches, holding the friend's JSON only when a friend
     * was given.
     */
    private QrCodeInputChooseFragment obtainQrCodeFragment(FragmentTransaction ft) {
        if (qrCodeInputChooseFragment == null) {
            qrCodeInputChooseFragment = new QrCodeInputChooseFragment();
            qrCodeInputChooseFragment.setCallback(qrCodeListener);
            Bundle argument = new Bundle();
            if (friend != null) {
                argument.putString("friend_info", friend.toJson());
            } else {
                argument.putString("friend_info", "");
            }
            qrCodeInputChooseFragment.setArguments(argument);
            ft.add(R.id.ll_replace, qrCodeInputChooseFragment);
        }
        return qrCodeInputChooseFragment;
    }


    private WordToolsFragment obtainWordToolsFragment(FragmentTransaction ft) {
        if (wordToolsFragment == null) {
            wordToolsFragment = new WordToolsFragment();
            wordToolsFragment.setStyleCallback(wordToolsListener);
            ft.add(R.id.ll_replace, wordToolsFragment);
        }
        return wordToolsFragment;
    }

    /**
     * Plain variant: a fragment created here gets no show_btn argument at all.
     */
    private ImageFilterFragment obtainImageFilterFragment(FragmentTransaction ft) {
        if (imageFilterFragment == null) {
            imageFilterFragment = new ImageFilterFragment();
            imageFilterFragment.setListener(imageFilterListener);
            ft.add(R.id.ll_replace, imageFilterFragment);
        }
        return imageFilterFragment;
    }

    //准备图片滤镜Fragment，并传入是否显示确定按钮
    private ImageFilterFragment obtainImageFilterFragment(FragmentTransaction ft, boolean isShowOK) {
        // isShowOK reaches the arguments only when this call creates the fragment. If either
        // overload already built it, the flag is ignored here, and setImageFilterVisibility
        // applies it through setShowButton instead.
        if (imageFilterFragment == null) {
            imageFilterFragment = new ImageFilterFragment();
            imageFilterFragment.setListener(imageFilterListener);
            Bundle arg = new Bundle();
            arg.putBoolean("show_btn", isShowOK);
            DebugLog.logInfo(" setArgument  " + isShowOK);
            imageFilterFragment.setArguments(arg);
            ft.add(R.id.ll_replace, imageFilterFragment);
        }
        return imageFilterFragment;
    }

    private GetIconFragment obtainStyleFragment(FragmentTransaction ft) {
        if (fontFragment == null) {
            fontFragment = new GetIconFragment();
            ft.add(R.id.ll_replace, fontFragment);
            fontFragment.setListener(laserTemplateListener);
        }
        return fontFragment;
    }

    /**
     * 显示或隐藏添加列表Fragment
     */
    public void setListVisible(boolean show) {
        // A fresh transaction per call: a first-time show adds and shows the fragment in one
        // commit, while a first-time hide still creates the fragment and adds it hidden.
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        CalendarFragment fragment = obtainListFragment(ft);
        if (show) {
            ft.show(fragment);
            currentFragment = fragment;
        } else {
            ft.hide(fragment);
        }
        // commitAllowingStateLoss lets this run even after the activity has saved its state, at
        // the cost of the change being lost if the activity is later restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * 显示或隐藏二维码Fragment
     */
    public void setQrCodeVisible(boolean show) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        QrCodeInputChooseFragment fragment = obtainQrCodeFragment(ft);
        if (show) {
            ft.show(fragment);
            currentFragment = fragment;
        } else {
            ft.hide(fragment);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * 显示或隐藏文字设置Fragment
     */
    public void setWordToolsVisible(boolean show) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        WordToolsFragment fragment = obtainWordToolsFragment(ft);
        if (show) {
            ft.show(fragment);
            currentFragment = fragment;
        } else {
            ft.hide(fragment);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * 显示或隐藏字体Fragment
     */
    public void setStyleVisible(boolean show) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        IconPickerFragment fragment = obtainFontFragment(ft);
        if (show) {
            ft.show(fragment);
            currentFragment = fragment;
        } else {
            ft.hide(fragment);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * 显示或隐藏图片滤镜Fragment
     *
     * @param show 是否显示
     */
    public void setImageFilterShown(boolean show) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        // Uses the overload without show_btn, so a filter fragment first built by this method
        // carries no such argument.
        ImageFilterFragment filterFragment = obtainImageFilterFragment(ft);
        if (show) {
            ft.show(filterFragment);
            currentFragment = filterFragment;
        } else {
            ft.hide(filterFragment);
        }
        ft.commitAllowingStateLoss();
        // Commit only schedules the transaction, so onShown runs before the fragment manager has
        // actually executed the show.
        if (show) {
            imageFilterFragment.onShown();
        }
    }

    /**
     * 显示或隐藏图片滤镜Fragment
     *
     * @param show 是否显示
     * @param showRestore 主要是控制确定按钮的显示与隐藏
     */
    public void setImageFilterVisibility(boolean show, boolean showRestore) {
        DebugLog.logInfo("  setImageFilterFragmentVisibility   >>>>>>  " + showRestore);
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        // For example, a first call with (true, false) stores show_btn=false in the new fragment's
        // arguments and then also passes false to setShowButton below.
        ImageFilterFragment filterFragment = obtainImageFilterFragment(ft, showRestore);
        if (show) {
            ft.show(filterFragment);
            currentFragment = filterFragment;
        } else {
            ft.hide(filterFragment);
        }
        ft.commitAllowingStateLoss();
        if (show) {
            // Applied on every show because the show_btn argument is fixed at creation; a hide
            // leaves the button state untouched.
            imageFilterFragment.setShowButton(showRestore);
            imageFilterFragment.onShown();
        }
    }

    /**
     * 显示或隐藏固定字体Fragment
     */
    public void setFontVisible(boolean show) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        GetIconFragment fragment = obtainStyleFragment(ft);
        if (show) {
            ft.show(fragment);
            currentFragment = fragment;
        } else {
            ft.hide(fragment);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * 显示或隐藏文本框设置Fragment
     */
    public void setTextBoxVisible(boolean show) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        TextBoxFragment fragment = obtainTextBoxFragment(ft);
        if (show) {
            ft.show(fragment);
            currentFragment = fragment;
        } else {
            ft.hide(fragment);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * 显示或隐藏文本框输入Fragment
     */
    public void setTextBoxInputVisible(boolean show) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        TextBoxInputFragment fragment = obtainTextBoxInputFragment(ft);
        if (show) {
            ft.show(fragment);
            currentFragment = fragment;
        } else {
            ft.hide(fragment);
        }
        ft.commitAllowingStateLoss();
    }

    private TextBoxFragment obtainTextBoxFragment(FragmentTransaction ft) {
        if (textBoxFragment == null) {
            textBoxFragment = new TextBoxFragment();
            ft.add(R.id.ll_replace, textBoxFragment);
            textBoxFragment.setListener(textBoxListener);
        }
        return textBoxFragment;
    }

    private TextBoxInputFragment obtainTextBoxInputFragment(FragmentTransaction ft) {
        if (textBoxInputFragment == null) {
            textBoxInputFragment = new TextBoxInputFragment();
            ft.add(R.id.ll_replace, textBoxInputFragment);
            textBoxInputFragment.setListener(textBoxListener);
        }
        return textBoxInputFragment;
    }

    /**
     * Public, unlike the other obtain methods, so a caller passing its own ft must commit it for
     * the add to take effect.
     */
    public EditorBorderFragment obtainBorderFragment(FragmentTransaction ft) {
        if (borderFragment == null) {
            borderFragment = new EditorBorderFragment();
            borderFragment.setListener(borderListener);
            ft.add(R.id.ll_replace, borderFragment);
        }
        return borderFragment;
    }

    /**
     * Returns null until the text box input panel has been shown or hidden at least once, because
     * unlike getWordToolsFragment this never creates it.
     */
    public TextBoxInputFragment getTextBoxInputFragment() {
        return textBoxInputFragment;
    }

    public WordToolsFragment getWordToolsFragment() {
        if (wordToolsFragment == null) {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            // Creates the panel hidden when absent so callers always get an instance. The commit
            // is only scheduled, so the fragment's view may not exist yet when this returns.
            ft.hide(obtainWordToolsFragment(ft));
            ft.commitAllowingStateLoss();
        }
        return wordToolsFragment;
    }

    /**
     * This builds every panel not yet created, since each setter obtains its fragment before
     * hiding it; the font panel, which the label editor never shows, is hidden only once built.
     * currentFragment is left as it was, so the is*Showing checks still match the last panel
     * shown.
     */
    public void hideAllFragments() {
        DebugLog.logInfo("hideAllFragment");
        setBorderVisible(false);
        setStyleVisible(false);
        setTextBoxInputVisible(false);
        setTextBoxVisible(false);
        setQrCodeVisible(false);
        setWordToolsVisible(false);
        setImageFilterShown(false);
        setListVisible(false);
        if (fontFragment != null) {
            setFontVisible(false);
        }
    }

    public boolean isWordToolsShowing() {
        // Still true after the word tools panel is hidden, as long as no other panel has been
        // shown since, because currentFragment is not cleared on hide.
        return currentFragment != null && currentFragment == wordToolsFragment;
    }

    public boolean isImageFilterShowing() {
        return currentFragment != null && currentFragment == imageFilterFragment;
    }

    public boolean isTextBoxInputShowing() {
        return currentFragment != null && currentFragment == textBoxInputFragment;
    }

    public boolean isTextBoxInputVisible() {
        // The extra isHidden check makes this false once a hide of the input panel has actually
        // been executed, unlike isTextBoxInputShowing.
        return currentFragment != null && currentFragment == textBoxInputFragment && !textBoxInputFragment.isHidden();
    }

    public ImageFilterFragment getImageFilterFragment() {
        if (imageFilterFragment == null) {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.hide(obtainImageFilterFragment(ft));
            ft.commitAllowingStateLoss();
        }
        return imageFilterFragment;
    }

    public void hideImageFilterFragment() {
        setImageFilterShown(false);
    }

    public void setBorderVisible(boolean show) {
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        // Same show-or-hide-then-commit flow as the other setters, routed through
        // applyFragmentVisibility.
        applyFragmentVisibility(show, obtainBorderFragment(fragmentTransaction), fragmentTransaction);
    }

    /**
     * Null until setBorderVisible or obtainBorderFragment has created the border panel.
     */
    public EditorBorderFragment getBorderFragment() {
        return borderFragment;
    }

    private void applyFragmentVisibility(boolean show, Fragment fragment, FragmentTransaction fragmentTransaction) {
        if (show) {
            fragmentTransaction.show(fragment);
            // The cast requires any fragment shown through here to extend BaseFragment; otherwise
            // showing it throws ClassCastException.
            currentFragment = (BaseFragment) fragment;
        } else {
            fragmentTransaction.hide(fragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }
}
