/*
 * Shows the user's current photo and lets them replace it with a new picture from the camera or
 * the gallery. The title bar's right button opens an action sheet: choosing camera writes the shot
 * to captureUri, and choosing gallery goes through Crop.pickImage. onActivityResult routes either
 * source into beginCrop, which crops to a square file in the cache dir named by onlyOneKey;
 * handleCrop then calls upload and previews that file. upload POSTs the file while a progress HUD
 * is shown, and on a valid response it stores the returned path in the saved UserBean and posts
 * E_UPLOAD_PHOTO_SUCCESS through EventBusUtil.
 */
package com.ralvonia.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.ralvonia.app.R;
import com.ralvonia.entity.BeanManage.UserManager;
import com.ralvonia.entity.JsonBean.UserBean;
import com.ralvonia.entity.resultBean.UploadResult;
import com.ralvonia.http.RalvoNiaHelper;
import com.ralvonia.tools.GsonTools;
import com.ralvonia.tools.ProgressHUD.ProgressUtil;
import com.ralvonia.tools.eventbus.EventBusUtil;
import com.ralvonia.tools.eventbus.EventConstant;
import com.ralvonia.tools.picasso.PicassoUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.socks.library.KLog;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.UUID;

public class PhotoActivity extends AppCompatActivity implements View.OnClickListener, OnItemClickListener {
    private HttpUtils httpUtils;
    private TextView tv_title;
    private ImageView iv_right;
    private AlertView mAlertView;
    private ImageView iv_head_photo;
    /**
     * Request code for the camera intent; onActivityResult tells it apart from Crop's pick and
     * crop request codes, so it must not equal either.
     */
    private int captureCode = 10000;
    /**
     * The camera writes the full-size shot to this Uri through EXTRA_OUTPUT, and the same Uri is
     * read back as the crop source.
     */
    private Uri captureUri = Uri.parse("file:///sdcard/capture.jpg");
    /**
     * Cache file name of the current cropped image, set in beginCrop and read in upload, so each
     * upload sends the file from the most recent crop.
     */
    private String onlyOneKey;
    /**
     * Stays null until the first upload; onKeyDown checks for null before asking whether it is
     * showing.
     */
    private SVProgressHUD mSVProgressHUD;

    private int progress = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        httpUtils = new HttpUtils();
        setContentView(R.layout.activity_photo);
        initView();
        initTitle();

    }


    private void initView() {
        iv_head_photo = (ImageView) findViewById(R.id.iv_head_photo);
        // The stored photo is loaded only when the field is non-empty; otherwise the view keeps
        // its layout image.
        String c_userinfo_photo = UserManager.getInstance().getUserBeanFromSp().getC_Userinfo_photo();
        if (!TextUtils.isEmpty(c_userinfo_photo)) {
            PicassoUtil.load(this, RalvoNiaHelper.HEADIMAGE + c_userinfo_photo, iv_head_photo, 360, 360);
        }

        // Action sheet with a cancel button and two items whose array order gives the positions
        // handled in onItemClick: 0 for camera, 1 for gallery.
        mAlertView = new AlertView(null, null, "取消", null,
                new String[]{"拍照", "从相册中选择"},
                this, AlertView.Style.ActionSheet, this);
    }

    private void initTitle() {
        findViewById(R.id.layout_left).setOnClickListener(this);
        findViewById(R.id.layout_right).setOnClickListener(this);

        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setBackgroundResource(R.drawable.nav_more);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("个人头像");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_left:
                finish();
                break;
            case R.id.layout_right:
                mAlertView.show();
                break;
        }
    }

    @Override
    public void onItemClick(Object o, int position) {
        switch (position) {
            case 0:
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT set, the camera puts the photo at captureUri rather than in
                // the result intent, which is why onActivityResult crops captureUri and not
                // result.getData().
                intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
                startActivityForResult(intent, captureCode);
                break;
            case 1:
                Crop.pickImage(this);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first key-down event of a back press is intercepted; repeats from a held key go
        // straight to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mAlertView != null && mAlertView.isShowing()) {
                mAlertView.dismiss();
                // super is skipped, so this press only closes the sheet and the activity does not
                // go back.
                return false;
            } else if (mSVProgressHUD != null && mSVProgressHUD.isShowing()) {
                // 上传中禁止返回
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 相册、拍照选择回调
     *
     * @param requestCode
     * @param resultCode
     * @param result
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // A cancelled camera or gallery result matches no branch and does nothing; the crop result
        // is passed on whatever its code, so handleCrop can report errors.
        if (requestCode == captureCode && resultCode == RESULT_OK) {
            beginCrop(captureUri);
        } else if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            beginCrop(result.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, result);
        }
    }

    private void beginCrop(Uri source) {
        // A fresh UUID per crop gives each cropped image its own cache file, and upload reads that
        // same name back.
        onlyOneKey = UUID.randomUUID().toString();
        Uri destination = Uri.fromFile(new File(getCacheDir(), onlyOneKey));
        // asSquare fixes a 1:1 crop, matching the 360×360 size used to show the photo.
        Crop.of(source, destination).asSquare().start(this);
    }

    /**
     * 处理裁剪结果
     *
     * @param resultCode
     * @param result
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            upload();
            // The preview shows the local cropped file straight away, without waiting for the
            // upload to finish.
            PicassoUtil.load(this, Crop.getOutput(result), iv_head_photo, 360, 360);
        } else if (resultCode == Crop.RESULT_ERROR) {
            // Only RESULT_ERROR shows a message; a cancelled crop leaves the old photo and starts
            // no upload.
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void upload() {
        // A new HUD is created for each upload and replaces the field, so onKeyDown and the
        // callbacks below all refer to this upload's HUD.
        mSVProgressHUD = new SVProgressHUD(this);
        KLog.d(RalvoNiaHelper.UploadImageUrl);
        KLog.d("upload:" + new File(getCacheDir(), onlyOneKey).length());

        RequestParams requestParams = new RequestParams();
        // The part name is a new random UUID plus ".png" on every upload, and the body is the
        // cropped cache file sent as image/png.
        requestParams.addBodyParameter(UUID.randomUUID().toString() + ".png", new File(getCacheDir(), onlyOneKey), "image/png");
        httpUtils.send(HttpRequest.HttpMethod.POST,
                RalvoNiaHelper.UploadImageUrl,
                requestParams,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        KLog.d("start start start");
                        // onStart resets the bar to 0 and shows the HUD over a black mask, which
                        // also blocks the back key until it is dismissed.
                        progress = 0;
                        mSVProgressHUD.getProgressBar().setProgress(progress);
                        mSVProgressHUD.showWithProgress("进度 " + progress + "%", SVProgressHUD.SVProgressHUDMaskType.Black);

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        mSVProgressHUD.getProgressBar().setMax((int) total);
                        mSVProgressHUD.getProgressBar().setProgress((int) current);
                        // The percentage multiplies before dividing, in long arithmetic: with
                        // total 200000 and current 50000 it is 100 * 50000 / 200000 = 25, shown as
                        // "进度 25%".
                        mSVProgressHUD.setText("进度 " + 100 * current / total + "%");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        KLog.json(responseInfo.result);
                        mSVProgressHUD.dismiss();
                        try {
                            // The response is parsed into UploadResult; isValue decides success,
                            // and getMark holds the new photo path. A parse failure lands in the
                            // catch below.
                            UploadResult uploadResult = GsonTools.changeGsonToBean(responseInfo.result, UploadResult.class);
                            if (uploadResult.isValue()) {

                                ProgressUtil.getInstance().success(PhotoActivity.this, "头像上传成功！");
                                String photoPath = uploadResult.getMark();
                                UserBean userBean = UserManager.getInstance().getUserBeanFromSp();
                                userBean.setC_Userinfo_photo(photoPath);
                                // The updated bean is saved before the event is posted, so
                                // subscribers that read the stored user see the new path.
                                UserManager.getInstance().saveUserBeanToSp(userBean);
                                EventBusUtil.post(EventConstant.E_UPLOAD_PHOTO_SUCCESS, null);
                                KLog.d(photoPath);
                                KLog.json(UserManager.getInstance().getJsonFromSp());
                            } else {
                                ProgressUtil.getInstance().failed(PhotoActivity.this, "头像上传失败！");
                            }
                        } catch (Exception e) {
                            KLog.d(e.toString());
                            ProgressUtil.getInstance().status(PhotoActivity.this, "头像上传失败！");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // The HUD is dismissed on failure as in onSuccess, so the back key works
                        // again after the upload ends either way.
                        mSVProgressHUD.dismiss();
                        ProgressUtil.getInstance().failed(PhotoActivity.this, "头像上传失败！");
                    }
                }
        );
    }
}
