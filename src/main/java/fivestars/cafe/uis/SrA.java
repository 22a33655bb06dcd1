/*
 * Shows the stored speed-test history for download, upload and ping as three line graphs, each
 * with the value of its last entry. initView reads the three lists from AppPrefs once, and every
 * onResume pushes those same lists into the graphs and labels, so resuming does not re-read the
 * preferences. Numbers are formatted with the device's current locale.
 */
package fivestars.cafe.uis;

import helpers.ActivityHelper;

import ads.AdLoader;

import app.storage.AppPrefs;

import app.ads.AdType;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fivestars.base.BaseActivity;
import fivestars.cafe.R;
import fivestars.cafe.customview.LineGraph;

import app.data.Item;

import java.util.ArrayList;

import app.text.StringCipher;

public class SrA extends BaseActivity {
    private LineGraph downloadLineGraph,uploadLineGraph,pingLineGraph;
    ArrayList<Item> downloadList = new ArrayList<>();
    ArrayList<Item> uploadList = new ArrayList<>();
    ArrayList<Item> pingList = new ArrayList<>();
    private TextView tvDownloadSpeed, tvUploadSpeed, tvPingSpeed;
    private ImageView buttonBack;

    @Override
    protected boolean isLightStatusBar() {
        return false;
    }

    /**
     * Picks the locale by API level: on N and later, the first entry of the configuration's locale
     * list; before that, the single locale field.
     */
    private String format(float speed) {
        return String.format(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N ? getResources().getConfiguration().getLocales().get(0) : getResources().getConfiguration().locale,StringCipher.decrypt(-4439437534154075834L), speed);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_test);
        initView();
        initAd();
        ActivityHelper.applyTheme(this);
    }

    private void initAd() {
        this.nativeAd = new AdLoader(this);
        // Native ad of type NATIVE_250, loaded after the views are bound.
        this.nativeAd.load(AdType.NATIVE_250, 16384);
    }

    public void initView() {
        giveOutlineToTitle();
        buttonBack = findViewById(R.id.button_back);
        downloadLineGraph = findViewById(R.id.download_graph);
        uploadLineGraph = findViewById(R.id.upload_graph);
        pingLineGraph = findViewById(R.id.ping_graph);

        tvDownloadSpeed = findViewById(R.id.textView1);
        tvUploadSpeed = findViewById(R.id.textView2);
        tvPingSpeed = findViewById(R.id.textView3);

        // Replaces the empty lists created at field initialisation with the stored results.
        downloadList = AppPrefs.getDownloadResults();
        uploadList = AppPrefs.getUploadResults();
        pingList = AppPrefs.getPingResults();

        buttonBack.setOnClickListener(v -> finish());
    }

    @Override
    public void onResume() {
        super.onResume();
        downloadLineGraph.setPointList(downloadList);
        uploadLineGraph.setPointList(uploadList);
        pingLineGraph.setPointList(pingList);

        // The size check keeps an empty history from indexing -1; with three entries, index 2 is
        // shown.
        if (downloadList.size() > 0)
            tvDownloadSpeed.setText(format(downloadList.get(downloadList.size() - 1).getSpeed()));
        if (uploadList.size() > 0)
            tvUploadSpeed.setText(format(uploadList.get(uploadList.size() - 1).getSpeed()));
        if (pingList.size() > 0)
            tvPingSpeed.setText(format(pingList.get(pingList.size() - 1).getSpeed()));

    }
}
