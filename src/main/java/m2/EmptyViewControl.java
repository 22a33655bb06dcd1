package m2;

import android.app.Activity;
import android.view.View;

import fivestars.cafe.R;

/** Shows the screen's empty view (id empty_view) when its list has nothing to show. */
public class EmptyViewControl extends PanelBase {

    private View emptyView;

    public EmptyViewControl(Activity context) {
        super(context);
    }

    @Override
    protected boolean usesEventBus() {
        // The panel handles no events, so it is not registered on EventBus.
        return false;
    }

    @Override
    protected void onViewCreated() {
        // Runs from the PanelBase constructor. empty_view must already be in the activity's
        // layout, or setEmpty throws NullPointerException.
        emptyView = findView(R.id.empty_view);
    }

    public void setEmpty(boolean empty) {
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
