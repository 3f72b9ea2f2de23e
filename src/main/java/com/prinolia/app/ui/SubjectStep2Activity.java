/*
 * Second step of the question bank category picker. It receives an OptionsBean under "data", loads
 * that bean's child categories with getCategoryChild on its pval, and lists them. Tapping an entry
 * reads the OptionsBean stored as the clicked view's tag and opens SubjectStep3Activity with it
 * under "data". Broadcast actions 1 and 3 close the screen.
 */
package com.prinolia.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.prinolia.app.base.BaseUMStatisticsActivity;
import com.prinolia.app.bean.CategoryInfo;
import com.prinolia.app.bean.ChildCategoryInfo;
import com.prinolia.app.net.QuestionBankApi;
import com.prinolia.app.ui.adapter.SubjectAdapter;
import com.prirara.basic.utils.ToastUtil;
import com.evvarex.http.listener.OnHttpListener;
import com.evvarex.http.model.Request;
import com.evvarex.http.model.Response;
import com.quizcat.R;

/**
 * 题库分类第二步
 */
public class SubjectStep2Activity extends BaseUMStatisticsActivity implements OnHttpListener {

    private SubjectAdapter.SubjectItemAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState, String state) {
        setContentView(R.layout.subject_step2);
    }

    @Override
    public void findView() {
        ListView listView = findViewById(R.id.listview);
        mAdapter = new SubjectAdapter.SubjectItemAdapter(this);
        mAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast relies on the adapter tagging each clickable view with its
                // CategoryInfo.OptionsBean; a tag of any other type would throw
                // ClassCastException.
                CategoryInfo.OptionsBean optionsBean = (CategoryInfo.OptionsBean) v.getTag();

                Bundle bundle = new Bundle();
                bundle.putParcelable("data", optionsBean);
                startIntent(SubjectStep3Activity.class, bundle);
            }
        });
        listView.setAdapter(mAdapter);
    }

    @Override
    public void initialize() {
        QuestionBankApi questionBankApi = new QuestionBankApi();
        questionBankApi.setListener(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("data")) {
            CategoryInfo.OptionsBean optionsBean = bundle.getParcelable("data");
            // With no "data" key, or a null bean, nothing is requested and the list stays empty.
            if (optionsBean != null) {
                questionBankApi.getCategoryChild(optionsBean.pval);
            }
        }
    }

    @Override
    public void onReceiveBroadcast(int action, Bundle bundle) {
        super.onReceiveBroadcast(action, bundle);
        // Either of these actions closes this step; other actions get only the base handling.
        if(action == 3 || action == 1){
            finish();
        }
    }

    @Override
    public void onResponse(Request request, Response response) {
        if (response.isResponseFail()) {
            ToastUtil.show(this, response.error);
        } else if (response.targetData instanceof ChildCategoryInfo) {
            ChildCategoryInfo info = response.cast(ChildCategoryInfo.class);
            // Only info.items reaches the adapter; failures only show a toast, and data of other
            // types is ignored.
            mAdapter.setDataSource(info.items);
        }
    }

}
