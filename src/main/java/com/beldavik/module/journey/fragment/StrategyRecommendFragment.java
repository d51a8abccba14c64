/*
 * Shows one or two seasonal travel-guide cards, taken from the fragment arguments "item1" and
 * "item2", side by side. onCreateView inflates the layout, then initView sizes each cover image,
 * loads its cover and wires its click. A click logs the tap to two analytics services and opens a
 * web page for that card's id. The lifecycle overrides only forward to the Sensors Data fragment
 * tracker after calling super.
 */
package com.beldavik.module.journey.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.beldavik.R;
import com.beldavik.http.H5UrlApi;
import com.beldavik.model.TravelStrategyModel;
import com.beldavik.module.common.activity.WebMessageActivity;
import com.beldavik.util.LyGlideUtils;
import com.beldavik.util.SenCheUtils;
import com.beldavik.view.UIsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class StrategyRecommendFragment extends Fragment {
    // Half the screen width (made even), with a 151:219 aspect ratio
    private void adJustLayout(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Example: with a 1080 px screen and 58 dp coming to 174 px, (1080 - 174) / 2 = 453, which
        // is odd, so the width becomes 454.
        int width = (UIsUtils.getScreenWidth() - UIsUtils.dipToPx(58)) / 2;
        if (width % 2 != 0)
            width = width + 1;
        lp.width = width;
        // Continuing the example, 454 / 151 * 219 = 658.45, and the int cast truncates it to 658
        // px.
        lp.height = (int) (width * 1.0f / 151 * 219);
        view.setLayoutParams(lp);
    }

    private void initView(View view) {
        // The first card is required: the code reads model1's fields with no null check, so the
        // arguments must hold a TravelStrategyModel under "item1".
        final TravelStrategyModel model1 = (TravelStrategyModel) getArguments().get("item1");
        ImageView mHomeStrategyCityImgLeft = (ImageView) view.findViewById(R.id.journey_strategy_cityimg_left);
        adJustLayout(mHomeStrategyCityImgLeft);
        // When there is no cover URL, no image is loaded and the view keeps what the layout gives
        // it.
        if (model1.coverUrl != null) {
            LyGlideUtils.loadUrl(model1.coverUrl, mHomeStrategyCityImgLeft, R.drawable.ic_huazhu_default_corner);
        }
        view.findViewById(R.id.journey_strategy_rl_left).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Logs the same custom click event for both cards, so the left and right cards
                // cannot be told apart in this event.
                SenCheUtils.appClickCustomize("攻略首页_当季推荐_点击城市");
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("id", model1.id);
                MobclickAgent.onEvent(getActivity(), "TravelStrategy_SeasonRecommend_City.Click");
                FragmentActivity activity = getActivity();
                // Builds the target URL from a map that holds only the card id. The card's title
                // and cover URL are passed along with it.
                WebMessageActivity.startActivity(activity, H5UrlApi.buildStrategyUrl(hashMap), "攻略详情",
                        true, model1.title, model1.coverUrl, "strategy");
                // Reports the click to Sensors Data after the page has been started.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        final TravelStrategyModel model2 = (TravelStrategyModel) getArguments().get("item2");
        // The second card is optional. It is shown and wired only when "item2" is present.
        if (model2 != null) {
            view.findViewById(R.id.journey_strategy_rl_right).setVisibility(View.VISIBLE);
            ImageView mHomeStrategyCityImgRight = (ImageView) view.findViewById(R.id.journey_strategy_cityimg_right);
            adJustLayout(mHomeStrategyCityImgRight);
            if (model2.coverUrl != null) {
                LyGlideUtils.loadUrl(model2.coverUrl, mHomeStrategyCityImgRight, R.drawable.ic_huazhu_default_corner);
            }
            view.findViewById(R.id.journey_strategy_rl_right).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    SenCheUtils.appClickCustomize("攻略首页_当季推荐_点击城市");
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("id", model2.id);
                    MobclickAgent.onEvent(getActivity(), "TravelStrategy_SeasonRecommend_City.Click");
                    FragmentActivity activity = getActivity();
                    WebMessageActivity.startActivity(activity, H5UrlApi.buildStrategyUrl(hashMap), "攻略详情",
                            true, model2.title, model2.coverUrl, "strategy");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the right slot's space, so the left card does not
            // shift position in the row.
            view.findViewById(R.id.journey_strategy_rl_right).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View mView = inflater.inflate(R.layout.fragment_strategy_recommend, container, false);
        initView(mView);
        return mView;
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each lifecycle override calls super first, then notifies the tracker, so page tracking
        // sees the state after the framework has applied it.
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

}
