/*
 * Implements a comment bar that switches between a collapsed row and an input row. The collapsed
 * row has a comment prompt, a list button and a like button with its count. The input row has an
 * emoji-capable edit text, a send button, face and more toggles, and a panel that takes the soft
 * keyboard's place. Widgets are wired in onFinishInflate, which also registers for soft keyboard
 * open and close events. Tapping the prompt opens the input row and keyboard, and the toggles go
 * through switchView to trade the keyboard for the panel. A keyboard close collapses back to the
 * prompt unless ignoreKeyboardClose was set first. The context is cast to Activity and
 * FragmentActivity, so the widget must live in a FragmentActivity.
 */
package org.kymjs.chat.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.rockerhieu.emojicon.EmojiconEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.kymjs.chat.IRightButtonListener;
import org.kymjs.chat.OnOperationListener;
import org.kymjs.chat.R;
import org.kymjs.chat.SoftKeyboardStateHelper;
import org.kymjs.chat.ToastUtils;
import org.kymjs.chat.adapter.FaceCategroyAdapter;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * Acts as its own keyboard-state listener and as the click handler for the list and like buttons.
 */
public class KJChatKeyboard extends RelativeLayout implements SoftKeyboardStateHelper.SoftKeyboardStateListener, View.OnClickListener {

    private RelativeLayout mRlNormalLayout;//正常的布局，显示评论、赞等按钮
    private RelativeLayout mRlInputLayout;//输入键盘，显示输入框
    private LinearLayout mLlList;//列表按钮
    private RelativeLayout mRlZan;//赞
    private ImageView mIvZan;//赞的小图标
    private ImageView mIvComment;//评论的小图标
    private TextView mTvZanCount;//赞的数量
    private TextView mTvCommentCount;//评论的数量

    private EmojiconEditText mEtMsg;//输入框
    private TextView mBtnSend;//发送
    private CheckBox mBtnMore;//更多按钮

    private RelativeLayout mRlFace;//表情列表
    private ViewPagerFix mPagerFaceCagetory; // 表情类别布局
    private PagerSlidingTabStrip mFaceTabs;

    private OnToolBoxListener mFaceListener;

    private FaceCategroyAdapter adapter;

    public final static int LAYOUT_TYPE_HIDE = 0;
    public final static int LAYOUT_TYPE_FACE = 1;
    public final static int LAYOUT_TYPE_MORE = 2;

    private OnOperationListener listener;

    private SoftKeyboardStateHelper mKeyboardHelper;
    private Context context;

    private CheckBox mBtnFace;//表情按钮

    /**
     * Six hints; one is picked at random once per inflation and reused whenever the hint has to be
     * restored.
     */
    private String[] hints = new String[]{"但凡走过，必留痕迹...", "留个爪印走个心~", "Pick一下作者，给个爱的鼓励", "评论一下，发表你的高见", "来都来了，不发表一点看法咩？", "想认识，先评论"};

    /**
     * Index into hints, kept so hideInputView can restore the same hint after
     * showInputView(String) replaced it.
     */
    private int currentHitPosition = 0;

    private IRightButtonListener mRightButtonListener;

    /**
     * Selects the analytics event sent on a prompt tap: "LT", "LTXQ" and "QYJ" each map to their
     * own event, and any other value, including the empty default, maps to the last one.
     */
    String type = "";

    private TextView mTvComment;


    /**
     * Set by the face/more toggles so that the keyboard close they cause does not collapse the
     * input row; onSoftKeyboardClosed clears it on the next close.
     */
    boolean ignoreKeyboardClose = false;

    /**
     * Each constructor only inflates the layout; child views are looked up in onFinishInflate, so
     * the widget is meant to be inflated from XML.
     */
    public KJChatKeyboard(Context context) {
        super(context);
        init(context);
    }

    public KJChatKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KJChatKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Builds the adapter only if none exists; since initWidget already creates one, usually only
     * layoutType changes and setFaceData re-binds the pager and tab visibility.
     */
    private void changeLayout(int type) {
        if (adapter == null) {
            adapter = new FaceCategroyAdapter(((FragmentActivity) getContext()).getSupportFragmentManager(),
                    type, mEtMsg);
            adapter.setOnOperationListener(listener);
        }
        layoutType = type;
        setFaceData();
    }

    public interface OnToolBoxListener {
        void onShowFace();
    }

    public void setOnToolBoxListener(OnToolBoxListener listener) {
        this.mFaceListener = listener;
    }

    private View.OnClickListener getFunctionBtnListener(final int type) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A hidden panel means the keyboard is probably up and switchView will hide it, so
                // the resulting close must be ignored; with the panel already visible no such
                // close is expected.
                if (mRlFace.getVisibility() == View.VISIBLE) {
                    ignoreKeyboardClose = false;
                } else {
                    ignoreKeyboardClose = true;
                }
                switchView(type);
            }
        };
    }

    private void init(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.chat_tool_box, null);
        addView(view);
    }

    private void initData() {
        // Keyboard state is inferred from the activity's decor view, which requires the context to
        // be an Activity.
        mKeyboardHelper = new SoftKeyboardStateHelper(((Activity) getContext()).getWindow()
                .getDecorView());
        mKeyboardHelper.addSoftKeyboardStateListener(this);
    }

    private void initWidget() {
        mRlNormalLayout = (RelativeLayout) findViewById(R.id.rl_input_normal);
        mRlInputLayout = (RelativeLayout) findViewById(R.id.messageToolBox);
        mLlList = (LinearLayout) findViewById(R.id.ll_list);
        mRlZan = (RelativeLayout) findViewById(R.id.rl_zan);
        mLlList.setOnClickListener(this);
        mRlZan.setOnClickListener(this);

        // One-shot listener: it records the collapsed row's window position into location after
        // the first layout, then removes itself so it does not run on every layout pass.
        mRlNormalLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mRlNormalLayout.getLocationInWindow(location);
                        mRlNormalLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });

        mIvZan = (ImageView) findViewById(R.id.iv_zan);
        mIvComment = (ImageView) findViewById(R.id.iv_comment);
        mTvZanCount = (TextView) findViewById(R.id.tv_zan_count);
        mTvCommentCount = (TextView) findViewById(R.id.tv_comment_count);

        mEtMsg = (EmojiconEditText) findViewById(R.id.toolbox_et_message);
        mEtMsg.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        mEtMsg.setGravity(Gravity.TOP);
        mEtMsg.setSingleLine(false);
        mEtMsg.setHorizontallyScrolling(false);
        mEtMsg.setOnLineChangerListener(new EmojiconEditText.ILineChangeListener() {
            // Starts at 1 to match the single-line height the row begins with, so a first report
            // of one line changes nothing.
            int lastLineCount = 1;

            @Override
            public void onLineChanged(int lineCount) {
                // Height grows for at most three lines, for example 1 line gives 60dp, 2 give
                // 60+17=77dp, and 3 or more give 60+34=94dp.
                if (lineCount > 3) {
                    lineCount = 3;
                }
                if (lineCount == lastLineCount) {
                    return;
                }
                lastLineCount = lineCount;
                Log.i("linecount", "line count = " + lineCount);
                // The cast requires the input row's parent to be a LinearLayout.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRlInputLayout.getLayoutParams();
                if (lineCount <= 1) {
                    lp.height = PagerSlidingTabStrip.dpToPx(getContext(), 60.0F);
                } else {
                    int textSpan = PagerSlidingTabStrip.dpToPx(getContext(), 17.0F);
                    int baseLineCount = lineCount - 1;
                    lp.height = PagerSlidingTabStrip.dpToPx(getContext(), 60.0F) + textSpan * baseLineCount;
                }
                mRlInputLayout.setLayoutParams(lp);
            }
        });

        mBtnSend = (TextView) findViewById(R.id.toolbox_btn_send);
        mBtnFace = (CheckBox) findViewById(R.id.toolbox_btn_face);
        mBtnMore = (CheckBox) findViewById(R.id.toolbox_btn_more);

        mRlFace = (RelativeLayout) findViewById(R.id.toolbox_layout_face);
        mPagerFaceCagetory = (ViewPagerFix) findViewById(R.id.toolbox_pagers_face);
        mFaceTabs = (PagerSlidingTabStrip) findViewById(R.id.toolbox_tabs);

        // The adapter starts in face mode and is attached to the pager by setFaceData below.
        adapter = new FaceCategroyAdapter(((FragmentActivity) getContext()).getSupportFragmentManager(),
                LAYOUT_TYPE_FACE, mEtMsg);

        mBtnSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an operation listener the send button does nothing, not even the
                // empty-input check.
                if (listener != null) {
                    String content = mEtMsg.getText().toString();
                    if (StringUtils.isEmpty(content)) {
                        ToastUtils.showShort(getContext(), "输入内容不可为空");
                        return;
                    }
                    // After sending, the box is cleared and the bar collapses to the prompt row
                    // with the keyboard and panel hidden.
                    listener.send(content);
                    mEtMsg.setText(null);
                    mRlNormalLayout.setVisibility(View.VISIBLE);
                    mRlInputLayout.setVisibility(View.GONE);
                    hideKeyboard(context);
                    hideLayout();
                }
            }
        });
        mBtnFace.setOnClickListener(getFunctionBtnListener(LAYOUT_TYPE_FACE));
        mBtnMore.setOnClickListener(getFunctionBtnListener(LAYOUT_TYPE_MORE));
        mEtMsg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the text box hides the panel so the keyboard can take its place.
                hideLayout();
            }
        });
        mEtMsg.setOnKeyBoardHideListener(new EmojiconEditText.OnKeyBoardHideListener() {
            @Override
            public void onKeyHide(int keyCode, KeyEvent event) {
                // The keyboard's hide key collapses the whole input row, not just the keyboard.
                hideInputView();
            }
        });

        setFaceData();

        mEtMsg.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                // If the face panel is showing, switchView toggles it off and brings up the
                // keyboard. If the more panel is showing, it switches the panel to faces.
                if (focused && isShow()) {
                    switchView(LAYOUT_TYPE_FACE);
                }
            }
        });

        mEtMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            public void afterTextChanged(Editable s) {
                // The send button uses one color while the box is empty and another once it has
                // text.
                if (TextUtils.isEmpty(s.toString())) {
                    mBtnSend.setTextColor(ContextCompat.getColor(context, R.color.cAAAAAA));
                } else {
                    mBtnSend.setTextColor(ContextCompat.getColor(context, R.color.cFFFFBA19));
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });


        mTvComment = (TextView) findViewById(R.id.tv_comment);

        mTvComment.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Simulated click on the text box reuses its handler to hide the panel before the
                // rows are swapped.
                mEtMsg.callOnClick();
                mRlNormalLayout.setVisibility(View.GONE);
                mRlInputLayout.setVisibility(View.VISIBLE);
                mEtMsg.requestFocus();

                if ("LT".equals(type)) {
                    MobclickAgent.onEvent(context, "TravelPictureDetail_CommentBox.Click");
                } else if ("LTXQ".equals(type)) {
                    MobclickAgent.onEvent(context, "TravelPictureCommentList_CommentBox.Click");
                } else if ("QYJ".equals(type)) {
                    MobclickAgent.onEvent(context, "TravelTumblrDetail_CommentBox.Click");
                } else {
                    MobclickAgent.onEvent(context, "TravelTumblrCommentList_CommentBox.Click");
                }

                showKeyboard(context);

                // Notified last, after the input row is visible and the keyboard was requested.
                if (mCommentListener != null) {
                    mCommentListener.onComment();
                }
            }
        });
    }


    /**
     * Filled once by the global layout listener; getLocationInWindow writes only the first two
     * entries.
     */
    private int[] location = new int[]{0, 0, 0, 0};

    private void switchView(int type) {
        // A second tap on the toggle of the panel already shown returns to the keyboard. Any other
        // tap hides the keyboard, records the type, shows the panel after a delay and checks only
        // the matching toggle.
        if (isShow() && type == layoutType) {
            // 隐藏
            hideLayout();
            showKeyboard(context);
        } else {
            // 显示
            hideKeyboard(context);
            changeLayout(type);
            showLayout();
            mBtnFace.setChecked(layoutType == LAYOUT_TYPE_FACE);
            mBtnMore.setChecked(layoutType == LAYOUT_TYPE_MORE);
        }
    }

    /**
     * 清空输入框的内容
     */
    public void clearInputBox() {
        mEtMsg.setText(null);
    }

    /**
     * 获取评论数文本
     */
    public TextView getCommentCountText() {
        return mTvCommentCount;
    }

    /**
     * 获取输入框
     */
    public EditText getEditTextBox() {
        return mEtMsg;
    }

    public OnOperationListener getOnOperationListener() {
        return listener;
    }


    /**
     * 获取赞容器
     */
    public RelativeLayout getZanContainer() {
        return mRlZan;
    }

    /**
     * 获取赞数文本
     */
    public TextView getZanCountText() {
        return mTvZanCount;
    }

    /**
     * 获取赞图标
     */
    public ImageView getZanImageView() {
        return mIvZan;
    }

    /**
     * 隐藏输入框
     */
    public void hideInputView() {
        // Acts only while the input row is showing, so repeated calls are harmless.
        if (mRlNormalLayout.getVisibility() == View.GONE) {
            mRlNormalLayout.setVisibility(View.VISIBLE);
            mRlInputLayout.setVisibility(View.GONE);
            mEtMsg.clearFocus();

            // Restores the random hint in case showInputView(String) replaced it with a name.
            mEtMsg.setHint(hints[currentHitPosition]);
            hideKeyboard(context);
            hideLayout();
        }
    }

    public void hideKeyboard(Context context) {
        // A non-Activity context makes this cast throw; only a null context is skipped.
        Activity activity = (Activity) context;
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEtMsg.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //hide是 0 对应的type是isShow = false
    private int layoutType = LAYOUT_TYPE_HIDE;

    /**
     * Leaves layoutType unchanged, so a later switchView still compares against the last panel
     * type shown.
     */
    public void hideLayout() {
        mRlFace.setVisibility(View.GONE);
        if (mBtnFace.isChecked()) {
            mBtnFace.setChecked(false);
        }
        if (mBtnMore.isChecked()) {
            mBtnMore.setChecked(false);
        }
    }

    /**
     * 隐藏赞按钮
     */
    public void hideZan() {
        mRlZan.setVisibility(View.GONE);
    }

    /**
     * Judged by panel visibility alone; during showLayout's 50ms delay it still reports false.
     */
    public boolean isShow() {
        return mRlFace.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_list) {
            if (mRightButtonListener != null) {
                mRightButtonListener.jumpToList();
            }
        } else if (view.getId() == R.id.rl_zan) {
            // The like event carries the current title, which is null until setTitle is called.
            Map<String, String> map = new HashMap<>();
            map.put("TravelTumblrDetailName", mTitle);
            MobclickAgent.onEvent(context, "TravelTumblrDetail_Like.Click", map);
            if (mRightButtonListener != null) {
                // The like views are passed so the listener can update the icon and count itself.
                mRightButtonListener.addZan(mRlZan, mIvZan, mTvZanCount);
            }
        }
    }

    private String mTitle;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initWidget must run first because initData and the hint setup below use the views it
        // finds.
        initWidget();
        initData();
        //随机选择一条提示文字
        currentHitPosition = new Random().nextInt(6);
        if (currentHitPosition > 5)
            currentHitPosition = 5;
        if (currentHitPosition < 0)
            currentHitPosition = 0;
        mTvComment.setHint(hints[currentHitPosition]);
        mEtMsg.setHint(hints[currentHitPosition]);
    }

    @Override
    public void onSoftKeyboardClosed() {
        // Consumes the flag set by a toggle, so only the close caused by that toggle is skipped.
        if (ignoreKeyboardClose) {
            ignoreKeyboardClose = false;
            return;
        }
        hideInputView();
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {
        // Keyboard and panel are never left showing together.
        hideLayout();
    }

    public ICommentListener mCommentListener;

    public void setCommentListener(ICommentListener listener) {
        mCommentListener = listener;
    }

    public interface ICommentListener {
        void onComment();
    }

    public void setFaceData() {
        // Re-attaching the adapter and re-binding the tabs on each call keeps the tab strip in
        // step with the pager.
        mPagerFaceCagetory.setAdapter(adapter);
        mFaceTabs.setViewPager(mPagerFaceCagetory);
        // Tabs are shown for the face panel and hidden for the more panel.
        if (layoutType == LAYOUT_TYPE_MORE) {
            mFaceTabs.setVisibility(View.GONE);
        } else {
            mFaceTabs.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Overloads setOnOperationListener by parameter type; a bare null argument needs a cast to
     * pick this one, and null hides the list and like buttons.
     */
    public void setOnOperationListener(IRightButtonListener rightButtonListener) {
        mRightButtonListener = rightButtonListener;
        if (mRightButtonListener == null) {
            mLlList.setVisibility(View.GONE);
            mRlZan.setVisibility(View.GONE);
        } else {
            mLlList.setVisibility(View.VISIBLE);
            mRlZan.setVisibility(View.VISIBLE);
        }
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void showInputView() {
        // Behaves exactly like a tap on the comment prompt, including its analytics event and
        // callback.
        mTvComment.callOnClick();
    }

    public void showKeyboard(Context context) {
        Activity activity = (Activity) context;
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Toggles rather than forces the keyboard, so it relies on the keyboard being hidden
            // when called.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    public void showLayout() {
        // Hides the keyboard first and shows the panel 50ms later, then notifies the toolbox
        // listener.
        hideKeyboard(context);
        //延迟50毫秒后显示表情布局
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mRlFace.setVisibility(View.VISIBLE);
                if (mFaceListener != null) {
                    mFaceListener.onShowFace();
                }
            }
        }, 50);
    }

    public void showInputView(String personName) {
        mTvComment.callOnClick();
        // The name replaces the hint only until hideInputView restores the random one.
        mEtMsg.setHint(personName);
    }

    public void setOnOperationListener(OnOperationListener listener) {
        this.listener = listener;
        // The adapter is created in initWidget, so this must be called after inflation.
        adapter.setOnOperationListener(listener);
    }
}
