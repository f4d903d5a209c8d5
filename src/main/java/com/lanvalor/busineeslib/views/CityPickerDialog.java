/*
 * Two-level picker that first lists the provinces of a CityList, then, once one is tapped, lists
 * that province's cities in the same RecyclerView and reports the chosen city's code and joined
 * name. The field level decides what a list tap does and which list each tab reloads.
 * selectedProvince links the two levels as an index into cityData.items. initViews binds the
 * views, applies the bottom padding and builds the adapter; initListeners wires the two tabs and
 * the close button. Names may begin with an index letter, which stripIndexPrefix removes both for
 * display and for the reported name.
 */
package com.lanvalor.busineeslib.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvalor.busineeslib.base.BaseDialog;
import com.lanvalor.busineeslib.base.BaseRecyclerAdapter;
import com.lanvalor.busineeslib.base.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

import dev.common.app.R;

public class CityPickerDialog extends BaseDialog {
    private int navHeight = 0;
    private TextView provinceTab;
    private TextView cityTab;
    private ImageView closeButton;
    private RecyclerView recyclerView;

    private OnCitySelectedListener selectListener;

    /**
     * Each province item holds its cities in children. The children of a city item are not read
     * here.
     */
    public class CityList {
        List<CityItem> items = new ArrayList<>();

        class CityItem {
            String name;
            String code;
            List<CityItem> children = new ArrayList<>();
        }
    }

    private CityList cityData;
    private View rootView;

    private BaseRecyclerAdapter<CityList.CityItem> adapter;
    /**
     * Index into cityData.items of the chosen province, or -1 before any choice. At level 1 it is
     * also the adapter position of that province's row.
     */
    private int selectedProvince =-1;
    private int selectedCity = -111;
    /**
     * 1 while provinces are listed, 2 while the cities of one province are listed.
     */
    private int level = 1;
    private ForegroundColorSpan selectedSpan;
    private ForegroundColorSpan normalSpan;

    public CityPickerDialog(Context context, CityList data, int navHeight) {
        super(context);
        selectedSpan = new ForegroundColorSpan(Color.parseColor("#5576F0"));
        normalSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
        this.cityData = data;
        this.navHeight = navHeight;
    }

    private void initAdapter() {
        adapter = new BaseRecyclerAdapter<CityList.CityItem>(recyclerView,getContext()) {
            @Override
            public int getLayoutId() {
                return R.layout.item_city;
            }

            @Override
            public void bindItem(CommonViewHolder holder, CityList.CityItem entity) {
                // A name with an index letter is split in two: the letter goes to tv_city_index
                // and the rest to tv_city_name, so "Bxyz" shows "B" and "xyz". A name without one
                // leaves the index text empty.
                String city = stripIndexPrefix(entity.name);
                if (entity.name.equals(city)){
                    holder.setTextString(R.id.tv_city_index,"");
                    holder.setTextString(R.id.tv_city_name,entity.name);
                } else {
                    holder.setTextString(R.id.tv_city_index, entity.name.substring(0, 1));
                    holder.setTextString(R.id.tv_city_name, city);
                }
                // The highlight colour and check drawable apply only at level 1. Every other row
                // is reset, because a recycled holder may still carry the highlight from an
                // earlier binding.
                if(level == 1 && selectedProvince == holder.getLastPosition() + 1){
                    holder.setTextColor(R.id.tv_city_name,Color.parseColor("#5576F0"));
                    TextView view = holder.findView(R.id.tv_city_name);
                    Drawable right = context.getResources().getDrawable(R.drawable.ic_city_checked);
                    view.setCompoundDrawablesWithIntrinsicBounds(null,null,right,null);
                } else {
                    holder.setTextColor(R.id.tv_city_name,Color.parseColor("#333333"));
                    TextView view = holder.findView(R.id.tv_city_name);
                    view.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                }
            }

            @Override
            public void onBindViewHolder(CommonViewHolder holder, int position, List<Object> payloads) {
                // An empty payload list means a full rebind. Otherwise only the highlight change
                // named by "readStatus" or "unReadStatus" is applied, and the text is not rebound.
                if (payloads.isEmpty()){
                    super.onBindViewHolder(holder, position, payloads);
                } else{
                    for (Object payload : payloads) {
                        String p = String.valueOf(payload);
                        switch (p){
                            case "readStatus":
                                TextView text = holder.findView(R.id.tv_city_name);
                                text.setTextColor(Color.parseColor("#5576F0"));
                                Drawable right = context.getResources().getDrawable(R.drawable.ic_city_checked);
                                text.setCompoundDrawablesWithIntrinsicBounds(null,null,right,null);
                                break;
                            case "unReadStatus":
                                TextView text2 = holder.findView(R.id.tv_city_name);
                                text2.setTextColor(Color.parseColor("#333333"));
                                text2.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                                break;
                        }
                    }
                }
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CityList.CityItem>() {
            @Override
            public void onItemClick(CityList.CityItem entity, int position) {
                if (level == 1) {
                    // Clears the highlight from the previously chosen province row before the new
                    // row is marked.
                    if(selectedProvince != -1){
                        adapter.notifyItemChanged(selectedProvince,"unReadStatus");
                    }
                    selectedProvince = position;
                    provinceTab.setText(stripIndexPrefix(entity.name));
                    provinceTab.setTextColor(Color.parseColor("#5576F0"));
                    cityTab.setVisibility(View.VISIBLE);
                    cityTab.setTextColor(Color.parseColor("#777777"));
                    cityTab.setText("请选择城市");
                    // Choosing a new province drops any earlier city choice and resets the city
                    // tab to its prompt.
                    selectedCity = -1;
                    adapter.notifyItemChanged(selectedProvince, "readStatus");
                    level = 2;
                    // Replaces the province list with the chosen province's cities in the same
                    // adapter.
                    adapter.getItems().clear();
                    adapter.addAll(cityData.items.get(selectedProvince).children);
                } else {
                    // Without a listener, a city tap does nothing at all: the tab is not updated
                    // and the dialog stays open.
                    if (selectListener != null) {
                        selectedCity = position;
                        cityTab.setText(stripIndexPrefix(entity.name));
                        cityTab.setTextColor(Color.parseColor("#5576F0"));
                        dismiss();
                        // The reported address joins the stripped province and city names with no
                        // separator; for example, "Axx" and "Byy" give "xxyy".
                        String province = stripIndexPrefix(cityData.items.get(selectedProvince).name);
                        String city = stripIndexPrefix(entity.name);
                        selectListener.onSelected(entity.code, province + city);
                    }
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // The provinces are the initial content, so the dialog opens at level 1.
        adapter.addAll(cityData.items);
    }

    private String stripIndexPrefix(String target) {
        // Drops the first character when its code is between 60 and 90, a range that covers the
        // ASCII uppercase letters. An empty string throws StringIndexOutOfBoundsException at
        // charAt(0).
        if (target.charAt(0) >= 60 && target.charAt(0) <= 90) {
            return target.substring(1);
        } else {
            return target;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_city_picker;
    }

    @Override
    protected void initListeners() {
        provinceTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back to level 1 reloads the provinces but keeps selectedProvince, so the
                // chosen row can be highlighted again.
                if(level != 1) {
                    adapter.getItems().clear();
                    adapter.addAll(cityData.items);
                    level = 1;
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        cityTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the cities of selectedProvince, which relies on a province having been
                // chosen; get(-1) would throw.
                if (level != 2) {
                    adapter.getItems().clear();
                    adapter.addAll(cityData.items.get(selectedProvince).children);
                    level = 2;
                }
            }
        });
    }

    @Override
    protected void initViews() {
        rootView = findViewById(R.id.layout_city_root);
        provinceTab = (TextView) findViewById(R.id.tv_province_tab);
        cityTab = (TextView) findViewById(R.id.tv_city_tab);
        closeButton = (ImageView) findViewById(R.id.iv_city_close);
        recyclerView = (RecyclerView) findViewById(R.id.rv_city);
        // Bottom padding of navHeight px, from the constructor or the last showWithNavHeight.
        rootView.setPadding(0,0,0,navHeight);
        initAdapter();
    }

    /**
     * A city tap completes the selection only when a listener has been set here.
     */
    public void setSelectListener(OnCitySelectedListener mDialogListener){
        this.selectListener = mDialogListener;
    }

    /**
     * Before the first show rootView is null, so the height is kept for initViews to apply.
     */
    public void showWithNavHeight(int navHeight) {
        this.navHeight = navHeight;
        if(rootView != null){
            rootView.setPadding(0,0,0,navHeight);
        }
        show();
    }


    public interface OnCitySelectedListener {
        void onSelected(String code, String fullAddress);
    }
}
