package cn.quavero.XGWangYi.swipe;

/**
 * The screen behind a swipeable list: it builds the menu that slides out of each row.
 */
public interface SwipeHelper {

    SwipeMenuView createSwipeMenu();

    /**
     * The helper that SwipeUtils asks for a new menu for every row it wraps.
     */
    default SwipeHelper getSwipeCallback() {
        return this;
    }
}
