/*
 * Builds seven fixed catalogues of templates and decoration entries the first time each one is
 * asked for, and keeps them in one shared object. Each getter works the same way. While its field
 * is null, it reads the country from the given Context's configuration, fills a new list from a
 * Taiwan table when the country is TW or from a default table otherwise, and stores the list.
 * Every later call returns the stored list without reading the Context again. Four tables are
 * written in ascending index order and then reversed, and three are written already descending, so
 * every list comes out with its highest index first.
 */
package cn.quavero.XGWangYi.utils;

import android.content.Context;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.CustomTemplate;
import cn.quavero.XGWangYi.entity.ToDoListItemData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the cached lists as instance fields on the object that getInstance hands out. Nothing in
 * this class sets a field back to null, so once a list exists, the same object is returned from
 * then on. The class declares no constructor, so the default public one remains. An object made
 * with new here would have its own empty fields and would build its own lists, apart from the
 * shared ones.
 */
public class TemplateCache {

    /**
     * Shared object, created by the first getInstance call. Until then no list exists, because the
     * lists are filled only by their own getters, never by construction.
     */
    private static TemplateCache instance = null;
    /**
     * Backing store for getListTemplates. It is null until that method first runs. After that it
     * holds 54 CustomTemplate entries, each with first argument 0, ordered from index 55 down to
     * index 0.
     */
    private List<CustomTemplate> listTemplates;
    /**
     * Backing store for getPictureTemplates. It is null until first use. After that it holds 61
     * entries, each with first argument 4, running from index 60 at position 0 down to index 0 at
     * position 60.
     */
    private List<CustomTemplate> pictureTemplates;
    /**
     * Backing store for getFunnyTemplates, declared as ArrayList so the getter can return that
     * type directly. It is filled with 7 entries, each with first argument 1 and indices 6 down to
     * 0.
     */
    private ArrayList<CustomTemplate> funnyTemplates;
    /**
     * Backing store for getWantedTemplates, declared as ArrayList like the funny list. It holds 5
     * entries, each with first argument 2 and indices 4 down to 0.
     */
    private ArrayList<CustomTemplate> wantedTemplates;
    private List<ToDoListItemData> todoItems;
    private List<ToDoListItemData> memoItems;
    /**
     * Backing store for getHolidayTemplates, not for getTodoItems. It holds 5 CustomTemplate
     * entries, each with first argument 3, added from index 4 down to 0.
     */
    private ArrayList<CustomTemplate> todoTemplates;

    /**
     * Creates the shared object on the first call and returns that same object on every call after
     * it. All callers that come through here therefore share the seven lists, and each list keeps
     * whichever country table was chosen when it was first built.
     */
    public static TemplateCache getInstance() {
        // True only before the first call. Creating the object fills none of the lists, so the
        // cost of building them is paid later, one list at a time, by each getter's first call.
        if (instance == null)
            instance = new TemplateCache();

        // Returns the field rather than a local, so a call that did not create the object still
        // returns the one made earlier.
        return instance;
    }

    /**
     * Returns the seven funny templates and builds them on the first call only. The Context is
     * used just once, to pick the country table, and is ignored on every later call. A caller
     * therefore cannot switch tables by passing a Context with another locale once the list
     * exists.
     */
    public ArrayList<CustomTemplate> getFunnyTemplates(Context context) {
        // A non-null field means an earlier call already built the list. The stored object is
        // returned as it is, so any entries a caller added or removed are still there for the next
        // caller.
        if (null == funnyTemplates) {
            // Created empty and stored in the field at once. The adds below fill this same object,
            // which is also the one returned.
            funnyTemplates = new ArrayList<>();
            // Reads the country code of the configuration's current locale. The value is not kept,
            // so only the table choice made here survives. A later locale change does not rebuild
            // this list.
            String country = context.getResources().getConfiguration().locale.getCountry();
            // Calls equals on the literal, so the test is false, not an exception, if the country
            // value is null. Only exactly TW selects the Taiwan table. For example, a country code
            // of TW picks the image names with the _taiwan suffix, while HK or US fall through to
            // the default table.
            if ("TW".equals(country)) {
                // Entries go in from index 6 down to 0, so this list needs no reversal. Position 0
                // holds index 6 and position 6 holds index 0, which is the same highest-first
                // order that the reversed getters produce.
                funnyTemplates.add(new CustomTemplate(1, 6, "020701_taiwan.jpg", R.string.template_card));
                funnyTemplates.add(new CustomTemplate(1, 5, "020601_taiwan.jpg", R.string.funny6_template));
                funnyTemplates.add(new CustomTemplate(1, 4, "020501_taiwan.jpg", R.string.funny5_template));
                funnyTemplates.add(new CustomTemplate(1, 3, "020401_taiwan.jpg", R.string.card));
                funnyTemplates.add(new CustomTemplate(1, 2, "020301_taiwan.jpg", R.string.request_template));
                funnyTemplates.add(new CustomTemplate(1, 1, "020201_taiwan.jpg", R.string.spiritual_food));
                // The last entry added, index 0, ends at position 6. The Taiwan table has seven
                // entries, the same count as the default table below.
                funnyTemplates.add(new CustomTemplate(1, 0, "020101_taiwan.jpg", R.string.how_much_value));
            } else {
                // Default table. It has the same indices and string resources as the Taiwan table,
                // in the same order, and only the image file names lack the _taiwan suffix.
                // Position i therefore carries the same label whichever table was used.
                funnyTemplates.add(new CustomTemplate(1, 6, "020701.jpg", R.string.template_card));
                funnyTemplates.add(new CustomTemplate(1, 5, "020601.jpg", R.string.funny6_template));
                funnyTemplates.add(new CustomTemplate(1, 4, "020501.jpg", R.string.funny5_template));
                funnyTemplates.add(new CustomTemplate(1, 3, "020401.jpg", R.string.card));
                funnyTemplates.add(new CustomTemplate(1, 2, "020301.jpg", R.string.request_template));
                funnyTemplates.add(new CustomTemplate(1, 1, "020201.jpg", R.string.spiritual_food));
                // Index 0 again closes the table, so the two tables line up position for position,
                // 0 through 6.
                funnyTemplates.add(new CustomTemplate(1, 0, "020101.jpg", R.string.how_much_value));
            }

        }
        // Returns the cached object itself, not a copy. Sorting or editing it changes what every
        // later call returns.
        return funnyTemplates;
    }

    /**
     * Returns the five wanted templates, using the same build-once pattern as the funny list. Here
     * the first argument is 2 and the indices run from 4 down to 0.
     */
    public ArrayList<CustomTemplate> getWantedTemplates(Context context) {
        // The list is built only on the first call. Later calls skip straight to the return and do
        // not touch the Context.
        if (null == wantedTemplates) {
            // Stored in the field before it is filled, so the field and the returned value are one
            // object.
            wantedTemplates = new ArrayList<>();
            // Each getter reads the country on its own. If the locale changes between the first
            // calls of two different getters, those two lists can come from different tables.
            String country = context.getResources().getConfiguration().locale.getCountry();
            // Only the code TW selects the _taiwan image files. Every other country code uses the
            // default names below.
            if ("TW".equals(country)) {
                // Added from index 4 down to 0, already highest first, so there is no
                // Collections.reverse here. A new index 5 would have to be added above this line
                // to keep that order.
                wantedTemplates.add(new CustomTemplate(2, 4, "030501_taiwan.jpg", R.string.template_wanted));
                wantedTemplates.add(new CustomTemplate(2, 3, "030401_taiwan.jpg", R.string.love4_template));
                wantedTemplates.add(new CustomTemplate(2, 2, "030301_taiwan.jpg", R.string.brain_template_title));
                wantedTemplates.add(new CustomTemplate(2, 1, "030201_taiwan.jpg", R.string.ticket_title));
                // Index 0 is last, so it ends at position 4 of this five-entry list.
                wantedTemplates.add(new CustomTemplate(2, 0, "030101_taiwan.jpg", R.string.miss_title));
            } else {
                // The labels match the Taiwan table entry for entry. The two tables differ only in
                // the file name suffix.
                wantedTemplates.add(new CustomTemplate(2, 4, "030501.jpg", R.string.template_wanted));
                wantedTemplates.add(new CustomTemplate(2, 3, "030401.jpg", R.string.love4_template));
                wantedTemplates.add(new CustomTemplate(2, 2, "030301.jpg", R.string.brain_template_title));
                wantedTemplates.add(new CustomTemplate(2, 1, "030201.jpg", R.string.ticket_title));
                // The final default entry mirrors the final Taiwan entry, index 0 with the same
                // string resource.
                wantedTemplates.add(new CustomTemplate(2, 0, "030101.jpg", R.string.miss_title));
            }

        }
        // Returns the shared object itself, so changes made by any caller remain for the rest of
        // the shared instance's life.
        return wantedTemplates;
    }

    /**
     * Returns the 61 memo decorations, building them once. Each entry passes an index, then four
     * drawable slots filled from the _top, _bottom, _left and _right resources where the entry has
     * them. Two more int slots are -1 in every memo entry, and both booleans are true in every
     * memo entry. The indices are added as 0 to 60 with no gaps and then reversed.
     */
    public List<ToDoListItemData> getMemoItems(Context context) {
        // Rebuilt only while null. Nothing here resets the field, so the 61 objects made below
        // last as long as the shared instance.
        if (null == memoItems) {
            memoItems = new ArrayList<ToDoListItemData>();
            // Country read used only to choose between the two tables that follow.
            String country = context.getResources().getConfiguration().locale.getCountry();
            // The Taiwan and default tables differ in only two entries, index 37 and index 58. For
            // these, the top slot uses a _taiwan drawable. Every other entry passes identical ids
            // in both tables.
            if ("TW".equals(country)) {
                // Index 0 fills all four frame slots. The remaining two int arguments are -1 here,
                // as in every memo entry.
                memoItems.add(new ToDoListItemData(0, R.drawable.memo_01_top, R.drawable.memo_01_bottom,
                        R.drawable.memo_01_left, R.drawable.memo_01_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(1, R.drawable.memo_02_top, R.drawable.memo_02_bottom,
                        R.drawable.memo_02_left, R.drawable.memo_02_right, -1, -1, true, true));
                // Index 2 fills only the first drawable slot and passes -1 for the other five int
                // slots.
                memoItems.add(new ToDoListItemData(2, R.drawable.memo_03_bottom, -1, -1, -1, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(3, R.drawable.memo_04_top, R.drawable.memo_04_bottom,
                        R.drawable.memo_04_left, R.drawable.memo_04_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(4, R.drawable.memo_05_top, R.drawable.memo_05_bottom,
                        R.drawable.memo_05_left, R.drawable.memo_05_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(5, R.drawable.memo_06_top, R.drawable.memo_06_bottom,
                        R.drawable.memo_06_left, R.drawable.memo_06_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(6, R.drawable.memo_07_top, R.drawable.memo_07_bottom,
                        R.drawable.memo_07_left, R.drawable.memo_07_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(7, R.drawable.memo_08_top, R.drawable.memo_08_bottom,
                        R.drawable.memo_08_left, R.drawable.memo_08_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(8, R.drawable.memo_09_top, R.drawable.memo_09_bottom,
                        R.drawable.memo_09_left, R.drawable.memo_09_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(9, R.drawable.memo_10_top, R.drawable.memo_10_bottom,
                        R.drawable.memo_10_left, R.drawable.memo_10_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(10, R.drawable.memo_11_top, R.drawable.memo_11_bottom,
                        R.drawable.memo_11_left, R.drawable.memo_11_right, -1, -1, true, true));
                // Index 11 has only top and bottom drawables, with -1 for left and right. Indices
                // 16, 17, 19, 47 and 48 follow the same pattern.
                memoItems.add(new ToDoListItemData(11, R.drawable.memo_12_top, R.drawable.memo_12_bottom,
                        -1, -1, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(12, R.drawable.memo_13_top, R.drawable.memo_13_bottom,
                        R.drawable.memo_13_left, R.drawable.memo_13_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(13, R.drawable.memo_14_top, R.drawable.memo_14_bottom,
                        R.drawable.memo_14_left, R.drawable.memo_14_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(14, R.drawable.memo_15_top, R.drawable.memo_15_bottom,
                        R.drawable.memo_15_left, R.drawable.memo_15_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(15, R.drawable.memo_16_top, R.drawable.memo_16_bottom,
                        R.drawable.memo_16_left, R.drawable.memo_16_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(16, R.drawable.memo_17_top, R.drawable.memo_17_bottom,
                        -1, -1, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(17, R.drawable.memo_18_top, R.drawable.memo_18_bottom,
                        -1, -1, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(18, R.drawable.memo_19_top, R.drawable.memo_19_bottom,
                        R.drawable.memo_19_left, R.drawable.memo_19_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(19, R.drawable.memo_20_top, R.drawable.memo_20_bottom,
                        -1, -1, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(20, R.drawable.memo_21_top, R.drawable.memo_21_bottom,
                        R.drawable.memo_21_left, R.drawable.memo_21_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(21, R.drawable.memo_22_top, R.drawable.memo_22_bottom,
                        R.drawable.memo_22_left, R.drawable.memo_22_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(22, R.drawable.memo_23_top, R.drawable.memo_23_bottom,
                        R.drawable.memo_23_left, R.drawable.memo_23_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(23, R.drawable.memo_24_top, R.drawable.memo_24_bottom,
                        R.drawable.memo_24_left, R.drawable.memo_24_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(24, R.drawable.memo_25_top, R.drawable.memo_25_bottom,
                        R.drawable.memo_25_left, R.drawable.memo_25_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(25, R.drawable.memo_26_top, R.drawable.memo_26_bottom,
                        R.drawable.memo_26_left, R.drawable.memo_26_right, -1, -1, true, true));
                // Index 26 is the only memo entry that passes -1 in the top slot while still
                // giving a bottom drawable.
                memoItems.add(new ToDoListItemData(26, -1, R.drawable.memo_27_bottom,
                        -1, -1, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(27, R.drawable.memo_28_top, R.drawable.memo_28_bottom,
                        R.drawable.memo_28_left, R.drawable.memo_28_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(28, R.drawable.memo_29_top, R.drawable.memo_29_bottom,
                        R.drawable.memo_29_left, R.drawable.memo_29_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(29, R.drawable.memo_30_top, R.drawable.memo_30_bottom,
                        R.drawable.memo_30_left, R.drawable.memo_30_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(30, R.drawable.memo_31_top, R.drawable.memo_31_bottom,
                        R.drawable.memo_31_left, R.drawable.memo_31_right, -1, -1, true, true));
                // Index 31 fills only the top slot, as do indices 53 and 56. The other five int
                // slots are -1.
                memoItems.add(new ToDoListItemData(31, R.drawable.memo_32_top, -1,
                        -1, -1, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(32, R.drawable.memo_33_top, R.drawable.memo_33_bottom,
                        R.drawable.memo_33_left, R.drawable.memo_33_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(33, R.drawable.memo_34_top, R.drawable.memo_34_bottom,
                        R.drawable.memo_34_left, R.drawable.memo_34_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(34, R.drawable.memo_35_top, R.drawable.memo_35_bottom,
                        R.drawable.memo_35_left, R.drawable.memo_35_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(35, R.drawable.memo_36_top, R.drawable.memo_36_bottom,
                        R.drawable.memo_36_left, R.drawable.memo_36_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(36, R.drawable.memo_37_top, R.drawable.memo_37_bottom,
                        R.drawable.memo_37_left, R.drawable.memo_37_right, -1, -1, true, true));
                // Index 37 is one of the two entries where the tables differ. Its top slot uses
                // the _taiwan drawable, while bottom, left and right are the same ids as in the
                // default table.
                memoItems.add(new ToDoListItemData(37, R.drawable.memo_38_top_taiwan, R.drawable.memo_38_botom,
                        R.drawable.memo_38_left, R.drawable.memo_38_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(38, R.drawable.memo_39_top, R.drawable.memo_39_bottom,
                        R.drawable.memo_39_left, R.drawable.memo_39_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(39, R.drawable.memo_40_top, R.drawable.memo_40_bottom,
                        R.drawable.memo_40_left, R.drawable.memo_40_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(40, R.drawable.memo_41_top, R.drawable.memo_41_bottom,
                        R.drawable.memo_41_left, R.drawable.memo_41_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(41, R.drawable.memo_42_top, R.drawable.memo_42_bottom,
                        R.drawable.memo_42_left, R.drawable.memo_42_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(42, R.drawable.memo_43_top, R.drawable.memo_43_bottom,
                        R.drawable.memo_43_left, R.drawable.memo_43_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(43, R.drawable.memo_44_top, R.drawable.memo_44_bottom,
                        R.drawable.memo_44_left, R.drawable.memo_44_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(44, R.drawable.memo_45_top, R.drawable.memo_45_bottom,
                        R.drawable.memo_45_left, R.drawable.memo_45_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(45, R.drawable.memo_46_top, R.drawable.memo_46_bottom,
                        R.drawable.memo_46_left, R.drawable.memo_46_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(46, R.drawable.memo_47_top, R.drawable.memo_47_bottom,
                        R.drawable.memo_47_left, R.drawable.memo_47_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(47, R.drawable.memo_48_top, R.drawable.memo_48_bottom,
                        -1, -1, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(48, R.drawable.memo_49_top, R.drawable.memo_49_bottom,
                        -1, -1, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(49, R.drawable.memo_50_top, R.drawable.memo_50_bottom,
                        R.drawable.memo_50_left, R.drawable.memo_50_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(50, R.drawable.memo_51_top, R.drawable.memo_51_bottom,
                        R.drawable.memo_51_left, R.drawable.memo_51_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(51, R.drawable.memo_52_top, R.drawable.memo_52_bottom,
                        R.drawable.memo_52_left, R.drawable.memo_52_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(52, R.drawable.memo_53_top, R.drawable.memo_53_bottom,
                        R.drawable.memo_53_left, R.drawable.memo_53_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(53, R.drawable.memo_54_top, -1,
                        -1, -1, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(54, R.drawable.memo_55_top, R.drawable.memo_55_bottom,
                        R.drawable.memo_55_left, R.drawable.memo_55_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(55, R.drawable.memo_56_top, R.drawable.memo_56_bottom,
                        R.drawable.memo_56_left, R.drawable.memo_56_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(56, R.drawable.memo_57_top, -1,
                        -1, -1, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(57, R.drawable.memo_58_top, R.drawable.memo_58_bottom,
                        R.drawable.memo_58_left, R.drawable.memo_58_right, -1, -1, true, true));
                // Index 58 is the other entry where the tables differ, and again only the top
                // drawable changes.
                memoItems.add(new ToDoListItemData(58, R.drawable.memo_59_top_taiwan, R.drawable.memo_59_bottom,
                        R.drawable.memo_59_left, R.drawable.memo_59_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(59, R.drawable.memo_60_top, R.drawable.memo_60_bottom,
                        R.drawable.memo_60_left, R.drawable.memo_60_right, -1, -1, true, true));
                // The last Taiwan entry, index 60, moves to position 0 after the reversal below.
                memoItems.add(new ToDoListItemData(60, R.drawable.memo_61_top, R.drawable.memo_61_bottom,
                        R.drawable.memo_61_left, R.drawable.memo_61_right, -1, -1, true, true));
            } else {
                // Default table. It keeps the same index order and slot layout as the Taiwan
                // table, with the plain top drawables at indices 37 and 58, so list positions line
                // up between the two tables.
                memoItems.add(new ToDoListItemData(0, R.drawable.memo_01_top, R.drawable.memo_01_bottom,
                        R.drawable.memo_01_left, R.drawable.memo_01_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(1, R.drawable.memo_02_top, R.drawable.memo_02_bottom,
                        R.drawable.memo_02_left, R.drawable.memo_02_right, -1, -1, true, true));
                // The same single-slot entry for index 2 as in the Taiwan table.
                memoItems.add(new ToDoListItemData(2, R.drawable.memo_03_bottom, -1, -1, -1, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(3, R.drawable.memo_04_top, R.drawable.memo_04_bottom,
                        R.drawable.memo_04_left, R.drawable.memo_04_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(4, R.drawable.memo_05_top, R.drawable.memo_05_bottom,
                        R.drawable.memo_05_left, R.drawable.memo_05_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(5, R.drawable.memo_06_top, R.drawable.memo_06_bottom,
                        R.drawable.memo_06_left, R.drawable.memo_06_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(6, R.drawable.memo_07_top, R.drawable.memo_07_bottom,
                        R.drawable.memo_07_left, R.drawable.memo_07_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(7, R.drawable.memo_08_top, R.drawable.memo_08_bottom,
                        R.drawable.memo_08_left, R.drawable.memo_08_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(8, R.drawable.memo_09_top, R.drawable.memo_09_bottom,
                        R.drawable.memo_09_left, R.drawable.memo_09_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(9, R.drawable.memo_10_top, R.drawable.memo_10_bottom,
                        R.drawable.memo_10_left, R.drawable.memo_10_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(10, R.drawable.memo_11_top, R.drawable.memo_11_bottom,
                        R.drawable.memo_11_left, R.drawable.memo_11_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(11, R.drawable.memo_12_top, R.drawable.memo_12_bottom,
                        -1, -1, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(12, R.drawable.memo_13_top, R.drawable.memo_13_bottom,
                        R.drawable.memo_13_left, R.drawable.memo_13_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(13, R.drawable.memo_14_top, R.drawable.memo_14_bottom,
                        R.drawable.memo_14_left, R.drawable.memo_14_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(14, R.drawable.memo_15_top, R.drawable.memo_15_bottom,
                        R.drawable.memo_15_left, R.drawable.memo_15_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(15, R.drawable.memo_16_top, R.drawable.memo_16_bottom,
                        R.drawable.memo_16_left, R.drawable.memo_16_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(16, R.drawable.memo_17_top, R.drawable.memo_17_bottom,
                        -1, -1, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(17, R.drawable.memo_18_top, R.drawable.memo_18_bottom,
                        -1, -1, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(18, R.drawable.memo_19_top, R.drawable.memo_19_bottom,
                        R.drawable.memo_19_left, R.drawable.memo_19_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(19, R.drawable.memo_20_top, R.drawable.memo_20_bottom,
                        -1, -1, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(20, R.drawable.memo_21_top, R.drawable.memo_21_bottom,
                        R.drawable.memo_21_left, R.drawable.memo_21_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(21, R.drawable.memo_22_top, R.drawable.memo_22_bottom,
                        R.drawable.memo_22_left, R.drawable.memo_22_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(22, R.drawable.memo_23_top, R.drawable.memo_23_bottom,
                        R.drawable.memo_23_left, R.drawable.memo_23_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(23, R.drawable.memo_24_top, R.drawable.memo_24_bottom,
                        R.drawable.memo_24_left, R.drawable.memo_24_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(24, R.drawable.memo_25_top, R.drawable.memo_25_bottom,
                        R.drawable.memo_25_left, R.drawable.memo_25_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(25, R.drawable.memo_26_top, R.drawable.memo_26_bottom,
                        R.drawable.memo_26_left, R.drawable.memo_26_right, -1, -1, true, true));
                // Index 26 again has no top drawable, matching the Taiwan table.
                memoItems.add(new ToDoListItemData(26, -1, R.drawable.memo_27_bottom,
                        -1, -1, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(27, R.drawable.memo_28_top, R.drawable.memo_28_bottom,
                        R.drawable.memo_28_left, R.drawable.memo_28_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(28, R.drawable.memo_29_top, R.drawable.memo_29_bottom,
                        R.drawable.memo_29_left, R.drawable.memo_29_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(29, R.drawable.memo_30_top, R.drawable.memo_30_bottom,
                        R.drawable.memo_30_left, R.drawable.memo_30_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(30, R.drawable.memo_31_top, R.drawable.memo_31_bottom,
                        R.drawable.memo_31_left, R.drawable.memo_31_right, -1, -1, true, true));
                // Index 31, with only its top slot filled, is identical in both tables.
                memoItems.add(new ToDoListItemData(31, R.drawable.memo_32_top, -1,
                        -1, -1, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(32, R.drawable.memo_33_top, R.drawable.memo_33_bottom,
                        R.drawable.memo_33_left, R.drawable.memo_33_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(33, R.drawable.memo_34_top, R.drawable.memo_34_bottom,
                        R.drawable.memo_34_left, R.drawable.memo_34_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(34, R.drawable.memo_35_top, R.drawable.memo_35_bottom,
                        R.drawable.memo_35_left, R.drawable.memo_35_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(35, R.drawable.memo_36_top, R.drawable.memo_36_bottom,
                        R.drawable.memo_36_left, R.drawable.memo_36_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(36, R.drawable.memo_37_top, R.drawable.memo_37_bottom,
                        R.drawable.memo_37_left, R.drawable.memo_37_right, -1, -1, true, true));
                // Plain top drawable for index 37. The Taiwan table uses the _taiwan variant at
                // this index.
                memoItems.add(new ToDoListItemData(37, R.drawable.memo_38_top, R.drawable.memo_38_botom,
                        R.drawable.memo_38_left, R.drawable.memo_38_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(38, R.drawable.memo_39_top, R.drawable.memo_39_bottom,
                        R.drawable.memo_39_left, R.drawable.memo_39_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(39, R.drawable.memo_40_top, R.drawable.memo_40_bottom,
                        R.drawable.memo_40_left, R.drawable.memo_40_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(40, R.drawable.memo_41_top, R.drawable.memo_41_bottom,
                        R.drawable.memo_41_left, R.drawable.memo_41_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(41, R.drawable.memo_42_top, R.drawable.memo_42_bottom,
                        R.drawable.memo_42_left, R.drawable.memo_42_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(42, R.drawable.memo_43_top, R.drawable.memo_43_bottom,
                        R.drawable.memo_43_left, R.drawable.memo_43_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(43, R.drawable.memo_44_top, R.drawable.memo_44_bottom,
                        R.drawable.memo_44_left, R.drawable.memo_44_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(44, R.drawable.memo_45_top, R.drawable.memo_45_bottom,
                        R.drawable.memo_45_left, R.drawable.memo_45_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(45, R.drawable.memo_46_top, R.drawable.memo_46_bottom,
                        R.drawable.memo_46_left, R.drawable.memo_46_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(46, R.drawable.memo_47_top, R.drawable.memo_47_bottom,
                        R.drawable.memo_47_left, R.drawable.memo_47_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(47, R.drawable.memo_48_top, R.drawable.memo_48_bottom,
                        -1, -1, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(48, R.drawable.memo_49_top, R.drawable.memo_49_bottom,
                        -1, -1, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(49, R.drawable.memo_50_top, R.drawable.memo_50_bottom,
                        R.drawable.memo_50_left, R.drawable.memo_50_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(50, R.drawable.memo_51_top, R.drawable.memo_51_bottom,
                        R.drawable.memo_51_left, R.drawable.memo_51_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(51, R.drawable.memo_52_top, R.drawable.memo_52_bottom,
                        R.drawable.memo_52_left, R.drawable.memo_52_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(52, R.drawable.memo_53_top, R.drawable.memo_53_bottom,
                        R.drawable.memo_53_left, R.drawable.memo_53_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(53, R.drawable.memo_54_top, -1,
                        -1, -1, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(54, R.drawable.memo_55_top, R.drawable.memo_55_bottom,
                        R.drawable.memo_55_left, R.drawable.memo_55_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(55, R.drawable.memo_56_top, R.drawable.memo_56_bottom,
                        R.drawable.memo_56_left, R.drawable.memo_56_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(56, R.drawable.memo_57_top, -1,
                        -1, -1, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(57, R.drawable.memo_58_top, R.drawable.memo_58_bottom,
                        R.drawable.memo_58_left, R.drawable.memo_58_right, -1, -1, true, true));
                // Plain top drawable for index 58. The Taiwan table uses the _taiwan variant at
                // this index.
                memoItems.add(new ToDoListItemData(58, R.drawable.memo_59_top, R.drawable.memo_59_bottom,
                        R.drawable.memo_59_left, R.drawable.memo_59_right, -1, -1, true, true));
                memoItems.add(new ToDoListItemData(59, R.drawable.memo_60_top, R.drawable.memo_60_bottom,
                        R.drawable.memo_60_left, R.drawable.memo_60_right, -1, -1, true, true));
                // Index 60 is added last here too, so both tables end on the same entry before the
                // reversal.
                memoItems.add(new ToDoListItemData(60, R.drawable.memo_61_top, R.drawable.memo_61_bottom,
                        R.drawable.memo_61_left, R.drawable.memo_61_right, -1, -1, true, true));
            }
            // Reverses the list in place after either table, so the 61 entries run from index 60
            // at position 0 to index 0 at position 60. With no gaps in the indices, position p
            // holds index 60 - p; for example, position 10 holds index 50. The call sits inside
            // the null check, so it runs once and never flips an already reversed list.
            Collections.reverse(memoItems);
        }
        // Returns the cached, reversed list itself, not a copy.
        return memoItems;
    }

    /**
     * Returns 61 picture templates, each with first argument 4 and a second argument running from
     * 0 to 60 with no gaps. Like the memo table, the entries are added ascending and reversed
     * once.
     */
    public List<CustomTemplate> getPictureTemplates(Context context) {
        // The null test is the only guard, so the table below is built on the first call only.
        if (null == pictureTemplates) {
            // Stored in the field first, so the adds fill the object that will be returned.
            pictureTemplates = new ArrayList<>();
            String country = context.getResources().getConfiguration().locale.getCountry();
            // The Taiwan and default tables differ in only two entries, indices 37 and 58, which
            // use _taiwan image names. Indices and string resources are the same in both tables.
            if ("TW".equals(country)) {
                // The image number is the index plus one: index 0 uses 000101.jpg and index 24
                // uses 002501.jpg. Every entry in both tables keeps this rule, apart from the
                // _taiwan suffix.
                pictureTemplates.add(new CustomTemplate(4, 0, "000101.jpg", R.string.pig));
                pictureTemplates.add(new CustomTemplate(4, 1, "000201.jpg", R.string.penguin));
                pictureTemplates.add(new CustomTemplate(4, 2, "000301.jpg", R.string.sea_lion));
                pictureTemplates.add(new CustomTemplate(4, 3, "000401.jpg", R.string.cat_1));
                pictureTemplates.add(new CustomTemplate(4, 4, "000501.jpg", R.string.cat_2));
                pictureTemplates.add(new CustomTemplate(4, 5, "000601.jpg", R.string.matryoshka_doll));
                pictureTemplates.add(new CustomTemplate(4, 6, "000701.jpg", R.string.big_mouth));
                pictureTemplates.add(new CustomTemplate(4, 7, "000801.jpg", R.string.peath));
                pictureTemplates.add(new CustomTemplate(4, 8, "000901.jpg", R.string.write));
                pictureTemplates.add(new CustomTemplate(4, 9, "001001.jpg", R.string.phone_memo));
                pictureTemplates.add(new CustomTemplate(4, 10, "001101.jpg", R.string.sleep_cat));
                pictureTemplates.add(new CustomTemplate(4, 11, "001201.jpg", R.string.gu_gu));
                pictureTemplates.add(new CustomTemplate(4, 12, "001301.jpg", R.string.small_girl));
                pictureTemplates.add(new CustomTemplate(4, 13, "001401.jpg", R.string.Panda1));
                pictureTemplates.add(new CustomTemplate(4, 14, "001501.jpg", R.string.Claw));
                pictureTemplates.add(new CustomTemplate(4, 15, "001601.jpg", R.string.Panda2));
                pictureTemplates.add(new CustomTemplate(4, 16, "001701.jpg", R.string.Girl2));
                pictureTemplates.add(new CustomTemplate(4, 17, "001801.jpg", R.string.Boat));
                pictureTemplates.add(new CustomTemplate(4, 18, "001901.jpg", R.string.Cute));
                pictureTemplates.add(new CustomTemplate(4, 19, "002001.jpg", R.string.Weather));
                pictureTemplates.add(new CustomTemplate(4, 20, "002101.jpg", R.string.Folder));
                pictureTemplates.add(new CustomTemplate(4, 21, "002201.jpg", R.string.vintage_1));
                pictureTemplates.add(new CustomTemplate(4, 22, "002301.jpg", R.string.vintage_2));
                pictureTemplates.add(new CustomTemplate(4, 23, "002401.jpg", R.string.lid));
                pictureTemplates.add(new CustomTemplate(4, 24, "002501.jpg", R.string.china_style));
                pictureTemplates.add(new CustomTemplate(4, 25, "002601.jpg", R.string.halloween));
                pictureTemplates.add(new CustomTemplate(4, 26, "002701.jpg", R.string.bear));
                pictureTemplates.add(new CustomTemplate(4, 27, "002801.jpg", R.string.sleep));
                pictureTemplates.add(new CustomTemplate(4, 28, "002901.jpg", R.string.deer));
                pictureTemplates.add(new CustomTemplate(4, 29, "003001.jpg", R.string.ribbon));
                pictureTemplates.add(new CustomTemplate(4, 30, "003101.jpg", R.string.tathe));
                pictureTemplates.add(new CustomTemplate(4, 31, "003201.jpg", R.string.wave));
                pictureTemplates.add(new CustomTemplate(4, 32, "003301.jpg", R.string.vintage_3));
                pictureTemplates.add(new CustomTemplate(4, 33, "003401.jpg", R.string.dog));
                pictureTemplates.add(new CustomTemplate(4, 34, "003501.jpg", R.string.egg));
                pictureTemplates.add(new CustomTemplate(4, 35, "003601.jpg", R.string.simple));
                pictureTemplates.add(new CustomTemplate(4, 36, "003701.jpg", R.string.build));
                // For index 37, the number 38 follows the index-plus-one rule, with the _taiwan
                // suffix added for this table.
                pictureTemplates.add(new CustomTemplate(4, 37, "003801_taiwan.jpg", R.string.silk_banner));
                pictureTemplates.add(new CustomTemplate(4, 38, "003901.jpg", R.string.cute));
                pictureTemplates.add(new CustomTemplate(4, 39, "004001.jpg", R.string.gift));
                pictureTemplates.add(new CustomTemplate(4, 40, "004101.jpg", R.string.ant));
                pictureTemplates.add(new CustomTemplate(4, 41, "004201.jpg", R.string.cat));
                pictureTemplates.add(new CustomTemplate(4, 42, "004301.jpg", R.string.cap));
                pictureTemplates.add(new CustomTemplate(4, 43, "004401.jpg", R.string.lemon_tea));
                pictureTemplates.add(new CustomTemplate(4, 44, "004501.jpg", R.string.european_style));
                pictureTemplates.add(new CustomTemplate(4, 45, "004601.jpg", R.string.bottle));
                pictureTemplates.add(new CustomTemplate(4, 46, "004701.jpg", R.string.blue_white));
                pictureTemplates.add(new CustomTemplate(4, 47, "004801.jpg", R.string.sapling));
                pictureTemplates.add(new CustomTemplate(4, 48, "004901.jpg", R.string.star));
                pictureTemplates.add(new CustomTemplate(4, 49, "005001.jpg", R.string.brush));
                pictureTemplates.add(new CustomTemplate(4, 50, "005101.jpg", R.string.paper));
                pictureTemplates.add(new CustomTemplate(4, 51, "005201.jpg", R.string.candy));
                pictureTemplates.add(new CustomTemplate(4, 52, "005301.jpg", R.string.girl1));
                pictureTemplates.add(new CustomTemplate(4, 53, "005401.jpg", R.string.little_cat));
                pictureTemplates.add(new CustomTemplate(4, 54, "005501.jpg", R.string.many_cat));
                pictureTemplates.add(new CustomTemplate(4, 55, "005601.jpg", R.string.little_cat1));
                pictureTemplates.add(new CustomTemplate(4, 56, "005701.jpg", R.string.girl3));
                pictureTemplates.add(new CustomTemplate(4, 57, "005801.jpg", R.string.leaf));
                // For index 58, the image number 59 keeps the index-plus-one rule, again with the
                // Taiwan suffix.
                pictureTemplates.add(new CustomTemplate(4, 58, "005901_taiwan.jpg", R.string.envelope));
                pictureTemplates.add(new CustomTemplate(4, 59, "006001.jpg", R.string.snowy));
                // The last Taiwan entry, index 60, uses image number 61 and becomes position 0
                // after the reversal.
                pictureTemplates.add(new CustomTemplate(4, 60, "006101.jpg", R.string.giraffine));
            } else {
                // Default table. Its 61 entries pair each index with the same string resource as
                // the Taiwan table, so a position maps to the same label under either locale.
                pictureTemplates.add(new CustomTemplate(4, 0, "000101.jpg", R.string.pig));
                pictureTemplates.add(new CustomTemplate(4, 1, "000201.jpg", R.string.penguin));
                pictureTemplates.add(new CustomTemplate(4, 2, "000301.jpg", R.string.sea_lion));
                pictureTemplates.add(new CustomTemplate(4, 3, "000401.jpg", R.string.cat_1));
                pictureTemplates.add(new CustomTemplate(4, 4, "000501.jpg", R.string.cat_2));
                pictureTemplates.add(new CustomTemplate(4, 5, "000601.jpg", R.string.matryoshka_doll));
                pictureTemplates.add(new CustomTemplate(4, 6, "000701.jpg", R.string.big_mouth));
                pictureTemplates.add(new CustomTemplate(4, 7, "000801.jpg", R.string.peath));
                pictureTemplates.add(new CustomTemplate(4, 8, "000901.jpg", R.string.write));
                pictureTemplates.add(new CustomTemplate(4, 9, "001001.jpg", R.string.phone_memo));
                pictureTemplates.add(new CustomTemplate(4, 10, "001101.jpg", R.string.sleep_cat));
                pictureTemplates.add(new CustomTemplate(4, 11, "001201.jpg", R.string.gu_gu));
                pictureTemplates.add(new CustomTemplate(4, 12, "001301.jpg", R.string.small_girl));
                pictureTemplates.add(new CustomTemplate(4, 13, "001401.jpg", R.string.Panda1));
                pictureTemplates.add(new CustomTemplate(4, 14, "001501.jpg", R.string.Claw));
                pictureTemplates.add(new CustomTemplate(4, 15, "001601.jpg", R.string.Panda2));
                pictureTemplates.add(new CustomTemplate(4, 16, "001701.jpg", R.string.Girl2));
                pictureTemplates.add(new CustomTemplate(4, 17, "001801.jpg", R.string.Boat));
                pictureTemplates.add(new CustomTemplate(4, 18, "001901.jpg", R.string.Cute));
                pictureTemplates.add(new CustomTemplate(4, 19, "002001.jpg", R.string.Weather));
                pictureTemplates.add(new CustomTemplate(4, 20, "002101.jpg", R.string.Folder));
                pictureTemplates.add(new CustomTemplate(4, 21, "002201.jpg", R.string.vintage_1));
                pictureTemplates.add(new CustomTemplate(4, 22, "002301.jpg", R.string.vintage_2));
                pictureTemplates.add(new CustomTemplate(4, 23, "002401.jpg", R.string.lid));
                pictureTemplates.add(new CustomTemplate(4, 24, "002501.jpg", R.string.china_style));
                pictureTemplates.add(new CustomTemplate(4, 25, "002601.jpg", R.string.halloween));
                pictureTemplates.add(new CustomTemplate(4, 26, "002701.jpg", R.string.bear));
                pictureTemplates.add(new CustomTemplate(4, 27, "002801.jpg", R.string.sleep));
                pictureTemplates.add(new CustomTemplate(4, 28, "002901.jpg", R.string.deer));
                pictureTemplates.add(new CustomTemplate(4, 29, "003001.jpg", R.string.ribbon));
                pictureTemplates.add(new CustomTemplate(4, 30, "003101.jpg", R.string.tathe));
                pictureTemplates.add(new CustomTemplate(4, 31, "003201.jpg", R.string.wave));
                pictureTemplates.add(new CustomTemplate(4, 32, "003301.jpg", R.string.vintage_3));
                pictureTemplates.add(new CustomTemplate(4, 33, "003401.jpg", R.string.dog));
                pictureTemplates.add(new CustomTemplate(4, 34, "003501.jpg", R.string.egg));
                pictureTemplates.add(new CustomTemplate(4, 35, "003601.jpg", R.string.simple));
                pictureTemplates.add(new CustomTemplate(4, 36, "003701.jpg", R.string.build));
                // Plain image name for index 37. Only the suffix differs from the Taiwan table.
                pictureTemplates.add(new CustomTemplate(4, 37, "003801.jpg", R.string.silk_banner));
                pictureTemplates.add(new CustomTemplate(4, 38, "003901.jpg", R.string.cute));
                pictureTemplates.add(new CustomTemplate(4, 39, "004001.jpg", R.string.gift));
                pictureTemplates.add(new CustomTemplate(4, 40, "004101.jpg", R.string.ant));
                pictureTemplates.add(new CustomTemplate(4, 41, "004201.jpg", R.string.cat));
                pictureTemplates.add(new CustomTemplate(4, 42, "004301.jpg", R.string.cap));
                pictureTemplates.add(new CustomTemplate(4, 43, "004401.jpg", R.string.lemon_tea));
                pictureTemplates.add(new CustomTemplate(4, 44, "004501.jpg", R.string.european_style));
                pictureTemplates.add(new CustomTemplate(4, 45, "004601.jpg", R.string.bottle));
                pictureTemplates.add(new CustomTemplate(4, 46, "004701.jpg", R.string.blue_white));
                pictureTemplates.add(new CustomTemplate(4, 47, "004801.jpg", R.string.sapling));
                pictureTemplates.add(new CustomTemplate(4, 48, "004901.jpg", R.string.star));
                pictureTemplates.add(new CustomTemplate(4, 49, "005001.jpg", R.string.brush));
                pictureTemplates.add(new CustomTemplate(4, 50, "005101.jpg", R.string.paper));
                pictureTemplates.add(new CustomTemplate(4, 51, "005201.jpg", R.string.candy));
                pictureTemplates.add(new CustomTemplate(4, 52, "005301.jpg", R.string.girl1));
                pictureTemplates.add(new CustomTemplate(4, 53, "005401.jpg", R.string.little_cat));
                pictureTemplates.add(new CustomTemplate(4, 54, "005501.jpg", R.string.many_cat));
                pictureTemplates.add(new CustomTemplate(4, 55, "005601.jpg", R.string.little_cat1));
                pictureTemplates.add(new CustomTemplate(4, 56, "005701.jpg", R.string.girl3));
                pictureTemplates.add(new CustomTemplate(4, 57, "005801.jpg", R.string.leaf));
                // Plain image name for index 58, the second of the two entries that differ between
                // the tables.
                pictureTemplates.add(new CustomTemplate(4, 58, "005901.jpg", R.string.envelope));
                pictureTemplates.add(new CustomTemplate(4, 59, "006001.jpg", R.string.snowy));
                pictureTemplates.add(new CustomTemplate(4, 60, "006101.jpg", R.string.giraffine));
            }
            // Reverses the list once, so position 0 holds index 60 and position 60 holds index 0.
            // Without gaps in the indices, index equals 60 minus position; for example, position
            // 36 holds index 24, image 002501.
            Collections.reverse(pictureTemplates);
        }
        // Returns the shared list object, not a copy.
        return pictureTemplates;
    }

    public List<ToDoListItemData> getTodoItems(Context context) {
        if (null == todoItems) {
            // Stored in the field before filling, as in the other getters.
            todoItems = new ArrayList<>();
            String country = context.getResources().getConfiguration().locale.getCountry();
            // The Taiwan table mostly swaps the top drawable for a _tw or _taiwan variant, at
            // indices 4, 5, 8 to 13, 19, 24, 27, 29 to 31, 34, 38, 45 and 51 to 55. Indices 30 and
            // 55 also swap the bottom drawable. A few entries differ as well in which slots are
            // filled or in the boolean, so the two tables are not name-for-name copies.
            if ("TW".equals(country)) {
                // Index 0 fills all six drawable slots and passes true. After the reversal it ends
                // last, at position 53.
                todoItems.add(new ToDoListItemData(0, R.drawable.todolist_03_top, R.drawable.todolist_03_bottom,
                        R.drawable.todolist_03_left, R.drawable.todolist_03_right, R.drawable.todolist_03_tick,
                        R.drawable.todolist_03_line, true));
                // Index 1 has no tick drawable, so its tick slot is -1 while the line slot is
                // filled.
                todoItems.add(new ToDoListItemData(1, R.drawable.todolist_04_top, R.drawable.todolist_04_bottom,
                        R.drawable.todolist_04_left, R.drawable.todolist_04_right, -1,
                        R.drawable.todolist_04_line, true));
                todoItems.add(new ToDoListItemData(2, R.drawable.todolist_05_top, R.drawable.todolist_05_bottom,
                        R.drawable.todolist_05_left, R.drawable.todolist_05_right, R.drawable.todolist_05_tick,
                        R.drawable.todolist_05_line, true));
                todoItems.add(new ToDoListItemData(3, R.drawable.todolist_06_top, R.drawable.todolist_06_bottom,
                        R.drawable.todolist_06_left, R.drawable.todolist_06_right, R.drawable.todolist_06_tick,
                        R.drawable.todolist_06_line, true));
                // Index 4 fills only the top, tick and line slots and passes false. In this table
                // the boolean is false for indices 4 to 7, 9, 10, 12, 13, 15, 17, 19 and 20, and
                // true for every other index.
                todoItems.add(new ToDoListItemData(4, R.drawable.todolist_07_top_tw, -1,
                        -1, -1, R.drawable.todolist_07_tick, R.drawable.todolist_07_line, false));
                todoItems.add(new ToDoListItemData(5, R.drawable.todolist_08_top_tw, R.drawable.todolist_08_bottom,
                        R.drawable.todolist_08_left, R.drawable.todolist_08_right, R.drawable.todolist_08_tick,
                        R.drawable.todolist_08_line, false));
                todoItems.add(new ToDoListItemData(6, R.drawable.todolist_01_top, R.drawable.todolist_01_bottom,
                        R.drawable.todolist_01_left, R.drawable.todolist_01_right, R.drawable.todolist_01_tick,
                        R.drawable.todolist_01_line, false));
                todoItems.add(new ToDoListItemData(7, R.drawable.todolist_10_top, -1,
                        -1, -1, R.drawable.todolist_10_tick, R.drawable.todolist_10_line, false));
                todoItems.add(new ToDoListItemData(8, R.drawable.todolist_09_top_tw, R.drawable.todolist_09_bottom,
                        R.drawable.todolist_09_left, R.drawable.todolist_09_right, -1, R.drawable.todolist_09_line, true));
                todoItems.add(new ToDoListItemData(9, R.drawable.todolist_02_top_tw, R.drawable.todolist_02_bottom,
                        -1, -1, R.drawable.todolist_02_tick, R.drawable.todolist_02_line, false));
                todoItems.add(new ToDoListItemData(10, R.drawable.todolist_12_top_tw, -1,
                        -1, -1, R.drawable.todolist_12_tick, R.drawable.todolist_12_line, false));
                todoItems.add(new ToDoListItemData(11, R.drawable.todolist_11_top_tw, R.drawable.todolist_11_bottom,
                        R.drawable.todolist_11_left, R.drawable.todolist_11_right, -1, R.drawable.todolist_11_line, true));
                // Index 12 fills top, bottom and tick but leaves the line slot at -1.
                todoItems.add(new ToDoListItemData(12, R.drawable.todolist_13_top_tw, R.drawable.todolist_13_bottom,
                        -1, -1, R.drawable.todolist_13_tick, -1, false));
                todoItems.add(new ToDoListItemData(13, R.drawable.todolist_14_top_tw, -1,
                        -1, -1, R.drawable.todolist_14_tick, R.drawable.todolist_14_line, false));
                // Index 14 has top, bottom and line only, with left, right and tick at -1, and
                // passes true.
                todoItems.add(new ToDoListItemData(14, R.drawable.todolist_15_top, R.drawable.todolist_15_bottom,
                        -1, -1, -1, R.drawable.todolist_15_line, true));
                // Index 15 fills the four frame slots and tick but has no line drawable, and
                // passes false.
                todoItems.add(new ToDoListItemData(15, R.drawable.todolist_16_top, R.drawable.todolist_16_bottom,
                        R.drawable.todolist_16_left, R.drawable.todolist_16_right, R.drawable.todolist_16_tick,
                        -1, false));
                todoItems.add(new ToDoListItemData(16, R.drawable.todolist_17_top, R.drawable.todolist_17_bottom,
                        -1, -1, -1, R.drawable.todolist_17_line, true));
                todoItems.add(new ToDoListItemData(17, R.drawable.todolist_18_top, -1,
                        -1, -1, R.drawable.todolist_18_tick, -1, false));
                // Index 18 is never added. The table jumps from 17 to 19 here, and later from 24
                // to 26, in both tables.
                todoItems.add(new ToDoListItemData(19, R.drawable.todolist_20_top_tw, -1,
                        -1, -1, R.drawable.todolist_20_tick, -1, false));
                todoItems.add(new ToDoListItemData(20, R.drawable.todolist_21_top, R.drawable.todolist_21_bottom,
                        -1, -1, R.drawable.todolist_21_tick, -1, false));
                todoItems.add(new ToDoListItemData(21, R.drawable.todolist_22_top, R.drawable.todolist_22_bottom,
                        R.drawable.todolist_22_left, R.drawable.todolist_22_right, -1, R.drawable.todolist_22_line, true));
                todoItems.add(new ToDoListItemData(22, R.drawable.todolist_23_top, -1,
                        -1, -1, -1, R.drawable.todolist_23_line, true));
                todoItems.add(new ToDoListItemData(23, R.drawable.todolist_24_top, R.drawable.todolist_24_bottom,
                        R.drawable.todolist_24_left, R.drawable.todolist_24_right, -1, R.drawable.todolist_24_line, true));
                todoItems.add(new ToDoListItemData(24, R.drawable.todolist_25_top_tw, -1,
                        -1, -1, -1, R.drawable.todolist_25_line, true));
                // The first entry after the second gap is index 26. Before the reversal it sits at
                // position 24: 18 entries for indices 0 to 17, plus 6 for 19 to 24.
                todoItems.add(new ToDoListItemData(26, R.drawable.todolist_26_top, R.drawable.todolist_26_bottom,
                        R.drawable.todolist_26_left, R.drawable.todolist_26_right, -1, R.drawable.todolist_26_line, true));
                // Taiwan index 27 uses a _taiwan top, has no tick and passes true. The default
                // entry 27 fills the tick slot and passes false.
                todoItems.add(new ToDoListItemData(27, R.drawable.todolist_27_top_taiwan, R.drawable.todolist_27_bottom,
                        R.drawable.todolist_27_left, R.drawable.todolist_27_right, -1, R.drawable.todolist_27_line, true));
                todoItems.add(new ToDoListItemData(28, R.drawable.todolist_28_top, R.drawable.todolist_28_bottom,
                        -1, -1, -1, R.drawable.todolist_28_line, true));
                todoItems.add(new ToDoListItemData(29, R.drawable.todolist_29_top_taiwan, R.drawable.todolist_29_bottom,
                        -1, -1, R.drawable.todolist_29_tick, -1, true));
                // Index 30 replaces both the top and bottom drawables with _taiwan variants. Index
                // 55 does the same.
                todoItems.add(new ToDoListItemData(30, R.drawable.todolist_30_top_taiwan, R.drawable.todolist_30_bottom_taiwan,
                        R.drawable.todolist_30_left, R.drawable.todolist_30_right, R.drawable.todolist_30_tick, -1, true));
                todoItems.add(new ToDoListItemData(31, R.drawable.todolist_31_top_taiwan, R.drawable.todolist_31_bottom,
                        R.drawable.todolist_31_left, R.drawable.todolist_31_right, R.drawable.todolist_31_tick, -1, true));
                todoItems.add(new ToDoListItemData(32, R.drawable.todolist_32_top, R.drawable.todolist_32_bottom,
                        R.drawable.todolist_32_left, R.drawable.todolist_32_right, -1, R.drawable.todolist_32_line, true));
                todoItems.add(new ToDoListItemData(33, R.drawable.todolist_33_top, R.drawable.todolist_33_bottom,
                        R.drawable.todolist_33_left, R.drawable.todolist_33_right, -1, R.drawable.todolist_33_line, true));
                todoItems.add(new ToDoListItemData(34, R.drawable.todolist_34_top_taiwan, R.drawable.todolist_34_bottom,
                        R.drawable.todolist_34_left, R.drawable.todolist_34_right, R.drawable.todolist_34_tick, -1, true));
                todoItems.add(new ToDoListItemData(35, R.drawable.todolist_35_top, R.drawable.todolist_35_bottom,
                        -1, -1, -1, R.drawable.todolist_35_line, true));
                todoItems.add(new ToDoListItemData(36, R.drawable.todolist_36_top, R.drawable.todolist_36_bottom,
                        -1, -1, R.drawable.todolist_36_tick, -1, true));
                todoItems.add(new ToDoListItemData(37, R.drawable.todolist_37_top, R.drawable.todolist_37_bottom,
                        R.drawable.todolist_37_left, R.drawable.todolist_37_right, R.drawable.todolist_37_tick, -1, true));
                // Index 38 fills only the top and line slots, with a _taiwan top.
                todoItems.add(new ToDoListItemData(38, R.drawable.todolist_38_top_taiwan, -1,
                        -1, -1, -1, R.drawable.todolist_33_line, true));
                todoItems.add(new ToDoListItemData(39, R.drawable.todolist_39_top, R.drawable.todolist_39_bottom,
                        R.drawable.todolist_39_left, R.drawable.todolist_39_right, -1, R.drawable.todolist_39_line, true));
                todoItems.add(new ToDoListItemData(40, R.drawable.todolist_40_top, R.drawable.todolist_40_bottom,
                        -1, -1, -1, R.drawable.todolist_40_line, true));
                todoItems.add(new ToDoListItemData(41, R.drawable.todolist_41_top, R.drawable.todolist_41_bottom,
                        -1, -1, R.drawable.todolist_41_tick, -1, true));
                todoItems.add(new ToDoListItemData(42, R.drawable.todolist_42_top, R.drawable.todolist_42_bottom,
                        R.drawable.todolist_42_left, R.drawable.todolist_42_right, -1, R.drawable.todolist_42_line, true));
                todoItems.add(new ToDoListItemData(43, R.drawable.todolist_43_top, R.drawable.todolist_43_bottom,
                        -1, -1, -1, R.drawable.todolist_43_line, true));
                todoItems.add(new ToDoListItemData(44, R.drawable.todolist_44_top, R.drawable.todolist_44_bottom,
                        -1, -1, R.drawable.todolist_44_tick, -1, true));
                todoItems.add(new ToDoListItemData(45, R.drawable.todolist_45_top_taiwan, R.drawable.todolist_45_bottom,
                        R.drawable.todolist_45_left, R.drawable.todolist_45_right, R.drawable.todolist_45_tick, -1, true));
                todoItems.add(new ToDoListItemData(46, R.drawable.todolist_46_top, R.drawable.todolist_41_bottom,
                        -1, -1, R.drawable.todolist_46_tick, -1, true));
                todoItems.add(new ToDoListItemData(47, R.drawable.todolist_47_top, R.drawable.todolist_47_bottom,
                        -1, -1, R.drawable.todolist_47_tick, -1, true));
                todoItems.add(new ToDoListItemData(48, R.drawable.todolist_48_top, R.drawable.todolist_48_bottom,
                        -1, -1, R.drawable.todolist_48_tick, -1, true));
                todoItems.add(new ToDoListItemData(49, R.drawable.todolist_49_top, R.drawable.todolist_49_bottom,
                        R.drawable.todolist_49_left, R.drawable.todolist_49_right, -1, R.drawable.todolist_49_line, true));
                todoItems.add(new ToDoListItemData(50, R.drawable.todolist_50_top, R.drawable.todolist_50_bottom,
                        -1, -1, -1, R.drawable.todolist_50_line, true));
                todoItems.add(new ToDoListItemData(51, R.drawable.todolist_51_top_taiwan, R.drawable.todolist_51_bottom,
                        -1, -1, R.drawable.todolist_51_tick, -1, true));
                todoItems.add(new ToDoListItemData(52, R.drawable.todolist_52_top_taiwan, R.drawable.todolist_52_bottom,
                        R.drawable.todolist_52_left, R.drawable.todolist_52_right, -1, R.drawable.todolist_52_line, true));
                todoItems.add(new ToDoListItemData(53, R.drawable.todolist_53_top_taiwan, R.drawable.todolist_53_bottom,
                        R.drawable.todolist_53_left, R.drawable.todolist_53_right, -1, R.drawable.todolist_53_line, true));
                todoItems.add(new ToDoListItemData(54, R.drawable.todolist_54_top_taiwan, R.drawable.todolist_54_bottom,
                        R.drawable.todolist_54_left, R.drawable.todolist_54_right, -1, R.drawable.todolist_54_line, true));
                // The last Taiwan entry, index 55, moves to position 0 after the reversal.
                todoItems.add(new ToDoListItemData(55, R.drawable.todolist_55_top_taiwan, R.drawable.todolist_55_bottom_taiwan,
                        R.drawable.todolist_55_left, R.drawable.todolist_55_right, -1, R.drawable.todolist_55_line, true));
            } else {
                // Default table. It has the same indices and gaps as the Taiwan table, with the
                // plain drawables. Here the boolean is false for indices 4 to 7, 9, 10, 12, 13,
                // 15, 17, 19, 20 and 27.
                todoItems.add(new ToDoListItemData(0, R.drawable.todolist_03_top, R.drawable.todolist_03_bottom,
                        R.drawable.todolist_03_left, R.drawable.todolist_03_right, R.drawable.todolist_03_tick,
                        R.drawable.todolist_03_line, true));
                todoItems.add(new ToDoListItemData(1, R.drawable.todolist_04_top, R.drawable.todolist_04_bottom,
                        R.drawable.todolist_04_left, R.drawable.todolist_04_right, -1,
                        R.drawable.todolist_04_line, true));
                todoItems.add(new ToDoListItemData(2, R.drawable.todolist_05_top, R.drawable.todolist_05_bottom,
                        R.drawable.todolist_05_left, R.drawable.todolist_05_right, R.drawable.todolist_05_tick,
                        R.drawable.todolist_05_line, true));
                todoItems.add(new ToDoListItemData(3, R.drawable.todolist_06_top, R.drawable.todolist_06_bottom,
                        R.drawable.todolist_06_left, R.drawable.todolist_06_right, R.drawable.todolist_06_tick,
                        R.drawable.todolist_06_line, true));
                // Plain top drawable for index 4. The slot pattern and false flag match the Taiwan
                // entry.
                todoItems.add(new ToDoListItemData(4, R.drawable.todolist_07_top, -1,
                        -1, -1, R.drawable.todolist_07_tick, R.drawable.todolist_07_line, false));
                todoItems.add(new ToDoListItemData(5, R.drawable.todolist_08_top, R.drawable.todolist_08_bottom,
                        R.drawable.todolist_08_left, R.drawable.todolist_08_right, R.drawable.todolist_08_tick,
                        R.drawable.todolist_08_line, false));
                todoItems.add(new ToDoListItemData(6, R.drawable.todolist_01_top, R.drawable.todolist_01_bottom,
                        R.drawable.todolist_01_left, R.drawable.todolist_01_right, R.drawable.todolist_01_tick,
                        R.drawable.todolist_01_line, false));
                todoItems.add(new ToDoListItemData(7, R.drawable.todolist_10_top, -1,
                        -1, -1, R.drawable.todolist_10_tick, R.drawable.todolist_10_line, false));
                todoItems.add(new ToDoListItemData(8, R.drawable.todolist_09_top, R.drawable.todolist_09_bottom,
                        R.drawable.todolist_09_left, R.drawable.todolist_09_right, -1, R.drawable.todolist_09_line, true));
                todoItems.add(new ToDoListItemData(9, R.drawable.todolist_02_top, R.drawable.todolist_02_bottom,
                        -1, -1, R.drawable.todolist_02_tick, R.drawable.todolist_02_line, false));
                todoItems.add(new ToDoListItemData(10, R.drawable.todolist_12_top, -1,
                        -1, -1, R.drawable.todolist_12_tick, R.drawable.todolist_12_line, false));
                todoItems.add(new ToDoListItemData(11, R.drawable.todolist_11_top, R.drawable.todolist_11_bottom,
                        R.drawable.todolist_11_left, R.drawable.todolist_11_right, -1, R.drawable.todolist_11_line, true));
                todoItems.add(new ToDoListItemData(12, R.drawable.todolist_13_top, R.drawable.todolist_13_bottom,
                        -1, -1, R.drawable.todolist_13_tick, -1, false));
                todoItems.add(new ToDoListItemData(13, R.drawable.todolist_14_top, -1,
                        -1, -1, R.drawable.todolist_14_tick, R.drawable.todolist_14_line, false));
                todoItems.add(new ToDoListItemData(14, R.drawable.todolist_15_top, R.drawable.todolist_15_bottom,
                        -1, -1, -1, R.drawable.todolist_15_line, true));
                todoItems.add(new ToDoListItemData(15, R.drawable.todolist_16_top, R.drawable.todolist_16_bottom,
                        R.drawable.todolist_16_left, R.drawable.todolist_16_right, R.drawable.todolist_16_tick,
                        -1, false));
                todoItems.add(new ToDoListItemData(16, R.drawable.todolist_17_top, R.drawable.todolist_17_bottom,
                        -1, -1, -1, R.drawable.todolist_17_line, true));
                todoItems.add(new ToDoListItemData(17, R.drawable.todolist_18_top, -1,
                        -1, -1, R.drawable.todolist_18_tick, -1, false));
                // Index 19 follows 17 directly, the same gap as in the Taiwan table.
                todoItems.add(new ToDoListItemData(19, R.drawable.todolist_20_top, -1,
                        -1, -1, R.drawable.todolist_20_tick, -1, false));
                todoItems.add(new ToDoListItemData(20, R.drawable.todolist_21_top, R.drawable.todolist_21_bottom,
                        -1, -1, R.drawable.todolist_21_tick, -1, false));
                todoItems.add(new ToDoListItemData(21, R.drawable.todolist_22_top, R.drawable.todolist_22_bottom,
                        R.drawable.todolist_22_left, R.drawable.todolist_22_right, -1, R.drawable.todolist_22_line, true));
                todoItems.add(new ToDoListItemData(22, R.drawable.todolist_23_top, -1,
                        -1, -1, -1, R.drawable.todolist_23_line, true));
                todoItems.add(new ToDoListItemData(23, R.drawable.todolist_24_top, R.drawable.todolist_24_bottom,
                        R.drawable.todolist_24_left, R.drawable.todolist_24_right, -1, R.drawable.todolist_24_line, true));
                todoItems.add(new ToDoListItemData(24, R.drawable.todolist_25_top, -1,
                        -1, -1, -1, R.drawable.todolist_25_line, true));
                // Index 26 follows 24 directly, the second gap, the same as in the Taiwan table.
                todoItems.add(new ToDoListItemData(26, R.drawable.todolist_26_top, R.drawable.todolist_26_bottom,
                        R.drawable.todolist_26_left, R.drawable.todolist_26_right, -1, R.drawable.todolist_26_line, true));
                // Default index 27 fills the tick slot as well as the line slot and passes false.
                todoItems.add(new ToDoListItemData(27, R.drawable.todolist_27_top, R.drawable.todolist_27_bottom,
                        R.drawable.todolist_27_left, R.drawable.todolist_27_right, R.drawable.todolist_27_tick,
                        R.drawable.todolist_39_line, false));
                todoItems.add(new ToDoListItemData(28, R.drawable.todolist_28_top, R.drawable.todolist_28_bottom,
                        -1, -1, -1, R.drawable.todolist_28_line, true));
                todoItems.add(new ToDoListItemData(29, R.drawable.todolist_29_top, R.drawable.todolist_29_bottom,
                        -1, -1, R.drawable.todolist_29_tick, -1, true));
                todoItems.add(new ToDoListItemData(30, R.drawable.todolist_30_top, R.drawable.todolist_30_bottom,
                        R.drawable.todolist_30_left, R.drawable.todolist_30_right, R.drawable.todolist_30_tick, -1, true));
                todoItems.add(new ToDoListItemData(31, R.drawable.todolist_31_top, R.drawable.todolist_31_bottom,
                        R.drawable.todolist_31_left, R.drawable.todolist_31_right, R.drawable.todolist_31_tick, -1, true));
                todoItems.add(new ToDoListItemData(32, R.drawable.todolist_32_top, R.drawable.todolist_32_bottom,
                        R.drawable.todolist_32_left, R.drawable.todolist_32_right, -1, R.drawable.todolist_32_line, true));
                todoItems.add(new ToDoListItemData(33, R.drawable.todolist_33_top, R.drawable.todolist_33_bottom,
                        R.drawable.todolist_33_left, R.drawable.todolist_33_right, -1, R.drawable.todolist_33_line, true));
                todoItems.add(new ToDoListItemData(34, R.drawable.todolist_34_top, R.drawable.todolist_34_bottom,
                        R.drawable.todolist_34_left, R.drawable.todolist_34_right, R.drawable.todolist_34_tick, -1, true));
                // Index 35 here fills both tick and line. The Taiwan entry for index 35 leaves the
                // tick slot at -1.
                todoItems.add(new ToDoListItemData(35, R.drawable.todolist_35_top, R.drawable.todolist_35_bottom,
                        -1, -1, R.drawable.todolist_35_tick, R.drawable.todolist_35_line, true));
                todoItems.add(new ToDoListItemData(36, R.drawable.todolist_36_top, R.drawable.todolist_36_bottom,
                        -1, -1, R.drawable.todolist_36_tick, -1, true));
                todoItems.add(new ToDoListItemData(37, R.drawable.todolist_37_top, R.drawable.todolist_37_bottom,
                        R.drawable.todolist_37_left, R.drawable.todolist_37_right, R.drawable.todolist_37_tick, -1, true));
                todoItems.add(new ToDoListItemData(38, R.drawable.todolist_38_top, -1,
                        -1, -1, -1, R.drawable.todolist_38_line, true));
                todoItems.add(new ToDoListItemData(39, R.drawable.todolist_39_top, R.drawable.todolist_39_bottom,
                        R.drawable.todolist_39_left, R.drawable.todolist_39_right, -1, R.drawable.todolist_39_line, true));
                // Index 40 here fills the left and right slots. The Taiwan entry for index 40
                // leaves them at -1.
                todoItems.add(new ToDoListItemData(40, R.drawable.todolist_40_top, R.drawable.todolist_40_bottom,
                        R.drawable.todolist_40_left, R.drawable.todolist_40_right, -1, R.drawable.todolist_40_line, true));
                todoItems.add(new ToDoListItemData(41, R.drawable.todolist_41_top, R.drawable.todolist_41_bottom,
                        -1, -1, R.drawable.todolist_41_tick, -1, true));
                todoItems.add(new ToDoListItemData(42, R.drawable.todolist_42_top, R.drawable.todolist_42_bottom,
                        R.drawable.todolist_42_left, R.drawable.todolist_42_right, -1, R.drawable.todolist_42_line, true));
                todoItems.add(new ToDoListItemData(43, R.drawable.todolist_43_top, R.drawable.todolist_43_bottom,
                        -1, -1, -1, R.drawable.todolist_43_line, true));
                todoItems.add(new ToDoListItemData(44, R.drawable.todolist_44_top, R.drawable.todolist_44_bottom,
                        -1, -1, R.drawable.todolist_44_tick, -1, true));
                todoItems.add(new ToDoListItemData(45, R.drawable.todolist_45_top, R.drawable.todolist_45_bottom,
                        R.drawable.todolist_45_left, R.drawable.todolist_45_right, R.drawable.todolist_45_tick, -1, true));
                todoItems.add(new ToDoListItemData(46, R.drawable.todolist_46_top, R.drawable.todolist_41_bottom,
                        -1, -1, R.drawable.todolist_46_tick, -1, true));
                todoItems.add(new ToDoListItemData(47, R.drawable.todolist_47_top, R.drawable.todolist_47_bottom,
                        -1, -1, R.drawable.todolist_47_tick, -1, true));
                todoItems.add(new ToDoListItemData(48, R.drawable.todolist_48_top, R.drawable.todolist_48_bottom,
                        -1, -1, R.drawable.todolist_48_tick, -1, true));
                todoItems.add(new ToDoListItemData(49, R.drawable.todolist_49_top, R.drawable.todolist_49_bottom,
                        R.drawable.todolist_49_left, R.drawable.todolist_49_right, -1, R.drawable.todolist_49_line, true));
                todoItems.add(new ToDoListItemData(50, R.drawable.todolist_50_top, R.drawable.todolist_50_bottom,
                        -1, -1, -1, R.drawable.todolist_50_line, true));
                todoItems.add(new ToDoListItemData(51, R.drawable.todolist_51_top, R.drawable.todolist_51_bottom,
                        -1, -1, R.drawable.todolist_51_tick, -1, true));
                todoItems.add(new ToDoListItemData(52, R.drawable.todolist_52_top, R.drawable.todolist_52_bottom,
                        R.drawable.todolist_52_left, R.drawable.todolist_52_right, -1, R.drawable.todolist_52_line, true));
                todoItems.add(new ToDoListItemData(53, R.drawable.todolist_53_top, R.drawable.todolist_53_bottom,
                        R.drawable.todolist_53_left, R.drawable.todolist_53_right, -1, R.drawable.todolist_53_line, true));
                todoItems.add(new ToDoListItemData(54, R.drawable.todolist_54_top, R.drawable.todolist_54_bottom,
                        R.drawable.todolist_54_left, R.drawable.todolist_54_right, -1, R.drawable.todolist_54_line, true));
                // The last default entry, index 55, uses the plain bottom drawable, unlike the
                // Taiwan entry.
                todoItems.add(new ToDoListItemData(55, R.drawable.todolist_55_top, R.drawable.todolist_55_bottom,
                        R.drawable.todolist_55_left, R.drawable.todolist_55_right, -1, R.drawable.todolist_55_line, true));
            }
            // Reverses the list once, so index 55 is at position 0 and index 0 at position 53.
            // Because of the gaps, position equals 55 minus index only for indices 26 and up. For
            // 19 to 24 it is 54 minus index, and for 0 to 17 it is 53 minus index. For example,
            // index 19 sits at position 35 and index 17 at position 36.
            Collections.reverse(todoItems);
        }
        // Returns the cached, reversed list itself.
        return todoItems;
    }

    /**
     * Returns 54 list templates, each with first argument 0. Like the to-do table, the indices
     * skip 18 and 25. The entries are added ascending and reversed once.
     */
    public List<CustomTemplate> getListTemplates(Context context) {
        if (null == listTemplates) {
            // Stored in the field before the adds, so the returned object is the one filled here.
            listTemplates = new ArrayList<>();
            String country = context.getResources().getConfiguration().locale.getCountry();
            // The Taiwan table uses _taiwan image names at indices 4, 5, 8 to 13, 19, 24, 27, 30,
            // 31, 34, 38, 45 and 51 to 55. The other entries share the default file names.
            if ("TW".equals(country)) {
                // For indices 0 to 24 the image number is the index plus one: index 0 uses
                // 010101.jpg and index 19 uses 012001.jpg.
                listTemplates.add(new CustomTemplate(0, 0, "010101.jpg", R.string.wait_do_list_1));
                listTemplates.add(new CustomTemplate(0, 1, "010201.jpg", R.string.wait_do_list_2));
                listTemplates.add(new CustomTemplate(0, 2, "010301.jpg", R.string.wait_do_list_3));
                listTemplates.add(new CustomTemplate(0, 3, "010401.jpg", R.string.wait_do_list_4));
                listTemplates.add(new CustomTemplate(0, 4, "010501_taiwan.jpg", R.string.wait_do_list_5));
                listTemplates.add(new CustomTemplate(0, 5, "010601_taiwan.jpg", R.string.wait_do_list_6));
                listTemplates.add(new CustomTemplate(0, 6, "010701.jpg", R.string.matters_of_work));
                listTemplates.add(new CustomTemplate(0, 7, "010801.jpg", R.string.shop_list));
                listTemplates.add(new CustomTemplate(0, 8, "010901_taiwan.jpg", R.string.meeting_notice));
                listTemplates.add(new CustomTemplate(0, 9, "011001_taiwan.jpg", R.string.recite_words));
                listTemplates.add(new CustomTemplate(0, 10, "011101_taiwan.jpg", R.string.study_plan));
                listTemplates.add(new CustomTemplate(0, 11, "011201_taiwan.jpg", R.string.course_list));
                listTemplates.add(new CustomTemplate(0, 12, "011301_taiwan.jpg", R.string.love_list));
                listTemplates.add(new CustomTemplate(0, 13, "011401_taiwan.jpg", R.string.today_menu));
                listTemplates.add(new CustomTemplate(0, 14, "011501.jpg", R.string.menu_2));
                listTemplates.add(new CustomTemplate(0, 15, "011601.jpg", R.string.wait_do_list_7));
                listTemplates.add(new CustomTemplate(0, 16, "011701.jpg", R.string.wait_do_list_8));
                listTemplates.add(new CustomTemplate(0, 17, "011801.jpg", R.string.wait_do_list_9));
                // Index 18 is absent. Index 17 is followed by 19, whose image number 20 still
                // follows the plus-one rule, up to index 24.
                listTemplates.add(new CustomTemplate(0, 19, "012001_taiwan.jpg", R.string.fit_plan));
                listTemplates.add(new CustomTemplate(0, 20, "012101.jpg", R.string.travel_list));
                listTemplates.add(new CustomTemplate(0, 21, "012201.jpg", R.string.day_plan));
                listTemplates.add(new CustomTemplate(0, 22, "012301.jpg", R.string.wish_list));
                listTemplates.add(new CustomTemplate(0, 23, "012401.jpg", R.string.week_plan));
                listTemplates.add(new CustomTemplate(0, 24, "012501_taiwan.jpg", R.string.homework_list));
                // Index 25 is absent too. From index 26 on, the image number equals the index, so
                // index 26 uses 012601.jpg and index 55 uses 015501.jpg.
                listTemplates.add(new CustomTemplate(0, 26, "012601.jpg", R.string.wait_do_list_10));
                listTemplates.add(new CustomTemplate(0, 27, "012701_taiwan.jpg", R.string.today_plan));
                listTemplates.add(new CustomTemplate(0, 28, "012801.jpg", R.string.wait_do_list_11));
                listTemplates.add(new CustomTemplate(0, 29, "012901.jpg", R.string.lose_weight));
                listTemplates.add(new CustomTemplate(0, 30, "013001_taiwan.jpg", R.string.today_menu_2));
                listTemplates.add(new CustomTemplate(0, 31, "013101_taiwan.jpg", R.string.wait_do_list_12));
                listTemplates.add(new CustomTemplate(0, 32, "013201.jpg", R.string.wait_do_list_13));
                listTemplates.add(new CustomTemplate(0, 33, "013301.jpg", R.string.metting_list));
                listTemplates.add(new CustomTemplate(0, 34, "013401_taiwan.jpg", R.string.love_list_));
                listTemplates.add(new CustomTemplate(0, 35, "013501.jpg", R.string.travel_list1));
                listTemplates.add(new CustomTemplate(0, 36, "013601.jpg", R.string.list_0));
                listTemplates.add(new CustomTemplate(0, 37, "013701.jpg", R.string.wait_do_list_14));
                listTemplates.add(new CustomTemplate(0, 38, "013801_taiwan.jpg", R.string.list_1));
                listTemplates.add(new CustomTemplate(0, 39, "013901.jpg", R.string.list_2));
                listTemplates.add(new CustomTemplate(0, 40, "014001.jpg", R.string.list_3));
                listTemplates.add(new CustomTemplate(0, 41, "014101.jpg", R.string.list_4));
                listTemplates.add(new CustomTemplate(0, 42, "014201.jpg", R.string.list_5));
                listTemplates.add(new CustomTemplate(0, 43, "014301.jpg", R.string.list_6));
                listTemplates.add(new CustomTemplate(0, 44, "014401.jpg", R.string.list_7));
                listTemplates.add(new CustomTemplate(0, 45, "014501_taiwan.jpg", R.string.contract));
                listTemplates.add(new CustomTemplate(0, 46, "014601.jpg", R.string.list_8));
                listTemplates.add(new CustomTemplate(0, 47, "014701.jpg", R.string.list_9));
                listTemplates.add(new CustomTemplate(0, 48, "014801.jpg", R.string.list_10));
                listTemplates.add(new CustomTemplate(0, 49, "014901.jpg", R.string.list_11));
                listTemplates.add(new CustomTemplate(0, 50, "015001.jpg", R.string.list_12));
                listTemplates.add(new CustomTemplate(0, 51, "015101_taiwan.jpg", R.string.bill_of_fare));
                listTemplates.add(new CustomTemplate(0, 52, "015201_taiwan.jpg", R.string.day_list));
                listTemplates.add(new CustomTemplate(0, 53, "015301_taiwan.jpg", R.string.hope_list));
                listTemplates.add(new CustomTemplate(0, 54, "015401_taiwan.jpg", R.string.home_work_list));
                // The last Taiwan entry, index 55, moves to position 0 after the reversal.
                listTemplates.add(new CustomTemplate(0, 55, "015501_taiwan.jpg", R.string.wait_do_list_15));
            } else {
                // Default table. It has the same indices, gaps and order as the Taiwan table, with
                // the plain file names.
                listTemplates.add(new CustomTemplate(0, 0, "010101.jpg", R.string.wait_do_list_1));
                listTemplates.add(new CustomTemplate(0, 1, "010201.jpg", R.string.wait_do_list_2));
                listTemplates.add(new CustomTemplate(0, 2, "010301.jpg", R.string.wait_do_list_3));
                listTemplates.add(new CustomTemplate(0, 3, "010401.jpg", R.string.wait_do_list_4));
                listTemplates.add(new CustomTemplate(0, 4, "010501.jpg", R.string.wait_do_list_5));
                listTemplates.add(new CustomTemplate(0, 5, "010601.jpg", R.string.wait_do_list_6));
                listTemplates.add(new CustomTemplate(0, 6, "010701.jpg", R.string.matters_of_work));
                listTemplates.add(new CustomTemplate(0, 7, "010801.jpg", R.string.shop_list));
                listTemplates.add(new CustomTemplate(0, 8, "010901.jpg", R.string.meeting_notice));
                listTemplates.add(new CustomTemplate(0, 9, "011001.jpg", R.string.recite_words));
                listTemplates.add(new CustomTemplate(0, 10, "011101.jpg", R.string.study_plan));
                listTemplates.add(new CustomTemplate(0, 11, "011201.jpg", R.string.course_list));
                listTemplates.add(new CustomTemplate(0, 12, "011301.jpg", R.string.love_list));
                listTemplates.add(new CustomTemplate(0, 13, "011401.jpg", R.string.today_menu));
                listTemplates.add(new CustomTemplate(0, 14, "011501.jpg", R.string.menu_2));
                listTemplates.add(new CustomTemplate(0, 15, "011601.jpg", R.string.wait_do_list_7));
                listTemplates.add(new CustomTemplate(0, 16, "011701.jpg", R.string.wait_do_list_8));
                listTemplates.add(new CustomTemplate(0, 17, "011801.jpg", R.string.wait_do_list_9));
                // Index 19 directly follows 17 here too, keeping the same gaps as the Taiwan
                // table.
                listTemplates.add(new CustomTemplate(0, 19, "012001.jpg", R.string.fit_plan));
                listTemplates.add(new CustomTemplate(0, 20, "012101.jpg", R.string.travel_list));
                listTemplates.add(new CustomTemplate(0, 21, "012201.jpg", R.string.day_plan));
                listTemplates.add(new CustomTemplate(0, 22, "012301.jpg", R.string.wish_list));
                listTemplates.add(new CustomTemplate(0, 23, "012401.jpg", R.string.week_plan));
                listTemplates.add(new CustomTemplate(0, 24, "012501.jpg", R.string.homework_list));
                // Index 26 follows 24 directly, the second gap.
                listTemplates.add(new CustomTemplate(0, 26, "012601.jpg", R.string.wait_do_list_10));
                listTemplates.add(new CustomTemplate(0, 27, "012701.jpg", R.string.today_plan));
                listTemplates.add(new CustomTemplate(0, 28, "012801.jpg", R.string.wait_do_list_11));
                listTemplates.add(new CustomTemplate(0, 29, "012901.jpg", R.string.lose_weight));
                listTemplates.add(new CustomTemplate(0, 30, "013001.jpg", R.string.today_menu_2));
                listTemplates.add(new CustomTemplate(0, 31, "013101.jpg", R.string.wait_do_list_12));
                listTemplates.add(new CustomTemplate(0, 32, "013201.jpg", R.string.wait_do_list_13));
                listTemplates.add(new CustomTemplate(0, 33, "013301.jpg", R.string.metting_list));
                listTemplates.add(new CustomTemplate(0, 34, "013401.jpg", R.string.love_list_));
                listTemplates.add(new CustomTemplate(0, 35, "013501.jpg", R.string.travel_list1));
                listTemplates.add(new CustomTemplate(0, 36, "013601.jpg", R.string.list_0));
                listTemplates.add(new CustomTemplate(0, 37, "013701.jpg", R.string.list_1));
                listTemplates.add(new CustomTemplate(0, 38, "013801.jpg", R.string.wait_do_list_14));
                listTemplates.add(new CustomTemplate(0, 39, "013901.jpg", R.string.list_2));
                listTemplates.add(new CustomTemplate(0, 40, "014001.jpg", R.string.list_3));
                listTemplates.add(new CustomTemplate(0, 41, "014101.jpg", R.string.list_4));
                listTemplates.add(new CustomTemplate(0, 42, "014201.jpg", R.string.list_5));
                listTemplates.add(new CustomTemplate(0, 43, "014301.jpg", R.string.list_6));
                listTemplates.add(new CustomTemplate(0, 44, "014401.jpg", R.string.list_7));
                listTemplates.add(new CustomTemplate(0, 45, "014501.jpg", R.string.contract));
                listTemplates.add(new CustomTemplate(0, 46, "014601.jpg", R.string.list_8));
                listTemplates.add(new CustomTemplate(0, 47, "014701.jpg", R.string.list_9));
                listTemplates.add(new CustomTemplate(0, 48, "014801.jpg", R.string.list_10));
                listTemplates.add(new CustomTemplate(0, 49, "014901.jpg", R.string.list_11));
                listTemplates.add(new CustomTemplate(0, 50, "015001.jpg", R.string.list_12));
                listTemplates.add(new CustomTemplate(0, 51, "015101.jpg", R.string.bill_of_fare));
                listTemplates.add(new CustomTemplate(0, 52, "015201.jpg", R.string.day_list));
                listTemplates.add(new CustomTemplate(0, 53, "015301.jpg", R.string.hope_list));
                listTemplates.add(new CustomTemplate(0, 54, "015401.jpg", R.string.home_work_list));
                // The last default entry, index 55, mirrors the Taiwan entry without the suffix.
                listTemplates.add(new CustomTemplate(0, 55, "015501.jpg", R.string.wait_do_list_15));
            }
            // Reverses the list once, so index 55 lands at position 0 and index 0 at position 53.
            // The to-do list skips the same indices, so a given position holds the same index
            // value in both lists; for example, position 35 is index 19 in each.
            Collections.reverse(listTemplates);
        }
        // Returns the shared list object, not a copy.
        return listTemplates;
    }


    public ArrayList<CustomTemplate> getHolidayTemplates(Context context) {
        // Built only on the first call. Later calls return the stored list and ignore the Context.
        if (null == todoTemplates) {
            // Stored in the field before filling, like the other lists.
            todoTemplates = new ArrayList<>();
            // Reads the country once, when the list is built. A later locale change leaves the
            // chosen table in place.
            String country = context.getResources().getConfiguration().locale.getCountry();
            // Only the code TW selects the _taiwan image names. The string resources are the same
            // in both tables.
            if ("TW".equals(country)) {
                // Index 4 is added first, so it sits at position 0, the same highest-first order
                // as every other getter here.
                todoTemplates.add(new CustomTemplate(3, 4, "040501_taiwan.jpg", R.string.teacher));
                todoTemplates.add(new CustomTemplate(3, 3, "040401_taiwan.jpg", R.string.party_day));
                todoTemplates.add(new CustomTemplate(3, 2, "040301_taiwan.jpg", R.string.father_day));
                todoTemplates.add(new CustomTemplate(3, 1, "040201_taiwan.jpg", R.string.dragon_boat_festival));
                // Index 0 is last, at position 4 of the five entries.
                todoTemplates.add(new CustomTemplate(3, 0, "040101_taiwan.jpg", R.string.may_day_festival));
            } else {
                // Default table. It has the same order and labels as the Taiwan table, and only
                // the file names lack the suffix.
                todoTemplates.add(new CustomTemplate(3, 4, "040501.jpg", R.string.teacher));
                todoTemplates.add(new CustomTemplate(3, 3, "040401.jpg", R.string.party_day));
                todoTemplates.add(new CustomTemplate(3, 2, "040301.jpg", R.string.father_day));
                todoTemplates.add(new CustomTemplate(3, 1, "040201.jpg", R.string.dragon_boat_festival));
                // Index 0 closes the default table too, so positions 0 to 4 match between the two
                // tables.
                todoTemplates.add(new CustomTemplate(3, 0, "040101.jpg", R.string.may_day_festival));
            }
        }
        // Returns the stored object itself, so edits made by callers remain for later calls.
        return todoTemplates;
    }
}
