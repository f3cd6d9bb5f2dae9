package com.valrevan.immediateposition.ui.activity.me.helpfeedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.chenenyu.router.Router;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.message.HotQuestionBean;
import com.valrevan.immediateposition.ui.activity.message.FeedBackReplayActivity;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.util.DeviceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 帮助与反馈：常见问题（topic/list.do），进入意见反馈（route "feedback"）和反馈回复列表
 */
public class HelpFeedbackActivity extends MySwipBaseBackActivity {

    private final List<HotQuestionBean> questions = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView emptyTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        setContentView(R.layout.activity_help_feedback);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.help_feedback);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_feedback).setOnClickListener(v -> Router.build("feedback").go(this));
        findViewById(R.id.tv_feedback_reply).setOnClickListener(v ->
                startActivity(new Intent(this, FeedBackReplayActivity.class)));
        emptyTv = (TextView) findViewById(R.id.tv_empty);
        ListView listView = (ListView) findViewById(R.id.lv_hot_questions);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> showAnswer(questions.get(position)));
        loadHotQuestions();
    }

    private void loadHotQuestions() {
        AddressResolver.getApiService().getHotQuestions(AddressResolver.getToken(), "", DeviceUtils.getLanguageCode())
                .enqueue(new Callback<UResponse<List<HotQuestionBean>>>() {
                    @Override
                    public void onResponse(Call<UResponse<List<HotQuestionBean>>> call, Response<UResponse<List<HotQuestionBean>>> response) {
                        questions.clear();
                        if (response.body() != null && response.body().getResultCode() == 1 && response.body().getData() != null) {
                            questions.addAll(response.body().getData());
                        }
                        showQuestions();
                    }

                    @Override
                    public void onFailure(Call<UResponse<List<HotQuestionBean>>> call, Throwable t) {
                        showQuestions();
                    }
                });
    }

    private void showQuestions() {
        adapter.clear();
        for (HotQuestionBean q : questions) adapter.add(q.getTitle());
        adapter.notifyDataSetChanged();
        emptyTv.setVisibility(questions.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void showAnswer(HotQuestionBean question) {
        new AlertDialog.Builder(this)
                .setTitle(question.getTitle())
                .setMessage(question.getContent())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
