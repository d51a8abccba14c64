/*
 * Builds the hotel detail list as six fixed rows: basic info, a facilities grid, a services grid,
 * a stay policy, a cancellation policy and a contact row. getContentItemCount fills itemTypes,
 * which maps each position to a section code, and convert and getItemViewLayoutId both switch on
 * that map. Because of this, the count must be taken before any row is laid out or bound. Every
 * row reads its data from the one HotelDetailBean given to the constructor. Helpers also render a
 * long image in a WebView, with a JavaScript bridge that reports the image's natural size, and
 * convert screen pixels to dp.
 */
package com.beldavik.module.explore.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavik.R;
import com.beldavik.model.HotelDetailBean;
import com.beldavik.module.explore.activity.HotelDetailActivity;
import com.beldavik.module.explore.template.utils.UiUtils;
import com.beldavik.module.hotel.widget.PolicyView;
import com.beldavik.util.StringUtils;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter;

import java.util.List;

/**
 * Des:一见钟情，包含很多模块，酒店信息、综合设施、服务项目、住店政策等
 */
public class FirstSeeAdapter extends SimpleBaseAdapter {

    /**
     * Section codes start at 2; the code only stores them in itemTypes and compares them with one
     * another.
     */
    private final int BASIC_INFO = 2;
    private final int COMPLEX_DEVICE = 3;
    private final int SERVICE_ITEM = 4;
    private final int LIVE_POLICY = 5;
    private final int CANCEL_POLICY = 6;
    private final int CONTACT_PHONE = 7;
    private HotelDetailBean mHotelDetailBean;
    /**
     * Maps list position to section code; it is filled again on every getContentItemCount call.
     */
    private SparseArray<Integer> itemTypes;
    private Context mContext;
    public FirstSeeAdapter(Context context, HotelDetailBean hotelDetailBean) {
        super(context);
        this.mContext = context;
        this.mHotelDetailBean = hotelDetailBean;
        itemTypes = new SparseArray<>();
    }

    /**
     * indexOfValue compares with ==, which matches here because small boxed Integers are cached.
     * Since the keys are exactly 0 to 5, the index found equals the position, which is 1; before
     * the count has been taken, the result is -1.
     */
    public int getComplexDevicePosition() {
        return itemTypes.indexOfValue(COMPLEX_DEVICE);
    }


    @Override
    protected void convert(BaseViewHolder holder, Object item, int position) {
        // The Integer from itemTypes is unboxed for the switch, so a position missing from the map
        // throws NullPointerException.
        switch (itemTypes.get(position)) {
            case BASIC_INFO:
                bindBasicInformation(holder);
                break;
            case COMPLEX_DEVICE:
                GridView gridViewComplex = holder.getView(R.id.vertical_grid_view);
                TextView tvComplex = holder.getView(R.id.tv_service);
                tvComplex.setText(mContext.getString(R.string.complex_facilities));
                // A new grid adapter is created on each bind, built from the hotel's facility list
                // here and from its service list below.
                gridViewComplex.setAdapter(new HotelDetailGridAdapter(mContext, mHotelDetailBean.hotelVO.hotelInfo.complexItems));
                break;
            case SERVICE_ITEM:
                GridView gridViewService = holder.getView(R.id.vertical_grid_view);
                TextView tvServiceItem = holder.getView(R.id.tv_service);
                tvServiceItem.setText(mContext.getString(R.string.service_item));
                gridViewService.setAdapter(new HotelDetailGridAdapter(mContext, mHotelDetailBean.hotelVO.hotelInfo.serviceItems));
                break;
            case LIVE_POLICY:
                // Types 1 and 2 select the matching PolicyContent.type inside bindPolicy.
                bindPolicy(holder, 1);
                break;
            case CANCEL_POLICY:
                bindPolicy(holder, 2);
                break;
        }
    }

    @Override
    protected int getItemViewLayoutId(int position, Object item) {
        switch (itemTypes.get(position)) {
            case BASIC_INFO:
                return R.layout.view_hotel_base_info;
            case COMPLEX_DEVICE:
                return R.layout.view_hotel_grid_info;
            case SERVICE_ITEM:
                return R.layout.view_hotel_grid_info;
            case LIVE_POLICY:
                return R.layout.view_hotel_occupancy_policy;
            case CANCEL_POLICY:
                return R.layout.hotel_unsubscribe_view;
            case CONTACT_PHONE:
                return R.layout.view_hotel_guarantee_policy;
        }
        // Each of the six mapped codes has a layout, so -1 comes back only if itemTypes holds some
        // other value.
        return -1;
    }

    @Override
    protected Object getItem(int position) {
        // Every row gets the same bean, and convert reads the field rather than this item.
        return mHotelDetailBean;
    }

    @Override
    protected int getContentItemCount() {
        // The same six entries are put again on every call, so the map and the count of 6 never
        // depend on the bean's contents.
        itemTypes.put(0, BASIC_INFO);
        itemTypes.put(1, COMPLEX_DEVICE);
        itemTypes.put(2, SERVICE_ITEM);
        itemTypes.put(3, LIVE_POLICY);
        itemTypes.put(4, CANCEL_POLICY);
        itemTypes.put(5, CONTACT_PHONE);
        return 6;
    }


    /**
     * 是否有长图
     */
    private boolean isLongImageExist() {
        // Returns true at the first entry with a non-empty url; an empty list returns false.
        List<HotelDetailBean.FirstImpression> imagesList = mHotelDetailBean.hotelVO.firstImpression;
        for (int i = 0; i < imagesList.size(); i++) {
            if (!StringUtils.isEmpty(imagesList.get(i).url)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 基础信息
     */
    private void bindBasicInformation(BaseViewHolder baseViewHolder) {
        TextView tvCheckIn = baseViewHolder.getView(R.id.tv_checkin);
        TextView tvCheckOut = baseViewHolder.getView(R.id.tv_checkout);
        TextView tvOpen = baseViewHolder.getView(R.id.tv_open);
        TextView tvDecoration = baseViewHolder.getView(R.id.tv_decoration);
        TextView tvTelephone = baseViewHolder.getView(R.id.tv_telephone);
        TextView tvRoomCount = baseViewHolder.getView(R.id.tv_room_count);
        // The opening date, decoration date and contact are each written only when non-empty,
        // otherwise the view keeps whatever text it already had. The room count is always written,
        // with scale turned into a string by concatenation.
        if (!TextUtils.isEmpty(mHotelDetailBean.hotelVO.hotelInfo.openDate)) {
            UiUtils.showText(tvOpen, String.format(mContext.getResources().getString(R.string.follow_start_business), mHotelDetailBean.hotelVO.hotelInfo.openDate));
        }
        if (!TextUtils.isEmpty(mHotelDetailBean.hotelVO.hotelInfo.decorationDate)) {
            UiUtils.showText(tvDecoration, String.format(mContext.getResources().getString(R.string.follow_decoration), mHotelDetailBean.hotelVO.hotelInfo.decorationDate));
        }
        if (!TextUtils.isEmpty(mHotelDetailBean.hotelVO.hotelInfo.contact)) {
            UiUtils.showText(tvTelephone, String.format(mContext.getResources().getString(R.string.follow_telephone), mHotelDetailBean.hotelVO.hotelInfo.contact));
        }
        UiUtils.showText(tvRoomCount, String.format(mContext.getResources().getString(R.string.follow_room_count), mHotelDetailBean.hotelVO.hotelInfo.scale + ""));
    }


    private void bindPolicy(BaseViewHolder holder, int policyType) {
        LinearLayout bodyLayout = holder.getView(R.id.body_layout);
        // The old PolicyViews are removed first, so binding a recycled row again does not stack a
        // second copy.
        bodyLayout.removeAllViews();
        String contentStr = "";
        List<HotelDetailBean.PolicyContent> PolicyLists = mHotelDetailBean.policies;
        // When several policies share the type, the last one wins; when none match, contentStr
        // stays "", which still splits into one empty PolicyView.
        for (int i = 0; i < PolicyLists.size(); i++) {
            HotelDetailBean.PolicyContent object = PolicyLists.get(i);
            if (object.type == policyType) {
                contentStr = object.desc;
            }
        }
        // Example: the desc "A&B&C" yields three PolicyViews, one per part, in that order.
        String[] contents = contentStr.split("&");
        for (String content : contents) {
            PolicyView policyView = new PolicyView(mContext);
            policyView.setContent(content);
            bodyLayout.addView(policyView);
        }
    }

    private void loadLongImage(WebView webView, final Context context, String longImageUrl) {
        StringBuilder htmlData = new StringBuilder();
        htmlData.append("<html>");
        htmlData.append("<body>");
        htmlData.append("   <style type=\"text/css\">");
        htmlData.append("    body{");
        htmlData.append("     margin:0px;");
        htmlData.append("    }");
        htmlData.append("    </style>");
        // The image width is the screen width in dp; for example, 1080 px at density 3.0 gives
        // 360.
        htmlData.append("  <img id=\"img\" src=\"" + longImageUrl + "\" width=\"" + px2dp(context, getScreenWidth(context)) + "\"/>");
        // getsize reads the image's natural width and height and passes them to the Java object
        // registered under the name stub.
        htmlData.append("<script> " + "function getsize(){" + "  var img = document.getElementById(\"img\");  javascript:stub.getNaturalSize(img.naturalWidth,img.naturalHeight); }");
        htmlData.append("</script>");
        htmlData.append("</body>");
        htmlData.append("</html>");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // getsize runs only after the page has finished loading, by calling it through a
                // javascript: URL.
                view.loadUrl("javascript:getsize()");
            }
        });
        // JavaScript must be on for both the inline script and the bridge call to run.
        webView.getSettings().setJavaScriptEnabled(true);
        // The bridge is registered under "stub", the name the script calls. Its method is invoked
        // off the main thread, which is why work is posted through runOnUiThread, and the context
        // must be a HotelDetailActivity for that cast.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void getNaturalSize(final int width, final int height) {
                Log.i("image size", "width: " + width + " height: " + height);
                ((HotelDetailActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }, "stub");
        webView.loadData(htmlData.toString(), "text/html", "utf-8");
    }


    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dp(Context context, int pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest dp: 1000 px at density 2.75 gives
        // 363.6 + 0.5, truncated to 364.
        return (int) (pxValue / scale + 0.5f);
    }
}
