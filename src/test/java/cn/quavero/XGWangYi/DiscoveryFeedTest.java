package cn.quavero.XGWangYi;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.ui.MainActivity;
import cn.quavero.XGWangYi.ui.discovery.SearchDiscoverActivity;
import cn.quavero.XGWangYi.ui.discovery.SearchResultFrament;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;
import cn.quavero.XGWangYi.utils.UserSession;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.printer.PrinterStandIn;
import stub.server.Store;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Discovery feed: the discovery tab lists the newest materials; liking one is stored by the
 * server and shows in the row's count, a second click takes it back; a share needs the app it goes
 * through and is counted by the server; the search finds materials by their text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DiscoveryFeedTest {

    /** Finds the on-screen row of the material with this text. */
    static View row(View root, String content) {
        RecyclerView list = root.findViewById(R.id.rcv_list_material);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(R.id.tv_show_content);
            if (text != null && text.getText().toString().contains(content)) return row;
        }
        throw new AssertionError("no row " + content);
    }

    @Test
    public void likingAMaterialCountsOnTheServerAndOnScreen() throws Exception {
        Intent main = AppStart.logIn("10003");
        try (ActivityController<MainActivity> c = AppStart.open(MainActivity.class, main)) {
            c.get().findViewById(R.id.tb_discovery).performClick();
            AppStart.settle();
            View root = c.get().findViewById(android.R.id.content);
            View planner = row(root, "Weekly planner");
            JsonObject material = StubServer.start().store().first("materials", "materialRecordId", 1);
            int before = Store.num(material, "likeCount");
            planner.findViewById(R.id.ll_like).performClick();
            AppStart.settle();
            assertEquals(before + 1, Store.num(material, "likeCount"));
            assertEquals(String.valueOf(before + 1),
                    ((TextView) row(root, "Weekly planner").findViewById(R.id.tv_like_count)).getText().toString());
            // a second click takes the like back
            row(root, "Weekly planner").findViewById(R.id.ll_like).performClick();
            AppStart.settle();
            assertEquals(before, Store.num(material, "likeCount"));
            assertEquals(String.valueOf(before),
                    ((TextView) row(root, "Weekly planner").findViewById(R.id.tv_like_count)).getText().toString());
        }
    }

    @Test
    public void aShareGoesOnlyThroughAnInstalledApp() throws Exception {
        Intent main = AppStart.logIn("10003");
        try (ActivityController<MainActivity> c = AppStart.open(MainActivity.class, main)) {
            c.get().findViewById(R.id.tb_discovery).performClick();
            AppStart.settle();
            View root = c.get().findViewById(android.R.id.content);
            JsonObject material = StubServer.start().store().first("materials", "materialRecordId", 1);
            int before = Store.num(material, "shareCount");
            row(root, "Weekly planner").findViewById(R.id.ll_share).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.ll_wx).performClick();
            AppStart.settle();
            assertEquals("应用未安装", ShadowToast.getTextOfLatestToast());
            assertEquals(before, Store.num(material, "shareCount"));

            PackageInfo weChat = new PackageInfo();
            weChat.packageName = "com.tencent.mm";
            shadowOf(c.get().getPackageManager()).installPackage(weChat);
            row(root, "Weekly planner").findViewById(R.id.ll_share).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.ll_wx).performClick();
            AppStart.settle();
            assertEquals(before + 1, Store.num(material, "shareCount"));
        }
    }

    /**
     * Print preview of a material: its print button in the feed hands its picture over as
     * type 15; the preview prints it on the user's printer and posts the caller's "addprint".
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aMaterialPrintedFromTheFeedReachesThePrinterAndIsCounted() throws Exception {
        PrintPreviewTest.phone();
        StubServer server = StubServer.start();
        Store store = server.store();
        // the cat to colour in, on the file host: a black picture as wide as the paper
        Bitmap cat = Bitmap.createBitmap(384, 8, Bitmap.Config.ARGB_8888);
        cat.eraseColor(Color.BLACK);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        cat.compress(Bitmap.CompressFormat.PNG, 100, png);
        store.putFile("cat.png", png.toByteArray());
        int prints = store.find("prints", "userId", "10030").size();
        PrinterStandIn g4 = PrinterStandIn.add("QUAVERO G4", "11:22:33:44:55:AA");
        UserSession.connectedDevice = null;
        try (ActivityController<MainActivity> c = AppStart.open(MainActivity.class, AppStart.logIn("10030"))) {
            PrintPreviewTest.waitFor(() -> g4.connected() && UserSession.connectedDevice != null);
            c.get().findViewById(R.id.tb_discovery).performClick();
            AppStart.settle();
            row(c.get().findViewById(android.R.id.content), "A cat to colour in").findViewById(R.id.ll_print).performClick();
            try (ActivityController<PreviewActivity> preview = AppStart.open(PreviewActivity.class, AppStart.screen(c.get()))) {
                assertEquals(15, preview.get().getIntent().getIntExtra("type", 0));
                preview.get().findViewById(R.id.iv_print).performClick();
                PrintPreviewTest.waitFor(() -> store.find("prints", "userId", "10030").size() == prints + 1);
            }
        }
        assertTrue(g4.rows().contains("#".repeat(384)));
        JsonObject print = store.find("prints", "userId", "10030").get(prints);
        assertEquals("8", Store.str(print, "moduleId"));
        assertEquals("3", Store.str(print, "questionsId"));
    }

    @Test
    public void searchFindsMaterialsByTheirText() throws Exception {
        Intent main = AppStart.logIn("10003");
        try (ActivityController<MainActivity> c = AppStart.open(MainActivity.class, main)) {
            c.get().findViewById(R.id.tb_discovery).performClick();
            AppStart.settle();
            c.get().findViewById(R.id.iv_search).performClick();
            try (ActivityController<SearchDiscoverActivity> search = AppStart.open(SearchDiscoverActivity.class, AppStart.nextScreen(c.get()))) {
                EditText words = search.get().findViewById(R.id.edt_search);
                words.setText("cat");
                words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                AppStart.settle();
                RecyclerView materials = search.get().findViewById(R.id.rcv_material);
                assertEquals(1, materials.getAdapter().getItemCount());
            }
        }
    }

    /** Opens the discovery search and searches the word. */
    static ActivityController<SearchDiscoverActivity> search(ActivityController<MainActivity> c, String word) throws InterruptedException {
        c.get().findViewById(R.id.tb_discovery).performClick();
        AppStart.settle();
        c.get().findViewById(R.id.iv_search).performClick();
        ActivityController<SearchDiscoverActivity> search = AppStart.open(SearchDiscoverActivity.class, AppStart.nextScreen(c.get()));
        searchAgain(search, word);
        return search;
    }

    static void searchAgain(ActivityController<SearchDiscoverActivity> search, String word) throws InterruptedException {
        EditText words = search.get().findViewById(R.id.edt_search);
        words.setText(word);
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppStart.settle();
    }

    /** Loads the list's next page as a scroll to its end does. */
    static void loadMore(View list) throws InterruptedException {
        View v = list;
        while (!(v instanceof SmartRefreshLayout)) v = (View) v.getParent();
        assertTrue(((SmartRefreshLayout) v).autoLoadMore());
        AppStart.settle();
    }

    /** Eleven rows of the table whose text holds "lampshade", taken out again by the caller. */
    static List<JsonObject> lampshades(String table, String idField, String row) {
        List<JsonObject> added = new ArrayList<>();
        for (int i = 1; i <= 11; i++) {
            added.add(StubServer.start().store().insert(table, idField, JsonParser.parseString(row.replace("#", "Lampshade " + i)).getAsJsonObject()));
        }
        return added;
    }

    /** A search after a second page of materials was loaded shows only the new word's materials. */
    @Test
    public void searchAfterLoadingMoreMaterialsShowsTheNewWordsOnly() throws Exception {
        List<JsonObject> added = lampshades("materials", "materialRecordId",
                "{\"userId\":\"10099\",\"userName\":\"Ho\",\"materialContent\":\"#\",\"materialIableType\":\"1\",\"lableName\":\"Home\",\"examine\":1,\"createTime\":\"2001-01-01 00:00:00\",\"imgItem\":[]}");
        try (ActivityController<MainActivity> c = AppStart.open(MainActivity.class, AppStart.logIn("10003"));
             ActivityController<SearchDiscoverActivity> search = search(c, "lampshade")) {
            RecyclerView materials = search.get().findViewById(R.id.rcv_material);
            assertEquals(10, materials.getAdapter().getItemCount());
            loadMore(materials);
            assertEquals(11, materials.getAdapter().getItemCount());
            searchAgain(search, "cat");
            assertEquals(1, materials.getAdapter().getItemCount());
        } finally {
            StubServer.start().store().rows("materials").removeAll(added);
        }
    }

    /** The same on the accounts tab. */
    @Test
    public void searchAfterLoadingMoreAccountsShowsTheNewWordsOnly() throws Exception {
        List<JsonObject> added = lampshades("msAccounts", "msID",
                "{\"userId\":\"10099\",\"msName\":\"#\",\"msLogo\":\"\",\"msSynopsis\":\"\",\"msType\":1,\"examine\":1,\"createTime\":\"2001-01-01 00:00:00\"}");
        try (ActivityController<MainActivity> c = AppStart.open(MainActivity.class, AppStart.logIn("10003"));
             ActivityController<SearchDiscoverActivity> search = search(c, "lampshade")) {
            search.get().findViewById(R.id.tv_type_subscrib).performClick();
            AppStart.settle();
            RecyclerView accounts = null;
            for (Fragment f : search.get().getSupportFragmentManager().getFragments()) {
                if (f instanceof SearchResultFrament && f.getArguments().getInt(SearchResultFrament.SEARCH_TYPE_KEY) == 1) accounts = f.getView().findViewById(R.id.rcv_subscrib);
            }
            assertEquals(10, accounts.getAdapter().getItemCount());
            loadMore(accounts);
            assertEquals(11, accounts.getAdapter().getItemCount());
            searchAgain(search, "chen");
            assertEquals(1, accounts.getAdapter().getItemCount());
        } finally {
            StubServer.start().store().rows("msAccounts").removeAll(added);
        }
    }

    /** The materials tab shows the searched word's materials. */
    @Test
    public void theMaterialsTabShowsTheFoundMaterials() throws Exception {
        try (ActivityController<MainActivity> c = AppStart.open(MainActivity.class, AppStart.logIn("10003"));
             ActivityController<SearchDiscoverActivity> search = search(c, "cat")) {
            search.get().findViewById(R.id.tv_type_material).performClick();
            AppStart.settle();
            RecyclerView materials = null;
            for (Fragment f : search.get().getSupportFragmentManager().getFragments()) {
                if (f instanceof SearchResultFrament && f.getArguments().getInt(SearchResultFrament.SEARCH_TYPE_KEY) == 3) materials = f.getView().findViewById(R.id.rcv_subscrib);
            }
            assertEquals(1, materials.getAdapter().getItemCount());
        }
    }
}
