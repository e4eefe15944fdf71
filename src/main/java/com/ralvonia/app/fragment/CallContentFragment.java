/*
 * Shows a form for posting a request with up to three photos and a text description, then uploads
 * them as one multipart POST. Tapping any of the three image slots opens a multi-image picker, and
 * its result fills the slots in order. The send button runs validata() first and then call(). The
 * upload callbacks drive a progress HUD and post uploading and finished events on the event bus.
 * On success the screen moves to the call-scan screen. The selected paths in mSelectPath are
 * shared by the picker result, the validation and the upload.
 */
package com.ralvonia.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.ralvonia.app.R;
import com.ralvonia.entity.BeanManage.UserManager;
import com.ralvonia.http.RalvoNiaHelper;
import com.ralvonia.tools.ProgressHUD.ProgressUtil;
import com.ralvonia.tools.eventbus.EventBusUtil;
import com.ralvonia.tools.eventbus.EventConstant;
import com.ralvonia.view.ActivityManagers;
import com.ralvonia.view.MessageBox;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.socks.library.KLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class CallContentFragment extends Fragment implements View.OnClickListener{
    private Button sendInfoBtn;
    private ImageView iv_photo1,iv_photo2,iv_photo3;
    private List<ImageView> list;
    /**
     * Sent as C_Call_fCate in the upload. It is read when call() runs, not when the fragment is
     * created.
     */
    public String functionCode;
    /**
     * Sent as C_Cars_code in the upload, with the value it holds at send time.
     */
    public String carCode;
    /**
     * Paths returned by the picker. Null until the first successful pick. Slot i in list shows
     * path i.
     */
    private ArrayList<String> mSelectPath;
    private HttpUtils httpUtils;
    private BitmapUtils bitmapUtils;
    private SVProgressHUD mSVProgressHUD;
    private EditText et_car_question;
    /**
     * Only reset and shown at upload start. onLoading reads the callback's own byte counts
     * instead.
     */
    private int progress =0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both helpers are created here, before any view exists, because onActivityResult and
        // call() use them.
        httpUtils = new HttpUtils();
        bitmapUtils = new BitmapUtils(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_call_content,container,false);
        sendInfoBtn = (Button) view.findViewById(R.id.sendInfo);
        iv_photo1 = (ImageView) view.findViewById(R.id.iv_photo1);
        iv_photo2 = (ImageView) view.findViewById(R.id.iv_photo2);
        iv_photo3 = (ImageView) view.findViewById(R.id.iv_photo3);
        et_car_question = (EditText) view.findViewById(R.id.et_car_question);
        iv_photo1.setOnClickListener(this);
        iv_photo2.setOnClickListener(this);
        iv_photo3.setOnClickListener(this);
        sendInfoBtn.setOnClickListener(this);
        // Order matters: the three slots are indexed 0 to 2, and onActivityResult maps path i onto
        // list.get(i).
        list = new ArrayList<>();
        list.add(iv_photo1);list.add(iv_photo2);list.add(iv_photo3);
        return view;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_photo1:
            case R.id.iv_photo2:
            case R.id.iv_photo3:
                // All three slots open the same picker, so the user re-picks the whole set rather
                // than a single slot.
                Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
                intent.putExtra("show_camera", true);
                // 是否显示调用相机拍照
                intent.putExtra("max_select_count",3);
                // 最大图片选择数量
                intent.putExtra("select_count_mode",MultiImageSelectorActivity.MODE_MULTI); // 选择模式
                // Passing the previous selection makes the picker open with those images already
                // ticked.
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    intent.putExtra("default_list", mSelectPath);
                }
                // Request code 10000 must match the check in onActivityResult.
                startActivityForResult(intent, 10000);
                break;
            case R.id.sendInfo:
                if(validata()){
                    call();
                }
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {
            mSelectPath = data.getStringArrayListExtra("select_result");
            KLog.d(mSelectPath);
            // Example: two paths fill slots 0 and 1, and the next loop resets slot 2 to the add
            // placeholder.
            for(int i = 0 ;mSelectPath!=null&&i<mSelectPath.size() ;i++){
                bitmapUtils.display(list.get(i),mSelectPath.get(i));
            }
            // When the result is null, this starts at 0 and resets all three slots.
            for(int i = mSelectPath==null?0:mSelectPath.size() ;i<list.size() ;i++){
                list.get(i).setImageResource(R.drawable.add_image);
            }
        }
    }
    /**
     * Checks run in order: at least one image, then non-empty text, then at most 500 characters. A
     * 500-character text passes and 501 fails. Only the first failing check shows a message.
     */
    private boolean validata(){
        boolean result = false;
        if(mSelectPath==null||mSelectPath.size()==0){
            ProgressUtil.getInstance().status(getActivity(),"请选择图片后发布！");
        }else{
            String content = et_car_question.getText().toString();
            if( TextUtils.isEmpty(content)) {
                ProgressUtil.getInstance().status(getActivity(),"请输入文字描述！");
            }else if(content.length()>500){
                ProgressUtil.getInstance().status(getActivity(),"超出文字限制！");
            }else{
                result = true;
            }
        }
        return result;
    }

    private void call(){
        KLog.d(RalvoNiaHelper.AddCallInfoPicUrl);
        // A new HUD is created for each send, and the callbacks below use this instance.
        mSVProgressHUD = new SVProgressHUD(getActivity());
        RequestParams params = new RequestParams();
        params.addBodyParameter("C_Userinfo_code", UserManager.getInstance().getUserBeanFromSp().getC_Userinfo_code());
        params.addBodyParameter("C_Call_fCate",functionCode);
        params.addBodyParameter("C_Call_remark",et_car_question.getText().toString());
        params.addBodyParameter("C_Cars_code",carCode);
        for(int i =0;mSelectPath!=null&&i<mSelectPath.size();i++){
            // Each file gets a random UUID field name, so several images never share a key in the
            // multipart body.
            params.addBodyParameter(UUID.randomUUID().toString()+".png",new File(mSelectPath.get(i)),"image/png");
            KLog.d(new File(mSelectPath.get(i)).length());
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, RalvoNiaHelper.AddCallInfoPicUrl, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                progress = 0;
                // Listeners get this uploading event here and a finished event from both onSuccess
                // and onFailure.
                EventBusUtil.post(EventConstant.E_PICTURE_UPLOADING,null);
                mSVProgressHUD.getProgressBar().setProgress(progress);
                mSVProgressHUD.showWithProgress("进度 "+progress +"%",SVProgressHUD.SVProgressHUDMaskType.Black);
            }
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // The bar's max is set to total bytes, so the raw current byte count can be used
                // as its progress.
                mSVProgressHUD.getProgressBar().setMax((int) total);
                mSVProgressHUD.getProgressBar().setProgress((int) current);
                // Long integer division truncates. For example, 1500 of 4000 bytes gives 37%.
                mSVProgressHUD.setText("进度 "+current*100/total +"%");
                KLog.d("current:"+current+",total:"+total+",百分比:"+current*100/total+"%");
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                EventBusUtil.post(EventConstant.E_PICTURE_FINISH,null);
                mSVProgressHUD.dismiss();
                MessageBox.ShowToast("发布成功！");
                ActivityManagers.GoCallScanActivity(getActivity());
            }
            @Override
            public void onFailure(HttpException error, String msg) {
                EventBusUtil.post(EventConstant.E_PICTURE_FINISH,null);
                mSVProgressHUD.dismiss();
                ProgressUtil.getInstance().failed(getActivity(),"发布失败！");
            }
        });
    }
}
