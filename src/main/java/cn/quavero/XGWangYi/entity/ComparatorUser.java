/*
 * Orders Friend objects by user name: each name goes through StringUtils.toSortKey and is
 * lowercased, and the two keys are then compared as text.
 */
package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.entity.friendsMsg.Friend;
import cn.quavero.XGWangYi.utils.StringUtils;

import java.util.Comparator;

/**
 * ユーザー名の順で比較する。
 */

public class ComparatorUser implements Comparator {
  @Override
  public int compare(Object object1, Object object2) {
        // Either argument that is not a Friend makes the cast throw ClassCastException.
        Friend user1= (Friend) object1;
        Friend user2= (Friend) object2;

        String uStr1= StringUtils.toSortKey(user1.getUserName()).toLowerCase();
        String uStr2= StringUtils.toSortKey(user2.getUserName()).toLowerCase();

        return uStr1.compareTo(uStr2);

    }
}
