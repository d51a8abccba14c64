/*
 * Builds the journey home screen: a pull-to-refresh list whose header views hold a swipeable
 * banner card stack, a three-tile photo album block, up to six guide tiles and a featured travel
 * note, with the other notes shown as list rows. initView creates the list and adapter first, then
 * inflates each header in display order. doBusiness asks the presenter for the page, and the
 * presenter answers through onLoadTravelData, which hands each non-null section to its own loader
 * and hides the header of any null section. When the request fails, the last cached page JSON, if
 * there is one, is rendered instead. Header tiles carry ids or list indexes in their view tags,
 * and onWidgetClick reads these to open the matching screen. Scrolling swaps an in-list search
 * panel for a floating bar whose background alpha grows with the scrolled distance, while the card
 * listeners reload images so the top card shows its picture and the cards beneath show a
 * placeholder.
 */
package com.beldavik.module.journey.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beyondsw.lib.widget.StackCardsView;
import com.bumptech.glide.Glide;
import com.beldavik.LyConfig;
import com.beldavik.R;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.http.H5UrlApi;
import com.beldavik.model.JourneyHomeModel;
import com.beldavik.model.LabelBean;
import com.beldavik.model.journey.JourneyBaseCardItem;
import com.beldavik.model.journey.JourneyImageCardItem;
import com.beldavik.module.common.activity.WebMessageActivity;
import com.beldavik.module.explore.template.model.JsonUtils;
import com.beldavik.module.journey.activity.TravelDetailActivity;
import com.beldavik.module.journey.activity.TravelHomeActivity;
import com.beldavik.module.journey.activity.TravelSearchActivity;
import com.beldavik.module.journey.activity.TravelStrategyActivity;
import com.beldavik.module.journey.adapter.JourneyAdapter;
import com.beldavik.module.journey.adapter.JourneyStackCardsAdapter;
import com.beldavik.module.journey.presenter.JourneyHomePresenter;
import com.beldavik.module.journey.view.IJourneyHomeView;
import com.beldavik.module.journey.widget.dialog.JourneyWriteDialog;
import com.beldavik.module.member.activity.LightTravelDetailActivity;
import com.beldavik.module.member.activity.LightTravelListActivity;
import com.beldavik.util.CommSharedPreferencesUtil;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.GlideUtils;
import com.beldavik.util.LogUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.StringUtils;
import com.beldavik.util.TimeUtils;
import com.beldavik.view.BadgeCircleImageView;
import com.beldavik.view.CustomLinearLayoutManager;
import com.beldavik.view.FlowLayout;
import com.beldavik.view.HomeUtils;
import com.beldavik.view.UIsUtils;
import com.beldavik.view.roundedimageview.RoundedImageView;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.LvyAnimRefreshHeader;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the MVP view for JourneyHomePresenter and is also its own listener for refresh, clicks,
 * handler messages and card swipes, so every callback below works on the shared view fields that
 * the header builders fill in.
 */
public class JourneyFragment extends MvpBaseFragment<IJourneyHomeView, JourneyHomePresenter> implements IJourneyHomeView, SuperRecyclerView.LoadingStateListener, SuperBaseAdapter.OnItemClickListener, Handler.Callback,StackCardsView.OnCardSwipedListener {
    private static final String ARG_PARAM1 = "param1";
    private static final int PAGE_COUNT = 10;  //每页10条
    /**
     * Message code posted to the worker handler once at setup and again after a card dismissal;
     * onCardDismiss re-appends a card only while no message of this kind is still queued.
     */
    private static final int MSG_START_LOAD_DATA = 0x1;
    /**
     * Only used to clear the main handler's queue in onDestroyView.
     */
    private static final int MSG_DATA_LOAD_DONE = 0x2;
    private static final String TAG = "JourneyFragment";
    private View strategyHeadView;
    private TextView journey_stragy_title_tv;
    private TextView journey_stragy_des_tv;
    private ImageView journey_strategy_cityimg;
    private ImageView journey_strategy_cityimg2;
    private ImageView journey_strategy_cityimg3;
    private ImageView journey_strategy_cityimg4;
    private ImageView journey_strategy_cityimg5;
    private ImageView journey_strategy_cityimg6;
    private View travelNodeHeadView;
    private LinearLayout journey_travles_top_ll;
    private RelativeLayout journey_travles_rl;
    private TextView journey_travles_title_tv;
    private TextView journey_travles_des_tv;
    private TextView journey_travles_notestitle_tv;
    private TextView journey_travles_notesdes_tv;
    private TextView journey_travles_username;
    private TextView journey_travles_city_tv;
    private TextView journey_travles_seeno_tv;
    private TextView journey_travles_love_tv;
    private RoundedImageView journey_travles_rv;
    private BadgeCircleImageView journey_travles_usrlogo;
    private FlowLayout journey_travles_tags;
    private RelativeLayout journey_travles_top_rl;
    private TextView journey_travles_zai;

    private View footerHeadView;
    private View searchHeadView;
    private View albumsHeadView;
    private RelativeLayout topSearchPanel;
    private StackCardsView journey_cardsView;
    private JourneyStackCardsAdapter journeyStackCardsAdapter;
    private LinearLayout topSearchPanel_pll;
    private ImageView newJourneyTv;
    private TextView journey_albums_title_tv;
    private TextView journey_albums_first_lable_tv;
    private TextView journey_albums_sec_lable_tv;
    private TextView journey_albums_thr_lable_tv;
    private TextView journey_albums_des_tv;
    private RoundedImageView journey_albums_first_rv;
    private RoundedImageView journey_albums_sec_rv;
    private RoundedImageView journey_albums_thr_rv;
    private RelativeLayout journey_albums_sec_rl;
    private RelativeLayout journey_albums_thr_rl;
    private RelativeLayout journey_albums_top_rl;
    private RelativeLayout journey_albums_first_rl;
    private LinearLayout journey_strategy_parent1;
    private LinearLayout journey_strategy_parent2;
    private RelativeLayout journey_strategy_rl;
    private RelativeLayout journey_strategy_rl2;
    private RelativeLayout journey_strategy_rl3;
    private RelativeLayout journey_strategy_rl4;
    private RelativeLayout journey_strategy_rl5;
    private RelativeLayout journey_strategy_rl6;

    private RelativeLayout journey_strategy_top_rl;
    private TextView journey_albums_first_location_tv;
    private TextView journey_albums_sec_location_tv;
    private TextView journey_albums_thr_location_tv;
    private LinearLayout journey_albums_first_rl_p;

    /**
     * Backing list given to JourneyAdapter at creation; loadTravelNoteBody later replaces the
     * adapter's rows through setDatas.
     */
    private List<JourneyHomeModel.TravelNotedetail> list = new ArrayList<>();
    private SuperRecyclerView superRecyclerView;
    private JourneyAdapter mAdapter;

    float mThreshold = 300;
    /**
     * Net sum of vertical scroll deltas since the view was built; divided by maxDistance to get
     * the floating bar's alpha, so after 1200 px of net downward scroll the bar is fully opaque.
     */
    int mDistance = 0;
    int maxDistance = 1200;
    private DealViewScrollManager dealViewScrollManager;
    /**
     * Banner entries that have a cover, repeated three times by loadBanner; loadData turns each
     * entry into one stack card.
     */
    List<JourneyHomeModel.JourneyBanner> cardlists = new ArrayList<>();
    /**
     * Guide entries addressed by the Integer tags on the six guide tiles; loadTravelStrategy
     * points it at the list it receives.
     */
    List<JourneyHomeModel.TravelGuidesdetail> strategylist = new ArrayList<>();
    private HandlerThread mWorkThread;
    /**
     * Handler on the data_loader HandlerThread; it and mMainHandler both use this fragment as
     * their callback.
     */
    private Handler mWorkHandler;
    private Handler mMainHandler;
    /**
     * Start position passed to loadData; loadBanner and onDestroyView both reset it to 0. Declared
     * volatile so a write made on one thread is seen by reads on another.
     */
    private volatile int mStartIndex;
    private int mCardIndex;
    CustomLinearLayoutManager layoutManager;

    /**
     * Stores param1 in the arguments Bundle under ARG_PARAM1, so the value is kept when the system
     * re-creates the fragment.
     */
    public static JourneyFragment newInstance(String param1) {
        JourneyFragment fragment = new JourneyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showProgress(int what) {
        // A pull-to-refresh already shows the refresh header, so the full loading view is used
        // only for other requests; onRefresh sets haspullToRefresh before it asks the presenter.
        if (!haspullToRefresh) {
            loading();
        }
    }

    @Override
    public void onCompleted(int what) {
        // Closes the refresh header whether or not data arrived, then ends the loading state.
        superRecyclerView.completeRefresh();
        loadComplete();
    }

    @Override
    public void onError(Throwable e, int what) {
        superRecyclerView.completeRefresh();
        // On failure, the page JSON cached under JOURNEYHOME_DATA_CACHE is parsed and rendered
        // through the normal success path, so the screen keeps content; the error view appears
        // only when no cached string exists.
        String json=CommSharedPreferencesUtil.getInstance(getActivity()).getString("JOURNEYHOME_DATA_CACHE");
        if (!StringUtils.isEmpty(json)){
            JourneyHomeModel homeModel=JsonUtils.fromJson(json,JourneyHomeModel.class);
            onLoadTravelData(homeModel);
        }else {
            loadError(e);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // initSuperRecyclerView must run first, because every header method below inflates against
        // superRecyclerView's parent and adds to mAdapter, and both are created there. The headers
        // then appear above the notes in the order they are added.
        initSuperRecyclerView();
        addSearchHeadView();
        addTopAlbumsHeadView();
        addStrategyHeadView();
        addTravlesHeadView();
        addFooter();
    }

    @Override
    public void doBusiness() {
        // Starts the page request; the result comes back through onLoadTravelData, or through
        // onError on failure, with onCompleted closing the loading state.
        getPresenter().getTravelhomePage();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_journey;
    }

    @Override
    public void onWidgetClick(View v) {
        // Routes every click registered with setOnClickListener(this). Several ids share a target:
        // the strategy header bar and journey_youji_rl both open the strategy list,
        // journey_gonglue_rl and the note header bar both open the light-travel list, and
        // journey_lvtu_rl and the albums header bar both open the travel home.
        switch (v.getId()) {
            case R.id.journey_youji_rl:
            case R.id.journey_strategy_top_rl:
                TravelStrategyActivity.startActivity(getActivity());
                break;
            case R.id.journey_albums_top_rl:
                TravelHomeActivity.startActivityToTravelHome(getActivity());
                break;

            case R.id.journey_strategy_rl:
                // A tile has no tag until loadTravelStrategy binds it, so a click before data
                // arrives does nothing; the tag is the tile's index into strategylist.
                if (journey_strategy_rl.getTag() != null) {
                    int index = (int) journey_strategy_rl.getTag();
                    JourneyHomeModel.TravelGuidesdetail travelGuidesdetail = strategylist.get(index);
                    if (travelGuidesdetail != null) {
                        // The guide id is the only query parameter passed to
                        // H5UrlApi.buildStrategyUrl, and the guide title becomes the web page
                        // title.
                        HashMap<String, String> params = new HashMap<>();
                        params.put("id", travelGuidesdetail.id);
                        String redirectUrl = H5UrlApi.buildStrategyUrl(params);
                        WebMessageActivity.startActivity(mActivity, redirectUrl, travelGuidesdetail.title);
                    }
                }
                break;
            case R.id.journey_strategy_rl2:
                if (journey_strategy_rl2.getTag() != null) {
                    int index = (int) journey_strategy_rl2.getTag();
                    // Here the index is checked against the size of strategylist, and an
                    // out-of-range tile resolves to null, which skips the launch.
                    JourneyHomeModel.TravelGuidesdetail travelGuidesdetail = index < strategylist.size() ? strategylist.get(index) : null;
                    if (travelGuidesdetail != null) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("id", travelGuidesdetail.id);
                        String redirectUrl = H5UrlApi.buildStrategyUrl(params);
                        WebMessageActivity.startActivity(mActivity, redirectUrl, travelGuidesdetail.title);
                    }
                }
                break;
            case R.id.journey_strategy_rl3:
                if (journey_strategy_rl3.getTag() != null) {
                    int index = (int) journey_strategy_rl3.getTag();
                    JourneyHomeModel.TravelGuidesdetail travelGuidesdetail = index < strategylist.size() ? strategylist.get(index) : null;
                    if (travelGuidesdetail != null) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("id", travelGuidesdetail.id);
                        String redirectUrl = H5UrlApi.buildStrategyUrl(params);
                        WebMessageActivity.startActivity(mActivity, redirectUrl, travelGuidesdetail.title);
                    }
                }
                break;
            case R.id.journey_strategy_rl4:
                if (journey_strategy_rl4.getTag() != null) {
                    int index = (int) journey_strategy_rl4.getTag();
                    JourneyHomeModel.TravelGuidesdetail travelGuidesdetail = strategylist.get(index);
                    if (travelGuidesdetail != null) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("id", travelGuidesdetail.id);
                        String redirectUrl = H5UrlApi.buildStrategyUrl(params);

                        WebMessageActivity.startActivity(mActivity, redirectUrl, travelGuidesdetail.title);
                    }
                }
                break;

            case R.id.journey_strategy_rl5:
                if (journey_strategy_rl5.getTag() != null) {
                    int index = (int) journey_strategy_rl5.getTag();
                    JourneyHomeModel.TravelGuidesdetail travelGuidesdetail = index < strategylist.size() ? strategylist.get(index) : null;
                    if (travelGuidesdetail != null) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("id", travelGuidesdetail.id);
                        String redirectUrl = H5UrlApi.buildStrategyUrl(params);
                        WebMessageActivity.startActivity(mActivity, redirectUrl, travelGuidesdetail.title);
                    }
                }
                break;
            case R.id.journey_strategy_rl6:
                if (journey_strategy_rl6.getTag() != null) {
                    int index = (int) journey_strategy_rl6.getTag();
                    JourneyHomeModel.TravelGuidesdetail travelGuidesdetail = index < strategylist.size() ? strategylist.get(index) : null;
                    if (travelGuidesdetail != null) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("id", travelGuidesdetail.id);
                        String redirectUrl = H5UrlApi.buildStrategyUrl(params);
                        WebMessageActivity.startActivity(mActivity, redirectUrl, travelGuidesdetail.title);
                    }
                }
                break;

            case R.id.journey_travles_top_rl:
                LightTravelListActivity.start(getActivity());
                break;
            case R.id.journey_travles_top_ll:
                // The tag holds the featured note's id, set at the end of loadTravelNoteTitle;
                // String.valueOf turns it into the id string that the detail screen takes.
                if (journey_travles_top_ll.getTag() != null) {
                    LightTravelDetailActivity.start(getActivity(), String.valueOf(journey_travles_top_ll.getTag()), LightTravelDetailActivity.AUTHOR_CENTER_TYPE_NO_SELF);
                }
                break;
            case R.id.journey_albums_first_rl:
                // Album tiles carry the picture detail id set in loadTravelPicture; an untagged
                // tile is ignored.
                if (journey_albums_first_rl.getTag() != null) {
                    TravelDetailActivity.startActivityToTravelDetail(getActivity(), String.valueOf(journey_albums_first_rl.getTag()));
                }
                break;
            case R.id.journey_albums_sec_rl:
                if (journey_albums_sec_rl.getTag() != null) {
                    TravelDetailActivity.startActivityToTravelDetail(getActivity(), String.valueOf(journey_albums_sec_rl.getTag()));
                }
                break;
            case R.id.journey_albums_thr_rl:
                if (journey_albums_thr_rl.getTag() != null) {
                    TravelDetailActivity.startActivityToTravelDetail(getActivity(), String.valueOf(journey_albums_thr_rl.getTag()));
                }
                break;
            case R.id.journey_gonglue_rl:
                LightTravelListActivity.start(getActivity());
                break;
            case R.id.journey_lvtu_rl:
                TravelHomeActivity.startActivityToTravelHome(getActivity());
                break;
            case R.id.journey_search_tv:
                TravelSearchActivity.startActivityToTravelSearch(getActivity(), 0);
                break;

            case R.id.new_journey_tv:

                // A fresh dialog is built on every click of the new-journey button.
                JourneyWriteDialog journeyWriteDialog = new JourneyWriteDialog(getActivity());
                journeyWriteDialog.show();
                break;
            case R.id.tv_add_footerview:
                // Each click inflates and appends one more footer, so repeated clicks stack up
                // footers.
                addFootView();
                break;
            default:
                break;
        }
    }

    private void addSearchHeadView() {
        // The parent is passed only so the inflated root gets layout params; attachToRoot is false
        // because the adapter adds the view as a header.
        searchHeadView = getLayoutInflater().inflate(R.layout.item_journey_head_search, (ViewGroup) superRecyclerView.getParent(), false);
        mAdapter.addHeaderView(searchHeadView);

        journey_cardsView = (StackCardsView) searchHeadView.findViewById(R.id.journey_cards);
        // Registering this fragment routes dismissals to onCardDismiss and drags to
        // onCardScrolled.
        journey_cardsView.addOnCardSwipedListener(this);

        // Each card is made as wide as the screen.
        journey_cardsView.setItemWidth(UIsUtils.getScreenWidth());
        journeyStackCardsAdapter = new JourneyStackCardsAdapter();
        journey_cardsView.setAdapter(journeyStackCardsAdapter);

        searchHeadView.findViewById(R.id.journey_youji_rl).setOnClickListener(this);
        searchHeadView.findViewById(R.id.journey_gonglue_rl).setOnClickListener(this);
        searchHeadView.findViewById(R.id.journey_lvtu_rl).setOnClickListener(this);
        searchHeadView.findViewById(R.id.journey_search_tv).setOnClickListener(this);
        topSearchPanel = (RelativeLayout) searchHeadView.findViewById(R.id.topSearchPanel);

        // Both handlers dispatch to handleMessage on this fragment; mWorkHandler runs on the
        // HandlerThread's looper, so the thread must be started before getLooper is called.
        mMainHandler = new Handler(this);
        mWorkThread = new HandlerThread("data_loader");
        mWorkThread.start();
        mWorkHandler = new Handler(mWorkThread.getLooper(), this);
        // One MSG_START_LOAD_DATA is queued straight away, before any banner data exists.
        mWorkHandler.obtainMessage(MSG_START_LOAD_DATA).sendToTarget();

    }

    /**
     * Finds the three album tiles with their labels and locations; only the tiles and the header
     * bar get click listeners, and the tiles do nothing until loadTravelPicture tags them.
     */
    private void addTopAlbumsHeadView() {
        albumsHeadView = getLayoutInflater().inflate(R.layout.item_journey_top_albums, (ViewGroup) superRecyclerView.getParent(), false);
        mAdapter.addHeaderView(albumsHeadView);
        journey_albums_title_tv = (TextView) albumsHeadView.findViewById(R.id.journey_albums_title_tv);
        journey_albums_des_tv = (TextView) albumsHeadView.findViewById(R.id.journey_albums_des_tv);
        journey_albums_first_rv = (RoundedImageView) albumsHeadView.findViewById(R.id.journey_albums_first_rv);
        journey_albums_sec_rv = (RoundedImageView) albumsHeadView.findViewById(R.id.journey_albums_sec_rv);
        journey_albums_thr_rv = (RoundedImageView) albumsHeadView.findViewById(R.id.journey_albums_thr_rv);
        journey_albums_first_lable_tv = (TextView) albumsHeadView.findViewById(R.id.journey_albums_first_lable_tv);
        journey_albums_sec_lable_tv = (TextView) albumsHeadView.findViewById(R.id.journey_albums_sec_lable_tv);
        journey_albums_thr_lable_tv = (TextView) albumsHeadView.findViewById(R.id.journey_albums_thr_lable_tv);
        journey_albums_sec_rl = (RelativeLayout) albumsHeadView.findViewById(R.id.journey_albums_sec_rl);
        journey_albums_thr_rl = (RelativeLayout) albumsHeadView.findViewById(R.id.journey_albums_thr_rl);
        journey_albums_top_rl = (RelativeLayout) albumsHeadView.findViewById(R.id.journey_albums_top_rl);
        journey_albums_first_rl = (RelativeLayout) albumsHeadView.findViewById(R.id.journey_albums_first_rl);
        journey_albums_first_location_tv = (TextView) albumsHeadView.findViewById(R.id.journey_albums_first_location_tv);
        journey_albums_sec_location_tv = (TextView) albumsHeadView.findViewById(R.id.journey_albums_sec_location_tv);
        journey_albums_thr_location_tv = (TextView) albumsHeadView.findViewById(R.id.journey_albums_thr_location_tv);
        journey_albums_first_rl_p = (LinearLayout) albumsHeadView.findViewById(R.id.journey_albums_first_rl_p);

        journey_albums_first_rl.setOnClickListener(this);
        journey_albums_sec_rl.setOnClickListener(this);
        journey_albums_thr_rl.setOnClickListener(this);
        journey_albums_top_rl.setOnClickListener(this);
    }

    /**
     * Finds the guide header's six tiles, their images, and the two row containers that
     * loadTravelStrategy shows or hides according to the guide count.
     */
    private void addStrategyHeadView() {
        strategyHeadView = getLayoutInflater().inflate(R.layout.item_journey_strategy, (ViewGroup) superRecyclerView.getParent(), false);
        mAdapter.addHeaderView(strategyHeadView);
        journey_stragy_title_tv = (TextView) strategyHeadView.findViewById(R.id.journey_stragy_title_tv);
        journey_stragy_des_tv = (TextView) strategyHeadView.findViewById(R.id.journey_stragy_des_tv);
        journey_strategy_top_rl = (RelativeLayout) strategyHeadView.findViewById(R.id.journey_strategy_top_rl);
        journey_strategy_top_rl.setOnClickListener(this);
        journey_strategy_cityimg = (ImageView) strategyHeadView.findViewById(R.id.journey_strategy_cityimg);
        journey_strategy_cityimg2 = (ImageView) strategyHeadView.findViewById(R.id.journey_strategy_cityimg2);
        journey_strategy_cityimg3 = (ImageView) strategyHeadView.findViewById(R.id.journey_strategy_cityimg3);
        journey_strategy_cityimg4 = (ImageView) strategyHeadView.findViewById(R.id.journey_strategy_cityimg4);
        journey_strategy_cityimg5 = (ImageView) strategyHeadView.findViewById(R.id.journey_strategy_cityimg5);
        journey_strategy_cityimg6 = (ImageView) strategyHeadView.findViewById(R.id.journey_strategy_cityimg6);

        journey_strategy_parent1 = (LinearLayout) strategyHeadView.findViewById(R.id.journey_strategy_parent1);
        journey_strategy_parent2 = (LinearLayout) strategyHeadView.findViewById(R.id.journey_strategy_parent2);

        journey_strategy_rl = (RelativeLayout) strategyHeadView.findViewById(R.id.journey_strategy_rl);
        journey_strategy_rl2 = (RelativeLayout) strategyHeadView.findViewById(R.id.journey_strategy_rl2);
        journey_strategy_rl3 = (RelativeLayout) strategyHeadView.findViewById(R.id.journey_strategy_rl3);
        journey_strategy_rl4 = (RelativeLayout) strategyHeadView.findViewById(R.id.journey_strategy_rl4);
        journey_strategy_rl5 = (RelativeLayout) strategyHeadView.findViewById(R.id.journey_strategy_rl5);
        journey_strategy_rl6 = (RelativeLayout) strategyHeadView.findViewById(R.id.journey_strategy_rl6);
        journey_strategy_rl.setOnClickListener(this);
        journey_strategy_rl2.setOnClickListener(this);
        journey_strategy_rl3.setOnClickListener(this);
        journey_strategy_rl4.setOnClickListener(this);
        journey_strategy_rl5.setOnClickListener(this);
        journey_strategy_rl6.setOnClickListener(this);


    }

    /**
     * Finds the featured-note header views; journey_travles_top_rl opens the note list, and
     * journey_travles_top_ll opens the note whose id is in its tag.
     */
    private void addTravlesHeadView() {
        travelNodeHeadView = getLayoutInflater().inflate(R.layout.item_journey_travels_head, (ViewGroup) superRecyclerView.getParent(), false);
        mAdapter.addHeaderView(travelNodeHeadView);
        journey_travles_title_tv = (TextView) travelNodeHeadView.findViewById(R.id.journey_travles_title_tv);
        journey_travles_des_tv = (TextView) travelNodeHeadView.findViewById(R.id.journey_travles_des_tv);
        journey_travles_notesdes_tv = (TextView) travelNodeHeadView.findViewById(R.id.journey_travles_notesdes_tv);
        journey_travles_username = (TextView) travelNodeHeadView.findViewById(R.id.journey_travles_username);
        journey_travles_city_tv = (TextView) travelNodeHeadView.findViewById(R.id.journey_travles_city_tv);
        journey_travles_seeno_tv = (TextView) travelNodeHeadView.findViewById(R.id.journey_travles_seeno_tv);
        journey_travles_love_tv = (TextView) travelNodeHeadView.findViewById(R.id.journey_travles_love_tv);
        journey_travles_rv = (RoundedImageView) travelNodeHeadView.findViewById(R.id.journey_travles_rv);
        journey_travles_usrlogo = (BadgeCircleImageView) travelNodeHeadView.findViewById(R.id.journey_travles_usrlogo);
        journey_travles_tags = (FlowLayout) travelNodeHeadView.findViewById(R.id.journey_travles_tags);
        journey_travles_notestitle_tv = (TextView) travelNodeHeadView.findViewById(R.id.journey_travles_notestitle_tv);
        journey_travles_top_rl = (RelativeLayout) travelNodeHeadView.findViewById(R.id.journey_travles_top_rl);
        journey_travles_top_rl.setOnClickListener(this);
        journey_travles_zai = (TextView) travelNodeHeadView.findViewById(R.id.journey_travles_zai);
        journey_travles_rl = (RelativeLayout) travelNodeHeadView.findViewById(R.id.journey_travles_rl);
        journey_travles_top_ll = (LinearLayout) travelNodeHeadView.findViewById(R.id.journey_travles_top_ll);
        journey_travles_top_ll.setOnClickListener(this);
    }

    /**
     * Inflates one extra footer per call and appends it after any footers already present.
     */
    private void addFootView() {
        View view = getLayoutInflater().inflate(R.layout.view_footer_layout, (ViewGroup) superRecyclerView.getParent(), false);
        mAdapter.addFooterView(view);
    }

    @NonNull
    @Override
    public JourneyHomePresenter createPresenter() {
        return (new JourneyHomePresenter(getActivity()));
    }

    @Override
    public void onRefresh() {
        LogUtils.d("onRefresh()");
        haspullToRefresh = true;
        topSearchPanel.setVisibility(View.VISIBLE);
        topSearchPanel_pll.setVisibility(View.GONE);
        // new Handler() binds to the calling thread's looper. After a fixed 1000 ms the page is
        // requested again, and the refresh header is closed at once, before the presenter answers.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getPresenter().getTravelhomePage();
                superRecyclerView.completeRefresh();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        LogUtils.d("onLoadMore()");
        // Load-more is switched off in initSuperRecyclerView; if it were enabled, this would only
        // show a toast after 1000 ms and end the load-more state.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), "执行加载完成", Toast.LENGTH_SHORT).show();
                superRecyclerView.completeLoadMore();
            }
        }, 1000);
    }

    /**
     * 初始化SuperRecyclerView
     */
    void initSuperRecyclerView() {
        // Creates the list, its adapter and the floating top bar, and attaches the scroll listener
        // that drives the bar's visibility and alpha.
        superRecyclerView = (SuperRecyclerView) findView(R.id.super_recycle_view);
        layoutManager = new CustomLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        superRecyclerView.setLayoutManager(layoutManager);
        //设置是否可以下拉刷新
        superRecyclerView.setRefreshEnabled(true);
        //设置是否可以上拉加载更多
        superRecyclerView.setLoadMoreEnabled(false);
        //添加刷新和加载更多的回调
        superRecyclerView.setLoadingListener(this);
        //添加自定义的刷新头部
        superRecyclerView.setRefreshHeader(new LvyAnimRefreshHeader(getActivity()));
        //添加一个Adapter
        mAdapter = new JourneyAdapter(getActivity(), list);
        mAdapter.setOnItemClickListener(this);
        superRecyclerView.setAdapter(mAdapter);
        newJourneyTv = (ImageView) findView(R.id.new_journey_tv);
        newJourneyTv.setOnClickListener(this);
        dealViewScrollManager = new DealViewScrollManager(getContext());
        topSearchPanel_pll = (LinearLayout) findView(R.id.topSearchPanel_pll);
        // In Android a null listener still marks the view clickable, so taps on the floating bar
        // are consumed and not passed to the list beneath it.
        topSearchPanel_pll.setOnClickListener(null);

        // The floating bar starts fully transparent; the scroll listener raises its alpha as the
        // content moves up.
        topSearchPanel_pll.getBackground().setAlpha(0);
        superRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LogUtils.d("onScrolled  dy: " + dy + ",mDistance: " + mDistance);
                // Any downward or zero scroll hides the in-list search panel and shows the
                // floating bar; onMoveUp, onMoveOver and onRefresh swap them back.
                if (dy >= 0) {
                    topSearchPanel.setVisibility(View.INVISIBLE);
                    topSearchPanel_pll.setVisibility(View.VISIBLE);
                }
                mDistance += dy;
                // mDistance holds the net scroll, so scrolling back up lowers it. Example: at
                // mDistance 300 the value is 300 / 1200 * 255 = 63.75, which the int cast cuts to
                // 63; at 1200 or more it reaches 255 or above.
                int total = (int) ((mDistance * 1f / maxDistance) * 255);
                setSystemBarAlpha(total);
                // The same deltas go to DealViewScrollManager together with the new-journey button
                // view.
                dealViewScrollManager.dealRecyclerScroll(recyclerView, newJourneyTv, dx, dy);
            }
        });
        findView(R.id.journey_search_tv).setOnClickListener(this);


    }

    private void setSystemBarAlpha(int alpha) {
        // Only the upper end is clamped. Example: mDistance 1800 gives 382, which is set as 255.
        if (alpha >= 255) {
            alpha = 255;
        }
        // mutate gives this view its own drawable state, so changing the alpha does not alter
        // other views that share the same background resource.
        topSearchPanel_pll.getBackground().mutate().setAlpha(alpha);
    }

    /**
     * Returning false tells Handler that this callback did not consume the message, so Handler's
     * own handleMessage runs, and that method is empty for a plain Handler; messages on both
     * handlers therefore only sit in the queue until they are dispatched.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onCardDismiss(int position) {
        //把移除的首张卡片补充到尾部
        JourneyBaseCardItem journeyBaseCardItem = journeyStackCardsAdapter.getFirstItem();

        // The outgoing top view is reset to the placeholder before its item is removed.
        if (!journey_cardsView.getViewList().isEmpty()) {
            View firstView = (View) journey_cardsView.getViewList().get(0);
            Object viewholder=firstView.getTag();
            if (viewholder instanceof JourneyImageCardItem.ViewHolder) {

                JourneyImageCardItem.ViewHolder jholder= (JourneyImageCardItem.ViewHolder) firstView.getTag();
                Glide.with(getActivity()).asBitmap().load(R.drawable.card_stack).into(jholder.showIv);
            }
        }
        journeyStackCardsAdapter.remove(0);
        // The item is re-appended, and a new load message queued, only when no MSG_START_LOAD_DATA
        // is still pending on the worker queue; a dismissal that comes while one is pending drops
        // the swiped card instead of recycling it.
        if (!mWorkHandler.hasMessages(MSG_START_LOAD_DATA)){
            journeyStackCardsAdapter.appendItem(journeyBaseCardItem);
            mWorkHandler.obtainMessage(MSG_START_LOAD_DATA).sendToTarget();
        }

        if(journey_cardsView.getViewList().isEmpty()) return;
        // After the change, only the new top card at position 0 loads its real image from the URL
        // stored in the glide_uri tag; every card below it shows the card_stack placeholder.
        for (int i=0;i<journey_cardsView.getViewList().size();i++) {
            View view=(View) journey_cardsView.getViewList().get(i);
            Object viewholder=view.getTag();
            if (viewholder instanceof JourneyImageCardItem.ViewHolder) {
                JourneyImageCardItem.ViewHolder jholder= (JourneyImageCardItem.ViewHolder) view.getTag();
                if (i==0){
                    GlideUtils.load((String) jholder.showIv.getTag(R.id.glide_uri),jholder.showIv,R.drawable.card_stack);
                }else {
                    Glide.with(getActivity()).asBitmap().load(R.drawable.card_stack).into(jholder.showIv);
                }
            }
        }

    }

    @Override
    public void onCardScrolled(View view, float progress, int direction) {
        Log.d(TAG, "onCardScrolled: view=" + view.hashCode() + ", progress=" + progress + ",direction=" + direction);
        // While a card is dragged, the card beneath gets its real image once progress reaches 1.0,
        // and the placeholder before that.
        if (journey_cardsView.getViewList().size()>=2){
            View secondView = (View) journey_cardsView.getViewList().get(1);
            Object viewholder=secondView.getTag();

            if (viewholder instanceof JourneyImageCardItem.ViewHolder) {
                JourneyImageCardItem.ViewHolder jholder= (JourneyImageCardItem.ViewHolder) secondView.getTag();
                if (progress >= 1.f) {
                    GlideUtils.load((String) jholder.showIv.getTag(R.id.glide_uri),jholder.showIv,R.drawable.card_stack);
                } else {
                    Glide.with(getActivity()).asBitmap().load(R.drawable.card_stack).into(jholder.showIv);
                }
            }
        }
        // The card being dragged shows its real image, reloaded on each scroll callback.
        Object viewholder=view.getTag();
        if (viewholder instanceof JourneyImageCardItem.ViewHolder) {
            JourneyImageCardItem.ViewHolder jholder= (JourneyImageCardItem.ViewHolder) view.getTag();
            GlideUtils.load((String) jholder.showIv.getTag(R.id.glide_uri),jholder.showIv,R.drawable.card_stack);
        }

    }
    @Override
    public void onDestroyView() {
        // Stops the worker looper and drops the queued messages on both handlers, so nothing
        // queued is delivered after the views are destroyed; mStartIndex is reset so a rebuilt
        // view starts again from the first card.
        super.onDestroyView();
        mWorkThread.quit();
        mWorkHandler.removeMessages(MSG_START_LOAD_DATA);
        mMainHandler.removeMessages(MSG_DATA_LOAD_DONE);
        mStartIndex = 0;
        dealViewScrollManager.onDestory();
    }

    @Override
    public void onItemClick(View view, int position) {


    }

    /**
     * Builds one image card for each cardlists entry from index to the end, giving each card its
     * position in cardlists. Example: with four covered banners cardlists holds 12 entries, and
     * index 0 yields 12 cards numbered 0 to 11. Returns null, not an empty list, when cardlists is
     * empty.
     */
    private List<JourneyBaseCardItem> loadData(int index) {

        if (!cardlists.isEmpty()) {
            List<JourneyBaseCardItem> list = new ArrayList<>();
            for (int i = index; i < cardlists.size(); i++) {
                list.add(new JourneyImageCardItem(getActivity(), cardlists.get(i).cover, cardlists.get(i).hrefUrl, cardlists.get(i).name,i));
            }
            return list;
        }
        return null;
    }

    @Override
    public void onLoadTravelData(JourneyHomeModel journeyHomeModel) {
        // Each section is rendered on its own: a present section goes to its loader, and a null
        // section hides its header view. A null model shows the no-data state and leaves the
        // headers as they are.
        if (journeyHomeModel != null) {
            if (journeyHomeModel.topBanner != null) {
                loadBanner(journeyHomeModel.topBanner);
            } else {
                journey_cardsView.setVisibility(View.GONE);
            }
            if (journeyHomeModel.travelPicture != null) {
                loadTravelPicture(journeyHomeModel.travelPicture);
            } else {
                albumsHeadView.setVisibility(View.GONE);
            }

            if (journeyHomeModel.travelGuides != null) {
                loadTravelStrategy(journeyHomeModel.travelGuides);
            } else {
                strategyHeadView.setVisibility(View.GONE);
            }

            if (journeyHomeModel.travelNote != null) {
                loadloadTravelNote(journeyHomeModel.travelNote);
            } else {
                travelNodeHeadView.setVisibility(View.GONE);
            }
        } else {
            loadNoData();
        }

    }

    void loadBanner(List<JourneyHomeModel.JourneyBanner> banners) {
        // Clears the card data, the start index and the adapter first, so a refresh replaces the
        // stack rather than adding to it.
        cardlists.clear();
        mStartIndex = 0;
        journeyStackCardsAdapter.removeAll();
        if (banners != null) {
            List<JourneyHomeModel.JourneyBanner> neednumlist = new ArrayList<>();
            for (JourneyHomeModel.JourneyBanner banner : banners) {
                // Banners without a cover object are dropped here and never become cards.
                if (banner.cover != null) {
                    neednumlist.add(banner);
                }
            }

            // The covered banners are added three times in a row, so two banners A and B become
            // six cards in the order A B A B A B.
            for (int i = 0; i < 3; i++) {
                cardlists.addAll(neednumlist);
            }
            // If every cover is null, cardlists stays empty and loadData returns null here.
            journeyStackCardsAdapter.appendItems(loadData(mStartIndex));
        } else {
            journey_cardsView.setVisibility(View.GONE);
        }
    }

    void loadTravelPicture(JourneyHomeModel.TravelPicture travelPicture) {
        // A null detail list hides the whole albums header; otherwise the title and subtitle are
        // set only when present, and the layout's existing text stays for a missing one.
        List<JourneyHomeModel.TravelPicturedetail> travelPicturedetails = travelPicture.detail;
        if (travelPicturedetails != null) {  //有数据  取三条
            if (travelPicture.title != null) {
                journey_albums_title_tv.setText(travelPicture.title);
            }
            if (travelPicture.subTitle != null) {
                journey_albums_des_tv.setText(travelPicture.subTitle);
            }
            // The header bar is shown when at least one picture exists, and the container
            // journey_albums_first_rl_p when more than one exists; the second and third branches
            // below also force that container visible.
            if (travelPicturedetails.size() > 0) {
                journey_albums_top_rl.setVisibility(View.VISIBLE);
            } else {
                journey_albums_top_rl.setVisibility(View.GONE);
            }
            if (travelPicturedetails.size()>1){
                journey_albums_first_rl_p.setVisibility(View.VISIBLE);
            }else {
                journey_albums_first_rl_p.setVisibility(View.GONE);
            }

            // The loop covers every detail, but only indices 0 to 2 have tiles, so any later entry
            // changes nothing on screen.
            for (int i = 0; i < travelPicturedetails.size(); i++) {
                JourneyHomeModel.TravelPicturedetail travelPicturedetail = travelPicturedetails.get(i);
                // The formatted creation time is split on '-', and its first two parts are taken
                // as year and month, with the month turned into a name by TimeUtils.getEngMonth;
                // the week of the month comes straight from the millisecond value.
                String[] timestamp = TimeUtils.millis2StringYM(travelPicturedetail.createTime).split("-");
                String year = timestamp[0];  //年
                String month = TimeUtils.getEngMonth(timestamp[1]);  //月
                int week = TimeUtils.getWeekOfMonth(travelPicturedetail.createTime);  //周
                if (i == 0) {
                    // Without a cover, the image view keeps whatever it already shows.
                    if (travelPicturedetail.cover != null)
                        GlideUtils.load(travelPicturedetail.cover.imgUrl, journey_albums_first_rv, R.drawable.ic_journey_def_312x176);
                    // The label text is built from createTime but shown only when yearWeak is
                    // non-null; a null yearWeak hides the label view. With year part Y, month name
                    // Mon and week 2, the text reads "Y Mon.第2周".
                    if (travelPicturedetail.yearWeak != null) {
                        journey_albums_first_lable_tv.setText(String.format("%s %s.第%d周", year, month, week));
                    } else {
                        journey_albums_first_lable_tv.setVisibility(View.GONE);
                    }
                    if (travelPicturedetail.location != null) {
                        journey_albums_first_location_tv.setText(travelPicturedetail.location);
                    } else {
                        // A missing location shows a fixed fallback text instead of leaving the
                        // previous value.
                        journey_albums_first_location_tv.setText("未知");
                    }

                    // This id tag is what onWidgetClick passes to TravelDetailActivity.
                    journey_albums_first_rl.setTag(travelPicturedetail.id);
                    journey_albums_first_rl.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    journey_albums_sec_rl.setVisibility(View.VISIBLE);
                    if (travelPicturedetail.cover != null)
                        GlideUtils.load(travelPicturedetail.cover.imgUrl, journey_albums_sec_rv, R.drawable.ic_journey_def_312x176);
                    if (travelPicturedetail.yearWeak != null) {
                        journey_albums_sec_lable_tv.setText(String.format("%s %s.第%d周", year, month, week));
                    } else {
                        journey_albums_sec_lable_tv.setVisibility(View.GONE);
                    }
                    if (travelPicturedetail.location != null) {
                        journey_albums_sec_location_tv.setText(travelPicturedetail.location);
                    } else {
                        journey_albums_sec_location_tv.setText("未知");
                    }
                    journey_albums_sec_rl.setTag(travelPicturedetail.id);
                    journey_albums_first_rl_p.setVisibility(View.VISIBLE);

                } else if (i == 2) {
                    journey_albums_thr_rl.setVisibility(View.VISIBLE);
                    if (travelPicturedetail.cover != null)
                        GlideUtils.load(travelPicturedetail.cover.imgUrl, journey_albums_thr_rv, R.drawable.ic_journey_def_100x100);
                    if (travelPicturedetail.yearWeak != null) {
                        journey_albums_thr_lable_tv.setText(String.format("%s %s.第%d周", year, month, week));
                    } else {
                        journey_albums_thr_lable_tv.setVisibility(View.GONE);
                    }
                    if (travelPicturedetail.location != null) {
                        journey_albums_thr_location_tv.setText(travelPicturedetail.location);
                    } else {
                        journey_albums_thr_location_tv.setText("未知");
                    }
                    journey_albums_thr_rl.setTag(travelPicturedetail.id);
                    journey_albums_first_rl_p.setVisibility(View.VISIBLE);

                }
            }
        } else {
            albumsHeadView.setVisibility(View.GONE);
        }
    }


    void loadTravelStrategy(JourneyHomeModel.TravelGuides travelGuides) {
        // A null detail list hides the guide header. Otherwise strategylist is emptied and then
        // pointed at the incoming list, so the tile tags index into exactly the guides just
        // received.
        List<JourneyHomeModel.TravelGuidesdetail> travelGuidesdetails = travelGuides.detail;
        if (travelGuidesdetails != null) {
            strategylist.clear();
            strategylist = travelGuidesdetails;

            if (travelGuides.title != null) {
                journey_stragy_title_tv.setText(travelGuides.title);
            }
            if (travelGuides.subTitle != null) {
                journey_stragy_des_tv.setText(travelGuides.subTitle);
            }

            // One to three guides show only the first row container, four or more show both, and
            // zero hides both. Example: 4 guides show both rows and bind tiles 1 to 4.
            if (travelGuidesdetails.size() > 0) {
                if (travelGuidesdetails.size() > 3) {
                    journey_strategy_parent1.setVisibility(View.VISIBLE);
                    journey_strategy_parent2.setVisibility(View.VISIBLE);
                } else {
                    journey_strategy_parent1.setVisibility(View.VISIBLE);
                    journey_strategy_parent2.setVisibility(View.GONE);
                }

            } else {
                journey_strategy_parent1.setVisibility(View.GONE);
                journey_strategy_parent2.setVisibility(View.GONE);
            }


            // Tiles 1 to 6 are bound to indexes 0 to 5 in order. Guides beyond the sixth have no
            // tile and are not bound.
            for (int i = 0; i < travelGuidesdetails.size() && i < 6; i++) {
                // Each bound tile gets its index as the tag read by onWidgetClick, and its cover
                // image is loaded through GlideUtils.loadUserHeadlogo with the default
                // placeholder.
                JourneyHomeModel.TravelGuidesdetail travelGuidesdetail = travelGuidesdetails.get(i);
                if (i == 0) {
                    journey_strategy_rl.setTag(i);
                    journey_strategy_rl.setVisibility(View.VISIBLE);
                    GlideUtils.loadUserHeadlogo(travelGuidesdetail.coverUrl, journey_strategy_cityimg, R.drawable.ic_huazhu_def_64x64);
                } else if (i == 1) {
                    journey_strategy_rl2.setTag(i);
                    journey_strategy_rl2.setVisibility(View.VISIBLE);
                    GlideUtils.loadUserHeadlogo(travelGuidesdetail.coverUrl, journey_strategy_cityimg2, R.drawable.ic_huazhu_def_64x64);
                } else if (i == 2) {
                    journey_strategy_rl3.setTag(i);
                    journey_strategy_rl3.setVisibility(View.VISIBLE);
                    GlideUtils.loadUserHeadlogo(travelGuidesdetail.coverUrl, journey_strategy_cityimg3, R.drawable.ic_huazhu_def_64x64);
                } else if (i == 3) {
                    journey_strategy_rl4.setTag(i);
                    journey_strategy_rl4.setVisibility(View.VISIBLE);
                    GlideUtils.loadUserHeadlogo(travelGuidesdetail.coverUrl, journey_strategy_cityimg4, R.drawable.ic_huazhu_def_64x64);
                } else if (i == 4) {
                    journey_strategy_rl5.setTag(i);
                    journey_strategy_rl5.setVisibility(View.VISIBLE);
                    GlideUtils.loadUserHeadlogo(travelGuidesdetail.coverUrl, journey_strategy_cityimg5, R.drawable.ic_huazhu_def_64x64);
                } else if (i == 5) {
                    journey_strategy_rl6.setTag(i);
                    journey_strategy_rl6.setVisibility(View.VISIBLE);
                    GlideUtils.loadUserHeadlogo(travelGuidesdetail.coverUrl, journey_strategy_cityimg6, R.drawable.ic_huazhu_def_64x64);
                } else {
                    journey_strategy_rl.setVisibility(View.INVISIBLE);
                    journey_strategy_rl2.setVisibility(View.INVISIBLE);
                    journey_strategy_rl3.setVisibility(View.INVISIBLE);
                    journey_strategy_rl4.setVisibility(View.INVISIBLE);
                    journey_strategy_rl5.setVisibility(View.INVISIBLE);
                    journey_strategy_rl6.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            strategyHeadView.setVisibility(View.GONE);
        }
    }

    void loadTravelNoteTitle(JourneyHomeModel.TravelNote travelNote) {
        // Fills the featured-note header from the first detail entry only, and an empty or null
        // list hides the header; loadloadTravelNote calls it with a list that holds just that
        // entry.
        List<JourneyHomeModel.TravelNotedetail> travelNotedetails = travelNote.detail;
        if (travelNotedetails != null && travelNotedetails.size() > 0) {
            if (travelNote.title != null) {
                journey_travles_title_tv.setText(travelNote.title);
            }
            if (travelNote.subTitle != null) {
                journey_travles_des_tv.setText(travelNote.subTitle);
            }

            JourneyHomeModel.TravelNotedetail travelNotedetail = travelNotedetails.get(0);
            // A null content or title hides its text view rather than showing empty text.
            if (travelNotedetail.content != null) {
                journey_travles_notesdes_tv.setText(travelNotedetail.content);
            } else {
                journey_travles_notesdes_tv.setVisibility(View.GONE);
            }
            if (travelNotedetail.title != null) {
                journey_travles_notestitle_tv.setText(travelNotedetail.title);
            } else {
                journey_travles_notestitle_tv.setVisibility(View.GONE);
            }
            if (travelNotedetail.cover != null)
                GlideUtils.load(travelNotedetail.cover.imgUrl, journey_travles_rv, R.drawable.ic_journey_def_312x176);
            GlideUtils.loadUserHeadlogo(travelNotedetail.userAvatar, journey_travles_usrlogo, R.drawable.user_icon_default);
            String username = "";
            // A null or empty nickname shows the fixed default name.
            if (TextUtils.isEmpty(travelNotedetail.userNickName))
                username = "花粉";
            else {
                if (travelNotedetail.userNickName.length() > 0) {
                    username = travelNotedetail.userNickName;
                } else {
                    username = "花粉";
                }
            }
            journey_travles_username.setText(username);

            // The city view and journey_travles_zai are shown or hidden together, and are shown
            // only for a non-empty location.
            if (travelNotedetail.location != null && travelNotedetail.location.length() > 0) {
                journey_travles_zai.setVisibility(View.VISIBLE);
                journey_travles_city_tv.setVisibility(View.VISIBLE);
                journey_travles_city_tv.setText(travelNotedetail.location);
            } else {
                journey_travles_zai.setVisibility(View.GONE);
                journey_travles_city_tv.setVisibility(View.GONE);
            }
            String seenum = "";
            // Read and like counts below 10000 show as plain numbers, and 10000 or more show as
            // 9999+. Example: 9999 reads 9999, and 12345 reads 9999+.
            if (travelNotedetail.readNum < 10000) {
                seenum = "" + travelNotedetail.readNum;
            } else {
                seenum = "9999+";
            }
            journey_travles_seeno_tv.setText(seenum);
            String lovenum = "";
            if (travelNotedetail.likeNum < 10000) {
                lovenum = "" + travelNotedetail.likeNum;
            } else {
                lovenum = "9999+";
            }
            journey_travles_love_tv.setText(lovenum);

            // The comma-separated label string becomes the tag list. An empty string splits into
            // one empty element, so it still reaches setStrList, where a string that matches no
            // label name leaves the tag row hidden by setList.
            String[] label = travelNotedetail.label != null ? travelNotedetail.label.split(",") : null;
            if (label != null && label.length > 0) {
                setStrList(Arrays.asList(label));
            } else {
                journey_travles_tags.setVisibility(View.GONE);
            }
            // The note id is stored for the click on journey_travles_top_ll.
            journey_travles_top_ll.setTag(travelNotedetail.id);
        } else {
            travelNodeHeadView.setVisibility(View.GONE);
        }
    }

    void loadTravelNoteBody(JourneyHomeModel.TravelNote travelNote) {
        List<JourneyHomeModel.TravelNotedetail> travelNotedetails = travelNote.detail;
        // The adapter rows are replaced only for a non-empty list, so an empty body leaves the
        // current rows in place.
        if (travelNotedetails != null && travelNotedetails.size() > 0) {
            mAdapter.setDatas(travelNotedetails);
        }
    }

    void loadloadTravelNote(JourneyHomeModel.TravelNote travelNote) {
        // Splits the notes into the first entry for the header and the rest for the list rows.
        // travelNote.detail is swapped to each part in turn because both loaders read their
        // entries from that field. Example: 5 notes give 1 header note and 4 rows, while a single
        // note gives an empty body, so the rows stay unchanged.
        List<JourneyHomeModel.TravelNotedetail> travelNotedetails = travelNote.detail;
        List<JourneyHomeModel.TravelNotedetail> headtravelNotedetails = new ArrayList<>();
        List<JourneyHomeModel.TravelNotedetail> bodytravelNotedetails = new ArrayList<>();
        if (travelNotedetails != null && travelNotedetails.size() > 0) {
            for (int i = 0; i < travelNotedetails.size(); i++) {
                if (i == 0) {
                    headtravelNotedetails.add(travelNotedetails.get(0));
                } else {
                    bodytravelNotedetails.add(travelNotedetails.get(i));
                }
            }
            travelNote.detail=headtravelNotedetails;
            loadTravelNoteTitle(travelNote);
            travelNote.detail=bodytravelNotedetails;
            loadTravelNoteBody(travelNote);

        }
        // After binding, both temporary lists and the original detail list are cleared, and the
        // field points back at the original, now empty, list; a null or empty detail list skips
        // binding and leaves the header as it was.
        headtravelNotedetails.clear();
        bodytravelNotedetails.clear();
        travelNote.detail=travelNotedetails;

        if (travelNotedetails != null) {
            travelNotedetails.clear();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HomeUtils.fixInputMethodManagerLeak(getActivity());
    }



    @Override
    public void onMoveUp() {
        LogUtils.d("onMoveUp()");
        topSearchPanel_pll.setVisibility(View.GONE);
        topSearchPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMoveOver() {
        LogUtils.d("onMoveOver()");
        topSearchPanel_pll.setVisibility(View.GONE);
        topSearchPanel.setVisibility(View.VISIBLE);
    }

    private void setStrList(List<String> strings) {
        // Maps raw label strings to known labels and keeps the first two. Matches follow the
        // declaration order of LyConfig.JourneyLabelNum, not their order in the string, and every
        // kept label is marked highlighted and typed by its labelId.
        if (strings == null || strings.isEmpty()) {
            return;
        }
        List labels = getLableList(strings);  //当前
        List<LabelBean> list = new ArrayList();
        int i = 0;
        Iterator iterator = labels.iterator();
        while (iterator.hasNext()) {
            LyConfig.JourneyLabelNum str = (LyConfig.JourneyLabelNum) iterator.next();
            // Example: if the string matches three known labels, only the two declared first in
            // the enum are kept.
            if (i < 2) {
                LabelBean tag = new LabelBean();
                tag.setDesc(str.labelName);
                tag.setHightLight(1);
                tag.setType(str.labelId);
                list.add(tag);
            }
            i++;
        }
        setList(list);
    }

    private List<LyConfig.JourneyLabelNum> getLableList(List list) {
        List<LyConfig.JourneyLabelNum> arrays = new ArrayList<>();
        // Walks the enum once and keeps each constant whose label name appears in the list, so a
        // repeated string gives one match and an unknown string is dropped; a null or empty list
        // returns an empty result.
        if (list != null && list.size() > 0)
            for (LyConfig.JourneyLabelNum journeyLabelNum : LyConfig.JourneyLabelNum.values()) {
                if (list.contains(journeyLabelNum.getLabelName())) {
                    arrays.add(journeyLabelNum);
                }
            }
        return arrays;
    }

    private void setList(List<LabelBean> list) {
        // Old tag views are removed first so that rebinding does not pile them up; an empty list
        // leaves the row hidden.
        journey_travles_tags.removeAllViews();
        if (list == null || list.isEmpty()) {
            journey_travles_tags.setVisibility(View.GONE);
            return;
        }
        journey_travles_tags.setVisibility(View.VISIBLE);
        // The tag row is limited to a single line.
        journey_travles_tags.setMaxLine(1);
        for (int i = 0; i < list.size(); i++) {
            LabelBean bean = list.get(i);
            TextView textView = new TextView(getActivity());
            textView.setText(bean.getDesc());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            // A label gets white text on its type's background only when it is highlighted and
            // also listed by CommonUtils.getLabelList; otherwise it gets grey text on the light
            // rounded background. setStrList always sets the highlight to 1, so for its labels
            // membership in that list decides the style.
            if (bean.getHightLight() == 1 && CommonUtils.getLabelList().contains(bean.getDesc())) {
                textView.setTextColor(getActivity().getResources().getColor(R.color.colorWhite));
                textView.setBackgroundResource(CommonUtils.getJourneyLabelBgResource(bean.getType()));
            } else {
                textView.setTextColor(getActivity().getResources().getColor(R.color.cFF555555));
                textView.setBackgroundResource(R.drawable.bg_f8f8f8_shape_corner_14);
            }
            journey_travles_tags.setHorizontalSpacing(SizeUtils.dp2px(5));
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(SizeUtils.dp2px(10), SizeUtils.dp2px(3), SizeUtils.dp2px(10), SizeUtils.dp2px(3));
            journey_travles_tags.addView(textView);
        }
    }

    void addFooter() {
        // Adds the fixed footer once during initView, after all the headers.
        footerHeadView = getLayoutInflater().inflate(R.layout.item_journey_footer, (ViewGroup) superRecyclerView.getParent(), false);
        mAdapter.addFooterView(footerHeadView);
    }

}
