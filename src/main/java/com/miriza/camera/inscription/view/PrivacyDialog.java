/*
 * Consent dialog for the user agreement and privacy policy. showPrivacy reads a flag from the
 * LuckyPrivacy preferences and shows the dialog only while the flag is still at its default.
 * Accepting writes the flag and declining does not, so the dialog comes back on the next call.
 * onCreate inflates the layout, builds a message whose two bracketed titles are blue and
 * clickable, and then attaches the button listeners. show runs refreshView again after the base
 * show, and both buttons dismiss the dialog before calling the optional OnClickBottomListener.
 */
package com.miriza.camera.inscription.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miriza.camera.inscription.activity.PrivacyActivity;

import ti.tichi.camera.inscription.R;

public class PrivacyDialog extends Dialog {

    private View columnLineView;
    private int imageResId = -1;
    private boolean isSingle = false;
    private String message;
    private TextView messageTv;
    private String negtive;
    private ImageView negtiveBn;
    /**
     * Optional. Both buttons check it for null before calling it.
     */
    public OnClickBottomListener onClickBottomListener;
    private String positive;
    private ImageView positiveBn;
    private String title;
    private TextView titleTv;


    /**
     * Callbacks for the two buttons, each run after the dialog has been dismissed.
     */
    public interface OnClickBottomListener {
        void onNegtiveClick();

        void onPositiveClick();
    }

    private void initEvent() {
        this.positiveBn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PrivacyDialog.this.dismiss();
                // apply writes to disk asynchronously, but the in-memory value changes at once, so
                // an immediate call to showPrivacy already reads false.
                getContext().getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE).edit().putBoolean("first", false).apply();
                OnClickBottomListener onClickBottomListener = PrivacyDialog.this.onClickBottomListener;
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });
        this.negtiveBn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // No preference is written here, so the flag keeps its default and showPrivacy
                // will show the dialog again.
                PrivacyDialog.this.dismiss();
                OnClickBottomListener onClickBottomListener = PrivacyDialog.this.onClickBottomListener;
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegtiveClick();
                }
            }
        });
    }

    private void initView() {
        this.negtiveBn = findViewById(R.id.negtive);
        this.positiveBn = findViewById(R.id.positive);


        this.titleTv = findViewById(R.id.title);
        this.messageTv = findViewById(R.id.message);
        this.columnLineView = findViewById(R.id.column_line);

        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(
                "请您先阅读并了解" +
                        "《用户协议》和《隐私政策》" +
                        "我们将严格按照上述协议为您提供服务，保护您的信息安全，" +
                        "点击“同意”即表示您已阅读并同意全部条款，可以继续使用我们的产品和服务。"
        );
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.start(getContext(), 1);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.start(getContext(), 0);
            }
        };

        // Offsets count characters from 0. The 8-character lead-in fills 0..7 and the first
        // opening bracket sits at 8, so 9..13 covers the four characters of the first title. Its
        // closing bracket is at 13, 和 is at 14 and the next opening bracket is at 15, so 16..20
        // covers the second title. Changing the text means recomputing these offsets.
        spannableString.setSpan(clickableSpan1, 9, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan2, 16, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        messageTv.setText(spannableString);

        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#0000FF"));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#0000FF"));
        spannableString.setSpan(colorSpan1, 9, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(colorSpan2, 16, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        messageTv.setMovementMethod(LinkMovementMethod.getInstance());//开始响应点击事件
        // The text is set again so that the view picks up the colour spans added to the builder
        // after the first setText.
        messageTv.setText(spannableString);

    }

    /**
     * Rebuilds the same message as initView and sets the visibility of the negative button and its
     * divider from isSingle. It relies on the views found by initView, so it cannot run before
     * onCreate.
     */
    private void refreshView() {
        this.messageTv.setText(this.message);

        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(
                "请您先阅读并了解" +
                        "《用户协议》和《隐私政策》" +
                        "我们将严格按照上述协议为您提供服务，保护您的信息安全，" +
                        "点击“同意”即表示您已阅读并同意全部条款，可以继续使用我们的产品和服务。"
        );
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.start(getContext(), 1);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.start(getContext(), 0);
            }
        };

        spannableString.setSpan(clickableSpan1, 9, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan2, 16, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        messageTv.setText(spannableString);

        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#0000FF"));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#0000FF"));
        spannableString.setSpan(colorSpan1, 9, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(colorSpan2, 16, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        messageTv.setMovementMethod(LinkMovementMethod.getInstance());//开始响应点击事件
        messageTv.setText(spannableString);


        // Single mode hides the negative button and its divider.
        if (this.isSingle) {
            this.columnLineView.setVisibility(View.GONE);
            this.negtiveBn.setVisibility(View.GONE);
            return;
        }

        this.negtiveBn.setVisibility(View.VISIBLE);
        this.columnLineView.setVisibility(View.VISIBLE);
    }


    public PrivacyDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    public static boolean showPrivacy(Context context, OnClickBottomListener onClickBottomListener) {
        // Returns true when the dialog was shown, that is, consent has not yet been given.
        boolean first = context.getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE).getBoolean("first", true);
        if (first) {
            new PrivacyDialog(context).setOnClickBottomListener(onClickBottomListener).show();
        }
        return first;
    }

    public int getImageResId() {
        return this.imageResId;
    }

    public String getMessage() {
        return this.message;
    }

    public String getNegtive() {
        return this.negtive;
    }

    public String getPositive() {
        return this.positive;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isSingle() {
        return this.isSingle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_dialog_layout);
        // With both cancel paths turned off, back presses and outside taps do nothing, so only the
        // two buttons close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        refreshView();
        initEvent();
    }

    public PrivacyDialog setImageResId(int imageResId2) {
        this.imageResId = imageResId2;
        return this;
    }

    public PrivacyDialog setMessage(String message2) {
        this.message = message2;
        return this;
    }

    public PrivacyDialog setNegtive(String negtive2) {
        this.negtive = negtive2;
        return this;
    }

    public PrivacyDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener2) {
        this.onClickBottomListener = onClickBottomListener2;
        return this;
    }

    public PrivacyDialog setPositive(String positive2) {
        this.positive = positive2;
        return this;
    }

    public PrivacyDialog setSingle(boolean isSingle2) {
        this.isSingle = isSingle2;
        return this;
    }

    public PrivacyDialog setTitle(String title2) {
        this.title = title2;
        return this;
    }

    /**
     * super.show runs onCreate on the first show, so the views exist by the time refreshView runs;
     * on that first show, refreshView therefore runs twice. Setters called after show take effect
     * only on the next show.
     */
    @Override
    public void show() {
        super.show();
        refreshView();
    }
}
