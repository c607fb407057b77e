/*
 * Collects a report text and an optional gallery image and submits them as a multipart form
 * through Retrofit. onCreate wires the views: tapping the image opens a picker, and
 * onActivityResult turns the returned URI into a file path, keeps it in path and shows the decoded
 * bitmap. The submit button reads the trimmed text, rejects it when empty, and calls the
 * setFeedback overload that attaches the image only when path is set. Both overloads read userId
 * from the "login" preferences, which LoginActivity writes. On a successful response they show the
 * server message and close the screen.
 */
package com.alritix.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

public class JBJBActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for startActivityForResult. onActivityResult handles TAKE_PHOTO and
     * CHOOSE_PHOTO in one shared branch.
     */
    private final int TAKE_PHOTO = 1;
    private final int CHOOSE_PHOTO = 2;

    RelativeLayout layout_about_container;
    ImageView iv_head;

    TextView title_name;

    /**
     * Filesystem path of the last picked image. It stays null until a pick resolves, and onClick
     * uses it to choose between the two setFeedback overloads.
     */
    String path;
    private EditText et_feed_content, et_feed_email;
    private TextView tv_count;
    /**
     * Trimmed field values, captured each time the submit button is pressed.
     */
    private String content, email;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jb_jb);

        setStatusBar();

        title_name = findViewById(R.id.title_name);
        title_name.setText("其他举报");

        layout_about_container = findViewById(R.id.layout_about_container);
        initView();

        iv_head = findViewById(R.id.iv_head);
        findViewById(R.id.btn_login).setOnClickListener(this);

        // Opens any app that handles ACTION_PICK for images. The result comes back through
        // onActivityResult with CHOOSE_PHOTO.
        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, CHOOSE_PHOTO);//打开相册
            }
        });

        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JBJBActivity.this.finish();
            }
        });

    }


    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, layout_about_container);
    }

    private void initView() {
        tv_count = findViewById(R.id.tv_count);
        et_feed_content = findViewById(R.id.et_feed_content);
        et_feed_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_feed_email = findViewById(R.id.et_feed_email);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // trim() runs before the empty check, so input made only of spaces counts as empty
                // and is rejected with a toast.
                content = et_feed_content.getText().toString().trim();
                email = et_feed_email.getText().toString().trim();
                if ("".equals(content)) {
                    Toast.makeText(this, "建议内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A non-null path means an image was resolved earlier, so the multipart request
                // gets an extra image part.
                if (path != null) {
                    setFeedback(new File(path), content);
                } else {
                    setFeedback(content);
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any exception thrown while resolving or decoding the image is caught below and only
        // printed. If it happens after path is assigned, path keeps the new value even though the
        // preview is not updated.
        switch (requestCode) {
            case TAKE_PHOTO:
            case CHOOSE_PHOTO:
                try {
                    // MediaStore's DATA column holds the file path behind a content URI. The
                    // cursor's first row is read to get the path that setFeedback later wraps in a
                    // File.
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Uri uri = UriUtil.geturi(data, this);// 拍照和图库
                    Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
                    int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    actualimagecursor.moveToFirst();
                    path = actualimagecursor.getString(actual_image_column_index);

//                    通过路径来获取到bitmap文件流
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ALPHA_8;
                    Bitmap bm = BitmapFactory.decodeFile(path, options);
//                    压缩
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                    iv_head.setImageBitmap(bm);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Builds the multipart request with the image. userId falls back to an empty string when
     * nobody has logged in. The sign part is computed from that same userId and callTime comes
     * from SignatureUtils. type is fixed at "1". The call is enqueued asynchronously, and Retrofit
     * on Android delivers the callback on the main thread, so the toasts and finish() can run
     * there directly.
     */
    private void setFeedback(File file, String content) {
        SharedPreferences sp = getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = sp.getString("userId", "");

        List<MultipartBody.Part> parts = new ArrayList<>();
        parts.add(MultipartBuilder.toRequestBodyOfText("userId", userId));
        parts.add(MultipartBuilder.toRequestBodyOfText("type", "1"));
        parts.add(MultipartBuilder.toRequestBodyOfText("body", content));
        parts.add(MultipartBuilder.toRequestBodyOfText("callTime", SignatureUtils.timeStamp()));
        parts.add(MultipartBuilder.toRequestBodyOfText("sign", SignatureUtils.signature(userId)));
        parts.add(MultipartBuilder.toRequestBodyOfImage("img", file));
        Retrofit retrofit = RetrofitBuilder.buildRetrofit(this);
        ApiService service = retrofit.create(ApiService.class);
        service.setFeedbackWithParts(parts).enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                // isSuccessful covers HTTP 2xx only. In that case the server's message is shown
                // and the activity finishes; any other status shows a fixed failure toast and
                // keeps the form open for another try.
                if (response.isSuccessful()) {
                    Toast.makeText(JBJBActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(JBJBActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
            }
        });
    }

    /**
     * Same request as the overload above but without the img part. It is used when no image was
     * picked.
     */
    private void setFeedback(String content) {
        SharedPreferences sp = getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = sp.getString("userId", "");

        List<MultipartBody.Part> parts = new ArrayList<>();
        parts.add(MultipartBuilder.toRequestBodyOfText("userId", userId));
        parts.add(MultipartBuilder.toRequestBodyOfText("type", "1"));
        parts.add(MultipartBuilder.toRequestBodyOfText("body", content));
        parts.add(MultipartBuilder.toRequestBodyOfText("callTime", SignatureUtils.timeStamp()));
        parts.add(MultipartBuilder.toRequestBodyOfText("sign", SignatureUtils.signature(userId)));
        Retrofit retrofit = RetrofitBuilder.buildRetrofit(this);
        ApiService service = retrofit.create(ApiService.class);
        service.setFeedbackWithParts(parts).enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                if (response.isSuccessful()) {
                    Toast.makeText(JBJBActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(JBJBActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
            }
        });
    }
}
