/*
 * Lets the user submit a report: a reason is picked with radio buttons, a picture can be attached
 * from the gallery, and the submit button sends it. onActivityResult stores the picked image's
 * file path in path. setFeedback(String) then either sends a text-only multipart request or hands
 * off to the file overload, which adds an img part. Both send the stored userId, a fixed type of
 * "1", the reason as body, a timestamp and a signature built from the userId. An HTTP success
 * shows the server message and closes the screen.
 */
package com.alritix.reader.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alritix.reader.R;
import com.alritix.reader.base.BaseActivity;
import com.alritix.reader.model.BaseModel;
import com.alritix.reader.network.ApiService;
import com.alritix.reader.network.MultipartBuilder;
import com.alritix.reader.network.RetrofitBuilder;
import com.alritix.reader.util.SignatureUtils;
import com.alritix.reader.util.StatusBarUtil;
import com.alritix.reader.util.UriUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 举报界面
 */
public class JBActivity extends BaseActivity implements View.OnClickListener {

    RelativeLayout layout_about_container;
    RadioButton radioButton_homepage,radioButton_strategy,
            radioButton_mine,radioButton_mine1,radioButton_mine2;

    /**
     * Request codes for onActivityResult, where both are handled the same way, though only
     * CHOOSE_PHOTO is started here.
     */
    private final int TAKE_PHOTO = 1;                   // 标识调用照相机的标识
    private final int CHOOSE_PHOTO = 2;                 // 标识请求相册
    /**
     * File path of the picked image: while null the report goes out without an image, and once set
     * every submit attaches that file.
     */
    String path;
    ImageView iv_head;
    private EditText et_feed_content;                   // 输入的内容
    private EditText et_feed_email;                     // 输入的邮箱地址
    private String content;
    private String email;
    private TextView tv_count;
    private TextView title_name;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jb);
        title_name=findViewById(R.id.title_name);
        title_name.setText("选择举报理由");

        // layout_about_container must be found before setStatusBar, which passes it to
        // StatusBarUtil.
        layout_about_container = findViewById(R.id.layout_about_container);
        setStatusBar();
        initView();


        iv_head=findViewById(R.id.iv_head);


        findViewById(R.id.btn_login).setOnClickListener(this);
        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                /* 开启Pictures画面Type设定为image */
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                // The picker's result comes back to onActivityResult under CHOOSE_PHOTO.
                startActivityForResult(intent, CHOOSE_PHOTO);
            }
        });
        // Opens JBJBActivity on top, leaving this screen on the back stack.
        findViewById(R.id.ll_jbjb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.setClass(JBActivity.this,JBJBActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Looked up after the click listeners are set, which works because they are only read when
        // the submit button is clicked.
        radioButton_homepage=findViewById(R.id.radioButton_homepage);
        radioButton_strategy=findViewById(R.id.radioButton_strategy);
        radioButton_mine=findViewById(R.id.radioButton_mine);
        radioButton_mine1=findViewById(R.id.radioButton_mine1);
        radioButton_mine2=findViewById(R.id.radioButton_mine2);
    }

    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0,layout_about_container);
    }

    private void initView() {
        tv_count = findViewById(R.id.tv_count);
        et_feed_content = findViewById(R.id.et_feed_content);

        et_feed_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        et_feed_email = findViewById(R.id.et_feed_email);
    }

    @Override
    public void onClick(View view) {
        // Each checked reason button sends its own request with its fixed reason text: with none
        // checked nothing is sent, and with several checked several reports go out.
        switch (view.getId()) {
            case R.id.btn_login:
                if (radioButton_homepage.isChecked()) {
                    setFeedback("内容低俗");
                }
                if (radioButton_strategy.isChecked()) {
                    setFeedback("涉嫌广告");
                }
                if (radioButton_mine.isChecked()) {
                    setFeedback("图文不符");
                }
                if (radioButton_mine1.isChecked()) {
                    setFeedback("质量过低");
                }
                if (radioButton_mine2.isChecked()) {
                    setFeedback("涉标题党");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chosen image's Uri is resolved to a file path through the MediaStore DATA column,
        // and any exception along the way is printed and leaves iv_head unchanged.
        if (requestCode == TAKE_PHOTO || requestCode == CHOOSE_PHOTO) {
            try {
                String[] projection = {MediaStore.Images.Media.DATA};
                Cursor cursor = managedQuery(UriUtil.geturi(data, this), projection, null, null, null);
                int colunm_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                // path is set before decoding, so it stays set for the upload even if decoding the
                // bitmap fails afterwards.
                path = cursor.getString(colunm_index);

                BitmapFactory.Options options = new BitmapFactory.Options();
                // ALPHA_8 is only a preference, and BitmapFactory may pick another config when it
                // cannot be met for the file.
                options.inPreferredConfig = Bitmap.Config.ALPHA_8;
                final Bitmap bitmap = BitmapFactory.decodeFile(path, options);

                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

                iv_head.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the report with the picked image as an img part; it is reached from
     * setFeedback(String) only when path is set.
     */
    private void setFeedback(File file,String text) {
        SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
        String userId = sp.getString("userId", "");

        List<MultipartBody.Part> partList = new ArrayList<>();
        // Parts in order: stored userId, type fixed at "1", the reason text as body, a timestamp,
        // a signature derived from the userId, then the image file.
        partList.add(MultipartBuilder.toRequestBodyOfText("userId",userId));
        partList.add(MultipartBuilder.toRequestBodyOfText("type","1"));
        partList.add(MultipartBuilder.toRequestBodyOfText("body",text));
        partList.add(MultipartBuilder.toRequestBodyOfText("callTime", SignatureUtils.timeStamp()));
        partList.add(MultipartBuilder.toRequestBodyOfText("sign",SignatureUtils.signature(userId)));
        partList.add(MultipartBuilder.toRequestBodyOfImage("img",file));
        // A Retrofit instance and ApiService proxy are built anew on every submit.
        Retrofit retrofit = RetrofitBuilder.buildRetrofit(JBActivity.this);
        ApiService apiService = retrofit.create(ApiService.class);

        Call<BaseModel> call = apiService.setFeedbackWithParts(partList);
        call.enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                // Only an HTTP success shows the server message and closes the screen, while any
                // other status shows a fixed failure toast and keeps the screen open for another
                // try.
                if (response.isSuccessful()) {
                    Toast.makeText(JBActivity.this,response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(JBActivity.this,"上传失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
            }
        });

    }

    /**
     * Text-only report with no image part; once a picture is picked, the file overload sends it.
     */
    private void setFeedback(String text) {
        // A picked image reroutes to the file overload, which sends the same text parts plus img.
        if (path != null) {
            setFeedback(new File(path), text);
            return;
        }
        SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
        String userId = sp.getString("userId", "");

        // Same text parts, in the same order, as the file overload, with no img part.
        List<MultipartBody.Part> partList = new ArrayList<>();
        partList.add(MultipartBuilder.toRequestBodyOfText("userId",userId));
        partList.add(MultipartBuilder.toRequestBodyOfText("type","1"));
        partList.add(MultipartBuilder.toRequestBodyOfText("body",text));
        partList.add(MultipartBuilder.toRequestBodyOfText("callTime", SignatureUtils.timeStamp()));
        partList.add(MultipartBuilder.toRequestBodyOfText("sign",SignatureUtils.signature(userId)));

        Retrofit retrofit = RetrofitBuilder.buildRetrofit(JBActivity.this);
        ApiService apiService = retrofit.create(ApiService.class);
        Call<BaseModel> call = apiService.setFeedbackWithParts(partList);
        call.enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                if (response.isSuccessful()) {
                    Toast.makeText(JBActivity.this,response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(JBActivity.this,"上传失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
            }
        });
    }
}
