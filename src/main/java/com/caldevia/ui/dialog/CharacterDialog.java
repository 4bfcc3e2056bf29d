/*
 * Bottom sheet that lets the user pick at most three trait labels from a preset grid, plus a few
 * typed-in custom ones, and reports the picks joined into one string. init() loads one of two
 * preset lists into mData, which the AddHobbyAdapter is built on. Every click handler edits those
 * beans or that list in place and then refreshes the adapter. Selection state lives in each bean's
 * change flag: show() clears all flags, and tvOk joins the flagged names through getHobby() and
 * passes them to the listener.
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
import com.caldevia.baseutils.utils.cache.SPF;
import com.caldevia.bean.HobbyBean;
import com.caldevia.ui.item.AddHobbyAdapter;
import com.caldevia.ui.listener.OnCharacterChooseListener;
import com.caldevia.ui.listener.OnHobbyRecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 性格选择
 */
public class CharacterDialog extends BaseDialog {

    //常规
    public static final String INFO = "info";
    //择偶条件,类型和常规相反
    public static final String MATESELECTION = "Mateselection";

    private RecyclerView rvHobby;
    private TextView tvOk;
    private RelativeLayout rlAdd;
    private EditText etHobby;

    private AddHobbyAdapter adapter;
    /**
     * Upper bound on mData's size, passed to the adapter and checked before a custom entry is
     * added; stays 0 until init() computes it.
     */
    private int MAX_VALUE = 0;

    /**
     * Backing list handed to the adapter; the handlers below change it in place rather than
     * replacing it.
     */
    private List<HobbyBean> mData = new ArrayList<>();

    private List<HobbyBean> mManData = new ArrayList<>();
    private List<HobbyBean> mWomanData = new ArrayList<>();

    /**
     * Selects which preset list init() loads; any value other than INFO, not only MATESELECTION,
     * takes the reversed branch.
     */
    private String type = INFO;

    //最多选择三个
    private static final int MAX_SELETED = 3;

    private OnCharacterChooseListener listener;
    private Activity context;

    public CharacterDialog(Activity context, String type) {
        super(context);
        this.context = context;
        this.type = type;
    }

    public void setListener(OnCharacterChooseListener listener) {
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
        return R.layout.dialog_character;
    }

    @Override
    protected void init() {
        rvHobby = findViewById(R.id.rvHobby);
        tvOk = findViewById(R.id.tvOk);
        rlAdd = findViewById(R.id.rlAdd);
        etHobby = findViewById(R.id.etHobby);

        rvHobby.setLayoutManager(new GridLayoutManager(context, 3));

        mManData.add(new HobbyBean("稳重"));
        mManData.add(new HobbyBean("大方"));
        mManData.add(new HobbyBean("阳光"));
        mManData.add(new HobbyBean("技术宅"));
        mManData.add(new HobbyBean("负责任"));
        mManData.add(new HobbyBean("理性"));
        mManData.add(new HobbyBean("顾家"));
        mManData.add(new HobbyBean("孝顺"));
        mManData.add(new HobbyBean("上进"));
        mManData.add(new HobbyBean("果敢"));
        mManData.add(new HobbyBean("幽默"));
        mManData.add(new HobbyBean("谦逊"));

        mWomanData.add(new HobbyBean("温柔"));
        mWomanData.add(new HobbyBean("独立"));
        mWomanData.add(new HobbyBean("耐心"));
        mWomanData.add(new HobbyBean("善良"));
        mWomanData.add(new HobbyBean("朴实"));
        mWomanData.add(new HobbyBean("稳重"));
        mWomanData.add(new HobbyBean("端庄"));
        mWomanData.add(new HobbyBean("随和"));
        mWomanData.add(new HobbyBean("贤惠"));
        mWomanData.add(new HobbyBean("活泼"));
        mWomanData.add(new HobbyBean("文静"));
        mWomanData.add(new HobbyBean("知性"));
        mWomanData.add(new HobbyBean("伶俐"));
        mWomanData.add(new HobbyBean("开朗"));
        mWomanData.add(new HobbyBean("孝顺"));
        mWomanData.add(new HobbyBean("直率"));

        // When SPF.getKeySex() returns 1, INFO loads mManData and any other type loads mWomanData;
        // for every other return value the two choices swap.
        if (INFO.equals(type)) {
            if (1 == SPF.getKeySex()) {
                mData.addAll(mManData);
            } else {
                mData.addAll(mWomanData);
            }
        } else {
            if (1 == SPF.getKeySex()) {
                mData.addAll(mWomanData);
            } else {
                mData.addAll(mManData);
            }
        }

        // Leaves room for three custom entries beyond the presets. With the 12 entries of
        // mManData, MAX_VALUE is 15, so three additions fill the list, and each deletion frees a
        // slot again.
        MAX_VALUE = mData.size() + MAX_SELETED;
        adapter = new AddHobbyAdapter(context, mData, MAX_VALUE);
        adapter.setOnRecycleItemClickListener(new OnHobbyRecyclerItemClickListener() {
            @Override
            public void onAddItem() {
                // Reveals the input row, makes the field focusable, focuses it and opens the
                // keyboard; the typed text is read only when rlAdd is clicked.
                rlAdd.setVisibility(View.VISIBLE);
                etHobby.setFocusable(true);
                etHobby.setFocusableInTouchMode(true);
                etHobby.requestFocus();
                KeyBoardUtil.showKeyboard(etHobby);
            }

            @Override
            public void onDeleteItem(int position) {
                // Removes by adapter position and redraws; a deleted entry's selection goes with
                // it, and mData drops below MAX_VALUE, so another custom entry can be added.
                mData.remove(position);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemClick(View view, int position) {
                //已经选择的爱好，再次点击取消选择
                if (mData.get(position).isChange()) {
                    // isChange() is true in this branch, so the toggle deselects; deselecting
                    // needs no limit check.
                    mData.get(position).setChange(!mData.get(position).isChange());
                    adapter.notifyDataSetChanged();
                } else {
                    //判断是否已满三个
                    if (getSeletedNumberIsMax()) {
                        // Three entries are already flagged, so this click selects nothing and
                        // only shows a toast.
                        ToastUtils.toastShort("最多选择三个");
                    } else {
                        //选中爱好
                        mData.get(position).setChange(!mData.get(position).isChange());
                        adapter.notifyDataSetChanged();
                    }
                }

            }
        });
        rvHobby.setAdapter(adapter);

        rlAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds only while mData is under MAX_VALUE and the trimmed text is non-empty;
                // whitespace-only input adds nothing and stays in the field.
                if (mData.size() < MAX_VALUE && EmptyUtils.isNotEmpty(etHobby.getText().toString().trim())) {
                    HobbyBean bean = new HobbyBean(etHobby.getText().toString().trim());
                    bean.setAdd(true);
                    mData.add(bean);
                    adapter.notifyDataSetChanged();
                    etHobby.setText("");
                }
                // Runs whether or not an entry was added, so every click on the row closes it and
                // hides the keyboard.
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
                if (EmptyUtils.isNotEmpty(s.toString())) {
                    etHobby.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    etHobby.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected the dialog just closes without calling the listener;
                // otherwise the joined names go to the listener if one is set, and the dialog
                // closes either way.
                if (EmptyUtils.isEmpty(getHobby())) {
                    dismiss();
                } else {
                    if (listener != null)
                        listener.chooseCharacter(getHobby());
                    dismiss();
                }
            }
        });

    }

    @Override
    public void dismiss() {
        // Hides the keyboard opened for etHobby before the base class closes the window, for
        // closes from tvOk and from any other caller of dismiss().
        KeyBoardUtil.hideKeyboard(etHobby);
        super.dismiss();
    }

    /**
     * 状态还原
     */
    private void recovery() {
        // Clears every selection flag but keeps the entries, so custom entries added earlier are
        // still there when the sheet reopens.
        if (mData != null) {
            for (HobbyBean mDatum : mData) {
                mDatum.setChange(false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void show() {
        super.show();
        // Guards against views that init() has not bound yet; once they are bound, the add row is
        // hidden and its text cleared.
        if (rlAdd != null) {
            rlAdd.setVisibility(View.GONE);
            if (etHobby != null) {
                etHobby.setText("");
            }
        }
        // Runs on every show, so each opening starts with no selection.
        recovery();
    }

    /**
     * 判断已选中是否是三个
     *
     * @return true:最多
     * false:不是最多
     */
    private boolean getSeletedNumberIsMax() {
        boolean result = false;
        if (mData != null) {
            int number = 0;
            for (HobbyBean mDatum : mData) {
                if (mDatum.isChange())
                    number++;
            }
            // Counts flagged entries; with three already selected this returns true, and the click
            // handler refuses a fourth.
            if (number >= MAX_SELETED)
                result = true;
        }
        return result;
    }

    private String getHobby() {
        StringBuilder sb = new StringBuilder();
        if (mData != null) {
            for (HobbyBean mDatum : mData) {
                if (mDatum.isChange()) {
                    // Appends each selected name followed by the separator, in list order.
                    sb.append(mDatum.getName() + "、");
                }
            }
        }

        String result = sb.toString();
        // Drops the final character, the trailing separator: selecting A and B builds "A、B、" and
        // returns "A、B". With nothing selected, the empty string is returned unchanged.
        if (result.contains("、")) {
            result = result.substring(0, result.length() - 1);
        }

        return result;
    }
}
