// Stand-in for the city picker's CityPickerView, written for this project.
package com.lljjcoder.style.citypickerview;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.util.Arrays;

/**
 * 省市区选择对话框：三列 ListView（省、市、区），确定回调 onSelected，取消回调 onCancel。
 */
public class CityPickerView {
    /** 内置地区表，每项为 "省|市:区,区;市:区,区" */
    private static final String[] REGIONS = {
            "广东省|广州市:天河区,越秀区,海珠区;深圳市:福田区,南山区,宝安区;珠海市:香洲区,斗门区,金湾区",
            "浙江省|杭州市:上城区,西湖区,滨江区;宁波市:海曙区,江北区,鄞州区",
            "江苏省|南京市:玄武区,秦淮区,鼓楼区;苏州市:姑苏区,吴中区,相城区",
            "四川省|成都市:锦江区,青羊区,武侯区;绵阳市:涪城区,游仙区",
            "湖北省|武汉市:江岸区,武昌区,洪山区;宜昌市:西陵区,伍家岗区",
    };
    private Context context;
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;
    private int province, city, district;

    public void init(Context context) {
        this.context = context;
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    /** 打开时选中配置的默认省市区（表中没有则选第一项） */
    public void showCityPicker() {
        // Choices here come only from the five-province table above, not from the library's full
        // region data. A default name that is missing from the table selects the first entry.
        province = indexOf(names(REGIONS), config.getDefaultProvinceName());
        city = indexOf(names(cityEntries()), config.getDefaultCityName());
        district = indexOf(districts(), config.getDefaultDistrict());
        LinearLayout layout = new LinearLayout(context);
        ListView[] lists = new ListView[3];
        for (int i = 0; i < 3; i++) {
            lists[i] = new ListView(context);
            lists[i].setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            layout.addView(lists[i], new LinearLayout.LayoutParams(0,
                    (int) (200 * context.getResources().getDisplayMetrics().density), 1));
        }
        fill(lists[0], names(REGIONS), province);
        fill(lists[1], names(cityEntries()), city);
        fill(lists[2], districts(), district);
        lists[0].setOnItemClickListener((parent, view, position, id) -> {
            province = position;
            city = district = 0;
            fill(lists[1], names(cityEntries()), 0);
            fill(lists[2], districts(), 0);
        });
        lists[1].setOnItemClickListener((parent, view, position, id) -> {
            city = position;
            district = 0;
            fill(lists[2], districts(), 0);
        });
        lists[2].setOnItemClickListener((parent, view, position, id) -> district = position);
        // A plain AlertDialog with three lists stands in for the library's wheel popup. Closing it
        // with back also calls onCancel.
        new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton("确定", (dialog, which) -> listener.onSelected(
                        new ProvinceBean(names(REGIONS)[province]),
                        new CityBean(names(cityEntries())[city]),
                        new DistrictBean(districts()[district])))
                .setNegativeButton("取消", (dialog, which) -> listener.onCancel())
                .setOnCancelListener(dialog -> listener.onCancel())
                .show();
    }

    private void fill(ListView list, String[] items, int checked) {
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, items));
        list.setItemChecked(checked, true);
        list.setSelection(checked);
    }

    private String[] cityEntries() {
        return REGIONS[province].split("\\|")[1].split(";");
    }

    private String[] districts() {
        return cityEntries()[city].split(":")[1].split(",");
    }

    private static String[] names(String[] entries) {
        String[] names = new String[entries.length];
        for (int i = 0; i < entries.length; i++) {
            names[i] = entries[i].split("[|:]")[0];
        }
        return names;
    }

    private static int indexOf(String[] names, String name) {
        return Math.max(0, Arrays.asList(names).indexOf(name));
    }
}
