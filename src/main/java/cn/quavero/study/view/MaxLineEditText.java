/*
 * EditText that keeps its text within getMaxLines and hands any excess to an
 * OnStringChangeListener. Its text watcher is a small state machine. When the line count goes
 * over, it cuts the text to an estimated length, then moves characters one at a time between the
 * view and a held overflow string until the text just fits, re-entering itself on each edit. Text
 * given to setWaitInputText is applied on the next pre-draw, when a layout exists to count lines
 * against.
 */
package cn.quavero.study.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import cn.quavero.study.listener.OnStringChangeListener;
import cn.quavero.study.util.Logger;

@SuppressLint("AppCompatCustomView")
public class MaxLineEditText extends EditText {
    final String logTag = MaxLineEditText.class.getSimpleName() + ":";

    public MaxLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaxLineEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MaxLineEditText(Context context) {
        super(context);
        init();
    }

    String waitText = "";
    boolean waitTextApplied = false;
    /**
     * -1 is idle. A caller sets 0, the next pre-draw turns it into 1, and the text change that
     * follows moves the cursor to the end and resets it to -1.
     */
    int cursorUpdateFlag = -1;
    public void setCursorUpdateFlag(int cursorUpdateFlag) {
        this.cursorUpdateFlag = cursorUpdateFlag;
    }

    private void init() {
        Logger.error(logTag + "init = " + waitTextApplied);

        // A TextWatcher kept in the tag is removed first, and this one is stored there in its
        // place.
        if (getTag() != null && getTag() instanceof TextWatcher) {
            removeTextChangedListener((TextWatcher) getTag());
        }

        addTextChangedListener(textWatcher);
        setTag(textWatcher);

        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Applied once per setWaitInputText call; returning true lets the frame draw.
                if (!waitTextApplied) {
                    Logger.info(logTag + ", createWaitText = " + waitText);
                    if (cursorUpdateFlag == 0)
                        setCursorUpdateFlag(1);

                    setText(waitText);
                    waitTextApplied = true;
                }
                return true;
            }
        });
    }

    OnStringChangeListener onStringChangeListener;

    public void setOnStringChangeListener(OnStringChangeListener onStringChangeListener) {
        this.onStringChangeListener = onStringChangeListener;
    }

    TextWatcher textWatcher = new TextWatcher() {

        // -1 is idle, 0 means just cut, 1 is refilling from overflowText, 2 is trimming the tail,
        // and 3 means done, with a report on the next fitting pass.
        int state = -1;
        String pendingText = "";
        String overflowText = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            if (cursorUpdateFlag == 1) {
                setCursorUpdateFlag(-1);
                setSelection(length());
            }

            String string;
            int contentLine = getLineCount();
            int maxLine = getMaxLines();

            if (contentLine > maxLine) {
                if (state == -1) {
                    state = 0;

                    // Estimate example: maxLine 3, 6 lines and 120 chars give 4*120/6 = 80, so 80
                    // chars are kept and 40 move to overflowText.
                    int pendingTextLength = ((maxLine+1) * editable.length()) / contentLine;
                    if (pendingTextLength > editable.length())
                        pendingTextLength = editable.length();

                    pendingText = editable.subSequence(0, pendingTextLength).toString();
                    overflowText = editable.subSequence(pendingTextLength, editable.length()).toString();
                    // setText re-enters this watcher, which carries on from state 0.
                    setText(pendingText);

                } else if (state == 0) {
                    state = 2;
                    if (editable != null && editable.length() > 0) {
                        // The last character goes to the front of overflowText so the overflow
                        // keeps its original order; each delete re-enters here until the text
                        // fits.
                        overflowText = editable.subSequence(editable.length() - 1, editable.length()) + overflowText;
                        editable.delete(editable.length() - 1, editable.length());
                    }

                } else if (state == 1) {
                    state = 3;
                    // The character just appended did not fit. It is removed here but stays at the
                    // head of overflowText, so it is still reported.
                    editable.delete(editable.length() - 1, editable.length());
                } else if (state == 2) {
                    if (editable != null && editable.length() > 0) {
                        overflowText = editable.subSequence(editable.length() - 1, editable.length()) + overflowText;
                        editable.delete(editable.length() - 1, editable.length());
                    }
                }
            } else if (contentLine <= maxLine) {

                string = editable != null ? editable.toString() : "";

                if (onStringChangeListener != null) {
                    // Code 0 carries the whole text each time it fits.
                    onStringChangeListener.onStringChanged(0, string);
                }

                // A cut that fits is refilled one character at a time from overflowText.
                if (state == 0) {
                    state = 1;

                    if (overflowText != null && overflowText.length() > 0)
                        editable.append(overflowText.charAt(0));
                    else
                        editable.append("");

                } else if (state == 1) {
                    if (overflowText != null && overflowText.length() > 0) {
                        // The head was appended on the last pass and fits, so it is dropped and
                        // the next one is tried; '\0' keeps the cycle moving once none are left.
                        overflowText = overflowText.substring(1, overflowText.length());
                        editable.append(overflowText.length() > 0 ? overflowText.charAt(0) : '\0');
                    } else {
                        state = 3;
                        editable.append('\0');
                    }

                } else if (state == 2) {
                    state = 3;
                    // Appending '\0' only triggers one more pass, which ends the cycle.
                    editable.append('\0');
                } else if (state == 3) {
                    if (overflowText != null && overflowText.length() > 0) {

                        // Code 1 carries the text that did not fit, once per cycle.
                        if (onStringChangeListener != null)
                            onStringChangeListener.onStringChanged(1, overflowText);

                        overflowText = "";
                    }

                    state = -1;
                    pendingText = "";

                    // The '\0' chars appended above only re-enter this watcher, so they are
                    // removed from the end once the cycle is over.
                    int end = editable.length();
                    while (end > 0 && editable.charAt(end - 1) == '\0')
                        end--;
                    if (end < editable.length())
                        editable.delete(end, editable.length());
                }

            }

            // Checked on every pass, including passes that are still over the limit.
            if (TextUtils.isEmpty(editable)){
                if (onStringChangeListener != null)
                    onStringChangeListener.onEmpty();
            }

        }
    };

    public void setWaitInputText(String waitText) {
        Logger.error(logTag + ", inputWaitText = " + waitText);
        // Clearing runs the watcher at once, while the new text waits for the next pre-draw.
        setText("");

        this.waitText = waitText;
        waitTextApplied = false;
    }

}
