/*
 * Shows a screen-width dialog for typing a note name, with a clear icon that appears only while
 * the field has text. Showing it focuses the field and opens the keyboard after a short delay, and
 * every dismissal hides the keyboard again.
 */
package com.caldevia.ui.dialog;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldevia.R;
import com.caldevia.baseutils.base.BaseDialog;
import com.caldevia.baseutils.base.BasePresent;
import com.caldevia.baseutils.utils.DensityUtil;
import com.caldevia.baseutils.utils.EmptyUtils;
import com.caldevia.baseutils.utils.KeyBoardUtil;

/**
 * 功  能：备注名称设置
 */

public class NoteNameSettingDialog extends BaseDialog {

    private ImageView ivClear;
    private EditText etNoteName;
    private TextView tvSetNoteName;

    public NoteNameSettingDialog(Activity context) {
        super(context);
    }

    public NoteNameSettingDialog(Activity context, int sty) {
        super(context, sty);
    }

    @Override
    protected int getWidth() {
        return DensityUtil.getScreenWidth();
    }


    @Override
    public BasePresent newP() {
        return null;
    }

    @Override
    protected int layoutViewId() {
        return R.layout.dialog_note_name_setting;
    }

    @Override
    protected void init() {
        ivClear = findViewById(R.id.ivClear);
        etNoteName = findViewById(R.id.etNoteName);
        tvSetNoteName = findViewById(R.id.tvSetNoteName);

        tvSetNoteName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the set button closes the dialog, which also hides the keyboard through
                // the dismiss override below.
                dismiss();
            }
        });


        etNoteName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Bold text and a visible clear icon while the field has any text; empty input
                // switches back to normal weight and hides the icon.
                if (EmptyUtils.isNotEmpty(s)) {
                    etNoteName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    etNoteName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    ivClear.setVisibility(View.GONE);
                }
            }
        });

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which hides this icon and restores
                // the normal typeface.
                etNoteName.setText("");
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Waits 100 ms after super.show before focusing and opening the keyboard; etNoteName is
        // used without a null check, so the views must be bound by the time super.show returns.
        etNoteName.postDelayed(new Runnable() {
            @Override
            public void run() {
                etNoteName.setFocusable(true);
                etNoteName.setFocusableInTouchMode(true);
                etNoteName.requestFocus();
                KeyBoardUtil.showKeyboard(etNoteName);
            }
        }, 100);
    }

    @Override
    public void dismiss() {
        // Hides the keyboard tied to etNoteName before the base dismissal runs.
        KeyBoardUtil.hideKeyboard(etNoteName);
        super.dismiss();
    }
}
