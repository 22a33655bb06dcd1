/*
 * Runs a network speed test on one screen, measuring ping, then download, then upload. A tap on
 * the start button fetches server URL lists through ApiClient, and a worker thread then polls
 * PingTask, DownloadTask and UploadTask in sequence. Each polled sample is pushed to the gauge,
 * the rotating bar and the text views on the UI thread, and is stored as an Item in the matching
 * list. When all three phases finish, the lists are saved to AppPrefs and SrA is opened for a
 * result; that result resets the screen and reloads the ad. The ad size is chosen after the first
 * layout pass, from the measured view heights.
 */
package fivestars.cafe.uis;

import fivestars.cafe.R;
import helpers.ActivityHelper;

import ads.AdLoader;

import app.ads.AdType;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.data.Item;
import app.storage.AppPrefs;

import fivestars.base.BaseDrawerActivity;
import fivestars.cafe.customview.GaugeView;

import callback.ApiCallback;

import api.ApiClient;

import speedtest.DownloadTask;
import speedtest.PingTask;
import speedtest.UploadTask;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.DimenUtils;

import app.text.StringCipher;

/**
 * Listens to its own start button and to one global layout pass of the container; the layout pass
 * is needed because view heights are only known after layout.
 */
public class StA extends BaseDrawerActivity implements ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener {
    private ImageView barImageView;
    private TextView downloadTextView;
    private GaugeView gaugeView;
    private LinearLayout llContainer;
    private LinearLayout llStatistics;
    private LinearLayout llTopbar;
    private TextView pingTextView;
    private RelativeLayout rlImagePart;
    private RelativeLayout rlSpeed;
    /**
     * Rebuilt for every sample so that each animation starts from the previous needle angle.
     */
    private RotateAnimation rotate;
    private TextView startButton;
    private TextView tvSpeed;
    private TextView tvStatus;
    private TextView tvUnit;
    private TextView uploadTextView;

    /**
     * Needle angle in degrees from getPositionByRate, 0 to 270 for rates from 0 to beyond 100. It
     * is written by the worker thread and read into a local before being posted to the UI.
     */
    int position = 0;
    /**
     * Angle of the previous sample, used as the start of the next rotation; reset to 0 by
     * initAction and used by restoreInitState to rotate back to zero.
     */
    int lastPosition = 0;
    /**
     * Server URLs from the last successful fetch; each list is cleared and refilled by apiAction
     * before a run starts.
     */
    ArrayList<String> pingUrlArray = new ArrayList<>();
    ArrayList<String> downloadUrlArray = new ArrayList<>();
    ArrayList<String> uploadUrlArray = new ArrayList<>();
    /**
     * Samples of the current run, saved to AppPrefs once all three phases have finished.
     */
    ArrayList<Item> downloadList = new ArrayList<>();
    ArrayList<Item> pingList = new ArrayList<>();
    ArrayList<Item> uploadList = new ArrayList<>();
    /**
     * Sample counter used as the first Item argument; reset to 0 at each phase start and on each
     * server retry, so every saved list counts from zero.
     */
    int progress = 0;

    @Override
    protected boolean isLightStatusBar() {
        return false;
    }

    @Override
    protected int getDrawerMenuId() {
        return R.id.nav_speedtest;
    }

    /**
     * Launches this screen with a plain Intent and no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, StA.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speedtest2);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        giveOutlineToTitle();
        this.llContainer = findViewById(R.id.ll_container);
        this.llTopbar = findViewById(R.id.ll_topbar);
        this.llStatistics = findViewById(R.id.ll_statistics);
        this.rlImagePart = findViewById(R.id.rl_image_part);
        this.gaugeView = findViewById(R.id.gauge_view);
        // Registered here and removed in onGlobalLayout after its first call, so dimensionAction
        // runs only once through this path.
        this.llContainer.getViewTreeObserver().addOnGlobalLayoutListener(this);
        this.barImageView = findViewById(R.id.bar_image_view);
        this.pingTextView = findViewById(R.id.ping_text_view);
        this.downloadTextView = findViewById(R.id.download_text_view);
        this.uploadTextView = findViewById(R.id.upload_text_view);
        this.startButton = findViewById(R.id.start_button);
        this.tvStatus = findViewById(R.id.tvStatus);
        this.rlSpeed = findViewById(R.id.rl_speed);
        this.tvSpeed = findViewById(R.id.tvSpeed);
        this.tvUnit = findViewById(R.id.tvUnit);
        // Result fields start at the formatted value of zero, the same text that initAction writes
        // before each run.
        this.pingTextView.setText(format(0.0d));
        this.downloadTextView.setText(format(0.0d));
        this.uploadTextView.setText(format(0.0d));
        ActivityHelper.applyTheme(this);
        this.startButton.setOnClickListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // Removed before any other work, because later layout passes would otherwise load another
        // ad each time.
        this.llContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        dimensionAction();
    }

    private void dimensionAction() {
        // If the top bar, the statistics row and the image part, plus 265 dp and 32 dp, are taller
        // than the screen, the smaller NATIVE_90 ad is loaded; otherwise NATIVE_250 is.
        if ((((this.llTopbar.getHeight() + this.llStatistics.getHeight()) + this.rlImagePart.getHeight()) + DimenUtils.dpToPx(265.0f)) + DimenUtils.dpToPx(32.0f) > DimenUtils.getScreenHeight(this)) {
            initAd(true);
        } else {
            initAd(false);
        }
    }

    /**
     * Formats every displayed value with the user's locale, so decimal separators follow the
     * device settings.
     */
    private String format(double number) {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and later the first locale in the configured list is used; older versions
            // fall back to the single deprecated locale field.
            locale = getResources().getConfiguration().getLocales().get(0);
        } else {
            //noinspection deprecation
            locale = getResources().getConfiguration().locale;
        }
        return String.format(locale, StringCipher.decrypt(-4439437705952767674L), Double.valueOf(number));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.start_button) {
            initAction();
            // initAction hides the status text, and it is shown again here so that it is visible
            // while the server list is being fetched; speedTestAction hides it once testing
            // begins.
            this.tvStatus.setVisibility(View.VISIBLE);
            apiAction();
        }
    }

    /**
     * Each call replaces nativeAd with a new AdLoader, so a reload after a finished test discards
     * the previous loader.
     */
    private void initAd(boolean hasMiddleView) {
        this.nativeAd = new AdLoader(this);
        if (hasMiddleView) {
            this.nativeAd.load(AdType.NATIVE_90, 16384);
        } else {
            this.nativeAd.load(AdType.NATIVE_250, 16384);
        }
    }

    /**
     * Shared reset for a new run and for every failure path: results go back to zero, the start
     * button and speed panel are hidden, and the needle angles are cleared.
     */
    private void initAction() {
        this.pingTextView.setText(format(0.0d));
        this.downloadTextView.setText(format(0.0d));
        this.uploadTextView.setText(format(0.0d));
        this.startButton.setVisibility(View.GONE);
        this.tvStatus.setVisibility(View.GONE);
        this.rlSpeed.setVisibility(View.GONE);
        this.lastPosition = 0;
        this.position = 0;
    }

    /**
     * The response must be a JSON object holding three string arrays, for ping, download and
     * upload servers. Any JSON error, any empty array or a failed request returns the screen to
     * its start state with the button shown again.
     */
    private void apiAction() {
        ApiClient.fetchServers(this, new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    JSONArray pingArray = jObj.getJSONArray(StringCipher.decrypt(-4439437615758454458L));
                    JSONArray downloadArray = jObj.getJSONArray(StringCipher.decrypt(-4439437637233290938L));
                    JSONArray uploadArray = jObj.getJSONArray(StringCipher.decrypt(-4439437675887996602L));
                    // A new run takes only the servers of this answer.
                    StA.this.pingUrlArray.clear();
                    StA.this.downloadUrlArray.clear();
                    StA.this.uploadUrlArray.clear();
                    for (int i = 0; i < pingArray.length(); i++) {
                        StA.this.pingUrlArray.add(pingArray.getString(i));
                    }
                    for (int i = 0; i < downloadArray.length(); i++) {
                        StA.this.downloadUrlArray.add(downloadArray.getString(i));
                    }
                    for (int i = 0; i < uploadArray.length(); i++) {
                        StA.this.uploadUrlArray.add(uploadArray.getString(i));
                    }
                    // This check guarantees that speedTestAction can read index 0 of every URL
                    // list.
                    if (StA.this.pingUrlArray.size() <= 0 || StA.this.downloadUrlArray.size() <= 0 || StA.this.uploadUrlArray.size() <= 0) {
                        StA.this.initAction();
                        StA.this.startButton.setVisibility(View.VISIBLE);
                        return;
                    }
                    // The test starts one second later on the main thread.
                    new Handler(StA.this.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StA.this.speedTestAction();
                        }
                    }, 1000);
                } catch (JSONException e) {
                    e.printStackTrace();
                    StA.this.initAction();
                    StA.this.startButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed() {
                StA.this.initAction();
                StA.this.startButton.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Resets the gauge and shows the speed panel on the UI thread, then does all polling on a new
     * background thread. That thread posts UI changes with runOnUiThread and updates position,
     * lastPosition, progress and the lists itself.
     */
    private void speedTestAction() {
        this.gaugeView.setValue(0);
        this.tvStatus.setVisibility(View.GONE);
        this.rlSpeed.setVisibility(View.VISIBLE);
        this.progress = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The lists are cleared at the start of a run, not at the end, so the saved
                // results stay in memory until the next run.
                StA.this.downloadList.clear();
                StA.this.pingList.clear();
                StA.this.uploadList.clear();
                // Every flag starts as the same Boolean false; they are later reassigned, never
                // mutated, so sharing the instance is harmless.
                Boolean pingStarted = Boolean.valueOf(false);
                Boolean pingFinished = pingStarted;
                Boolean downloadStarted = pingStarted;
                Boolean downloadFinished = pingStarted;
                Boolean uploadStarted = pingStarted;
                Boolean uploadFinished = pingStarted;
                int downloadUrlIndex = 0;
                int uploadUrlIndex = 0;
                // Each phase begins with the first server of its list; download and upload can
                // move on to later servers, while ping always uses the first.
                PingTask pingTask = new PingTask(StA.this.pingUrlArray.get(0), 3);
                DownloadTask downloadTask = new DownloadTask(StA.this.downloadUrlArray.get(0));
                UploadTask uploadTask = new UploadTask(StA.this.uploadUrlArray.get(0));
                // Ping, download and upload run one after another; each phase starts when the previous one finished
                while (true) {
                    // Only the first loop pass starts the ping task; the download and upload tasks
                    // are started on later passes, after the previous phase's flag was set at the
                    // end of a pass.
                    if (!pingStarted.booleanValue()) {
                        StA.this.progress = 0;
                        pingTask.start();
                        pingStarted = Boolean.valueOf(true);
                    }
                    if (pingFinished.booleanValue() && !downloadStarted.booleanValue()) {
                        StA.this.progress = 0;
                        downloadTask.start();
                        downloadStarted = Boolean.valueOf(true);
                    }
                    if (downloadFinished.booleanValue() && !uploadStarted.booleanValue()) {
                        StA.this.progress = 0;
                        uploadTask.start();
                        uploadStarted = Boolean.valueOf(true);
                    }
                    if (pingFinished.booleanValue()) {
                        // A finished ping with a result of exactly 0 only prints a line to
                        // standard output and does not stop the run.
                        if (pingTask.getResult() == 0.0d) {
                            System.out.println(StringCipher.decrypt(-4439437555628912314L));
                        }
                    } else {
                        // Ping samples are recorded on the UI thread, including the progress
                        // increment, while the download and upload samples below are recorded on
                        // this worker thread.
                        StA.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Item item = new Item(StA.this.progress, (float) pingTask.getCurrentValue());
                                StA.this.pingList.add(item);
                                StA.this.pingTextView.setText(StA.this.format(pingTask.getCurrentValue()));
                                StA.this.tvSpeed.setText(StA.this.format(pingTask.getCurrentValue()));
                                StA.this.tvUnit.setText(StA.this.getString(R.string.ping));
                                StA.this.progress++;
                            }
                        });
                    }
                    // Download samples are taken from the pass after ping finishes until the
                    // download flag is set. Example: a current value of 7 gives the angle (7 - 5)
                    // * 33.75 / 5 + 67.5 = 81, so the bar rotates from the previous angle to 81 in
                    // 100 ms.
                    if (pingFinished.booleanValue() && !downloadFinished.booleanValue()) {
                        final double speed = downloadTask.getCurrentValue();
                        StA.this.position = StA.this.getPositionByRate(speed);
                        Item item = new Item(StA.this.progress, (float) speed);
                        StA.this.downloadList.add(item);
                        // Both angles are copied to finals before posting, because lastPosition is
                        // overwritten below, before the UI runnable runs.
                        final int from = StA.this.lastPosition, to = StA.this.position;
                        StA.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                StA.this.gaugeView.setValue(to);
                                StA.this.rotate = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                StA.this.rotate.setFillAfter(true);
                                StA.this.rotate.setInterpolator(new LinearInterpolator());
                                StA.this.rotate.setDuration(100);
                                StA.this.barImageView.startAnimation(StA.this.rotate);
                                StA.this.downloadTextView.setText(StA.this.format(speed));
                                StA.this.tvSpeed.setText(StA.this.format(speed));
                                StA.this.tvUnit.setText(StA.this.getString(R.string.download));
                            }
                        });
                        // This becomes the start angle of the next sample, and of the final
                        // rotation back to zero.
                        StA.this.lastPosition = StA.this.position;
                        StA.this.progress++;
                    }
                    // Mirrors the download block, but also adds the sample to uploadList; unlike
                    // the download block, it leaves tvUnit unchanged.
                    if (downloadFinished.booleanValue() && !uploadFinished.booleanValue()) {
                        final double speedUpload = uploadTask.getCurrentValue();
                        Item item = new Item(StA.this.progress, (float) speedUpload);
                        StA.this.uploadList.add(item);
                        StA.this.position = StA.this.getPositionByRate(speedUpload);
                        final int from = StA.this.lastPosition, to = StA.this.position;
                        StA.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                StA.this.gaugeView.setValue(to);
                                StA.this.rotate = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                StA.this.rotate.setFillAfter(true);
                                StA.this.rotate.setInterpolator(new LinearInterpolator());
                                StA.this.rotate.setDuration(100);
                                StA.this.barImageView.startAnimation(StA.this.rotate);
                                StA.this.uploadTextView.setText(StA.this.format(speedUpload));
                                StA.this.tvSpeed.setText(StA.this.format(speedUpload));
                            }
                        });
                        StA.this.lastPosition = StA.this.position;
                        StA.this.progress++;
                    }
                    // The loop ends only on the pass after the last flag was set, because the
                    // flags are updated below this check.
                    if (pingFinished.booleanValue() && downloadFinished.booleanValue() && uploadFinished.booleanValue()) {
                        break;
                    }
                    if (pingTask.isFinished()) {
                        pingFinished = Boolean.valueOf(true);
                    }
                    if (downloadTask.isFinished()) {
                        downloadFinished = Boolean.valueOf(true);
                        // No result from this server: retry with the next one
                        if (downloadTask.getResult() == 0.0d && downloadUrlIndex + 1 < StA.this.downloadUrlArray.size()) {
                            StA.this.downloadList.clear();
                            // The retry starts a fresh series: earlier samples are dropped and
                            // progress counts from 0 again. Once the list is exhausted, a zero
                            // result is kept as finished.
                            StA.this.progress = 0;
                            downloadFinished = Boolean.valueOf(false);
                            downloadUrlIndex++;
                            downloadTask = new DownloadTask(StA.this.downloadUrlArray.get(downloadUrlIndex));
                            downloadTask.start();
                        }
                    }
                    if (uploadTask.isFinished()) {
                        uploadFinished = Boolean.valueOf(true);
                        // No result from this server: retry with the next one
                        if (uploadTask.getResult() == 0.0d && uploadUrlIndex + 1 < StA.this.uploadUrlArray.size()) {
                            StA.this.uploadList.clear();
                            StA.this.progress = 0;
                            uploadFinished = Boolean.valueOf(false);
                            uploadUrlIndex++;
                            uploadTask = new UploadTask(StA.this.uploadUrlArray.get(uploadUrlIndex));
                            uploadTask.start();
                        }
                    }
                    // The loop polls every 300 ms while ping runs and every 100 ms in all other
                    // phases.
                    try {
                        if (pingStarted.booleanValue() && !pingFinished.booleanValue()) {
                            Thread.sleep(300);
                        } else {
                            Thread.sleep(100);
                        }
                    } catch (InterruptedException ignored) {
                        // keep polling
                    }
                }
                // Saving happens on the worker thread, before the UI reset.
                AppPrefs.saveDownloadResults(StA.this.downloadList);
                AppPrefs.saveUploadResults(StA.this.uploadList);
                AppPrefs.savePingResults(StA.this.pingList);
                // The reset rotation is posted, while the result screen is started straight from
                // this thread with request code 101.
                StA.this.runOnUiThread(StA.this::restoreInitState);
                StA.this.startActivityForResult(new Intent(StA.this, SrA.class), 101);
            }
        }).start();
    }

    /**
     * Sets the gauge to 0 and rotates the bar from the last sampled angle back to 0 in 100 ms,
     * with the same settings as the sample animations.
     */
    private void restoreInitState() {
        this.gaugeView.setValue(0);
        this.rotate = new RotateAnimation(this.lastPosition, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        this.rotate.setFillAfter(true);
        this.rotate.setInterpolator(new LinearInterpolator());
        this.rotate.setDuration(100);
        this.barImageView.startAnimation(this.rotate);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        initAction();
        this.startButton.setVisibility(View.VISIBLE);
        dimensionAction();
    }

    /**
     * Maps a rate onto a 270 degree dial in segments. The boundaries 0, 1, 5, 10, 30, 50 and 100
     * fall at 0, 33.75, 67.5, 101.25, 168.75, 202.5 and 270 degrees. The segment from 10 to 30
     * covers two 33.75 degree steps, while every other segment covers one.
     */
    public int getPositionByRate(double rate) {
        if (rate <= 1.0d) {
            // Truncation toward zero: 0.5 gives 16.875, which becomes 16.
            return (int) (rate * 33.75d);
        }
        if (rate <= 5.0d) {
            // Example: 3 gives (3 - 1) * 33.75 / 4 + 33.75 = 50.625, which becomes 50.
            return (int) ((rate - 1.0d) * 33.75d / 4.0d + 33.75d);
        }
        if (rate <= 10.0d) {
            return (int) ((rate - 5.0d) * 33.75d / 5.0d + 67.5d);
        }
        if (rate <= 30.0d) {
            return (int) ((rate - 10.0d) * 33.75d / 10.0d + 101.25d);
        }
        if (rate <= 50.0d) {
            return (int) ((rate - 30.0d) * 33.75d / 20.0d + 168.75d);
        }
        if (rate <= 100.0d) {
            return (int) ((rate - 50.0d) * 33.75d / 25.0d + 202.5d);
        }
        // Rates above 100 are pinned at 270; this branch is reached for larger values and for NaN,
        // which fails every comparison and so returns 0.
        return rate > 100.0d ? 270 : 0;
    }
}
