/*
 * Non-cancelable appointment dialog whose layout switches among three AppointmentType states:
 * outside working hours, fully booked, and booked successfully. Each setter stores its value in a
 * field and also writes it to the view when the view exists, so setters may be called before or
 * after init. init replays every stored field onto the views it has just found. In each of the
 * three states the bottom button dismisses the dialog; in the success state it also calls the
 * inherited listener's onDetermine.
 */
package com.caldevia.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldevia.R;
import com.caldevia.baseutils.base.BaseDialog;
import com.caldevia.baseutils.base.BasePresent;
import com.caldevia.baseutils.utils.DensityUtil;
import com.caldevia.baseutils.utils.EmptyUtils;
import com.caldevia.config.AppointmentType;

/**
 * 预约对话框
 */
public class AppointmentMatchmakerDialog extends BaseDialog implements View.OnClickListener {
    /**
     * A dialog shown without a setAppointmentType call uses the fully booked layout.
     */
    private AppointmentType appointmentType = AppointmentType.FULLAPPOINTMENT;
    //顶部图片
    private ImageView ivTopImage;
    //接单时间
    private TextView tvWorkTime;
    //底部按钮图片
    private ImageView ivButtonImage;
    //标题
    private TextView tvTitle;
    //内容
    private TextView tvContent;
    //底部内容
    private TextView tvButtonContent;
    //底部按钮
    private LinearLayout llBottomButton;
    //非时间段
    private LinearLayout llNotWarkingTime;
    //接单时间
    private String workTime;
    //标题
    private String title;
    //内容
    private CharSequence content;
    //底部内容
    private String buttonContent;


    public AppointmentMatchmakerDialog(Activity context) {
        super(context);
    }

    public AppointmentMatchmakerDialog(Activity context, int theme) {
        super(context, theme);
    }

    @Override
    public BasePresent newP() {
        return null;
    }

    @Override
    protected int getWidth() {
        // Only the width is overridden; the height is left to BaseDialog's default.
        return DensityUtil.getScreenWidth();
    }

    @Override
    protected int layoutViewId() {
        return R.layout.dialog_appointment_matchmaker;
    }

    @Override
    protected void init() {
        ivTopImage = findViewById(R.id.ivTopImage);
        tvWorkTime = findViewById(R.id.tvWorkTime);
        ivButtonImage = findViewById(R.id.ivButtonImage);
        tvTitle = findViewById(R.id.tvTitle);
        tvContent = findViewById(R.id.tvContent);
        tvButtonContent = findViewById(R.id.tvButtonContent);
        llBottomButton = findViewById(R.id.llBottomButton);
        llNotWarkingTime = findViewById(R.id.llNotWarkingTime);
        // Applies the values saved by setters called before the views existed, so text and
        // visibility set early now take effect.
        setTitle(title);
        setContent(content);
        setWorkTime(workTime);
        setButtonContent(buttonContent);
        setAppointmentType(appointmentType);
        llBottomButton.setOnClickListener(this);
        // Back presses and outside touches cannot close the dialog; within this class the bottom
        // button is what dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }

    /**
     * 设置不同状态
     *
     * @param appointmentType 预约类型
     */
    public void setAppointmentType(AppointmentType appointmentType) {
        // The field is stored even when null. A null type leaves every visibility unchanged and
        // makes onClick ignore the button.
        this.appointmentType = appointmentType;
        if (appointmentType != null) {
            // NONWORKINGTIME shows only the not-working-hours block. FULLAPPOINTMENT shows only
            // the content text. APPOINTMENTSUCESS shows the top image, the button image and the
            // content. The title, work-time and button texts are not affected by the type.
            switch (appointmentType) {
                case NONWORKINGTIME:
                    if (ivTopImage != null) {
                        ivTopImage.setVisibility(View.GONE);
                    }
                    if (ivButtonImage != null) {
                        ivButtonImage.setVisibility(View.GONE);
                    }
                    if (llNotWarkingTime != null) {
                        llNotWarkingTime.setVisibility(View.VISIBLE);
                    }
                    if (tvContent != null) {
                        tvContent.setVisibility(View.GONE);
                    }
                    break;
                case FULLAPPOINTMENT:
                    if (ivTopImage != null) {
                        ivTopImage.setVisibility(View.GONE);
                    }
                    if (ivButtonImage != null) {
                        ivButtonImage.setVisibility(View.GONE);
                    }
                    if (llNotWarkingTime != null) {
                        llNotWarkingTime.setVisibility(View.GONE);
                    }
                    if (tvContent != null) {
                        tvContent.setVisibility(View.VISIBLE);
                    }
                    break;
                case APPOINTMENTSUCESS:
                    if (ivTopImage != null) {
                        ivTopImage.setVisibility(View.VISIBLE);
                    }
                    if (ivButtonImage != null) {
                        ivButtonImage.setVisibility(View.VISIBLE);
                    }
                    if (tvContent != null) {
                        tvContent.setVisibility(View.VISIBLE);
                    }
                    if (llNotWarkingTime != null) {
                        llNotWarkingTime.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * 设置接单时间
     *
     * @param workTime 接单时间
     */
    public void setWorkTime(String workTime) {
        // A null or empty value is still stored but leaves the shown text unchanged. A fixed label
        // prefix is added here, so callers pass only the time itself.
        this.workTime = workTime;
        if (tvWorkTime != null && EmptyUtils.isNotEmpty(workTime)) {
            tvWorkTime.setText("接收预约时间：" + workTime);
        }
    }



    /**
     * 设置标题
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        this.title = title;
        // As with the other setters, an empty title never clears a title shown earlier.
        if (tvTitle != null && EmptyUtils.isNotEmpty(title)) {
            tvTitle.setText(title);
        }
    }

    /**
     * 设置内容
     *
     * @param content 内容
     */
    public void setContent(CharSequence content) {
        // Takes a CharSequence, so styled text keeps its spans when set on the view.
        this.content = content;
        if (tvContent != null && EmptyUtils.isNotEmpty(content)) {
            tvContent.setText(content);
        }
    }



    /**
     * 设置底部内容
     *
     * @param buttonContent 按钮内容
     */
    public void setButtonContent(String buttonContent) {
        this.buttonContent = buttonContent;
        if (tvButtonContent != null && EmptyUtils.isNotEmpty(buttonContent)) {
            tvButtonContent.setText(buttonContent);
        }
    }


    @Override
    public void onClick(View v) {
        // Only clicks on llBottomButton act, and only when a type is set.
        if (v.getId() == R.id.llBottomButton && appointmentType != null) {
            switch (appointmentType) {
                case NONWORKINGTIME:
                    dismiss();
                    break;
                case FULLAPPOINTMENT:
                    dismiss();
                    break;
                case APPOINTMENTSUCESS:
                    // dismiss runs before onDetermine, so the listener is called after the dialog
                    // has closed. The listener is optional.
                    dismiss();
                    if (listener!=null){
                        listener.onDetermine(v);
                    }
                    break;
                default:
                    break;
            }

        }
    }


}
