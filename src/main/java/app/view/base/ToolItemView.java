/*
 * Base for tool buttons. The constructor inflates the subclass's layout into this view and fills
 * the icon and title from the ToolItemView styled attributes. Later calls can swap or hide the
 * icon, or dim the item.
 */
package app.view.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.Styleables;

import com.drawing.sketch.R;

public abstract class ToolItemView extends FrameLayout {
    public final ImageView iconView;
    public final TextView titleView;

    public ToolItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getLayoutResource runs during construction, before subclass fields are initialised, and
        // the layout it names must contain icon_view and title_view.
        inflate(context, getLayoutResource(), this);

        iconView = findViewById(R.id.icon_view);
        titleView = findViewById(R.id.title_view);

        final TypedArray array = context.obtainStyledAttributes(attrs, Styleables.TOOL_ITEM);
        final int resId = array.getResourceId(R.styleable.ToolItemView_icon, 0);
        // An id of 0 means the icon attribute is absent, so the layout's own image stays.
        if (resId != 0) {
            iconView.setImageResource(resId);
        }
        titleView.setText(array.getString(R.styleable.ToolItemView_title));
        array.recycle();
    }

    public abstract int getLayoutResource();

    public void setActive(boolean active) {
        // Inactive items are shown dimmed
        if (active) {
            iconView.setImageAlpha(255);
            titleView.setAlpha(1f);
        } else {
            // 85 of 255 matches the title's 0.33 alpha, so both parts dim equally.
            iconView.setImageAlpha(85);
            titleView.setAlpha(0.33f);
        }
    }

    public void setIconResource(int resId) {
        iconView.setImageResource(resId);
    }

    public void setIconVisibility(int visibility) {
        iconView.setVisibility(visibility);
    }
}
