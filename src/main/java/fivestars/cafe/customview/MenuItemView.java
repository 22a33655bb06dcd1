package fivestars.cafe.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fivestars.cafe.R;
import util.DimenUtils;

/** A drawer menu item: an icon and the label given as android:text. */
public class MenuItemView extends LinearLayout {

    private final ImageView icon;
    private final TextView label;

    public MenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        // Reads android:text from the layout. The TypedArray is recycled straight after and must
        // not be used again. The text is null when the attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence text = a.getText(0);
        a.recycle();
        // The 24 dp icon size also sets the spacing: half of it (12 dp) pads the label from the
        // icon and above and below.
        int size = DimenUtils.dpToPx(24);
        icon = new ImageView(context);
        icon.setImageResource(R.drawable.ic_menu_item);
        addView(icon, new LayoutParams(size, size));
        label = new TextView(context);
        label.setText(text);
        label.setTextColor(Color.WHITE);
        label.setTextSize(16);
        label.setPadding(size / 2, size / 2, 0, size / 2);
        addView(label);
    }

    /** Tints the icon and the label, e.g. for the current screen's item. */
    public void setColor(int color) {
        icon.setColorFilter(color);
        label.setTextColor(color);
    }
}
