/*
 * Offers a bottom sheet where the user picks up to three hobbies from a grid of five presets plus
 * custom entries, and returns the picks as one joined string. init seeds the list and wires the
 * adapter callbacks, which select, delete or open the add row; tapping rlAdd turns the typed text
 * into a new entry. mData is the single list shared by the adapter, the selection counter and
 * getHobby. Each show hides the add row, clears the input and clears all selections.
 */
package com.caldevia.ui.dialog;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldevia.R;
import com.caldevia.baseutils.base.BaseDialog;
import com.caldevia.baseutils.base.BasePresent;
import com.caldevia.baseutils.utils.DensityUtil;
import com.caldevia.baseutils.utils.EmptyUtils;
import com.caldevia.baseutils.utils.KeyBoardUtil;
import com.caldevia.baseutils.utils.ToastUtils;
import com.caldevia.bean.HobbyBean;
import com.caldevia.ui.item.AddHobbyAdapter;
import com.caldevia.ui.listener.OnHobbyChooseListener;
import com.caldevia.ui.listener.OnHobbyRecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class HobbyDialog extends BaseDialog {

    /**
     * Selection cap, checked by getSeletedNumberIsMax before any new pick.
     */
    private static final int MAX_SELETED = 3;
    /**
     * Cap on the total number of entries, given to the adapter and checked before a custom entry
     * is added; with the five presets it leaves room for three more.
     */
    private static final int MAX_VALUE = 8;
    private RecyclerView rvHobby;
    private EditText etHobby;
    private RelativeLayout rlAdd;
    private TextView tvOk;
    private AddHobbyAdapter adapter;
    /**
     * Backing list for the adapter; each HobbyBean's isChange flag marks whether it is selected.
     */
    private List<HobbyBean> mData = new ArrayList<>();
    private Activity context;

    private OnHobbyChooseListener listener;

    public HobbyDialog(Activity context) {
        super(context);
        this.context = context;
    }

    public void setListener(OnHobbyChooseListener listener) {
        this.listener = listener;
    }

    @Override
    public BasePresent newP() {
        return null;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getWidth() {
        return DensityUtil.getScreenWidth();
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.BottomInBottomOutAnimations;
    }

    @Override
    protected int layoutViewId() {
        return R.layout.dialog_hobby;
    }

    @Override
    protected void init() {
        rlAdd = findViewById(R.id.rlAdd);
        rvHobby = findViewById(R.id.rvHobby);
        etHobby = findViewById(R.id.etHobby);
        tvOk = findViewById(R.id.tvOk);

        // Three columns per row, so the five presets fill one row and part of a second.
        rvHobby.setLayoutManager(new GridLayoutManager(context, 3));

        mData.add(new HobbyBean("旅游"));
        mData.add(new HobbyBean("运动"));
        mData.add(new HobbyBean("音乐"));
        mData.add(new HobbyBean("读书"));
        mData.add(new HobbyBean("电影"));

        adapter = new AddHobbyAdapter(context, mData, MAX_VALUE);
        adapter.setOnRecycleItemClickListener(new OnHobbyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A selected item can always be deselected, even at the cap; only a new selection
                // is checked against the limit.
                if (mData.get(position).isChange()) {
                    mData.get(position).setChange(!mData.get(position).isChange());
                    adapter.notifyDataSetChanged();
                } else {
                    if (getSeletedNumberIsMax())
                        ToastUtils.toastShort("最多选择三个");
                    else {
                        // This sets the flag to true, since this branch runs only for an
                        // unselected item.
                        mData.get(position).setChange(!mData.get(position).isChange() ? true : false);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onDeleteItem(int position) {
                // Removes by adapter position, then redraws the whole grid; a removed selected
                // item no longer counts toward the cap.
                mData.remove(position);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onAddItem() {
                // Reveals the add row and forces focus onto the input so the keyboard opens on it.
                rlAdd.setVisibility(View.VISIBLE);
                etHobby.setFocusable(true);
                etHobby.setFocusableInTouchMode(true);
                etHobby.requestFocus();
                KeyBoardUtil.showKeyboard(etHobby);
            }
        });

        rvHobby.setAdapter(adapter);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected the dialog just closes without calling the listener.
                if (EmptyUtils.isEmpty(getHobby()))
                    dismiss();
                else {
                    if (listener != null)
                        listener.chooseHobby(getHobby());
                    dismiss();
                }
            }
        });

        rlAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds only when fewer than MAX_VALUE entries exist and the trimmed text is
                // non-empty; the new bean is flagged as added.
                if (mData.size() < MAX_VALUE && EmptyUtils.isNotEmpty(etHobby.getText().toString().trim())) {
                    HobbyBean bean = new HobbyBean(etHobby.getText().toString().trim());
                    bean.setAdd(true);
                    mData.add(bean);
                    adapter.notifyDataSetChanged();
                    etHobby.setText("");
                }
                // Runs whether or not an entry was added, so tapping with empty text or a full
                // list just closes the add row.
                rlAdd.setVisibility(View.GONE);
                KeyBoardUtil.hideKeyboard(etHobby);
            }
        });


        etHobby.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Bold while any text is present, including spaces that the add check would trim
                // away.
                if (EmptyUtils.isNotEmpty(s.toString())) {
                    etHobby.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    etHobby.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
        });

    }

    /**
     * Clears every selection flag; called from show so each opening starts with nothing picked.
     */
    private void recovery() {
        if (mData != null) {
            for (HobbyBean bean : mData) {
                bean.setChange(false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Counts selected entries and reports true once the count reaches MAX_SELETED; with three
     * picked, the next new pick is refused.
     */
    private boolean getSeletedNumberIsMax() {
        boolean result = false;

        if (mData != null) {
            int number = 0;
            for (HobbyBean mDatum : mData) {
                if (mDatum.isChange())
                    number++;
            }
            if (number >= MAX_SELETED)
                result = true;
        }


        return result;
    }

    @Override
    public void show() {
        super.show();
        // Skipped while rlAdd is still null; otherwise the add row left from a previous opening is
        // hidden and its text cleared.
        if (rlAdd != null) {
            rlAdd.setVisibility(View.GONE);
            if (etHobby != null)
                etHobby.setText("");
        }

        recovery();
    }

    @Override
    public void dismiss() {
        // Hides the keyboard first, so every dismissal path, confirm included, leaves it closed.
        KeyBoardUtil.hideKeyboard(etHobby);
        super.dismiss();
    }

    /**
     * Joins the names of selected entries with 、 in list order; selecting 旅游 and 读书 builds
     * "旅游、读书、", and the trailing separator is cut to give "旅游、读书". No selection yields an empty
     * string.
     */
    private String getHobby() {
        StringBuilder sb = new StringBuilder();
        if (mData != null) {
            for (HobbyBean mDatum : mData) {
                if (mDatum.isChange()) {
                    sb.append(mDatum.getName() + "、");
                }
            }
        }

        String result = sb.toString();
        if (result.contains("、"))
            result = result.substring(0, result.length() - 1);

        return result;
    }
}
