/*
 * Collects a feedback report and submits it to the server: a title, content, contact, type and up
 * to three uploaded pictures. Each picture slot opens a PhotoChoice2 chooser, and the picked image
 * is read into memory and uploaded at once. Only a successful upload stores the returned path in
 * imagePaths under the slot number, shows the picture and reveals the next slot. The hasPhoto
 * flags, imageCount and slot visibility together track which slots are filled. On submit the
 * stored paths are joined with semicolons and sent with the form fields, and the screen closes
 * when the server answers with result code 1.
 */
package com.valrevan.immediateposition.ui.activity.me;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.Route;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.base.util.common.UriFileUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.message.AddFeedbackBean;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.protocol.ClickGuard;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.adapter.command.StringSpinnerAdapter;
import com.valrevan.immediateposition.ui.widget.pop.PhotoChoice2;
import com.umeng.analytics.MobclickAgent;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@Route(value = {"feedback"})
public class FeedbackActivity extends MySwipBaseBackActivity {
    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.content_numTv)
    TextView content_numTv;
    @BindView(R.id.contentEt)
    EditText contentEt;
    @BindView(R.id.feedback_titleEt)
    TextView feedback_titleEt;
    @BindView(R.id.contactEt)
    EditText contactEt;
    @BindView(R.id.one_imageLv)
    LinearLayout one_imageLv;
    @BindView(R.id.one_pictureIv)
    ImageView one_pictureIv;
    @BindView(R.id.one_deleteIv)
    ImageView one_deleteIv;
    @BindView(R.id.two_imageLv)
    LinearLayout two_imageLv;
    @BindView(R.id.two_pictureIv)
    ImageView two_pictureIv;
    @BindView(R.id.two_deleteIv)
    ImageView two_deleteIv;
    @BindView(R.id.three_imageLv)
    LinearLayout three_imageLv;
    @BindView(R.id.three_pictureIv)
    ImageView three_pictureIv;
    @BindView(R.id.three_deleteIv)
    ImageView three_deleteIv;
    @BindView(R.id.picture_numTv)
    TextView picture_numTv;
    @BindView(R.id.recording_time_spinner)
    AppCompatSpinner recording_time_spinner;

    private PhotoChoice2 photoChooser;

    /**
     * 图片路径
     */
    private Map<Integer, String> imagePaths = new TreeMap<>();

    // Sent as the platform field of every submission; nothing in this class changes it from 0.
    private int platform = 0;

    /**
     * 上传图片的数量
     */
    private int imageCount = 0;
    // Each flag is set when the upload for slot 1, 2 or 3 succeeds. The delete handlers read all
    // three to decide whether to keep or hide a slot.
    private boolean hasPhoto1;
    private boolean hasPhoto2;
    private boolean hasPhoto3;
    // Spinner position, restored by setSelection in initData; feedType holds the value actually
    // sent, which is derived from this position.
    private int recordingTimeIndex = 0;
    private int feedType = 0;

    // The loading dialog is dismissed on every outcome. On a response other than result code 1, no
    // message is shown and the screen stays open.
    private void addFeedback(AddFeedbackBean feedback) {
        AddressResolver.getApiService().addFeedback(AddressResolver.getToken(), feedback).enqueue(new Callback<UResponse>() {
            @Override
            public void onFailure(Call<UResponse> call, Throwable t) {
                dismissLoadingDialog();
                showToast(getString(R.string.c_get_data_error));
            }

            @Override
            public void onResponse(Call<UResponse> call, Response<UResponse> response) {
                dismissLoadingDialog();
                if (response.body() != null && response.body().getResultCode() == 1) {
                    showToast(getString(R.string.c_success_short));
                    finish();
                }
            }
        });
    }

    // imageCount and its "n/3" label change together here and in decreaseImageCount, once per
    // successful upload or delete.
    private void increaseImageCount() {
        imageCount++;
        picture_numTv.setText(imageCount + "/3");
    }

    private void initTopBar() {
        topbar.addLeftBackImageButton().setVisibility(View.GONE);
        topbar.addLeftBackImageButton().setOnClickListener(this::onTopBarBackClicked);
        topbar.setTitle(R.string.feedback);
    }

    private void onTopBarBackClicked(View view) {
        onBackPressed();
    }

    @OnClick({R.id.tv_commit, R.id.one_image_lv, R.id.two_image_lv, R.id.three_image_lv, R.id.one_delete_iv, R.id.two_delete_iv, R.id.three_delete_iv})
    public void onViewClicked(View view) {
        // Any click on these views is ignored while ClickGuard.isEnabled() returns true.
        if (ClickGuard.isEnabled()) {
            return;
        }
        switch (view.getId()) {
            case R.id.one_image_lv:
                // Each slot gets its own chooser whose callback carries the slot number. The field
                // keeps the latest chooser so onActivityResult can forward results to it.
                photoChooser = new PhotoChoice2(this, uri -> onPhoto1Picked(uri));
                break;
            case R.id.two_image_lv:
                photoChooser = new PhotoChoice2(this, uri -> onPhoto2Picked(uri));
                break;
            case R.id.three_image_lv:
                photoChooser = new PhotoChoice2(this, uri -> onPhoto3Picked(uri));
                break;
            // Deleting removes the slot's stored path so it is not submitted, and resets the image
            // to the plus icon.
            case R.id.one_delete_iv:
                imagePaths.remove(1);
                one_deleteIv.setVisibility(View.GONE);
                one_pictureIv.setImageResource(R.drawable.icon_jiahao);
                // With all three pictures present, the slot stays visible as an empty placeholder
                // and only its flag is cleared. Otherwise a visible, empty next slot is hidden
                // instead of this one. For example, if slots 1 and 2 are visible with only picture
                // 1 set, deleting picture 1 hides slot 2 and leaves slot 1 empty.
                if (hasPhoto1 && hasPhoto2 && hasPhoto3) {
                    hasPhoto1 = false;
                    decreaseImageCount();
                } else {
                    if (two_imageLv.getVisibility() == View.VISIBLE && !hasPhoto2) {
                        two_imageLv.setVisibility(View.GONE);
                    } else {
                        one_imageLv.setVisibility(View.GONE);
                    }
                    decreaseImageCount();
                }
                break;
            case R.id.two_delete_iv:
                imagePaths.remove(2);
                two_deleteIv.setVisibility(View.GONE);
                two_pictureIv.setImageResource(R.drawable.icon_jiahao);
                if (hasPhoto1 && hasPhoto2 && hasPhoto3) {
                    hasPhoto2 = false;
                    decreaseImageCount();
                } else {
                    // Same rule as for slot 1, with slot 3 as the next slot.
                    if (three_imageLv.getVisibility() == View.VISIBLE && !hasPhoto3) {
                        three_imageLv.setVisibility(View.GONE);
                    } else {
                        two_imageLv.setVisibility(View.GONE);
                    }
                    decreaseImageCount();
                }
                break;
            case R.id.three_delete_iv:
                imagePaths.remove(3);
                three_deleteIv.setVisibility(View.GONE);
                three_pictureIv.setImageResource(R.drawable.icon_jiahao);
                if (hasPhoto1 && hasPhoto2 && hasPhoto3) {
                    hasPhoto3 = false;
                    decreaseImageCount();
                } else {
                    // Slot 3 has no next slot; it is hidden only if picture 1 or 2 is flagged, and
                    // otherwise it stays as the add slot.
                    if (hasPhoto1 || hasPhoto2) {
                        three_imageLv.setVisibility(View.GONE);
                    }
                    decreaseImageCount();
                }
                break;
            case R.id.tv_commit:
                // Title and content must be non-blank after trimming; contact may be empty.
                if (feedback_titleEt.getText().toString().trim().length() <= 0) {
                    showWarningTip(getString(R.string.please_fill_in_the_title));
                    return;
                }
                if (contentEt.getText().toString().trim().length() <= 0) {
                    showWarningTip(getString(R.string.feedback_must));
                    return;
                }
                AddFeedbackBean addFeedbackBean = new AddFeedbackBean();
                StringBuilder sb = new StringBuilder();
                // TreeMap iterates keys in ascending order, so the paths come out in slot order.
                // For example, {1:"a", 3:"c"} builds "a;c;", and the trailing semicolon is cut to
                // give "a;c".
                if (!imagePaths.isEmpty()) {
                    for (Integer i : imagePaths.keySet()) {
                        sb.append(imagePaths.get(i)).append(";");
                    }
                }
                if (!TextUtils.isEmpty(sb)) {
                    // Without pictures, setImages is never called, so the images field keeps
                    // AddFeedbackBean's default.
                    addFeedbackBean.setImages(sb.substring(0, sb.length() - 1));
                }
                addFeedbackBean.setTitle(feedback_titleEt.getText().toString().trim());
                addFeedbackBean.setContact(contactEt.getText().toString().trim());
                addFeedbackBean.setContent(contentEt.getText().toString().trim());
                addFeedbackBean.setPlatform(platform);
                addFeedbackBean.setFeedType(feedType);
                addFeedback(addFeedbackBean);
                break;
            default:
                break;
        }
    }

    // Hands the picked picture to readAndUploadImage as slot 1; onPhoto2Picked and onPhoto3Picked
    // do the same for slots 2 and 3.
    private void onPhoto1Picked(Uri fileUri) {
        new File(UriFileUtils.getFilePath(this, fileUri));
        readAndUploadImage(1, fileUri);
    }

    private void onPhoto2Picked(Uri fileUri) {
        new File(UriFileUtils.getFilePath(this, fileUri));
        readAndUploadImage(2, fileUri);
    }

    private void onPhoto3Picked(Uri fileUri) {
        new File(UriFileUtils.getFilePath(this, fileUri));
        readAndUploadImage(3, fileUri);
    }

    private void decreaseImageCount() {
        imageCount--;
        picture_numTv.setText(imageCount + "/3");
    }


    @OnTextChanged(value = R.id.contentEt, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onTextChanged(CharSequence s, int start, int before, int count) {
        String input = s.toString();
        content_numTv.setText(input.length() + "/500");
    }

    // Sends the bytes as one multipart form part named "file", with the current time in
    // milliseconds as its file name. The data string in a successful response becomes the stored
    // path for the slot.
    private void uploadImage(int index, byte[] bimg, Uri uri) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), bimg);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("file", String.valueOf(System.currentTimeMillis()), requestBody);
        List<MultipartBody.Part> part = builder.build().parts();
        AddressResolver.getApiService().uploadPrivateImage(AddressResolver.getToken(), part).enqueue(new Callback<UResponse<String>>() {
            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                // A failed upload leaves the slot, flags and count unchanged.
                showWarningTip(getString(R.string.img_upload_fail));
            }

            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                // Only result code 1 counts as success; any other response is dropped silently and
                // leaves the slot as before.
                if (response.body() != null && response.body().getResultCode() == 1) {
                    imagePaths.put(index, response.body().getData());
                    switch (index) {
                        case 1:
                            one_pictureIv.setImageURI(uri);
                            hasPhoto1 = true;
                            one_deleteIv.setVisibility(View.VISIBLE);
                            // Filling slot 1 reveals slot 2, and filling slot 2 reveals slot 3, so
                            // pictures are added one slot at a time.
                            two_imageLv.setVisibility(View.VISIBLE);
                            increaseImageCount();
                            break;
                        case 2:
                            two_pictureIv.setImageURI(uri);
                            hasPhoto2 = true;
                            two_deleteIv.setVisibility(View.VISIBLE);
                            three_imageLv.setVisibility(View.VISIBLE);
                            increaseImageCount();
                            break;
                        case 3:
                            three_pictureIv.setImageURI(uri);
                            hasPhoto3 = true;
                            three_deleteIv.setVisibility(View.VISIBLE);
                            // Slot 1 may have been hidden by a delete; once slot 3 is filled, slot
                            // 1 is shown again as an empty add slot.
                            if (one_imageLv.getVisibility() == View.GONE) {
                                one_imageLv.setVisibility(View.VISIBLE);
                                one_pictureIv.setImageResource(R.drawable.icon_jiahao);
                                one_deleteIv.setVisibility(View.GONE);
                            }
                            increaseImageCount();
                            break;
                    }
                }
            }
        });
    }

    // Reads the whole image into memory before uploading; try-with-resources closes the input
    // stream even when reading fails.
    private void readAndUploadImage(int index, Uri fileUri) {
        try (InputStream inputStream = getContentResolver().openInputStream(fileUri)) {
            ByteArrayOutputStream mContext = new ByteArrayOutputStream();
            byte[] mBuf = new byte[4096];
            int hasRead;
            // Each pass reads up to 100 bytes into the buffer and appends them; the loop stops
            // once read returns -1 at end of stream.
            while ((hasRead = inputStream.read(mBuf, 0, 100)) > 0) {
                mContext.write(mBuf, 0, hasRead);
            }
            byte[] bimg = mContext.toByteArray();
            uploadImage(index, bimg, fileUri);
        } catch (IOException e) {
            // An unreadable file shows the same warning as a failed upload, and nothing is sent.
            e.printStackTrace();
            showWarningTip(getString(R.string.img_upload_fail));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        Router.injectParams(FeedbackActivity.class);
        initTopBar();
        picture_numTv.setText("0/3");
        // Runtime permission requests apply only from Android 6.0 (API 23); earlier versions grant
        // permissions at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(FeedbackActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 123);
        }

        initData();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the screen's pause to the analytics agent; onResume reports its return.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    // Fills the spinner from a string array resource and keeps feedType in step with the
    // selection.
    private void initData() {
        String[] timeRanges = getResources().getStringArray(R.array.array_rear_custom_key);
        // 创建自定义适配器
        StringSpinnerAdapter adapter = new StringSpinnerAdapter(this, Arrays.asList(timeRanges));

        // 设置适配器
        recording_time_spinner.setAdapter(adapter);
        // 设置选中事件监听器
        recording_time_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                recordingTimeIndex = position;
                // 更新当前选中项
                adapter.setSelectedPosition(position);
                // Positions 0 to 3 map to the same feedType number and position 4 maps to 7; any
                // later position keeps the previous feedType.
                switch (position) {
                    case 0:
                        feedType = 0;
                        break;
                    case 1:
                        feedType = 1;
                        break;
                    case 2:
                        feedType = 2;
                        break;
                    case 3:
                        feedType = 3;
                        break;
                    case 4:
                        feedType = 7;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                // 如果没有选中任何项
            }


        });
        // Selecting the stored index (0 at first) can fire onItemSelected, which sets feedType
        // from it.
        recording_time_spinner.setSelection(recordingTimeIndex);

    }

    // Chooser results go to the PhotoChoice2 created by the last slot click; before any slot is
    // clicked, they are ignored.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (photoChooser != null) {
            photoChooser.onActivityResult(requestCode, resultCode, data);
        }
    }
}
