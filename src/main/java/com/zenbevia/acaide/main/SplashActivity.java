/*
 * A startup screen that, one second after creation, either shows a four-page guide or routes to
 * MainActivity or LoginPhoneActivity. onCreate resets "notice", reads "isfirst", starts the
 * delayed jump, and posts login client info when a token is stored. On the guide, each page's lay1
 * steps back and its img steps forward, using view tags that hold the page index. Leaving the
 * guide through an img tap stores "isfirst" as "1", so the next start skips the guide. The WebUrl
 * flags decide whether a login is needed.
 */
package com.zenbevia.acaide.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbevia.acaide.account.LoginPhoneActivity;
import com.zenbevia.base.BaseActivity;
import com.zenbevia.base.MyHandler;
import com.zenbevia.gk.R;
import com.zenbevia.server.MainBizImpl;
import com.zenbevia.server.RequestInterface;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.version.WebUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements RequestInterface {
    /**
     * Request code for account/loginClientInfo; the success branch takes no action.
     */
    private static final int PUSHSTARTINFO = 0x7035;
    /**
     * Set on the message built in startTimer; the handler schedules the jump without checking
     * what.
     */
    private static final int JUMP = 0x101;
    private ViewPager viewpager = null;
    /**
     * Guide pages in order: the three from arrLayout, then the last page. The adapter holds this
     * same list.
     */
    private List<View> list = null;
    /**
     * Routes only while mactivity still yields an activity. The jump comes 1000 ms after the
     * call, unless the screen is destroyed first.
     */
    private MyHandler myHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            Activity activity = myHandler.mactivity.get();
            if (activity != null) {
                int what = msg.what;
                myHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        chooseJump();
                    }
                }, 1000);
            }
        }
    };

    int[] arrLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spanlish_activity);
        // "notice" is reset to 0 on every start.
        tools.putValue("notice", 0);
        isFirstLogin = tools.getValue("isfirst");
        initView();
        pushStartInfo();
    }

    /**
     * 初始化
     */
    private void initView() {
        viewpager = (ViewPager) findView(R.id.viewpager);
        // Starting the timer before list and arrLayout exist is harmless, because the jump that
        // uses them is posted to run 1000 ms later.
        startTimer();
        list = new ArrayList<>();
        arrLayout = new int[]{R.layout.spanlish_table1,
                R.layout.spanlish_table2, R.layout.spanlish_table3};
    }


    private void initViewPager() {
        viewpager.setVisibility(View.VISIBLE);
        for (int i = 0; i < arrLayout.length; i++) {
            View view = getLayoutInflater().inflate(arrLayout[i], null);
            // The tag is the page index; the adapter's onClick reads it to pick the neighbouring
            // page.
            view.findViewById(R.id.lay1).setTag(i);
            view.findViewById(R.id.img).setTag(i);
            view.setTag(i);
            list.add(view);

        }
        // The last page is tagged 3. A tap on its body leaves without writing "isfirst"; taps on
        // lay1 and img go to the adapter instead.
        View view4 = getLayoutInflater().inflate(R.layout.spanlish_table4, null);
        view4.setTag(3);
        view4.findViewById(R.id.lay1).setTag(3);
        view4.findViewById(R.id.img).setTag(3);
        view4.setOnClickListener(view -> {
            Intent intent;
            // With both flags false the app goes to MainActivity; otherwise to LoginPhoneActivity,
            // without the token check that chooseJump makes.
            if (!WebUrl.isControl && !WebUrl.isDayz) {
                intent = new Intent(SplashActivity.this, MainActivity.class);
            } else {
                intent = new Intent(SplashActivity.this, LoginPhoneActivity.class);
            }
            startActivity(intent);
            finish();
        });
        list.add(view4);
        ViewPagerAdapter vpAdapter = new ViewPagerAdapter(list);
        viewpager.setAdapter(vpAdapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {

            }
        });
    }

    /**
     * 展示引导页
     * ViewPager适配器
     */
    class ViewPagerAdapter extends PagerAdapter implements View.OnClickListener {
        private List<View> list = null;
        Intent intent;

        public ViewPagerAdapter(List<View> arrayList) {
            list = arrayList;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the stored view itself and sets its click listeners again each time the page is
            // created.
            container.addView(list.get(position));
            list.get(position).findViewById(R.id.lay1).setOnClickListener(this);
            list.get(position).findViewById(R.id.img).setOnClickListener(this);
            return list.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(list.get(position));
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are keyed by their own views, so the object and the view must be the same
            // instance.
            return arg0 == arg1;
        }

        @Override
        public void onClick(View v) {
            try {
                // Any exception, such as a view without a tag, is swallowed and the tap does
                // nothing.
                int tag = Integer.parseInt(v.getTag().toString());
                if (!WebUrl.isControl && !WebUrl.isDayz) {
                    intent = new Intent(SplashActivity.this, MainActivity.class);
                } else {
                    intent = new Intent(SplashActivity.this, LoginPhoneActivity.class);
                }
                switch (v.getId()) {
                    case R.id.lay1:
                        // lay1 goes back one page; on page 0 it does nothing.
                        if (tag > 0) {
                            viewpager.setCurrentItem(tag - 1);
                        }
                        break;
                    case R.id.img:
                        // img on tags 0 and 1 moves forward; tags 2 and 3 both store "isfirst" and
                        // leave, so from the third page the last page is reached only by swiping.
                        if (tag < 2) {
                            viewpager.setCurrentItem(tag + 1);
                        } else {
                            tools.putValue("isfirst", "1");
                            startActivity(intent);
                            finish();
                        }
                        break;
                }
            } catch (Exception e) {

            }

        }
    }

    /**
     * Read once in onCreate; chooseJump decides from it whether to show the guide.
     */
    String isFirstLogin;//是否首次进入APP

    @Override
    protected void onDestroy() {
        // A jump still pending when the screen goes must not run on it.
        myHandler.removeCallbacksAndMessages(null);
        if (viewpager != null) {

            viewpager.removeAllViews();
        }
        super.onDestroy();
    }

    /**
     * 延时后选择跳转页面
     */
    private void startTimer() {

        Message msg = new Message();
        msg.what = JUMP;
        // handleMessage is called directly rather than sent, so the 1000 ms postDelayed is the
        // only delay.
        myHandler.handleMessage(msg);

    }

    private void pushStartInfo() {
        // Without a stored token no client info is posted.
        if (AbStrUtil.isEmpty(tools.getValue("token"))) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        MainBizImpl.getInstance().onComomReq(this, PUSHSTARTINFO, jsonObject, "account/loginClientInfo");
    }

    private void chooseJump() {

        //第一次启动，则跳入到引导页
        if (AbStrUtil.getNotNullInt(isFirstLogin) <= 0) {
            initViewPager();
        } else {
            Intent intent;
            if (!WebUrl.isControl && !WebUrl.isDayz) {
                intent = new Intent(SplashActivity.this, MainActivity.class);
                // "secret_related_boolean" is set true only on the paths that open MainActivity.
                tools.putValue("secret_related_boolean", true);
            } else {
                // When either WebUrl flag is set, a stored token decides between the main screen
                // and login.
                if (!AbStrUtil.isEmpty(tools.getValue("token"))) {
                    intent = new Intent(SplashActivity.this, MainActivity.class);
                    tools.putValue("secret_related_boolean", true);
                } else {
                    intent = new Intent(SplashActivity.this, LoginPhoneActivity.class);
                }
            }
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onRequestSucesss(int Code, JSONObject object) {

        switch (Code) {
            case PUSHSTARTINFO:

                break;
        }
    }

    @Override
    public void onRequestErro(String erro, int Code) {


    }

    @Override
    public void onRequestFail(int Code) {


    }

}
