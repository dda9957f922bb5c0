/*
 * Lets the user write a verification message and send a friend request to one target user, then
 * return that message to the calling screen. The target comes from the launching intent, either as
 * a bare "userName" extra or as a serialized FriendChildren under "data" with an optional list
 * "position". Tapping the send button shows a progress dialog and hands a one-item list to
 * ToolSeverUtils.AddFriend; each of the three request callbacks dismisses that dialog. On success
 * the activity sets an OK result and finishes.
 */
package com.zenbevia.tencent.im.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbevia.base.BaseFragmentActivity;
import com.zenbevia.gk.R;
import com.zenbevia.server.RequestInterface;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.utils.ToastUtil;
import com.zenbevia.view.CommonTopView;
import com.zenbevia.vo.FriendItem;
import com.zenbevia.work.report.model.FriendChildren;
import com.zenbevia.work.report.utils.ToolSeverUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**验证消息界面
 * @ClassName: FriendJoinActivity
 */
public class FriendJoinActivity extends BaseFragmentActivity implements RequestInterface,View.OnClickListener {
    /**
     * Request flag passed to AddFriend and checked again in onRequestSucesss to recognise this
     * reply.
     */
    public static final  int SEARC_HCOMPANY=288;
    FriendChildren  bean;
    ToolSeverUtils utils;
    EditText etJoin;
    CommonTopView  add_friend_titlebar;
    private TextView btnChat;
    /**
     * Set only on the bundle path, where it is -1 if the caller sent no "position".
     */
    int position;
    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate ( savedInstanceState );
        setContentView ( R.layout.friend_join_activity);
        initView ();
        initDate ();
    }

    public void initView () {
        utils=ToolSeverUtils.getInstace ();
        etJoin=findView (R.id.et_join);
        btnChat=findView (R.id.btn_chat );
        add_friend_titlebar=findView (R.id.add_friend_titlebar);
        add_friend_titlebar.init (this);
    }

    /**
     * Must run before any click, because onClick reads bean.getUserName().
     */
    public void initDate () {
        if(getIntent ().hasExtra ("userName")){
            bean=new FriendChildren ();
            bean.setUserName (getIntent ().getStringExtra ("userName"));
		}else{
			Bundle bundle=getIntent ().getExtras ();
			// Requires "data" to hold a FriendChildren, or the cast fails.
			bean=(FriendChildren ) bundle.getSerializable ("data");
			position=bundle.getInt ("position",-1);
		}
        btnChat.setOnClickListener (this);
    }

    /**
     * Accepts digits only, so "123" is true and "12a" is false.
     */
    public static boolean isNumeric(String str){
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    @Override
    public void onRequestSucesss ( int requestFlag , JSONObject object ) {
        dismissdialog ();
        if ( requestFlag == SEARC_HCOMPANY ) {
            ToastUtil.showMessage ( "已发送" );
		   Intent intent = new Intent();
			// A negative position is left out, so the caller can tell whether a list row was
			// given.
			if(position >=0){
					intent.putExtra("position", position);
				    }
                // Returns the typed message so the caller can show what was sent.
                intent.putExtra("join_text", etJoin.getText().toString());
                setResult(Activity.RESULT_OK, intent);
            finish ();

        }
    }




    @Override
    public void onRequestErro ( String message , int requestFlag ) {
        dismissdialog ();
        ToastUtil.showMessage ( message );
    }

    @Override
    public void onRequestFail ( int requestFlag ) {
        dismissdialog ();
        ToastUtil.showMessage ( "亲,您的网络不顺畅哦!" );
    }

    @Override
    protected void onResume () {
        super.onResume ();

    }

    @Override
    public void onClick ( View view ) {
        if ( view.getId () == R.id.btn_chat ) {
            // The dialog stays up until a callback calls dismissdialog.
            showprocessdialog ();
            List<FriendItem> list=new ArrayList<> (  );
            // Sends the target user name, the typed message and a fixed Android source tag.
            list.add (new FriendItem ( bean.getUserName (),   AbStrUtil.getNotNullStr(etJoin.getText ().toString ()  ),"AddSource_Type_Android")  );
            utils.AddFriend (list,SEARC_HCOMPANY,this );

        }
    }
}
