/*
 * Shows a language picker of thirteen rows, each made of a label and a check image. It marks the
 * row that matches the current device locale and, when a row is tapped, saves that choice and
 * restarts the app from MainActivity. onCreate fills the labels from a string array by fixed index
 * and then runs a chain of locale checks to pick one select method. Each select method shows
 * exactly one check image and hides the other twelve. onViewClicked pairs each row's select method
 * with saveLanguageAndRestart, which persists an int position, applies the locale, clears the
 * MonitorManager listeners and relaunches the main screen in a new task.
 */
package com.valrevan.immediateposition.ui.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.annotation.Route;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.protocol.ClickGuard;
import com.valrevan.immediateposition.util.DeviceUtils;
import com.valrevan.immediateposition.tracking.MonitorManager;
import com.valrevan.immediateposition.core.prefs.SharedPrefs;
import com.valrevan.immediateposition.ui.activity.MainActivity;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Registers this screen with the router under the path "language", so other code can open it by
 * that name instead of by class.
 */
@Route("language")
public class LanguageActivity extends MySwipBaseBackActivity {

    /**
     * Each language row has an _iv check image, toggled by the select methods, and a _tv label,
     * filled in onCreate. The layout must contain every bound id, or ButterKnife.bind fails in
     * onCreate.
     */
    @BindView(R.id.tw_iv)
    ImageView twIv;

    @BindView(R.id.reg_layout)
    RelativeLayout reg;
    @BindView(R.id.en_iv)
    ImageView enIv;

    @BindView(R.id.sp_iv)
    ImageView spIv;

    @BindView(R.id.ru_iv)
    ImageView ruIv;

    @BindView(R.id.vn_iv)
    ImageView vnIv;

    @BindView(R.id.sp_layout)
    RelativeLayout sp;

    @BindView(R.id.cn_tv)
    TextView cnTv;
    @BindView(R.id.reg_iv)
    ImageView regIv;
    @BindView(R.id.tw_layout)
    RelativeLayout tw;

    @BindView(R.id.cn_layout)
    RelativeLayout cn;
    @BindView(R.id.fr_tv)
    TextView frTv;
    @BindView(R.id.facebook_iv)
    ImageView faIv;
    @BindView(R.id.facebook_tv)
    TextView faTv;

    @BindView(R.id.reg_tv)
    TextView regTv;

    @BindView(R.id.fr_iv)
    ImageView frIv;

    @BindView(R.id.cn_iv)
    ImageView cnIv;
    @BindView(R.id.tw_tv)
    TextView twTv;
    @BindView(R.id.vn_tv)
    TextView vnTv;

    @BindView(R.id.ru_tv)
    TextView ruTv;

    @BindView(R.id.sp_tv)
    TextView spTv;
    @BindView(R.id.vn_layout)
    RelativeLayout vn;

    @BindView(R.id.en_layout)
    RelativeLayout en;

    @BindView(R.id.en_tv)
    TextView enTv;
    @BindView(R.id.pt_tv)
    TextView ptTv;
    @BindView(R.id.pt_iv)
    ImageView ptIv;
    @BindView(R.id.it_tv)
    TextView itTv;
    @BindView(R.id.it_iv)
    ImageView itIv;
    @BindView(R.id.in_iv)
    ImageView inIv;
    @BindView(R.id.in_tv)
    TextView inTv;

    @BindView(R.id.de_iv)
    ImageView deIv;
    @BindView(R.id.de_tv)
    TextView deTv;

    /**
     * Filled in onCreate from R.array.language_names. The label code reads indexes 0 to 12, so the
     * array must have at least thirteen entries, or onCreate throws
     * ArrayIndexOutOfBoundsException.
     */
    String[] languageNames;

    /**
     * Binding must come after setContentView, because ButterKnife looks the ids up in the inflated
     * layout. Every label and check-image access below depends on the fields being bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        setContentView(R.layout.activity_type_);
        ButterKnife.bind(this);

        // Labels come from resources rather than literals, so each row's text follows the resource
        // set chosen by the app's current locale.
        languageNames = getResources().getStringArray(R.array.language_names);

        // Each label takes a fixed array index. Reordering the array, or inserting into it,
        // changes the text of every row after the change.
        enTv.setText(languageNames[0]);
        cnTv.setText(languageNames[1]);
        twTv.setText(languageNames[2]);
        regTv.setText(languageNames[3]);
        frTv.setText(languageNames[4]);

        vnTv.setText(languageNames[5]);
        spTv.setText(languageNames[6]);
        ruTv.setText(languageNames[7]);
        deTv.setText(languageNames[8]);
        ptTv.setText(languageNames[9]);
        itTv.setText(languageNames[10]);
        inTv.setText(languageNames[11]);
        faTv.setText(languageNames[12]);
        // The locale checks run in order and the first match wins, so their order matters if two
        // could both be true. For example, if isChinese and isTraditionalChinese were both true,
        // the simplified row would be marked. When no check matches, English is marked.
        if (DeviceUtils.isChinese()) {
            selectChinese();
        } else if (DeviceUtils.isTraditionalChinese()) {
            selectTraditionalChinese();
        } else if (DeviceUtils.isArabic()) {
            selectReg();
        } else if (DeviceUtils.isFrench()) {
            selectFrench();
        } else if (DeviceUtils.isVietnamese()) {
            selectVietnamese();
        } else if (DeviceUtils.isSpanish()) {
            selectSpanish();
        } else if (DeviceUtils.isRussian()) {
            selectRussian();
        } else if (DeviceUtils.isGerman()) {
            selectGerman();
        } else if (DeviceUtils.isPersian()) {
            // A true isPersian result marks the fa row, because selectIndonesian shows faIv. A
            // true isIndonesian result, on the next branch, marks the in row through
            // selectIndonesianFlag.
            selectIndonesian();
        } else if (DeviceUtils.isIndonesian()) {
            selectIndonesianFlag();
        } else if (DeviceUtils.isItalian()) {
            selectItalian();
        } else if (DeviceUtils.isPortuguese()) {
            selectPortuguese();
        } else {
            selectEnglish();
        }

    }

    /**
     * 页面 onPause 时回调
     */
    @Override
    protected void onPause() {
        // Reports the page leaving the foreground to Umeng analytics. It pairs with the onResume
        // call so that time on this screen is measured.
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 页面 onResume 时回调
     */
    @Override
    public void onResume() {
        // Paired with the onPause call above. Both must stay, or the analytics session for this
        // page is left open or never started.
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Every select method sets all thirteen check images and makes exactly one of them VISIBLE.
     * Adding a language therefore means adding a line to every one of these methods.
     */
    private void selectChinese() {
        enIv.setVisibility(View.GONE);
        cnIv.setVisibility(View.VISIBLE);
        twIv.setVisibility(View.GONE);
        regIv.setVisibility(View.GONE);
        frIv.setVisibility(View.GONE);
        vnIv.setVisibility(View.GONE);
        spIv.setVisibility(View.GONE);
        ruIv.setVisibility(View.GONE);
        deIv.setVisibility(View.GONE);
        faIv.setVisibility(View.GONE);
        inIv.setVisibility(View.GONE);
        itIv.setVisibility(View.GONE);
        ptIv.setVisibility(View.GONE);
    }

    private void selectTraditionalChinese() {
        enIv.setVisibility(View.GONE);
        cnIv.setVisibility(View.GONE);
        twIv.setVisibility(View.VISIBLE);
        regIv.setVisibility(View.GONE);
        frIv.setVisibility(View.GONE);
        vnIv.setVisibility(View.GONE);
        spIv.setVisibility(View.GONE);
        ruIv.setVisibility(View.GONE);
        deIv.setVisibility(View.GONE);
        faIv.setVisibility(View.GONE);
        inIv.setVisibility(View.GONE);
        itIv.setVisibility(View.GONE);
        ptIv.setVisibility(View.GONE);
    }

    /**
     * Shows regIv, the check on the reg row. In onCreate this method is chosen when
     * DeviceUtils.isArabic() is true.
     */
    private void selectReg() {
        enIv.setVisibility(View.GONE);
        cnIv.setVisibility(View.GONE);
        twIv.setVisibility(View.GONE);
        regIv.setVisibility(View.VISIBLE);
        frIv.setVisibility(View.GONE);
        vnIv.setVisibility(View.GONE);
        spIv.setVisibility(View.GONE);
        ruIv.setVisibility(View.GONE);
        deIv.setVisibility(View.GONE);
        faIv.setVisibility(View.GONE);
        inIv.setVisibility(View.GONE);
        itIv.setVisibility(View.GONE);
        ptIv.setVisibility(View.GONE);
    }

    private void selectFrench() {
        enIv.setVisibility(View.GONE);
        cnIv.setVisibility(View.GONE);
        twIv.setVisibility(View.GONE);
        regIv.setVisibility(View.GONE);
        frIv.setVisibility(View.VISIBLE);
        vnIv.setVisibility(View.GONE);
        spIv.setVisibility(View.GONE);
        ruIv.setVisibility(View.GONE);
        deIv.setVisibility(View.GONE);
        faIv.setVisibility(View.GONE);
        inIv.setVisibility(View.GONE);
        itIv.setVisibility(View.GONE);
        ptIv.setVisibility(View.GONE);
    }

    private void selectVietnamese() {
        enIv.setVisibility(View.GONE);
        cnIv.setVisibility(View.GONE);
        twIv.setVisibility(View.GONE);
        regIv.setVisibility(View.GONE);
        frIv.setVisibility(View.GONE);
        vnIv.setVisibility(View.VISIBLE);
        spIv.setVisibility(View.GONE);
        ruIv.setVisibility(View.GONE);
        deIv.setVisibility(View.GONE);
        faIv.setVisibility(View.GONE);
        inIv.setVisibility(View.GONE);
        itIv.setVisibility(View.GONE);
        ptIv.setVisibility(View.GONE);
    }

    private void selectSpanish() {
        enIv.setVisibility(View.GONE);
        cnIv.setVisibility(View.GONE);
        twIv.setVisibility(View.GONE);
        regIv.setVisibility(View.GONE);
        frIv.setVisibility(View.GONE);
        vnIv.setVisibility(View.GONE);
        spIv.setVisibility(View.VISIBLE);
        ruIv.setVisibility(View.GONE);
        deIv.setVisibility(View.GONE);
        faIv.setVisibility(View.GONE);
        inIv.setVisibility(View.GONE);
        itIv.setVisibility(View.GONE);
        ptIv.setVisibility(View.GONE);
    }

    private void selectRussian() {
        enIv.setVisibility(View.GONE);
        cnIv.setVisibility(View.GONE);
        twIv.setVisibility(View.GONE);
        regIv.setVisibility(View.GONE);
        frIv.setVisibility(View.GONE);
        vnIv.setVisibility(View.GONE);
        spIv.setVisibility(View.GONE);
        ruIv.setVisibility(View.VISIBLE);
        deIv.setVisibility(View.GONE);
        faIv.setVisibility(View.GONE);
        inIv.setVisibility(View.GONE);
        itIv.setVisibility(View.GONE);
        ptIv.setVisibility(View.GONE);
    }

    private void selectGerman() {
        enIv.setVisibility(View.GONE);
        cnIv.setVisibility(View.GONE);
        twIv.setVisibility(View.GONE);
        regIv.setVisibility(View.GONE);
        frIv.setVisibility(View.GONE);
        vnIv.setVisibility(View.GONE);
        spIv.setVisibility(View.GONE);
        ruIv.setVisibility(View.GONE);
        deIv.setVisibility(View.VISIBLE);
        faIv.setVisibility(View.GONE);
        inIv.setVisibility(View.GONE);
        itIv.setVisibility(View.GONE);
        ptIv.setVisibility(View.GONE);
    }

    /**
     * Shows faIv, not inIv. Both onCreate and the fa_layout click route to it.
     */
    private void selectIndonesian() {
        enIv.setVisibility(View.GONE);
        cnIv.setVisibility(View.GONE);
        twIv.setVisibility(View.GONE);
        regIv.setVisibility(View.GONE);
        frIv.setVisibility(View.GONE);
        vnIv.setVisibility(View.GONE);
        spIv.setVisibility(View.GONE);
        ruIv.setVisibility(View.GONE);
        deIv.setVisibility(View.GONE);
        faIv.setVisibility(View.VISIBLE);
        inIv.setVisibility(View.GONE);
        itIv.setVisibility(View.GONE);
        ptIv.setVisibility(View.GONE);
    }

    /**
     * Shows inIv, for the in row.
     */
    private void selectIndonesianFlag() {
        enIv.setVisibility(View.GONE);
        cnIv.setVisibility(View.GONE);
        twIv.setVisibility(View.GONE);
        regIv.setVisibility(View.GONE);
        frIv.setVisibility(View.GONE);
        vnIv.setVisibility(View.GONE);
        spIv.setVisibility(View.GONE);
        ruIv.setVisibility(View.GONE);
        deIv.setVisibility(View.GONE);
        faIv.setVisibility(View.GONE);
        inIv.setVisibility(View.VISIBLE);
        itIv.setVisibility(View.GONE);
        ptIv.setVisibility(View.GONE);
    }

    private void selectItalian() {
        enIv.setVisibility(View.GONE);
        cnIv.setVisibility(View.GONE);
        twIv.setVisibility(View.GONE);
        regIv.setVisibility(View.GONE);
        frIv.setVisibility(View.GONE);
        vnIv.setVisibility(View.GONE);
        spIv.setVisibility(View.GONE);
        ruIv.setVisibility(View.GONE);
        deIv.setVisibility(View.GONE);
        faIv.setVisibility(View.GONE);
        inIv.setVisibility(View.GONE);
        itIv.setVisibility(View.VISIBLE);
        ptIv.setVisibility(View.GONE);
    }

    private void selectPortuguese() {
        enIv.setVisibility(View.GONE);
        cnIv.setVisibility(View.GONE);
        twIv.setVisibility(View.GONE);
        regIv.setVisibility(View.GONE);
        frIv.setVisibility(View.GONE);
        vnIv.setVisibility(View.GONE);
        spIv.setVisibility(View.GONE);
        ruIv.setVisibility(View.GONE);
        deIv.setVisibility(View.GONE);
        faIv.setVisibility(View.GONE);
        inIv.setVisibility(View.GONE);
        itIv.setVisibility(View.GONE);
        ptIv.setVisibility(View.VISIBLE);
    }

    /**
     * Besides the English row, this is the fallback in onCreate when no locale check matches.
     */
    private void selectEnglish() {
        enIv.setVisibility(View.VISIBLE);
        cnIv.setVisibility(View.GONE);
        twIv.setVisibility(View.GONE);
        regIv.setVisibility(View.GONE);
        frIv.setVisibility(View.GONE);
        vnIv.setVisibility(View.GONE);
        spIv.setVisibility(View.GONE);
        ruIv.setVisibility(View.GONE);
        deIv.setVisibility(View.GONE);
        faIv.setVisibility(View.GONE);
        inIv.setVisibility(View.GONE);
        itIv.setVisibility(View.GONE);
        ptIv.setVisibility(View.GONE);
    }

    /**
     * Stores the chosen position under the "language" key before applyLocale runs, so the locale
     * is applied after the new value has been saved. MonitorManager listeners are cleared before
     * the relaunch. NEW_TASK together with CLEAR_TASK removes every activity in the current task,
     * this one included, and starts MainActivity fresh under the new locale. For example, tapping
     * cn_layout stores 1, and MainActivity then starts as the only activity in the task.
     */
    private void saveLanguageAndRestart(int position){
        SharedPrefs.putInt("language", position);
        DeviceUtils.applyLocale(this);
        MonitorManager.getInstance().clearListeners();
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Handles all thirteen row layouts with one method. Each case first moves the check mark and
     * then saves and restarts, so the mark is visible only until the relaunch clears this screen.
     */
    @OnClick({R.id.en_layout, R.id.cn_layout, R.id.tw_layout, R.id.reg_layout, R.id.fr_layout, R.id.vn_layout,
            R.id.sp_layout, R.id.ru_layout, R.id.de_layout, R.id.fa_layout, R.id.in_layout, R.id.it_layout, R.id.pt_layout})
    public void onViewClicked(View view) {
        // The tap is dropped, with nothing saved, whenever ClickGuard.isEnabled() returns true.
        if (ClickGuard.isEnabled()) return;
        // The int passed to saveLanguageAndRestart is a literal chosen in each case, not computed
        // from the view or from languageNames. An id outside these cases falls through without
        // doing anything.
        switch (view.getId()) {
            case R.id.en_layout:
                selectEnglish();
                saveLanguageAndRestart(0);
                break;
            case R.id.cn_layout:
                selectChinese();
                saveLanguageAndRestart(1);
                break;
            case R.id.tw_layout:
                selectTraditionalChinese();
                saveLanguageAndRestart(2);
                break;
            case R.id.reg_layout:
                selectReg();
                saveLanguageAndRestart(3);
                break;
            case R.id.fr_layout:
                selectFrench();
                saveLanguageAndRestart(4);
                break;
            case R.id.vn_layout:
                selectVietnamese();
                saveLanguageAndRestart(5);
                break;
            case R.id.sp_layout:
                selectSpanish();
                saveLanguageAndRestart(6);
                break;
            case R.id.ru_layout:
                selectRussian();
                saveLanguageAndRestart(7);
                break;
            case R.id.de_layout:
                selectGerman();
                saveLanguageAndRestart(8);
                break;
            // The fa row marks faIv through selectIndonesian and stores 9.
            case R.id.fa_layout:
                selectIndonesian();
                saveLanguageAndRestart(9);
                break;
            case R.id.in_layout:
                selectIndonesianFlag();
                saveLanguageAndRestart(10);
                break;
            case R.id.it_layout:
                selectItalian();
                saveLanguageAndRestart(11);
                break;
            case R.id.pt_layout:
                selectPortuguese();
                saveLanguageAndRestart(12);
                break;
        }
    }
}
