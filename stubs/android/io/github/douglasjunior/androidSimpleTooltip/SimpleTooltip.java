// Stand-in for SimpleTooltip (io.github.douglasjunior.androidSimpleTooltip): a PopupWindow that
// shows an inflated layout next to an anchor view, with an optional arrow pointing at it.
package io.github.douglasjunior.androidSimpleTooltip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class SimpleTooltip {

    private final View anchorView;
    private final int gravity;
    private final int maxWidth;
    private final View contentView;
    private final ArrowView arrowView;
    private final PopupWindow popupWindow;

    private SimpleTooltip(Builder builder) {
        Context context = builder.context;
        anchorView = builder.anchorView;
        gravity = builder.gravity;
        maxWidth = builder.maxWidthRes == 0 ? 0
                : context.getResources().getDimensionPixelSize(builder.maxWidthRes);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        contentView = LayoutInflater.from(context).inflate(builder.contentViewRes, root, false);
        contentView.setBackgroundColor(builder.backgroundColor);
        // Any gravity other than Gravity.TOP places the tooltip below the anchor, whereas
        // SimpleTooltip also honours START, END and CENTER.
        boolean below = gravity != Gravity.TOP;
        arrowView = builder.arrowVisible ? new ArrowView(context, builder.backgroundColor, below) : null;
        if (arrowView != null && below) {
            root.addView(arrowView);
        }
        root.addView(contentView);
        if (arrowView != null && !below) {
            root.addView(arrowView);
        }

        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, builder.focusable);
        // A background is what lets a PopupWindow see touches outside itself.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(builder.dismissOnOutsideTouch);
        if (!builder.animated) {
            popupWindow.setAnimationStyle(0);
        }
    }

    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    /**
     * Shows the content below the anchor (above it for Gravity.TOP), no wider than maxWidth, the
     * arrow under the anchor's centre.
     */
    public void show() {
        if (arrowView != null) {
            ((LinearLayout.LayoutParams) arrowView.getLayoutParams()).leftMargin =
                    Math.max(0, anchorView.getWidth() / 2 - arrowView.size);
        }
        View root = popupWindow.getContentView();
        int widthSpec = maxWidth > 0
                ? View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        root.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        if (maxWidth > 0) {
            popupWindow.setWidth(root.getMeasuredWidth());
        }
        if (gravity == Gravity.TOP) {
            popupWindow.showAsDropDown(anchorView, 0, -(anchorView.getHeight() + root.getMeasuredHeight()));
        } else {
            // showAsDropDown lines the popup's left edge up with the anchor's, so the arrow margin
            // set in show is measured from the anchor's left edge, whereas SimpleTooltip centres
            // the tooltip horizontally on the anchor.
            popupWindow.showAsDropDown(anchorView);
        }
    }

    public static class Builder {
        private final Context context;
        private View anchorView;
        private int backgroundColor = Color.WHITE;
        private int gravity = Gravity.BOTTOM;
        private boolean dismissOnOutsideTouch = true;
        private boolean arrowVisible = true;
        private boolean animated;
        private int maxWidthRes;
        private int contentViewRes;
        private boolean focusable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder backgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        /**
         * One of android.view.Gravity's TOP or BOTTOM (the default).
         */
        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder dismissOnOutsideTouch(boolean dismissOnOutsideTouch) {
            this.dismissOnOutsideTouch = dismissOnOutsideTouch;
            return this;
        }

        public Builder arrowVisible(boolean arrowVisible) {
            this.arrowVisible = arrowVisible;
            return this;
        }

        public Builder animated(boolean animated) {
            this.animated = animated;
            return this;
        }

        /**
         * @param maxWidthRes a dimension resource
         */
        public Builder maxWidth(int maxWidthRes) {
            this.maxWidthRes = maxWidthRes;
            return this;
        }

        /**
         * @param contentViewRes a layout resource, inflated when the tooltip is built
         */
        public Builder contentView(int contentViewRes) {
            this.contentViewRes = contentViewRes;
            return this;
        }

        public Builder focusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public SimpleTooltip build() {
            return new SimpleTooltip(this);
        }
    }

    /**
     * A small triangle in the tooltip colour, pointing up at an anchor above or down at one below.
     */
    private static class ArrowView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final boolean pointsUp;
        private final int size;

        ArrowView(Context context, int color, boolean pointsUp) {
            super(context);
            this.pointsUp = pointsUp;
            paint.setColor(color);
            size = (int) (12 * context.getResources().getDisplayMetrics().density);
            setLayoutParams(new LinearLayout.LayoutParams(2 * size, size));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Path path = new Path();
            if (pointsUp) {
                path.moveTo(0, size);
                path.lineTo(size, 0);
                path.lineTo(2 * size, size);
            } else {
                path.moveTo(0, 0);
                path.lineTo(size, size);
                path.lineTo(2 * size, 0);
            }
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
