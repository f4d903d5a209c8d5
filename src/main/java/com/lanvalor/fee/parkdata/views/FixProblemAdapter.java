/*
 * Presents the problem list from the UserSession singleton as a two-level expandable list. Each
 * Datalist entry is a group titled with its name, and its children are rows titled with their own
 * names. Every method reads the shared session data afresh rather than keeping a copy, so Datalist
 * must be non-null whenever the list asks for counts or views. getGroup and getChild return null
 * and all ids are 0, so rows are identified only by their positions.
 */
package com.lanvalor.fee.parkdata.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.lanvalor.busineeslib.network.bean.fix.FixAddProblemListEntity;
import com.lanvalor.fee.parkdata.views.ViewHolders.ChildViewHolder;
import com.lanvalor.fee.parkdata.views.ViewHolders.GroupViewHolder;

import app.fee.config.UserSession;
import app.common.ui.res.R;

public class FixProblemAdapter extends BaseExpandableListAdapter {


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        //具体配置布局的方法
        ChildViewHolder childHolder = null;
        // Only called for child positions below getChildrenCount, so children is non-null for this
        // group.
        String name = UserSession.getInstance().getProblemInfo().Datalist.get(groupPosition).children.get(childPosition).name;

        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_fix_problem_child, null);
            childHolder = new ChildViewHolder(convertView);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildViewHolder) convertView.getTag();
        }
        // Shows the divider only above the first child of each group; for example, a group of 3
        // shows it on child 0 only. The divider is set in both cases because the view may be
        // recycled.
        childHolder.divider.setVisibility(childPosition == 0 ? View.VISIBLE : View.GONE);
        childHolder.textView.setText(name);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        //返回每组有多少条数据
        FixAddProblemListEntity.ItemBean dataBean = UserSession.getInstance().getProblemInfo().Datalist.get(groupPosition);
        // A null group entry or a null children list counts as an empty group.
        if (dataBean == null || dataBean.children == null) {
            return 0;
        } else {
            return dataBean.children.size();
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        //返回组数
        return UserSession.getInstance().getProblemInfo().Datalist.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        //具体配置布局的方法
        GroupViewHolder groupHolder = null;
        String name = UserSession.getInstance().getProblemInfo().Datalist.get(groupPosition).name;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_fix_problem_group, null);
            groupHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }
        groupHolder.textView.setText(name);


        return convertView;
    }


    @Override
    public boolean hasStableIds() {
        // False, because every id returned is 0.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        //孩子是否可以选中,这里返回为true,孩子可以被选中
        return true;
    }

}
