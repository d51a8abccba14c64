/*
 * Wraps an input row with a dropdown of invoice-title suggestions. Non-empty typed text is
 * forwarded to an ISearchTextChangeListener, which feeds results back through setSearchData;
 * picking or closing a suggestion empties the dropdown, and a pick is also reported. The
 * RecyclerView's visibility decides which of two split lines shows, so every path that hides or
 * shows the list calls adjustSplitLineLayout afterwards. setInputValue fills the field without
 * starting a search.
 */
package com.beldavik.module.member.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.R;
import com.beldavik.module.member.adapter.InvoiceHeadAdapter;
import com.beldavik.module.member.adapter.InvoiceSearchAdapter;
import com.beldavik.view.ClearEditText;

import java.util.List;

public class InvoiceSearchView extends InvoiceInputView {

    /**
     * Kept in a field so setInputValue can detach and reattach the same instance.
     */
    private ClearEditText.OnTextChangedListener mTextWatcher;
    private InvoiceSearchAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private ISearchTextChangeListener mSearchTextChangeListener;
    private View mSplitLineRv;
    private boolean isFirstInit = false;

    public InvoiceSearchView(Context context) {
        super(context,null);
    }

    public InvoiceSearchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs,0);
    }

    public InvoiceSearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates the search layout and binds the fields inherited from InvoiceInputView, then wires
     * the adapter callbacks; the text watcher is attached last, after every view it touches is
     * bound.
     */
    @Override
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.invoice_search_view, this, true);

        mNameTv = findViewById(R.id.tv_name);
        mContentEt = findViewById(R.id.et_content);
        mErrorHintTv = findViewById(R.id.tv_error_hint);
        mSplitLineView = findViewById(R.id.view_split_line);
        mRecyclerView = findViewById(R.id.rv_recyclerView);
        mSplitLineRv = findViewById(R.id.view_split_line_rv);

        mAdapter = new InvoiceSearchAdapter(getContext());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setSelectData(new InvoiceSearchAdapter.OnSelectData() {
            @Override
            public void onCloseClick() {
                mAdapter.clearData();
                mRecyclerView.setVisibility(View.GONE);
                adjustSplitLineLayout();

                //清除输入框状态
                clearFocus();
            }


            @Override
            public void onSelectData(InvoiceHeadAdapter.InvoiceHeadBean headEntity) {
                mAdapter.clearData();
                mRecyclerView.setVisibility(View.GONE);
                adjustSplitLineLayout();

                //清除输入框状态
                clearFocus();

                if (mSearchTextChangeListener != null) {
                    mSearchTextChangeListener.onSelectInvoiceTitle(headEntity);
                }
            }
        });

        mTextWatcher = new ClearEditText.OnTextChangedListener() {

            @Override
            public void onTextChanged(String text) {
                // Reads the field itself rather than the callback argument; an emptied field hides
                // the suggestions instead of searching with an empty string.
                if (TextUtils.isEmpty(mContentEt.getText().toString())) {
                    hideSearchRv();
                }else {
                    mErrorHintTv.setVisibility(INVISIBLE);
                    if (mSearchTextChangeListener != null){
                        mSearchTextChangeListener.onStartSearch(mContentEt.getText().toString());
                    }
                }

            }

            @Override
            public void onFocusChange(boolean hasFocus) {
                if (focusListener != null) {
                    focusListener.onFocusChange(mContentEt, hasFocus);
                }
            }
        };
        mContentEt.setOnTextChangedListener(mTextWatcher);
    }

    /**
     * 设置默认值，不触发搜索
     *
     * @param value 默认值
     */
    @Override
    public void setInputValue(String value) {
        // Detaching the watcher stops the inherited setter's text change from firing
        // onStartSearch; reattaching it right after keeps user typing searchable.
        mContentEt.removeOnTextChangedListener();
        super.setInputValue(value);
        mContentEt.setOnTextChangedListener(mTextWatcher);
    }

    /**
     * @param listener 搜索监听
     */
    public void setOnTextSearchListener(ISearchTextChangeListener listener) {
        mSearchTextChangeListener = listener;
    }


    /**
     * 隐藏搜索结果，并调整分割线
     */
    public void hideSearchRv() {
        mAdapter.clearData();
        mRecyclerView.setVisibility(GONE);
        adjustSplitLineLayout();
    }

    /**
     * 设置搜索数据
     */
    public void setSearchData(List<InvoiceHeadAdapter.InvoiceHeadBean> list, String inputStr) {
        // Results can arrive after the user has cleared the field; such results are dropped and
        // the dropdown is hidden.
        if (TextUtils.isEmpty(mContentEt.getText().toString())) {
            mAdapter.clearData();
            mRecyclerView.setVisibility(GONE);
            adjustSplitLineLayout();
            return;
        }
        mAdapter.clearData();
        // With a null or empty list the adapter is emptied, but the RecyclerView's visibility is
        // left as it was.
        if (list != null && list.size() > 0) {

            // Keeps at most the first three results, editing the caller's list in place. For
            // example, five results lose indexes 3 and 4, then a null entry is appended, so the
            // adapter gets four rows.
            while (list.size() > 3) {
                list.remove(3);
            }
            list.add(null);
            mAdapter.addDatas(list, inputStr);
            mRecyclerView.setVisibility(View.VISIBLE);
            adjustSplitLineLayout();
        }
    }

    /**
     * 调整布局
     */
    private void adjustSplitLineLayout() {
        // Exactly one split line shows: the field's own line while the list is hidden, and the
        // line under the list while it is visible.
        if (mRecyclerView.getVisibility() == GONE) {
            mSplitLineView.setVisibility(VISIBLE);
            mSplitLineRv.setVisibility(GONE);
        } else {
            mSplitLineView.setVisibility(GONE);
            mSplitLineRv.setVisibility(VISIBLE);
        }

    }


    public interface ISearchTextChangeListener {
        void onStartSearch(String inputStr);

        void onSelectInvoiceTitle(InvoiceHeadAdapter.InvoiceHeadBean headEntity);
    }

    public interface IFocusListener {
        void onFocusChange(EditText editText, boolean hasFocus);
    }


}
