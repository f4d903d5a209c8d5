/*
 * Lets the user pick one role from the role list held in UserSession and passes the chosen name
 * and numeric id to a RoleSelectListener on confirm. showWithNavigationHeight shows the dialog and
 * then calls updateRoleList. That method shows a spinner while the session role info is null, a
 * tip when the list is empty, and otherwise builds the adapter once. The selection is kept in two
 * places that move together: selectedIndex, an index into the session's Datalist, and the isSelect
 * flag on each shared item. Row clicks move the selection with partial rebinds keyed by the
 * payload strings readStatus and unReadStatus, and the owner calls refreshOrShowError once loading
 * ends.
 */
package com.lanvalor.busineeslib.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fee.config.UserSession;
import com.lanvalor.busineeslib.base.BaseDialog;
import com.lanvalor.busineeslib.base.BaseRecyclerAdapter;
import com.lanvalor.busineeslib.base.CommonViewHolder;
import com.lanvalor.busineeslib.network.bean.user.UserRoleListEntity;

import app.R;

import java.util.List;

public class RoleSelectDialog extends BaseDialog {
    public interface RoleSelectListener {
        /**
         * 选中角色
         *
         * @param roleName 角色名称
         */
        void onRoleSelected(String roleName,long roleId);
    }
    private RecyclerView roleRecyclerView;
    private TextView confirmView;
    private View cancelView;
    private View rootView;
    private RoleSelectListener roleSelectListener;
    private int navigationBarHeight;
    private BaseRecyclerAdapter<UserRoleListEntity.ItemBean> roleAdapter;
    private int itemMarginVertical = 0;
    private int itemMarginHorizontal = 0;
    /**
     * Index into the UserSession role Datalist of the selected row; it stays -1 until
     * updateRoleList or a row click sets it.
     */
    private int selectedIndex = -1;
    /**
     * Role id to preselect, compared with each item's roleId string; an empty value means no
     * preference.
     */
    private String roleId = "";
    private ProgressBar progressBar;
    private TextView emptyTipView;
    private RelativeLayout contentContainer;

    public RoleSelectDialog(Context context,int naviHeight,String roleId) {
        super(context);
        navigationBarHeight = naviHeight;
        this.roleId = roleId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_role_select;
    }

    @Override
    protected void initListeners() {
        cancelView.setOnClickListener(view -> {
            this.dismiss();
        });
        // Dismisses first, then reports only if a row is selected. The item is read from the
        // session list by selectedIndex, so that list must keep the order it had when shown, and
        // its roleId is parsed as a long.
        confirmView.setOnClickListener(view -> {
            this.dismiss();
            if(null != roleSelectListener && selectedIndex != -1){
                UserRoleListEntity.ItemBean bean = UserSession.getInstance().getRoleInfo().Datalist.get(selectedIndex);
                roleSelectListener.onRoleSelected(bean.name,Long.parseLong(bean.roleId));
            }


        });
        // Tapping the content area retries only in the failed state. With no role info and the tip
        // visible, hiding the tip lets updateRoleList pass its both-hidden check, show the spinner
        // and notify the listener again.
        contentContainer.setOnClickListener(v -> {
            if(null == UserSession.getInstance().getRoleInfo()  && emptyTipView.getVisibility() == View.VISIBLE){
                emptyTipView.setVisibility(View.GONE);
                updateRoleList();
            }

        });
    }

    @Override
    protected void initViews() {
        rootView = findViewById(R.id.layout_root);
        cancelView = findViewById(R.id.view_close);
        roleRecyclerView = findViewById(R.id.rv_role_list);
        confirmView = findViewById(R.id.tv_confirm);
        progressBar = findViewById(R.id.pb_loading);
        emptyTipView = findViewById(R.id.tv_empty_tip);
        contentContainer = findViewById(R.id.rl_content);


        rootView.setPadding(0,0,0, navigationBarHeight);

    }
    private void updateRoleList(){
        // While role info is null, the spinner is shown and the listener is called with an empty
        // name and id 0 only when both spinner and tip are hidden, so repeated calls during
        // loading or after a failure do nothing.
        if(null == UserSession.getInstance().getRoleInfo()){
            if(progressBar.getVisibility() == View.GONE && emptyTipView.getVisibility() == View.GONE){
                roleRecyclerView.setVisibility(View.GONE);
                emptyTipView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);

                if(null != roleSelectListener){
                    roleSelectListener.onRoleSelected("",0);
                }
            }
            return;
        }
        if(UserSession.getInstance().getRoleInfo().Datalist.size() == 0){
            roleRecyclerView.setVisibility(View.GONE);
            emptyTipView.setVisibility(View.VISIBLE);
            emptyTipView.setText("获取角色为空，请联系开发者!");
            progressBar.setVisibility(View.GONE);
            return;
        }
        // The adapter is built only once; later calls with data keep the existing list and
        // selection.
        if (null != roleAdapter){
            return;
        }

        roleRecyclerView.setVisibility(View.VISIBLE);
        emptyTipView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        itemMarginVertical = getContext().getResources().getDimensionPixelSize(R.dimen.role_item_margin_vertical);
        itemMarginHorizontal = getContext().getResources().getDimensionPixelSize(R.dimen.role_item_margin_horizontal);

        (roleAdapter = new BaseRecyclerAdapter<UserRoleListEntity.ItemBean>(roleRecyclerView, getContext()) {
            @Override
            public int getLayoutId() {
                return R.layout.item_role_select;
            }

            @Override
            public void bindItem(CommonViewHolder holder, UserRoleListEntity.ItemBean entity) {

                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.findView(R.id.layout_role_item).getLayoutParams();
                // When getLastPosition() returns -1, the top margin is doubled: with
                // itemMarginVertical 8 the top margin is 16 and the bottom margin 8.
                layoutParams.setMargins(itemMarginHorizontal,(holder.getLastPosition() == -1) ? itemMarginVertical * 2 : itemMarginVertical,itemMarginHorizontal,itemMarginVertical);

                holder.setTextString(R.id.tv_role_remark,entity.remark);
                holder.setTextString(R.id.tv_role_name,entity.name);
                // A full bind follows isSelect. Selected rows get the selected state, a check
                // drawable after the name and the selected icon, and the admin icon is used when
                // roleIdentifier equals admin.
                if(entity.isSelect) {
                    holder.findView(R.id.layout_role_item).setSelected(true);
                    Drawable drawable= RoleSelectDialog.this.getContext().getResources().getDrawable(R.drawable.ic_role_checked);
                    TextView nameTextView = holder.findView(R.id.tv_role_name);
                    nameTextView.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
                    holder.setImageResource(R.id.iv_role_icon,(!TextUtils.isEmpty(entity.roleIdentifier) && "admin".equals(entity.roleIdentifier)) ? R.drawable.ic_role_admin_selected : R.drawable.ic_role_normal_selected);
                }else {
                    holder.findView(R.id.layout_role_item).setSelected(false);
                    TextView nameTextView = holder.findView(R.id.tv_role_name);
                    nameTextView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                    holder.setImageResource(R.id.iv_role_icon,(!TextUtils.isEmpty(entity.roleIdentifier) && "admin".equals(entity.roleIdentifier)) ? R.drawable.ic_role_admin_normal : R.drawable.ic_role_normal);
                }
            }

            @Override
            public void onBindViewHolder(CommonViewHolder holder, int position, List<Object> payloads) {
                // With no payload the item is fully bound through bindItem. With unReadStatus or
                // readStatus, only the selected state, check drawable and icon change, and the
                // item is read from the session list at the adapter position.
                if(payloads.isEmpty()){
                    super.onBindViewHolder(holder, position, payloads);
                }else {
                    for(Object payload : payloads) {
                        final String tag = String.valueOf(payload);
                        if(tag.equals("unReadStatus")) {
                            holder.findView(R.id.layout_role_item).setSelected(false);
                            UserRoleListEntity.ItemBean bean = UserSession.getInstance().getRoleInfo().Datalist.get(position);
                            TextView nameTextView = holder.findView(R.id.tv_role_name);
                            nameTextView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                            holder.setImageResource(R.id.iv_role_icon,(!TextUtils.isEmpty(bean.roleIdentifier) && "admin".equals(bean.roleIdentifier)) ? R.drawable.ic_role_admin_normal : R.drawable.ic_role_normal);

                        }else if(tag.equals("readStatus")) {
                            holder.findView(R.id.layout_role_item).setSelected(true);
                            UserRoleListEntity.ItemBean bean = UserSession.getInstance().getRoleInfo().Datalist.get(position);
                            Drawable drawable= RoleSelectDialog.this.getContext().getResources().getDrawable(R.drawable.ic_role_checked);
                            TextView nameTextView = holder.findView(R.id.tv_role_name);
                            nameTextView.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
                            holder.setImageResource(R.id.iv_role_icon,(!TextUtils.isEmpty(bean.roleIdentifier) && "admin".equals(bean.roleIdentifier)) ? R.drawable.ic_role_admin_selected : R.drawable.ic_role_normal_selected);
                        }
                    }
                }
            }
        }).setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<UserRoleListEntity.ItemBean>() {
            @Override
            public void onItemClick(UserRoleListEntity.ItemBean entity, int position) {
                // Clears and rebinds the old row before marking the clicked one, so at most one
                // item has isSelect set.
                if(selectedIndex != -1) {
                    UserSession.getInstance().getRoleInfo().Datalist.get(selectedIndex).isSelect = false;
                    roleAdapter.notifyItemChanged(selectedIndex,"unReadStatus");
                }
                entity.isSelect = true;
                selectedIndex = position;
                roleAdapter.notifyItemChanged(selectedIndex,"readStatus");

            }
        });

        roleRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        roleRecyclerView.setAdapter(roleAdapter);

        // Clears flags left in the shared session items from an earlier showing before the default
        // is chosen.
        for(int i=0;i < UserSession.getInstance().getRoleInfo().Datalist.size();i++) {
            UserSession.getInstance().getRoleInfo().Datalist.get(i).isSelect = false;
        }
        // Preselection order is the row whose roleId equals the constructor's roleId, else the
        // first admin row, else row 0. This loop does not break, so with duplicate ids the last
        // match wins: matches at 1 and 3 give selectedIndex 3.
        if(!TextUtils.isEmpty(roleId)) {
            for(int i=0;i < UserSession.getInstance().getRoleInfo().Datalist.size();i++) {
                UserRoleListEntity.ItemBean bean = UserSession.getInstance().getRoleInfo().Datalist.get(i);
                if(bean.roleId.equals(roleId)) {
                    bean.isSelect = true;
                    selectedIndex = i;
                }
            }

        }
        if(selectedIndex == -1){
            for(int i=0;i < UserSession.getInstance().getRoleInfo().Datalist.size();i++) {
                UserRoleListEntity.ItemBean bean = UserSession.getInstance().getRoleInfo().Datalist.get(i);
                if("admin".equals(bean.roleIdentifier)) {
                    bean.isSelect = true;
                    selectedIndex = i;
                    break;
                }
            }

        }
        // Row 0 exists here because an empty list returned earlier.
        if(selectedIndex == -1){
            UserSession.getInstance().getRoleInfo().Datalist.get(0).isSelect = true;
            selectedIndex = 0;

        }
        roleAdapter.addAll(UserSession.getInstance().getRoleInfo().Datalist);

        // With more than one role the list gets the fixed role_list_height dimension; a single
        // role keeps the height from the layout.
        if (UserSession.getInstance().getRoleInfo().Datalist.size() > 1) {
            RelativeLayout.LayoutParams recyclerViewParams = (RelativeLayout.LayoutParams) roleRecyclerView.getLayoutParams();
            recyclerViewParams.height = getContext().getResources().getDimensionPixelSize(R.dimen.role_list_height);
        }

    }
    /**
     * 监听点击按钮
     */
    public void setRoleSelectListener(RoleSelectListener mDialogListener) {
        this.roleSelectListener = mDialogListener;
    }
    /**
     * 显示对话框
     *
     * @param naviHeight 导航栏高度
     */
    public void showWithNavigationHeight(int naviHeight) {

        if(null != rootView){
            rootView.setPadding(0,0,0, naviHeight);
        }
        show();
        updateRoleList();
    }
    /**
     * With data, refreshes the list only while the dialog is showing. Without data, it swaps the
     * spinner for a failure message, which also enables tap-to-retry on the content area.
     */
    public void refreshOrShowError(){
        if(null != UserSession.getInstance().getRoleInfo()){
            if(isShowing()) {
                updateRoleList();
            }

        }else {
            progressBar.setVisibility(View.GONE);
            emptyTipView.setVisibility(View.VISIBLE);
            emptyTipView.setText("加载失败");
        }

    }
}
