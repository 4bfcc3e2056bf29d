/*
 * Keeps the note text and the force flag in fields so both setters can run before the views exist.
 * init then finds the views and replays both setters. Setting force also changes cancelability at
 * once, whatever state the views are in.
 */
package com.caldevia.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.caldevia.R;
import com.caldevia.baseutils.base.BaseDialog;
import com.caldevia.baseutils.base.BasePresent;

/**
 * 版本升级对话框: the release note and "立即更新", which goes to the listener (the caller starts the download
 * and closes the dialog). A forced upgrade can't be put off: no "以后再说", not cancelable.
 */
public class VersionUpgradeDialog extends BaseDialog {
    private TextView tvUpGradeContent;
    private TextView tvUpGrade;
    private TextView tvCancel;
    private String upGradeContent;
    private boolean isForce;

    public VersionUpgradeDialog(Activity context) {
        super(context);
    }

    @Override
    public BasePresent newP() {
        return null;
    }

    @Override
    protected int layoutViewId() {
        return R.layout.dialog_version_upgrade;
    }

    public void setUpGradeContent(String upGradeContent) {
        this.upGradeContent = upGradeContent;
        // Before init the view is null, so the text is only stored and gets applied when init
        // calls this method again.
        if (tvUpGradeContent != null) {
            tvUpGradeContent.setText(upGradeContent);
        }
    }

    public void setForce(boolean isForce) {
        this.isForce = isForce;
        // Takes effect immediately, even before init; a forced dialog also ignores back presses
        // and outside taps.
        setCancelable(!isForce);
        if (tvCancel != null) {
            tvCancel.setVisibility(isForce ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void init() {
        tvUpGradeContent = findViewById(R.id.tvUpGradeContent);
        tvUpGrade = findViewById(R.id.tvUpGrade);
        tvCancel = findViewById(R.id.tvCancel);
        setUpGradeContent(upGradeContent);
        setForce(isForce);
        // Calls listener without a null check, so setOnDialogListener must be called before the
        // button can be tapped.
        tvUpGrade.setOnClickListener(v -> listener.onDetermine(v));
        tvCancel.setOnClickListener(v -> dismiss());
    }
}
