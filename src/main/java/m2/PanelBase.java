package m2;

import android.app.Activity;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import org.greenrobot.eventbus.EventBus;

/**
 * A part of a screen bound to views the screen already shows. The constructor runs
 * onViewCreated(), then registers the panel on EventBus when usesEventBus() says so; it is
 * unregistered when its activity (a lifecycle owner, as every BaseActivity is) is destroyed.
 */
public abstract class PanelBase {

    protected Activity context;

    public PanelBase(Activity context) {
        this.context = context;
        // Runs before the subclass's field initializers and constructor body. A field assigned
        // here that also has an initializer is overwritten afterwards.
        onViewCreated();
        if (usesEventBus()) {
            // EventBus throws if the panel has no @Subscribe method, so usesEventBus() must be
            // false for such panels.
            EventBus.getDefault().register(this);
            ((LifecycleOwner) context).getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    EventBus.getDefault().unregister(this);
                }
            });
        }
    }

    protected abstract boolean usesEventBus();

    protected abstract void onViewCreated();

    public View findView(int id) {
        return context.findViewById(id);
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
