/*
 * A fragment that shows one set of emoji faces as swipeable pages of seven-column grids, with a
 * row of dots below that marks the current page. initData picks the face list from the fragment
 * argument and builds the preview popup; initWidget reads that list, so it depends on initData
 * having run first. It then cuts the list into pages of 21 and gives each page click, long-press
 * and touch handlers. A tap either inserts the face's name at the cursor of the EditText given
 * through setEditText or reports a backspace to the listener. A long press or a drag shows an
 * enlarged preview above the cell under the finger.
 */
package org.kymjs.chat.emoji;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rockerhieu.emojicon.EmojiAdapter;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

import org.kymjs.chat.OnOperationListener;
import org.kymjs.chat.R;
import org.kymjs.chat.lyface.FaceHandler;
import org.kymjs.chat.lyface.OpenFace;
import org.kymjs.chat.lyface.PigFace;
import org.kymjs.chat.widget.FacePopupWindow;
import org.kymjs.kjframe.ui.SupportFragment;

/**
 * 字符表情<br>
 * 使用到了 emojicon 项目的组件
 * <p>
 */
public class EmojiGridFragment extends SupportFragment {
    /**
     * Argument key read in initData: 0, or no value at all since getInt then returns 0, selects
     * PigFace.DATA, and any other value selects OpenFace.DATA.
     */
    public static final String FACE_POSITION = "face_position";
    /**
     * Faces per page; with seven columns this gives three rows per page.
     */
    private static final int ITEM_PAGE_COUNT = 21;
    /**
     * Indexed by page number, parallel to allPageViews, so onPageSelected can check the dot with
     * the same index as the page.
     */
    private RadioButton[] pointViews;
    private GridView[] allPageViews;
    private ViewPager mPagerFace;
    EditText editText;
    private LinearLayout pagePointLayout;
    private OnOperationListener listener;
    List emojiList;

    /**
     * Filled in inflaterView and used as the context for each page's GridView and dot.
     */
    private WeakReference<FragmentActivity> aty;

    // 按下时的位置和时间，用于判断是否为快速横向滑动
    private float mDownPosX = 0, mDownPosY = 0;
    private long mDownTime = 0;

    /**
     * Adds 0.5 before truncating, so positive values round to the nearest pixel: 5dp at density
     * 1.5 is 7.5 + 0.5 = 8px.
     */
    public static int dpToPx(Context context, float f) {
        return (int) (0.5f + f * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Returns the index, among the grid's current child views, of the child whose box holds the
     * point, or -1 if none does. Only the y coordinate of each child is made relative to the grid;
     * the x coordinate stays the child's on-screen x.
     */
    private int getTouchPosition(GridView gridView, float curX, float curY) {
        // 子项的纵坐标换算为相对于 GridView 的位置
        int[] location = {0, 0};
        gridView.getLocationOnScreen(location);
        int[] location2 = {0, 0};
        for (int i = 0; i < gridView.getChildCount() - 1; ++i) {
            View item = gridView.getChildAt(i);
            item.getLocationOnScreen(location2);
            location2[1] -= location[1];
            if ((curX >= location2[0] && curX <= location2[0] + item.getWidth())
                    && (curY >= location2[1] && curY <= location2[1] + item.getHeight())) {
                return i;
            }
        }
        return -1;
    }

    // region _______________________________大图Emoji________________________________

    FacePopupWindow popupWindow;
    ImageView bigIconView;
    TextView bigNameView;

    /**
     * Builds the single preview popup, 72dp wide, that all pages reuse; tapping it closes it. The
     * icon and name views are kept in fields so showEmojiBigPopup can refill them without a new
     * layout.
     */
    private void initPopupWindow() {
        popupWindow = new FacePopupWindow(getContext());
        popupWindow.setWidthWrap(dpToPx(getContext(), 72));
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pop_big_face, null);
        view.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        // 不设置下面的函数，PopupWindow将不会响应外界的Touch、按键事件
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        bigIconView = view.findViewById(R.id.emoji_big_icon);
        bigNameView = view.findViewById(R.id.emoji_name);
    }

    private void showEmojiBigPopup(View anchorView, Emojicon emoji) {
        // Skipped when the same face is already on show, so move events over one cell don't keep
        // closing and reopening the popup.
        if (emoji.getShowName().equals(bigNameView.getText()) && popupWindow.isShowing()) {
            return;
        }
        popupWindow.dismiss();

        bigIconView.setImageDrawable(ContextCompat.getDrawable(getContext(),
                FaceHandler.getResourceId(emoji.getName())));
        bigNameView.setText(emoji.getShowName());

        // 设置好参数之后再show
        int xOff = -(dpToPx(getContext(), 72) - anchorView.getWidth()) / 2 - 1;
        int yOff = anchorView.getHeight() / 2 + dpToPx(getContext(), -122);
        popupWindow.showDropDown(anchorView, xOff, yOff);
    }
    // endregion

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        aty = new WeakReference<FragmentActivity>(getActivity());
        return inflater.inflate(R.layout.chat_frag_face, null);
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        mPagerFace = (ViewPager) root.findViewById(R.id.frag_pager_face);
        pagePointLayout = (LinearLayout) root.findViewById(R.id.frag_point);
        // Page count is the ceiling of size / 21: 45 faces give 2 + 1 = 3 pages, and the last page
        // clamps toIndex from 63 to 45 and holds 3 faces.
        final int size = emojiList.size();
        int pageSize = size / ITEM_PAGE_COUNT + (size % ITEM_PAGE_COUNT == 0 ? 0
                : 1);
        allPageViews = new GridView[pageSize];
        pointViews = new RadioButton[pageSize];
        for (int countPage = 0; countPage < pageSize; countPage++) {
            int fromIndex = countPage * ITEM_PAGE_COUNT;
            int toIndex = fromIndex + ITEM_PAGE_COUNT;
            if (toIndex > size) {
                toIndex = size;
            }
            // The adapter position of a tap is also an index into this page slice, which is why
            // the click handler reads pageList.get(position).
            final List pageList = emojiList.subList(fromIndex, toIndex);

            GridView gridView = new GridView(aty.get());
            final EmojiAdapter adapter = new EmojiAdapter(getContext(), pageList);
            gridView.setNumColumns(7);
            gridView.setHorizontalSpacing(1);
            gridView.setVerticalSpacing(dpToPx(getContext(), 20));
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setCacheColorHint(0);
            gridView.setPadding(dpToPx(getContext(), 12), 0, dpToPx(getContext(), 12), 0);
            gridView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            gridView.setSelector(android.R.color.transparent);
            gridView.setVerticalScrollBarEnabled(false);
            gridView.setGravity(Gravity.CENTER);
            gridView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @SensorsDataInstrumented
                @Override
                public void onItemClick(AdapterView<?> adapterView, View
                        view, int position, long id) {
                    // With no listener, taps do nothing at all, not even text insertion; editText
                    // must be set once a listener is present.
                    if (listener != null) {
                        Emojicon emoji = (Emojicon) pageList.get(position);
                        // The "[delete]" entry deletes rather than inserts.
                        if (emoji.getName().equals("[delete]")) {
                            listener.selectedBackSpace();
                        } else {
                            int curIndex = editText.getSelectionStart();
                            editText.getText().insert(curIndex, emoji.getName());
                        }
                    }
                    SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
                }
            });

            // 设置大图表情
            gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // Returning true uses up the long press, so no item click follows it;
                    // "[delete]" gets no preview.
                    if (! adapter.getItem(position).getName().equals("[delete]")) {
                        showEmojiBigPopup(view, adapter.getItem(position));
                    }
                    return true;
                }
            });
            // 设置大图表情
            gridView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Raw screen coordinates measure the swipe; the view-local getX/getY go to the
                    // cell hit test.
                    int curX = (int) event.getRawX();
                    int curY = (int) event.getRawY();

                    GridView grid = (GridView) v;
                    int pos = getTouchPosition(grid, event.getX(), event.getY());

                    switch (event.getAction()) {
                        // The parent is kept from intercepting from the first touch, so a slow
                        // drag moves the preview between cells instead of turning pages.
                        case MotionEvent.ACTION_DOWN:
                            mDownPosX = curX;
                            mDownPosY = curY;
                            mDownTime = System.currentTimeMillis();
                            // 阻止嵌套的listView、viewPager获取触摸事件
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            float movX = Math.abs(curX - mDownPosX);
                            float movY = Math.abs(curY - mDownPosY);
                            long moveTime = System.currentTimeMillis() - mDownTime;
                            // A mainly horizontal move faster than 0.18px per ms counts as a page
                            // swipe: 60px in 200ms is 0.3, so the popup closes and the parent may
                            // take the touch again.
                            if (movX > movY && movX * 1.0f / moveTime > 0.18) {
                                popupWindow.dismiss();
                                // 放弃触摸事件
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                return true;
                            }
                            // 阻止嵌套的listView、viewPager获取触摸事件
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            // Otherwise the preview follows the finger: it shows the face under
                            // it, or closes when the finger is between cells.
                            if (pos == -1) {
                                popupWindow.dismiss();
                            } else {
                                showEmojiBigPopup(grid.getChildAt(pos), adapter.getItem(pos));
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            if (popupWindow.isShowing()) {
                                popupWindow.dismiss();
                            }
                            break;
                    }
                    // Returning false lets the GridView still see each event, so its tap and
                    // long-press handling keep working.
                    return false;
                }
            });
            allPageViews[countPage] = gridView;
            // 表情下面的小圆点
            RadioButton radioButton = new RadioButton(aty.get());
            radioButton.setBackgroundResource(R.drawable.selector_bg_tip);
            RadioGroup.LayoutParams layoutParams = new RadioGroup
                    .LayoutParams(dpToPx(getContext(), 5), dpToPx(getContext(), 5));
            // Every dot after the first gets a 5dp left gap. The first dot starts checked because
            // the pager opens on page 0.
            if (countPage != 0) {
                layoutParams.leftMargin = dpToPx(getContext(), 5);
            }
            pagePointLayout.addView(radioButton, layoutParams);
            if (countPage == 0) {
                radioButton.setChecked(true);
            }
            pointViews[countPage] = radioButton;
        }

        FacePagerAdapter facePagerAdapter = new FacePagerAdapter(allPageViews);
        mPagerFace.setAdapter(facePagerAdapter);
        mPagerFace.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int index) {
                // The page index is a valid index into pointViews because both arrays have one
                // entry per page.
                pointViews[index].setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // getArguments() must not be null here, so the fragment needs an arguments Bundle before
        // initData runs.
        if (getArguments().getInt(FACE_POSITION) == 0) {
            emojiList = Arrays.asList(PigFace.DATA);
        } else {
            emojiList = Arrays.asList(OpenFace.DATA);
        }
        // Built here, before initWidget runs, because the touch and long-press handlers use
        // popupWindow and its inner views.
        initPopupWindow();
    }

    /**
     * Serves the prebuilt page grids. instantiateItem adds the stored GridView to the pager and
     * returns that same view as its key, which is why isViewFromObject checks identity.
     * destroyItem removes it again, and it stays in the array for reuse.
     */
    public class FacePagerAdapter extends PagerAdapter {
        private final GridView[] gridViewList;

        public FacePagerAdapter(GridView[] allPageViews) {
            gridViewList = allPageViews;
        }

        @Override
        public int getCount() {
            return gridViewList.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position,
                                Object object) {
            ((ViewPager) container).removeView(gridViewList[position]);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(gridViewList[position]);
            return gridViewList[position];
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
    }

    /**
     * The field where taps insert face names; it must be set before the first tap on a face other
     * than delete.
     */
    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    /**
     * 设置表情的操作回调
     */
    public void setOnOperationListener(OnOperationListener onOperationListener) {
        listener = onOperationListener;
    }

}
