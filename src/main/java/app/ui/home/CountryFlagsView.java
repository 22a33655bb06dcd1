/*
 * Places a small dot, a hidden marker and a PulsingView for each country from CountryRegistry
 * inside a map-sized container, positioned by each country's fractional start and top margins. The
 * views are found again by tag: country.toString() plus a StringCipher suffix for dots and
 * markers, and the bare country string for pulses. Tapping a dot stores that country's code and
 * posts ServerSelectedCommand; ServerFlagEvent shows the marker of the stored country, and
 * ConnectionStateEvent recolors the selected country's dot, marker and pulse while connected.
 * buildFlags runs from onViewCreated and fills countries and flagContainer, which the handlers
 * need.
 */
package app.ui.home;

import constants.Language;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import c2.ConnectionStateEvent;
import c2.ServerFlagEvent;
import c2.ServerSelectedCommand;

import com.jackpocket.pulse.layouts.PulsingView;

import app.locale.LanguageSettings;

import app.data.Country;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

import util.DimenUtils;

import org.greenrobot.eventbus.Subscribe;

import app.storage.AppPrefs;
import app.storage.CountryRegistry;
import app.storage.QueueStore;

import app.text.StringCipher;

import fivestars.cafe.R;

import m2.PanelBase;

import X1.ConnectionState;

public class CountryFlagsView extends PanelBase {

    /**
     * Taken from CountryRegistry in buildFlags; the same indexes are used for views, tags and
     * click positions.
     */
    private ArrayList<Country> countries;
    private RelativeLayout flagContainer;

    /**
     * Map size in pixels from the fixed 350 by 180 dp area; each country's margin fractions are
     * multiplied by these.
     */
    int mapWidthPx;
    int mapHeightPx;

    public CountryFlagsView(Activity context) {
        super(context);
    }

    /**
     * Adds a 50 by 50 px marker shifted from its dot by a net -3 px horizontally and -32 px
     * vertically: with mapWidthPx 700 and marginStart 0.5 the dot sits at 350 px and the marker at
     * 347 px; with mapHeightPx 360 and marginTop 0.25 the dot is at 90 px and the marker at 58 px.
     */
    private void addFlagMarker(int index) {
        ImageView markerView = new ImageView(context);
        markerView.setImageResource(R.drawable.ic_flag_marker);
        markerView.setTag(countries.get(index).toString() + StringCipher.decrypt(-4439452858597387962L));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(50, 50);
        Language language = LanguageSettings.getLanguage();
        // For ar and fa the fraction is measured from the container's end edge with an end margin
        // instead of a start margin.
        if (language == Language.ar || language == Language.fa) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
            layoutParams.setMarginEnd((int) ((mapWidthPx * countries.get(index).getMarginStart()) + 22.0f - 25.0f));
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            layoutParams.setMarginStart((int) ((mapWidthPx * countries.get(index).getMarginStart()) + 22.0f - 25.0f));
        }
        layoutParams.topMargin = (int) ((mapHeightPx * countries.get(index).getMarginTop()) + 18.0f - 50.0f);
        // Starts hidden; refreshSelection shows only the marker of the stored country.
        markerView.setVisibility(View.INVISIBLE);
        flagContainer.addView(markerView, layoutParams);
    }

    private void buildFlags() {
        this.flagContainer = (RelativeLayout) findView(R.id.layout_flags);
        this.countries = CountryRegistry.getCountries();
        this.flagContainer.measure(-1, -1);

        mapWidthPx = DimenUtils.dpToPx(350.0f);
        mapHeightPx = DimenUtils.dpToPx(180.0f);

        // The bound re-reads CountryRegistry.getCountries() while the body indexes countries, so
        // both lists must have the same size.
        for (int i = 0; i < CountryRegistry.getCountries().size(); i++) {
            // A null context ends the build early, which also skips the closing refreshSelection
            // call.
            if (context == null) {
                return;
            }
            // Each country is built inside its own try, so one failure is printed and the
            // remaining countries are still added.
            try {
                ImageView flagImageView = new ImageView(context);
                // The 36 by 36 px dot sits exactly at the fractional position, without the
                // marker's offsets.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(36, 36);
                Language language = LanguageSettings.getLanguage();
                if (language == Language.ar || language == Language.fa) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                    layoutParams.setMarginEnd((int) (mapWidthPx * countries.get(i).getMarginStart()));
                } else {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                    layoutParams.setMarginStart((int) (mapWidthPx * countries.get(i).getMarginStart()));
                }
                layoutParams.topMargin = (int) (mapHeightPx * countries.get(i).getMarginTop());
                flagContainer.addView(flagImageView, layoutParams);
                flagImageView.setImageResource(R.drawable.ic_flag_dot);
                flagImageView.setTag(countries.get(i).toString() + StringCipher.decrypt(-4439452832827584186L));
                flagImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Copied to a local the lambda can capture, since the loop counter changes.
                int position = i;
                flagImageView.setOnClickListener(view -> onFlagClicked(position, view));
                addFlagMarker(i);
                PulsingView pulseView = new PulsingView(context);
                pulseView.setTag(countries.get(i).toString());
                // Each pulse view fills the whole container and is stacked over the views added
                // before it.
                RelativeLayout.LayoutParams pulseLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                flagContainer.addView(pulseView, pulseLayoutParams);
                try {
                    // Pulses start staggered by 250 ms per index: the first at 250 ms, the third
                    // at 750 ms.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The pulse is configured only if the view is still attached and has a
                            // controller when the delay expires.
                            if (pulseView.getParent() != null && pulseView.getPulseController() != null) {
                                pulseView.getPulseController().n(true).q(16777215).r(1).o(259200000L).p(5000L).s(8000L).m(new AccelerateInterpolator()).t(new LinearInterpolator()).b(context, flagImageView);
                            }
                        }
                    }, (i + 1) * 250);
                } catch (Exception pulseException) {
                    pulseException.printStackTrace();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        refreshSelection();
    }

    private void onFlagClicked(int position, View view){

        // Tapping the country already stored does nothing, so the queue is not advanced and no
        // command is posted.
        if(AppPrefs.getCountryCode().equals(CountryRegistry.getCountries().get(position).getCountryCode())){
            return;
        }
        // The queue is advanced before the new country code is stored, and the command is posted
        // last.
        QueueStore.pickNextWithFallback(true);
        AppPrefs.setCountryCode(CountryRegistry.getCountries().get(position).getCountryCode());
        post(new ServerSelectedCommand());

    }

    /**
     * Shows the marker whose country code equals the stored one and hides every other marker,
     * judged only by AppPrefs.
     */
    private void refreshSelection() {
        String storedName = AppPrefs.getCountryCode();

        for (int i = 0; i < this.countries.size(); i++) {
            ImageView imageView = this.flagContainer.findViewWithTag(
                    this.countries.get(i).toString() + StringCipher.decrypt(-4439452858597387962L));

            boolean isSelected = storedName.equals(this.countries.get(i).getCountryCode());

            if (isSelected) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The selected country gets the status_active color on its dot, marker and pulse, with slower
     * pulse timing, only while connected; every other country, and all of them when not connected,
     * get the color filters cleared and the same pulse color and timing that buildFlags set.
     */
    private void updatePulse(boolean isConnected) {

        String storedName = AppPrefs.getCountryCode();

        for (int i = 0; i < this.countries.size(); i++) {

            ImageView imageView = this.flagContainer.findViewWithTag(
                    this.countries.get(i).toString() + StringCipher.decrypt(-4439452832827584186L));

            ImageView glowView = this.flagContainer.findViewWithTag(
                    this.countries.get(i).toString() + StringCipher.decrypt(-4439452858597387962L));

            PulsingView pulseView = this.flagContainer.findViewWithTag(this.countries.get(i).toString());

            boolean isSelected = storedName.equals(this.countries.get(i).getCountryCode());

            if (isSelected && isConnected) {
                imageView.setColorFilter(context.getResources().getColor(R.color.status_active), PorterDuff.Mode.MULTIPLY);
                glowView.setColorFilter(context.getResources().getColor(R.color.status_active), PorterDuff.Mode.MULTIPLY);
                pulseView.getPulseController().q(context.getResources().getColor(R.color.status_active)).p(12500L).s(5000L);
            } else {
                imageView.clearColorFilter();
                glowView.clearColorFilter();
                pulseView.getPulseController()
                    .q(16777215)
                    .p(5000L)
                    .s(8000L);
            }
        }
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    protected void onViewCreated() {
        // Builds every flag, marker and pulse each time the view is created.
        buildFlags();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ServerFlagEvent serverFlagEvent) {
        // The event's payload is not read; selection comes from the stored country code.
        refreshSelection();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConnectionStateEvent connectionStateEvent) {
        // Like the other panels, events with isShown() false are ignored.
        if (connectionStateEvent.isShown()) {
            // Only CONNECTED counts as connected; CONNECTING and DISCONNECTED both restore the
            // unselected look.
            updatePulse(connectionStateEvent.getState() == ConnectionState.CONNECTED);
        }
    }

}
