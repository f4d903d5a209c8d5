/*
 * Holds the row widgets that FixProblemAdapter stores in each inflated view's tag. Both holders
 * look up tv_name once per inflated row, and the child holder also looks up view_divider.
 */
package com.lanvalor.fee.parkdata.views;

import android.view.View;
import android.widget.TextView;

import app.common.ui.res.R;

public class ViewHolders {
    public static class GroupViewHolder {
        public final TextView textView;

        public GroupViewHolder(View root) {
            this.textView = root.findViewById(R.id.tv_name);
        }
    }

    public static class ChildViewHolder {
        public final TextView textView;
        public final View divider;

        public ChildViewHolder(View root) {
            this.textView = root.findViewById(R.id.tv_name);
            this.divider = root.findViewById(R.id.view_divider);
        }
    }
}
