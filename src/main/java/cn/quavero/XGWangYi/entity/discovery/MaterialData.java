/*
 * Wraps one row for a multi-type list: either a list of DailyUser entries or a single
 * MaterialListItem, with getItemType telling the adapter which kind of row it is.
 */
package cn.quavero.XGWangYi.entity.discovery;

import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.DailyUser;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class MaterialData extends JsonUtils implements MultiItemEntity {
    private List<DailyUser> mDailyUserList;
    private MaterialListItem materialListItem;

    public MaterialData(List<DailyUser> mDailyUserList) {
        this.mDailyUserList = mDailyUserList;
    }

    public MaterialData(MaterialListItem materialListItem) {
        this.materialListItem = materialListItem;
    }

    public List<DailyUser> getmDailyUserList() {
        return mDailyUserList;
    }

    public void setmDailyUserList(List<DailyUser> mDailyUserList) {
        this.mDailyUserList = mDailyUserList;
    }

    @Override
    public int getItemType() {
        // Any non-null user list gives type 0, even an empty one; otherwise the type is 1, so an
        // item built with a null list also reports 1. Calling setmDailyUserList can change an
        // item's type after it is created.
        if (mDailyUserList != null) {
            return 0;
        }
        return 1;
    }

    public MaterialListItem getMaterialListItem() {
        return materialListItem;
    }

    public void setMaterialListItem(MaterialListItem materialListItem) {
        this.materialListItem = materialListItem;
    }
}
