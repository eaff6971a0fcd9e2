package cn.quavero.XGWangYi;

import android.os.Looper;

import cn.quavero.XGWangYi.callback.DecryptionLoadListener;
import cn.quavero.XGWangYi.entity.HttpParameterData.InputParameter;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.presenter.ListPresenter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shared presenters: a presenter sends the InputParameter, encrypted, through
 * RetrofitFactory to the backend (the stand-in server) and hands the decrypted reply to its view on
 * the main thread; an empty list still reaches the view, and after detachView (BasePresenter) a late
 * reply reaches nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PresenterTest {

    @Before
    public void startServer() {
        AppStart.server();
    }

    /** A view that records what the presenter hands it. */
    static class View implements DecryptionLoadListener {
        final List<String> calls = new ArrayList<>();
        HttpReturnData.DecryptionData data;
        Throwable error;

        @Override public void showProgress() { calls.add("showProgress"); }
        @Override public void hideProgress() { calls.add("hideProgress"); }
        @Override public void error(Throwable throwable) { calls.add("error"); error = throwable; }
        @Override public void onDecryptionLoaded(HttpReturnData.DecryptionData data) { calls.add("loaded"); this.data = data; }
    }

    private static InputParameter request(String datatype) {
        InputParameter in = new InputParameter();
        in.datatype = datatype;
        return in;
    }

    /** Lets the io thread answer and the main looper deliver, until the view heard an outcome. */
    private static void awaitOutcome(View view) throws InterruptedException {
        for (int i = 0; i < 500 && view.data == null && view.error == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void listReplyAndEmptyListReachTheView() throws Exception {
        ListPresenter presenter = new ListPresenter();
        View view = new View();
        presenter.attachView(view);
        presenter.loadList(request("GetFeedbackType"));
        awaitOutcome(view);
        assertEquals("showProgress", view.calls.get(0));
        assertEquals(1, view.data.code);

        View empty = new View();
        presenter.attachView(empty);
        InputParameter none = request("GetFeedback");
        none.userId = "10099";
        none.page = 1;
        none.pageSize = 10;
        presenter.loadList(none);
        awaitOutcome(empty);
        assertEquals(1, empty.data.code);
        assertEquals(0, empty.data.feedbackList.getTotalItems());
        assertTrue(empty.data.feedbackList.getItems().isEmpty());
    }

    @Test
    public void afterDetachViewALateReplyReachesNothing() throws Exception {
        ListPresenter presenter = new ListPresenter();
        View view = new View();
        presenter.attachView(view);
        presenter.loadList(request("GetFeedbackType"));
        presenter.detachView();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, view.calls.size());
        assertNull(view.data);
        assertNull(view.error);
    }
}
