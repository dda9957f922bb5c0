/*
 * Renders the current account's details as plain text from values kept in the shared Tools store.
 */
package com.zenbevia.acaide.main.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.zenbevia.base.BaseActivity;
import com.zenbevia.gk.R;
import com.zenbevia.view.CommonTopView;

/**
 * 完善资料：显示当前账号的姓名、医院、单元和岗位
 */
public class PerfectInformationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_page_activity);
        CommonTopView topView = findView(R.id.commontopview);
        topView.init(this);
        topView.setTitle("完善资料");
        TextView tvContent = findView(R.id.tv_content);
        // Each line reads a stored key directly; the unit line joins the ward and department
        // values with "-", and an absent value is printed as whatever getValue returns.
        tvContent.setText("姓名：" + tools.getValue("name")
                + "\n医院：" + tools.getValue("hospital_name")
                + "\n单元：" + tools.getValue("wardName") + "-" + tools.getValue("defultDepartName")
                + "\n岗位：" + tools.getValue("postid"));
    }
}
