/*
 * Shows the user's collected questions grouped by school section, with a horizontal subject strip
 * above a ViewPager that has one CollectQuestionFragment per subject. init builds both adapters
 * over lists it creates and asks NavigationPresenter for navigation data. onGalleryLoaded splits
 * the returned subjects into per-section lists in subjectsBySection, copies the current section
 * into subjects and builds the pages. Tapping a subject moves the pager and pushes that subject
 * into the page's fragment. The section popup calls selectSection, which swaps subjects and
 * fragments for another section. subjects and fragments are cleared and refilled in place, never
 * reassigned, and the adapters are notified afterwards.
 */
package cn.quavero.XGWangYi.ui.questions;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter2.QuestionPagerAdapter;
import cn.quavero.XGWangYi.adapter2.QuestionSubjectAdapter;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;
import cn.quavero.XGWangYi.entity.SearchTopic.QuestionSubject;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.presenter.NavigationPresenter;
import cn.quavero.XGWangYi.callback.GalleryListener;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.utils.dialog.DialogFactory;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionCollectActivity extends BaseActivity implements GalleryListener {

    /**
     * The view fields below are assigned by QuestionCollectActivity_ViewBinding when
     * ButterKnife.bind runs in onCreate, and they are null before that.
     */
    RecyclerView rvType;
    ViewPager viewPager;
    ImageView ivBack;
    TextView tvGrand;
    LinearLayout layoutGrand;
    LinearLayout layoutEmpty;
    TextView tvEmpty;
    ImageView ivEmpty;
    LinearLayout layoutCollect;

    /**
     * Holds only the subjects of currentSection, in server order; an index here is also the
     * subject strip position and the pager page, because createFragments builds pages in this
     * order.
     */
    List<QuestionSubject> subjects;//科目列表
    QuestionSubjectAdapter subjectAdapter;

    /**
     * 科目列表，key=section,分开放到列表
     */
    Map<String, List<QuestionSubject>> subjectsBySection;

    /**
     * Index into subjects of the checked subject; selectSection resets it to 0 and
     * updateCollectCount writes the count to the subject at this index.
     */
    int selectedIndex;//当前科目的下标
    QuestionPagerAdapter pagerAdapter;
    /**
     * One page per entry of subjects, in the same order, rebuilt by createFragments.
     */
    List<BaseCollectFragment> fragments;
    /**
     * Key into subjectsBySection for the section on screen; onGalleryLoaded replaces it when the
     * server returns no subjects for it.
     */
    String currentSection = "初中";

    /**
     * Attached to this activity in init, before requestNav uses it.
     */
    NavigationPresenter presenter;
    User user;
    /**
     * Created in init; hideProgress and error check it for null, showProgress does not.
     */
    Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set and ButterKnife bound before init uses rvType and
        // viewPager, and setListener needs the subjectAdapter that init creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_question_collect);
        ButterKnife.bind(this);
        init();
        setListener();
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          finish();
                                      }
                                  });

        // Tapping another subject unchecks every subject, checks the tapped one, moves the pager
        // to the same index and hands the subject to that page; tapping the subject already
        // selected does nothing.
        subjectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DebugLog.logMessage(subjects.get(position).getCourseName()+"点击科目："+ position);
                if (selectedIndex != position) {
                    for (QuestionSubject subject : subjects) {
                        subject.setCheck(false);
                    }
                    selectedIndex = position;
                    subjects.get(position).setCheck(true);
                    subjectAdapter.notifyDataSetChanged();
                    viewPager.setCurrentItem(position);
                    // The page at this position belongs to this subject because pages and subjects
                    // share their order.
                    BaseCollectFragment fragment = pagerAdapter.getCachedFragment(position);
                    fragment.updateData(subjects.get(position));
                }
            }
        });

        // The section label opens the popup that switches between the three sections.
        layoutGrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSectionPopup();
            }
        });


    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void reLayout() {

    }

    @Override
    public void showProgress() {
        progressDialog.show();

    }

    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    @Override
    public void error(Throwable e) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        // A failed request hides the collection area and shows the empty layout with the network
        // error text and icon instead.
        layoutCollect.setVisibility(View.GONE);
        layoutEmpty.setVisibility(View.VISIBLE);
        tvEmpty.setText(R.string.net_error);
        ivEmpty.setImageResource(R.mipmap.icon_net_error);
    }


    /**
     * True until the first successful navigation result; that result builds the pages directly,
     * and later results rebuild them through selectSection.
     */
    private boolean firstLoad = true;

    @Override
    public void onGalleryLoaded(HttpReturnData.DecryptionData data) {
        // A code above zero is success; any other code shows the empty state with a failure toast
        // and leaves the lists unchanged. On success both collections are cleared first, so a
        // reload such as the one from updateCollectCount replaces the data rather than appending
        // to it, and a null list leaves the screen empty.
        if (data.code > 0) {
            subjectsBySection.clear();
            subjects.clear();
            if (data.paperscollectNavList != null) {
                DebugLog.logMessage("收藏夹导航列表getNavResult:" + data.toJson());
                List<QuestionSubject> section1 = new ArrayList<>();
                List<QuestionSubject> section2 = new ArrayList<>();
                List<QuestionSubject> section3 = new ArrayList<>();
                // A subject is sorted by its section name; one that matches none of the three
                // names is dropped, and a section with no subjects gets no map entry.
                for (QuestionSubject subject : data.paperscollectNavList) {
                    if ("小学".equals(subject.getSectionName())) {
                        section1.add(subject);
                    }
                    if ("初中".equals(subject.getSectionName())) {
                        section2.add(subject);
                    }
                    if ("高中".equals(subject.getSectionName())) {
                        section3.add(subject);
                    }
                }
                if (section1.size() > 0) {
                    subjectsBySection.put("小学", section1);
                }
                if (section2.size() > 0) {
                    subjectsBySection.put("初中", section2);
                }
                if (section3.size() > 0) {
                    subjectsBySection.put("高中", section3);
                }

                // Keep the current section if it still has subjects; otherwise take the first
                // non-empty of section2, section3 and section1, setting currentSection from the
                // matching string resource. Example: if the current section now has no entry and
                // only section3 has subjects, subjects gets section3.
                if (subjectsBySection.get(currentSection) != null && subjectsBySection.get(currentSection).size() > 0) {
                    subjects.addAll(subjectsBySection.get(currentSection));
                } else {//默认显示初中
                    if (section2.size() > 0) {
                        subjects.addAll(section2);
                        currentSection = mContext.getString(R.string.middle_school);
                    } else if (section3.size() > 0) {
                        subjects.addAll(section3);
                        currentSection = mContext.getString(R.string.high_school);
                    } else if (section1.size() > 0) {
                        subjects.addAll(section1);
                        currentSection = mContext.getString(R.string.primary);
                    }
                }

                // On the first result the pager has no pages yet, so they are built here with the
                // first subject checked. Later results reset the check to the first subject and
                // let selectSection rebuild the pages and return the pager to page 0.
                if (firstLoad) {
                    firstLoad = false;
                    tvGrand.setText(currentSection);
                    if (subjects.size() > 0) {
                        subjects.get(0).setCheck(true);
                    }
                    createFragments();
                    pagerAdapter.refresh();
                } else {
                    if (subjects.size() > 0) {
                        for (QuestionSubject subject : subjects) {
                            subject.setCheck(false);
                        }
                        subjects.get(0).setCheck(true);
                        selectSection(currentSection);
                    }
                }
            }
            // Runs for every successful result, so the strip shows the cleared or refilled list.
            subjectAdapter.notifyDataSetChanged();
            DebugLog.logMessage("获取到导航数据时subjectList sizi:" + subjects.size());
            // An empty subject list after a successful load means nothing is collected, so the
            // empty layout is shown with the empty text and icon.
            if (subjects.size() > 0) {
                layoutEmpty.setVisibility(View.GONE);
                layoutCollect.setVisibility(View.VISIBLE);
            } else {
                layoutEmpty.setVisibility(View.VISIBLE);
                layoutCollect.setVisibility(View.GONE);
                tvEmpty.setText(R.string.empty);
                ivEmpty.setImageResource(R.mipmap.icon_data_empty);
                showLongToast("你还没有收藏任何题目哦");
            }
        } else {
            layoutEmpty.setVisibility(View.VISIBLE);
            layoutCollect.setVisibility(View.GONE);
            tvEmpty.setText(R.string.empty);
            ivEmpty.setImageResource(R.mipmap.icon_data_empty);
            showLongToast("获取导航数据失败");
        }

    }

    @Override
    protected void init() {
        // The presenter and user must be set before requestNav, which reads both.
        progressDialog = DialogFactory.createLoadingDialog(mContext);
        presenter = new NavigationPresenter();
        presenter.attachView(this);
        user = UserSession.getInstance().getCurrentUser(mContext);
        requestNav();
        subjects = new ArrayList<>();
        subjectsBySection = new HashMap<>();
        fragments = new ArrayList<>();
        subjectAdapter = new QuestionSubjectAdapter(subjects);
        // Subjects scroll horizontally as tabs above the pager.
        rvType.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rvType.setAdapter(subjectAdapter);
        // fragments starts empty; the pager gets pages only after createFragments and
        // pagerAdapter.refresh run.
        pagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
    }

    /**
     * Leaves only the first subject of the current list checked and redraws the strip; does
     * nothing when the list is empty.
     */
    private void resetCheckedSubject() {
        if (subjects.size() == 0) return;
        for (QuestionSubject subject : subjects) {
            subject.setCheck(false);
        }
        subjects.get(0).setCheck(true);
        subjectAdapter.notifyDataSetChanged();
    }

    /**
     * 选择 section,给subjectList 和fragmentList赋值
     *
     * @param section 年级
     */
    public void selectSection(String section) {
        // Entries are put into subjectsBySection only for non-empty sections, so a non-null list
        // here always has an element at index 0; an unknown or empty section changes nothing and
        // only shows a toast.
        List<QuestionSubject> listTemp = subjectsBySection.get(section);
        if (listTemp != null) {
            selectedIndex = 0;
            // The pager goes back to page 0 to match selectedIndex, which was reset to 0 just
            // above.
            viewPager.setCurrentItem(0);//复位科目在第一个位置
            currentSection = section;
            subjects.clear();
            subjects.addAll(subjectsBySection.get(currentSection));
            tvGrand.setText(currentSection);
            subjects.get(0).setCheck(true);
            subjectAdapter.notifyDataSetChanged();
            if (subjects.size() > 0) {
                // Pages are rebuilt from the new subjects and the adapter refreshed; updateData is
                // sent to page 0 only when the adapter returns a fragment for it.
                createFragments();
                DebugLog.logMessage("刷新VPfragmentList" + fragments.size());
                pagerAdapter.refresh();
                BaseCollectFragment collectFragment = pagerAdapter.getCachedFragment(selectedIndex);
                DebugLog.logMessage(selectedIndex + " getCurrentFragment updateData subjectList" + subjects.size());
                if (collectFragment != null) {
                    collectFragment.updateData(subjects.get(selectedIndex));
                }
                layoutEmpty.setVisibility(View.GONE);
                layoutCollect.setVisibility(View.VISIBLE);
            } else {
                layoutEmpty.setVisibility(View.VISIBLE);
                layoutCollect.setVisibility(View.GONE);
            }
        } else {
            showLongToast(section + "还没有收藏数据哦");
        }

    }

    /**
     * 创建fragment
     */
    public void createFragments() {
        // Rebuilds the pages in the order of subjects, so callers fill subjects first and call
        // pagerAdapter.refresh afterwards. Each page gets its subject as JSON under
        // CollectQuestionFragment.SUBJECT_KEY in its arguments, which lets it read the subject
        // when it is created.
        fragments.clear();
        for (QuestionSubject subject : subjects) {
            Fragment fragment = new CollectQuestionFragment();
            Bundle args = new Bundle();
            args.putString(CollectQuestionFragment.SUBJECT_KEY, subject.toJson());
            fragment.setArguments(args);
            ((List) fragments).add(fragment);
        }
    }

    /**
     * 更改年级的popupwindow
     */
    public void showSectionPopup() {
        // The popup layout's three text views serve as the three section entries: tvTopic is high
        // school, tvAnswer middle school and tvAll primary.
        View contentView = getLayoutInflater().inflate(R.layout.dialog_switch_three, null);
        PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView tvTopic = (TextView) contentView.findViewById(R.id.tv_print_topic);
        TextView tvAnswer = (TextView) contentView.findViewById(R.id.tv_print_answer);
        TextView tvAll = (TextView) contentView.findViewById(R.id.tv_print_all);
        tvTopic.setText(R.string.high_school);
        tvAnswer.setText(R.string.middle_school);
        tvAll.setText(R.string.primary);
        // The entry to highlight is chosen by comparing currentSection with the three literal
        // section names; any other value highlights none.
        switch (currentSection) {
            case "高中":
                tvTopic.setTextColor(mContext.getResources().getColor(R.color.main_color_blue));
                break;
            case "初中":
                tvAnswer.setTextColor(mContext.getResources().getColor(R.color.main_color_blue));
                break;
            case "小学":
                tvAll.setTextColor(mContext.getResources().getColor(R.color.main_color_blue));
                break;
            default:
        }

        // Each tap resets all three colors, unchecks to the first subject, switches the section,
        // highlights the tapped entry and closes the popup.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvTopic.setTextColor(mContext.getResources().getColor(R.color.text_default_color));
                tvAnswer.setTextColor(mContext.getResources().getColor(R.color.text_default_color));
                tvAll.setTextColor(mContext.getResources().getColor(R.color.text_default_color));
                switch (v.getId()) {
                    case R.id.tv_print_topic://高中
                        resetCheckedSubject();
                        selectSection(mContext.getString(R.string.high_school));
                        tvTopic.setTextColor(mContext.getResources().getColor(R.color.main_color_blue));
                        break;
                    case R.id.tv_print_answer://初中
                        resetCheckedSubject();
                        selectSection(mContext.getString(R.string.middle_school));
                        tvAnswer.setTextColor(mContext.getResources().getColor(R.color.main_color_blue));
                        break;
                    case R.id.tv_print_all://小学
                        resetCheckedSubject();
                        selectSection(mContext.getString(R.string.primary));
                        tvAll.setTextColor(mContext.getResources().getColor(R.color.main_color_blue));
                        break;
                }
                window.dismiss();
            }
        };

        tvTopic.setOnClickListener(listener);
        tvAnswer.setOnClickListener(listener);
        tvAll.setOnClickListener(listener);

        window.setTouchable(true);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        // A non-null background drawable, here one with no bitmap, is what lets an outside touch
        // dismiss the popup on older Android versions.
        window.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        window.showAsDropDown(layoutGrand, 0, 0);
        // The activity window is dimmed to 0.8 alpha while the popup is open, and the dismiss
        // listener restores full alpha however the popup closes.
        BitmapUtils.setWindowAlpha(0.8f, QuestionCollectActivity.this);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                BitmapUtils.setWindowAlpha(1f, QuestionCollectActivity.this);

            }
        });
    }

    /**
     * 获取导航数据
     */
    public void requestNav() {
        // Builds the navigation request from the current user's id and login token; user must have
        // been loaded in init.
        HttpParameterData.InputParameter inputParameter = new HttpParameterData.InputParameter();
        inputParameter.datatype = "GetPPapersCollectNav_zxxk";
        inputParameter.userId = user.getUserId();
        inputParameter.token = user.getLoginToken();
        presenter.getNavigation(inputParameter);
    }


    /**
     * Takes the new collected count of the selected subject. A count below 1 reloads the whole
     * navigation, since the subject may have to leave the list. Any other count is written to the
     * subject at selectedIndex and the strip is redrawn. Example: a count of 0 calls requestNav,
     * while a count of 3 only updates the displayed number.
     */
    public void updateCollectCount(int count) {
        if (count < 1) {//数量为0重新刷新导航列表
            requestNav();
        } else {
            subjects.get(selectedIndex).setCollectCount(count);
            subjectAdapter.notifyDataSetChanged();
        }
    }
}
