/*
 * Hosts the add-friend flow in one activity. onCreate parses the "friend_info" extra as JSON into
 * a Friend. When that yields null, it shows the search fragment. Otherwise it goes straight to the
 * verification fragment, with the same friend re-serialized under "friendStr". Both paths go
 * through showFragment, which adds the fragment into layout_content.
 */
package cn.quavero.XGWangYi.ui.friends;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.friendsMsg.Friend;

public class AddFriendsActivity extends BaseActivity {

    @BindView(R.id.layout_content)
    LinearLayout layoutContent;
    FindFriendFragment friendFragment;

    @Override
    protected void reLayout() {
    }

    @Override
    protected void init() {
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void findViewById() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_public2);
        ButterKnife.bind(this);

        friend = JsonUtils.jsonStrToObject(getIntent().getStringExtra("friend_info"), Friend.class);
        if (friend == null) {
            friendFragment = new FindFriendFragment();
            showFragment(friendFragment);
        } else {
            // This local shadows the field of the same name, so the field is assigned only on the
            // search path.
            FragmentFriendVertificat friendFragment = new FragmentFriendVertificat();
            Bundle bundle = new Bundle();
            bundle.putString("friendStr", friend.toJson());
            friendFragment.setArguments(bundle);
            showFragment(friendFragment);
        }
        setListener();

    }

    Friend friend;

    /**
     * Adds rather than replaces, so each call stacks another fragment over any already in
     * layout_content. Commit schedules the transaction rather than running it at once.
     */
    private void showFragment(BaseFragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.layout_content, fragment);
        fragmentTransaction.commit();
    }

}
