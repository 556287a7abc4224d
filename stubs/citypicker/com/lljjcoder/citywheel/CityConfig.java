// Stand-in for the city picker's CityConfig, written for this project.
package com.lljjcoder.citywheel;

/** 选择器配置：打开时默认选中的省市区 */
public class CityConfig {
    private String defaultProvinceName;
    private String defaultCityName;
    private String defaultDistrict;

    public String getDefaultProvinceName() {
        return defaultProvinceName;
    }

    public void setDefaultProvinceName(String defaultProvinceName) {
        this.defaultProvinceName = defaultProvinceName;
    }

    public String getDefaultCityName() {
        return defaultCityName;
    }

    public void setDefaultCityName(String defaultCityName) {
        this.defaultCityName = defaultCityName;
    }

    public String getDefaultDistrict() {
        return defaultDistrict;
    }

    public void setDefaultDistrict(String defaultDistrict) {
        this.defaultDistrict = defaultDistrict;
    }

    public static class Builder {
        public CityConfig build() {
            return new CityConfig();
        }
    }
}
