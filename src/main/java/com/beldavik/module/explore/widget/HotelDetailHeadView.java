/*
 * Builds the header of a hotel detail screen: a photo banner sized to the screen width, the hotel
 * name and English name, score and stars, address, comment count, up to five labels and one
 * highlighted user comment. The constructors inflate the layout and wire click listeners.
 * setHeadViewData then stores the HotelDetailBean and fills every view from it. onClick reads that
 * stored bean to open the call dialog, map, ask-road and comment screens, so it must be set before
 * most clicks arrive. Album clicks go out through IHouseAlbumsCallback, and the GIF click posts
 * ShowHotelPopupEvent on EventBus.
 */
package com.beldavik.module.explore.widget;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.AskRoadBean;
import com.beldavik.model.HotelDetailBean;
import com.beldavik.model.MapInfoBean;
import com.beldavik.module.explore.event.ShowHotelPopupEvent;
import com.beldavik.module.explore.template.adapter.BannerNoCornerImageLoader;
import com.beldavik.module.explore.template.utils.UiUtils;
import com.beldavik.module.hotel.activity.HouseCommentActivity;
import com.beldavik.module.hotel.widget.MyRatingBar;
import com.beldavik.module.common.activity.RouterMapActivity;
import com.beldavik.module.member.activity.AskRoadActivity;
import com.beldavik.util.CommonUtils;
import com.beldavik.util.GlideUtils;
import com.beldavik.util.LogUtils;
import com.beldavik.util.SizeUtils;
import com.beldavik.util.StringUtils;
import com.beldavik.view.EqualRatioImageView;
import com.beldavik.view.UIsUtils;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HotelDetailHeadView extends RelativeLayout implements View.OnClickListener
{
    /**
     * Bound once in initView and filled later by setHeadViewData.
     */
    TextView tv_hotel_name, tv_hotel_english_name, tv_score, tv_comment_count, tv_hotel_location, tv_image_count;
    LinearLayout rl_head_comment_view, ll_container;
    FlowHotelLableView fsv_hotel_bottom;
    Banner banner;
    EqualRatioImageView eiv_image;
    MyRatingBar ratingbar;
    /**
     * Kept by setHeadViewData so that onClick can build its intents and dialogs from the same
     * data.
     */
    HotelDetailBean hotelDetailBean;

    /**
     * Optional listener: banner and image-count clicks are dropped while it is null.
     */
    private IHouseAlbumsCallback iHouseAlbumsCallback;

    /**
     * Returns the view that plays the local member-benefit GIF, the same view whose click posts
     * ShowHotelPopupEvent.
     */
    public View getImageView()
    {
        return eiv_image;
    }

    /**
     * Every constructor ends in initView, so child views exist whichever constructor the layout
     * inflater picks.
     */
    public HotelDetailHeadView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public HotelDetailHeadView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public HotelDetailHeadView(Context context)
    {
        super(context);
        initView(context);
    }

    public TextView getHotelTitleView()
    {
        return tv_hotel_name;
    }

    /**
     * Binds the child views and registers this view as click listener for them; the comment-count
     * text gets its listener later, in setHeadViewData.
     */
    private void initView(Context mContext)
    {
        // Attaching to this view makes the inflated children reachable through this view's own
        // findViewById calls below.
        LayoutInflater.from(mContext).inflate(R.layout.view_hotel_detail_head, this, true);

        // The banner starts with an empty list until setTopBanner supplies image URLs and restarts
        // it.
        banner = findViewById(R.id.banner);
        ArrayList<String> imgList = new ArrayList<>();
        banner.setImages(imgList);
        banner.start();

        tv_hotel_name = findViewById(R.id.tv_hotel_name);
        tv_hotel_english_name = findViewById(R.id.tv_hotel_english_name);
        fsv_hotel_bottom = findViewById(R.id.fsv_hotel_bottom);
        eiv_image = findViewById(R.id.eiv_image);

        GlideUtils.loadLocalGif(eiv_image, R.drawable.ic_member_benefit);

        ratingbar = findViewById(R.id.ratingbar); // 酒店星级评分
        // The rating bar only displays the score; taps on it are ignored.
        ratingbar.setClickable(false);
        tv_score = findViewById(R.id.tv_score);
        ll_container = findViewById(R.id.ll_container);
        // ll_container, tv_comment_count_right and tv_comment_count all lead to the same
        // comment-list branch in onClick.
        ll_container.setOnClickListener(this);
        tv_comment_count = findViewById(R.id.tv_comment_count); // 参与点评人数
        rl_head_comment_view = findViewById(R.id.rl_head_comment_view);
        findViewById(R.id.tv_comment_count_right).setOnClickListener(this);
        tv_hotel_location = findViewById(R.id.tv_hotel_location);
        tv_hotel_location.setOnClickListener(this);

        tv_image_count = findViewById(R.id.tv_image_count);
        tv_image_count.setOnClickListener(this);
        findViewById(R.id.iv_right_hi).setOnClickListener(this);

        // Finds the same view that eiv_image already holds, so this sets the GIF view's click
        // handler.
        findViewById(R.id.eiv_image).setOnClickListener(this);
        findViewById(R.id.tv_ask_road).setOnClickListener(this);
        findViewById(R.id.tv_view_map_location).setOnClickListener(this);

        // Runs after the lookups because it resizes the banner found above.
        adJustLayout();
    }

    /**
     * Sets the banner to the full screen width with a height in proportion to it.
     */
    private void adJustLayout()
    {
        int targetWidth = UIsUtils.getScreenWidth();
        // Multiplying first keeps the 120:93 ratio, rounding down only once at the end. At a width
        // of 1080, 1080 * 93 / 120 = 837.
        int targetHeight = UIsUtils.getScreenWidth() * 93 / 120;

        // Edits the layout params that inflation already created, instead of building new ones, so
        // other params are kept.
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        params.width = targetWidth;
        params.height = targetHeight;
        banner.setLayoutParams(params);
    }

    /**
     * The whole body is in one try block: if any step throws, for example because hotelVO or
     * hotelInfo is null, the rest is skipped, the views stay partly filled and only a log line
     * records it.
     */
    public void setHeadViewData(HotelDetailBean hotelDetailBean)
    {
        try
        {
            // Stored before anything can throw, so the click handlers still get the bean even if a
            // later step fails.
            this.hotelDetailBean = hotelDetailBean;

            // 酒店名称
            UiUtils.showText(tv_hotel_name, hotelDetailBean.hotelVO.hotelInfo.name);

            // 酒店评分
            UiUtils.showText(tv_score, CommonUtils.doubleToStringRoundUp(hotelDetailBean.hotelVO.score, "0.0"));
            // 酒店评分星级
            ratingbar.setStar(hotelDetailBean.hotelVO.score);

            // 酒店地址
            UiUtils.showText(tv_hotel_location, hotelDetailBean.hotelVO.hotelInfo.address);

            // 点评人数
            UiUtils.showText(tv_comment_count, hotelDetailBean.hotelVO.commentCount + "");
            tv_comment_count.setOnClickListener(this);

            // The score and count row shows only when both values are non-zero; a score of 4.5
            // with 0 comments still hides it.
            if (hotelDetailBean.hotelVO.commentCount == 0 || hotelDetailBean.hotelVO.score == 0)
            {
                ll_container.setVisibility(View.GONE);
            }
            else
            {
                ll_container.setVisibility(View.VISIBLE);
            }

            // 具体点评人的点评
            if (hotelDetailBean.hotelOwsComment == null || hotelDetailBean.hotelVO.score == 0)
            {
                // The single-comment panel needs both a comment object and a non-zero score.
                rl_head_comment_view.setVisibility(View.GONE);
            }
            else
            {
                // The panel is filled before it is made visible, so it never shows stale or layout
                // default text.
                setUserCommentInfo(hotelDetailBean);
                rl_head_comment_view.setVisibility(View.VISIBLE);
            }
            // 酒店图片个数
            if (hotelDetailBean.hotelVO.imageCount > 0)
            {
                // This calls the UiUtils.showText overload that takes a number. It never makes the
                // view visible again, so the view is made visible here first.
                tv_image_count.setVisibility(VISIBLE);
                UiUtils.showText(tv_image_count, hotelDetailBean.hotelVO.imageCount);
            }
            else
            {
                // INVISIBLE, unlike GONE, keeps the count's space so neighbouring views do not
                // shift.
                tv_image_count.setVisibility(INVISIBLE);
            }
            // 酒店英文名
            if (StringUtils.isEmpty(hotelDetailBean.hotelVO.hotelInfo.nameEn))
            {
                tv_hotel_english_name.setVisibility(View.GONE);
            }
            else
            {
                tv_hotel_english_name.setVisibility(View.VISIBLE);
                UiUtils.showText(tv_hotel_english_name, hotelDetailBean.hotelVO.hotelInfo.nameEn);
            }

            // 酒店标签
            if (getHotelLabels(hotelDetailBean.hotelVO.hotelInfo.labelItems).size() == 0)
            {
                // With no labels the label flow view is removed and the English name takes a 15dp
                // bottom margin. The cast needs this view's parent in the layout to be a
                // RelativeLayout.
                fsv_hotel_bottom.setVisibility(View.GONE);
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) tv_hotel_english_name.getLayoutParams();
                p.setMargins(p.leftMargin, p.topMargin, p.rightMargin, SizeUtils.dp2px(15));
                tv_hotel_english_name.setLayoutParams(p);
            }
            else
            {
                fsv_hotel_bottom.setVisibility(View.VISIBLE);
                // getHotelLabels runs a second time on the same string and yields the same list of
                // at most five entries.
                fsv_hotel_bottom.setList(getHotelLabels(hotelDetailBean.hotelVO.hotelInfo.labelItems));

                // When the English name is also gone, the labels sit right under the hotel name,
                // so they get a 10dp top margin instead.
                if (tv_hotel_english_name.getVisibility() == View.GONE)
                {
                    RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) fsv_hotel_bottom.getLayoutParams();
                    p.setMargins(p.leftMargin, SizeUtils.dp2px(10), p.rightMargin, p.bottomMargin);
                    fsv_hotel_bottom.setLayoutParams(p);
                }
            }

            // 酒店图片
            setTopBanner(hotelDetailBean.hotelVO.images);
        }
        catch (Exception e)
        {
            // The exception is swallowed; callers get no signal that filling failed.
            LogUtils.i(getClass(), "init HotelDetailHeadView error !");
        }
    }

    /**
     * 设置印象评论
     */
    private void setUserCommentInfo(HotelDetailBean mHotelDetailBean)
    {
        // Returns early without a comment, so none of the panel's views are changed.
        if (mHotelDetailBean.hotelOwsComment == null)
            return;

        // Kept as a final local so the anonymous click listener below can use it.
        final Context mContext = getContext();
        // 评论内容
        TextView tv_comment_content = (TextView) findViewById(R.id.tv_comment_content);
        tv_comment_content.setText(mHotelDetailBean.hotelOwsComment.commentContent);
        // 用户头像
        ImageView civ_head = (ImageView) findViewById(R.id.civ_head);
        // Loads the avatar URL, with the default user icon as placeholder.
        GlideUtils.load(mHotelDetailBean.hotelOwsComment.avatar, civ_head, R.drawable.user_icon_default);
        // 用户名
        if (!StringUtils.isEmpty(mHotelDetailBean.hotelOwsComment.realName))
            setText(R.id.tv_comment_user, mHotelDetailBean.hotelOwsComment.realName);

        // The grade label and icon come from setMemberGrade, which only changes them for levels 1
        // to 4.
        setMemberGrade((TextView) findViewById(R.id.tv_use_grade), (ImageView) findViewById(R.id.tv_use_image), mHotelDetailBean.hotelOwsComment.level);// 会员等级

        // The raw level is shown with a prefix, so level 3 reads "LV3".
        setText(R.id.tv_user_level, "LV" + mHotelDetailBean.hotelOwsComment.level);// 会员等级

        // Each call sets a new listener that replaces the earlier one and captures this call's
        // bean.
        findViewById(R.id.rl_head_comment_view).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 点评列表
                HouseCommentActivity.startActivityToHouseComment(mContext, mHotelDetailBean.hotelVO.hotelInfo.id, mHotelDetailBean.hotelVO.commentCount);
            }
        });
    }

    /**
     * Maps member levels 1 to 4 to a grade label and its matching small icon. Any other level,
     * such as 0 or 5, leaves both views unchanged.
     */
    public void setMemberGrade(TextView tv, ImageView iv, int level)
    {
        if (level == 1)
        {
            tv.setText("金卡会员");
            iv.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.vip_gold_min_ico));
        }
        else if (level == 2)
        {
            tv.setText("白金会员");
            iv.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.vip_platinum_min_ico));
        }
        else if (level == 3)
        {
            tv.setText("钻石会员");
            iv.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.vip_diamond_min_ico));
        }
        else if (level == 4)
        {
            tv.setText("黑金会员");
            iv.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.vip_black_min_ico));
        }
    }

    /**
     * The id must belong to a TextView inside this view, or the cast fails.
     */
    public void setText(int id, CharSequence cs)
    {
        TextView tv = (TextView) findViewById(id);
        tv.setText(cs);
    }


    /**
     * Splits on commas, skips empty pieces and stops at five entries. For example "Wifi,,Pool,Gym"
     * gives [Wifi, Pool, Gym]. A null or empty string gives an empty list.
     */
    private ArrayList<String> getHotelLabels(String labelItems)
    {
        ArrayList<String> lables = new ArrayList<>();
        if (!StringUtils.isEmpty(labelItems))
        {
            String[] array = labelItems.split(",");
            for (int index = 0; index < array.length; index++)
            {
                if (!StringUtils.isEmpty(array[index]))
                {
                    lables.add(array[index]);
                    if (lables.size() == 5)
                        break;
                }
            }
        }
        return lables;
    }

    /**
     * Counts the items whose selectedFlag is 1; a null list counts as 0.
     */
    private int getServiceCount(List<HotelDetailBean.ServiceItem> list)
    {
        int count = 0;
        if (list != null)
        {
            for (int index = 0; index < list.size(); index++)
            {
                if (list.get(index).selectedFlag == 1)
                {
                    count++;
                }
            }
        }
        return count;
    }


    /**
     * 获取酒店封面图片
     */
    public String getHotelCoverImage(String[] images)
    {
        // Returns the first non-empty URL in the array, or an empty string when the array is null
        // or has none.
        ArrayList<String> images2 = new ArrayList<>();
        if (images == null)
        {
            return "";
        }
        for (int index = 0; index < images.length; index++)
        {
            if (!StringUtils.isEmpty(images[index]))
            {
                return images[index];
            }
        }
        return "";
    }

    public void setTopBanner(String[] images)
    {
        // With a null array the banner keeps whatever images it had, the empty list from initView
        // on a first call.
        if (images == null)
        {
            return;
        }

        List<String> imgList = new ArrayList<>();
        for (int index = 0; index < images.length; index++)
        {
            // Empty URLs are left out so the banner never tries to load a blank slide.
            if (!StringUtils.isEmpty(images[index]))
            {
                imgList.add(images[index]);
            }

        }

        // Auto-plays every 2000 ms with a centred indicator, using the no-corner image loader.
        banner.isAutoPlay(true);
        banner.setImageLoader(new BannerNoCornerImageLoader());
        banner.setImages(imgList);
        banner.setDelayTime(2000);
        banner.setIndicatorGravity(BannerConfig.CENTER);
        banner.start();
        banner.setOnBannerListener(new OnBannerListener()
        {
            @Override
            public void OnBannerClick(int position)
            {
                // A tap on any slide opens the album; the tapped position is not used.
                if (banner != null && iHouseAlbumsCallback != null)
                {
                    iHouseAlbumsCallback.onImgClick();
                }
            }
        });
    }

    /**
     * Every branch except the GIF and image-count ones reads hotelDetailBean, so those taps need
     * setHeadViewData to have run first.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_right_hi: // 呼叫酒店
                // Opens a call dialog with the hotel's contact number and fixed title, hint and
                // copy strings.
                CallHotelDialog dlg = new CallHotelDialog(getContext());
                dlg.setTitle(R.string.call_hotel);
                dlg.setHint(R.string.call_hint_two);
                dlg.setPhoneState(true);
                dlg.setHuazhu(false);
                dlg.setPhone(hotelDetailBean.hotelVO.hotelInfo.contact);
                dlg.setHouse(R.string.call_hint_house_two_hotel);
                dlg.setCopy(R.string.call_house_copy_huaxiaozu);
                dlg.setCopySub(R.string.call_house_copy_sub_add);
                dlg.show();
                break;
            // Both the address text and the map button open the route map.
            case R.id.tv_hotel_location:
            case R.id.tv_view_map_location:
                // 地图位置
                if (hotelDetailBean.hotelVO.hotelInfo != null)
                {
                    MapInfoBean info = new MapInfoBean();
                    info.latitude = hotelDetailBean.hotelVO.hotelInfo.latitude;
                    info.longitude = hotelDetailBean.hotelVO.hotelInfo.longitude;
                    // The map's address field gets the hotel name, not its street address.
                    info.address = hotelDetailBean.hotelVO.hotelInfo.name;
                    RouterMapActivity.startActivityToRouterMap(getContext(), info);
                }
                break;
            case R.id.eiv_image:
                // Posts to the default EventBus; this view does not handle the event itself.
                EventBus.getDefault().post(new ShowHotelPopupEvent());
                break;
            case R.id.tv_image_count: { // 酒店图片集
                if (iHouseAlbumsCallback != null)
                    iHouseAlbumsCallback.onImgClick();
                break;
            }
            case R.id.tv_ask_road: {
                // Copies the hotel's name and address in all three forms, its coordinates and
                // country, and the first non-empty image as cover, then opens the ask-road screen.
                AskRoadBean bean = new AskRoadBean();
                bean.name = hotelDetailBean.hotelVO.hotelInfo.name;
                bean.nameEn = hotelDetailBean.hotelVO.hotelInfo.nameEn;
                bean.nameLocal = hotelDetailBean.hotelVO.hotelInfo.nameLocal;
                bean.address = hotelDetailBean.hotelVO.hotelInfo.address;
                bean.addressEn = hotelDetailBean.hotelVO.hotelInfo.addressEn;
                bean.addressLocal = hotelDetailBean.hotelVO.hotelInfo.addressLocal;
                bean.longitude = hotelDetailBean.hotelVO.hotelInfo.longitude;
                bean.latitude = hotelDetailBean.hotelVO.hotelInfo.latitude;
                bean.coverImageUrl = getHotelCoverImage(hotelDetailBean.hotelVO.images);
                bean.country = hotelDetailBean.hotelVO.hotelInfo.country;
                AskRoadActivity.startActivity(getContext(), bean);
                break;
            }
            /**
             * 点评
             */
            case R.id.ll_container:
            case R.id.tv_comment_count_right:
            case R.id.tv_comment_count:
                // All three comment-related ids open the comment list with the hotel id and the
                // comment count.
                HouseCommentActivity.startActivityToHouseComment(getContext(), hotelDetailBean.hotelVO.hotelInfo.id, hotelDetailBean.hotelVO.commentCount);
                break;
            default:
                break;
        }
    }

    public IHouseAlbumsCallback getiHouseAlbumsCallback()
    {
        return iHouseAlbumsCallback;
    }

    /**
     * Null is allowed and turns album taps into no-ops.
     */
    public void setiHouseAlbumsCallback(IHouseAlbumsCallback iHouseAlbumsCallback)
    {
        this.iHouseAlbumsCallback = iHouseAlbumsCallback;
    }

    /**
     * Implemented by the host to open the hotel photo album when the banner or the image count is
     * tapped.
     */
    public interface IHouseAlbumsCallback
    {
        void onImgClick();
    }

}
