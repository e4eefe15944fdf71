/*
 * Shows a report form: categories load from the server into a single-choice list, and picked
 * images fill a three-column grid that ends with a placeholder tile while fewer than three entries
 * exist. Images chosen in another screen return through onActivityResult. They are compressed on a
 * worker thread, then added to photoCompresslist on the main thread through handler, which redraws
 * the grid. The toolbar button needs a chosen category and calls sendReport. That sends a
 * multipart request with files through xUtils when images exist, or a text-only request through
 * HttpSet otherwise, and either path closes the screen only when the server answers true.
 */
package com.ralvonia.app.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralvonia.app.R;
import com.ralvonia.app.activity.BaseToolActivity;
import com.ralvonia.app.circle.carcircle.adapter.PublishCircle_Adapter;
import com.ralvonia.entity.C_Report_Cate;
import com.ralvonia.http.HttpSet;
import com.ralvonia.http.RalvoNiaHelper;
import com.ralvonia.tools.GsonTool;
import com.ralvonia.tools.ImageCompressUtils;
import com.ralvonia.view.MessageBox;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReportActivity extends BaseToolActivity {

    private EditText report_edittext;
    private ListView report_class;
    private ClassAdapter classAdapter;
    /**
     * Categories in server order; ClassAdapter rows and the one-based mark both index into it, so
     * row p is classlist.get(p) and is selected when mark is p+1.
     */
    ArrayList<C_Report_Cate> classlist = new ArrayList<>();
    /**
     * Taken from the "circlecode" extra and sent as C_Report_FK_code in both request paths.
     */
    private String carCirclecode;
    private RecyclerView report_image;
    private PublishCircle_Adapter adapter;
    /**
     * Report kind from the "type" extra, 1 when the extra is absent, sent as C_Report_cate.
     */
    private int type;
    /**
     * Raw paths returned by the picker; each result replaces it, and only ImageCompress reads it.
     */
    private ArrayList<String> goodsPhotoslist = new ArrayList<>();
    /**
     * Paths shown by the grid and uploaded on submit; it may hold DEFAULTIMAGE as the add tile,
     * which must be taken out before sendReport builds a request.
     */
    private ArrayList<String> photoCompresslist = new ArrayList<>();
    /**
     * Created with the activity on the main thread, so its messages and posted runnables run
     * there; message 1 makes the grid adapter redraw after photoCompresslist changes.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==1){
                adapter.notifyDataSetChanged();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("举报");
        setButtonText("提交");
        type = getIntent().getIntExtra("type", 1);
        carCirclecode = getIntent().getStringExtra("circlecode");
        report_edittext = (EditText) findViewById(R.id.report_edittext);
        report_class = (ListView) findViewById(R.id.report_class);
        report_image = (RecyclerView) findViewById(R.id.report_image);
        classAdapter = new ClassAdapter();
        report_class.setAdapter(classAdapter);
        photoCompresslist.add(DEFAULTIMAGE);//初始化上传图片
        report_image.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter gets the same list object, so later changes to photoCompresslist show up
        // once notifyDataSetChanged is called.
        adapter = new PublishCircle_Adapter(photoCompresslist, this, 3);
        report_image.setAdapter(adapter);
        // The selection read on submit is ClassAdapter's mark, which the adapter sets from its own
        // states map.
        report_class.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        //获取举报类型
        getReportClass();

        public_toolbar_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mark stays 0 until a checked row is bound and is otherwise one more than that
                // row's position, so this guard blocks a submit before any category is chosen.
                if (classAdapter.getMark()==0){
                    MessageBox.shortToast("请选择举报类型");
                }else {
                    // Remove the placeholder so it is neither uploaded nor counted. A list left
                    // empty makes sendReport take the text-only path. The request is built by
                    // then, so the tile goes back for a report that fails.
                    boolean tile = photoCompresslist.contains(DEFAULTIMAGE);
                    if (tile){
                        photoCompresslist.remove(DEFAULTIMAGE);
                    }
                    sendReport();
                    if (tile){
                        photoCompresslist.add(DEFAULTIMAGE);
                    }
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {//如果返回了图片则获取返回的数据
            // The new picker list replaces the old one; the tile is removed here and ImageCompress
            // appends it again after the new paths if room remains.
            goodsPhotoslist = data.getStringArrayListExtra("select_result");
            photoCompresslist.remove(DEFAULTIMAGE);
            // Compression runs on its own thread so file work stays off the main thread.
            new ImageCompress().start();
        }
    }

    /**
     * 获取举报类型
     */
    public void getReportClass() {
        // Parsed as a JSON array of categories, fetched on a new thread and delivered on the main
        // thread, where the list and adapter are touched.
        Observable<ArrayList<C_Report_Cate>> observable = HttpSet.httpSet(new GsonTool<ArrayList<C_Report_Cate>>().getArrayGson())
                .getReportClass();
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<C_Report_Cate>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MessageBox.shortToast("网络连接错误");
                    }

                    @Override
                    public void onNext(ArrayList<C_Report_Cate> c_report_cates) {
                        // Results are appended, not replaced, so a second call adds its categories
                        // after those already shown.
                        classlist.addAll(c_report_cates);
                        classAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 提交举报
     */
    public void sendReport() {
        // A non-empty list here means real images, because the click handler removes the
        // placeholder before calling.
        if (photoCompresslist.size()>0){
            RequestParams requestParams = new RequestParams();
            // mark-1 turns the one-based mark back into a list index, e.g. mark 3 selects
            // classlist.get(2).
            requestParams.addBodyParameter("C_Report_Cate_code", classlist.get(classAdapter.getMark()-1).getC_Report_Cate_code());
            requestParams.addBodyParameter("C_Report_FK_code", carCirclecode);
            requestParams.addBodyParameter("C_Report_cate", String.valueOf(type));
            // An empty box still sends C_Report_content as an empty string, so the field is always
            // present.
            if (report_edittext.getText().toString().equals("")) {
                requestParams.addBodyParameter("C_Report_content", "");
            } else {
                requestParams.addBodyParameter("C_Report_content", report_edittext.getText().toString());
            }
            for (int i = 0; i <photoCompresslist.size() ; i++) {
                // The text after the last dot sets both the media type and the part name:
                // "/x/a.jpg" gives "image/jpg" and a name of a random UUID plus ".jpg", so parts
                // never share a name.
                String type=photoCompresslist.get(i).substring(photoCompresslist.get(i).lastIndexOf(".")+1);
                String media_type="image/"+type;
                requestParams.addBodyParameter(UUID.randomUUID()+photoCompresslist.get(i).substring(photoCompresslist.get(i).lastIndexOf(".")),new File(photoCompresslist.get(i)),media_type);
            }

            HttpUtils httpUtils=new HttpUtils();
            // Only the exact body "true" closes the screen; on failure the message is logged and
            // the form stays open.
            httpUtils.send(HttpRequest.HttpMethod.POST, RalvoNiaHelper.getServerUrl() + "/C_Report/AddReport", requestParams, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if(responseInfo.result.equals("true")){
                        finish();
                    }

                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Log.i("----e---",s);
                }
            });



        }else {
            // The same four fields as the upload path, each as a form-data body, sent in the
            // insertion order the LinkedHashMap keeps.
            Map<String, RequestBody> params = new LinkedHashMap<>();
            params.put("C_Report_Cate_code", RequestBody.create(MediaType.parse("multipart/form-data"), classlist.get(classAdapter.getMark()-1).getC_Report_Cate_code()));
            params.put("C_Report_FK_code", RequestBody.create(MediaType.parse("multipart/form-data"), carCirclecode));
            params.put("C_Report_cate", RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(type)));
            if (report_edittext.getText().toString().equals("")) {
                params.put("C_Report_content", RequestBody.create(MediaType.parse("multipart/form-data"), ""));
            } else {
                params.put("C_Report_content", RequestBody.create(MediaType.parse("multipart/form-data"), report_edittext.getText().toString()));
            }
            // The answer is parsed as a Boolean; as in the upload path, only true finishes the
            // activity, while errors show a toast and leave the form as it was.
            Observable<Boolean> observable = HttpSet.httpSet(new GsonTool<Boolean>().getObjectGson())
                    .sendReport(params);
            observable.subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            MessageBox.shortToast("网络连接异常");
                        }

                        @Override
                        public void onNext(Boolean o) {
                            if (o){
                                finish();
                            }
                        }
                    });
        }

    }

    //异步压缩图片
    class ImageCompress extends Thread{
        @Override
        public void run() {
            // Compresses the picked paths, reading goodsPhotoslist as onActivityResult set it.
            final ArrayList<String> compressed = ImageCompressUtils.compressImage(ReportActivity.this, goodsPhotoslist);
            // The list is the grid's and submit's too, so it is changed on the main thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // New images go after any kept from earlier picks. The tile comes back only
                    // while fewer than three entries exist: two images give three entries with the
                    // tile, three give three without it.
                    photoCompresslist.addAll(compressed);
                    if (photoCompresslist.size() < 3) {
                        photoCompresslist.add(DEFAULTIMAGE);
                    }
                }
            });
            // Queued on the same handler after the posted runnable, so the grid redraws only once
            // the list has changed.
            handler.sendEmptyMessage(1);
        }

    }

    /**
     * Draws one radio button per category and keeps single selection itself in states, keyed by
     * the row position as a string.
     */
    public class ClassAdapter extends BaseAdapter {
        /**
         * Absent or false means unchecked; at most one key is true, because a click clears every
         * key before setting one.
         */
        HashMap<String, Boolean> states = new HashMap<>();
        /**
         * One-based index of the last row bound as checked; 0 means none.
         */
        private int mark;

        public int getMark() {
            return mark;
        }

        public void setMark(int mark) {
            this.mark = mark;
        }

        @Override
        public int getCount() {

            return classlist==null?0:classlist.size();
        }

        @Override
        public Object getItem(int i) {
            return classlist.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder ;
            boolean res;
            if (convertView == null) {
                convertView = LayoutInflater.from(ReportActivity.this).inflate(R.layout.adapter_reporttext, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.report_text.setText(classlist.get(position).getC_Report_Cate_name());

            // Missing entries are stored as false so that the click handler's reset loop covers
            // every row drawn so far.
            if (states.get(String.valueOf(position)) == null || states.get(String.valueOf(position)) == false) {
                res = false;
                states.put(String.valueOf(position), false);

            } else
                res = true;

            holder.report_checkbox.setChecked(res);
            final ViewHolder finalHolder = holder;
            // A recycled view keeps its old listener, so a new one is set on each bind to capture
            // the current position.
            holder.report_checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Clearing every key before setting the clicked one keeps at most one row
                    // checked, and the redraw then rebinds the visible rows from states.
                    for (String key : states.keySet()) {
                        states.put(key, false);

                    }
                    states.put(String.valueOf(position), finalHolder.report_checkbox.isChecked());
                    notifyDataSetChanged();
                }
            });
            // mark is set while binding, so a click becomes the submitted category only after the
            // redraw that follows it.
            if (holder.report_checkbox.isChecked()){
                setMark(position+1);
            }

            return convertView;
        }

        /**
         * Caches the row's two views on the convertView tag so recycled rows skip findViewById.
         */
        public class ViewHolder {
            public RadioButton report_checkbox;
            public TextView report_text;
            public ViewHolder(View view) {
                report_text=(TextView)view.findViewById(R.id.report_text);
                report_checkbox=(RadioButton)view.findViewById(R.id.report_checkbox);
            }
        }
    }

}
