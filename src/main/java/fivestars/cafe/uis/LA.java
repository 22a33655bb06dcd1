/*
 * Shows a language picker and keeps the stored language, the list's check marks and the screen in
 * step. Each row tap stores the row's position through LanguageSettings, resets SessionHelper,
 * rebuilds the rows and refreshes. The static fromSplash flag is set by start or startForResult
 * before launch and decides whether a native ad loads. Back hands RESULT_OK to a caller that used
 * startForResult. The OK button resets the session and finishes, and when auto-update is off it
 * also relaunches HoA on a cleared task.
 */
package fivestars.cafe.uis;

import helpers.ActivityHelper;

import ads.AdLoader;

import app.storage.AppPrefs;

import app.ads.AdType;
import constants.Language;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.locale.LanguageItem;
import app.locale.LanguageSettings;

import fivestars.adapter.LanguageAdapter;
import fivestars.base.BaseActivity;
import fivestars.cafe.R;

import java.util.ArrayList;
import java.util.List;

import q2.SessionHelper;

import app.text.StringCipher;

public class LA extends BaseActivity implements View.OnClickListener {

    LanguageAdapter adapter;

    private ImageView buttonBack;
    protected TextView textButtonOk;
    protected RecyclerView recyclerView;

    /**
     * Static, so one value is shared by every instance; only start and startForResult write it, so
     * a launch by any other route keeps whatever value the last of those calls left.
     */
    private static boolean fromSplash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        initView();
        initAd();
        ActivityHelper.applyTheme(this);
    }

    @Override
    protected boolean isLightStatusBar() {
        return false;
    }

    private void initAd() {
        // A launch through startForResult, as the splash screen does, skips the native ad; a
        // launch through start loads one.
        if (fromSplash == true) {
            return;
        }

        this.nativeAd = new AdLoader(this);
        this.nativeAd.load(AdType.NATIVE_90, 8192);
    }

    private void initView() {
        giveOutlineToTitle();
        buttonBack = findViewById(R.id.button_back);
        textButtonOk = findViewById(R.id.textViewButtonOk);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new LanguageAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        // The stored index is the adapter row position, so the row order built in updateList is
        // what ties a row to a stored value; tapping the third row stores 2.
        this.adapter.setOnItemClickedListener(position -> {
            LanguageSettings.setLanguageIndex(position);
            SessionHelper.reset(this.mContext);
            // Rebuilding before refresh recomputes every row's selected flag from the language
            // just stored.
            updateList();
            refresh();
        });
        buttonBack.setOnClickListener(this);
        textButtonOk.setOnClickListener(this);
        // The adapter was created with an empty list, so this first call is what fills it.
        updateList();
    }

    public static void start(Context context) {
        fromSplash = false;
        context.startActivity(new Intent(context, LA.class));
    }

    public static void startForResult(Activity context, int requestCode) {
        fromSplash = true;
        context.startActivityForResult(new Intent(context, LA.class), requestCode);
    }

    /**
     * Builds the eight rows in a fixed order, each marked selected only when getLanguage() returns
     * its Language constant by reference comparison; if it returns none of these eight, no row is
     * marked.
     */
    private void updateList() {
        List<LanguageItem> list = new ArrayList<>();

        Language selectedLanguageObject = LanguageSettings.getLanguage();
        LanguageItem arabic = new LanguageItem(R.drawable.flag_ar, StringCipher.decrypt(-4439436902793883322L),
                getString(R.string.arabic), getString(R.string.in_ar), selectedLanguageObject == Language.ar);

        list.add(arabic);
        LanguageItem english = new LanguageItem(R.drawable.flag_en, StringCipher.decrypt(-4439436915678785210L),
                getString(R.string.english), getString(R.string.in_english), selectedLanguageObject == Language.en);

        list.add(english);
        LanguageItem farsi = new LanguageItem(R.drawable.flag_fa, StringCipher.decrypt(-4439436928563687098L),
                getString(R.string.farsi), getString(R.string.in_farsi), selectedLanguageObject == Language.fa);

        list.add(farsi);
        LanguageItem hindi = new LanguageItem(R.drawable.flag_hi, StringCipher.decrypt(-4439436941448588986L),
                getString(R.string.hindi), getString(R.string.in_hindi), selectedLanguageObject == Language.hi);

        list.add(hindi);
        LanguageItem portuguese = new LanguageItem(R.drawable.flag_pt, StringCipher.decrypt(-4439436954333490874L),
                getString(R.string.portuguese), getString(R.string.in_portuguese), selectedLanguageObject == Language.pt);

        list.add(portuguese);
        LanguageItem ru = new LanguageItem(R.drawable.flag_ru, StringCipher.decrypt(-4439436967218392762L),
                getString(R.string.russian), getString(R.string.in_russian), selectedLanguageObject == Language.ru);

        list.add(ru);
        LanguageItem tk = new LanguageItem(R.drawable.flag_tk, StringCipher.decrypt(-4439436980103294650L),
                getString(R.string.turkish), getString(R.string.in_turkish), selectedLanguageObject == Language.tk);

        list.add(tk);
        LanguageItem chinese = new LanguageItem(R.drawable.flag_zh, StringCipher.decrypt(-4439436992988196538L),
                getString(R.string.chinese), getString(R.string.in_chinese), selectedLanguageObject == Language.zh);

        list.add(chinese);
        // Replaces the adapter's whole data set rather than patching the rows that changed.
        adapter.updateDataList(list);
    }

    @Override
    public void onBackPressed() {
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        // The result is set before super.onBackPressed finishes the activity, so a caller that
        // used startForResult receives RESULT_OK on this path.
        this.setResult(RESULT_OK, new Intent());
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_back) {
            onBackPressed();
        }
        if (v.getId() == R.id.textViewButtonOk) {
            SessionHelper.reset(mContext);
            finish();
            // With auto-update off, HoA starts with NEW_TASK and CLEAR_TASK, so it replaces the
            // whole back stack instead of landing on top of it.
            if (AppPrefs.isAutoUpdate() == false) {
                Intent intent = new Intent(this.mContext, HoA.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Uses the zoom-enter animation for both the entering and exiting side of the transition.
     */
    @Override
    protected void overridePendingTransition() {
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_enter);
    }
}
