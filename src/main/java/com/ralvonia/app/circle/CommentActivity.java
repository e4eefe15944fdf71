/*
 * Lets the user write a comment or reply and send it as the CircleCommentEntity passed in by the
 * caller. initView reads the mode and the entity from the intent and wires the toolbar button.
 * That button fills the entity's content and hands it to postComment. postComment sends the
 * request off the main thread and handles the answer back on the main thread, closing the screen
 * only when the server returns true.
 */
package com.ralvonia.app.circle;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralvonia.app.R;
import com.ralvonia.app.activity.BaseToolActivity;
import com.ralvonia.app.circle.carcircle.entity.CircleCommentEntity;
import com.ralvonia.app.circle.carcircle.entity.CircleEntity;
import com.ralvonia.http.HttpSet;
import com.ralvonia.tools.MyDeserializerObject;
import com.ralvonia.view.MessageBox;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommentActivity extends BaseToolActivity {
    private Gson gson;
    private int type;
    private EditText comment_edit;
    private CircleCommentEntity commentEntity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publishcomment);
		initView();
	}
	@Override
	public void initView(){
		super.initView();
		gson = new GsonBuilder().registerTypeAdapter(CircleEntity.class, new MyDeserializerObject<>())
				.create();
		setTitle("发评论");
		setButtonText("发送");
		type=getIntent().getIntExtra("type",1);
		commentEntity=(CircleCommentEntity)getIntent().getSerializableExtra("commentEntity");
		comment_edit=(EditText)findViewById(R.id.comment_edit);
		// Type 2 marks a reply, so the hint becomes "@" plus the publisher name. Any other type,
		// including the default 1, keeps the layout's own hint.
		if(type==2)
		comment_edit.setHint("@"+commentEntity.getPublish_name());
		public_toolbar_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Blank input is rejected. For example, " a " passes, while "   " becomes empty
				// once spaces are removed and shows a toast instead. Only space characters are
				// stripped.
				if(!comment_edit.getText().toString().replaceAll(" ","").equals("")&&!comment_edit.getText().toString().equals(""))
				{	
				commentEntity.setC_Comment_content(comment_edit.getText().toString());
				postComment(commentEntity);
				}
				else{
					MessageBox.shortToast("还没有输入评论内容");
				}
				
			}
		});
	}
	public void postComment(CircleCommentEntity commentEntity){
		// The response is parsed with the gson built in initView, which has MyDeserializerObject
		// registered for CircleEntity.
		Observable<Boolean> observable= HttpSet.httpSet(gson).postComment(commentEntity);
		observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				MessageBox.shortToast("网络连接失败");
			}

			@Override
			public void onNext(Boolean aBoolean) {
				// A false answer leaves the screen and the typed text as they are, with no
				// message.
				if(aBoolean){
					finish();
				}
			}
		});
	}
}
