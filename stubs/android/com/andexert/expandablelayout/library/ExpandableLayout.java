/*
 * Stand-in for traex's com.andexert.expandablelayout.library.ExpandableLayout (the library is not
 * served by any registry reached here, and the app calls it in a modified form): a small working
 * replacement with the members the app calls.
 */
package com.andexert.expandablelayout.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical layout inflated from XML: its first child is the header and the other children are
 * the content, which starts closed. A tap on the header opens or closes the content, shows the
 * matching arrow and tells the listener the new state. The content children are moved into one
 * inner container, so the visibility each of them is given is kept while it is opened and closed.
 */
public class ExpandableLayout extends LinearLayout {
    private LinearLayout content;
    private View arrowUp;
    private View arrowDown;
    private boolean opened;
    private OnExpandChangeListener onExpandChangeListener;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = new LinearLayout(getContext());
        content.setOrientation(VERTICAL);
        while (getChildCount() > 1) {
            View child = getChildAt(1);
            removeViewAt(1);
            content.addView(child);
        }
        content.setVisibility(GONE);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        getChildAt(0).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                opened = !opened;
                // The content shows or hides at once here; the traex library animates opening and
                // closing.
                content.setVisibility(opened ? VISIBLE : GONE);
                showArrow();
                if (onExpandChangeListener != null) {
                    onExpandChangeListener.elExpandChanged(opened);
                }
            }
        });
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOnExpandChangeListener(OnExpandChangeListener onExpandChangeListener) {
        this.onExpandChangeListener = onExpandChangeListener;
    }

    /**
     * The up arrow shows while the content is open, the down arrow while it is closed.
     */
    public void setArrow(View up, View down) {
        arrowUp = up;
        arrowDown = down;
        showArrow();
    }

    private void showArrow() {
        if (arrowUp != null) {
            arrowUp.setVisibility(opened ? VISIBLE : GONE);
            arrowDown.setVisibility(opened ? GONE : VISIBLE);
        }
    }

    public interface OnExpandChangeListener {
        void elExpandChanged(boolean isExpanded);
    }
}
