/*
 * Binds the layout_timeline view tree to typed fields, so callers reach the nested scroll view and
 * the two timeline views without repeated lookups. Either inflate overload inflates the layout and
 * hands the root to bind, which looks up each required child by id. If a child is missing, bind
 * fails with the name of the first one not found. The binding keeps the references it was built
 * with.
 */
package com.ixlaro.timeline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlaro.timeline.R;
import com.ixlaro.timeline.view.SubTimelineView;
import com.ixlaro.timeline.view.TimelineView;

public final class LayoutTimelineBinding implements ViewBinding {
    private final HorizontalScrollView rootView;
    public final NestedScrollView scrollView;
    public final SubTimelineView vSubTimeline;
    public final TimelineView vTimeline;

    private LayoutTimelineBinding(HorizontalScrollView rootView, NestedScrollView scrollView,
                                  SubTimelineView vSubTimeline, TimelineView vTimeline) {
        this.rootView = rootView;
        this.scrollView = scrollView;
        this.vSubTimeline = vSubTimeline;
        this.vTimeline = vTimeline;
    }

    @Override
    public HorizontalScrollView getRoot() {
        return this.rootView;
    }

    /**
     * Inflates without a parent, so the root is not attached anywhere.
     */
    public static LayoutTimelineBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation always passes false and adds the root by hand, so parent must be non-null whenever
     * attachToParent is true.
     */
    public static LayoutTimelineBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_timeline, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutTimelineBinding bind(View rootView) {
        int id;
        // Each lookup sets id before it searches, so breaking out of this block leaves id naming
        // the first child not found. The lookups run in the order scrollView, vSubTimeline,
        // vTimeline.
        missingId:
        {
            id = R.id.scrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.vSubTimeline;
            SubTimelineView vSubTimeline = ViewBindings.findChildViewById(rootView, id);
            if (vSubTimeline == null) {
                break missingId;
            }

            id = R.id.vTimeline;
            TimelineView vTimeline = ViewBindings.findChildViewById(rootView, id);
            if (vTimeline == null) {
                break missingId;
            }

            // The root itself must be a HorizontalScrollView, or this cast throws.
            return new LayoutTimelineBinding((HorizontalScrollView) rootView, scrollView, vSubTimeline,
                    vTimeline);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
