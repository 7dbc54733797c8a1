/*
 * Feedback form: the generated binding class fills etContent and topBar and routes submit clicks
 * to onViewClick. Input is checked for length, and a valid entry shows a success toast, clears the
 * field and closes the screen; nothing in this class stores or sends the text.
 */
package com.miriza.camera.inscription.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.miriza.camera.inscription.base.BaseActivity;

import ti.tichi.camera.inscription.R;

public class FeedbackActivity extends BaseActivity {

  @BindView(R.id.etContent)
  EditText etContent;
  @BindView(R.id.topbar)
  QMUITopBarLayout topBar;

  private void onBackClick(View view) {
    finish();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_feedback;
  }

  @Override
  protected void initView() {
    this.topBar.setTitle("建议反馈").setTextColor(Color.WHITE);
    this.topBar.addLeftBackImageButton()
            .setOnClickListener(view -> onBackClick(view));
  }

  @OnClick(R.id.btnSubmit)
  public void onViewClick(View view) {
    if (view.getId() == R.id.btnSubmit) {
      // Empty text shows the prompt toast, 10 or more characters succeed, and 1 to 9 characters
      // get the minimum-length warning; for example, a 2-character entry is rejected. Length
      // counts UTF-16 chars of the raw text, spaces included.
      if (TextUtils.isEmpty(this.etContent.getText().toString())) {
        Toast.makeText(this.activity, "请输入您的反馈建议", Toast.LENGTH_SHORT).show();
      } else if (this.etContent.getText().toString().length() >= 10) {
        Toast.makeText(this.activity, "提交成功", Toast.LENGTH_SHORT).show();
        this.etContent.setText("");
        finish();
      } else {
        Toast.makeText(this.activity, "请输入不少于10个字的反馈建议", Toast.LENGTH_SHORT).show();
      }
    }
  }
}
