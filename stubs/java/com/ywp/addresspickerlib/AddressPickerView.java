// Stand-in for AddressPickerView (com.ywp.addresspickerlib, not served by any registry): a province -> city -> district picker over a small built-in region list with numeric codes.
package com.ywp.addresspickerlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Three lists side by side (provinces, the chosen province's cities, the chosen city's districts,
 * each starting on its first entry) under a line that shows the current choice and a "确定"
 * button. The button calls OnAddressPickerSureListener.onSureClick with the address
 * ("province city district") and the three codes. The lists carry the tags "province", "city"
 * and "district".
 */
public class AddressPickerView extends LinearLayout {

    public interface OnAddressPickerSureListener {
        void onSureClick(String address, String provinceCode, String cityCode, String distinctCode);
    }

    /** A region: its administrative code, its name and the regions under it. */
    private static final class Region {
        final String code;
        final String name;
        final Region[] children;

        Region(String code, String name, Region... children) {
            this.code = code;
            this.name = name;
            this.children = children;
        }
    }

    private static Region r(String code, String name, Region... children) {
        return new Region(code, name, children);
    }

    private static final Region[] PROVINCES = {
            r("110000", "北京市",
                    r("110100", "北京市",
                            r("110101", "东城区"), r("110102", "西城区"),
                            r("110105", "朝阳区"), r("110108", "海淀区"))),
            r("310000", "上海市",
                    r("310100", "上海市",
                            r("310101", "黄浦区"), r("310104", "徐汇区"),
                            r("310115", "浦东新区"))),
            r("440000", "广东省",
                    r("440100", "广州市",
                            r("440103", "荔湾区"), r("440104", "越秀区"), r("440106", "天河区")),
                    r("440300", "深圳市",
                            r("440303", "罗湖区"), r("440304", "福田区"), r("440305", "南山区"))),
            r("330000", "浙江省",
                    r("330100", "杭州市",
                            r("330102", "上城区"), r("330106", "西湖区")),
                    r("330200", "宁波市",
                            r("330203", "海曙区"), r("330212", "鄞州区"))),
    };

    private final ListView provinceList;
    private final ListView cityList;
    private final ListView districtList;
    private final TextView selectedView;

    private int province;
    private int city;
    private int district;

    private OnAddressPickerSureListener listener;

    public AddressPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);

        LinearLayout top = new LinearLayout(context);
        top.setOrientation(HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        selectedView = new TextView(context);
        selectedView.setPadding(24, 0, 24, 0);
        top.addView(selectedView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button sure = new Button(context);
        sure.setText("确定");
        sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    Region p = PROVINCES[province];
                    Region c = p.children[city];
                    Region d = c.children[district];
                    listener.onSureClick(addressText(), p.code, c.code, d.code);
                }
            }
        });
        top.addView(sure, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout lists = new LinearLayout(context);
        lists.setOrientation(HORIZONTAL);
        provinceList = newList(context, "province", lists);
        cityList = newList(context, "city", lists);
        districtList = newList(context, "district", lists);
        addView(lists, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectProvince(position);
            }
        });
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectCity(position);
            }
        });
        districtList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                district = position;
                districtList.setItemChecked(position, true);
                updateSelected();
            }
        });

        fill(provinceList, PROVINCES);
        selectProvince(0);
    }

    public void setOnAddressPickerSure(OnAddressPickerSureListener listener) {
        this.listener = listener;
    }

    private static ListView newList(Context context, String tag, LinearLayout parent) {
        ListView list = new ListView(context);
        list.setTag(tag);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        parent.addView(list, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return list;
    }

    private void fill(ListView list, Region[] regions) {
        String[] names = new String[regions.length];
        for (int i = 0; i < regions.length; i++) {
            names[i] = regions[i].name;
        }
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, names));
    }

    private void selectProvince(int position) {
        province = position;
        provinceList.setItemChecked(position, true);
        fill(cityList, PROVINCES[province].children);
        selectCity(0);
    }

    private void selectCity(int position) {
        city = position;
        cityList.setItemChecked(position, true);
        fill(districtList, PROVINCES[province].children[city].children);
        district = 0;
        districtList.setItemChecked(0, true);
        updateSelected();
    }

    private String addressText() {
        Region p = PROVINCES[province];
        Region c = p.children[city];
        return p.name + " " + c.name + " " + c.children[district].name;
    }

    private void updateSelected() {
        selectedView.setText(addressText());
    }
}
